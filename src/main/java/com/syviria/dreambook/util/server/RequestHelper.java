/*
 * Builds the request headers the app sends to its server. Every variant reads the login user id,
 * that user's device id and the application UUID, writes them into a JSON object with region,
 * version, osType and appId, then encrypts it with Cryption and Base64-encodes it into the mxr-key
 * value. getHeader() and getHeader(boolean) also store the user id and key in UserCacheManage, so
 * they update shared state on each call. getHeaderStr returns only the key, and getHeader(String,
 * int) swaps in the caller's appId and region and leaves the cache alone.
 */
package com.syviria.dreambook.util.server;

import com.syviria.common.manages.UserCacheManage;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class RequestHelper {

    public static Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("OS-Type", "android");
        headers.put("Soft-Version", MXRConstant.CURRENT_VERSION);
        headers.put("appId", MXRConstant.MXR_APPID);
        // The device id is looked up by the user id as a string, so a different login user can
        // yield a different deviceId.
        int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
        String deviceUnique = ((MainApplication) MainApplication.getApplication()).getUUID();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("region", MXRConstant.REGION);
            json.put("appVersion", MXRConstant.CURRENT_VERSION);
            json.put("osType", 2);
            json.put("deviceUnique", deviceUnique);
            json.put("appId", MXRConstant.MXR_APPID);
            String header = json.toString();
            // Base64 output may carry line breaks. Removing CR and LF keeps the key valid as a
            // single HTTP header value.
            String headerKey = Base64.encode(Cryption.encryption(header, true)).replace("\r", "").replace("\n", "");
            headers.put("mxr-key", headerKey);
            UserCacheManage.get().setUserId(userId);
            // The user id and key are cached only after encryption succeeds. If JSONException is
            // thrown, the map is returned with just the three plain headers and no mxr-key.
            UserCacheManage.get().setHeaderKey(headerKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Returns the same key value that getHeader() puts under mxr-key, but builds no map and
     * updates no cache. It returns null if building the JSON throws.
     */
    public static String getHeaderStr() {
        int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
        String deviceUnique = ((MainApplication) MainApplication.getApplication()).getUUID();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("region", MXRConstant.REGION);
            json.put("appVersion", MXRConstant.CURRENT_VERSION);
            json.put("osType", 2);
            json.put("deviceUnique", deviceUnique);
            json.put("appId", MXRConstant.MXR_APPID);
            String header = json.toString();
            String headerKey = Base64.encode(Cryption.encryption(header, true)).replace("\r", "").replace("\n", "");
            return headerKey;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static Map<String, String> getHeader(boolean isFromChangeUser) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("OS-Type", "android");
        headers.put("Soft-Version", MXRConstant.CURRENT_VERSION);
        headers.put("appId", MXRConstant.MXR_APPID);
        int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
        String deviceUnique = ((MainApplication) MainApplication.getApplication()).getUUID();
        JSONObject json = new JSONObject();
        try {
            // The changed-user case puts the string "0", not the int 0, so the JSON carries
            // "userId":"0" in quotes.
            if (isFromChangeUser) {
                json.put("userId", "0");
            } else {
                json.put("userId", userId);
            }
            json.put("deviceId", deviceId);
            json.put("region", MXRConstant.REGION);
            json.put("appVersion", MXRConstant.CURRENT_VERSION);
            json.put("osType", 2);
            json.put("deviceUnique", deviceUnique);
            json.put("appId", MXRConstant.MXR_APPID);
            String header = json.toString();
            String headerKey = Base64.encode(Cryption.encryption(header, true)).replace("\r", "").replace("\n", "");
            headers.put("mxr-key", headerKey);
            // The cache still receives the real login user id, even when the header itself carried
            // "0".
            UserCacheManage.get().setUserId(userId);
            UserCacheManage.get().setHeaderKey(headerKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Both the appId header and the appId inside the key come from the argument, and so does
     * region, in place of the MXRConstant values. Nothing is written to UserCacheManage.
     */
    public static Map<String, String> getHeader(String appId, int region) {
        Map<String, String> headers = new HashMap<>();
        headers.put("OS-Type", "android");
        headers.put("Soft-Version", MXRConstant.CURRENT_VERSION);
        headers.put("appId", appId);
        int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
        String deviceUnique = ((MainApplication) MainApplication.getApplication()).getUUID();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("region", region);
            json.put("appVersion", MXRConstant.CURRENT_VERSION);
            json.put("osType", 2);
            json.put("deviceUnique", deviceUnique);
            json.put("appId", appId);
            String header = json.toString();
            String headerKey = Base64.encode(Cryption.encryption(header, true)).replace("\r", "").replace("\n", "");
            headers.put("mxr-key", headerKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers;
    }
}
