/*
 * Downloads one resource object from an OSS bucket into a local file, resuming from a byte offset
 * saved in a database, then unpacks it if it is a zip archive. A thread pool runs call(), which
 * loops over download() and retries while the shared download state says the task is still active,
 * mapping each failure kind to a negative error code in the returned ThreadPoolFeedback.
 * download() streams the object into a RandomAccessFile, caches and saves progress through
 * DownloadHelper, and posts progress messages to a handler chosen by the flow type. After a good
 * download, unZip() extracts the archive beside it and deletes it. The AbsDownloadFlow.State
 * passed in is read throughout, so pause or delete requests take effect mid-stream.
 */
package com.syviria.dreambook.util.alioss;

import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRException;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.downloader.AbsDownloadFlow;
import com.syviria.dreambook.util.downloader.DownloadFlow;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.downloader.MXRHandler;
import com.syviria.dreambook.util.downloader.MxrLoadPageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.Callable;

import net.lingala.zip4j.exception.ZipException;

public class OssDownloadThread implements Callable {

    private final int TIME_OUT = 30 * 1000;
    /**
     * Size of each read from the object stream; each loop pass writes at most this many bytes.
     */
    private final int BUFFER_SIZE = 1024 * 8;

    private OSS oss;
    private String bucketName;
    private String objectKey;
    private String endPoint;

    private AbsDownloadFlow mDownloadFlow;
    private LoadInfor mLoadInfor;
    private AbsDownloadFlow.State mState;
    private MXRHandler mHandler;

    // beans
    private String mDownloadURL = null;
    private String mSavePath = null;
    private String mGuid = null;
    private ResFile mResFile = null;

    private String mLoadinfoGuid = null;
    /**
     * Shared by the incomplete-download path and the MXRException path in call(); starting at 3
     * allows up to four attempts in total across both.
     */
    private int mRetryCount = 3;

    /**
     * True when the flow is a DownloadFlow; it picks the handler here and decides whether progress
     * messages carry the LoadInfor or the ResFile.
     */
    private boolean mIsBookDownload = true;

    public OssDownloadThread(AbsDownloadFlow download, AbsDownloadFlow.State state, String downloadUrl,
                             String savePath, String guid, ResFile mResFile, String bucketName, String objectKey, String endPoint, OSS oss) {
        this.mDownloadFlow = download;
        this.mState = state;
        this.mDownloadURL = downloadUrl;
        this.mSavePath = savePath;
        this.mGuid = guid;
        this.mResFile = mResFile;

        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.endPoint = endPoint;
        this.oss = oss;

        // Book flows report through the download manager's handler, every other flow through the
        // page manager's handler.
        if (download instanceof DownloadFlow) {
            mIsBookDownload = true;
            this.mHandler = MXRDownloadManager.getInstance(null).getHandler();
        } else {
            mIsBookDownload = false;
            this.mHandler = MxrLoadPageManager.getInstance().getHandler();
        }
    }

    /*main function*/

