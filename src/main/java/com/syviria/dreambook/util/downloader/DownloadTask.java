/*
 * Downloads one book's resource files as a background Runnable, split into an optional part one or
 * part two. run() first fetches book details, the bucket list and the latest file list through
 * callbacks, and keeps the results in fields. It then builds a ResBookInfo and resizes or splits
 * it. Next it submits each pending file to a two-thread pool, using an OSS client when the file
 * URL matches a bucket CDN and a plain sub-thread otherwise. Finally it blocks on every Future and
 * turns the outcome into database updates, broadcasts and notifications. The state and handler
 * come from the shared DownloadFlow and MXRDownloadManager.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.DownloadFail;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.BookDownloadFailUtils;
import com.syviria.dreambook.util.BookDownloadListUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRCaiDanManager;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.alioss.BucketModel;
import com.syviria.dreambook.util.alioss.DownloadBucketListUtils;
import com.syviria.dreambook.util.alioss.OssDownloadThread;
import com.syviria.dreambook.util.alioss.STSGetter;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadTask implements Runnable {

	/**
	 * Size of the fixed pool in run(), so at most two resource files transfer at once.
	 */
	private final int SIMULTANEOUS_DOWNLOAD_THREAD_NUM = 2;
	private Context mContext;
	private ResBookInfo mResBookInfo = null;
	private String newFileListJson;
	private DownloadFlow mDownloadFlow;
	private AbsDownloadFlow.State mState;
	private LoadInfor downloadInfo;
	/**
	 * Created in run() and shut down by release(); it is null before run() and after release().
	 */
	private ExecutorService mDownloadSubThread = null;// 所有下载的子线程
	private String fileListURL;
	private String createTime;
	private MXRHandler mHandler;
	private boolean isMeihuishuBook = false;
	private long bookSize = 0;
	private int mDownloadSourceType = 0;
	/**
	 * Non-null only while startDownloadRes runs; it is loaded from and saved back to the
	 * ".file_saved_res_list" object file.
	 */
	private List<ResFile> savedResFileList = null;
	/**
	 * Filled asynchronously by the bucket-list callback; if it is still null when files are
	 * submitted, every file goes through SubDownloadThread.
	 */
	private List<BucketModel> bucketList;

	public DownloadTask(DownloadFlow flow, LoadInfor loadInfor, int downloadSourceType) {
		mDownloadFlow = flow;
		downloadInfo = loadInfor;
		mState = flow.getState();
		mDownloadSourceType = downloadSourceType;
		// Context and handler come from the manager singleton, so the task shares them with all
		// other tasks.
		mContext = MXRDownloadManager.getInstance(null).getContext();
		mHandler = MXRDownloadManager.getInstance(null).getHandler();
	}

	/**
	 * shutdownNow interrupts any sub-downloads still running, and nulling the field stops later
	 * calls from reusing a dead pool.
	 */
	private void release() {
		if (mDownloadSubThread != null) {
			mDownloadSubThread.shutdownNow();
			mDownloadSubThread = null;
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// A flow closed before the task starts does nothing, so no pool is created and no state is
		// touched.
		if (mState.isClosed()) {
			Log.d("DownloadBook_Task", downloadInfo.getBookName() + " |  mDownloadFlow.isClosed()");
			return;
		}
		Log.d("start_download_book", downloadInfo.getBookGUID());
		// Part two skips the detail and bucket requests, so for part two isMeihuishuBook stays
		// false, bookSize starts at 0 and bucketList stays null.
		if (downloadInfo.getPartNum() != 2) {
			BookDetailUtils.getBookDetail(downloadInfo.getBookGUID(), new BookDetailUtils.BookDetail() {

				@Override
				public void onDetailSuccess(Book book) {
					if (book != null) {
						MXRDBManager.getInstance(mContext).syncServerBookData(book);
						// 更新书籍的OrderIndex
						book.setOrderIndex(DBBookShelfManager.getInstance().getMinOrderIndex(mContext) - 1);
						DBBookShelfManager.getInstance().updateBookOrderIndex(mContext, book);
						// The press ID "1" or read type 2 marks the book as one that is never
						// split into parts (see the size check below).
						if ("1".equals(book.getPressID()) || book.getBookReadType() == 2) {
							isMeihuishuBook = true;
						}
						bookSize = book.getBookSize();
					}
				}

				@Override
				public void onDetailFailed(VolleyError error) {

				}
			}, true);
			// 下载前，先去请求bucket列表
			DownloadBucketListUtils.getDownloadBucketList(new DownloadBucketListUtils.DownloadBucketList() {
				// A JSON parse failure leaves bucketList unchanged, so the OSS path is simply not
				// used.
				@Override
				public void onBucketSuccess(String s) {
					if (s != null) {
						try {
							JSONArray json = new JSONArray(s);
							bucketList = BucketModel.parseList(json);
						} catch (JSONException e) {

						}
					}
				}

				@Override
				public void onBucketFailed(VolleyError e) {

				}
			}, true);
		}
		mDownloadFlow.setCurrentLoadinfo(downloadInfo);
		// The pool must exist before startDownloadRes, which submits to it without a null check.
		mDownloadSubThread = Executors.newFixedThreadPool(SIMULTANEOUS_DOWNLOAD_THREAD_NUM);

		mDownloadFlow.readyToDownload(downloadInfo.getBookGUID());
		mDownloadFlow.setHasDownloading(true);
		MXRFileListManager listManager = new MXRFileListManager();
		loadFileList(listManager);// 请求一下最新的fileListJSON
		// Reads the file list that loadFileList just saved or merged, so the two calls must stay
		// in this order.
		mResBookInfo = listManager.getBookInfo(mContext, downloadInfo.getBookGUID(), true);
		if (mResBookInfo == null) {
			if (downloadInfo.getPartNum() != 2) {
				mDownloadFlow.pauseDownload(downloadInfo.getBookGUID(), 0);
				mDownloadFlow.setHasDownloading(false);
				MXRDebug.printError("mResBookInfo == null...pauseDownload");
				return;
			} else {
				// 查询
				String origGuid = DownloadHelper.getOrigGuid(downloadInfo.getBookGUID());
				mResBookInfo = listManager.getBookInfo(mContext, origGuid, true);
				if (mResBookInfo == null) {
					mDownloadFlow.pauseDownload(downloadInfo.getBookGUID(), 0);
					mDownloadFlow.setHasDownloading(false);
					MXRDebug.printError("mResBookInfo == null...pauseDownload");
					return;
				} else {
					// Part two's size is the whole book minus part one's files, e.g. 500 - 300 =
					// 200.
					bookSize = downloadInfo.getBookSize() - mResBookInfo.getTotalSize();
					downloadInfo.setLoadState(3);
					DownloadHelper.getInstance().savePartTwoInfo(downloadInfo);
				}
			}
		}
		// When any of these holds, the book is downloaded whole: a part-two task only records load
		// state 3 and ends. Otherwise the resource list is split for the requested part.
		if (isMeihuishuBook || bookSize <= 20971520000L || mResBookInfo.getBookReadType() == 2 ||
				mResBookInfo.getBookReadType() == 4) {
			if (downloadInfo.getPartNum() == 2) {
				downloadInfo.setLoadState(3);
				DownloadHelper.getInstance().savePartTwoInfo(downloadInfo);
				mDownloadFlow.setHasDownloading(false);
				return;
			}
		} else {
			if (downloadInfo.getPartNum() == 2) {
				DownloadHelper.getInstance().splitPartTwo(mResBookInfo.getResFileList());
			} else if (downloadInfo.getPartNum() == 1) {
				DownloadHelper.getInstance().splitPartOne(mResBookInfo.getResFileList());
			}
		}

		// 重新获取正确的BookSize
		downloadInfo.setBookSize(calculateBookSize());
		if(downloadInfo.getPartNum() == 1)
		{
			// Only part one writes the recalculated size back to the book row.
			MXRDBManager.getInstance(mContext).updateBookSize(downloadInfo.getBookGUID(), downloadInfo.getBookSize());
		}
		ArrayList<Future<ThreadPoolFeedback>> threadPoolFeedbackList = new ArrayList<Future<ThreadPoolFeedback>>();
		startDownloadRes(threadPoolFeedbackList);
		// Blocks this worker thread until every submitted file finishes or fails.
		boolean hasExecutionException = blockWaitResult(threadPoolFeedbackList);
		dealResult(listManager, hasExecutionException, mDownloadSourceType);

		release();
		MXRDebug.print("finish close flow---2");
	}

	/**
	 * Keeps the locally stored file list in step with the server. The first load saves it and
	 * clears old progress, a later load merges old into new, and a missing response pauses the
	 * download unless a stored list already exists. Part two is skipped.
	 */
	private void loadFileList(MXRFileListManager listManager) {
		if (downloadInfo.getPartNum() != 2) {
			BookDownloadListUtils.getBookDownloadList(downloadInfo.getBookGUID(), new BookDownloadListUtils.BookDownLoadList() {
				@Override
				public void onListSuccess(String s) {
					if (s != null) {
						newFileListJson = s;
					} else {
						pauseDownload();
					}
				}

				@Override
				public void onListFailed(VolleyError error) {
					error.printStackTrace();
				}
			}, true);
			// newFileListJson is only set by the callback above, and the literal "null" is treated
			// the same as an empty response.
			if (TextUtils.isEmpty(newFileListJson) || "null".equals(newFileListJson)) {
				if (StringKit.isEmpty(listManager.getFileListContent(mContext, downloadInfo.getBookGUID()))) {
					DownloadHelper.getInstance().deleteProgressDataByID(downloadInfo.getBookGUID());
					pauseDownload();
				}
			} else {
				if (!listManager.isLoaded(mContext, downloadInfo.getBookGUID())) {
					DownloadHelper.getInstance().deleteProgressDataByID(downloadInfo.getBookGUID());
					listManager.saveFileList(mContext, downloadInfo.getBookGUID(), newFileListJson);
				} else {
					String oldFileListJson = listManager.getFileListContent(mContext, downloadInfo.getBookGUID());
					if (StringKit.isNotEmpty(oldFileListJson)) {
						ResBookInfo tmpBook = null;
						tmpBook = listManager.getBookInfo(mContext, downloadInfo.getBookGUID(), true);
						// Preview books keep their stored list and are not merged with the new
						// one.
						if (tmpBook == null || !tmpBook.isPreviewBook()) {
							listManager.updateFileList(mContext, oldFileListJson, newFileListJson,
									downloadInfo.getBookGUID());
						}
					}
				}
			}
		}
	}

	private void pauseDownload() {
		int reason = 0;
		// A null network check means no connection, so reason 2 is used and the manager is flagged
		// to resume on reconnect; otherwise reason 0.
		if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
			reason = 2;
			MXRDownloadManager.getInstance(null).setPauseBecauseNetwork(true);
		}
		mDownloadFlow.pauseDownload(downloadInfo.getBookGUID(), reason);
	}

	/**
	 * Non-preview books sum only files with state 0, e.g. sizes 10, 20, 30 with states 0, 0, 1
	 * give 30. Preview books use the total size instead.
	 */
	private long calculateBookSize() {
		long size = 0;
		if (!mResBookInfo.isPreviewBook()) {
			for (ResFile resFile : mResBookInfo.getResFileList()) {
				if (resFile.getFileState() == 0) {
					size += resFile.getSize();
				}
			}
			return size;
		}
		return mResBookInfo.getTotalSize();
	}

	/**
	 * 提交每个要下载的子线程到线程池,下载待下载（NotDONWLOAD）状态的resFile
	 *
	 * @param threadPoolFeedbackList
	 *            ： 用于存放线程返回值的列表
	 */
	private void startDownloadRes(List<Future<ThreadPoolFeedback>> threadPoolFeedbackList) {
		boolean https = PreferenceKit.getBoolean(mContext, ".https_download", true);
		List<ResFile> resFileList = mResBookInfo.getResFileList();
		mResBookInfo.getCreateTime();
		// One timestamp query parameter is shared by every URL in this batch.
		String param_t = "?t=" + System.currentTimeMillis();
		Future<ThreadPoolFeedback> threadPoolFeedback;
		savedResFileList = (List<ResFile>) FileKit.getObject(mContext, ".file_saved_res_list");
		if(savedResFileList == null)
		{
			savedResFileList = new ArrayList<ResFile>();
		}
		for (ResFile resFile : resFileList) {
			if (resFile.getFileState() == 0) {
				StringBuilder downloadURL = new StringBuilder();
				downloadURL.append(resFile.getUrl()).append(param_t);
				Log.e("wz", "downloadURL = " + downloadURL);
				String path = "";
				BucketModel bucketModel = null;
				if(bucketList != null && bucketList.size() != 0)
				{
					// The first bucket whose CDN string appears in the URL wins; path becomes the
					// URL with that "cdn/" prefix removed, which is the object key the OSS thread
					// uses.
					for(int i = 0; i < bucketList.size(); i++)
					{
						BucketModel bucket = bucketList.get(i);
						String cdn = bucket.getCdn();
						if (resFile.getUrl().contains(cdn))
						{
							path = resFile.getUrl().replaceAll(cdn + "/", "");
							bucketModel = bucket;
							break;
						}
					}
				}
				String destPath;
				// Common files live in a shared location, so a copy that already exists is skipped
				// when the saved list holds an equal entry with the same MD5. A changed MD5 drops
				// the old entry so the new one is re-added and downloaded.
				if (ResFile.PUBLISHER_COMMON.equals(resFile.getPublisher())
						|| (ResFile.FILE_TYPE_COMMON == resFile.getFileType())) {
					destPath = MethodUtil.getInstance().getCommonFilePath(resFile);
					String commonFile = MethodUtil.getInstance().getSavedFilePath(resFile);
					// contains and indexOf depend on ResFile's equals, not on identity.
					if(new File(commonFile).exists() && savedResFileList.contains(resFile)){
						int index = savedResFileList.indexOf(resFile);
						ResFile tmpResFile = savedResFileList.get(index);
						if(resFile.getMd5().equals(tmpResFile.getMd5()))
						{
							continue;
						}
						else
						{
							savedResFileList.remove(index);
						}
					}
					savedResFileList.add(resFile);
				} else {
					destPath = MethodUtil.getInstance().getFileNameFromURL(resFile.getUrl(),
							mResBookInfo.getBookGuid());
				}

				if(bucketModel != null)
				{
					// A new OSS client is built per file, authenticated through STSGetter for that
					// bucket's CDN.
					STSGetter stsGetter = new STSGetter(bucketModel.getCdn());
					ClientConfiguration conf = new ClientConfiguration();
					conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
					conf.setSocketTimeout(15 * 1000); // socket超时，15秒
					conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
					conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
					OSSClient oss = new OSSClient(mContext, bucketModel.getEndpoint(), stsGetter, conf);
					threadPoolFeedback = mDownloadSubThread.submit(new OssDownloadThread(mDownloadFlow, mState,
							downloadURL.toString(), destPath, mResBookInfo.getBookGuid(), resFile, bucketModel.getBucketName(),
							path, bucketModel.getEndpoint(), oss));
				}
				else
				{
					threadPoolFeedback = mDownloadSubThread.submit(new SubDownloadThread(mDownloadFlow, mState,
							downloadURL.toString(), destPath, mResBookInfo.getBookGuid(), resFile, https));
				}

				threadPoolFeedbackList.add(threadPoolFeedback);
			}
		}
		// Persists the saved-common-file list even when some common files were skipped, so the
		// next run can skip them again.
		FileKit.save(mContext, savedResFileList, ".file_saved_res_list");
		savedResFileList = null;
	}

	/**
	 * 收集子线程的返回值，收集完之后，返回结果是正常下载完还是有异常
	 *
	 * @param threadPoolFeedbackList
	 *            存放子线程返回结果的列表
	 * @return true:子线程发生异常 false:正常完成所有下载
	 */
	private boolean blockWaitResult(List<Future<ThreadPoolFeedback>> threadPoolFeedbackList) {
		boolean hasExecutionException = false;
		// Futures are waited on in submission order. Only the first failure sends a handler
		// message, while each non-zero code builds a DownloadFail record.
		for (Future<ThreadPoolFeedback> tpfback : threadPoolFeedbackList) {
			try {
				ThreadPoolFeedback threadPoolFeedback = tpfback.get();

				if (threadPoolFeedback != null) {
					int code = threadPoolFeedback.getErrorCode();
					if (code != 0) {
						DownloadFail downloadFail = new DownloadFail();
						downloadFail.setBookGuid(threadPoolFeedback.getGuid());
						downloadFail.setFileUrl(threadPoolFeedback.getUrl());
						switch (code) {
						// For -2 the error flag is set in the same branch as the message, so it
						// changes only when a handler is present and no earlier error was seen.
						case -2:
							if (mHandler != null && !hasExecutionException) {
								mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_MALFORMEDURL);
								hasExecutionException = true;
							}
							downloadFail.setErrorMessage(mContext.getString(R.string.download_url_error));
							break;
						case -5:
							if (mHandler != null && !hasExecutionException) {
								mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_UNZIP);
							}
							if (StringKit.isNotEmpty(threadPoolFeedback.getError())) {
								downloadFail.setErrorMessage(threadPoolFeedback.getError());
							} else {
								downloadFail.setErrorMessage(mContext.getString(R.string.download_unzip_error));
							}
							hasExecutionException = true;
							break;
						case -3:
							if (mHandler != null && !hasExecutionException) {
								mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_IO);
							}
							if (StringKit.isNotEmpty(threadPoolFeedback.getError())) {
								downloadFail.setErrorMessage(threadPoolFeedback.getError());
							} else {
								downloadFail.setErrorMessage(mContext.getString(R.string.download_io_error));
							}
							hasExecutionException = true;
							break;
						case -1:
							if (mHandler != null && !hasExecutionException) {
								mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_NETWORK);
							}
							downloadFail.setErrorMessage(mContext.getString(R.string.download_timeout));
							hasExecutionException = true;
							break;
						// -6 marks the task as failed but is neither sent to the handler nor
						// reported to the server (see the check below).
						case -6:
							downloadFail.setErrorMessage(mContext.getString(R.string.download_other));
							hasExecutionException = true;
							break;
						case -4:
							if (mHandler != null && !hasExecutionException) {
								mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DISK_FULL);
							}
							downloadFail.setErrorMessage(mContext.getString(R.string.disk_full));
							hasExecutionException = true;
							break;
						}
						// Any code outside the listed cases is still reported, with no error
						// message set.
						if (code != -6) {
							BookDownloadFailUtils.postDownloadFail(downloadFail, mContext, false);
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				hasExecutionException = true;
			} catch (ExecutionException e) {
				// A sub-thread that threw is treated like any other failure and sends the generic
				// download-exception message if it was the first.
				e.printStackTrace();
				if (mHandler != null && !hasExecutionException) {
					mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
				}
				hasExecutionException = true;
			} catch (Exception e) {
				e.printStackTrace();
				hasExecutionException = true;
			}
		}
		return hasExecutionException;
	}

	/**
	 * 处理下载结果：下载完成时更新书籍状态并通知，暂停或出错时保存下载进度
	 *
	 * @param listManager
	 *            文件列表管理类
	 * @param hasError
	 *            如果发生错误（比如网络错误等），则状态改为下载暂停
	 */
	private void dealResult(MXRFileListManager listManager, boolean hasError, int downloadSourceType) {
		mDownloadFlow.setHasDownloading(false);
		Book book;
		Log.d("start_download_book_dR", downloadInfo.getBookGUID());
		// A part-two GUID may have no book row of its own; the task goes on if the original GUID
		// has one, but book stays null and per-book updates are skipped.
		book = MXRDBManager.getInstance(mContext).getBook(downloadInfo.getBookGUID());
		if (book == null) {
			String origGuid = DownloadHelper.getOrigGuid(downloadInfo.getBookGUID());
			if (MXRDBManager.getInstance(mContext).getBook(origGuid) == null) {
				return;
			}
		}
		// Pause and error share this branch; a closed flow skips it all, so cancelling leaves no
		// state update or broadcast.
		if (mState.isPaused() || hasError) {// 发生异常或者暂停了
			if (!mState.isClosed()) {
				if (book != null) {
					DownloadHelper.getInstance().updateDownloadStateToDB(book.getGUID(), 1);
					// Percent is cached bytes times 100 over the recalculated size, e.g. 50 of 200
					// gives 25.
					float percent = (float) DownloadHelper.getInstance().getCachedProgressData(mResBookInfo.getBookGuid()) * 100;
					percent = percent / downloadInfo.getBookSize();
					book.setDownloadPercent(percent);
					MXRDBManager.getInstance(mContext).updateBook(book);
					MXRDebug.print("pause or exception save obook");
				}
				if (hasError) {
					Intent intent = new Intent();
					intent.setAction(".download_fail");
					intent.putExtra("guid", downloadInfo.getBookGUID());
					mContext.sendBroadcast(intent);
					// A failure while showing the toast is swallowed so it cannot stop the cleanup
					// that follows.
					try {
						Toast.makeText(mContext.getApplicationContext(),
								mContext.getResources().getString(R.string.book_download_fail, mResBookInfo.getBookName()),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			}
		} else {// 下载正常完成
			// Part two only records its own completion; the book row and final notifications are
			// left to the part-one path.
			if (downloadInfo.getPartNum() == 2) {
				downloadInfo.setLoadState(3);
				DownloadHelper.getInstance().savePartTwoInfo(downloadInfo);
				listManager.setAllResFileState(mContext, mResBookInfo, 1);
			} else {
				MXRDebug.print("finish download");

				MXRDebug.print("cache size:"
						+ DownloadHelper.getInstance().getCachedProgressData(mResBookInfo.getBookGuid()));
				MXRDebug.print("real size:" + downloadInfo.getBookSize());
				mDownloadFlow.removeLoadInfo(downloadInfo);
				// Records the full size as cached progress, marks every resource file done, then
				// deletes the progress entry below.
				DownloadHelper.getInstance().cacheProgressData(mResBookInfo.getBookGuid(),
						downloadInfo.getBookSize(), true);
				listManager.setAllResFileState(mContext, mResBookInfo, 1);
				// The random egg reward is granted at most once per enable flag, never for book
				// type "4" and not when the flow is closed.
				if (!mState.isClosed()
						&& MXRCaiDanManager.getInstance().canGetWithDownloaded(mContext)
						&& !"4".equals(mResBookInfo.getBookType())) {
					MXRCaiDanManager.getInstance().getEggsByRandom(mContext, 0);
					MXRCaiDanManager.getInstance().enableGetWithDownloaded(mContext, false);
				}
				DownloadHelper.getInstance().deleteProgressDataByID(mResBookInfo.getBookGuid());
				if (book != null) {
					book.setDownloadPercent(100.0f);
					book.setLoadState(3);
					book.setCreaterUserID(listManager.getPublisherID(mContext, mResBookInfo.getBookGuid()));
					MXRDBManager.getInstance(mContext).updateBook(book);
				}
				if (!mState.isClosed()) {
					MXRDownloadManager.getInstance(null).notifyUpdata();// 更新界面
				}
				// The success notice is sent even if the flow was closed, unlike the UI refresh
				// above.
				MXRDownloadManager.getInstance(null).notifySuccessful(downloadInfo, downloadSourceType);
				DataStatistics.getInstance(mContext).statisticsDownloadClick(mResBookInfo.getBookGuid(),
						String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID()));
			}
		}
	}

}
