/*
 * Uploads a book's listed files and its config.json to Qiniu storage one after another, then posts
 * a completion request to the app server. Each asynchronous call, the Qiniu put and the Volley
 * request, is turned into a blocking one. The callback stores the outcome in mUploadResult and
 * releases a zero-permit semaphore that the calling thread acquires, so uploadFolder must run off
 * the main thread. getBookSize fills mFileLists and mFileLen, which uploadFolder and the progress
 * figures depend on. Upload tokens are signed on the device with HMAC-SHA1, and cancellation polls
 * the shared exit flag.
 */
package com.syviria.dreambook.util.upload;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.DIYBookInfo;
import com.syviria.dreambook.model.UploadInfo;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class QNUpload {

  private final String AccessKey = URLS.QNUPLOAD_ACCESSKEY;
  private final String SecretKey = URLS.QNUPLOAD_SECRETKEY;
  private static final String MAC_NAME = "HmacSHA1";
  private static final String ENCODING = "UTF-8";
  private UploadInfo mUploadInfo;
  private AtomicBoolean mExit;
  private UploadManager mUploadManager;
  /**
   * Starts with zero permits, so each acquire blocks until exactly one callback releases it.
   */
  private Semaphore mSemaphore;
  private AtomicBoolean mUploadResult;
  private List<DIYBookInfo.FileList> mFileLists;
  private File mConfigFile;
  /**
   * Total bytes for the book from getBookSize; mCurrentLen adds up the bytes of files that have
   * finished uploading.
   */
  private int mFileLen;
  private int mCurrentLen;

  public QNUpload(UploadInfo info, AtomicBoolean exit) {
    mSemaphore = new Semaphore(0);
    mFileLen = 0;
    mCurrentLen = 0;
    mUploadInfo = info;
    mExit = exit;
    mUploadResult = new AtomicBoolean(false);

    final String tempPath = mUploadInfo.getPath() + "_temp";
    // The storage host is the authority of URLS.SERVER, and HTTPS is used only when that URL's
    // scheme is https.
    Configuration.Builder config = new Configuration.Builder()
        .zone(new FixedZone(new String[]{Uri.parse(URLS.SERVER).getAuthority()})).useHttps("https".equals(Uri.parse(URLS.SERVER).getScheme()));

    try {
      // The recorder stores resume state under the temp path. The key generator joins the key with
      // the reversed absolute path, so one key for two different files keeps separate records. If
      // the recorder cannot be created, the upload manager is built without it and uploads cannot
      // resume.
      FileRecorder fileRecorder = new FileRecorder(tempPath);
      KeyGenerator keyGen = new KeyGenerator() {
        @Override
        public String gen(String key, File file) {
          return key + "_._" + (new StringBuffer(file.getAbsolutePath())).reverse();
        }
      };
      mUploadManager = new UploadManager(config.recorder(fileRecorder, keyGen).build());
    } catch (IOException e) {
      e.printStackTrace();
      mUploadManager = new UploadManager(config.build());
    }

  }

  /**
   * Builds a policy JSON with a deadline and a scope of bucket:key, then URL-safe Base64-encodes
   * it. The encoded policy is signed with HMAC-SHA1 under SecretKey, and the result is joined as
   * AccessKey:signature:policy. Returns null if any step throws.
   */
  private String getToken(String bookGUID) {
    try {
      // put file deadline
      long dateLine = 3029414400l;

      JSONObject policy = new JSONObject();
      policy.put("deadline", dateLine);
      policy.put("scope", "user-diy-books-upload" + ":" + bookGUID);
      String encodePolicy = UrlSafeBase64.encodeToString(policy.toString().getBytes());
      String encodedSign = UrlSafeBase64.encodeToString(HmacSHA1Encrypt(encodePolicy, SecretKey));
      String token = AccessKey + ":" + encodedSign + ":" + encodePolicy;
      return token;
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Encodes both key and text as UTF-8 and returns the raw HMAC-SHA1 bytes, 20 of them, which the
   * caller Base64-encodes.
   */
  private byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
    byte[] data = encryptKey.getBytes(ENCODING);
    // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
    SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
    // 生成一个指定 Mac 算法 的 Mac 对象
    Mac mac = Mac.getInstance(MAC_NAME);
    // 用给定密钥初始化 Mac 对象
    mac.init(secretKey);

    byte[] text = encryptText.getBytes(ENCODING);
    // 完成 Mac 操作
    return mac.doFinal(text);
  }

  /**
   * Adds each listed file size, then the config file length, then a 0.1% margin. Example: files of
   * 3000 and 6000 bytes plus a 1000-byte config give 10000, and 10000/1000 adds 10, for 10010. It
   * adds to mFileLen without resetting it, and uploadFolder calls it only when the total is still
   * non-positive or the list is null.
   */
  public int getBookSize() {
    String bookGUID = mUploadInfo.getBookGUID();
    final String configPath = MXRConstant.APP_ROOT_PATH + bookGUID + File.separator + "config.json";
    final DIYBookInfo bookInfo = JSONBuild.getInstance().getDIYBookInfo(configPath);
    mFileLists = bookInfo.getFileList();
    mConfigFile = new File(configPath);
    for (DIYBookInfo.FileList fileList : mFileLists) {
      mFileLen += fileList.getFileSize();
    }

    mFileLen += mConfigFile.length();
    mFileLen += mFileLen / 1000;

    return mFileLen;
  }

  /**
   * Uploads in list order and stops at the first failed file; the config goes last, then the
   * server is told the upload is done.
   */
  public boolean uploadFolder(String path) {
    if (mFileLen <= 0 || mFileLists == null) {
      getBookSize();
    }

    String bookGUID = mUploadInfo.getBookGUID();

    for (DIYBookInfo.FileList fileList : mFileLists) {
      // The list's file name is appended directly to both the temp folder path and the GUID key.
      final String filePath = path + fileList.getFileName();
      boolean result = uploadFile(new File(filePath), bookGUID + fileList.getFileName());

      if (!result) {
        return false;
      }
    }
    boolean result =
        uploadFile(mConfigFile, bookGUID + File.separator + "config.json");
    if (!result) {
      return false;
    }
    return qnUploadDone();
  }

  /**
   * Empty files count as success without a request. Otherwise it blocks until the completion
   * callback, which adds the file's length to mCurrentLen only on success. An interrupt, such as
   * the one sent by shutdownNow, restores the thread's interrupt flag and returns false.
   */
  private boolean uploadFile(File file, String fileKey) {
    String uploadToken = getToken(fileKey);
    final int len = (int) file.length();
    if (len == 0) {
      return true;
    }

    mUploadManager.put(file, fileKey, uploadToken, new UpCompletionHandler() {
      @Override
      public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
          mCurrentLen += len;
          mUploadResult.set(true);
        } else {
          mUploadResult.set(false);
        }

        mSemaphore.release();
      }
    }, new UploadOptions(null, null, false, new UpProgressHandler() {
      @Override
      public void progress(String key, double percent) {
        // Reports finished bytes plus this file's share. Example: mCurrentLen 4000, len 2000 and
        // percent 0.5 report 5000 of mFileLen.
        notifyProgress(mUploadInfo.getBookGUID(), mCurrentLen + (int) (len * percent), mFileLen);
      }
    }, new UpCancellationSignal() {
      @Override
      public boolean isCancelled() {
        // Qiniu polls this, so setting the shared flag cancels the put in progress.
        return mExit.get();
      }
    }));

    try {
      mSemaphore.acquire();
    } catch (InterruptedException e1) {
      e1.printStackTrace();
      Thread.currentThread().interrupt();
      return false;
    }

    return mUploadResult.get();
  }

  /**
   * Sends the finishing POST and blocks on the same semaphore until either listener releases it.
   * An error response or a network error both give false.
   */
  private boolean qnUploadDone() {
    final MxrRequest uploadDoneRequest =
        new MxrRequest(Request.Method.POST, URLS.QINIU_UPLOAD_FINISH, null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                  mUploadResult.set(false);
                } else {
                  mUploadResult.set(true);
                }

                mSemaphore.release();
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                mUploadResult.set(false);

                mSemaphore.release();
              }
            }) {
          @Override
          public byte[] getBody() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("bookGUID", mUploadInfo.getBookGUID());
            params.put("bookSource", mUploadInfo.getDiySource());
            // sourceContent is sent as a JSON string that wraps the stored value under groupCode.
            params.put("sourceContent",
                String.format("{\"groupCode\":\"%s\"}", mUploadInfo.getSourceContent()));

            return encryptionBody(params);
          }
        };

    // A five-minute timeout with no retries, so one failed attempt marks the whole upload as
    // failed.
    uploadDoneRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, 1.0f));

    VolleyManager.getInstance().addRequest(uploadDoneRequest);

    try {
      mSemaphore.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
      return false;
    }

    return mUploadResult.get();
  }

  /**
   * When the cached progress is ahead of the new value and the new value is under 95%, it reports
   * the cached value plus 0.1% of the total instead, so the bar moves forward rather than back
   * after a restart. Example: cached 5000, current 1000, total 10000 gives a ratio of 0.1, so it
   * reports 5010. The result is cached, saved to the database and posted to the manager, and it
   * counts as done only when it equals the total.
   */
  private void notifyProgress(String guid, long currentBytes, long contentLength) {
    long cacheProgress = DownloadHelper.getInstance().getCachedProgressData(guid);
    if (cacheProgress > currentBytes && (float) currentBytes / contentLength < 0.95) {
      cacheProgress += contentLength / 1000;
      currentBytes = cacheProgress;
    }
    DownloadHelper.getInstance().cacheProgressData(guid, currentBytes, true);
    DownloadHelper.getInstance().saveProgressDataToDB(URLS.UPLOAD_FILE, currentBytes, guid);
    MxrUploadManger.getInstance().onRequestProgress(guid, currentBytes, contentLength,
        currentBytes == contentLength);
  }
}
