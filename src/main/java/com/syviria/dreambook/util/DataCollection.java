/*
 * Keeps per-book collection records in two in-memory maps keyed by book guid, and reports download
 * and share events to the server over Volley. A record first goes into a memory-only cache through
 * addBookCollectionCache. addBookCollection then copies it into the main map and writes it as
 * fastjson text to the "book_collection" SharedPreferences file, which readLocal loads back into
 * the main map. startUploadDownloadedLog removes a record from the main map and from storage, then
 * posts it; before the first upload it looks up IP details and keeps them in mIpData for later
 * uploads. shareCollection posts a share event and does not use the stored records.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookCollection;
import com.syviria.dreambook.model.IpData;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 书籍收集，新建单例，所有需要收集的数据存到此单例中
 * 
 */
public class DataCollection {
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static DataCollection sDataCollection;

	// 保存所有数据收集字段
	private HashMap<String, BookCollection> mCollectionHashMap = new HashMap<String, BookCollection>();
	/**
	 * Holds records added by addBookCollectionCache that are not persisted. addBookCollection
	 * reads from this map without removing, so an entry stays until clearCache runs or a later
	 * record with the same guid replaces it.
	 */
	private HashMap<String, BookCollection> mCollectionCache = new HashMap<String, BookCollection>();
	/**
	 * Null until getIpData parses a non-null lookup result. Once it is set,
	 * startUploadDownloadedLog skips the lookup, and addDownloadedLog reads it when building the
	 * request body.
	 */
	private IpData mIpData;

	/**
	 * 扫码类型
	 */
	public static final int TYPE_SCAN = 1;
	/**
	 * 微信好友
	 */
	public static final int SHARE_WAY_WECHAT = 1;
	/**
	 * 微信朋友圈
	 */
	public static final int SHARE_WAY_WECHATMOMENTS = 2;
	/**
	 * QQ空间
	 */
	public static final int SHARE_WAY_QZONE = 3;
	/**
	 * 新浪微博
	 */
	public static final int SHARE_WAY_SINAWEIBO = 4;
	/**
	 * 私信
	 */
	public static final int SHARE_WAY_LETTER = 5;

	/**
	 * 得到实例
	 * 
	 * @return DataCollection实例
	 */
	public static DataCollection getInstance() {
		if (sDataCollection == null) {
			sDataCollection = new DataCollection();
		}

		return sDataCollection;
	}

	/**
	 * 添加一个bookCollection对象,只是保存到内存
	 * 
	 * @param bookCollection
	 *            bookCollection对象
	 */
	public void addBookCollectionCache(BookCollection bookCollection) {
		// The record's guid is the key, so a second record for the same book replaces the first. A
		// null record throws a NullPointerException here because its guid is read.
		mCollectionCache.put(bookCollection.getBookGuid(), bookCollection);
	}

	/**
	 * 清除缓存在内存中的bookCollection信息
	 */
	public void clearCache() {
		mCollectionCache.clear();
	}

	/**
	 * 添加一个bookCollection，如果原来里面没有该书籍信息的直接返回，同时也保存到local
	 * 
	 * @param context
	 *            application context
	 * @param bookGuid
	 *            图书Guid
	 */
	public void addBookCollection(Context context, String bookGuid) {
		// Only records already placed in the cache can be promoted. An unknown guid returns
		// without touching the main map or storage.
		BookCollection bookCollection = mCollectionCache.get(bookGuid);
		if (bookCollection == null) {
			return;
		}
		// The key is the record's own guid rather than the argument; the two match because the
		// cache is keyed the same way.
		mCollectionHashMap.put(bookCollection.getBookGuid(), bookCollection);
		saveToLocal(context, bookCollection);
	}

	/**
	 * 根据图书Guid得到一个bookCollection
	 * 
	 * @param bookGuid
	 *            图书Guid
	 * @return bookCollection对象
	 */
	public BookCollection getBookCollection(String bookGuid) {
		// Looks only in the main map. A record that is only cached returns null until
		// addBookCollection or readLocal puts it there.
		return mCollectionHashMap.get(bookGuid);
	}

	/**
	 * 删除一个收集对象
	 * 
	 * @param context
	 *            application context
	 * @param bookGuid
	 *            图书Guid
	 * @return BookCollection 实例
	 */
	public BookCollection deleteBookCollection(Context context, String bookGuid) {
		// Storage is cleared only when the guid was in the main map, so a stored entry that
		// readLocal has not loaded stays in the preferences file. Returns the removed record, or
		// null if there was none.
		BookCollection bookCollection = mCollectionHashMap.remove(bookGuid);
		if (bookCollection != null) {
			deleteLocal(context, bookGuid);
		}

		return bookCollection;
	}

