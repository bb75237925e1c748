/*
 * Keeps a queue of books waiting to upload and runs each one as an Uploader task on a
 * single-thread executor, so only one book uploads at a time. The ctrl methods edit the shared
 * mQueue, write load states to the database and resubmit queued items. Progress, finish and state
 * events from the worker thread are posted to a main-looper Handler, which passes them to the
 * registered listeners. mExit is a cancel flag shared by running tasks. exit() sets the old flag
 * to true and then swaps in a new one, so tasks holding the old flag stop. init must supply a
 * Context before any method that touches the database runs.
 */
package com.syviria.dreambook.util.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.UploadInfo;
import com.syviria.dreambook.util.DIYUtils;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传管理器
 * 
 */
public class MxrUploadManger {

  /**
   * Message codes that UIHandler switches on.
   */
  private static final int REQUEST_UPDATE = 1;
  private static final int REQUEST_STATE_CHANGE = 2;
  private static final int UPLOAD_FINISH = 3;
  /**
   * Created lazily by getInstance; QNUpload reaches the manager through it to report progress.
   */
  private static MxrUploadManger sMxrUploadManger;

  /**
   * Queue order is upload order: startAllUploadInfo submits in this order and the single-thread
   * executor runs tasks one at a time.
   */
  private LinkedList<UploadInfo> mQueue = new LinkedList<UploadInfo>();
  private HashSet<IUploadListener> mUploadListeners = new HashSet<IUploadListener>();
  private HashSet<IUploadFinish> mUploadFinishListeners = new HashSet<IUploadFinish>();
  private ExecutorService mExecutor = null;
  /**
   * Starts as true, so the first ctrlAddItemsToFlow call creates the executor through start().
   */
  private AtomicBoolean mExit = new AtomicBoolean(true);
  /**
   * Bound to the main looper, so listener callbacks and the queue removal posted by Uploader run
   * on the UI thread.
   */
  private final Handler mHandler = new UIHandler(Looper.getMainLooper());
  private OkHttpClient mClient = new OkHttpClient();
  private Context mContext;

  public MxrUploadManger() {
    mClient.setConnectTimeout(20, TimeUnit.SECONDS);
    mClient.setReadTimeout(20, TimeUnit.SECONDS);
    mClient.setWriteTimeout(20, TimeUnit.SECONDS);
  }

  public static MxrUploadManger getInstance() {

    if (null == sMxrUploadManger) {
      sMxrUploadManger = new MxrUploadManger();
    }

    return sMxrUploadManger;
  }

  public void init(Context context) {
    mContext = context;
  }

  public void registerUploadListener(IUploadListener listener) {
    mUploadListeners.add(listener);
  }

  public void unregisterUploadListener(IUploadListener listener) {
    mUploadListeners.remove(listener);
  }

  public void registerUploadFinishListener(IUploadFinish listener) {
    mUploadFinishListeners.add(listener);
  }

  public void unregisterUploadFinishListener(IUploadFinish listener) {
    mUploadFinishListeners.remove(listener);
  }

  /**
   * Called from the upload thread by QNUpload.notifyProgress; it wraps the values in a
   * ProgressModel and hands them to the main thread.
   */
  public void onRequestProgress(String guid, long currentBytes, long contentLength, boolean done) {
    Message msg = Message.obtain();
    msg.obj = new ProgressModel(guid, currentBytes, contentLength, done);
    msg.what = REQUEST_UPDATE;
    mHandler.sendMessage(msg);
  }

  public void onUploadFinish(UploadInfo info) {
    Message msg = Message.obtain();
    msg.obj = info;
    msg.what = UPLOAD_FINISH;
    mHandler.sendMessage(msg);
  }

  public void onRequestStateChange() {
    mHandler.sendEmptyMessage(REQUEST_STATE_CHANGE);
  }

  /**
   * Linear search that returns the first queued item with this GUID, or null if there is none.
   */
  private UploadInfo getUploadInfo(String guid) {
    for (UploadInfo item : mQueue) {
      if (item.getBookGUID().equals(guid)) {
        return item;
      }
    }

    return null;
  }

  /**
   * Uses the iterator's own remove so the list can change during traversal, and removes only the
   * first match.
   */
  private UploadInfo removeUploadInfo(String guid) {
    for (Iterator<UploadInfo> iter = mQueue.iterator(); iter.hasNext();) {
      UploadInfo info = iter.next();
      if (info.getBookGUID().equals(guid)) {
        iter.remove();
        return info;
      }
    }

    return null;
  }

