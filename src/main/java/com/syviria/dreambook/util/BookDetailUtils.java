/*
 * Fetches one book's details from the server and turns the decrypted JSON body into a Book handed
 * to a BookDetail callback. Each getBookDetail overload builds a Volley success listener and error
 * listener and queues an MxrRequest. When sync is true, it then blocks the calling thread on a
 * per-call lock until one of the listeners sets the done flag. The overloads differ only in how
 * the read time is set: the four-argument one can stamp the current time for books opened from an
 * external link. A response the helper marks as an error releases the waiter without any callback,
 * while an empty body or the no-data message reports failure with a null error.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailUtils {

	private static String TAG = "BookDetailUtils";
	/**
	 * 书籍详情接口
	 * @param bookId 书籍id
	 * @param bookDetail 书籍回调接口
	 * @param sync true同步，false异步
	 */
	public static void getBookDetail(final String bookId, final BookDetail bookDetail, final boolean sync , final boolean isExternalLink) {
		// A fresh lock per call keeps concurrent requests from waking each other's waiters. The
		// flag is a one-element array because the anonymous listeners can only capture final
		// locals yet must still set it.
		final Object mSyncObject = new Object();
		final boolean[] mSyncDone = new boolean[1];

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A response the helper marks as an error ends here without invoking bookDetail at
				// all; only a synchronous caller is released.
				if (ResponseHelper.isErrorResponse(response)) {
					if (sync) {
						synchronized (mSyncObject) {
							mSyncDone[0] = true;
							mSyncObject.notifyAll();
						}
					}

					return;
				}

				String body = response.optString("Body");
				ResponseHeader header = ResponseHelper.getResponseHeader(response);;
				Book book = null;

				// Failure is reported only when a header exists and either Body is empty or the
				// header's message equals the server's no-data text; onDetailFailed then gets null
				// because there is no VolleyError. With a null header, an empty body still goes on
				// to decryption.
				if (header != null && (StringKit.isEmpty(body) || "未找到数据".equals(header.getErrMsg()))) {
					if (bookDetail != null) {
						bookDetail.onDetailFailed(null);
                    }
					if (sync) {
						synchronized (mSyncObject) {
							mSyncDone[0] = true;
							mSyncObject.notifyAll();
						}
					}
					return;
				}

				// If the decrypted text is not valid JSON, the constructor throws before book is
				// created, so onDetailSuccess is later called with null.
				String decryptedBody = Cryption.decryption(body);
				try {
					JSONObject jsonObject = new JSONObject(decryptedBody);
					book = new Book();
					book.setBookName(JSONObjectHelper.optString(jsonObject,"bookName"));
					book.setGUID(JSONObjectHelper.optString(jsonObject,"bookGUID"));
					book.setCoverImagePath(JSONObjectHelper.optString(jsonObject,"bookCoverURL"));
					book.setPressID(JSONObjectHelper.optString(jsonObject,"pressId"));
					book.setPressName(JSONObjectHelper.optString(jsonObject,"pressName"));
					book.setDescription(JSONObjectHelper.optString(jsonObject,"bookDESC"));
					book.setBookMailURL(JSONObjectHelper.optString(jsonObject,"bookMailURL"));
					// optLong and optInt return 0 when the key is missing or not numeric, so
					// absent numeric fields become zero instead of aborting the parse.
					book.setBookSize(jsonObject.optLong("bookSize"));
					book.setBookType(JSONObjectHelper.optString(jsonObject, "bookType"));
					book.setCreateDate(JSONObjectHelper.optString(jsonObject,"bookCreateTime"));

					book.setFileListURL(JSONObjectHelper.optString(jsonObject,"bookFileList"));
					book.setDownloadTime(jsonObject.optLong("bookDownloadTimes"));
					book.setUnlockType(jsonObject.optInt("bookUnlockType"));
					// 第三方书籍出版商id
					book.setBookPublisherID(jsonObject.optInt("bookPublisherID"));
					// Books opened from an external link get the current time in milliseconds
					// instead of the server's bookReadTimes value.
					if(isExternalLink){
						//外链打开的书籍，阅读时间设为当前时间
						book.setReadTime(System.currentTimeMillis());
					}else {
						book.setReadTime(jsonObject.optLong("bookReadTimes"));
					}
					book.setStar(jsonObject.optInt("bookStar"));
					book.setLockedPage(JSONObjectHelper.optString(jsonObject, "bookLockedPage"));
					book.setDeletedPageNos(JSONObjectHelper.optString(jsonObject,"deletedPageNos"));
					book.setBookReadType(jsonObject.optInt("bookReadType"));
					book.setBookCategory(jsonObject.optInt("bookCategory"));
					// Only the value 1 means free by scan; a missing key defaults to 0, and any
					// value other than 1 gives false.
					if (jsonObject.optInt("isFreeByScan", 0) == 1) {
						book.setFreeByScan(true);
					} else {
						book.setFreeByScan(false);
					}
					//书籍系列、价格、问卷ID字段
					book.setSerialNum(JSONObjectHelper.optString(jsonObject,"bookSeries"));
					// Price arrives as text: "12.5" is stored as 12.5f, while an empty or missing
					// value, or text such as "n/a" that Float.parseFloat rejects, leaves the price
					// untouched.
					String bookPrice = jsonObject.optString("bookPrice");
					if(!TextUtils.isEmpty(bookPrice)){
						try {
							book.setBookPrice(Float.parseFloat(bookPrice));
						} catch (NumberFormatException e) {

						}
					}
					book.setQaId(jsonObject.optInt("qaId"));
					book.setVipFlag(jsonObject.optInt("vipFlag"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reached both after a full parse and after a JSONException, so a non-null
				// bookDetail gets exactly one onDetailSuccess on this path.
				if (bookDetail != null) {
					bookDetail.onDetailSuccess(book);
				}

				// The flag is set inside the lock before notifyAll, so a waiter that has not yet
				// reached wait() still sees it and does not block.
				if (sync) {
					synchronized (mSyncObject) {
						mSyncDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};

		// Network and HTTP failures from Volley are passed on with their VolleyError and also
		// release a synchronous caller.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
			public void onErrorResponse(VolleyError error) {
				if (bookDetail != null) {
					bookDetail.onDetailFailed(error);
				}

				if (sync) {
					synchronized (mSyncObject) {
						mSyncDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};
		
		// bookId is appended to the endpoint as is; for id abc the request goes to GET_BOOK_DETAIL
		// followed directly by abc.
		MxrRequest request = new MxrRequest(Method.GET, URLS.GET_BOOK_DETAIL + bookId, null, listener, errorListener);

		VolleyManager.getInstance().addRequest(request);
		if (sync) {
			synchronized (mSyncObject) {
				try {
					// Looping on the flag covers a response that arrives before wait() is reached,
					// as well as spurious wakeups. An InterruptedException ends the wait, and the
					// method returns possibly before any callback has run.
					while (!mSyncDone[0]) {
						mSyncObject.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 书籍详情接口
	 * @param bookId 书籍id
	 * @param bookDetail 书籍回调接口
	 * @param sync true同步，false异步
	 */
	public static void getBookDetail(final String bookId, final BookDetail bookDetail, final boolean sync) {
		// Same per-call lock and done flag as the overload above, for the same reasons.
		final Object mSyncObject = new Object();
		final boolean[] mSyncDone = new boolean[1];

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					if (sync) {
						synchronized (mSyncObject) {
							mSyncDone[0] = true;
							mSyncObject.notifyAll();
						}
					}

					return;
				}

				String body = response.optString("Body");
				ResponseHeader header = ResponseHelper.getResponseHeader(response);;
				Book book = null;

				if (header != null && (StringKit.isEmpty(body) || "未找到数据".equals(header.getErrMsg()))) {
					if (bookDetail != null) {
						bookDetail.onDetailFailed(null);
					}
					if (sync) {
						synchronized (mSyncObject) {
							mSyncDone[0] = true;
							mSyncObject.notifyAll();
						}
					}
					return;
				}

				String decryptedBody = Cryption.decryption(body);
				try {
					JSONObject jsonObject = new JSONObject(decryptedBody);
					book = new Book();
					book.setBookName(JSONObjectHelper.optString(jsonObject,"bookName"));
					book.setGUID(JSONObjectHelper.optString(jsonObject,"bookGUID"));
					book.setCoverImagePath(JSONObjectHelper.optString(jsonObject,"bookCoverURL"));
					book.setPressID(JSONObjectHelper.optString(jsonObject,"pressId"));
					book.setPressName(JSONObjectHelper.optString(jsonObject,"pressName"));
					book.setDescription(JSONObjectHelper.optString(jsonObject,"bookDESC"));
					book.setBookMailURL(JSONObjectHelper.optString(jsonObject,"bookMailURL"));
					book.setBookSize(jsonObject.optLong("bookSize"));
					book.setBookType(JSONObjectHelper.optString(jsonObject, "bookType"));
					book.setCreateDate(JSONObjectHelper.optString(jsonObject,"bookCreateTime"));

					book.setFileListURL(JSONObjectHelper.optString(jsonObject,"bookFileList"));
					book.setDownloadTime(jsonObject.optLong("bookDownloadTimes"));
					book.setUnlockType(jsonObject.optInt("bookUnlockType"));
					// 第三方书籍出版商id
					book.setBookPublisherID(jsonObject.optInt("bookPublisherID"));
					// Unlike the four-argument overload, the read time here always comes from the
					// server's bookReadTimes field.
					book.setReadTime(jsonObject.optLong("bookReadTimes"));
					book.setStar(jsonObject.optInt("bookStar"));
					book.setLockedPage(JSONObjectHelper.optString(jsonObject, "bookLockedPage"));
					book.setDeletedPageNos(JSONObjectHelper.optString(jsonObject,"deletedPageNos"));
					book.setBookReadType(jsonObject.optInt("bookReadType"));
					book.setBookCategory(jsonObject.optInt("bookCategory"));
					if (jsonObject.optInt("isFreeByScan", 0) == 1) {
						book.setFreeByScan(true);
					} else {
						book.setFreeByScan(false);
					}
					//书籍系列、价格、问卷ID字段
					book.setSerialNum(JSONObjectHelper.optString(jsonObject,"bookSeries"));
					String bookPrice = jsonObject.optString("bookPrice");
					if(!TextUtils.isEmpty(bookPrice)){
						try {
							book.setBookPrice(Float.parseFloat(bookPrice));
						} catch (NumberFormatException e) {

						}
					}
					book.setQaId(jsonObject.optInt("qaId"));
					book.setVipFlag(jsonObject.optInt("vipFlag"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (bookDetail != null) {
					bookDetail.onDetailSuccess(book);
				}

				if (sync) {
					synchronized (mSyncObject) {
						mSyncDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (bookDetail != null) {
					bookDetail.onDetailFailed(error);
				}

				if (sync) {
					synchronized (mSyncObject) {
						mSyncDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};

		MxrRequest request = new MxrRequest(Method.GET, URLS.GET_BOOK_DETAIL + bookId, null, listener, errorListener);

		VolleyManager.getInstance().addRequest(request);
		if (sync) {
			synchronized (mSyncObject) {
				try {
					while (!mSyncDone[0]) {
						mSyncObject.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * onDetailFailed receives null when the server answered but had no data, and onDetailSuccess
	 * may receive null when the body did not parse.
	 */
	public interface BookDetail {
		public void onDetailSuccess(Book book);
		public void onDetailFailed(VolleyError error);
	}
}
