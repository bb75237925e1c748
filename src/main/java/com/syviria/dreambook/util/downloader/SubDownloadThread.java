/*
 * Downloads one resource file for a download flow, resuming from a byte offset saved in the
 * database, and unzips it when it is an archive. A thread pool runs call(), which reads the flow's
 * current load info, then loops over download() and unZip() with up to three retries. download()
 * sends a ranged HTTP request, writes into a preallocated RandomAccessFile and checks the pause
 * and delete flags on the shared State between reads. Progress goes to the helper's cache about
 * once a second and to the manager's handler as SEND_DOWNLOAD_PROGRESS messages. Failures come
 * back as negative error codes on the ThreadPoolFeedback.
 */
package com.syviria.dreambook.util.downloader;

import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ThreadPoolFeedback;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRException;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import net.lingala.zip4j.exception.ZipException;

/**
 * Each instance handles one URL and save path, and its call() result reports this file's outcome
 * to the pool.
 */
public class SubDownloadThread implements Callable<ThreadPoolFeedback> {
    
    private AbsDownloadFlow       mDownloadFlow;
    private AbsDownloadFlow.State mState;
    private LoadInfor       mLoadInfor;
    /**
     * Thirty seconds, used for both the connect timeout and the read timeout.
     */
    private final int       TIME_OUT    = 30 * 1000;
    private int             BUFFER_SIZE = 4096;
    private String          mDownloadURL     = null;
    private String          mSavePath        = null;
    private String          mGuid            = null;
    private ResFile         mResFile         = null;
    private MXRHandler      mHandler;
    private String          mLoadinfoGuid    = null;
    /**
     * One budget shared by both retry paths in call(): a false result from download() and a
     * retryable MXRException.
     */
    private int             mRetryCount      = 3;
    private boolean         mIsBookDownload  = true;
    private boolean         isHttpsDownload  = true;
    
    public SubDownloadThread(AbsDownloadFlow downloadFlow, AbsDownloadFlow.State state, String url, String filePath,
                             String guid, ResFile resFile, final boolean isHttpsDownload) {
        this.mDownloadFlow = downloadFlow;
        this.mState = state;
        // 传入的 isHttpsDownload 会被覆盖，始终按 http 方式下载
        this.isHttpsDownload = isHttpsDownload;
        this.isHttpsDownload = false;
        if (this.isHttpsDownload) {
            if (url.contains("http://")) {
                mDownloadURL = url.replace("http://", "https://");
            } else {
                mDownloadURL = url;
            }
        } else {
            // On the plain-http path the read buffer grows from 4 KB to 8 KB per read.
            BUFFER_SIZE = 8 * 1024;
            mDownloadURL = url;
        }
        
        this.mSavePath = filePath;
        this.mGuid = guid;
        this.mResFile = resFile;
        // The flow type decides both the handler and what progress messages carry: book flows send
        // the whole LoadInfor, others send the ResFile with a percentage set.
        mIsBookDownload = downloadFlow instanceof DownloadFlow;
        if (mIsBookDownload) {
            mHandler = MXRDownloadManager.getInstance(null).getHandler();
        } else {
            mHandler = MxrLoadPageManager.getInstance().getHandler();
        }
        
    }
    
