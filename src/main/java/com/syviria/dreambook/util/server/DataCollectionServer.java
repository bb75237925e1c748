/*
 * Reports usage data to the server: banner clicks, book shares and reading time for previewed
 * books. Reading time is not sent as it happens. addBookDurationData adds each duration to a
 * per-book total in a shared-preferences file. collectBookDurationData later sends one request per
 * book, clears the file, and uploads a separate statistics file on a background thread through
 * ConnectServerFacade. Share and duration reports go through Volley with encrypted POST bodies
 * built at send time, while the banner click uses a blocking call run on its own thread.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DataCollectionServer
 * @Description: 数据收集服务器
 */
public class DataCollectionServer {

	/**
	 * Older endpoint used only by collectBannerClickData; the share and duration reports use the
	 * newer COLLECTION_URL paths.
	 */
	private static final String URL = com.syviria.dreambook.constant.URLS.SERVER + "/datacollection/default.asmx";
	private static final String COLLECT_BANNER_CLICK_DATA = "CollectBannerClickData";
	
	// 数据收集新接口
	private static final String COLLECTION_URL = URLS.BASIC_URL + "/datacollection";
	private static final String BOOK_SHARE_TIME = "/book/sharecount";
	private static final String BOOK_READING_DUTATION = "/book/readingduration";

	/**
	 * Name of the shared-preferences file that holds running duration totals, keyed by book GUID.
	 */
	private static final String BOOK_DURATION = "BookDuration";

	public void collectBannerClickData(final String[] pArgs) {
		// connServer4 blocks until the server answers, so it runs on a new thread to keep the
		// caller from waiting.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ARUtil.getInstance().connServer4(URL, COLLECT_BANNER_CLICK_DATA, ARUtil.getInstance().getArgsValue(pArgs), "CollectBannerClickDataResult", 1);
				if (!TextUtils.isEmpty(result)) {
					result = Cryption.decryption(result);
					try {
						// The HResult value is read but not used, and a malformed reply is
						// swallowed, so the caller never learns whether the click was recorded.
						new JSONObject(result).getInt("HResult");
					} catch (JSONException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * 右上角分享图书数据收集
	 * 
	 * @param pContext
	 * @param pBookGuid
	 */
	public void collectBookSharedTimesData(final Context pContext, final String pBookGuid) {
		// The JSON body argument is null because the body comes from the getBody override below.
		MxrRequest request = new MxrRequest(Request.Method.POST, COLLECTION_URL + BOOK_SHARE_TIME, null, new Response.Listener<JSONObject>() {
			// 成功回调
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					// 加密串不解析
				}
			}
		}, new Response.ErrorListener() {
			// 失败回调
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			// Overriding getBody means the device ID is looked up when Volley builds the request,
			// not when this method is called. The map is then encrypted by encryptionBody.
			@Override
			public byte[] getBody() { // 获取Body
				DBUserManager mDBUserManager = DBUserManager.getInstance();
				String mDeviceId = mDBUserManager.getDeviceId(pContext, String.valueOf(MXRDBManager.getInstance(pContext).getLoginUserID()));
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("deviceId", mDeviceId);
				paramsMap.put("bookGuid", pBookGuid);
				return encryptionBody(paramsMap);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	private void sendBookDurationData(final Context pContext, final String pBookGuid, final int pDuration) {
		// Built like the share request, with reading duration and book source added to the
		// encrypted body.
		MxrRequest request = new MxrRequest(Request.Method.POST, COLLECTION_URL + BOOK_READING_DUTATION, null, new Response.Listener<JSONObject>() {
			// 成功回调
			@Override
			public void onResponse(JSONObject response) {
				MXRDebug.print(response.toString());
			}
		}, new Response.ErrorListener() {
			// 失败回调
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print(error.getMessage());
			}
		}) {
			@Override
			public byte[] getBody() { // 获取Body
				DBUserManager mDBUserManager = DBUserManager.getInstance();
				String mDeviceId = mDBUserManager.getDeviceId(pContext, String.valueOf(MXRDBManager.getInstance(pContext).getLoginUserID()));
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("deviceId", mDeviceId);
				paramsMap.put("bookGuid", pBookGuid);
				paramsMap.put("readingDuration", pDuration);

				// bookSource is 1 when the database has a swing-egg record for this GUID and 0
				// otherwise.
				if (MXRDBManager.getInstance(pContext).getSwingEgg(pBookGuid) == null) {
					paramsMap.put("bookSource", 0);
				} else {
					paramsMap.put("bookSource", 1);
				}

				return encryptionBody(paramsMap);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 预览图书阅读时长累加
	 * 
	 * @param pContext
	 * @param pBookGuid
	 * @param pDuration
	 */
	public void addBookDurationData(final Context pContext, final String pBookGuid, final int pDuration) {
		// All three duration methods open the same BOOK_DURATION file, so totals written here are
		// the ones collectBookDurationData reads.
		SharedPreferences mSharedPreferences = pContext.getSharedPreferences(BOOK_DURATION, Context.MODE_MULTI_PROCESS);
		int mOldDuration = mSharedPreferences.getInt(pBookGuid, 0);
		// Keeps a running total per book. For example, a stored 30 plus a new duration of 15 is
		// written back as 45, and a book with no entry starts from 0.
		int mNewDuration = mOldDuration + pDuration;
		// commit writes synchronously, so the new total is on disk before this method returns.
		mSharedPreferences.edit().putInt(pBookGuid, mNewDuration).commit();
	}

	/**
	 * 预览图书阅读时长收集
	 * 
	 * @param pContext
	 */
	public void collectBookDurationData(final Context pContext) {
		SharedPreferences mSharedPreferences = pContext.getSharedPreferences(BOOK_DURATION, Context.MODE_MULTI_PROCESS);

		// The cast to Integer values holds because addBookDurationData is the only writer shown
		// and it stores only ints under each GUID.
		HashMap<String, Integer> pHashMap = (HashMap<String, Integer>) mSharedPreferences.getAll();
		for (Map.Entry<String, Integer> entry : pHashMap.entrySet()) {
			// One request per book, each carrying that book's accumulated total.
			sendBookDurationData(pContext, entry.getKey(), entry.getValue());
		}
		// clear file
		mSharedPreferences.edit().clear().commit();

		// sendDataCollection is a blocking call that returns its success flag, so it runs off the
		// caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = JSONBuild.getInstance().parseDataStatistics();
				// A null or empty map means there is nothing to upload, so no request is sent and
				// the file is left alone.
				if (params != null && params.size() > 0) {
					// Para1 to Para4 are passed in order as the download, UGC, click and
					// opened-book data. The statistics file is deleted only when the upload
					// reports success, so a failed upload leaves the file for the next call.
					boolean isSend = ConnectServerFacade.getInstance().sendDataCollection(params.get("Para1"), params.get("Para2"), params.get("Para3"), params.get("Para4"));
					if (isSend) {
						FileOperator.delFile(MXRConstant.APP_ROOT_PATH + "dataCollection.json");
					}
				}
			}
		}).start();
	}
}
