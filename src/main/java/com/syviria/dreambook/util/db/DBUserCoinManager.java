/*
 * Reads and writes a user's hot point count and coin total in the user table, and keeps a separate
 * per-user hot point delta in shared preferences as a Cryption-encoded string. The offline figures
 * use the row whose userID is "0", and the logged-in figures use the row whose isLogin is "1". The
 * read methods return 0 when there is no row or value, or when an exception occurs. The write
 * methods replace the stored value rather than adding to it.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.syviria.dreambook.util.Cryption;

public class DBUserCoinManager {
	/**
	 * Column names of the user table used in the projections and ContentValues below.
	 */
	private class UserProperty {
		public static final String MXRCOIN = "mxrCoin";
		public static final String HOT_POINT_COUNT = "hotPointCount";
		public static final String DELTA_HOT_POINT_COUNT = "deltaHotPointCount";
		public static final String DEVICE_ID = "deviceId";
	}

	/**
	 * Shared preferences file name and key prefix for the delta counts. A key is the prefix, an
	 * underscore and the user id, for example DeltaHotPointCount_42.
	 */
	private final String USER_COIN = "user_coin";
	private final String DELTA_HOT_POINT_COUNT = "DeltaHotPointCount";

	private static DBUserCoinManager sMgr;

	private DBUserCoinManager() {
	}

	public static DBUserCoinManager getInstance() {
		if (sMgr == null)
			sMgr = new DBUserCoinManager();

		return sMgr;
	}

	/**
	 * 获取离线状态下的热点数
	 * 
	 * @param ctx
	 * @return
	 */
	public int getOfflineHotPoint(Context ctx) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = MXRDBManager.getInstance(ctx).select(
					MXRDBManager.Tables.TABLE_USER, new String[] { UserProperty.HOT_POINT_COUNT }, "userID=?",
					new String[] { "0" }, null, null, null);
			if (cursor != null) {
				// moveToFirst is false when no offline row exists, which leaves count at 0.
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex(UserProperty.HOT_POINT_COUNT));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}
	
	/**
	 * 清除userID为0的热点数
	 * @param ctx
	 */
	public void clearHotPointCount(Context ctx) {
		ContentValues values = new ContentValues();
		values.put(UserProperty.HOT_POINT_COUNT, 0);
		// Zeroes only the offline row's count; logged-in users' rows keep their values.
		MXRDBManager.getInstance(ctx).update(MXRDBManager.Tables.TABLE_USER, values, "userID=?",
				new String[] { "0" });
	}

	/**
	 * 获取登录用户的热点数
	 * 
	 * @param ctx
	 * @return
	 */
	public int getLoginUserHotPoint(Context ctx) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = MXRDBManager.getInstance(ctx).select(
					MXRDBManager.Tables.TABLE_USER, new String[] { UserProperty.HOT_POINT_COUNT }, "isLogin=?",
					new String[] { "1" }, null, null, null);
			// If several rows are flagged as logged in, only the first one is read.
			if (cursor.moveToFirst()) {
				count = cursor.getInt(cursor.getColumnIndex(UserProperty.HOT_POINT_COUNT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 获取离线状态下的热点改变数
	 * 
	 * @param ctx
	 * @param userID
	 * @return
	 */
	public int getDeltaHotPointCount(Context ctx, String userID) {
		SharedPreferences value = ctx.getSharedPreferences(USER_COIN, Context.MODE_MULTI_PROCESS);
		// Uses the same key format as the setter, which takes an int id. %s renders both types the
		// same way, so id 7 maps to DeltaHotPointCount_7 either way.
		String key = String.format("%s_%s", DELTA_HOT_POINT_COUNT, userID);
		String deltaCount = value.getString(key, "0");
		int count = 0;
		try {
			// The default "0" goes through decryption like a stored value; if decryption or
			// parseInt throws, the method returns 0.
			deltaCount = Cryption.decryption(deltaCount);
			if (!TextUtils.isEmpty(deltaCount)) {
				count = Integer.parseInt(deltaCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 设置用户离线时的热点改变数
	 */
	public void setDeltaHotPointCount(Context ctx, final int count, int userID) {
		try {
			String key = String.format("%s_%s", DELTA_HOT_POINT_COUNT, userID);
			// Encoded with Cryption here, and getDeltaHotPointCount decodes it with
			// Cryption.decryption before parsing.
			String newCount = Cryption.encryptionToStr(String.valueOf(count), true);
			SharedPreferences value = ctx.getSharedPreferences(USER_COIN, Context.MODE_MULTI_PROCESS);
			// commit writes synchronously; its boolean result is ignored.
			value.edit().putString(key, newCount).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新设置热点数
	 * 
	 * @param ctx
	 */
	public void setUserHotPointCount(Context ctx, int hotPointCount, String userID) {
		ContentValues values = new ContentValues();
		// Overwrites the count with hotPointCount instead of adding to it.
		values.put(UserProperty.HOT_POINT_COUNT, hotPointCount);
		MXRDBManager.getInstance(ctx).update(MXRDBManager.Tables.TABLE_USER, values, "userID=?",
				new String[] { userID });
	}
	
	
	
	/**
	 * 插入梦想币数
	 * 
	 * @param ctx
	 */
	public void setTotalMXRCoin(Context ctx, String userID,int MXRCoin) {
		
		// This updates mxrCoin on the existing row for the given user.
		ContentValues values = new ContentValues();
		// Replaces the stored coin total with MXRCoin; it is not an increment.
		values.put(UserProperty.MXRCOIN, MXRCoin);
		MXRDBManager.getInstance(ctx).update(MXRDBManager.Tables.TABLE_USER, values, "userID=?",
				new String[] { userID });
	}
	
}
