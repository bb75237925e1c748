/*
 * Sends add-to-collection and cancel-collection POST requests to the server for the logged-in user
 * through Volley. Both methods replace null listeners with no-op ones, read the login user ID from
 * the local database and look up that user's device ID. They then build an MxrRequest whose body
 * is built later in getBody from those values and the book identifiers, and add it to the shared
 * Volley queue.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class CollectUtils {
	
	public static void collectAdd(Context context, String bookId,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

		// A null listener becomes an empty one, so the request is always given two non-null
		// callbacks.
		if (responseListener == null) {
			responseListener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

				}
			};
		}

		if (errorListener == null) {
			errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			};
		}

		MXRDBManager dbManager = MXRDBManager.getInstance(context);
		// The ID is held as a final string so the anonymous request can capture it. getBody parses
		// it back to an int, so a non-numeric value throws NumberFormatException there.
		final String userID = String.valueOf(dbManager.getLoginUserID());
		DBUserManager userDB = DBUserManager.getInstance();
		final String deviceId = userDB.getDeviceId(context, userID);
		MxrRequest collectRequest = new MxrRequest(Request.Method.POST,
				URLS.COLLECT_ADD, null, responseListener, errorListener) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", Integer.parseInt(userID));
				params.put("deviceId", deviceId);
				params.put("bookGuid", bookId);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(collectRequest);
	}

	public static void collectCancel(final Context context,
			final String[] bookGuid, Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {

		if (responseListener == null) {
			responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

				}
			};
		}
		if (errorListener == null) {
			errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			};
		}
		MXRDBManager dbManager = MXRDBManager.getInstance(context);
		final String userID = String.valueOf(dbManager.getLoginUserID());
		DBUserManager userDB = DBUserManager.getInstance();
		final String deviceId = userDB.getDeviceId(context, userID);
		// The same flow as collectAdd, but posted to the cancel URL.
		MxrRequest collectRequest = new MxrRequest(Request.Method.POST,
				URLS.COLLECT_CANCEL, null, responseListener, errorListener) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", Integer.parseInt(userID));
				params.put("deviceId", deviceId);
				// The whole array goes under one key, so a single request cancels several books.
				params.put("bookGuids", bookGuid);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(collectRequest);
	}

}
