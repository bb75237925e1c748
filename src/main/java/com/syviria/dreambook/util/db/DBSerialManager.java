/*
 * Records and checks which serial numbers are unlocked, using the presence of a row in the
 * serial-unlock table as the flag. saveUnlockSerialNum inserts that row, and isSerialLocked
 * reports locked unless a row with a matching serialNum exists.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class DBSerialManager {

	private static DBSerialManager sDBSerialManager;

	private DBSerialManager() {

	}

	public static DBSerialManager getInstance() {
		if (sDBSerialManager == null) {
			sDBSerialManager = new DBSerialManager();
		}
		return sDBSerialManager;
	}

	public boolean isSerialLocked(Context context, String serialNum) {
		if (TextUtils.isEmpty(serialNum)) {
			// An empty or null serial counts as locked without querying the database.
			return true;
		}
		// Starts as true, so if reading the cursor throws, the serial is still reported as locked.
		boolean isLocked = true;
		Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_SERIAL_UNLOCK, null, "serialNum=?", new String[]{serialNum}, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				isLocked = false;
			} else {
				isLocked = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return isLocked;
	}
	
	public void saveUnlockSerialNum(Context context, String serialNum) {
		
		ContentValues values = new ContentValues();
		values.put("serialNum", serialNum);
		MXRDBManager.getInstance(context).insert(MXRDBManager.Tables.TABLE_SERIAL_UNLOCK, values);
	}
	

}
