/*
 * Fetches the new-download list for an id and passes the decrypted Body text, unparsed, to a
 * BookDownLoadList callback. The URL is GET_NEW_DOWNLOAD_LIST plus the id and a version query from
 * UNITY_VERSION. When sync is true, the caller blocks on a per-call lock until a listener sets the
 * done flag.
 */
package com.syviria.dreambook.util;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.mcl.Log;

import org.json.JSONObject;

public class BookDownloadListUtils {

	/**
	 * 获取新下载列表
	 * @param id 请求id
	 * @param bookDownLoadList 下载列表回调接口
	 * @param sync true同步，false异步
	 */
	public static void getBookDownloadList(final String id, final BookDownLoadList bookDownLoadList, final boolean sync) {
		final Object mSyncObject = new Object();
		final boolean[] mDone = new boolean[] { false };

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A response the helper marks as an error releases the waiter but calls neither
				// onListSuccess nor onListFailed.
				if (ResponseHelper.isErrorResponse(response)) {
					if (sync) {
						synchronized (mSyncObject) {
							mDone[0] = true;
							mSyncObject.notifyAll();
						}
					}

					return;
				}

				// The decrypted text goes straight to onListSuccess, so parsing is left to the
				// callback.
				String body = Cryption.decryption(response.optString("Body"));
				Log.e("wz","body = "+body);
				if(bookDownLoadList!=null){
					bookDownLoadList.onListSuccess(body);
				}

				if (sync) {
					synchronized (mSyncObject) {
						mDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
			public void onErrorResponse(VolleyError error) {
				if(bookDownLoadList!=null){
					bookDownLoadList.onListFailed(error);
				}

				if (sync) {
					synchronized (mSyncObject) {
						mDone[0] = true;
						mSyncObject.notifyAll();
					}
				}
			}
		};

		// For id 42 the path ends in 42?version= followed by UNITY_VERSION; the id is not encoded.
		MxrRequest request = new MxrRequest(Method.GET, URLS.GET_NEW_DOWNLOAD_LIST + id +"?version="
				+ MXRConstant.UNITY_VERSION,
				null, listener, errorListener);
		VolleyManager.getInstance().addRequest(request);
		if (sync) {
			synchronized (mSyncObject) {
				try {
					// The flag check covers a reply that arrives before wait() is reached; an
					// interruption ends the wait early.
					while (!mDone[0]) {
						mSyncObject.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface BookDownLoadList {
		public void onListSuccess(String json);
		public void onListFailed(VolleyError error);
	}
}
