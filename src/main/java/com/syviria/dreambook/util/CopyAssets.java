/*
 * Installs bundled book content from the APK assets in two chained background tasks.
 * StandaloneAPPTask copies the zip named by the assets_name string into the cache directory,
 * unpacks it under APP_ROOT_PATH plus the assets_id folder, and deletes the copy. On success it
 * starts StandaloneChildResUzipTask, which unpacks each inner zip, saves a Book record to the
 * database and reports finish or failure to the CopyAssetsInterface. That interface object must
 * also be a Context, because it is cast to one for resources, assets and the database.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.CopyAssetsInterface;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssets {

	/**
	 * Name format for the bundled asset, e.g. "books" becomes "books.zip".
	 */
	private final String ASSETS_FILE_PATH = "%s.zip";

	private CopyAssetsInterface mCopyAssetsInterface = null;
	private String mAssetsID = null;

	public CopyAssets(CopyAssetsInterface copyAssetsInterface) {
		this.mCopyAssetsInterface = copyAssetsInterface;
		// If the interface implementation is not a Context, this cast throws ClassCastException.
		mAssetsID = ((Context) mCopyAssetsInterface).getResources()
				.getString(R.string.assets_id);
	}

	/**
	 * Each call starts a new chain. onPostExecute runs on the UI thread, so the interface
	 * callbacks arrive there.
	 */
	public void startCopy() {
		new StandaloneAPPTask().execute();
	}

	/**
	 * Assets live inside the APK and have no file path, so the asset is streamed in 8192-byte
	 * chunks into a cache file of the same name, replacing any earlier copy. The nested finally
	 * blocks close the output before the input, and still close the input if the output cannot be
	 * opened.
	 */
	private File copyAssetToCache(String name) throws IOException {
		Context context = (Context) mCopyAssetsInterface;
		File file = new File(context.getCacheDir(), name);
		InputStream in = context.getAssets().open(name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file;
	}

	private class StandaloneAPPTask extends AsyncTask<Void, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// 将主程序包解压到SD卡中
			String path = ((Context) mCopyAssetsInterface).getResources()
					.getString(R.string.assets_name);
			File zipFile;
			try {
				zipFile = copyAssetToCache(String.format(ASSETS_FILE_PATH, path));
			} catch (IOException e) {
				Log.e("DreamBook", "StandaloneAPPTask doInBackground error.");
				return false;
			}
			boolean result = FileOperator.unzip(zipFile,
					MXRConstant.APP_ROOT_PATH + mAssetsID + File.separator);
			// The cache copy is deleted whether unzip succeeded or not. Only the result is passed
			// on.
			zipFile.delete();
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// Child packages are processed only after the main package is fully unpacked,
				// because they are listed from its folder.
				new StandaloneChildResUzipTask().execute();
			} else {
				mCopyAssetsInterface.onFailedCopyAssets();
			}
		}

	}

	private class StandaloneChildResUzipTask extends
			AsyncTask<Void, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				// 列出主程序包解压出的子资源包
				File[] aryFiles = FileOperator.listZipFiles(MXRConstant.APP_ROOT_PATH + mAssetsID + File.separator);

				// 逐个登记图书并解压子资源包
				for (File file : aryFiles) {

					// The GUID in the file name picks the metadata. Each package is saved as a
					// book after it is unpacked.
					Book book = new Book();

					if (file.getName().contains("51F3F1444B3C44CC982AD117BB74F8E9")) {
						String path = MXRConstant.APP_ROOT_PATH + "51F3F1444B3C44CC982AD117BB74F8E9" + File.separator;
						book.setGUID("51F3F1444B3C44CC982AD117BB74F8E9");
						book.setBookName(UiUtils.getResources().getString(R.string.hudie));
						book.setPressID("0");
						book.setPressName(UiUtils.getResources().getString(R.string.all));
						book.setCoverImagePath(path + "bookIcon.png");
						book.setDownloadPercent(100);
						book.setBookSize(20169581);
						book.setBookType("0");
						book.setLoadState(3);
					} else if (file.getName().contains("E2F93175D3BE41EAA1CDF28859115F3F")) {
						String path = MXRConstant.APP_ROOT_PATH + "E2F93175D3BE41EAA1CDF28859115F3F" + File.separator;
						book.setGUID("E2F93175D3BE41EAA1CDF28859115F3F");
						book.setBookName(UiUtils.getResources().getString(R.string.huiben));
						book.setPressID("888");
						book.setPressName(UiUtils.getResources().getString(R.string.mxr_keji));
						book.setCreateDate("2014/11/13 9:48:03");
						book.setCoverImagePath(path + "bookIcon.png");
						book.setDownloadPercent(100);
						book.setBookSize(9628977);
						book.setBookType("1");
						book.setLoadState(3);
					}

					// Unpacks into APP_ROOT_PATH itself, where the cover paths above expect a GUID
					// folder. The zip is deleted only once unzip succeeds.
					if (!FileOperator.unzip(file, MXRConstant.APP_ROOT_PATH)) {
						return false;
					}
					file.delete();

					// A package whose name matches neither GUID is still unpacked and saved as a
					// new Book with none of these fields set.
					MXRDBManager.getInstance((Context) mCopyAssetsInterface).saveBook(book);
				}
			} catch (Exception e) {
				// Any exception from listing, unzipping or saving ends the task as failed.
				// Packages handled before the error stay unpacked and recorded.
				Log.e("DreamBook", "StandaloneChildResUzipTask doInBackground error.");
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Reports finish only when every child package was unpacked and saved.
			if (result) {
				mCopyAssetsInterface.onFinishCopyAssets();
			} else {
				mCopyAssetsInterface.onFailedCopyAssets();
			}
		}

	}
}
