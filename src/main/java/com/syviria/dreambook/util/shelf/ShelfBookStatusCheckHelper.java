/*
 * Tracks, in one shared list, the downloaded shelf books that the server has flagged with a
 * non-zero status, plus local books that need an update. The singleton restores the list from data
 * persisted through ARUtil. refreshDataFromServer posts each downloaded book's GUID and create
 * date, then replaces the list from the decrypted reply. recyleInstance writes the list back
 * before dropping the instance. parseJson and loadLocalUpdate fill the list: parseJson sends a
 * broadcast for each book it adds, and loadLocalUpdate registers books with ShelfUpdateManager.
 */
package com.syviria.dreambook.util.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ShelfUpdateManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.kobjects.base64.Base64;

public class ShelfBookStatusCheckHelper {
	/**
	 * Shared with callers: getCheckedStatusBooks returns this list itself, so edits made by
	 * callers change the helper's state.
	 */
	private List<Book> checkedStatusBooks = new ArrayList<>();
	/**
	 * Held until recyleInstance sets it back to null, after which getInstance rebuilds it from the
	 * persisted data.
	 */
	private static ShelfBookStatusCheckHelper shelfBookStatusCheckHelper;

	private ShelfBookStatusCheckHelper(Context context) {

		// Restores the statuses saved by saveBookStatusOnDestory or by the last server reply;
		// nothing is parsed when none is stored.
		String bookStatusData = ARUtil.getInstance().getBookStatusData(context);
		if (!TextUtils.isEmpty(bookStatusData)) {
			parseJson(bookStatusData, checkedStatusBooks);
		}
		// Runs after parseJson so that books already holding a server status are not added a
		// second time.
		loadLocalUpdate(context);
	}

	/**
	 * The context is used only when the instance is first built; later calls return the existing
	 * instance and ignore it.
	 */
	public static ShelfBookStatusCheckHelper getInstance(Context context) {
		if (shelfBookStatusCheckHelper == null) {
			shelfBookStatusCheckHelper = new ShelfBookStatusCheckHelper(context);
		}
		return shelfBookStatusCheckHelper;
	}

