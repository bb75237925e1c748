/*
 * Sends a one-time POST for a user ID and records success in shared preferences under a per-user
 * key, so later calls for the same user return without a request. Only a non-error response sets
 * the flag. Error responses and network failures leave it unset, so the next call tries again. The
 * request body comes from encryptionBody applied to a map holding the user ID.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class HandleMessage {
	
	private static final String NAME = "HandeMessage";
	
	/**
	 * Each key is this prefix plus the user ID, which gives one boolean flag per user in the
	 * preferences file.
	 */
	private static String KEY = "hasHandle_";
	
	
	public static void handle(final Context context,final String userId) {
		if(hasHandler(context, userId)){
			return;
		}
		MxrRequest mxrRequest = new MxrRequest(Request.Method.POST,URLS.HANDLE_MESSAGE,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
				} else {
					setHandler(context, userId);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}){
			@Override
			public byte[] getBody() {
				HashMap<String, Object> requestParams = new HashMap<>();
				requestParams.put("userID", userId);
				return encryptionBody(requestParams);
			}
		};
		VolleyManager.getInstance().addRequest(mxrRequest);
	}
	
	private static boolean hasHandler(Context context,String userId){
		SharedPreferences sf = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
		return sf.getBoolean(KEY + userId, false);
	}

	private static void setHandler(Context context,String userId){
		SharedPreferences sf = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean(KEY + userId, true);
		editor.commit();
	}
}
