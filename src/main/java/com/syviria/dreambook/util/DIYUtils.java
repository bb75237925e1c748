/*
 * Packs a DIY book folder under the app root and answers ownership and description queries about
 * such books. createZip rebuilds a sibling "_temp" folder, copies loose files and the UserPicture
 * folder into it, zips each other subfolder into it, and records the name, MD5 and size of each
 * packed item. saveConfig then writes that list into the folder's config.json. isMyDiyBook
 * compares a book's creator with the logged-in user from the local database, and the description
 * methods share the "BOOKS" preferences.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.DIYBookInfo;
import com.syviria.dreambook.model.DIYBookInfo.FileList;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DIYUtils {

	public static final String DIY_TEMP_FILE = "_temp";

	private static final String SUFFIX = ".zip";

	private static final String USER_PICTURE = "UserPicture";

	/**
	 * Entries with these names are skipped entirely: they are neither copied, zipped nor listed.
	 */
	private static final ArrayList<String> mIgnoreAddFile = new ArrayList<String>();
	static {
		mIgnoreAddFile.add("reading_log.json");
	}

	/**
	 * Files with these names are not copied and are left out of the file list, because saveConfig
	 * rewrites config.json afterwards.
	 */
	private static final ArrayList<String> mIgnoreFileList = new ArrayList<String>();
	static {
		mIgnoreFileList.add("config.json");
	}

	public static boolean createZip(String path) {
		String root = MXRConstant.APP_ROOT_PATH + path;
		String diy_temp = root + DIY_TEMP_FILE;
		File ftemp = new File(diy_temp);
		if (ftemp.exists()) {
			FileOperator.delFolder(ftemp.getPath());
		}
		ftemp.mkdirs();

		ArrayList<File> files = new ArrayList<File>();
		ArrayList<File> pictures = new ArrayList<File>();
		File fpath = new File(root);

		ArrayList<FileList> fileLists = new ArrayList<DIYBookInfo.FileList>();

		File[] listFiles = fpath.listFiles();
		if (listFiles != null) {
			for (File file : listFiles) {
				if (mIgnoreAddFile.contains(file.getName())) {// 忽略掉的文件
					continue;
				}
				if (file.isFile()) {
					files.add(file);
					if (mIgnoreFileList.contains(file.getName())) {
						continue;
					}
					fileLists.add(createFileList(File.separator, file));
					try {
						FileOperator.copyFolder(file.getPath(), diy_temp);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed copy of a top-level file returns false, leaving the partly
						// filled temp folder and the old config.json as they are; failures in the
						// picture loop below are only printed.
						return false;
					}
				} else {
					if (file.getName().equals(USER_PICTURE)) {
						File[] pictureLists = file.listFiles();
						if (pictureLists != null) {
							for (File picture : pictureLists) {
								pictures.add(picture);
								// Pictures are listed under a /UserPicture/ prefix, while other
								// entries use a bare separator prefix.
								fileLists.add(createFileList(File.separator + USER_PICTURE + File.separator, picture));
								try {
									FileOperator.copyFolder(file.getPath(), diy_temp + "/" + USER_PICTURE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Any other subfolder becomes <name>.zip in the temp folder, and the list
						// records the zip's MD5 and size rather than the folder's.
						String zipPath = diy_temp + File.separator + file.getName() + SUFFIX;
						FileOperator.zip(file.getPath(), zipPath, true, null);
						File zipFile = new File(zipPath);
						files.add(zipFile);
						fileLists.add(createFileList(File.separator, zipFile));
					}
				}
			}

			// Runs only when the root could be listed; an unlistable root still returns true
			// without touching config.json.
			saveConfig(path, fileLists);// 把打包前所有文件MD5和size重新写入config.json

		}

		return true;
	}

	private static FileList createFileList(String path, File file) {
		FileList fileList = new DIYBookInfo.FileList();
		fileList.setFileName(path + file.getName());
		fileList.setFileMD5(FileOperator.getFileMD5(file));
		fileList.setFileSize((int) file.length());
		return fileList;
	}

	private static void saveConfig(String path, ArrayList<FileList> filelist) {
		String config = MXRConstant.APP_ROOT_PATH + path + File.separator + "config.json";
		DIYBookInfo diyBookInfo = JSONBuild.getInstance().getDIYBookInfo(config);
		diyBookInfo.setFileList(filelist);
		JSONBuild.getInstance().addDIYBookInfo(config, diyBookInfo);

	}

	/**
	 * 是否为我的自编书
	 * 
	 * @param context
	 *            上下文
	 * @param book
	 *            book实体
	 * @return
	 */
	public static boolean isMyDiyBook(Context context, Book book) {
		String createrUserId = book.getCreaterUserID();
		int bookSource = book.getBookSource();
		int loadState = book.getLoadState();

		if (TextUtils.isEmpty(createrUserId)) {
			createrUserId = "0";
		}

		if (loadState == 2 && book.getDownloadPercent() == 100) {// 升级.
			loadState = 3;
		}

		// && binds tighter than ||, and the trailing loadState != 3 applies to both sources:
		// source 0 passes with any other state, while source 1 also fails on -4. An empty creator
		// id became 0 above, and a finished state-2 download counts as 3.
		if (TextUtils.isDigitsOnly(createrUserId)

				&& Integer.parseInt(createrUserId) == MXRDBManager.getInstance(context).getLoginUserID() && (bookSource == 0 || bookSource == 1 && loadState != 3 && loadState != -4)

				&& loadState != 3)

			return true;

		return false;
	}

	/**
	 * Returns null when nothing is stored or the text is not JSON; a stored object without
	 * bookDesc yields the rabbit string resource.
	 */
	public String getDiyBookDesc(Context context, String bookGuid) {
		String json = context.getSharedPreferences("BOOKS", Context.MODE_MULTI_PROCESS).getString(bookGuid, "");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				return jsonObj.optString("bookDesc", context.getString(R.string.rabbit));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Stores desc as given, so getDiyBookDesc can read it back only if desc is JSON object text
	 * with a bookDesc field.
	 */
	public void saveDiyBookDesc(Context context, String bookGuid, String desc) {
		SharedPreferences.Editor editor = context.getSharedPreferences("BOOKS", Context.MODE_MULTI_PROCESS).edit();
		editor.putString(bookGuid, desc);
		editor.commit();
	}
}
