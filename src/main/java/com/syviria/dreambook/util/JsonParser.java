/*
 * Static helpers that read one typed value from a JSONObject, with a process-wide switch between
 * lenient opt* reads and strict get* reads whose exceptions turn into default values. A null
 * object or key returns null for strings and zero or false otherwise.
 */
package com.syviria.dreambook.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 操作工具类 使用JSONObject.opt*()取值
 */
public class JsonParser {

	public static final String TAG = "JsonParser";

	// 默认采用JSONObject.opt*()的方法取得一条值，以保证程序一直运行
	// 当采用get*()方法时，如果找不到会抛出异常，此时返回默认值
	private static boolean optMode = true;

	/**
	 * Static, so the mode changes for every caller at once.
	 */
	public static void setOptMode(boolean opt) {
		optMode = opt;
	}

	public static String parseString(JSONObject object, String key) {
		String value = "";
		if (object == null || key == null)
			return null;
		if (optMode == true) {
			// optString gives "" for a missing key and the text "null" for a JSON null, and both
			// are returned here as ""; strict mode returns null for a missing key instead.
			value = object.optString(key);
			if("null".equals(value)){
				value = "";
			}
		} else {
			try {
				value = object.getString(key);
			} catch (JSONException e) {
				value = null;
			}
		}
		return value;
	}

	public static int parseInt(JSONObject object, String key) {
		int value = 0;
		if (object == null || key == null)
			return value;
		if (optMode == true) {
			// Coerces numbers and numeric strings, so 3.9 reads as 3; non-numeric values give 0.
			value = object.optInt(key);
		} else {
			try {
				value = object.getInt(key);
			} catch (JSONException e) {
				value = 0;
			}
		}
		return value;
	}

	public static long parseLong(JSONObject object, String key) {
		long value = 0L;
		if (object == null || key == null)
			return value;
		if (optMode == true) {
			value = object.optLong(key);
		} else {
			try {
				value = object.getLong(key);
			} catch (JSONException e) {
				value = 0L;
			}
		}
		return value;
	}

	public static double parseDouble(JSONObject object, String key) {
		double value = 0;
		if (object == null || key == null)
			return value;
		if (optMode == true) {
			// Unlike strict mode, a missing key gives NaN, not 0.
			value = object.optDouble(key);
		} else {
			try {
				value = object.getDouble(key);
			} catch (JSONException e) {
				value = 0;
			}
		}
		return value;
	}

	public static boolean parseBoolean(JSONObject object, String key) {
		boolean value = false;
		if (object == null || key == null)
			return value;
		if (optMode == true) {
			value = object.optBoolean(key);
		} else {
			try {
				value = object.getBoolean(key);
			} catch (JSONException e) {
				value = false;
			}
		}
		return value;
	}
}
