/*
 * Reads a JSON file from disk and turns its button entries into JSONMarker objects that hold
 * Button3D items. parseJSON builds one marker from a top-level "btns" array, and parseJSONMarkers
 * builds a map with one marker per top-level key. Both read the file through getStringFromFilePath
 * and return null when the path or service URL is empty or the file yields no text. Parse errors
 * are logged, and whatever was built so far is returned.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.JSONMarker;
import com.syviria.dreambook.model.Vector3D;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParse
{
	/**
	 * Created lazily under the class lock in getInstance; the object holds no state of its own.
	 */
	private static JSONParse mInstance = null;
	
	private JSONParse()
	{}

	public synchronized static JSONParse getInstance()
	{
		if (JSONParse.mInstance == null)
		{
			JSONParse.mInstance = new JSONParse();
		}
		return JSONParse.mInstance;
	}
	
	/**
	 * Only a top-level JSON object counts; an array such as "[1]" or malformed text gives false.
	 */
	public boolean isJsonString(String string)
	{			
		try
		{
			new JSONObject(string);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
	
	
	public JSONMarker parseJSON(String path, String serviceUrl)
	{
		JSONMarker jsonMarker = null;
		
		if ((TextUtils.isEmpty(path) != true) && (TextUtils.isEmpty(serviceUrl) != true))
		{
			String jsonStr = getStringFromFilePath(path);
			// A missing file also ends here in null, since getStringFromFilePath then returns an
			// empty string.
			if(TextUtils.isEmpty(jsonStr)){
				return null;
			}
			JSONTokener tokener = new JSONTokener(jsonStr);
			jsonMarker = parseMarker(tokener, serviceUrl);
		}
		
		return jsonMarker;
	}

	private JSONMarker parseMarker(JSONTokener tokener, String serviceUrl)
	{
			// 解析出错时返回已读取的部分
			JSONMarker jsonMarker = null;
			try
			{
				if(tokener != null){
					
					// A top-level array fails this cast, and the generic catch below then returns
					// null.
					JSONObject jsonObject = (JSONObject) tokener.nextValue();
					if (null != jsonObject) {
						jsonMarker = new JSONMarker();
						// read btns
						JSONArray btns = jsonObject.optJSONArray("btns");
						if(null != btns){
							for (int i = 0; i < btns.length(); i++) {
								// A non-object element throws here and ends the loop, keeping the
								// buttons added before it.
								JSONObject btn = (JSONObject)btns.get(i);
								if(null != btn){
									Button3D b3d = new Button3D();
									// The action type defaults to 1 when the field is absent.
									b3d.setActionType( btn.optInt("type", 1) );
									// Website and comment URLs are used as given; others are
									// relative, so a service URL "base/" and url "a.png" give
									// "base/a.png", and a missing url gives just the service URL.
									if(b3d.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE || 
									   b3d.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_COMMENT){
										b3d.setUrl( btn.optString("url") );
									}else{
										b3d.setUrl( serviceUrl + btn.optString("url") );
									}
									b3d.setIsCustom(true);
									//读取source 判断是否自定义的默认事件
									String source = btn.optString("source");
									b3d.setSource(source);
									// A missing source reads as an empty string and so is not
									// treated as a default.
									if("diy_default".equals(source) || "default".equals(source))
										b3d.setIsDiyDefault(true);
									else
										b3d.setIsDiyDefault(false);
									
									b3d.setID( btn.optString("actionId") );
									
									float x = (float)btn.optDouble("btn_x", 0);
									float y = (float)btn.optDouble("btn_y", 0);
									// x and y default to 0, and y is passed for both the second
									// and the third coordinate.
									b3d.setPosition( new Vector3D(x, y, y) );
									jsonMarker.pushButton3D(b3d);
								}
							}
						}
					}
				}
				
			} catch (JSONException e)
			{				
				Log.e("DreamBook","JSONParse parseMarker JSONException error.");
			} catch (Exception e) {
				Log.e("DreamBook","JSONParse parseMarker Exception error.");
			}
				
		return jsonMarker;
	}
	
	
	public HashMap<String, JSONMarker> parseJSONMarkers(String path, String serviceUrl)
	{
		JSONObject jsonObject;
		HashMap<String, JSONMarker> markers = null;
		
		if ((TextUtils.isEmpty(path) != true) && (TextUtils.isEmpty(serviceUrl) != true))
		{
			String jsonStr = getStringFromFilePath(path);
			if(TextUtils.isEmpty(jsonStr)){
				return null;
			}
			try {
				// The top-level value must be an object; malformed text leaves markers null.
				jsonObject = new JSONObject(jsonStr);
				markers = parseMarkers(jsonObject, serviceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return markers;
	}	
	
	/**
	 * Joins lines with "\r\n" and adds none at the end, so lines "a" and "b" give "a\r\nb". A
	 * missing file gives an empty string, and a read error gives the text read so far. Bytes are
	 * decoded with the platform default charset.
	 */
	public String getStringFromFilePath(String path)
	{	
		/*
		 * Set up a Buffered Reader
		 */
		StringBuffer strBuffer = new StringBuffer();
		FileInputStream inputStream = null;
		InputStreamReader isreader;
		BufferedReader buffreader;
		File jsonFile = new File(path);
		
		if (jsonFile.exists())
		{
			try
			{				
				inputStream = new FileInputStream(jsonFile);
				isreader = new InputStreamReader(inputStream);
				buffreader = new BufferedReader(isreader); 				
	
				String thisLine = ""; // One line, each time
				int    lineIndex  = 0;
				for(; (thisLine = buffreader.readLine()) != null; lineIndex ++)
				{
					if (lineIndex != 0)
					{
						strBuffer.append("\r\n" + thisLine); // Our string
					}
					else
					{
						strBuffer.append(thisLine); // Our string
					}
				}
				
				// Closing the reader closes the stream beneath it; the finally block closes the
				// stream again so an exception path does not leave it open.
				buffreader.close();
				inputStream.close();
			}
			catch (IOException e)
			{
				Log.e("DreamBook","JSONParse getStringFromFilePath IOException error.");
			}
			finally
			{
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch (IOException e)
					{
						Log.e("DreamBook","JSONParse getStringFromFilePath IOException error.");
					}
				}
			}
		}

		return strBuffer.toString();
	}
	
	
	private HashMap<String, JSONMarker> parseMarkers(JSONObject markersJson, String serviceUrl)
	{
			// 解析出错时返回已读取的部分
			HashMap<String, JSONMarker> markers = null;
			try
			{
				if(null != markersJson && null != markersJson){
					Iterator<String> keys = markersJson.keys();				
					
					markers = new HashMap<String, JSONMarker>();
					while (keys.hasNext()){
						String key = keys.next();
						JSONMarker jsonMarker = new JSONMarker();
						// read btns
						JSONArray btns = markersJson.optJSONArray(key);
						if(null != btns){
							for (int i = 0; i < btns.length(); i++) {
								JSONObject btn = (JSONObject)btns.get(i);
								if(null != btn){
									Button3D b3d = new Button3D();
									b3d.setActionType( btn.optInt("type", 1) );
									if(b3d.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE || 
									   b3d.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_COMMENT){
										b3d.setUrl( btn.optString("url") );
									}else{
										b3d.setUrl( serviceUrl + btn.optString("url") );
									}
									b3d.setIsCustom(true);
									//读取source 判断是否自定义的默认事件
									String source = btn.optString("source");
									b3d.setSource(source);
									if("diy_default".equals(source) || "default".equals(source))
										b3d.setIsDiyDefault(true);
									else
										b3d.setIsDiyDefault(false);
									
									b3d.setID( btn.optString("actionId") );
									
									float x = (float)btn.optDouble("btn_x", 0);
									float y = (float)btn.optDouble("btn_y", 0);
									b3d.setPosition( new Vector3D(x, y, y) );
									jsonMarker.pushButton3D(b3d);
								}
							}
						}	
						markers.put(key, jsonMarker);
					}
				}
				
			} catch (JSONException e)
			{				
				Log.e("DreamBook","JSONParse parseMarker JSONException error.");
			} catch (Exception e) {
				Log.e("DreamBook","JSONParse parseMarker Exception error.");
			}

		return markers;
	}
}
