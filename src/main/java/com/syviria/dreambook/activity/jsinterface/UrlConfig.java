/*
 * Builds URLs for WebView pages. One method appends the logged-in user id, device ids, language
 * and app version as query parameters. Another adds only a no-login flag. A third encrypts a value
 * with Cryption and Base64-encodes it for use as a parameter.
 */
package com.syviria.dreambook.activity.jsinterface;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.Locale;

import org.kobjects.base64.Base64;

public class UrlConfig {

    public static String userLoginConfig(String url, boolean shareCodeOpen){
    	int userID=MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        String deviceId= DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userID));
        // uid 使用 deviceId
        String uniUid = deviceId;

    	//$deviceUnique 识别设备和用户的唯一ID
    	String deviceUnique=((MainApplication) MainApplication.getApplication()).getUUID();
    	//$culture 语言zh-cn和en-us
    	String culture="";
        // Only a default locale exactly equal to zh_CN gives zh-cn. For example, zh_TW or a bare
        // zh locale falls through to en-us.
        if (Locale.CHINA.equals(Locale.getDefault())) {
        	culture="zh-cn";
        }else {
        	culture="en-us";
        }
        // Assumes url has no query string yet, since a ? is always added. The values are appended
        // without URL encoding.
        StringBuffer sb = new StringBuffer(url).append("?");
    	sb.append("userId=").append(userID).append("&");
    	sb.append("deviceId=").append(deviceId).append("&");
    	sb.append("uid=").append(uniUid).append("&");
    	sb.append("deviceUnique=").append(deviceUnique).append("&");
    	sb.append("culture=").append(culture).append("&");
    	sb.append("v=").append(MXRConstant.CURRENT_VERSION);
    	return sb.toString();
    }

    public static String userNoLoginConfig(String url) {
        StringBuffer sb = new StringBuffer(url).append("?");
        sb.append("nologin=no");
        return sb.toString();
    }

    public static String encodeParam(String param) {
        byte[] b = Cryption.encryption(param, true);
        // Line breaks that the Base64 encoder may insert are stripped, so the value stays on one
        // line inside a URL.
        return Base64.encode(b).replace("\r", "").replace("\n", "");
    }
}
