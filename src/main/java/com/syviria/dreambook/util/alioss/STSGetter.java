/*
 * Supplies temporary OSS credentials to the Alibaba OSS SDK by fetching them from the app's token
 * endpoint. getFederationToken sends a Volley GET that carries the host. It then blocks the
 * calling thread on a private lock until the success or the error listener sets a shared done
 * flag. The success listener decrypts the response's Body field, reads four credential fields from
 * it and stores the resulting token in a field, which the waiting thread then returns.
 */
package com.syviria.dreambook.util.alioss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class STSGetter extends OSSFederationCredentialProvider {


    // 您的STS服务的API Url。

    private String stsServer = URLS.GET_ALI_OSS_TOKEN;
    private String host  = "";
    /**
     * Written by the success listener and read after the wait. It is not reset between calls.
     */
    private OSSFederationToken myToken = null;
    public STSGetter(String host) {
        this.stsServer = URLS.GET_ALI_OSS_TOKEN;
        this.host = host.replaceAll("http://","");
    }

    @Override
    public OSSFederationToken getFederationToken() {


        final Object syncObject = new Object();
        // A one-element array so the anonymous listeners can set the flag. It is read and written
        // only inside synchronized(syncObject).
        final boolean[] done = new boolean[1];
        Response.Listener listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Error responses must still set done and notify, or the waiting thread would
                // block forever.
                if(ResponseHelper.isErrorResponse(response)){
                    synchronized (syncObject) {
                        done[0] = true;
                        syncObject.notifyAll();
                    }
                    return ;
                }
                String body = response.optString("Body");
                String decryptedBody = Cryption.decryption(body);
                try {
                    JSONObject tokenJson = new JSONObject(decryptedBody);
                    try {
                        String accessKeyId = tokenJson.getString("accessKeyId");
                        String accessKeySecret = tokenJson.getString("accessKeySecret");
                        String securityToken = tokenJson.getString("securityToken");
                        String expiration = tokenJson.getString("expiration");
                       myToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    } catch (JSONException e) {
                        Log.e("GetSTSTokenFail", e.toString());
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after a successful parse and after a JSON failure alike, so the waiter
                // always wakes.
                synchronized (syncObject) {
                    done[0] = true;
                    syncObject.notifyAll();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    done[0] = true;
                    syncObject.notifyAll();
                }
            }
        };
        // Because done is checked under the lock before waiting, a callback that fires before the
        // wait begins is not lost.
        final MxrRequest request = new MxrRequest(Request.Method.GET, stsServer+"?host=" + host, null, listener, errorListener);
        VolleyManager.getInstance().addRequest(request);
        /**
         * 一直等待，直到请求回调返回
         */
        synchronized(syncObject) {
            try
            {
                // Looping on the flag guards against spurious wakeups. This wait must not run on
                // the thread that delivers the listener callbacks, since it would block the very
                // callback that ends it.
                while (!done[0]) {
                    syncObject.wait();
                }
            }
            catch (InterruptedException e)
            {

                e.printStackTrace();
                // Keeps the interrupt and returns no token, not a stale one.
                Thread.currentThread().interrupt();
                return null;

            }
        }

        // After an error response, a failed request or a parse failure, this is whatever myToken
        // already held: null on the first call, otherwise the last token parsed successfully.
        return myToken;
    }

}
