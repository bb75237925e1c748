/*
 * Reads the "Header" object of a server JSON reply and judges it by its ErrCode, where 0 means
 * success. One variant also opens the version-update screen when the code asks for an update, and
 * getResponseHeader copies ErrCode and ErrMsg into a ResponseHeader model.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.content.Intent;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.activity.VersionUpdateActivity;
import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.model.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHelper {
    public static boolean isErrorResponse(JSONObject jsonObject) {
        try {
            // A reply with no "Header" object throws here, is caught, and is reported as not an
            // error.
            JSONObject header = jsonObject.getJSONObject("Header");
            // optInt returns 0 for a missing or non-numeric ErrCode, so such a header also counts
            // as success.
            int errorCode = header.optInt("ErrCode");
            if (errorCode != 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isErrorResponse(JSONObject jsonObject, Context mContext) {
        try {
            JSONObject header = jsonObject.getJSONObject("Header");
            int errorCode = header.optInt("ErrCode");
            if (errorCode != 0) {
                // Any non-zero code returns true. The update screen opens only for
                // CODE_NEED_UPDATE when mContext is non-null.
                if (errorCode == ErrorCode.CODE_NEED_UPDATE && mContext != null) {
                    //app版本不一致
                    Intent mIntent = new Intent(mContext, VersionUpdateActivity.class);
                    mContext.startActivity(mIntent);
                    // Registers the calling context with MainApplication under the key "update".
                    MainApplication.addDestoryActivity(mContext, "update");
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEmailExist(JSONObject jsonObject) {
        try {
            JSONObject header = jsonObject.getJSONObject("Header");
            int errorCode = header.optInt("ErrCode");
            // True only for CODE_EMAIL_EXISTED. Any other code, including other errors, gives
            // false.
            if (errorCode == ErrorCode.CODE_EMAIL_EXISTED) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ResponseHeader getResponseHeader(JSONObject jsonObject) {
        try {
            JSONObject headerJson = jsonObject.getJSONObject("Header");
            ResponseHeader header = null;
            if (headerJson != null) {
                header = new ResponseHeader();
                // Missing fields fall back to optInt's 0 and optString's empty string, not to
                // null.
                header.setErrCode(headerJson.optInt("ErrCode"));
                header.setErrMsg(headerJson.optString("ErrMsg"));
            }
            return header;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply with no "Header" object returns null here.
        return null;
    }
}
