/*
 * Keeps the user's purchased books in memory and mirrors them in purchase.json in the app's
 * private files. init must be called with a Context before the first getInstance, because the
 * constructor reads the file through that static Context and parses it into the list.
 * updateDownLoadLogs fetches the list from the server, replaces the in-memory list and overwrites
 * the file with the decrypted body, retrying on network errors. Lookups by guid scan the list from
 * the front.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的下载记录
 *
 */
public class PurchaseLogsManager {
	

	/**
	 * Set by init and used for every file read and write. Until init runs, getJson returns an
	 * empty string.
	 */
	private static Context sContext;
	private static PurchaseLogsManager sPurchaseLogsManager;
	/**
	 * Number of extra attempts after a network error; mReloadTime counts it down and is reset when
	 * a call passes isClear.
	 */
	private final int RELOAD_TIME = 2;
	private List<PurchaseBook> mPurchaseBooks = new ArrayList<PurchaseBook>();
	private int mReloadTime = RELOAD_TIME;

	/**
	 * Loads any saved list at construction; normally reached through getInstance.
	 */
	public PurchaseLogsManager() {
		String json = getJson(sContext);
		if (!TextUtils.isEmpty(json)) {
			parsePurchaseBooks(json);
		}
	}

	public static void init(Context context) {
		sContext = context;
	}

	public static PurchaseLogsManager getInstance() {
		// No locking; the Context in place at the first call decides whether the saved list is
		// loaded.
		if (sPurchaseLogsManager == null) {
			sPurchaseLogsManager = new PurchaseLogsManager();
		}
		return sPurchaseLogsManager;
	}

	public boolean hasPurchased(String bookGuid) {
		for (PurchaseBook purchaseBook : mPurchaseBooks) {
			// bookGuid must be non-null here, whereas the other lookups check for empty input
			// first.
			if (bookGuid.equals(purchaseBook.getGUID())) {
				return true;
			}
		}
		return false;
	}

	public void addToPurchaseList(PurchaseBook purchaseBook) {
		// contains relies on PurchaseBook.equals; only a newly added book is also appended to the
		// file.
		if (!mPurchaseBooks.contains(purchaseBook)) {
			mPurchaseBooks.add(purchaseBook);
			savePurchaseHistory(purchaseBook);
		}

	}

