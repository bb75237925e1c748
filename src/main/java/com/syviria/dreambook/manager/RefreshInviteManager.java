/*
 * Posts to the invite endpoint and, on any successful Volley response, refreshes the user's
 * collection list and download logs. The response content is only printed; the follow-up calls run
 * whatever it holds. Network errors are ignored.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;

import org.json.JSONObject;

public class RefreshInviteManager {

    private Context context;
    private static final String TAG = "RefreshInviteManager";

    public RefreshInviteManager(Context context) {
        this.context = context;
    }

    public void refresh() {
        Log.d(TAG, "refresh: " + URLS.GET_INVITE);

        // No request body is supplied here; the other requests override getBody to send encrypted
        // parameters.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.GET_INVITE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MXRDebug.print("refresh: " + response.toString());
                new CollectionManager(context).getCollectList();
                // Looks up the logged-in user and that user's stored device id, as
                // PurchaseLogsManager.updateDownLoadLogs(Context) does.
                int loginUserID = MXRDBManager.getInstance(context).getLoginUserID();
                String deviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(loginUserID));
                // isClear true gives the download-log fetch a full retry budget; no callback is
                // passed.
                PurchaseLogsManager.getInstance().updateDownLoadLogs(deviceId, loginUserID + "", true, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

}
