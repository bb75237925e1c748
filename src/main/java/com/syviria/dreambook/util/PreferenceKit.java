/*
 * Reads and writes single values in one private SharedPreferences file, fetching that file from
 * the given context on each call. Each getter without a default delegates to the overload with
 * false, 0 or null. Each writer commits its one change with apply(), which updates the in-memory
 * values at once and writes to disk in the background.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general key-value settings, all in one SharedPreferences file. Missing keys give
 * false, 0 and null unless the caller passes its own default.
 */
public class PreferenceKit {

	private static final String PREFERENCE_NAME = "dreambook_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// Because apply() returns before the disk write, a read right after sees the new value,
		// but a process kill in between can lose it.
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * After removal the getters fall back to their defaults again.
	 */
	public static void removeKey(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}
}
