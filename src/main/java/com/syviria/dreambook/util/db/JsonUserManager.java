/*
 * Keeps user data as a text file named User.json in the app's private file storage. isFileExist
 * checks for that file, getJson reads it back line by line, and saveFile overwrites it with UTF-8
 * bytes.
 */
package com.syviria.dreambook.util.db;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUserManager {
	private final String JSON_OBJ_NAME = "User";
	
	private static JsonUserManager sJsonUserManager;
	
	private JsonUserManager(){
		
	}
	
	public static JsonUserManager getInstance(){
		if(sJsonUserManager==null){
			sJsonUserManager = new JsonUserManager();
		}
		return sJsonUserManager;
	}

	private class UserProperty{
		public static final String USER_ID = "userId";
		public static final String HOT_POINT_COUNT = "hotPointCount";
	}
	
	public boolean isFileExist(Context context){
		File file = context.getFileStreamPath(JSON_OBJ_NAME+".json");
		// exists() decides the result, and a null File counts as absent.
		return (file==null)?(false):(file.exists());
	}
	
	private String getJson(Context context) {
		FileInputStream inputStream = null;
		String result = "";
		try {
			inputStream = context.openFileInput(JSON_OBJ_NAME+".json");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String newRow = "";
			while ((newRow = bufferedReader.readLine()) != null) {
				// Each line gets a trailing newline, so a one-line file containing {} yields {}
				// followed by a newline. A missing or unreadable file yields the empty string.
				result += newRow + "\n";
			}
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean saveFile(Context context,String jsonStr){
		boolean isSaved = false;
		try {
			// Null or empty input writes nothing and returns false, leaving any earlier file in
			// place.
			if (!TextUtils.isEmpty(jsonStr)) {
				FileOutputStream outputStream = null;
				// MODE_PRIVATE replaces the previous contents rather than appending to them.
				outputStream = context.openFileOutput(JSON_OBJ_NAME+".json",Context.MODE_PRIVATE);
				try {
					byte[] bytes = jsonStr.getBytes("utf-8");
					outputStream.write(bytes);
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				// Set only after the bytes were written and the stream closed without an
				// exception.
				isSaved = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaved;	
	}
}
