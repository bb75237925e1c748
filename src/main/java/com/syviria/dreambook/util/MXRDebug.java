/*
 * Static logging wrappers under the tag "MXR" that write only while a process-wide flag, on by
 * default, is set.
 */
package com.syviria.dreambook.util;

import android.util.Log;

import com.android.volley.VolleyError;

/**
 * 调试输出管理
 */
public class MXRDebug {
	
	private static final String TAG = "MXR";
	private static boolean mIsDebug = true;
	
	public static void enableDebug(boolean enable){
		mIsDebug = enable;
	}
	public static void print(String msg){
		if(mIsDebug){
			// Appending "" turns a null message into "null".
			Log.d(TAG, msg+"");
		}
	}
	
	public static void printError(String msg){
		if(mIsDebug){
			Log.e(TAG, msg+"");
		}
		
	}
	
	public static void printServerError(VolleyError error,String request_url) {
		if(mIsDebug&&error!=null){
			Log.e(TAG, error.getMessage(), error);
			// The raw response body is decoded with the default charset, and the URL is logged
			// only when a response exists.
			if (error.networkResponse != null) {
				byte[] byte_errs = error.networkResponse.data;
				String err_str = new String(byte_errs);
				Log.e(TAG, err_str, error);
				Log.i(TAG, "-----------------------url:" + request_url);
			}
		}
	}
	
}
