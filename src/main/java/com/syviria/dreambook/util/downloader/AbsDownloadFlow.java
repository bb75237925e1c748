package com.syviria.dreambook.util.downloader;

import com.syviria.dreambook.model.LoadInfor;

/**
 * Base for a download flow. It exposes shared State flags, pausing by GUID and the current item.
 */
public abstract class AbsDownloadFlow {

	protected State mState;
	
	/**
	 * Subclasses write these flags directly. The getters only read them.
	 */
	public class State{
		public boolean mIsPaused = false;
		public boolean mHasDownloading = false;
		public boolean mIsClosed = false;
		public boolean mIsDoDel = false;
		
		/**
		 * 是否正在下载中
		 * @return
		 */
		public boolean hasDownloading(){
			return mHasDownloading;
		}
		
		/**
		 * 下载任务是否暂停
		 * @return
		 */
		public boolean isPaused(){
			return mIsPaused;
		}
		
		/**
		 * 是否在删除中
		 * @return
		 */
		public boolean isDoDel(){
			return mIsDoDel;
		}
		
		/**
		 * 下载是否已关闭
		 * @return
		 */
		public boolean isClosed(){
			return mIsClosed;
		}
	}
	
	/**
	 * 获取下载状态实例
	 * @return
	 */
	public State getState(){
		return mState;
	}
	
	/**
	 * pause Download book by bookGuid
	 * @param bookGuid
	 */
	public abstract void pauseDownload(String bookGuid, int pauseReason);
	
	/**
	 * 获取当前下载的loadinfo
	 * @return
	 */
	public abstract LoadInfor getCurrentLoadinfo();
	
}
