/*
 * Fetches the logged-in user's collected books from the server and merges them into the local
 * bookshelf database. getCollectList encrypts and Base64-encodes the user and device IDs into the
 * request URL and sends it through Volley. On a valid response the encrypted Body is decrypted and
 * handed to SaveCollectBook, which runs on a single-thread executor off the response thread. A
 * book not yet stored is added at the front of the shelf and queued paused for download. An
 * already stored book may have its category and VIP flag updated.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class CollectionManager {
	private Context context;
	/**
	 * Hidden so every instance has a context for database and download access.
	 */
	private CollectionManager(){
		
	}
	public CollectionManager(Context context) {
		this.context = context;
	}
	
	public void getCollectList(){
		int userID = MXRDBManager.getInstance(context).getLoginUserID();
		String deviceID = DBUserManager.getInstance().getDeviceId(context, String.valueOf(userID));
		byte[] enUserID = Cryption.encryption(String.valueOf(userID), true);
		String enUserText = null;
		if (enUserID != null) {
			enUserText = Base64.encode(enUserID);
		}
		byte[] enDeviceID = Cryption.encryption(deviceID, true);
		String deviceText = null;
		if (enDeviceID != null) {
			deviceText = Base64.encode(enDeviceID);
		}
		String url = String.format(URLS.COLLECT_LIST, enUserText,deviceText);
		MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Error responses, and bodies that decrypt to empty text, end the request
						// without touching the database.
						if(ResponseHelper.isErrorResponse(response)){
							return;
						}
						String body = response.optString("Body");
						String bookArrayString = Cryption.decryption(body);
						if(TextUtils.isEmpty(bookArrayString)){
							return ;
						}
						SaveCollectBook saveCollectBook = new SaveCollectBook(bookArrayString);
						// shutdown() still lets the queued task run to completion and then lets
						// the thread end, so each response gets its own short-lived executor.
						ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
						executor.execute(saveCollectBook);
						executor.shutdown();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MXRDebug.print("error");
					}
				});
		VolleyManager.getInstance().addRequest(request);
	}
	
	class SaveCollectBook implements Runnable{
		private final String mBookArray;

		public SaveCollectBook(String bookArray){
			mBookArray = bookArray;
		}
		@Override
		public void run() {
				try {
					// A JSONException, including one from getInt on a missing bookSize, is caught
					// outside the loop, so it stops processing of all remaining entries.
					JSONArray array = new JSONArray(mBookArray);
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							Book book = new Book();
							book.setGUID(json.optString("bookGUID"));
							book.setCoverImagePath(json.optString("bookCoverURL"));
							book.setBookName(json.optString("bookName"));
							book.setBookSize(json.getInt("bookSize"));
							book.setBookType(json.optString("bookType", "0"));
							book.setFileListURL(json.optString("bookFileList"));
							book.setCreateDate(json.optString("createDate"));
							book.setShelfType(7);
							book.setBookCategory(json.optInt("bookCategory"));
							book.setLoadType(4);
							book.setVipFlag(json.optInt("vipFlag")); 
							// This max-plus-one index is overwritten for new books below and is
							// not saved for existing ones.
							int index = DBBookShelfManager.getInstance().getMaxOrderIndex(context);
							book.setOrderIndex(index + 1);
							Book local = MXRDBManager.getInstance(context).getBook(book.getGUID());
							if(local == null){
								// new books go to the front of the shelf
								index = DBBookShelfManager.getInstance().getMinOrderIndex(context);
								// Example: with existing indices 3 to 9 the new book gets 2,
								// placing it before all others.
								book.setOrderIndex(index - 1);
								DBBookShelfManager.getInstance().updateBookOrderIndex(context, book);
								MXRDownloadManager.getInstance(context).ctrlAddPauseItemToFlow(book, false);
							}else if(local.getBookCategory() == 0 && book.getBookCategory() != 0){
								local.setBookCategory(book.getBookCategory());
								local.setVipFlag(book.getVipFlag());

								MXRDBManager.getInstance(context).syncServerBookData(local);
							}
							
						}
				}catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

}
