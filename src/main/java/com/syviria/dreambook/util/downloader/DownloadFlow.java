/*
 * Queues book downloads and runs them on a single-thread executor, so DownloadTask jobs execute
 * one at a time in the order they were submitted. Each book is a LoadInfor in mDownloadQueue. A
 * split book (type "0" whose saveBookToDB returns true) also gets a second-part LoadInfor in
 * mSecondPartQueue, under a guid from DownloadHelper.getPart2Guid. Load state 0 means waiting, 2
 * downloading and 1 paused; items in state 1 or 4 are never submitted. State changes are saved
 * through DownloadHelper and announced with MXRDownloadManager.notifyUpdata. release shuts the
 * executor down, and the next doDownload calls reset to rebuild it.
 */
package com.syviria.dreambook.util.downloader;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.util.MXRDebug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadFlow extends AbsDownloadFlow{
	
	// 下载队列
	private List<LoadInfor> mDownloadQueue;
	// 第二部分下载队列
	private List<LoadInfor> mSecondPartQueue;
	// 当前下载的loadinfo(同一时刻只有一个任务下载)
	private LoadInfor mCurrentLoadinfo;

	public DownloadFlow (){
		mDownloadQueue = new ArrayList<LoadInfor>();
		mSecondPartQueue = new ArrayList<LoadInfor>();
		reset();
	}
	
	/**
	 * 加入下载任务
	 * @param book
	 * @return true 表示有第二部分任务   false 表示没有第二部分任务
	 */
	public boolean addDownloadItem(Book book, boolean isAuto, int statisticsSource){
		// A new book waits (0) while any queued item is waiting or downloading; otherwise it
		// starts as downloading (2). With an empty queue it gets 2.
		return addItem(book, hasDownloadingBook() ? 0 : 2, isAuto, false, statisticsSource);
	}
	
	/**
	 * 加入下载赠书任务
	 * @param book
	 * @return true 表示有第二部分任务   false 表示没有第二部分任务
	 */
	public boolean addGiveDownloadItem(Book book, boolean isAuto, int statisticsSource){
		return addItem(book, hasDownloadingBook() ? 0 : 2, isAuto, false, statisticsSource, true);
	}
	
	public boolean addWaitItem(Book book, boolean isAuto, int statisticsSource){
		// Always waiting. isNewUpdate is true, so a book that is already queued also has its state
		// reset to 0.
		return addItem(book, 0, isAuto, false, statisticsSource, true);
	}
	
	private boolean hasDownloadingBook(){
		if(mDownloadQueue.isEmpty()){
			return false;
		}
		for(LoadInfor loadinfo : mDownloadQueue){
			if(loadinfo.getLoadState() == 2 ||
					loadinfo.getLoadState() == 0){
				return true;
			}
		}
		return false;
	}
	
	public void addPauseItem(Book book, boolean isUpdate){
		// State 4 with statistics source -1, so nothing is recorded in MXRDataCollect and no task
		// is submitted.
		addItem(book, 4, false, isUpdate, -1);
	}
	
	/**
	 * 加入下载任务
	 * @param book
	 * @return true 表示有第二部分任务   false 表示没有第二部分任务
	 */
	private boolean addItem(Book book, int loadState, boolean isAuto, boolean isUpdate, int statisticsSource){
		return addItem(book, loadState, isAuto, isUpdate, statisticsSource, false);
	}
	/**
	 * 加入下载任务
	 * @param book
	 * @return true 表示有第二部分任务   false 表示没有第二部分任务
	 */
	private boolean addItem(Book book, int loadState, boolean isAuto, boolean isUpdate, int statisticsSource, boolean isNewUpdate){
		LoadInfor oldLoadItem = getLoadInfoByGuid(book.getGUID());
		// A book is queued again when it is new or its own state is 4 or -1. Any other book that
		// is already queued only takes the branch below.
		if(oldLoadItem==null||book.getLoadState()==4||-1==book.getLoadState()){
			if(statisticsSource != -1){
				MXRDataCollect.getInstance().addStatisticsDownload(book.getGUID(), 0, statisticsSource);
			}
			LoadInfor item = new LoadInfor(book.getGUID(), book.getBookName(),book.getBookType(), book.getBookSize(), loadState, book.getFileListURL(), book.getCreateDate(), isAuto);
			// saveBookToDB runs for every book queued here; its result, combined with book type
			// "0", marks a split book.
			boolean hasPart2 = DownloadHelper.getInstance().saveBookToDB(book, loadState, isUpdate)&&book.getBookType().equals("0");
			if(oldLoadItem!=null){
				// The replacement goes to the tail, so a re-added book loses its old position.
				mDownloadQueue.remove(oldLoadItem);
			}
			mDownloadQueue.add(item);
			//判断当前book是否是拆分后的类型，拆分后的绘本分为两部分
			if (hasPart2) {
				item.setPartNum(1);
				// Part two is a clone of part one with part number 2 and the derived guid. It is
				// saved separately and kept only in the second queue.
				LoadInfor item2 = item.clone();
				item2.setPartNum(2);
				item2.setBookGUID(DownloadHelper.getPart2Guid(book.getGUID()));
				DownloadHelper.getInstance().savePartTwoInfo(item2);
				mSecondPartQueue.add(item2);
			}
			// A split book is not submitted here; the true return tells the caller there is a
			// second part. Items in state 1 or 4 are stored without starting.
			if(!hasPart2&&loadState!=1&&loadState!=4){
				//开始下载
				doDownload(item, statisticsSource);
			}
			MXRDownloadManager.getInstance(null).notifyUpdata();
			return hasPart2;
		}
		if (isNewUpdate) {
			// No statistics and no notification on this path, and the return is false even for a
			// split book.
			oldLoadItem.setLoadState(loadState);
		}
		return false;
	}
	
	/**
	 * 添加任务到下载队列
	 */
	public void addDownloadItems(List<LoadInfor> list){
		// Replaces the whole queue, then submits every item not in state 1 or 4, in list order.
		mDownloadQueue.clear();
		mDownloadQueue.addAll(list);		
		MXRDownloadManager.getInstance(null).notifyUpdata();
		for(LoadInfor item:mDownloadQueue){
			if(item.getLoadState()!=1&&item.getLoadState()!=4){
				//开始下载
				doDownload(item);
			}
		}
	}
	
	/**
	 * 添加到第二部分下载队列
	 */
	public void addPartTwoItems(List<LoadInfor> list){
		mSecondPartQueue.clear();
		mSecondPartQueue.addAll(list);		
		MXRDownloadManager.getInstance(null).notifyUpdata();
		for(LoadInfor item:mSecondPartQueue){
			if(item.getLoadState()!=1&&item.getLoadState()!=4){
				doDownload(item);
			}
		}
	}
	
	public void removeLoadInfo(String guid){
		Iterator<LoadInfor> iterator = mDownloadQueue.iterator();
		while(iterator.hasNext()){
			// Only the first item with this guid is removed; its part-two entry is removed as
			// well.
			if(iterator.next().getBookGUID().equals(guid)){
				iterator.remove();
				break;
			}
		}
		removePartTwoInfo(guid);
	}
	
	/**
	 * 移除第二部分下载任务
	 * @param guid
	 */
	public void removePartTwoInfo(String guid){
		String part2Guid = DownloadHelper.getPart2Guid(guid);
		Iterator<LoadInfor> iterator = mSecondPartQueue.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getBookGUID().equals(part2Guid)){
				iterator.remove();
				break;
			}
		}
	}
	
	public LoadInfor getLoadInfoByGuid(String bookGuid){
		for(LoadInfor item:mDownloadQueue){
			if(item.getBookGUID().equals(bookGuid)){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 通过book的guid，获取第二部分的loadinfo
	 * @param bookGuid
	 * @return
	 */
	public LoadInfor getSecondLoadInfoByGuid(String bookGuid){
		String part2Guid = DownloadHelper.getPart2Guid(bookGuid);
		for(LoadInfor item:mSecondPartQueue){
			if(item.getBookGUID().equals(part2Guid)){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 根据当前下载队列获取第一个waiting的对象
	 * @return
	 */
	public LoadInfor getFirstWait(){
		for(LoadInfor item:mDownloadQueue){
			if(item.getLoadState()==0)  {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * move the downloading tasks to the head of the queue and mark them as waiting
	 */
	public void setDownloadToWait(){
		// Guids are collected first because setDownloadingtoFirstWait removes and reinserts items,
		// which would break a for-each over the same list. Each one is moved to the head in turn,
		// so downloading A then B ends up as B, A at the front.
		ArrayList<String> bookIDList = new ArrayList<String>();
		for(LoadInfor item:mDownloadQueue){
			if(item.getLoadState()==2){
				bookIDList.add(item.getBookGUID());
			}
		}
		for(String string:bookIDList){
			setDownloadingtoFirstWait(string);
		}
	}
	
	/**
	 * 把正在下载的任务设置为waiting frist
	 */
	public void setDownloadingtoFirstWait(String bookGuid){
		LoadInfor loadInfo = setLoadInfoToHead(bookGuid);
		if(loadInfo!=null){
			// Saved only when the guid was in the main queue; the second-part move runs either
			// way.
			loadInfo.setLoadState(0);
			DownloadHelper.getInstance().updateDownloadStateToDB(loadInfo.getBookGUID(), 0);
		}
		setSecondLoadInfoToHead(bookGuid);
	}
	
	public LoadInfor setLoadInfoToHead(String guid){
		LoadInfor item = getLoadInfoByGuid(guid);
		if(item==null){
			return null;
		}
		mDownloadQueue.remove(item);
		// Remove, then insert at index 0. For the queue [X, Y, Z] and guid Z, the result is [Z, X,
		// Y].
		mDownloadQueue.add(0, item);
		return item;
	}
	
	public LoadInfor setSecondLoadInfoToHead(String guid){
		LoadInfor item = getSecondLoadInfoByGuid(DownloadHelper.getPart2Guid(guid));
		if(item==null){
			return null;
		}
		mSecondPartQueue.remove(item);
		mSecondPartQueue.add(0, item);
		return item;
	}
	
	public List<LoadInfor> getDownloadQueue(){
		// The live list is returned, so changes made by callers affect this queue.
		return mDownloadQueue;
	}
	
	/**
	 * 开始下载队列中所有可下载的任务.
	 */
	public boolean startDownloadQueue(){
		boolean hasDownload = false;
		for(LoadInfor item:mDownloadQueue){
			// Waiting items are submitted too; the single-thread executor holds them until earlier
			// tasks end. Returns true if anything was submitted.
			if(!(item.getLoadState()==1||item.getLoadState()==4)){
				doDownload(item);
				hasDownload = true;
			}
		}
		for(LoadInfor item:mSecondPartQueue){
			// 判断第二部分任务是否有可以下载，有就直接下载
			if(!(item.getLoadState()==1||item.getLoadState()==4)){
				doDownload(item);
				hasDownload = true;
			}
		}
		return hasDownload;
	}
	
	/**
	 * 开始下载队列中所有可下载的任务.
	 */
	public boolean startDownloadQueue(int entrance){
		boolean hasDownload = false;
		for(LoadInfor item:mDownloadQueue){
			if(!(item.getLoadState()==1||item.getLoadState()==4)){
				// Same as the overload above, but passes entrance to each DownloadTask instead of
				// 0.
				doDownload(item, entrance);
				hasDownload = true;
			}
		}
		for(LoadInfor item:mSecondPartQueue){
			// 判断第二部分任务是否有可以下载，有就直接下载
			if(!(item.getLoadState()==1||item.getLoadState()==4)){
				doDownload(item, entrance);
				hasDownload = true;
			}
		}
		return hasDownload;
	}
	
	//重新开启全部下载任务
	public void restartDownloadQueue(){
		boolean firstState = true;
		//restart all
		for(LoadInfor item:mDownloadQueue){
			// Items paused with reason 2 resume along with waiting and downloading ones. The first
			// match becomes downloading and later ones waiting, so [paused with reason 2, waiting]
			// becomes [2, 0]. Each is submitted and saved.
			if(item.getPauseReason()==2
					||item.getLoadState()==0
					||item.getLoadState()==2){
				if(firstState){
					item.setLoadState(2);
					firstState = false;
				}else{
					item.setLoadState(0);
				}
				item.setPauseReason(0);
				doDownload(item);
				DownloadHelper.getInstance().updateDownloadStateToDB(item.getBookGUID(), item.getLoadState());
			}
		}		
		for(LoadInfor item:mSecondPartQueue){
			if(item.getPauseReason()==2
					||item.getLoadState()==0
					||item.getLoadState()==2){
				// Second parts all go back to waiting and, unlike the main queue, are not written
				// to the database.
				item.setLoadState(0);
				item.setPauseReason(0);
				doDownload(item);
			}
		}
		MXRDownloadManager.getInstance(null).notifyUpdata();
	}
	
	/**
	 * 执行下载
	 */
	public void readyToDownload(String guid){
		mState.mIsPaused = false;
		List<LoadInfor> downloadQueryList = new ArrayList<LoadInfor>();
		downloadQueryList.addAll(mDownloadQueue);
		for(LoadInfor item:downloadQueryList){
			if(item.getBookGUID().equals(guid)){
				// The chosen book becomes downloading and any other downloading item is demoted to
				// waiting, so only items with this guid have state 2 afterwards.
				item.setLoadState(2);
				//判断非退出
				if(!mState.mIsClosed){
					DownloadHelper.getInstance().updateDownloadStateToDB(guid, 2);
				}
			}else{
				if(item.getLoadState() == 2){
					item.setLoadState(0);
					DownloadHelper.getInstance().updateDownloadStateToDB(item.getBookGUID(), 0);
				}				
			}
		}
		MXRDownloadManager.getInstance(null).notifyUpdata();
	}
	
	/**
	 * 需要下载的书loadinfor
	 * @param item
	 */
	public void doDownload(LoadInfor item){
		// release sets the executor to null. reset then builds a new one and a fresh State, which
		// clears the closed and delete flags.
		if(mExecutorService==null){
			reset();
		}
		mState.mHasDownloading = true;
		mState.mIsPaused = false;
		mExecutorService.execute(new DownloadTask(this, item, 0));
	}
	
	/**
	 * 需要下载的书loadinfor
	 * @param item
	 */
	public void doDownload(LoadInfor item, int entrance){
		if(mExecutorService==null){
			reset();
		}
		mState.mHasDownloading = true;
		mState.mIsPaused = false;
		mExecutorService.execute(new DownloadTask(this, item, entrance));
	}
	
	@Override
	public void pauseDownload(String bookGuid, int pauseReason) {
		if(mDownloadQueue==null){
			MXRDebug.printError("pauseDownload---mDownloadQueue == null");
			return;
		}
		
		// Saved as paused before the queue is searched, so the database changes even when the guid
		// is not queued.
		DownloadHelper.getInstance().updateDownloadStateToDB(bookGuid, 1);
		mCurrentLoadinfo = null;
		mState.mIsPaused = true;
		
		for(LoadInfor item:mDownloadQueue){
			if(item.getBookGUID().equals(bookGuid)){
				item.setLoadState(1);
				item.setPauseReason(pauseReason);
				// The first waiting item is marked downloading in memory only; no task is
				// submitted and nothing is saved here.
				LoadInfor toLoading = getFirstWait();
				if(toLoading!=null){
					toLoading.setLoadState(2);
				}
				if(!mState.mIsClosed){
					MXRDownloadManager.getInstance(null).notifyUpdata();
				}
				return;
			}
		}
	}

	private ExecutorService mExecutorService;
	
	/**
	 * 重新new出来各种实例
	 */
	public void reset(){
		// Replaces State on every call, dropping all flags. An existing executor is kept.
		mState = new State();
		if(mExecutorService==null){
			//保证一次只有一个下载
			mExecutorService =  Executors.newFixedThreadPool(1);
		}
	}
	
	/**
	 * 关闭下载监听服务
	 */
	public void release(){
		mState.mIsClosed = true;
		mState.mIsPaused = true;
		mState.mHasDownloading = false;
		if(mExecutorService!=null){
			// shutdownNow interrupts the running task and drops queued ones. The wait lasts at
			// most one second before the executor is discarded.
			mExecutorService.shutdownNow();
			try {
				mExecutorService.awaitTermination(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mCurrentLoadinfo = null;
			mExecutorService = null;
		}
	}
	
	public void setDelState(boolean state){
		mState.mIsDoDel = state;
	}
	public void setHasDownloading(boolean state){
		mState.mHasDownloading = state;
	}
	
	@Override
	public State getState() {
		return mState;
	}
	
	public void setCurrentLoadinfo(LoadInfor currentLoadinfo){
		this.mCurrentLoadinfo = currentLoadinfo;
	}
	
	@Override
	public LoadInfor getCurrentLoadinfo(){
		return mCurrentLoadinfo;
	}
	public void removeLoadInfo(LoadInfor loadInfo) {
		mDownloadQueue.remove(loadInfo);
		// Removed from both queues, so the same call works for a first or a second part.
		mSecondPartQueue.remove(loadInfo);
	}
	public boolean isDownloading() {
		// The cast holds because newFixedThreadPool returns a ThreadPoolExecutor. A nonzero active
		// count means a task is running now; queued tasks alone give false.
		if(mExecutorService != null && ((ThreadPoolExecutor)mExecutorService).getActiveCount() != 0){
			return true;
		}
		return false;
	}

}