    @Override
    public ThreadPoolFeedback call() throws Exception {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ThreadPoolFeedback result = new ThreadPoolFeedback();
        result.setGuid(mGuid);
        result.setUrl(mDownloadURL);
        // mLoadInfor is set only here, and download() uses it for logging and progress messages,
        // so download() must run through call().
        mLoadInfor = mDownloadFlow.getCurrentLoadinfo();
        if (null == mLoadInfor) {
            result.setErrorCode(-6);
            return result;
        }
        mLoadinfoGuid = mLoadInfor.getBookGUID();
        // Each pass makes one attempt; the loop repeats only when canRepeat is set, and any other
        // outcome breaks out with the error code set so far.
        while (true) {
            boolean canRepeat = false;
            try {
                boolean hasDown = download(mDownloadURL, mSavePath, mGuid, mResFile);
                if (hasDown) {
                    unZip(mDownloadURL, mSavePath, mGuid);
                } else {
                    // A false result counts as retryable only while the flow is still downloading
                    // and not paused; rolling back the progress first keeps the retry from
                    // counting the same bytes twice.
                    if (mState.hasDownloading() && !mState.isPaused()) {
                        if (mRetryCount > 0) {
                            canRepeat = true;
                            mRetryCount--;
                            DownloadHelper.getInstance().rollBackProgress(mLoadinfoGuid, mDownloadURL);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                result.setErrorCode(-1);
                e.printStackTrace();
            } catch (MalformedURLException e) {
                result.setErrorCode(-2);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                String errMsg = e.getMessage();
                // A full disk is detected from the exception text and reported as -4 rather than
                // the generic -3.
                if (!TextUtils.isEmpty(errMsg) && errMsg.toLowerCase(Locale.US).contains("no space left")) {
                    result.setErrorCode(-4);
                } else {
                    result.setError(Log.getStackTraceString(e));
                    result.setErrorCode(-3);
                }
            } catch (MXRException e) {
                // An MXRException ends the loop with -5 when its code is -1 or no retries remain;
                // otherwise it uses up one retry, including unzip errors thrown by unZip().
                if (e.getCode() == -1 || mRetryCount <= 0) {
                    result.setErrorCode(-5);
                    result.setError(e.getMessage());
                    e.printStackTrace();
                    break;
                } else {
                    mRetryCount--;
                    canRepeat = true;
                }
            } catch (Exception e) {
                result.setErrorCode(-6);
                e.printStackTrace();
            }
            
            if (canRepeat) {
            } else {
                break;
            }
        }
        return result;
    }
    
    @SuppressWarnings("resource")
    private boolean download(String url, String filePath, String guid, ResFile resFile) throws Exception {
        boolean result = false;
        // Empty after trimming to lower case means no checksum is available, and the final check
        // falls back to comparing byte counts.
        String md5 = resFile.getMd5().toLowerCase();
        if (!mState.hasDownloading()) {
            return result;
        }
        
        LoadInfor loadInfor = mDownloadFlow.getCurrentLoadinfo();
        // A pause only stops this file when the guid matches the book guid of the current load
        // info.
        if (null == loadInfor || (mState.isPaused() && guid.equals(loadInfor.getBookGUID()))) {
            return result;
        }
        Log.d("start_download_url - " + Thread.currentThread().getId(), url);
        // The saved value is the absolute byte offset reached so far for this URL; a negative
        // value means nothing is saved and becomes 0.
        long nStartPos = DownloadHelper.getInstance().getSavedProgressDataFromDB(url);
        if (nStartPos < 0) {
            nStartPos = 0;
        }
        MXRDebug.print("DownloadRes-guid:" + guid + " url:" + url);
        MXRDebug.print("DownloadRes-nStartPos:" + nStartPos);
        RandomAccessFile oSavedFile = null;
        long nEndPos = 0;
        HttpURLConnection testConnection = null;
        BufferedInputStream bis = null;
        long lastTime = System.currentTimeMillis();
        try {
            testConnection = (HttpURLConnection) new URL(MethodUtil.getInstance().encode(url)).openConnection();
            // When the server size is negative the size recorded on the ResFile is used instead;
            // the branches below then sort out the cases that are still negative.
            nEndPos = DownloadHelper.getInstance().getFileSizeFromServer(url);
            if (nEndPos < 0) {
                nEndPos = resFile.getSize();
            }
            // Example: saved offset 1024 and size 4096 resumes the transfer; offset 5000 and size
            // 4096 falls through to return false, so call() rolls back and retries.
            if (nEndPos >= 0 && nStartPos <= nEndPos) {
                // An offset equal to the size means the bytes are already all on disk.
                if (nStartPos == nEndPos) {
                    if (FileOperator.isZipFile(filePath)) {
                        // Drops the four-character ".zip" suffix to get the extraction folder,
                        // e.g. "/x/book.zip" becomes "/x/book".
                        String unZipMulu = filePath.substring(0, (filePath.length() - 4));
                        File unzipFile = new File(unZipMulu);
                        if (unzipFile.exists()) {
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
                                if (mIsBookDownload) {
                                    msg.obj = mLoadInfor;
                                } else {
                                    float progress = (float) nStartPos / (float) nEndPos;
                                    resFile.setProgress(progress * 100);
                                    msg.obj = resFile;
                                }
                                mHandler.sendMessage(msg);
                            }
                            // Returning true sends call() on to unZip(), which acts only if the
                            // archive file still exists.
                            return true;
                        } else {
                            // 解压目录不存在，从头重新下载
                            nStartPos = 0;
                        }
                    } else {
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
                            if (mIsBookDownload) {
                                msg.obj = mLoadInfor;
                            } else {
                                float progress = (float) nStartPos / (float) nEndPos;
                                resFile.setProgress(progress * 100);
                                msg.obj = resFile;
                            }
                            mHandler.sendMessage(msg);
                        }
                        return true;
                    }
                }
                // Reached both for a partial file and for a complete archive whose extraction
                // folder is gone, since that case set the offset back to 0.
                FileOperator.newFile(filePath);
                oSavedFile = new RandomAccessFile(filePath, "rw");
                
                // Setting the length to the full size before seeking lets the remaining bytes be
                // written at their final positions.
                oSavedFile.setLength(nEndPos);
                oSavedFile.seek(nStartPos);
                // An open-ended range asks the server for everything from the resume offset, e.g.
                // "bytes=1024-".
                String range = "bytes=" + nStartPos + "-";
                if (isHttpsDownload) {
                    testConnection.setRequestMethod("GET");
                    testConnection.setRequestProperty("Accept-Encoding", "identity");
                }
                testConnection.setReadTimeout(TIME_OUT);
                
                testConnection.setConnectTimeout(TIME_OUT);
                testConnection.setRequestProperty("Keep-Alive", "300");
                testConnection.setRequestProperty("Connection", "Keep-Alive");
                testConnection.setRequestProperty("RANGE", range);
                testConnection.connect();
                bis = new BufferedInputStream(testConnection.getInputStream());
                int nRead = 0, cacheSize = 0;
                byte[] buf = new byte[BUFFER_SIZE];
                
                // Ends at end of stream; the offset bound is checked only after each read.
                while ((((nRead = bis.read(buf)) >= 0) && (nStartPos <= nEndPos))) {
                    // Unreported bytes are flushed before the pause exception unless the task is
                    // being deleted, so a later resume continues from the right offset.
                    if (!mState.hasDownloading() || mState.isPaused()) {
                        Log.d("DownloadBook_subTask", mLoadInfor.getBookName() + " | " + mState.hasDownloading()
                                + " | " + mState.isPaused());
                        if (!mState.isDoDel()) {
                            DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheSize, false);
                        }
                        throw new MXRException(MXRException.DOWNLOAD_PAUSE, "download pause");
                    }
                    
                    oSavedFile.write(buf, 0, nRead);
                    nStartPos += nRead;    // 已经下载的字节数
                    // cacheSize holds only the bytes written since the last flush to the progress
                    // cache, and is reset to 0 after each flush.
                    cacheSize += nRead;    // 累加尚未缓存的字节数
                    
                    long currentTime = System.currentTimeMillis();
                    // 每秒更新一次缓存进度和界面
                    if ((currentTime - lastTime) > 1000) {
                        lastTime = currentTime;
                        DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheSize, false);
                        cacheSize = 0;
                        // For book downloads with part number 2, the cache is still updated but no
                        // handler message is sent.
                        if (mIsBookDownload && mLoadInfor.getPartNum() == 2) {
                            continue;
                        }
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
                            if (mIsBookDownload) {
                                msg.obj = mLoadInfor;
                            } else {
                                // Example: 512 of 2048 bytes gives 0.25, stored as a progress of
                                // 25.
                                float progress = (float) nStartPos / (float) nEndPos;
                                resFile.setProgress(progress * 100);
                                msg.obj = resFile;
                            }
                            mHandler.sendMessage(msg);
                        }
                    }
                }
                
                if (!mState.isDoDel()) {
                    DownloadHelper.getInstance().cacheProgressData(mLoadinfoGuid, cacheSize, false);
                    // Stores the final absolute offset against the URL, which is what the next
                    // call reads as its resume point.
                    DownloadHelper.getInstance().saveProgressDataToDB(url, nStartPos, mLoadinfoGuid);
                    MXRDebug.print("DownloadRes load over");
                }
            } else if (nEndPos >= 0) {
                return false;
            } else if (nEndPos == -1) {
                throw new MXRException("MalformedURLException");
            } else if (nEndPos < -1) {
                throw new MXRException("http wrong code " + nEndPos);
            } else {
                throw new MXRException("Access to the file size error");
            }
        } catch (Exception e) {
            Log.d("DownloadBook_subTask", mLoadInfor.getBookName() + " | " + mResFile.getUrl() + " | "
                    + e.getMessage());
            // Unless the task is being deleted, progress is saved, the flow is paused and the
            // exception goes up to call(); during a delete it is dropped and the checksum step
            // below still runs.
            if (!mState.isDoDel()) {
                DownloadHelper.getInstance().saveProgressDataToDB(url, nStartPos, mLoadinfoGuid);
                mDownloadFlow.pauseDownload(guid, 2);
                throw e;
            }
        } finally {
            // Close failures are only logged so they cannot replace the result or an exception
            // already in flight.
            try {
                if (oSavedFile != null) {
                    oSavedFile.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (testConnection != null) {
                    testConnection.disconnect();
                }
            } catch (IOException e) {
                MXRDebug.printError("stream close failed");
            }
            
        }
        
        String fileMd5 = FileOperator.getFileMD5(new File(filePath));
        // Without an expected MD5 the download counts as good only when the offset reached equals
        // the expected size; otherwise the file's MD5, lower-cased, must match.
        if (TextUtils.isEmpty(md5)) {
            result = (nStartPos == nEndPos);
        } else {
            result = fileMd5 != null && md5.equals(fileMd5.toLowerCase(Locale.US));
        }
        
        return result;
    }
    
    /**
     * Only paths ending in "zip" that still exist on disk are processed; any other path returns
     * without doing anything.
     */
    public void unZip(String url, String savePath, String guid) throws MXRException {
        File zipFile = new File(savePath);
        if (savePath.endsWith("zip") && zipFile.exists()) {
            boolean hasUnZip = false;
            // This one guid is extracted with the GBK charset, and a ZipException here leaves
            // hasUnZip false rather than being thrown.
            if (guid.equals("3DD279BF405D4DFB98FC800547645067")) {
                try {
                    // Entries are extracted into the archive's parent directory, e.g. "/a/b/c.zip"
                    // goes into "/a/b/".
                    FileOperator.unzip(savePath, savePath.substring(0, savePath.lastIndexOf('/') + 1), "GBK");
                    hasUnZip = true;
                } catch (ZipException ze) {
                    ze.printStackTrace();
                }
            } else {
                hasUnZip = FileOperator.unzip(zipFile, savePath.substring(0, savePath.lastIndexOf('/') + 1));
            }
            
            // The archive is deleted whether or not extraction worked; on failure the progress is
            // also rolled back, so a retry has to fetch the whole file again.
            zipFile.delete();
            if (!hasUnZip) {
                DownloadHelper.getInstance().rollBackProgress(mLoadinfoGuid, url);
                throw new MXRException(MXRException.UNZIP_ERROR, "UnZip File Error!");
            }
            
            // Resources from the common publisher also have their config file saved once
            // extraction succeeds.
            if (mResFile != null && ResFile.PUBLISHER_COMMON.equals(mResFile.getPublisher())) {
                MXRFileListManager manager = new MXRFileListManager();
                manager.saveCommonConfigFile(mResFile);
            }
            
            if (mHandler != null) {
                // Only non-book downloads get a final 100 percent message here; book flows report
                // through their LoadInfor during download().
                if (!mIsBookDownload) {
                    Message msg = new Message();
                    msg.what = MXRHandler.SEND_DOWNLOAD_PROGRESS;
                    mResFile.setProgress(100);
                    msg.obj = mResFile;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