  /**
   * Starts the executor if it has exited before the duplicate check, so a repeated GUID still
   * leaves the executor running but adds nothing.
   */
  public void ctrlAddItemsToFlow(Book book) {
    if (mExit.get()) {
      start();
    }

    String path = MXRConstant.APP_ROOT_PATH + book.getGUID();

    if (getUploadInfo(book.getGUID()) != null) {
      return;
    }

    UploadInfo uploadInfo = new UploadInfo();
    uploadInfo.setBookGUID(book.getGUID());
    uploadInfo.setPath(path);
    uploadInfo.setDiySource(book.getBookSource());
    uploadInfo.setSourceContent(book.getSourceContent());
    uploadInfo.setLoadState(0);

    // Marks the book in the database as a waiting upload (percent 0.1, state 0, type 2) before the
    // task is queued.
    book.setDownloadPercent(0.1f);
    book.setLoadState(0);
    book.setLoadType(2);
    MXRDBManager.getInstance(mContext).updateBook(book);

    mQueue.addLast(uploadInfo);
    final Uploader uploader = new Uploader(uploadInfo, mExit);
    mExecutor.submit(uploader);
  }

  /**
   * Resumes an item. restart() sets the running task's flag so it stops, then the item moves to
   * the front with state 0 and every non-paused item is resubmitted. Example: queue [A uploading,
   * B paused] and resume B gives [B, A], and B runs first.
   */
  public void ctrlPauseOrWaitToUpload(String guid) {
    restart();

    String path = MXRConstant.APP_ROOT_PATH + guid;

    UploadInfo uploadInfo = getUploadInfo(guid);

    if (uploadInfo != null) {
      mQueue.remove(uploadInfo);
    } else {
      uploadInfo = new UploadInfo();
      uploadInfo.setBookGUID(guid);
      uploadInfo.setPath(path);
    }

    uploadInfo.setLoadState(0);
    DownloadHelper.getInstance().updateDownloadStateToDB(guid, 0);
    mQueue.addFirst(uploadInfo);

    startAllUploadInfo();
  }

  /**
   * An unknown GUID is appended as a new paused entry. The restart cancels whatever is running
   * before the remaining non-paused items are resubmitted.
   */
  public void ctrlUploadToPause(String guid) {
    restart();

    UploadInfo uploadInfo = getUploadInfo(guid);
    if (uploadInfo == null) {
      String path = MXRConstant.APP_ROOT_PATH + guid;
      uploadInfo = new UploadInfo();
      uploadInfo.setBookGUID(guid);
      uploadInfo.setPath(path);
      mQueue.add(uploadInfo);
    }
    // State 1 marks the item paused; startAllUploadInfo and Uploader.run both skip it.
    uploadInfo.setLoadState(1);
    DownloadHelper.getInstance().updateDownloadStateToDB(guid, 1);
    onRequestStateChange();
    startAllUploadInfo();
  }

  /**
   * An unknown GUID returns at once without restarting. A known one is written to the database as
   * state -3 at 100 percent, and a state change goes out only when the queue becomes empty.
   */
  public void ctrlRemoveItem(String guid) {
    UploadInfo uploadInfo = removeUploadInfo(guid);
    if (uploadInfo != null) {
      DownloadHelper.getInstance().updateDownloadStateToDB(guid, -3);
      // 刷新进度
      DownloadHelper.getInstance().updateDownloadPercentToDB(guid, 100.0f);

      if (mQueue.isEmpty()) {
        onRequestStateChange();
      }
    } else {
      return;
    }

    restart();
    startAllUploadInfo();
  }

  /**
   * Submits a fresh Uploader for each non-paused item, each holding the current mExit. Items
   * already submitted under an older flag were stopped by restart.
   */
  private void startAllUploadInfo() {
    for (UploadInfo info : mQueue) {
      if (info.getLoadState() != 1) {
        final Uploader uploader = new Uploader(info, mExit);
        mExecutor.submit(uploader);
      }
    }
  }

  /**
   * Creates an executor only when none exists, and clears the flag for new tasks.
   */
  public void start() {
    if (mExecutor == null) {
      mExit.set(false);
      mExecutor = Executors.newSingleThreadExecutor(); // 一次仅能上传一个
    }
  }

