/*
 * Uploads the login user's age when a broadcast arrives, the network is available and the
 * "upload_age" preference is still true. The age is read from the database before the request is
 * built and is sent in an encrypted POST body. The preference is cleared only when the response
 * header's ErrCode parses to 0, so an error response or a network failure leaves it set for the
 * next broadcast.
 */
package com.syviria.dreammoments.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Read before the request is built and captured as final, so that getBody can use it when
        // the request is sent.
        final String age = MXRDBManager.getInstance(context).getLoginAge();
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(context);
        if (PreferenceKit.getBoolean(context, "upload_age") && networkInfo != null && networkInfo.isAvailable()) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response)) {
                        return;
                    }
                    String headerStr = response.optString("Header");
                    try {
                        JSONObject headerObj = new JSONObject(headerStr);
                        // ErrCode is stored as a string inside the "Header" JSON. Clearing the
                        // flag here is what stops later uploads, since the error listener only
                        // logs.
                        if (Integer.parseInt((headerObj.getString("ErrCode"))) == 0) {
                            PreferenceKit.putBoolean(context, "upload_age", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                }
            }) {
                @Override
                public byte[] getBody() {
                    String newAge = age;
                    HashMap<String, Object> params = new HashMap<>();
                    // Any age string containing "15+" is sent as "16", so "15+" becomes "16".
                    // Other values are sent unchanged.
                    if (age.contains("15+")) {
                        newAge = "16";
                    }
                    params.put("age", newAge);
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        }
    }
}
