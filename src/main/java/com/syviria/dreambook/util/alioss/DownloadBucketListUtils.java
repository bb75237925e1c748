/*
 * Sends a GET for the OSS bucket list through the shared Volley queue and reports back through the
 * DownloadBucketList callback. A successful response has its "Body" field decrypted before it is
 * handed over. With sync set, the calling thread blocks on a private lock until either listener
 * marks the request done. Each listener path invokes at most one callback and then releases the
 * waiter.
 */
package com.syviria.dreambook.util.alioss;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONObject;

/**
 * 获取阿里oss的Bucket列表
 */
public class DownloadBucketListUtils {

    /**
     * Exactly one of these methods runs per request. Success receives the decrypted body text, and
     * failure receives either the network error or a VolleyError wrapping the server's error JSON.
     */
    public interface DownloadBucketList {
        void onBucketSuccess(String response);

        void onBucketFailed(VolleyError errorResponse);
    }

    /**
     * 获取阿里oss的Bucket列表
     * @param downloadBucketList 结果回调，可为null
     * @param sync 为true时阻塞当前线程直到请求结束
     */
    public static void getDownloadBucketList(final DownloadBucketList downloadBucketList, boolean sync) {
        // The lock and flag are created per call, so concurrent synchronous callers never wake
        // each other.
        final Object mSyncObject = new Object();
        // This is a one-element array because the anonymous listeners can only capture effectively
        // final locals, yet must set the flag. The flag also covers a response that arrives before
        // wait begins.
        final boolean[] mDone = new boolean[] { false };
        Response.Listener listener = new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonResult) {
                // On an error response onBucketFailed is invoked and a synchronous caller is
                // woken.
                if (ResponseHelper.isErrorResponse(jsonResult)) {
                    if(downloadBucketList!=null) {
                        downloadBucketList.onBucketFailed(new VolleyError(jsonResult.toString()));
                    }
                    if (sync) {
                        synchronized (mSyncObject) {
                            mDone[0] = true;
                            mSyncObject.notifyAll();
                        }
                    }
                    return;
                }
                // Only the "Body" field is decrypted. A missing key gives optString's empty
                // string.
                String decryString= Cryption.decryption(jsonResult.optString("Body"));
                if(downloadBucketList!=null) {
                    downloadBucketList.onBucketSuccess(decryString);
                }
                if (sync) {
                    synchronized (mSyncObject) {
                        mDone[0] = true;
                        mSyncObject.notifyAll();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(downloadBucketList!=null) {
                    downloadBucketList.onBucketFailed(volleyError);
                }
                if (sync) {
                    synchronized (mSyncObject) {
                        mDone[0] = true;
                        mSyncObject.notifyAll();
                    }
                }
            }
        };
        // The request carries no body, and results arrive only through the two listeners above.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_ALI_OSS_BUCKET_LIST, null, listener, errorListener);
        VolleyManager.getInstance().addRequest(request);
        // 同步模式下等待回调唤醒
        if (sync) {
            synchronized (mSyncObject) {
                try {
                    // Looping on the flag guards against spurious wakeups. An interrupt ends the
                    // wait early, and the method then returns even though no callback may have run
                    // yet.
                    while (!mDone[0]) {
                        mSyncObject.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
