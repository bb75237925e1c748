/*
 * Downloads a batch of files in parallel, either from plain HTTP URLs with byte-range resume or
 * from an OSS bucket, and reports progress, success and failure to registered listeners. Callers
 * add items, register listeners and call start, which prepares a JSON progress file for the first
 * item's guid and runs a DownloadTask on a new thread. The task submits one SubDownloadThread per
 * item to a fixed pool and waits for each result in submission order. Each item resumes from the
 * offset stored in the JSON file, writes into a preallocated RandomAccessFile, adds its bytes to
 * the shared mCurProgress total and unzips a finished zip file. Error codes from workers are
 * posted through MXRHandler, while progress callbacks are made directly from worker threads and
 * the final success or failure callback from the task thread; release stops the task and drops
 * items, listeners and pending messages.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRException;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.alioss.BucketModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleDownloader {

    //超时时间
    private static final int TIME_OUT = 30 * 1000;

    //Buffer大小
    private static final int BUFFER_SIZE = 8192;

    /**
     * Listeners are keyed by their toString() value, so the same string must be passed to
     * unregisterDownloadListener to remove one. The map is guarded by mDownloadListenerLock, and
     * release sets it to null.
     */
    private HashMap<String, ISingleDownloaderListener> mDownloadListeners = new HashMap<>();
    //下载事件异步分发
    private MXRHandler mHandler = null;
    /**
     * Held whenever the listener map is read or changed, and by release while the handler is
     * cleared.
     */
    private Object mDownloadListenerLock = new Object();
    /**
     * Guards the item list during release and every access to the JSON progress file made through
     * the accessor methods below.
     */
    private Object mDataProcessLock = new Object();

    /**
     * Items of the current batch. The first item's guid names the JSON file and is the key for the
     * batch's final state record.
     */
    private List<SingleDownloadItem> mDownloadItems = null;
    private Thread mThread = null;
    private DownloadTask mDownloadTask = null;

    private static SingleDownloader sDownloadManager;

    //保存下载进度临时文件路径
    private String mJsonFilePath = null;

    //下载进度
    private long mCurProgress = 0;
    /**
     * When true, the task writes a final state of 3 or -1 for the first item's guid once the batch
     * ends. start sets this value.
     */
    private boolean mIsEnd = true;

    /**
     * The default Handler constructor binds to the looper of the calling thread, so posted error
     * messages are handled on that thread. The context is not kept.
     */
    public SingleDownloader(Context context) {

        mHandler = new MXRHandler(this);
    }

    public interface ISingleDownloaderListener {
        /**
         * 下载成功
         */
        public void onSuccess();

        /**
         * 下载失败
         *
         * @param errorCode
         * @param errorMsg
         */
        public void onFailure(int errorCode, String errorMsg);

        /**
         * 下载进度
         *
         * @param progress   当前下载进度
         */
        public void onDownloading(long progress);

    }

    /**
     * Forwards messages to the downloader through a SoftReference, so a pending message does not
     * hold the downloader strongly. Once the reference is cleared, messages are dropped.
     */
    private static class MXRHandler extends Handler {

        public static final int SEND_DOWNLOAD_PROGRESS = 1;
        /**
         * These negative what values are the error codes that SubDownloadThread stores in
         * ThreadPoolFeedback and that DownloadTask.run posts back here.
         */
        public static final int EXCEPTION_NETWORK = -1;
        public static final int EXCEPTION_DOWNLOAD_EXCEPTION = -2;
        public static final int EXCEPTION_DISK_FULL = -3;
        private SoftReference<SingleDownloader> mDownloadManagerSR = null;

        public MXRHandler(SingleDownloader downloadManager) {

            mDownloadManagerSR = new SoftReference<SingleDownloader>(downloadManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDownloadManagerSR != null) {

                SingleDownloader downloadManager = mDownloadManagerSR.get();
                if (downloadManager != null) {
                    downloadManager.onMXRHandler(msg);
                }
            }
        }
    }

    /**
     * Handler上报进度数据
     *
     * @param msg Handler不处理非本身的消息
     */
    public void onMXRHandler(Message msg) {
        // Progress messages carry a Long total in obj, which goes to onDownloading. Each error
        // code becomes an onFailure call with code -1 and the constant's name as the message.
        if (msg != null) {
            long progress = 0;
            switch (msg.what) {
                case MXRHandler.SEND_DOWNLOAD_PROGRESS:
                    synchronized (mDownloadListenerLock) {
                        if (msg.obj != null) {
                            progress = (Long) msg.obj;
                            Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                            for (ISingleDownloaderListener listener : values) {
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    break;
                case MXRHandler.EXCEPTION_NETWORK:
                    sendDownloadFaileListener("EXCEPTION_NETWORK");
                    break;
                case MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION:
                    sendDownloadFaileListener("EXCEPTION_DOWNLOAD_EXCEPTION");
                    break;
                case MXRHandler.EXCEPTION_DISK_FULL:
                    sendDownloadFaileListener("EXCEPTION_DISK_FULL");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 为下载任务注册一个回调接口
     *
     * @param downloaderListener
     */
    public void registerDownloadListener(ISingleDownloaderListener downloaderListener) {

        synchronized (mDownloadListenerLock) {
            // release sets the map to null, so registering after a release starts a fresh map.
            if (mDownloadListeners == null) {
                mDownloadListeners = new HashMap<>();
            }
            // Keying by toString() means registering the same object twice replaces its entry.
            // With the default Object.toString, the key is the class name plus the hash code.
            mDownloadListeners.put(downloaderListener.toString(), downloaderListener);
        }
    }

    /**
     * 移除一个下载任务的回调接口
     *
     * @param classType
     */
    public void unregisterDownloadListener(String classType) {

        synchronized (mDownloadListenerLock) {

            if (mDownloadListeners != null) {
                // Removal uses the string key from registration. An unknown key leaves the map
                // unchanged.
                mDownloadListeners.remove(classType);
            }
        }
    }

    public void sendDownloadingListener() {
    }

    /**
     * 发送下载失败监听消息
     */
    private void sendDownloadFaileListener(String errorMsg) {

        synchronized (mDownloadListenerLock) {

            if (mDownloadListeners != null) {
                Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                // Every failure reported through this path uses error code -1; the cause is
                // carried only in errorMsg.
                for (ISingleDownloaderListener listener : values)
                    listener.onFailure(-1, errorMsg);
            }
        }
    }

    /**
     * 发送下载完成的监听消息
     */
    private void sendDownloadCompletedListener() {

        synchronized (mDownloadListenerLock) {

            if (mDownloadListeners != null) {
                Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                for (ISingleDownloaderListener listener : values)
                    listener.onSuccess();
            }
        }
    }

    /**
     * 添加下载item
     *
     * @param item
     */
    public synchronized void addDownloadItem(SingleDownloadItem item) {

        if (mDownloadItems == null) {
            mDownloadItems = new ArrayList<>();
        }
        mDownloadItems.add(item);
    }

    /**
     * 开始下载
     */
    public synchronized void start(boolean isEnd) {
        mIsEnd = isEnd;
        if (mDownloadItems != null && mDownloadItems.size() > 0) {
            // Only the first item's guid is used, and the path is kept once set, so later starts
            // reuse it. For example, guid "g1" gives APP_ROOT_PATH +
            // "g1/dataPreview/downloadTemp.json".
            String guid = mDownloadItems.get(0).getGuid();

            if (TextUtils.isEmpty(mJsonFilePath)) {
                mJsonFilePath = MXRConstant.APP_ROOT_PATH + guid
                        + File.separator + "dataPreview" + File.separator
                        + "downloadTemp.json";
            }

            // The JSON file is created only when it is absent, so offsets saved by an earlier run
            // survive and the downloads can resume.
            if (!FileOperator.isFileExist(mJsonFilePath)) {
                SingleDownloadJsonCtrl.getInstance().createJSONFile(mJsonFilePath, guid);
            }

            // Each start makes a new task and a new thread. The task receives the live
            // mDownloadItems list, not a copy.
            mDownloadTask = new DownloadTask(mDownloadItems);
            mThread = new Thread(mDownloadTask);
            mThread.start();

        }

    }

    /**
     * 停止下载
     */
    public synchronized void stop() {

        // Stopping only sets the task's flags, which the byte loops check before their next read.
        // The thread is not interrupted or joined.
        if (mDownloadTask != null) {
            mDownloadTask.stop();
            mDownloadTask = null;
        }

        mThread = null;
    }


    /**
     * 释放该下载器的所有资源
     */
    public synchronized void release() {

        /** 停止正在下载的任务 **/
        stop();

        // Items are cleared under mDataProcessLock, the same lock the run takes for its final
        // state write.
        synchronized (mDataProcessLock) {

            if (mDownloadItems != null) {
                mDownloadItems.clear();
                mDownloadItems = null;
            }
        }

        /** 清除所有的下载回调接口 **/
        synchronized (mDownloadListenerLock) {
            if (mDownloadListeners != null) {
                mDownloadListeners.clear();
                mDownloadListeners = null;
            }

            // Pending messages are removed and the handler is dropped. After that, run skips its
            // error posts because it checks mHandler for null.
            if (mHandler != null) {
                /** 避免内存泄漏 **/
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    /**
     * 保存下载进度信息到本地
     *
     * @param item 下载资料
     */

    public void saveProgressData2Local(SingleDownloadItem item) {
        synchronized (mDataProcessLock) {
            SingleDownloadJsonCtrl.getInstance().saveProgressData(mJsonFilePath, item);
        }
    }

    /**
     * 从本地获取下载信息
     */

    public long getProgressDataFromLocal(String guid, String downloadURL) {
        // The offset stored for this guid and URL is the point from which the download methods
        // resume writing.
        synchronized (mDataProcessLock) {
            return SingleDownloadJsonCtrl.getInstance().getProgressData(mJsonFilePath, guid, downloadURL);
        }
    }

    /**
     * 保存下载状态到本地
     *
     * @param downloadSatate
     */
    public void saveDownloadState(String guid, int downloadSatate) {
        synchronized (mDataProcessLock) {
            SingleDownloadJsonCtrl.getInstance().saveDownloadState(mJsonFilePath, guid, downloadSatate);
        }
    }

    /**
     * 读取下载状态
     *
     * @return
     */
    public int getDownloadState(String guid) {
        synchronized (mDataProcessLock) {
            // Unlike the other JSON accessors, this method builds the path itself, so the state
            // can be read before start is called.
            if (TextUtils.isEmpty(mJsonFilePath)) {
                mJsonFilePath = MXRConstant.APP_ROOT_PATH + guid
                        + File.separator + "dataPreview" + File.separator
                        + "downloadTemp.json";
            }
            return SingleDownloadJsonCtrl.getInstance().getDownloadState(mJsonFilePath, guid);
        }
    }

    public void clearProgress() {

        // start does not reset the total, so without this call a second batch counts on top of the
        // first.
        mCurProgress = 0;
    }

    /**
     * mCurProgress is the sum of the bytes counted for all items, including resumed offsets. The
     * method is synchronized on this downloader because pool threads add to it concurrently.
     */
    private synchronized void addProgress(long delta) {
        mCurProgress += delta;
    }

    /**
     * 通过网络获取下载文件的大小<br>
     * 网络访问异常时返回-1，服务器返回错误码时返回-2
     * */
    private long getFileSizeFromServer(String downloadURL) {

        URL url = null;
        HttpURLConnection urlCon = null;
        // The value stays -1 when the URL is malformed or the connection fails, because the catch
        // blocks only log.
        long size = -1;
        try {
            url = new URL(MethodUtil.getInstance().encode(downloadURL));
            urlCon = (HttpURLConnection) url.openConnection();
            // getContentLength gives -1 when the header is absent or above int range. A response
            // code of 400 or more replaces the value with -2.
            size = urlCon.getContentLength();

            int responseCode = urlCon.getResponseCode();
            if (responseCode >= 400) {
                //出错
                size = -2;
            }
        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }

        return size;
    }

    /**
     * Runs one batch. Its fixed pool has one thread per item, so all items download at once, and
     * mIsDownloading and mIsClosed are the flags that stop flips to end the byte loops.
     */
    private class DownloadTask implements Runnable {

        private ExecutorService mDownloadPool = null;
        private List<SingleDownloadItem> mItems = null;
        private boolean mIsDownloading = false;
        private boolean mIsClosed = false;

        public DownloadTask(List<SingleDownloadItem> items) {

            mItems = items;
            // The pool is sized from the outer list, which start passes in as items. start builds
            // a task only when that list is non-empty; a pool of size zero would throw
            // IllegalArgumentException.
            mDownloadPool = Executors.newFixedThreadPool(mDownloadItems.size());
        }

        /**
         * Downloads one item and turns the outcome into a ThreadPoolFeedback. On success the
         * item's URL is stored as guid; on a caught exception an error code is set instead.
         */
        private class SubDownloadThread implements Callable<ThreadPoolFeedback> {

            private SingleDownloadItem mDownloadItem = null;

            public SubDownloadThread(SingleDownloadItem item) {

                mDownloadItem = item;
            }

            @Override
            public ThreadPoolFeedback call() throws Exception {

                ThreadPoolFeedback threadPoolFeedback = new ThreadPoolFeedback();

                try {

                    if (mDownloadItem.isOss()) {
                        // downloadOss reports OSS client and service errors by setting the code on
                        // threadPoolFeedback itself rather than throwing.
                        downloadOss(mDownloadItem, threadPoolFeedback);
                    } else {
                        download(mDownloadItem);
                    }
                    threadPoolFeedback.setGuid(mDownloadItem.getUrl());

                } catch (SocketTimeoutException e) {

                    // SocketTimeoutException and MalformedURLException are subclasses of
                    // IOException, so they are caught first to get their own codes. Any other
                    // IOException is reported as EXCEPTION_DISK_FULL, and an MXRException from a
                    // failed unzip gets -5.
                    threadPoolFeedback.setErrorCode(MXRHandler.EXCEPTION_NETWORK);
                    e.printStackTrace();
                } catch (MalformedURLException e) {

                    threadPoolFeedback.setErrorCode(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
                    e.printStackTrace();
                } catch (IOException e) {

                    threadPoolFeedback.setErrorCode(MXRHandler.EXCEPTION_DISK_FULL);
                    e.printStackTrace();
                } catch (MXRException e) {

                    //解压失败
                    threadPoolFeedback.setErrorCode(-5);
                    e.printStackTrace();
                }

                return threadPoolFeedback;
            }

        }

        @Override
        public void run() {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The pool is null after an earlier run shut it down, so running the same task a
            // second time ends here with a failure callback.
            if (mItems == null || mItems.size() == 0 || mDownloadPool == null) {
                sendDownloadFaileListener("mItems == null || mItems.size() == 0 || mDownloadPool == null");
                return;
            }
            mIsDownloading = true;
            List<Future<ThreadPoolFeedback>> itemFutureList = null;
            itemFutureList = new ArrayList<Future<ThreadPoolFeedback>>();

            // Iterates the outer mDownloadItems field, which is the same list object that was
            // passed in as mItems.
            for (SingleDownloadItem item : mDownloadItems) {
                SubDownloadThread subDownloadThread = new SubDownloadThread(item);
                Future<ThreadPoolFeedback> future = mDownloadPool.submit(subDownloadThread);
                itemFutureList.add(future);
            }

            boolean hasDownloadException = false;
            // Futures are awaited in submission order. Only the first error found posts a Handler
            // message, because hasDownloadException gates each post.
            for (Future<ThreadPoolFeedback> future : itemFutureList) {

                try {

                    ThreadPoolFeedback threadPoolFeedback = future.get();
                    if (threadPoolFeedback != null && threadPoolFeedback.getErrorCode() != 0) {

                        // Example for codes 0, -1, -2: the 0 result skips the switch, -1 posts
                        // EXCEPTION_NETWORK and sets the flag, and -2 then reaches continue
                        // without posting.
                        switch (threadPoolFeedback.getErrorCode()) {

                            case MXRHandler.EXCEPTION_NETWORK:
                                if (mHandler != null && !hasDownloadException) {
                                    mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_NETWORK);
                                }
                                break;
                            case MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION:
                                // continue moves on to the next future and skips the flag
                                // assignment below.
                                if (mHandler == null || hasDownloadException) {
                                    continue;
                                }
                                mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
                                break;
                            case MXRHandler.EXCEPTION_DISK_FULL:
                                if (mHandler != null && !hasDownloadException) {
                                    mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DISK_FULL);
                                }
                                break;

                            // -5 is the code call() sets when unzipping fails. It is reported with
                            // the generic download-exception message.
                            case -5:
                                //解压失败
                                if (mHandler != null && !hasDownloadException) {
                                    mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
                                }
                                break;
                            default:
                                //未知错误码不计为下载异常
                                continue;
                        }

                        // Reached by each handled code except a -2 that hit continue. The batch
                        // therefore counts as failed even when no message was posted, because an
                        // earlier error already posted one.
                        hasDownloadException = true;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    // An interrupted wait marks the batch as failed without posting a message.
                    hasDownloadException = true;
                } catch (ExecutionException e) {

                    // ExecutionException means call() threw something it does not catch, such as a
                    // runtime exception.
                    e.printStackTrace();
                    if (mHandler != null && !hasDownloadException) {
                        mHandler.sendEmptyMessage(MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION);
                    }

                    hasDownloadException = true;
                }
            }

            if (mDownloadPool != null) {
                // Releases the pool threads once the results are collected. Nulling the field
                // makes a rerun of this task fail at the guard above.
                mDownloadPool.shutdownNow();
                mDownloadPool = null;
            }

            //下载成功
            if (!hasDownloadException && mIsDownloading) {
                /** 下载完成后，发送完成回调*/
                sendDownloadCompletedListener();
                // saveDownloadState takes mDataProcessLock again, which works because Java
                // monitors are reentrant. Holding the lock here keeps release from clearing the
                // list between the size check and get(0).
                synchronized (mDataProcessLock) {
                    if (mIsEnd) {
                        if (mDownloadItems != null && mDownloadItems.size() > 0) {
                            String guid = mDownloadItems.get(0).getGuid();
                            saveDownloadState(guid, 3);
                        }
                    }
                }
                MXRDebug.print("single download completed");
            } else {
                // A run counts as failed when any item failed or when stop cleared mIsDownloading.
                // This direct onFailure comes in addition to any Handler message posted above for
                // the first item error.
                sendDownloadFaileListener("mIsDownloading:" + mIsDownloading + " hasDownloadException:" + hasDownloadException);
                synchronized (mDataProcessLock) {
                    if (mIsEnd) {
                        if (mDownloadItems != null && mDownloadItems.size() > 0) {
                            String guid = mDownloadItems.get(0).getGuid();
                            saveDownloadState(guid, -1);
                        }
                    }
                }
                MXRDebug.print("single download failed");
            }

            // Both flags are reset at the end of the run, including after a stop.
            mIsDownloading = false;
            mIsClosed = false;
        }

        /**
         * Setting mIsClosed ends the byte loops and skips later listener calls. Clearing
         * mIsDownloading also makes run report failure and keeps items from being marked with
         * state 3.
         */
        public void stop() {

            mIsClosed = true;
            mIsDownloading = false;
        }

        /**
         * 下载文件列表里面的一个文件
         *
         * @param item
         * @throws SocketTimeoutException
         * @throws MalformedURLException
         */
        private void download(SingleDownloadItem item) throws IOException,
                MXRException {
            // Returns without an error when the task is stopped, so the item's future yields a
            // feedback with only the guid set.
            if (item == null || mIsClosed || !mIsDownloading) {
                return;
            }

            long fileSize = 0;
            long progress = getProgressDataFromLocal(item.getGuid(), item.getUrl());
            long currentTime = System.currentTimeMillis();
            HttpURLConnection conn = null;
            BufferedInputStream bufferedIn = null;
            RandomAccessFile outputStream = null;

            URL url = null;
            try {
                String downloadURL = item.getUrl();
                if (!TextUtils.isEmpty(item.getCreateTime())) {
                    // Appends a date string derived from the item's creation time. The same
                    // modified URL is used for the size request.
                    downloadURL = downloadURL + ARUtil.getInstance().getDateString(item.getCreateTime());
                }
                url = new URL(MethodUtil.getInstance().encode(downloadURL));
                Log.e("download: ", MethodUtil.getInstance().encode(downloadURL));
                conn = (HttpURLConnection) url.openConnection();

                // identity asks the server not to compress the body, so the bytes read match the
                // length used to size the local file.
                conn.setRequestProperty("Accept-Encoding", "identity");
                // The size comes from a separate connection to the same URL. A -2 becomes an
                // IOException, which call() reports as EXCEPTION_DISK_FULL, and a -1 falls back to
                // the item's recorded size.
                fileSize = getFileSizeFromServer(downloadURL);
                if (fileSize == -2) {
                    throw new IOException("server returned an error code");
                }
                if (fileSize == -1) {
                    //获取失败时使用item中记录的大小
                    fileSize = item.getSize();
                }

                //下载过了这个文件的一部分
                if (progress != 0 && progress < fileSize) {
                    // The file is partly downloaded, so the bytes already saved count toward the
                    // batch total before resuming. Example: with fileSize 1000 and a saved
                    // progress of 400, this adds 400, seeks to 400, requests bytes=400- and writes
                    // the remaining 600 bytes.
                    addProgress(progress);

                    if (!mIsClosed) {
                        synchronized (mDownloadListenerLock) {
                            Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                            for (ISingleDownloaderListener listener : values)
                                if (listener != null) {
                                    listener.onDownloading(mCurProgress);
                                }
                        }
                    }
                } else if (progress >= fileSize) {

                    //文件在之前已经下载过了
                    addProgress(fileSize);

                    // The saved record covers the whole file, so fileSize is counted and the item
                    // is skipped. This branch also takes progress 0 with fileSize 0, while
                    // progress 0 with a positive size falls through to a full download.
                    if (!mIsClosed) {
                        synchronized (mDownloadListenerLock) {
                            Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                            for (ISingleDownloaderListener listener : values) {
                                if (listener != null) {
                                    listener.onDownloading(mCurProgress);
                                }
                            }
                        }
                    }

                    //当前文件下载过了，到下一个文件
                    return;
                }


                /**
                 * 初始化RandomAccessFile，以便可以局部写
                 * */
                outputStream = new RandomAccessFile(item.getDisPath(), "rw");
                // setLength preallocates the whole file and seek moves to the resume offset, so a
                // resumed download writes only the missing tail.
                outputStream.setLength(fileSize);
                outputStream.seek(progress);

                // With progress 0 the value is "bytes=0-", which requests the whole file.
                String startValue = "bytes=" + progress + "-";

                conn.setReadTimeout(TIME_OUT);
                conn.setConnectTimeout(TIME_OUT);
                conn.setRequestProperty("Keep-Alive", "300");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("RANGE", startValue);
                conn.connect();
                bufferedIn = new BufferedInputStream(conn.getInputStream());

                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;

                // The flags are checked before each read, so a stop ends the loop after at most
                // one more buffer, and progress stays at the bytes actually written.
                while (!mIsClosed && mIsDownloading
                        && (count = bufferedIn.read(buffer)) > 0) {

                    outputStream.write(buffer, 0, count);
                    progress += count;
                    addProgress(count);

                    // Progress is pushed to listeners and copied into the item about once per
                    // second. It is saved to the JSON file only after the loop or in the exception
                    // handlers.
                    if ((System.currentTimeMillis() - currentTime) > 1000 * 1) {
                        /**
                         * 每秒钟更新一次下载进度
                         * */
                        currentTime = System.currentTimeMillis();
                        item.setProgressData(progress);

                        if (!mIsClosed) {
                            synchronized (mDownloadListenerLock) {
                                Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                                for (ISingleDownloaderListener listener : values)
                                    if (listener != null) {
                                        listener.onDownloading(mCurProgress);
                                    }
                            }
                        }
                    }
                }

                item.setProgressData(progress);
                item.setSize(fileSize);

                // A stopped download keeps its state but still saves its offset, so the next run
                // resumes from it.
                if (!mIsClosed && mIsDownloading) {
                    item.setDownloadState(3);
                }
                saveProgressData2Local(item);

                if (!mIsClosed) {
                    synchronized (mDownloadListenerLock) {
                        Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                        for (ISingleDownloaderListener listener : values)
                            if (listener != null) {
                                listener.onDownloading(mCurProgress);
                                MXRDebug.print("onDownLoading---finish");
                            }
                    }
                }

                outputStream.close();
                outputStream = null;
                bufferedIn.close();
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (SocketTimeoutException e) {

                // Saving before rethrowing keeps the offset reached so far. It uses the item's
                // progress copy, which can lag the real offset by up to one second of reading.
                saveProgressData2Local(item);
                throw e;
            } catch (MalformedURLException e) {

                saveProgressData2Local(item);
                throw e;
            } catch (IOException e) {

                saveProgressData2Local(item);
                throw e;
            } finally {
                // 判断下载后的文件是否是zip，是的话需要解压
                if (progress != 0 && (progress == fileSize)) {
                    File file = new File(item.getDisPath());
                    if (item.getDisPath().endsWith("zip") && file.exists()) {
                        // The target is the path up to and including the last '/'. For example,
                        // "/x/y/a.zip" extracts into "/x/y/".
                        boolean unZipResult = FileOperator.unzip(file, item.getDisPath().substring(0, item.getDisPath().lastIndexOf('/') + 1));
                        file.delete();
                        if (!unZipResult) {
                            MXRDebug.printError("error unzip failed");
                            MXRDebug.printError("error downloadURL:" + item.getUrl());
                            // An exception thrown from finally replaces any exception the try
                            // block was propagating. call() maps it to -5.
                            throw new MXRException("UnZip File Error!");
                        } else {
                            MXRDebug.print("unzip completed");
                        }
                    }
                }

                // Close errors are only logged, so they do not replace the download's result.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                        outputStream = null;
                    }
                    if (bufferedIn != null) {
                        bufferedIn.close();
                        bufferedIn = null;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    MXRDebug.printError("stream close failed");
                }
            }
        }

        /**
         * Follows the same flow as download, but reads the object through the OSS SDK's
         * synchronous getObject, and the size comes from the response rather than from a separate
         * request.
         */
        private void downloadOss(SingleDownloadItem item, ThreadPoolFeedback
            threadPoolFeedback) throws IOException,
                MXRException {
            if (item == null || mIsClosed || !mIsDownloading) {
                return;
            }

            BucketModel bm = item.getBucketModel();
            OSS oss = item.getOss();

            long progress = getProgressDataFromLocal(item.getGuid(), item.getUrl());
            long currentTime = System.currentTimeMillis();
            long fileSize = 0;
            InputStream in = null;
            RandomAccessFile outputStream = null;

            FileOperator.newFile(item.getDisPath());

            try {
                GetObjectRequest get = new GetObjectRequest(bm.getBucketName(), item.getObjKey());
                if (progress > 0) {
                    // Only the part after the saved offset is requested.
                    get.setRange(new Range(progress, Range.INFINITE));
                }
                // 设置下载进度回调。
                get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                    // The callback is empty because progress is counted in the read loop below.
                    @Override
                    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                    }
                });

                // 同步下载方法。
                GetObjectResult getResult = oss.getObject(get);
                // The saved offset plus the returned length becomes fileSize, which the zip check
                // in finally compares against progress.
                fileSize = progress + getResult.getContentLength();

                /**
                 * 初始化RandomAccessFile，以便可以局部写
                 * */
                outputStream = new RandomAccessFile(item.getDisPath(), "rw");
                // Preallocates the full length and writes from the saved offset, as download does.
                outputStream.setLength(fileSize);
                outputStream.seek(progress);
                // 获取文件输入流。
                in = getResult.getObjectContent();
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;

                // Reads until the stream signals its end with -1, while the HTTP loop in download
                // stops on any count of 0 or less.
                while (!mIsClosed && mIsDownloading
                        && (count = in.read(buffer)) != -1) {

                    outputStream.write(buffer, 0, count);
                    progress += count;
                    addProgress(count);

                    if ((System.currentTimeMillis() - currentTime) > 1000 * 1) {
                        /**
                         * 每秒钟更新一次下载进度
                         * */
                        currentTime = System.currentTimeMillis();
                        item.setProgressData(progress);

                        if (!mIsClosed) {
                            synchronized (mDownloadListenerLock) {
                                Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                                for (ISingleDownloaderListener listener : values)
                                    if (listener != null) {
                                        listener.onDownloading(mCurProgress);
                                    }
                            }
                        }
                    }
                }

                item.setProgressData(progress);
                item.setSize(fileSize);

                if (!mIsClosed && mIsDownloading) {
                    item.setDownloadState(3);
                }
                saveProgressData2Local(item);

                if (!mIsClosed) {
                    synchronized (mDownloadListenerLock) {
                        Collection<ISingleDownloaderListener> values = mDownloadListeners.values();
                        for (ISingleDownloaderListener listener : values)
                            if (listener != null) {
                                listener.onDownloading(mCurProgress);
                                MXRDebug.print("onDownLoading---finish");
                            }
                    }
                }

                outputStream.close();
                if (in != null) {
                    outputStream = null;
                    in.close();
                }
            } catch (SocketTimeoutException e) {

                saveProgressData2Local(item);
                throw e;
            } catch (MalformedURLException e) {

                saveProgressData2Local(item);
                throw e;
            } catch (IOException e) {

                saveProgressData2Local(item);
                throw e;
            } catch (ClientException clientException) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
                saveProgressData2Local(item);
                // Client and service errors are returned through the feedback rather than thrown,
                // after which call() also sets the guid. Both kinds are reported as
                // EXCEPTION_DISK_FULL.
                threadPoolFeedback.setErrorCode(MXRHandler.EXCEPTION_DISK_FULL);
            } catch (ServiceException serviceException) {
                // 服务异常。
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
                saveProgressData2Local(item);
                threadPoolFeedback.setErrorCode(MXRHandler.EXCEPTION_DISK_FULL);
            } finally {
                // 判断下载后的文件是否是zip，是的话需要解压
                if (progress != 0 && (progress == fileSize)) {
                    File file = new File(item.getDisPath());
                    if (item.getDisPath().endsWith("zip") && file.exists()) {
                        boolean unZipResult = FileOperator.unzip(file, item.getDisPath().substring(0, item.getDisPath().lastIndexOf('/') + 1));
                        file.delete();
                        if (!unZipResult) {
                            MXRDebug.printError("error unzip failed");
                            MXRDebug.printError("error downloadURL:" + item.getUrl());
                            throw new MXRException("UnZip File Error!");
                        } else {
                            MXRDebug.print("unzip completed");
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                        outputStream = null;
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    MXRDebug.printError("stream close failed");
                }
            }
        }
    }


}