	/**
	 * 从本地删除一个数据对象
	 * 
	 * @param context
	 *            application context
	 * @param bookGuid
	 *            图书Guid
	 */
	public void deleteLocal(Context context, String bookGuid) {
		// Uses the same file name and mode as saveToLocal and readLocal. commit writes
		// synchronously before this method returns.
		SharedPreferences preferences = context.getSharedPreferences(
				"book_collection", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(bookGuid);
		editor.commit();
	}

	/**
	 * 保存收集的数据到本地
	 * 
	 * @param context
	 *            application context
	 * @param bookCollection
	 *            图书收集实例对象
	 */
	public void saveToLocal(Context context, BookCollection bookCollection) {
		SharedPreferences preferences = context.getSharedPreferences(
				"book_collection", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The guid is the preference key and the whole record is serialized with fastjson, so
		// saving the same book again overwrites its earlier entry.
		editor.putString(bookCollection.getBookGuid(),
				JSON.toJSONString(bookCollection));
		editor.commit();
	}

	/**
	 * 从本地读取收集的数据
	 * 
	 * @param context
	 *            application context
	 */
	public void readLocal(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"book_collection", Context.MODE_PRIVATE);
		// getAll returns every entry in the file. Each value is cast to String, which matches what
		// saveToLocal writes.
		Map<String, ?> sharedPreferencesMap = preferences.getAll();
		for (Map.Entry<String, ?> entry : sharedPreferencesMap.entrySet()) {
			BookCollection bookCollection = JSON.parseObject(
					(String) entry.getValue(), BookCollection.class);
			// Entries are merged into the main map without clearing it first. A record already in
			// memory with the same guid is replaced by the stored copy; other records are kept.
			mCollectionHashMap.put(bookCollection.getBookGuid(), bookCollection);
		}
	}

	/**
	 * 开始上传下载的数据
	 * 
	 * @param bookGuid
	 *            图书Guid
	 */
	public void startUploadDownloadedLog(String bookGuid) {
		// The record leaves memory and storage before any request is sent. A guid with no record
		// in the main map ends the call here.
		BookCollection bookCollection = deleteBookCollection(
				MainApplication.getApplication(), bookGuid);
		if (bookCollection == null) {
			return;
		}
		// The IP lookup runs only while mIpData is null; once it is set, the upload is queued at
		// once.
		if (mIpData == null) {
			getIpData(bookCollection);
		} else {
			addDownloadedLog(bookCollection);
		}
	}

	// 获取ip详细信息
	private void getIpData(final BookCollection bookCollection) {
		// Asks for details of the address that IPUtil reports. The response text is parsed into
		// IpData.
		String url = "http://ip.taobao.com/service/getIpInfo.php?ip="
				+ IPUtil.getInstance().getIP();
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							IpData ipData = JSON
									.parseObject(s, IpData.class);
							// mIpData is set, and this record's upload queued, only when parsing
							// yields an object. If parsing throws, the exception is printed and no
							// upload is queued. The error listener below also queues nothing.
							if (ipData != null) {
								mIpData = ipData;
								addDownloadedLog(bookCollection);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		VolleyManager.getInstance().addRequest(request);
	}

	// 上传下载日志
	private void addDownloadedLog(final BookCollection bookCollection) {
		// The success listener only checks for an error response and takes no further action
		// either way.
		MxrRequest request = new MxrRequest(Request.Method.POST,
				URLS.DOWNLOADED_LOG, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (ResponseHelper.isErrorResponse(jsonObject)) {
							return;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						MXRDebug.print("error");
					}
				}) {

			@Override
			public byte[] getBody() {
				// Volley calls getBody when it sends the request, so mIpData and the record fields
				// are read at that point, not when the request was built.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("sourceType", bookCollection.getSourceType());
				params.put("sourceKey", bookCollection.getSourceKey());
				params.put("deviceId", bookCollection.getDeviceId());
				params.put("bookGuid", bookCollection.getBookGuid());
				// Both paths that reach addDownloadedLog do so only after mIpData has been set.
				params.put("ipData",
						JSON.toJSON(mIpData.getMxrData()));

				// The parameter map is passed to encryptionBody, whose returned bytes become the
				// POST body.
				return encryptionBody(params);
			}
		};

		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 开始收集分享数据
	 * 
	 * @param context
	 *            context
	 * @param shareContent
	 *            分享内容
	 * @param shareType
	 *            分享类型
	 * @param shareWay
	 *            分享方式，微信、微信朋友圈等
	 * @param bookGuid
	 *            图书Guid
	 */
	public void shareCollection(final Context context, final String shareContent, final String shareType, final int shareWay,
			final String bookGuid) {
		// The user ID and device ID are read on the calling thread when the event is recorded.
		// getBody assembles the body later from these captured values.
		final String sharerId = String.valueOf(MXRDBManager
				.getInstance(context).getLoginUserID());
		final String deviceId = DBUserManager.getInstance().getDeviceId(context,
				sharerId);

		MxrRequest request = new MxrRequest(Request.Method.POST,
				URLS.STATISTIC_SHARE, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (ResponseHelper.isErrorResponse(jsonObject)) {
							return;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						MXRDebug.print("error");
					}
				}) {

			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("shareContent", shareContent);
				params.put("shareType", shareType);
				// The SHARE_WAY_* constants above define the codes 1 to 5 for this field.
				params.put("shareWay", shareWay);
				params.put("bookGuid", bookGuid);
				params.put("sharerId", sharerId);
				params.put("deviceId", deviceId);

				return encryptionBody(params);
			}
		};

		VolleyManager.getInstance().addRequest(request);
	}
}
