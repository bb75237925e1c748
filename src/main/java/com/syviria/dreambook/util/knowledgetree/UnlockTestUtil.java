package com.syviria.dreambook.util.knowledgetree;

import android.content.Context;
import android.content.SharedPreferences;

public class UnlockTestUtil {
	private static final String UNLOCK_TEST = "unlocktest";

	private static String flagKey(String userID, String id){
		// An empty id would otherwise produce the bare userID key used for the course id string.
		return "".equals(id) ? userID + "\u0000" : userID + id;
	}
	/**
	 * Stores the course id string under the bare userID key.
	 */
	public static void setUnlockCourseID(Context context, String userID, String id){
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(UNLOCK_TEST, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(userID, id);
		editor.commit();
	}
	
	
	public static String getUnlockCourseID(Context context, String userID){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(UNLOCK_TEST, Context.MODE_MULTI_PROCESS);
		// Returns an empty string when this user has stored nothing.
		String unlockID = preferences.getString(userID, "");
		return unlockID;
	}
	
	public static void setCurrentUnlockCourseID(Context context,String userID, String id){
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(UNLOCK_TEST, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The flag key is userID and id joined with no separator (a marker replaces an empty id).
		// It lives in the same preferences file as the bare userID keys.
		editor.putBoolean(flagKey(userID, id), true);
		editor.commit();
	}
	
	public static void setCurrentUnlockCourseIDFalse(Context context,String userID, String id){
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(UNLOCK_TEST, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(flagKey(userID, id), false);
		editor.commit();
	}
	
	public static boolean getCurrentUnlockCourseID(Context context,String userID, String id){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(UNLOCK_TEST, Context.MODE_MULTI_PROCESS);
		// Returns false for any pair that was never set.
		return preferences.getBoolean(flagKey(userID, id), false);
	}
	
}
