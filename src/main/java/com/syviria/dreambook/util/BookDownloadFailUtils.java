/*
 * Reports a failed book download to the server's download-error log endpoint with a POST.
 * postDownloadFail gathers the login user id, device id and app UUID, and samples the current
 * network type into locals and the two static fields. It then queues an MxrRequest whose
 * overridden getBody builds the parameter map from those captured values and the DownloadFail. The
 * listeners ignore the reply's content and notify no caller; they only release the waiting thread
 * when sync is true.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.DownloadFail;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class BookDownloadFailUtils {
    /**
     * These fields are static and shared by all calls and hold the state seen by the latest call.
     * Each request sends the values it sampled itself.
     */
    public static boolean reachable = true;
    public static String networkReachabilityStatus = "";

    /**
     * 提交书籍下载失败信息
     */
    public static void postDownloadFail(final DownloadFail downloadFail, final Context context, final boolean sync) {
        // A per-call lock and a one-element flag array, so the anonymous listeners can set
        // completion for this call alone.
        final Object mSyncObject = new Object();
        final boolean[] done = new boolean[1];

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Both branches act alike: an error response and a normal one each just release a
                // synchronous waiter.
                if (ResponseHelper.isErrorResponse(response)) {
                    if (sync) {
                        synchronized (mSyncObject) {
                            done[0] = true;
                            mSyncObject.notifyAll();
                        }
                    }
                    return;
                } else if (sync) {
                    synchronized (mSyncObject) {
                        done[0] = true;
                        mSyncObject.notifyAll();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (sync) {
                    synchronized (mSyncObject) {
                        done[0] = true;
                        mSyncObject.notifyAll();
                    }
                }
            }
        };

        // The device id is looked up by this user id converted to a string, so the user id must be
        // read first.
        final int userId = MXRDBManager.getInstance(context).getLoginUserID();
        final String deviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(userId));
        final String deviceUUID = ((MainApplication) MainApplication.getApplication()).getUUID();

        // Network state is sampled here into locals that getBody sends, so a later call cannot
        // change what this request sends.
        String netStatus = "";
        boolean netReachable = true;
        // No NetworkInfo gives unreachable with an empty status, Wi-Fi gives "wifi" and mobile
        // gives "mobile". Any other network type stays reachable with an empty status.
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(context);
        if (networkInfo == null) {
            netReachable = false;
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netStatus = "wifi";
                netReachable = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netStatus = "mobile";
                netReachable = true;
            }
        }
        // The statics are updated for other readers, while the final copies below are what this
        // request captures and sends.
        networkReachabilityStatus = netStatus;
        reachable = netReachable;
        final String sentStatus = netStatus;
        final boolean sentReachable = netReachable;

        // The platform API level is sent as a number, e.g. 28, under osVersion.
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        MxrRequest request = new MxrRequest(Request.Method.POST, com.syviria.dreambook.constant.URLS.SERVER + "/core/log/v1/addDownloadErrorLog", null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                // getBody runs when Volley sends the request, so it reads only the captured finals
                // and calls the DownloadFail getters at that time.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("errorType", 0);
                params.put("channel", "production");
                params.put("deviceId", deviceId);
                params.put("userID", userId);
                params.put("deviceUnique", deviceUUID);
                params.put("deviceType", "android");
                params.put("appVersion", MXRConstant.CURRENT_VERSION);
                params.put("osVersion", currentapiVersion);
                params.put("networkReachabilityStatus", sentStatus);
                params.put("reachable", sentReachable);
                params.put("bookGuid", downloadFail.getBookGuid());
                params.put("fileUrl", downloadFail.getFileUrl());
                params.put("errorMessage", downloadFail.getErrorMessage());
                // The map is serialized by the noEncryptionBody helper that this anonymous
                // subclass inherits through MxrRequest.
                return noEncryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);
        if (sync) {
            synchronized (mSyncObject) {
                try {
                    // Looping on the flag handles a reply that arrives before wait() and spurious
                    // wakeups; an interruption ends the wait early.
                    while (!done[0]) {
                        mSyncObject.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
