/*
 * Keeps one-off yes/no flags, each under its own key in the private "FirstDownload" preferences
 * file. Every getter reads one key and every setter writes it. A flag never written reads false,
 * so a caller can only tell whether it was set to true.
 */
package com.syviria.dreambook.util.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.syviria.dreambook.MainApplication;

public class FirstSharePreference {

	/**
	 * Name of the preferences file on disk; changing it makes every flag read false again.
	 */
	private static final String ShareName = "FirstDownload";
	private static final String ScanFirstFlag = "scanFirstFlag";// 扫一扫
	private static final String BookFirstFlag = "bookFirstFlag";
	private static final String SocialFirstFlag = "socialFirstFlag";
	/**
	 * The stored key texts are what installed copies already hold, mixed capitals included, such
	 * as "SubFirstFlag" beside "quizFirstFlag". Renaming any of them makes its flag read false
	 * again.
	 */
	private static final String SubFirstFlag = "SubFirstFlag";
	private static final String QuizFirstFlag = "quizFirstFlag";
	private static final String WarnFirstFlag = "warnFirstFlag";
	private static final String ActiviateFirstFlag = "ActiviateFirstFlag";

	/**
	 * Keys for the flags whose setters follow the TuToTips comment; they are stored in the same
	 * file and read the same way as the ones above.
	 */
	private static final String ShelfMenuFirstFlag = "ShelfMenuFirstFlag";
	private static final String ShelfBookStoreFirst = "ShelfBookStoreFirst";
	private static final String ResourceMenuFirst = "ResourceMenuFirst";
	private static final String ReadAlongFirst = "ReadAlongFirst";
	private static final String ReadThroughFirst = "ReadThroughFirst";
	private static final String SpeedFirst = "SpeedFirst";
	private static final String GyroscopeFirst = "GyroscopeFirst";

	/**
	 * Looked up through the application object on each call, so callers need no Context of their
	 * own; Android hands back one shared instance per file name.
	 */
	private static SharedPreferences getShare() {
		return MainApplication.getApplication().getSharedPreferences(ShareName, Context.MODE_PRIVATE);
	}

	public static boolean isScanFirst() {
		// false is the default whenever the key has never been written.
		return getShare().getBoolean(ScanFirstFlag, false);
	}

	public static void setScanFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		// apply() changes the in-memory value at once and writes to disk in the background, so a
		// read right after sees the new value, but a failed write is not reported.
		editor.putBoolean(ScanFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isBookFirst() {
		return getShare().getBoolean(BookFirstFlag, false);
	}

	public static void setBookFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(BookFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isSocialFirst() {
		return getShare().getBoolean(SocialFirstFlag, false);
	}

	public static void setSocialFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(SocialFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isSubFirst() {
		return getShare().getBoolean(SubFirstFlag, false);
	}

	public static void setSubFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(SubFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isQuizFirst() {
		return getShare().getBoolean(QuizFirstFlag, false);
	}

	public static void setQuizFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(QuizFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isWarnFirst() {
		return getShare().getBoolean(WarnFirstFlag, false);
	}

	public static void setWarnFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(WarnFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isActiviateFirst() {
		return getShare().getBoolean(ActiviateFirstFlag, false);
	}

	public static void setActiviateFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(ActiviateFirstFlag, isfirst);
		editor.apply();
	}

	/**
	 * set other TuToTips
	 **/
	public static void setShelfMenuFirst(boolean isfirst) {
		// The setters from here on come before their getters but work like the ones above.
		Editor editor = getShare().edit();
		editor.putBoolean(ShelfMenuFirstFlag, isfirst);
		editor.apply();
	}

	public static boolean isShelfMenuFirst() {
		return getShare().getBoolean(ShelfMenuFirstFlag, false);
	}

	public static void setShelfBookStoreFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(ShelfBookStoreFirst, isfirst);
		editor.apply();
	}

	public static boolean isShelfBookStoreFirst() {
		return getShare().getBoolean(ShelfBookStoreFirst, false);
	}

	public static void setResourceMenuFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(ResourceMenuFirst, isfirst);
		editor.apply();
	}

	public static boolean isResourceMenuFirst() {
		return getShare().getBoolean(ResourceMenuFirst, false);
	}

	public static void setReadAlongFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(ReadAlongFirst, isfirst);
		editor.apply();
	}

	public static boolean isReadAlongFirst() {
		return getShare().getBoolean(ReadAlongFirst, false);
	}

	public static void setReadThroughFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(ReadThroughFirst, isfirst);
		editor.apply();
	}

	public static boolean isReadThroughFirst() {
		return getShare().getBoolean(ReadThroughFirst, false);
	}

	public static void setSpeedFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(SpeedFirst, isfirst);
		editor.apply();
	}

	public static boolean isSpeedFirst() {
		return getShare().getBoolean(SpeedFirst, false);
	}

	public static void setGyroscopeFirst(boolean isfirst) {
		Editor editor = getShare().edit();
		editor.putBoolean(GyroscopeFirst, isfirst);
		editor.apply();
	}

	public static boolean isGyroscopeFirst() {
		return getShare().getBoolean(GyroscopeFirst, false);
	}
}
