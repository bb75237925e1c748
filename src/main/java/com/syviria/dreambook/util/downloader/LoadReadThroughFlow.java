/*
 * Downloads the single read-through package of one book. start reloads the book's resource info on
 * each call. It then submits a SubDownloadThread to a one-thread executor for the first resource
 * whose file name contains readThrough.zip. When no such resource exists, it calls stop at once.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LoadReadThroughFlow extends AbsDownloadFlow {
	private Context mContext;
	private LoadInfor mLoadInfor;

	private ExecutorService mExecutorService;
	private ResBookInfo mResBookInfo = null;
	private String mGuid;

	public LoadReadThroughFlow(String guid) {
		super();
		mGuid = guid;
		mContext = MainApplication.getApplication();
		mLoadInfor = new LoadInfor();
		mLoadInfor.setBookGUID(mGuid);
		mState = new State();
	}

	@Override
	public LoadInfor getCurrentLoadinfo() {
		return mLoadInfor;
	}

	public void start() {
		if (mExecutorService == null)
			mExecutorService = Executors.newFixedThreadPool(1);
		MXRFileListManager mgr = new MXRFileListManager();
		// Unlike the page flow, book info is reread on every start; a null result ends start with
		// only an error log.
		mResBookInfo = mgr.getBookInfo(mContext, mGuid, true);
		if (null == mResBookInfo) {
			MXRDebug.printError("mResBookInfo == null...pauseDownload");
			return;
		}
		mState.mHasDownloading = true;
		List<Future<ThreadPoolFeedback>> drrfList = new ArrayList<Future<ThreadPoolFeedback>>();
		startDownloadRes(drrfList);
	}

	public void stop() {
		mState.mHasDownloading = false;
		mState.mIsPaused = true;
		// Unlike LoadPageFlow.stop, mIsClosed is left unchanged; shutdownNow interrupts a running
		// download, and the null field lets the next start build a new pool.
		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
	}

	private void startDownloadRes(List<Future<ThreadPoolFeedback>> drrfList) {
		boolean httpsDownload = PreferenceKit.getBoolean(mContext,
				".https_download", true);
		boolean isContainThisFile = false;
		List<ResFile> fileList = mResBookInfo.getResFileList();
		String createTime = mResBookInfo.getCreateTime();
		String dateStr = ARUtil.getInstance().getDateString(createTime);
		for (ResFile resFile : fileList) {
			String filePath = resFile.getFileName();
			// Uses contains rather than an exact name match, so a path such as a/readThrough.zip
			// matches; because of the break, only the first match is downloaded.
			isContainThisFile = filePath.contains("readThrough.zip");
			if (isContainThisFile) {
				// As in the page flow, the date string derived from the create time is appended to
				// the URL.
				String url = resFile.getUrl() + dateStr;
				String zipPath = getFilePathOnClient(resFile);
				drrfList.add(mExecutorService.submit(new SubDownloadThread(this,
						mState, url, zipPath, mResBookInfo.getBookGuid(),
						resFile, httpsDownload)));
				break;
			}
		}
		// No read-through package in this book: nothing to download
		if (!isContainThisFile) {
			stop();
		}
	}

	/**
	 * Same rule as in LoadPageFlow: common resources go to the common file path, and others to a
	 * path derived from the URL and the book GUID.
	 */
	private String getFilePathOnClient(ResFile resFile) {
		String zipPath;
		if (ResFile.PUBLISHER_COMMON.equals(resFile.getPublisher())
				|| ResFile.FILE_TYPE_COMMON == resFile.getFileType()) {
			zipPath = MethodUtil.getInstance().getCommonFilePath(resFile);
		} else {
			zipPath = MethodUtil.getInstance().getFileNameFromURL(
					resFile.getUrl(), mResBookInfo.getBookGuid());
		}
		return zipPath;
	}

	/**
	 * Does nothing here; only stop halts this flow.
	 */
	@Override
	public void pauseDownload(String bookGuid, int pauseReason) {
	}
}
