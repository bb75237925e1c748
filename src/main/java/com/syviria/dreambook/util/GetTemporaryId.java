/*
 * Asks the server for a user ID with a Volley GET request, decrypts the response Body, stores the
 * ID in the local database and reports the outcome to a TemporaryListener. Success needs a
 * non-error response whose decrypted Body is JSON holding a numeric userId string. Any other
 * reply, a parse failure or a network error ends in onDetailFailed.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONObject;

public class GetTemporaryId {

	public static void getUserID(final Context context,final TemporaryListener listener){
		MxrRequest mxrRequest = new MxrRequest(Request.Method.GET,URLS.GET_USERID,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					listener.onDetailFailed();
				} else {
					String str = Cryption.decryption(response.optString("Body"));
					try {
						JSONObject sJsonObject = new JSONObject(str);
						String userId_tmp = sJsonObject.getString("userId");
						// A non-numeric userId throws NumberFormatException here, which the catch
						// below turns into onDetailFailed.
						int userId = Integer.parseInt(userId_tmp);
						MXRDBManager.getInstance(context).updateUserId(userId);
						// Runs after the new ID is written and removes user rows whose userID is
						// "0", so onDetailSuccess fires only after both database calls have
						// returned.
						MXRDBManager.getInstance(context).delete(MXRDBManager.Tables.TABLE_USER, "userID=?", new String[]{"0"});
						listener.onDetailSuccess(userId);
					}catch (Exception e){
						e.printStackTrace();
						listener.onDetailFailed();
					}
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onDetailFailed();
				MXRDebug.print("error");
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}
	public interface TemporaryListener {
		void onDetailSuccess(int userId);

		void onDetailFailed();
	}
}
