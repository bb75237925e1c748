/*
 * Builds Volley JSON requests whose headers come from RequestHelper each time they are read, and
 * turns request bodies into bytes, either as plain JSON or as encrypted Base64. Every constructor
 * sets a retry policy with zero retries, so a timeout fails the request at once. Only the
 * constructor that takes isFromChangeUser sets that flag, and getHeaders reads it to choose which
 * RequestHelper header builder to call. The static timeOutError helper lets error listeners treat
 * a timeout or a lost connection in one shared way, by showing a toast.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syviria.dreambook.R;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class MxrRequest extends JsonObjectRequest {

    /**
     * Default socket timeout in milliseconds, 10 seconds, used by every constructor except the one
     * that takes an explicit timeOut.
     */
    private final int TIME_OUT = 10000;

    //是否是登录后跳转所请求(登录前和登录后userId不同)
    private boolean isFromChangeUser = false;

    /**
     * @param timeOut
     */
    public MxrRequest(int timeOut, int method, String url,
                      JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // In Volley's DefaultRetryPolicy the arguments are timeout, retry count and backoff
        // multiplier, so 0 retries means one attempt and then the error listener.
        setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0f));
    }

    /**
     * 设置错误时，是否需要重连的策略
     *
     * @param url
     * @param listener
     * @param errorListener
     */
    public MxrRequest(String url, JSONObject jsonRequest,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                0, 1.0f));
    }

    public MxrRequest(int method, String url,
                         JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                0, 1.0f));
    }

    /**
     * 登录前请求时 将userId作为mxr-key传给服务器
     *
     * @param isFromChangeUser
     * @param method
     * @param url
     * @param jsonRequest
     * @param listener
     * @param errorListener
     */
    public MxrRequest(int method, String url, boolean isFromChangeUser,
                         JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                0, 1.0f));
        // The flag is set after super, and getHeaders reads it later, when Volley builds the
        // headers for the send.
        this.isFromChangeUser = isFromChangeUser;
    }

    /**
     * Encrypts the string with Cryption, Base64-encodes the result and strips any CR and LF
     * characters, so the body goes out as one unbroken line of ASCII bytes.
     */
    protected byte[] encryptionBody(String requestBody) {
        //消息体加密
        return Base64.encode(Cryption.encryption(requestBody, true)).replace("\r", "").replace("\n", "").getBytes();
    }


    protected byte[] encryptionBody(List<HashMap<String, Object>> requestBody) {
        // A null or empty list yields a null body, not an encrypted empty array.
        if (requestBody != null && !requestBody.isEmpty()) {
            //消息体加密
            String strBody = JSON.toJSONString(requestBody);
            return Base64.encode(Cryption.encryption(strBody, true)).replace("\r", "").replace("\n", "").getBytes();
        }
        return null;
    }

    /**
     * 对body消息体进行加密 采用base64转码
     *
     * @param requestBody
     * @return
     */
    protected byte[] encryptionBody(Map<String, Object> requestBody) {
        //消息体加密
        String strBody = JSON.toJSONString(requestBody);
        // Same steps as the String overload, after fastjson turns the map into JSON text.
        return Base64.encode(Cryption.encryption(strBody, true)).replace("\r", "").replace("\n", "").getBytes();
    }

    protected byte[] noEncryptionBody(HashMap<String, Object> requestBody) {
        String strBody = JSON.toJSONString(requestBody);
        // The plain JSON text is sent without encryption, using the platform's default charset for
        // getBytes.
        return strBody.getBytes();
    }

    /*
    * 每次发送请求header变化
    * */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // When true, RequestHelper puts userId "0" in the mxr-key. Otherwise it puts the stored
        // login user id there.
        if (isFromChangeUser) {
            headers = RequestHelper.getHeader(isFromChangeUser);
        } else {
            headers = RequestHelper.getHeader();
        }
        return headers;
    }

    /**
     * Returns true and shows the network_bad toast only when context is non-null and the error is
     * a TimeoutError or a NoConnectionError. A null context returns false even on a timeout, so
     * the caller must handle that case itself.
     */
    public static boolean timeOutError(Context context, VolleyError error) {
        if (context != null && (error instanceof TimeoutError || error instanceof NoConnectionError)) {
            MethodUtil.getInstance().showOverallToast(context, R.string.network_bad);
            return true;
        }
        return false;
    }
}