	/**
	 * Removes only the first match, and only from memory; purchase.json keeps the entry.
	 */
	public void removePurchaseBookByGuid(String guid) {
		if (TextUtils.isEmpty(guid)) {
			return;
		}
		if(mPurchaseBooks!=null&& mPurchaseBooks.size()>0){
			Iterator<PurchaseBook> iterator = mPurchaseBooks.iterator();
			while(iterator.hasNext()){
				PurchaseBook next = iterator.next();
				if(guid.equals(next.getGUID())){
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * get codeID by bookGuid
	 * 
	 * @param bookGuid
	 * @return 0--null
	 */
	public int getCodeIdByGuid(String bookGuid) {
		// Returns 0 both for an empty guid and for no match.
		if (TextUtils.isEmpty(bookGuid)) {
			return 0;
		}
		for (PurchaseBook purchaseBook : mPurchaseBooks) {
			if (bookGuid.equals(purchaseBook.getGUID())) {
				return purchaseBook.getCodeID();
			}
		}
		return 0;
	}
	
	public PurchaseBook getPurchaseBook(String guid){
		if (TextUtils.isEmpty(guid)) {
			return null;
		}
		for (PurchaseBook purchaseBook : mPurchaseBooks) {
			if (guid.equals(purchaseBook.getGUID())) {
				return purchaseBook;
			}
		}
		return null;
	}

	/**
	 * 替换
	 * 
	 * @param purchaseBooks
	 */
	public void addToPurchaseList(List<PurchaseBook> purchaseBooks) {
		// Replaces the whole list without writing the file.
		mPurchaseBooks.clear();
		mPurchaseBooks.addAll(purchaseBooks);
	}

	public void savePurchaseHistory(PurchaseBook purchaseBook) {
		// Reads the current file, appends the book and writes everything back. If the content is
		// not a JSON array, the exception is printed and nothing is written.
		String json = getJson(sContext);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				putJsonObject(jsonArray, purchaseBook);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONArray jsonArray = new JSONArray();
			putJsonObject(jsonArray, purchaseBook);
		}
	}

	/**
	 * @param jsonArray 原来的json数组
	 * @param purchaseBook 新增的一本书
	 */
	private void putJsonObject(JSONArray jsonArray, PurchaseBook purchaseBook) {
		try {
			// Each book becomes one object keyed by the UserProperty names.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(UserProperty.BOOK_GUID, purchaseBook.getGUID());
			jsonObject.put(UserProperty.BOOK_NAME, purchaseBook.getBookName());
			jsonObject.put(UserProperty.BOOK_ICON_URL, purchaseBook.getCoverImagePath());
			jsonObject.put(UserProperty.BOOK_DESC, purchaseBook.getBookDesc());
			jsonObject.put(UserProperty.PUBLISHER_NAME, purchaseBook.getPublisherName());
			jsonObject.put(UserProperty.BOOK_SIZE, purchaseBook.getBookSize());
			jsonObject.put(UserProperty.FILELIST_URL, purchaseBook.getFileListURL());

			jsonObject.put(UserProperty.BOOK_UNLOCK_TYPE, purchaseBook.getUnlockType());
			jsonObject.put(UserProperty.SURPLUS_UNLOCK_TIMES, purchaseBook.getSurplusUnlockTimes());

			jsonArray.put(jsonObject);

			// Overwrites purchase.json with the full array, including the new entry.
			saveFile(sContext, jsonArray.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void parsePurchaseBooks(String purchaseLogs) {
		try {
			// ARUtil parses with fastjson, hence the fastjson exception type here. A null or empty
			// result leaves the current list unchanged.
			List<PurchaseBook> purchaseBooks = ARUtil.getInstance().parsePurchaseBook(purchaseLogs);
			if (purchaseBooks != null && purchaseBooks.size() > 0) {
				addToPurchaseList(purchaseBooks);
			}
		} catch (com.alibaba.fastjson.JSONException e) {
			MXRDebug.print("json parse exception");
		}
	}

	/**
	 * Keys of the JSON objects that putJsonObject writes.
	 */
	private class UserProperty {
		public static final String BOOK_GUID = "bookGUID";
		public static final String BOOK_NAME = "bookName";
		public static final String BOOK_ICON_URL = "bookCoverURL";
		public static final String BOOK_DESC = "bookDESC";
		public static final String PUBLISHER_NAME = "publisherName";
		public static final String BOOK_SIZE = "bookSize";
		public static final String FILELIST_URL = "bookFilelistURL";
		public static final String BOOK_UNLOCK_TYPE = "bookUnlockType";
		public static final String SURPLUS_UNLOCK_TIMES = "surplusUnlockTimes";
	}

	public boolean isFileExist(Context context) {
		// Resolves purchase.json inside the app's private files directory.
		File file = context.getFileStreamPath("purchase.json");
		return file != null && file.exists();
	}

	private String getJson(Context context) {
		String json = "";
		if (context != null && isFileExist(context)) {
			FileInputStream inputStream;
			try {
				inputStream = context.openFileInput("purchase.json");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					// Lines are joined without their line breaks, which JSON parsing does not
					// need.
					json += line;
				}
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public boolean saveFile(Context context, String json) {
		boolean result = false;
		try {
			// Empty text is not written and false is returned; the result is true only after the
			// write and close succeed.
			if (!TextUtils.isEmpty(json)) {
				FileOutputStream fileOutputStream = context.openFileOutput("purchase.json", Context.MODE_PRIVATE);
				fileOutputStream.write(json.getBytes("utf-8"));
				fileOutputStream.flush();
				fileOutputStream.close();
				result = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void updateDownLoadLogs(final String deviceID, final String userID,boolean isClear,final PurchaseRecord purchaseRecord) {
		// isClear true starts a fresh retry budget; the retries below pass false so the countdown
		// carries on.
		if (isClear) {
			mReloadTime = RELOAD_TIME;
		}
		MxrRequest purchaseRequest = new MxrRequest(Request.Method.POST, URLS.DOWNLOAD_LOGS, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Error responses end the call silently, and neither callback fires.
				if (ResponseHelper.isErrorResponse(response)){
					return;
				} 
				
				String bodyStr = response.optString("Body");
				String bodyJson = Cryption.decryption(bodyStr);
				// The body decrypts to the books array, which replaces the in-memory list and is
				// saved as the new purchase.json.
				parsePurchaseBooks(bodyJson);
				saveFile(sContext, bodyJson);
				if(purchaseRecord!=null){
					purchaseRecord.onPurchaseRecordSuccess();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
				// Post-decrement with a budget of 2: the first failure sees 2 and the second sees
				// 1, so each retries. The third failure sees 0 and reports onPurchaseRecordFailed,
				// which makes three requests at most.
				if (mReloadTime-- > 0) {
					updateDownLoadLogs(deviceID, userID, false,purchaseRecord);
				}else{
					if(purchaseRecord!=null){
						purchaseRecord.onPurchaseRecordFailed();
					}
				}
			}
		}) {

			@Override
			public byte[] getBody() {
				// deviceID and userID travel in the encrypted body.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("deviceID", deviceID);
				params.put("userID", userID);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(purchaseRequest);
	}
	public void updateDownLoadLogs(final Context context) {
		// Uses the logged-in user and that user's stored device id, resets the retry budget and
		// passes no callback.
		int loginUserID = MXRDBManager.getInstance(context).getLoginUserID();
		String deviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(loginUserID));
		String userId=loginUserID+"";
		updateDownLoadLogs(deviceId, userId, true, null);
	}
	
	/**
	 * Success fires after a valid response is parsed and saved; failure fires once the retries are
	 * used up.
	 */
	public interface PurchaseRecord{
		void onPurchaseRecordSuccess();
		void onPurchaseRecordFailed();
	}
}
