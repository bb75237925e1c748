package com.syviria.dreambook.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The unread message count shown on the launcher icon.
 */
public class BadgeUtil {

	private static final String PREFERENCE_NAME = "badge";
	private static final String KEY_MESSAGE_COUNT = "message_count";
	/** Launchers that show counts on icons listen for this broadcast. */
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	private static BadgeUtil sInstance;

	private final SharedPreferences mPreferences;

	private BadgeUtil(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized BadgeUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BadgeUtil(context);
		}
		return sInstance;
	}

	/**
	 * Stores the count and tells the launcher to show it on the app icon.
	 */
	public void saveMessageCount(Context context, int count) {
		mPreferences.edit().putInt(KEY_MESSAGE_COUNT, count).apply();
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null && launch.getComponent() != null) {
			intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		}
		context.sendBroadcast(intent);
	}
}
