/*
 * Stores one device id string under a fixed key in the private "DeviceIdSave" preferences file and
 * reads it back, giving null when none has been saved.
 */
package com.syviria.dreambook.util.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.syviria.dreambook.MainApplication;

public class DeviceIdSharePreference {
	private static final String ShareName = "DeviceIdSave";
	private static final String DeviceId = "DeviceId";

	private static SharedPreferences getShare() {
		return MainApplication.getApplication().getSharedPreferences(ShareName, Context.MODE_PRIVATE);
	}
	
	public static String getDeviceId() {
		return getShare().getString(DeviceId, null);
	}

	public static void saveDeviceId(String deviceId) {
		Editor editor = getShare().edit();
		editor.putString(DeviceId, deviceId);
		// apply() updates the in-memory value at once and writes to disk in the background, so a
		// read right after already sees the new id.
		editor.apply();
	}

}