  /**
   * Setting the old flag reaches every task and QNUpload cancel signal that holds it; the new flag
   * stays true until start() clears it. shutdownNow interrupts the worker, the wait is capped at
   * one second, and nulling the field lets start() build a new executor.
   */
  public void exit() {
    mExit.set(true);
    mExit = new AtomicBoolean(true);

    if (mExecutor != null) {
      mExecutor.shutdownNow();
      try {
        mExecutor.awaitTermination(1, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      mExecutor = null;
    }
  }

  /**
   * Cancels running work only if it is running, then guarantees an executor exists.
   */
  public void restart() {
    if (!mExit.get()) {
      exit();
    }

    start();
  }

  private class UIHandler extends Handler {

    public UIHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // The creation-time database write sits inside the listener loop, so on a done update it
        // runs once for each non-null listener and not at all when none are registered.
        case REQUEST_UPDATE:
          ProgressModel progressModel = (ProgressModel) msg.obj;
          for (IUploadListener listener : mUploadListeners) {
            if (listener != null) {
              listener.onUploadProgress(progressModel.getGuid(), progressModel.getCurrentBytes(),
                  progressModel.getContentLength(), progressModel.isDone());
              if (progressModel.isDone()) {
                MXRDBManager.getInstance(mContext).updateCreateTimeForBook(progressModel.getGuid(),
                    MethodUtil.getInstance().getCurrentTime());
              }
            }
          }
          break;
        case REQUEST_STATE_CHANGE:
          for (IUploadListener listener : mUploadListeners) {
            if (listener != null) {
              // Listeners receive the live queue rather than a snapshot.
              listener.onUploadStateChange(mQueue);
            }
          }
          break;
        case UPLOAD_FINISH:
          UploadInfo uploadInfo = (UploadInfo) msg.obj;
          for (IUploadFinish listener : mUploadFinishListeners) {
            listener.onUploadFinish(uploadInfo.getBookGUID(), uploadInfo.getDiySource(),
                uploadInfo.getSourceContent());
          }
          break;
        default:
          super.handleMessage(msg);
          break;
      }
    }

  }

  /**
   * Captures the flag at submit time, so a later exit() stops this task even after mExit is
   * replaced.
   */
  private class Uploader implements Runnable {
    private UploadInfo mUploadInfo;
    private AtomicBoolean mExit;

    public Uploader(UploadInfo info, AtomicBoolean exit) {
      mUploadInfo = info;
      mExit = exit;
    }

    @Override
    public void run() {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

      // An item paused after it was submitted is skipped when its turn comes.
      if (mUploadInfo.getLoadState() == 1) {
        return;
      }

      // A task cancelled while still waiting in the executor does nothing.
      if (!mExit.get()) {

        // 编辑的书籍为创建状态
        final Book book = MXRDBManager.getInstance(mContext).getBook(mUploadInfo.getBookGUID());
        // No cached progress means the zip has not been built yet. The book is shown as state -5
        // while DIYUtils.createZip runs on this thread. If the task is cancelled meanwhile, a
        // progress of 1 is cached so the next run skips the zip, and the book returns to state 0.
        if (DownloadHelper.getInstance().getCachedProgressData(book.getGUID()) <= 0) {
          book.setLoadState(-5);
          book.setLoadType(2);
          MXRDBManager.getInstance(mContext).updateBook(book);
          onRequestStateChange();
          // 同步创建文件
          DIYUtils.createZip(book.getGUID());
          if (mExit.get()) {
            DownloadHelper.getInstance().cacheProgressData(book.getGUID(), 1l, true);
            book.setLoadState(0);
            MXRDBManager.getInstance(mContext).updateBook(book);
            onRequestStateChange();

            return;
          }
        }

        mUploadInfo.setLoadState(2);

        book.setDownloadPercent(1.0f);
        book.setLoadState(2);

        // getBookSize reads config.json and fills in the file list and total bytes that
        // uploadFolder and its progress reports rely on.
        QNUpload qnUpload = new QNUpload(mUploadInfo, mExit);
        book.setBookSize(qnUpload.getBookSize());
        MXRDBManager.getInstance(mContext).updateBook(book);

        onRequestStateChange();

        // Same temp folder that QNUpload uses for its resume records, and it is deleted after
        // success.
        final String tempPath = mUploadInfo.getPath() + "_temp";
        boolean result = qnUpload.uploadFolder(tempPath);

        if (result) {
          // 成功删除一个
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mQueue.remove(mUploadInfo);
            }
          });

          // 上传成功删除本地文件
          book.setDownloadPercent(100.0f);
          // State -4 marks a finished upload in both the database and the queue entry.
          book.setLoadState(-4);
          mUploadInfo.setLoadState(-4);
          MXRDBManager.getInstance(mContext).updateBook(book);

          FileOperator.delFolder(tempPath);

          onUploadFinish(mUploadInfo);
        } else {
          // A failure or cancellation leaves the item paused (state 1), so startAllUploadInfo will
          // not resubmit it until it is resumed.
          mUploadInfo.setLoadState(1);
          // 刷新属性
          DownloadHelper.getInstance().updateDownloadStateToDB(mUploadInfo.getBookGUID(), 1);
        }

        onRequestStateChange();
      }
    }
  }
}
