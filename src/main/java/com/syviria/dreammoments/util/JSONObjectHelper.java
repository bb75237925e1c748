package com.syviria.dreammoments.util;

import org.json.JSONObject;

/**
 * JSON reading helpers for server data.
 */
public class JSONObjectHelper {

	/**
	 * Like JSONObject.optString, but a missing key or a JSON null gives "" instead of "null".
	 */
	public static String optString(JSONObject jsonObject, String key) {
		if (jsonObject == null || jsonObject.isNull(key)) {
			return "";
		}
		return jsonObject.optString(key, "");
	}
}