    @Override
    public ThreadPoolFeedback call() throws Exception {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ThreadPoolFeedback tpf = new ThreadPoolFeedback();
        // The load info is captured once per call; its book GUID is the key for all progress
        // caching during the retries.
        mLoadInfor = mDownloadFlow.getCurrentLoadinfo();
        // Without current load info there is no key for progress, so the task ends at once with -6
        // and no download.
        if (null == mLoadInfor) {
            tpf.setErrorCode(-6);
            return tpf;
        }
        mLoadinfoGuid = mLoadInfor.getBookGUID();
        boolean reload = false;
        do {
            try {
                if (download(mDownloadURL, mSavePath, mGuid, mResFile)) {
                    reload = false;

                    unZip(mDownloadURL, mSavePath, mGuid);
                    tpf.setGuid(mGuid);
                } else {
                    // not completed downloading, retry
                    if (!mState.hasDownloading() || mState.isPaused()) {
                        // A stopped or paused task is not an error: the loop ends and only the
                        // GUID is reported.
                        reload = false;
                        tpf.setGuid(mGuid);
                    } else {
                        // Before a retry the cached progress for this URL is rolled back, so bytes
                        // counted by the failed attempt are not counted twice. Once retries run
                        // out, the GUID is reported with no error code, as on success.
                        reload = true;
                        if (mRetryCount > 0) {
                            mRetryCount--;
                            //重试的时候回退缓存中的进度
                            DownloadHelper.getInstance().rollBackProgress(mLoadinfoGuid, mDownloadURL);
                        } else {
                            reload = false;
                            tpf.setGuid(mGuid);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // Error codes set in this loop: -1 timeout, -2 bad URL, -3 other I/O, -4 disk
                // full, -5 MXRException with no retry, -6 anything else.
                reload = false;
                tpf.setErrorCode(-1);
                e.printStackTrace();
            } catch (MalformedURLException e) {
                reload = false;
                tpf.setErrorCode(-2);
                e.printStackTrace();
            } catch (IOException e) {
                reload = false;
                e.printStackTrace();
                String msg = e.getMessage();
                // Lowercasing with Locale.US keeps the match independent of the device locale.
                if (!TextUtils.isEmpty(msg) && msg.toLowerCase(Locale.US).contains("no space left")) {
                    tpf.setErrorCode(-4);
                } else {
                    tpf.setErrorCode(-3);
                }
            } catch (MXRException e) {
                // DEFAULT_ERROR never retries. Other codes, such as DOWNLOAD_PAUSE or UNZIP_ERROR,
                // retry while the count lasts. After a pause the next attempt returns false and
                // the loop ends through the paused branch.
                if (e.getCode() == MXRException.DEFAULT_ERROR || mRetryCount <= 0) {
                    reload = false;
                    tpf.setErrorCode(-5);
                    e.printStackTrace();
                } else {
                    reload = true;
                    mRetryCount--;
                }
            } catch (Exception e) {
                reload = false;
                tpf.setErrorCode(-6);
                e.printStackTrace();
            }
        } while (reload);
        return tpf;
    }

    /*download functions*/

    private boolean download(String downloadUrl, String savePath, String guid, ResFile resFile)
            throws Exception {

        // Expected checksum, compared case-insensitively with the file's MD5 at the end.
        String md5 = resFile.getMd5().toLowerCase();
        if (!mState.hasDownloading()) {
            return false;
        }
        LoadInfor mlf = mDownloadFlow.getCurrentLoadinfo();
        // && binds tighter than ||, so a pause aborts here only when this resource's GUID matches
        // the current book's GUID; missing load info always aborts.
        if (null == mlf || mState.isPaused() && guid.equals(mlf.getBookGUID())) {
            return false;
        }
        Log.d("start_download_url - " + Thread.currentThread().getId(), downloadUrl);
        // Offset reached by an earlier attempt. A negative value, as when nothing was saved,
        // restarts from byte 0.
        long progress = DownloadHelper.getInstance().getSavedProgressDataFromDB(downloadUrl);
        if (progress < 0) {
            progress = 0;
        }
        long startTime = System.currentTimeMillis();
        // Bytes written since the last cache flush, so each cacheProgressData call gets a delta
        // rather than a running total.
        int cacheTotal = 0;
        FileOperator.newFile(savePath);

        RandomAccessFile randomAccessFile = null;
        InputStream downloadStream = null;

        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // Resume with a range request from the saved offset to the end. With progress 4096 the
        // server returns only the bytes after it.
        if (progress > 0) {
            get.setRange(new Range(progress, Range.INFINITE));
        }

        // 设置进度回调

        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest getObjectRequest, long currentSize, long totalSize) {



            }
        });

        long contentLength = 0;
        try {
            GetObjectResult getResult = oss.getObject(get);
            downloadStream = getResult.getObjectContent();

            // 获取文件大小
            contentLength = progress + getResult.getContentLength();
            // contentLength is offset plus remaining bytes, e.g. 4096 + 10000 = 14096. The file is
            // sized to that and the write position moved to the offset, so the kept prefix stays
            // intact.
            randomAccessFile = new RandomAccessFile(savePath, "rw");
            randomAccessFile.setLength(contentLength);
            randomAccessFile.seek(progress);

            byte[] buffer = new byte[BUFFER_SIZE];
            int offset = -1;
            while ((offset = downloadStream.read(buffer)) != -1) {
                // The state is checked after every chunk, so a pause or delete stops the transfer
                // within one buffer.
                if (mState.hasDownloading() && !mState.isPaused()) {
                    randomAccessFile.write(buffer, 0, offset);
                    progress += offset;
                    cacheTotal += offset;
                    long currentTime = System.currentTimeMillis();
                    // Progress is flushed and reported at most about once a second, not on every
                    // chunk.
                    if (currentTime - startTime > 1000) {
                        startTime = System.currentTimeMillis();

                        DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheTotal,
                                false);
                        cacheTotal = 0;
                        // A book whose part number is 2 still has its bytes cached but sends no
                        // handler message.
                        if (mIsBookDownload && mLoadInfor.getPartNum() == 2) {
                            continue;
                        }
                        if (null != mHandler) {
                            Message msg = new Message();
                            msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
                            if (mIsBookDownload) {
                                msg.obj = mLoadInfor;
                            } else {
                                // Percentage of the whole file, e.g. 7048 of 14096 bytes gives 50.
                                resFile.setProgress((((float) progress / (float) contentLength)) * 100);
                                msg.obj = resFile;
                            }
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    Log.d("DownloadBook_subTask", mLoadInfor.getBookName() + " | "
                            + mState.hasDownloading()
                            + " | " + mState.isPaused());
                    // On delete nothing is saved. Otherwise the unflushed delta and the offset
                    // reached are stored, so the next attempt resumes with a range request.
                    if (!mState.isDoDel()) {
                        DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheTotal, false);
                        DownloadHelper.getInstance().saveProgressDataToDB(downloadUrl, progress, mLoadinfoGuid);
                    }
                    // Caught in call() as an MXRException with a non-default code.
                    throw new MXRException(MXRException.DOWNLOAD_PAUSE,
                            "download pause");
                }
            }

        } catch (ClientException e) {
            e.printStackTrace();
            Log.d("DownloadBook_subTask", mLoadInfor.getBookName() + " | " + mResFile.getUrl() + " | " + e.getMessage());
            // When a delete was requested the exception is not rethrown; control goes on to the
            // checks after the finally block.
            if (!mState.isDoDel()) {
                DownloadHelper.getInstance().saveProgressDataToDB(downloadUrl, progress, mLoadinfoGuid);
                // Saves the offset reached and pauses the flow for this GUID before rethrowing to
                // call().
                mDownloadFlow.pauseDownload(guid, 2);
                throw e;
            }
        } catch (ServiceException e) {
            // 服务异常
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            Log.d("DownloadBook_subTask", mLoadInfor.getBookName() + " | " + mResFile.getUrl() + " | " + e.getMessage());
            if (!mState.isDoDel()) {
                DownloadHelper.getInstance().saveProgressDataToDB(downloadUrl, progress, mLoadinfoGuid);
                mDownloadFlow.pauseDownload(guid, 2);
                throw e;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DownloadBook_subTask",
                    mLoadInfor.getBookName() + " | " + mResFile.getUrl() + " | " + e.getMessage());
            if (!mState.isDoDel()) {
                DownloadHelper.getInstance().saveProgressDataToDB(downloadUrl, progress, mLoadinfoGuid);
                mDownloadFlow.pauseDownload(guid, 2);
                throw e;
            }
        } finally {
            // Closing in finally releases the file and stream on normal end, pause and error
            // alike.
            try {
                if (null != randomAccessFile) {
                    randomAccessFile.close();
                    randomAccessFile = null;
                }
                if (null != downloadStream) {
                    downloadStream.close();
                    downloadStream = null;
                }
            } catch (IOException e) {
                MXRDebug.printError("stream close failed");
            }
        }

        // Final flush after the stream ends: the last partial delta is cached and the end offset
        // stored.
        if (!mState.isDoDel()) {
            DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheTotal, false);
            DownloadHelper.getInstance().saveProgressDataToDB(downloadUrl, progress, mLoadinfoGuid);
            MXRDebug.print("DownloadRes load over");
        }
        // check md5 to ensure data
        if (TextUtils.isEmpty(md5)) {
            return progress == contentLength;
        }
        String cacheFileMd5 = FileOperator.getFileMD5(new File(savePath));
        // If the file's MD5 cannot be computed, the download counts as incomplete.
        return cacheFileMd5 != null && md5.equalsIgnoreCase(cacheFileMd5);
    }

    /**
     * The resource with this GUID is extracted with GBK entry-name encoding; all others use the
     * default unzip.
     */
    private final static String YANXIU_001_GUID = "3DD279BF405D4DFB98FC800547645067";

    public void unZip(String downloadUrl, String savePath, String guid) throws MXRException {
        File zipFile = new File(savePath);
        // Only existing paths ending in "zip" are extracted; anything else returns without error
        // and counts as done.
        if (!savePath.endsWith("zip") || !zipFile.exists()) {
            return;
        }
        boolean isUnzip = true;
        if (guid.equals(YANXIU_001_GUID)) {
            try {
                // The target directory is savePath up to and including its last '/', e.g.
                // "/a/b/c.zip" extracts into "/a/b/".
                FileOperator.unzip(savePath, savePath.substring(0, savePath.lastIndexOf('/') + 1),
                        "GBK");
            } catch (ZipException e) {
                e.printStackTrace();
                isUnzip = false;
            }
        } else {
            isUnzip = FileOperator.unzip(zipFile, savePath.substring(0,
                    savePath.lastIndexOf('/') + 1));
        }
        // The archive is deleted whether or not extraction succeeded.
        zipFile.delete();
        if (!isUnzip) {
            // A failed extraction rolls back cached progress and throws, so call() may retry while
            // retries remain.
            DownloadHelper.getInstance().rollBackProgress(mLoadinfoGuid, downloadUrl);
            // throw an exception
            throw new MXRException(MXRException.UNZIP_ERROR, "UnZip File Error!");

        } else if (mResFile != null && ResFile.PUBLISHER_COMMON.equals(mResFile.getPublisher())) {
            // Resources from the common publisher also get their config entry saved after a good
            // extraction.
            new MXRFileListManager().saveCommonConfigFile(mResFile);
        }
        // Non-book resources get a final 100% message after extraction; book flows get none from
        // here.
        if (null != mHandler && !mIsBookDownload) {
            Message msg = new Message();
            msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
            mResFile.setProgress(100);
            msg.obj = mResFile;
            mHandler.sendMessage(msg);
        }
    }
}