	public void refreshDataFromServer(final Context context) {
		// With no network nothing is sent and the current list stays as it is.
		if (ConnectServerFacade.getInstance().checkNetwork(context) == null)
			return;
		final List<Book> allBooks = MXRDBManager.getInstance(context).getAllBooks();

		// A null or empty book table sends no request, so the list keeps its earlier contents.
		if (allBooks != null && allBooks.size() != 0) {
			MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CHECK_BOOK_STATUS, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// On an error reply the stored data and the list are left untouched.
							if (ResponseHelper.isErrorResponse(response))
								return;
							// The body is decrypted and persisted, then the list and the update
							// manager's books are cleared before reparsing, so entries the server
							// no longer reports disappear; loadLocalUpdate then adds back the
							// local books that need updates.
							String body = Cryption.decryption(response.optString("Body"));
							ARUtil.getInstance().setBookStatusData(context, body);
							checkedStatusBooks.clear();
							ShelfUpdateManager.getInstance().clearUpdateBook();
							parseJson(body, checkedStatusBooks);
							loadLocalUpdate(context);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MXRDebug.printServerError(error, URLS.CHECK_BOOK_STATUS);
							MxrRequest.timeOutError(context, error);
						}
					}) {
				@Override
				public byte[] getBody() {

					// Builds a JSON array holding one object with bookGuid and bookLocalTime for
					// each book whose download percent is above zero.
					JSONStringer jsonStringer = new JSONStringer();
					try {
						jsonStringer.array();
						// only books that have been (partly) downloaded are checked
						for (Book book : allBooks) {
							if (book.getDownloadPercent() <= 0)
								continue;
							jsonStringer.object();
							jsonStringer.key("bookGuid");
							jsonStringer.value(book.getGUID());
							jsonStringer.key("bookLocalTime");
							jsonStringer.value(book.getCreateDate());
							jsonStringer.endObject();
						}
						jsonStringer.endArray();

						// The JSON is encrypted, Base64 encoded and stripped of CR and LF
						// characters, so the body is a single line of bytes.
						return Base64.encode(Cryption.encryption(jsonStringer.toString(), true)).replace("\r", "")
								.replace("\n", "").getBytes();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached only on a JSONException, in which case the request carries no body.
					return null;
				}
			};
			VolleyManager.getInstance().addRequest(request);
		}
	}

	public List<Book> getCheckedStatusBooks() {
		return checkedStatusBooks;
	}

	public void clear() {
		checkedStatusBooks.clear();
	}

	/**
	 * Removes the first book whose GUID equals bookGuid; the loop stops right after the removal,
	 * so the iterator is not advanced again.
	 */
	public void removeBookFromCheckedStatusBooks(String bookGuid) {
		if (checkedStatusBooks.size() > 0) {
			Book book;
			for (Iterator<Book> it = checkedStatusBooks.iterator(); it.hasNext();) {
				book = it.next();
				if (book.getGUID().equals(bookGuid)) {
					checkedStatusBooks.remove(book);
					break;
				}
			}
		}

	}

	/**
	 * Reads an array of objects keyed bookGUID and bookStatus, the same shape
	 * saveBookStatusOnDestory writes, looks up each entry with a non-zero status in the database
	 * and appends it to books. A malformed entry ends parsing there, and the books added before it
	 * are kept.
	 */
	private void parseJson(String json, List<Book> books) {
		Book book;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// A missing or zero bookStatus skips the entry entirely.
				int status = jsonObject.optInt("bookStatus", 0);
				if (status != 0) {
					book = MXRDBManager.getInstance(MainApplication.getApplication()).getBook(
							jsonObject.optString("bookGUID"));
					// books that are not on the shelf or not downloaded are dropped from the list
					if (book == null || book.getShelfType() == 0
							|| book.getDownloadPercent() <= 0) {
						// A book that exists but fails the shelf or download check is also removed
						// from the shared list, because an earlier parse may have added it.
						if (book != null)
							removeBookFromCheckedStatusBooks(book.getGUID());
						continue;
					}
					book.setBookStatus(status);
					// Statuses 2 and 3 keep their extra string in extStr2; for example
					// {"bookStatus":2,"appDownloadPath":"p"} sets extStr2 to "p". Any other value
					// only sets the status.
					switch (status) {
					case 1:
						break;
					case 2:
						book.setExtStr2(jsonObject.optString("appDownloadPath"));
						break;
					case 3:
						book.setExtStr2(jsonObject.optString("deleteBookReason"));
						break;

					default:
						break;
					}
					// Each accepted book is appended and announced through notifyBookUpdate, using
					// the application context.
					books.add(book);
					notifyBookUpdate(MainApplication.getApplication(), book.getGUID());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A shelf item fetched with 2 is added to ShelfUpdateManager and to the list when it needs an
	 * update, has download progress above zero and is not already in the list, as judged by
	 * Book.equals.
	 */
	public void loadLocalUpdate(Context context) {
		List<Book> books = DBBookShelfManager.getInstance().getShelfItem(context, 2);
		for (Book book : books) {
			if (book.isNeedUpdate() && !(checkedStatusBooks.contains(book))
					&& book.getDownloadPercent() > 0) {
				ShelfUpdateManager.getInstance().addUpdateBook(book.getGUID());
				if (!(checkedStatusBooks.contains(book)))
					checkedStatusBooks.add(book);
			}
		}
	}

	/**
	 * Sends a JPush message-received broadcast for the given book.
	 */
	public void notifyBookUpdate(Context context, String guid) {
		// The GUID is wrapped in a JSON object under BookGuid and passed as a string extra; if
		// building the JSON fails, no broadcast is sent.
		Intent intent = new Intent();
		intent.setAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		Bundle bundle = new Bundle();
		JSONObject extras = new JSONObject();
		try {
			extras.put("BookGuid", guid);
			bundle.putString("cn.jpush.android.EXTRA", extras.toString());
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves before clearing because the save reads the list; clearing first would persist an empty
	 * array.
	 */
	public void recyleInstance(Context context) {
		saveBookStatusOnDestory(context);
		checkedStatusBooks.clear();
		shelfBookStatusCheckHelper = null;
	}

	private void saveBookStatusOnDestory(Context context) {
		// Writes extStr2 as appDownloadPath for status 2 and as deleteBookReason for status 3, so
		// parseJson can rebuild the same entries the next time the helper is built.
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.array();
			for (Book book : checkedStatusBooks) {
				jsonStringer.object();
				jsonStringer.key("bookGUID");
				jsonStringer.value(book.getGUID());
				jsonStringer.key("bookStatus");
				jsonStringer.value(book.getBookStatus());
				switch (book.getBookStatus()) {
				case 1:
					break;
				case 2:
					jsonStringer.key("appDownloadPath");
					jsonStringer.value(book.getExtStr2());
					break;
				case 3:
					jsonStringer.key("deleteBookReason");
					jsonStringer.value(book.getExtStr2());
					break;

				default:
					break;
				}
				jsonStringer.endObject();
			}
			jsonStringer.endArray();

			ARUtil.getInstance().setBookStatusData(context, jsonStringer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
