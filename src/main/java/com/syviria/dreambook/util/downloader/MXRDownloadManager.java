/*
 * Single shared coordinator for book downloads: it owns the DownloadFlow queue and turns download
 * error and progress messages into toasts and listener callbacks. Its synchronized ctrl... methods
 * reorder, pause, remove or restart queue items. Download events arrive as Messages on mHandler
 * and reach onMXRHandler. Queue-view refreshes and success notices go to StateHandler, which runs
 * on its own HandlerThread, so those listener calls happen off the main thread. Most ctrl...
 * methods follow one order: mark the flow for deletion, release and reset it through
 * closeAndCreateNewDownloadFlow, set LoadInfor and database states, then call startDownloadQueue.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.ShelfUpdateManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IBookDeleteListener;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataCollection;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.util.HashMap;
import java.util.List;

public class MXRDownloadManager implements IHandler{

	/**downloadManager 的singleton 引用*/
	private static volatile MXRDownloadManager sDownloadManager;
	private static final String TAG = "MXRDownloadManager";
	/**数据回传 处理机制*/
	private static MXRHandler mHandler;
	
	/**
	 * Message codes read only by StateHandler; they travel on that handler's queue, not on
	 * mHandler.
	 */
	private final int SEND_UPDATE = 2;
	private final int SEND_FINISH = 3;
	private final int UPDATE_TIME = 500;	
	private Context mContext = null;
	/**删除书籍监听池*/
	private HashMap<String, IBookDeleteListener> mBookDeleteListeners = new HashMap<String, IBookDeleteListener>();
	/**下载书籍监听池*/
	private HashMap<String, IDownloadListener> mDownloadListeners = new HashMap<String, IDownloadListener>();
	/**下载队列*/
	private DownloadFlow mDownloadFlow = null;
	
	/**
	 * Guards mDownloadListeners in every method of this class that reads or changes it, including
	 * the loops in StateHandler and notifyProgress, so a listener added or removed during a
	 * broadcast cannot disturb the iteration.
	 */
	private Object mDownloadListenerLock = new Object();
	/**标志网络暂停，用于恢复网络 handle dowload handle*/
	private boolean mPauseBecauseNetwork = false;
	
	private StateHandler mStateHandler;
	
	/**
	 * Runs on the background HandlerThread started in the constructor. SEND_UPDATE calls
	 * onUpdateQueueView on every registered download listener, and SEND_FINISH calls
	 * onDownloadSuccessful with the LoadInfor in msg.obj.
	 */
	private class StateHandler extends Handler{

		public StateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_UPDATE:
				synchronized (mDownloadListenerLock) {
					for (IDownloadListener downLoadListener : mDownloadListeners.values()) {
						downLoadListener.onUpdateQueueView();
					}
				}
				break;
			case SEND_FINISH:
				LoadInfor info = (LoadInfor) msg.obj;
				synchronized (mDownloadListenerLock) {
					for (IDownloadListener downLoadListener : mDownloadListeners.values()) {
						downLoadListener.onDownloadSuccessful(info);
					}
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	
	
	/**
	 * Timestamps of the last progress broadcast and the last immediate queue refresh, used for
	 * throttling. Both start at 0, so the first call of each goes through.
	 */
	private long notify_progress_time = 0;
	private long notify_update_time = 0;
	
	/**
	 * Keeps the application context so the long-lived singleton does not hold an Activity, and
	 * starts the HandlerThread whose Looper StateHandler uses.
	 */
	private MXRDownloadManager(Context context){
		mContext = context.getApplicationContext();
		mHandler = new MXRHandler(this);
		HandlerThread thread = new HandlerThread("StateHandler");
		thread.start();
		mStateHandler = new StateHandler(thread.getLooper());
		DownloadHelper.getInstance().init(context);
	}
	
	/**
	 * Double-checked locking on the volatile field. The context matters only on the first call;
	 * later calls return the existing instance whatever context they pass.
	 */
	public static MXRDownloadManager getInstance(Context context){
	    if(sDownloadManager == null){
	    	synchronized (MXRDownloadManager.class) {
	    		if(sDownloadManager == null){
	    			sDownloadManager = new MXRDownloadManager(context);
	    		}
			}
	    }
	    return sDownloadManager;
	}
	
	
	@Override
	public void onMXRHandler(Message msg) {
		if(msg != null){
			switch (msg.what) {
			case MXRHandler.EXCEPTION_NETWORK://网络断开连接
				// The flag is set before ctrlRestartDownload, which does nothing unless it is
				// true. If checkNetwork returns non-null, the queue is restarted at once.
				// Otherwise a toast is shown and the flag stays set, so a later
				// ctrlRestartDownload call can resume the queue.
				mPauseBecauseNetwork = true;
				if(mContext != null){
					mDownloadFlow.release();
					if(ConnectServerFacade.getInstance().checkNetwork(mContext) != null){
						ctrlRestartDownload();
					}else{
						MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.download_network_error), Toast.LENGTH_LONG);
					}
				}
				break;

			case MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION://下载异常

				break;
			case MXRHandler.EXCEPTION_DISK_FULL://内存满
				if(mContext != null){
					MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.disk_full), Toast.LENGTH_LONG);
				}
				break;
			case MXRHandler.EXCEPTION_MALFORMEDURL:
				if(mContext != null){
					MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.download_url_error), Toast.LENGTH_LONG);
				}
				break;
				
			case MXRHandler.EXCEPTION_IO:
				if(mContext != null){
					MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.download_io_error), Toast.LENGTH_LONG);
				}
				break;
			
			case MXRHandler.EXCEPTION_UNZIP:
				if(mContext != null){
					MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.download_unzip_error), Toast.LENGTH_LONG);
				}
				break;
			
			// On this path listeners' onDownLoading runs on mHandler's thread, unlike the
			// StateHandler callbacks.
			case MXRHandler.SEND_DOWNLOAD_PROGRESS://更新进度
				notifyProgress((LoadInfor)msg.obj);
				break;
					
			default:
				break; 
			}
		}
	}
	
	/**
	 * 
	 * <p>Title: registerDownloadListener</p>
	 * <p>Description: </p>
	 * @param callBack
	 */
	public void registerDownloadListener(IDownloadListener callBack){
		synchronized (mDownloadListenerLock) {
			// Keyed by toString(), so registering the same object again replaces it, and
			// unregisterDownloadListener must be given that same string.
			mDownloadListeners.put(callBack.toString(), callBack);
		}
	}
	
	/**
	 * 
	 * <p>Title: registerBookDeleteListener</p>
	 * <p>Description: </p>
	 * @param callBack
	 */
	public void registerBookDeleteListener(IBookDeleteListener callBack){
		mBookDeleteListeners.put(callBack.toString(), callBack);
	}
	
	/**
	 * 
	 * <p>Title: notifyProgress</p>
	 * <p>Description: 下载进度更新通知</p>
	 * @param loadInfor
	 */
	public void notifyProgress(LoadInfor loadInfor){
		// Items with part number 2 are not reported. Broadcasts are limited to one per 100 ms, and
		// skipped updates are dropped, not queued. Example: with the last broadcast at t=1000, a
		// call at t=1050 is ignored, while one at t=1120 is delivered and becomes the new
		// reference time.
		if(loadInfor != null && loadInfor.getPartNum() != 2){
			long curTime = System.currentTimeMillis();
			long time = curTime - notify_progress_time;
			if(time > 100){	
				notify_progress_time = curTime;
				synchronized (mDownloadListenerLock) {
					for (IDownloadListener downLoadListener : mDownloadListeners.values()) {
						downLoadListener.onDownLoading(loadInfor);
					}
				}
			}
		}
		
	}
	
	/**
	 * 
	 * <p>
	 * Title: notifyUpdata
	 * </p>
	 * <p>
	 * Description: 更新界面信息
	 * </p>
	 */
	public void notifyUpdata() {
		synchronized (mHandler) {
			// Coalesces refreshes: any pending SEND_UPDATE is removed, then one is sent now if
			// more than UPDATE_TIME ms have passed since the last immediate send, or is otherwise
			// delayed by the remainder. Example: last immediate send at t=1000, a call at t=1200
			// schedules t=1500, and a call at t=1400 replaces that with another for t=1500, so
			// listeners see one refresh. Locking on mHandler keeps the remove and the send of two
			// threads from interleaving.
			mStateHandler.removeMessages(SEND_UPDATE);
			long curTime = System.currentTimeMillis();
			long time = curTime - notify_update_time;
			if(time > UPDATE_TIME){
				notify_update_time = curTime;
				mStateHandler.sendEmptyMessage(SEND_UPDATE);
			} else {
				mStateHandler.sendEmptyMessageDelayed(SEND_UPDATE, UPDATE_TIME - time);
			}
		}		
	}
	
	/**
	 * 
	 * <p>
	 * Title: notifySuccessful
	 * </p>
	 * <p>
	 * Description: 下载成功通知
	 * </p>
	 * 
	 * @param loadInfo
	 * @param source
	 */
	public void notifySuccessful(final LoadInfor loadInfo , int source){	
		if(loadInfo!=null && loadInfo.getPartNum() != 2){
			// Items with part number 2 get no notice. Listeners are told through StateHandler and
			// the toast is posted to mHandler's thread. The upload log and the download statistic
			// (count 1 with the given source) are started from the calling thread.
			Message msg = mStateHandler.obtainMessage();
			msg.obj = loadInfo;
			msg.what = SEND_FINISH;
			mStateHandler.sendMessage(msg);
			
			// The boolean returned by removeUpdateBook picks the update-finished or
			// download-finished message. Any exception while showing the toast is swallowed here,
			// inside the Runnable.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					boolean isUpdate = ShelfUpdateManager.getInstance().removeUpdateBook(loadInfo.getBookGUID());
					try {
						if(isUpdate){
							Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.book_update_finish, loadInfo.getBookName()), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.book_download_finish, loadInfo.getBookName()), Toast.LENGTH_SHORT).show();
						} 
					} catch (Exception e) {
					}
				}
			});
			
			DataCollection.getInstance().startUploadDownloadedLog(loadInfo.getBookGUID());
			MXRDataCollect.getInstance().updateStatisticsDownload(loadInfo.getBookGUID(), 1, source);
		}

	}
		
	public HashMap<String, IBookDeleteListener> getBookDeleteListeners(){
		// Returns the live map, not a copy, so callers see and can change the registered delete
		// listeners.
		return mBookDeleteListeners;
	}
	
	/**
	 * 
	 * <p>Title: unregisterDownloadListener</p>
	 * <p>Description: </p>
	 * @param name
	 */
	public void unregisterDownloadListener(String name){
		synchronized (mDownloadListenerLock) {
			if(mDownloadListeners!=null){
				mDownloadListeners.remove(name);
			}
		}
	}
	
	/**
	 * 
	 * <p>Title: unregisterBookDeleteListener</p>
	 * <p>Description: </p>
	 * @param name
	 */
	public void unregisterBookDeleteListener(String name){
		if(mBookDeleteListeners!=null){
			mBookDeleteListeners.remove(name);
		}
	}

	
	/**
	 * 
	 * <p>Title: closeAndCreateNewDownloadFlow</p>
	 * <p>Description: </p>
	 */
	public void closeAndCreateNewDownloadFlow() {
		// When a flow exists, this is release() followed by reset() on the same DownloadFlow
		// object. A new DownloadFlow is built only when the field is null.
		if(mDownloadFlow != null){
			closeDownloadFlow();
		}
		createNewDownloadFlow();
	}
	
	/**
	 * 
	 * <p>Title: createNewDownloadFlow</p>
	 * <p>Description: </p>
	 */
	private void createNewDownloadFlow(){
		if(mDownloadFlow == null){
			mDownloadFlow = new DownloadFlow();
		}else{
			mDownloadFlow.reset();
		}
		
	}
	
	/**
	 * 
	 * <p>Title: closeDownloadFlow</p>
	 * <p>Description: </p>
	 */
	public void closeDownloadFlow(){
		if(mDownloadFlow != null){
			mDownloadFlow.release();
		}
	}
	
	/**
	 * 
	 * <p>Title: release</p>
	 * <p>Description: </p>
	 */
	public void release(){
		// Tears down in order: stop the flow, drop all listeners, clear DownloadHelper's cached
		// data, then discard everything pending on mHandler, since passing null matches all
		// callbacks and messages.
		closeDownloadFlow();
		synchronized (mDownloadListenerLock) {
			if(mDownloadListeners != null){
				mDownloadListeners.clear();
			}
		}
		if(mBookDeleteListeners != null){
			mBookDeleteListeners.clear();
		}
		DownloadHelper.getInstance().clearCachedData();
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 
	 * <p>Title: setPauseBecauseNetwork</p>
	 * <p>Description: </p>
	 * @param pauseBecauseNetwork
	 */
	public void setPauseBecauseNetwork(boolean pauseBecauseNetwork) {
		mPauseBecauseNetwork = pauseBecauseNetwork;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public MXRHandler getHandler(){
		return mHandler;
	}
	
	public DownloadFlow getDownloadFlow(){
		return mDownloadFlow; 
	}
	
	public List<LoadInfor> getDownloadQueue(){
		return mDownloadFlow==null?null:mDownloadFlow.getDownloadQueue();
	}
	
	public int getDownloadQueueCount(){
		List<LoadInfor> queueList = getDownloadQueue();
		return queueList==null?0:queueList.size();
	}
	
	/**
	 * 
	 * <p>Title: ctrlAddItemToFlow</p>
	 * <p>Description: </p>
	 * @param book
	 * @param isRecord
	 * @param source
	 */
	public synchronized void ctrlAddItemToFlow(Book book, boolean isRecord, int source){
	    ctrlAddItemToFlow(book, isRecord, source, false);
	}
	
	/**
	 * 
	 * <p>Title: ctrlAddItemToFlow</p>
	 * <p>Description: </p>
	 * @param book
	 * @param shouldRecord
	 * @param source
	 * @param shouldModify
	 */
	public synchronized void ctrlAddItemToFlow(Book book, boolean shouldRecord, int source, boolean shouldModify){
		if(mDownloadFlow == null)
			createNewDownloadFlow();		
		// The item running now is captured before the flow is reset, so it can be handed back to
		// the flow afterwards.
		LoadInfor info = mDownloadFlow.getCurrentLoadinfo();
		if (!shouldModify) {
			DownloadHelper.getInstance().addDownloadRecord(book);
		}
		// If the flow rejects the book, nothing is reset and the current download continues
		// untouched.
		if (!mDownloadFlow.addDownloadItem(book, shouldRecord, source)) {
			return;
		}
		mDownloadFlow.setDelState(true);
		closeAndCreateNewDownloadFlow();
		// The interrupted item gets state 2 and is passed by GUID to setLoadInfoToHead before the
		// queue starts again with the same source.
		if(info != null){
			info.setLoadState(2);
			mDownloadFlow.setLoadInfoToHead(info.getBookGUID());		
		}	
		mDownloadFlow.startDownloadQueue(source);
	}
	
	
	/**
	  * @Title: 
	  * @Description: 
	  * 借阅的书同时把待借阅的下载轨道 + 2
	 * @param book
	 * @param shouldRecord
	 * @param shouldModify
	 */
	public synchronized void ctrlAddGiveItemToFlow(Book book, Book book1, Book book2, boolean shouldRecord, int source, boolean shouldModify){
		if(mDownloadFlow == null)
			createNewDownloadFlow();
		LoadInfor info = mDownloadFlow.getCurrentLoadinfo();
		if (!shouldModify) {
			DownloadHelper.getInstance().addDownloadRecord(book);
		}
		
		// Both waiting books are added whether or not the main book was accepted; only the main
		// book's result decides whether the flow is reset.
		boolean suc = mDownloadFlow.addGiveDownloadItem(book, shouldRecord, source);
		// 加入待借阅列表
		mDownloadFlow.addWaitItem(book1, shouldRecord, source);
		mDownloadFlow.addWaitItem(book2, shouldRecord, source);
		if (!suc ) {
			return;
		}
		mDownloadFlow.setDelState(true);
		closeAndCreateNewDownloadFlow();
		if(info != null){
			info.setLoadState(2);
			mDownloadFlow.setLoadInfoToHead(info.getBookGUID());		
		}	
		mDownloadFlow.startDownloadQueue(source);
	}

	
	/**
	 * 
	 * <p>Title: ctrlAddPauseItemToFlow</p>
	 * <p>Description: </p>
	 * @param book
	 */
	public synchronized void ctrlAddPauseItemToFlow(Book book){
		ctrlAddPauseItemToFlow(book,false);
	}
	
	/**
	 * 
	 * <p>Title: ctrlAddPauseItemToFlow</p>
	 * <p>Description: </p>
	 * @param book
	 * @param isUpdate
	 */
	public synchronized void ctrlAddPauseItemToFlow(Book book, boolean isUpdate){
		if(mDownloadFlow == null)
			createNewDownloadFlow();
		// Only adds the book to the flow; unlike the other add methods, nothing is reset or
		// started here.
		mDownloadFlow.addPauseItem(book, isUpdate);
	}
	
	/**
	 * 
	 * <p>Title: ctrlAddItemToFlowForPriority</p>
	 * <p>Description: </p>
	 * @param book
	 * @param shouldRecord
	 * @param source
	 */
	public synchronized void ctrlAddItemToFlowForPriority(Book book, boolean shouldRecord, int source){
		ctrlAddItemToFlow(book, shouldRecord, source);
		// After the normal add, the book goes through the non-pausing ctrlPauseOrWaitToDownload,
		// which applies setLoadInfoToHead to it and starts the queue again, this time without a
		// source.
		ctrlPauseOrWaitToDownload(book.getGUID(), false);
	}
	
		
	/**
	 * 
	 * <p>Title: ctrlAddItemsToFlow</p>
	 * <p>Description: </p>
	 * @param listItem
	 */
	public synchronized void ctrlAddItemsToFlow(List<LoadInfor> listItem){
		mDownloadFlow.addDownloadItems(listItem);
	}
	
	/**
	 * 
	 * <p>Title: ctrlAddPart2ItemsToFlow</p>
	 * <p>Description: </p>
	 * @param listItem
	 */
	public synchronized void ctrlAddPart2ItemsToFlow(List<LoadInfor> listItem){
		mDownloadFlow.addPartTwoItems(listItem);
	}
	
	/**
	 * 
	 * <p>Title: ctrlRemoveItem</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isForDeltaUpdate
	 */
	public synchronized void ctrlRemoveItem(final String guid,  boolean isForDeltaUpdate){
		if(mDownloadFlow != null){
			mDownloadFlow.setDelState(true);
		}
		closeAndCreateNewDownloadFlow();
		// The item and its cached progress are removed only after the flow has been released and
		// reset.
		mDownloadFlow.removeLoadInfo(guid);
		DownloadHelper.getInstance().deleteProgressDataByID(guid);
		MXRDebug.print("remove cache prgress of related guid:" + guid + "isForDeltaUpdate:" + isForDeltaUpdate);
		// For a delta update the book's files are kept. Otherwise its file list is removed here,
		// and the hot points and book folder are deleted on a new thread, so the disk work does
		// not run inside this synchronized call.
		if (!isForDeltaUpdate) {
			MXRFileListManager fm = new MXRFileListManager();
			fm.removeFileList(mContext, guid);
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					MXRDBManager.getInstance(mContext).deleteHotPoint(guid);
					FileOperator.delAllFolder(ARUtil.getInstance().getBookAbsolutePath(guid));
					
				}
			});
			t.start();
		}
		
		mDownloadFlow.startDownloadQueue();
	}
	
	/**
	 * 
	 * <p>Title: ctrlPauseOrWaitToDownload</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isPause
	 */
	public synchronized void ctrlPauseOrWaitToDownload(String guid, boolean isPause){
		// The overloads that take a source restart with that source and also record a download
		// statistic with count 0; this one records nothing.
		ctrlPauseOrWaitToDownloadBasic(guid, isPause, false, null);
		mDownloadFlow.startDownloadQueue();
	}
	
	/**
	 * 
	 * <p>Title: ctrlPauseOrWaitToDownload</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isPause
	 * @param source
	 */
	public synchronized void ctrlPauseOrWaitToDownload(String guid, boolean isPause, int source){
		ctrlPauseOrWaitToDownloadBasic(guid, isPause, false, null);
		mDownloadFlow.startDownloadQueue(source);
		MXRDataCollect.getInstance().addStatisticsDownload(guid, 0, source);
	}


	/**
	 * 
	 * <p>Title: ctrlPauseOrWaitToDownload</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isPause
	 * @param source
	 * @param shouldRecord
	 */
	public synchronized void ctrlPauseOrWaitToDownload(String guid, boolean isPause, int source, boolean shouldRecord){
		ctrlPauseOrWaitToDownloadBasic(guid, isPause, shouldRecord, null);
		mDownloadFlow.startDownloadQueue(source);
		MXRDataCollect.getInstance().addStatisticsDownload(guid, 0, source);
	}
	
	/**
	 * 
	 * <p>Title: ctrlPauseOrWaitToDownload</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isPause
	 * @param source
	 * @param shouldRecord
	 * @param book
	 */
	public synchronized void ctrlPauseOrWaitToDownload(String guid, boolean isPause, int source, boolean shouldRecord, Book book) {
		ctrlPauseOrWaitToDownloadBasic(guid, isPause, shouldRecord, book);
		mDownloadFlow.startDownloadQueue(source);
		MXRDataCollect.getInstance().addStatisticsDownload(guid, 0, source);
	}
	
	/**
	 * 
	 * <p>Title: ctrlPauseOrWaitToDownloadBasic</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param isPause
	 * @param shouldRecord
	 * @param book
	 */
	public synchronized void ctrlPauseOrWaitToDownloadBasic(final String guid, boolean isPause, boolean shouldRecord, Book book) {
		// When pausing and getBookNeedOpen returns a non-empty value, that value is cleared and
		// the scan-to-open flag is set to false.
		if (isPause && !TextUtils.isEmpty(ARUtil.getInstance().getBookNeedOpen(mContext))) {
			ARUtil.getInstance().setBookNeedOpen(mContext, null);
			ARUtil.getInstance().setBookFromScanToOpen(mContext, false);
		}
		closeAndCreateNewDownloadFlow();
		if (shouldRecord) {
			// Without a Book argument, the record is built from the database entry for the GUID.
			if(book == null){
				book = MXRDBManager.getInstance(mContext).getBook(guid);
			}
			DownloadHelper.getInstance().addDownloadRecord(book);
		}
		mDownloadFlow.setDownloadToWait();

		// If setLoadInfoToHead finds the GUID, state 2 is stored both on the item and in the
		// database. If not, the database gets state 3 for that GUID.
		LoadInfor info = mDownloadFlow.setLoadInfoToHead(guid);
		if(info != null){
			info.setLoadState(2);	
			DownloadHelper.getInstance().updateDownloadStateToDB(guid, 2);
		} else {
			DownloadHelper.getInstance().updateDownloadStateToDB(guid, 3);
		}
		
		// The entry returned by setSecondLoadInfoToHead for the same GUID, if any, is reset to
		// state 0.
		info = mDownloadFlow.setSecondLoadInfoToHead(guid);//指向第二部分初始化状态
		if(info != null){
			info.setLoadState(0);	
		} 
		// The queue view is refreshed here, but starting the queue is left to the caller; every
		// ctrlPauseOrWaitToDownload overload does it right after.
		notifyUpdata();
	}
	
	
	/**
	 * 
	 * <p>Title: ctrlDownloadToPause</p>
	 * <p>Description: </p>
	 * @param guid
	 * @param shouldModify
	 */
	public synchronized void ctrlDownloadToPause(String guid, boolean shouldModify){
		closeAndCreateNewDownloadFlow();
		// The database gets state 1 even when the flow holds no item for the GUID.
		DownloadHelper.getInstance().updateDownloadStateToDB(guid, 1);
		LoadInfor info = mDownloadFlow.getLoadInfoByGuid(guid);
		if(info != null){
			info.setLoadState(1);	
			info.setPauseReason(1);
		}
		// The first waiting item is set to state 2 before the queue is started.
		info = mDownloadFlow.getFirstWait();
		if(info != null){
			info.setLoadState(2);
		}
		
		// When startDownloadQueue returns false, notifyUpdata is called so listeners still see the
		// changed states.
		boolean start = mDownloadFlow.startDownloadQueue();
		if(!start){
			notifyUpdata();
		}
	}
	
	
	/**
	 * 
	 * <p>Title: ctrlRestartDownload</p>
	 * <p>Description: </p>
	 */
	public void ctrlRestartDownload(){
		// Acts only after a network pause. The flag is cleared first, so a second call does
		// nothing until the flag is set again.
		if(!mPauseBecauseNetwork) return;
		mPauseBecauseNetwork = false;
		MXRDebug.print("ctrlRestartDownload");
		closeAndCreateNewDownloadFlow();
		mDownloadFlow.restartDownloadQueue();
	}
	
	/**
	 * 
	 * <p>Title: ctrlRemovePartTwoItem</p>
	 * <p>Description: </p>
	 * @param guid
	 */
	public void ctrlRemovePartTwoItem(String guid){
		// If a flow exists but has no second-part entry for the GUID, the method returns and
		// leaves the flow running. If there is no flow, one is created and the removal still runs.
		if(mDownloadFlow != null){
			LoadInfor linfo = mDownloadFlow.getSecondLoadInfoByGuid(guid);
			if(linfo != null){
				mDownloadFlow.setDelState(true);
			}else{
				return;
			}
		}
		closeAndCreateNewDownloadFlow();
		mDownloadFlow.removePartTwoInfo(guid);
		mDownloadFlow.startDownloadQueue();
	}
	
	/**
	 * 
	 * <p>Title: getLoadInfoByGuid</p>
	 * <p>Description: </p>
	 * @param guid
	 * @return
	 */
	public LoadInfor getLoadInfoByGuid(String guid){
		LoadInfor info = null;
		if(mDownloadFlow != null){
			info = mDownloadFlow.getLoadInfoByGuid(guid);
		}
		return info;
	}






}
