/*
 * Reads and writes per-user fields in the user table through MXRDBManager, each row matched by its
 * userID column. Setters put one column into a ContentValues and run an update. Getters run a
 * one-column select, take the first row and close the cursor in finally. The device id is also
 * kept in DeviceIdSharePreference: setDeviceId writes it there first, and getDeviceId falls back
 * to it.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syviria.dreambook.util.share.DeviceIdSharePreference;

public class DBUserManager {
	private static DBUserManager sDBUserManager;
	
	private DBUserManager(){
		
	}
	
	/**
	 * Creates the single instance lazily; synchronized so that two concurrent first calls cannot
	 * each build one.
	 */
	public static synchronized DBUserManager getInstance(){
		if(sDBUserManager==null){
			sDBUserManager = new DBUserManager();
		}
		return sDBUserManager;
	}
	
	private class UserProperty{
		public static final String DEVICE_ID = "deviceId";
	}
	
	public void login(Context context,int useid){
		ContentValues cValue = new ContentValues();
		// The flag is written as 1, and nothing in this class sets it back to 0.
		cValue.put("isLogin", 1);
		MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_USER, cValue, "userID=?", new String[]{String.valueOf(useid)});
	}
	
	public void setVipFlag(Context context,int useid){
		ContentValues cValue = new ContentValues();
		cValue.put("vipFlag", 1);
		MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_USER, cValue, "userID=?", new String[]{String.valueOf(useid)});
	}
	
	//get vipFlag
	public int getVipFlag(Context context,int useid){
		// Stays 0 when no row matches or the query throws, since the exception is only printed.
		int vipFlag = 0;
		Cursor cursor = null;
		try {
			cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_USER, new String[]{"vipFlag"}, "userID=?", new String[]{String.valueOf(useid)}, null, null, null);
			if (cursor.moveToFirst()) {
				vipFlag = cursor.getInt(cursor.getColumnIndex("vipFlag"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return vipFlag;
	}
	
	public int setDeviceId(Context context ,String userId,String deviceId){
		DeviceIdSharePreference.saveDeviceId(deviceId);
		ContentValues cValue = new ContentValues();
		cValue.put(UserProperty.DEVICE_ID, deviceId);
		// The preference is written even when no row matches, so getDeviceId can still return this
		// value through its fallback.
		return MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_USER, cValue, "userID=?", new String[]{userId});
	}
	
	public String getDeviceId(Context context ,String userId){
		String deviceId=null;
		Cursor cursor=null;
		try{
			cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_USER, new String[]{UserProperty.DEVICE_ID}, "userID=?", new String[]{userId}, null, null, null);
			if(cursor.moveToFirst()){
				deviceId = cursor.getString(cursor.getColumnIndex(UserProperty.DEVICE_ID));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			// This runs in finally, so the preference value is used when there is no row, the
			// column is null, or the query failed.
			if(deviceId==null){
				deviceId = DeviceIdSharePreference.getDeviceId();
			}
		}
		return deviceId;
	}
	
	public boolean isVisitorExist(Context context){
		boolean exist = false;
		Cursor cursor = null;
		try{
			// A visitor is the row with userID 0. Null columns select them all, and only whether a
			// first row exists matters.
			cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_USER, null, "userID=?", new String[]{String.valueOf(0)}, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()){
				exist = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return exist;
	}

}
