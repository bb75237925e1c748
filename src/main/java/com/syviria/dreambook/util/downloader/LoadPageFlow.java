/*
 * Downloads the page packages of one book, starting from a chosen page and working outwards. The
 * constructor loads the book's resource info and the shared MxrLoadPageManager handler.
 * addToDownloadList then fills mDownloadList with markers whose pages are not yet on disk. start
 * submits one SubDownloadThread per matching zip to a single-thread executor, so pages download
 * one at a time in queue order. stop sets the shared State flags and interrupts the pool.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LoadPageFlow extends AbsDownloadFlow {
	private Context mContext;
	private LoadInfor mLoadInfor;
	
	private ExecutorService mExecutorService;
	private ResBookInfo mResBookInfo = null;
	private MXRFileListManager mMxrFileListManager;
	private String mGuid;
	/**
	 * Rebuilt by each addToDownloadList call and read by start; it holds only pages that still
	 * need downloading.
	 */
	private ArrayList<Marker> mDownloadList = new ArrayList<Marker>();
	private MXRHandler mHandler;
	
	public LoadPageFlow(String guid) {
		super();
		mGuid = guid;
		mContext = MainApplication.getApplication();
		mLoadInfor = new LoadInfor();
		mLoadInfor.setBookGUID(mGuid);
		mState = new State();
		mMxrFileListManager = new MXRFileListManager();
		// Loaded once here; if the result is null, start returns without downloading anything.
		mResBookInfo = mMxrFileListManager.getBookInfo(mContext, guid, true);
		mHandler = MxrLoadPageManager.getInstance().getHandler();
	}
	
	@Override
	public LoadInfor getCurrentLoadinfo() {
		return mLoadInfor;
	}
	
	@Override
	public void pauseDownload(String bookGuid, int pauseReason) {
		// Both arguments are ignored; pausing is only signalled to the shared MxrLoadPageManager
		// handler with EXCEPTION_DOWNLOAD_EXCEPTION.
		mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
	}
	
	/**
	 * A page counts as done only when its folder under the book path exists and the file list
	 * manager also reports it downloaded; if either check fails, the page is queued.
	 */
	private void addPage(Marker marker) {
		String markerPath = ARUtil.getInstance().getBookAbsolutePath(mGuid) + File.separator + marker.getFolderName();
		boolean isFolderExist = FileOperator.isFileExist(markerPath);
		if (isFolderExist && mMxrFileListManager.pageIsDownloaded(mResBookInfo, marker.getFolderName()))
			return;
		mDownloadList.add(marker);
		
	}
	/**
	 * Queues the page at the given index first, then the pages after and before it alternately.
	 */
	public void addToDownloadList(int count, ArrayList<Marker> listMarker) {
		int mSize = listMarker.size();
		int last = count;
		// Clearing first makes each call replace the previous queue rather than extend it.
		mDownloadList.clear();
		Marker marker = listMarker.get(count);
		addPage(marker);
		while(true) {
			count++;
			if(count < mSize) {
				marker = listMarker.get(count);
				addPage(marker);
			}
			last--;
			if(last >= 0) {
				marker = listMarker.get(last);
				addPage(marker);
			}
			if(count >= mSize&&last < 0) {
				break;
			}
		}
	}
	
	public void start() {
		if (mDownloadList.isEmpty()) return;
		if (mExecutorService == null) {
			// With one thread the submitted pages run in sequence, so the front of mDownloadList,
			// the chosen page, downloads first.
			mExecutorService = Executors.newFixedThreadPool(1);
		}
		if (null == mResBookInfo) {
			MXRDebug.printError("mResBookInfo == null...pauseDownload");
			return;
		}
		mState.mHasDownloading = true;
		List<Future<ThreadPoolFeedback>> drrfList = new ArrayList<Future<ThreadPoolFeedback>>();
		startDownloadRes(drrfList);
		// After submitting, every resource file of the book is set to state 1; any exception here
		// is caught and ignored, so start still returns normally.
		try {
			MXRFileListManager mMxrFileListManager = new MXRFileListManager();
			mMxrFileListManager.setAllResFileState(mContext, mResBookInfo, 1);
		} catch (Exception e) {
		}
	}
	
	public void stop() {
		mState.mHasDownloading = false;
		mState.mIsPaused = true;
		mState.mIsClosed = true;
		if (mExecutorService != null) {
			// shutdownNow interrupts the running download, and nulling the field lets the next
			// start create a fresh pool.
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
	}

	private void startDownloadRes(List<Future<ThreadPoolFeedback>> drrfList) {
		// The https preference defaults to true when unset and is passed to every submitted
		// thread.
		boolean httpsDownload = PreferenceKit.getBoolean(mContext, ".https_download", true);
		boolean isContainThisFile = false;
		List<ResFile> fileList = mResBookInfo.getResFileList();
		String createTime = mResBookInfo.getCreateTime();
		String dateStr = ARUtil.getInstance().getDateString(createTime);
		for (Marker marker : mDownloadList) {
			for (ResFile resFile : fileList) {
				String filePath = resFile.getFileName();
				String fileName = FileOperator.getFileNameByPath(filePath);
				// A marker matches the first resource whose file name, without directories, is its
				// folder name plus ".zip"; for example, folder p3 matches a/b/p3.zip. Markers with
				// no match are skipped.
				isContainThisFile = fileName.equals(marker.getFolderName()+".zip");
				if(isContainThisFile){
					// The date string derived from the book's create time is appended to the
					// resource URL.
					String url = resFile.getUrl() + dateStr;
					String filePathClient = getFilePathOnClient(resFile);
					drrfList.add(mExecutorService.submit(new SubDownloadThread(this, mState, url,
							filePathClient, mResBookInfo.getBookGuid(), resFile, httpsDownload )));
					break;
				}
			}
		}
	}
	
	private String getFilePathOnClient(ResFile resFile) {
		// Shared resources (common publisher or common file type) are stored at the common file
		// path; all others go to a path built from the URL and the book GUID.
		String zipPath;
		if (ResFile.PUBLISHER_COMMON.equals(resFile.getPublisher())
				|| ResFile.FILE_TYPE_COMMON == resFile.getFileType()) {
			zipPath = MethodUtil.getInstance().getCommonFilePath(resFile);
		} else {
			zipPath = MethodUtil.getInstance().getFileNameFromURL(resFile.getUrl(), mResBookInfo.getBookGuid());
		}
		return zipPath;
	}
}
