/*
 * Runs user-account server calls synchronously on the caller's thread and turns each JSON reply
 * into a simple result. Each method passes its arguments to ConnectServerFacade, then reads
 * HResult and the first ResultData entry. An empty reply or a JSONException gives null or false.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUserManager {

	private static ServerUserManager sServerUserManager;
	
	public static ServerUserManager getInstance() {
		if (sServerUserManager == null) {
			sServerUserManager = new ServerUserManager();
		}
		return sServerUserManager;
	}
	
	public String uploadUserImage(String[] params){
		String json = ConnectServerFacade.getInstance().uploadUserIcon(params);
		String fileUrl = null;
		boolean bool = true;
		if (!TextUtils.isEmpty(json)) {
			try{
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws when HResult is absent, and the catch turns that into a null
				// result.
				int Hresult = jsonObject.getInt("HResult");
				if (Hresult == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
					fileUrl = jsonArray.getJSONObject(0).optString("userIcon");
				}else{
					bool = false;
				}
			}catch (JSONException e) {
				e.printStackTrace();
				bool = false;
			}
		} else {
			bool = false;
		}
		if (!bool) {
			return null;
		}
		return fileUrl;
	}
	public String getThirdLoginImgthPath(String[] param){
		String json = ConnectServerFacade.getInstance().getThirdImgPath(param);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// HResult is not checked; a value comes back only when the first ResultData entry
				// has userIcon.
				JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
				return jsonArray.getJSONObject(0).getString("userIcon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public boolean uploadMyPreference(String[] param,JSONObject obj){
		String json = ConnectServerFacade.getInstance().uploadMyPreference(param, obj);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int Hresult = jsonObject.getInt("HResult");
				// Any non-zero HResult, or a reply that fails to parse, gives false.
				if (Hresult == 0) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
