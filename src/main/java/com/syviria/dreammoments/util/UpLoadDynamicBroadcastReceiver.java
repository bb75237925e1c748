/*
 * Replays user actions on dynamics that were cached while offline, once a broadcast arrives and
 * the network is available. onReceive starts an UpLoadTask, which reads the cached JSON list,
 * rebuilds each entry as a Dynamic and hands it, by operate type, to one upload method. Each
 * upload method issues one request and counts down a shared latch from its callbacks. Entries that
 * need no retry go into mUpLoadSuccessDynamicList. After the latch opens, the task removes those
 * entries and writes the rest back to the same cache file, so failed actions are tried again on a
 * later broadcast.
 */
package com.syviria.dreammoments.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.OttoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 此类用来接收未上传至服务器的用户的一些操作有关信息
 */
public class UpLoadDynamicBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Entries read back from the cache file under the "list" key during one upload run. Whatever
	 * remains after the successes are removed is written back to the cache.
	 */
	private List<Dynamic> mUnUpLoadDynamicList;
	/**
	 * Filled by the request callbacks with the cached Dynamic objects whose action needs no retry.
	 * It is subtracted from mUnUpLoadDynamicList once the latch opens.
	 */
	private List<Dynamic> mUpLoadSuccessDynamicList;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both lists are replaced on every broadcast, before the network check.
		mUnUpLoadDynamicList = new ArrayList<Dynamic>();
		mUpLoadSuccessDynamicList = new ArrayList<Dynamic>();
		// 当网络连接上时,将之前保存在缓存的动态上传
		NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(context);
		// An upload run starts only when the network is reported available.
		if (networkInfo != null && networkInfo.isAvailable()) {
			mUnUpLoadDynamicList.clear();
			mUpLoadSuccessDynamicList.clear();
			UpLoadTask task = new UpLoadTask();
			// The task's doInBackground blocks on a latch until the request callbacks report back.
			task.execute();
		} else {
			if (null != mUnUpLoadDynamicList && !mUnUpLoadDynamicList.isEmpty() && mUpLoadSuccessDynamicList != null) {
				mUnUpLoadDynamicList.removeAll(mUpLoadSuccessDynamicList);
				OperateJsonObject.writerDataToCache(mUnUpLoadDynamicList, MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, "list");
				mUnUpLoadDynamicList.clear();
				mUpLoadSuccessDynamicList.clear();
			}
		}
	}

	/**
	 * Loads the cache, starts one request per entry, waits for all of them, then rewrites the
	 * cache.
	 */
	public class UpLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The cache holds a JSON object whose "list" array has one serialized Dynamic per
				// pending action. Malformed JSON ends the run in the JSONException catch, and the
				// file is not rewritten.
				String dynamicCacheData = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
				JSONObject object = new JSONObject(dynamicCacheData);
				JSONArray array = object.optJSONArray("list");
				// A missing or empty array leaves the list empty, so the block below is skipped
				// and the cache is not rewritten.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject tempObj = array.getJSONObject(i);
						Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(tempObj);
						mUnUpLoadDynamicList.add(dynamic);
					}
				}

				if (null != mUnUpLoadDynamicList && !mUnUpLoadDynamicList.isEmpty()) {
					// The latch is sized to the number of entries, and each callback below counts
					// it down once, whether the request succeeded, got a server error or failed on
					// the network. Example: three cached entries give a count of 3, and await
					// returns after the third callback.
					CountDownLatch latch = new CountDownLatch(mUnUpLoadDynamicList.size());
					for (Iterator iterator = mUnUpLoadDynamicList.iterator(); iterator.hasNext();) {
						Dynamic dynamic = (Dynamic) iterator.next();
						// Dispatches on the stored operate type, and each case hands the entry to
						// a method that issues its request.
						switch (dynamic.getOperateType()) {
						case 1:// 源动态
							upLoadSrcDynamic(dynamic, iterator, latch);
							break;
						case 2:// 转发
							upLoadTransmitDynamic(dynamic, iterator, latch);
							break;
						case 3:// 点赞
							upLoadDynamicPraise(dynamic, iterator, latch);
							break;
						case 4:// 取消赞
							upLoadCancelDynamicPraise(dynamic, iterator, latch);
							break;
						case 5:// 删除动态
							upLoadDeleteDynamic(dynamic, iterator, latch);
							break;
						case 6:// 不关注此用户
							upLoadNotInterestDynamic(dynamic, iterator, latch);
							break;
						default:
							break;
						}
					}
					try {
						// Waits until the count reaches zero, so the success list is complete
						// before it is read.
						latch.await();
					} catch (InterruptedException e) {
						// Even after an interruption, the run goes on to rewrite the cache with
						// the successes that have arrived so far.
						e.printStackTrace();
					}

					// The callbacks add the same Dynamic objects taken from this list, so
					// removeAll matches them by Dynamic equality and drops them.
					mUnUpLoadDynamicList.removeAll(mUpLoadSuccessDynamicList);
					// 将已经上传成功的数据去掉
					OperateJsonObject.writerDataToCache(mUnUpLoadDynamicList, MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, "list");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * 上传原始动态到服务器
	 *
	 * @param dynamic
	 */
	private void upLoadSrcDynamic(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		// The helper reports back through uploadState. On success, the Dynamic it returns is
		// posted to the Otto bus, while the cached original is recorded so that removeAll can
		// match it.
		DynamicUploadHelper dynamicUploadHelper = new DynamicUploadHelper(new DynamicUploadHelper.DynamicListener() {
			@Override
			public void uploadState(boolean uploadTag, Dynamic d) {
				if (uploadTag) {
					OttoBus.getInstance().post(d);
					mUpLoadSuccessDynamicList.add(dynamic);
					countDownLatch.countDown();
				} else if (!uploadTag) {
					// A failed upload still releases its latch slot, and the entry stays cached
					// for the next run.
					countDownLatch.countDown();
				}
			}
		});
		dynamicUploadHelper.sendDynamic(dynamic);
	}

	/**
	 * 上传转发动态至服务器
	 *
	 * @param dynamic
	 */
	private void upLoadTransmitDynamic(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		// Posts the forward with the fields set in getBody. A success response carries the
		// resulting dynamic in its body.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FORWARD_DYNAMIC_URL, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				if (ResponseHelper.isErrorResponse(jsonObject)) {
					ResponseHeader header = ResponseHelper.getResponseHeader(jsonObject);
					// Error code 600002 counts as finished: an OttoEvent marked as a local upload
					// carries the client uuid and source id to listeners, and the entry leaves the
					// cache. Any other error code keeps the entry for a retry.
					if (header.getErrCode() == 600002) {
						OttoEvent event = new OttoEvent();
						event.setErrorCode(600002);
						event.setClientUuid(dynamic.getClientUuid());
						event.setSrcId(dynamic.getSrcId());
						event.setLocalUpload(true); // 设置为本地上传的动态
						OttoBus.getInstance().post(event);
						mUpLoadSuccessDynamicList.add(dynamic);
					}
					countDownLatch.countDown();
					return;
				}
				// The success body is encrypted text under "Body". Only a body that parses into a
				// non-null Dynamic counts as a success.
				String data = Cryption.decryption(JSONObjectHelper.optString(jsonObject, "Body"));
				try {
					JSONObject bodyObj = new JSONObject(data);
					Dynamic newDynamic = OperateJsonObject.getDynamicFromJsonObject(bodyObj);
					if (newDynamic != null) {
						OttoBus.getInstance().post(newDynamic);
						mUpLoadSuccessDynamicList.add(dynamic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Counting down in finally releases the latch slot even when the body fails to
					// parse.
					countDownLatch.countDown();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MXRDebug.print(volleyError.getMessage());
				countDownLatch.countDown();
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<>();
				params.put("userId", dynamic.getUserId());
				params.put("contentBookId", dynamic.getContentBookId());
				params.put("contentBookName", dynamic.getContentBookName());
				params.put("contentWord", dynamic.getContentWord());
				params.put("contentBookLogo", dynamic.getContentBookLogo());
				params.put("contentPic", dynamic.getContentPic());
				params.put("userLogo", dynamic.getUserLogo());
				params.put("userName", dynamic.getUserName());
				params.put("topicIds", dynamic.getTopicIds());
				params.put("srcId", dynamic.getSrcId());
				// The source user id and name are taken from the entry's own user fields.
				params.put("srcUserId", dynamic.getUserId());
				params.put("srcUserName", dynamic.getUserName());
				params.put("retransmissionWord", dynamic.getRetransmissionWord());
				params.put("clientUuid", dynamic.getClientUuid());
				params.put("contentBookStarlevel", dynamic.getContentBookStarlevel());

				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 上传动态点赞信息到服务器
	 *
	 * @param dynamic
	 */
	private void upLoadDynamicPraise(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.DYNAMIC_PRAISE_URL, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					ResponseHeader header = ResponseHelper.getResponseHeader(response);
					// Code 600002 is counted as done, just like a plain success. Other error codes
					// keep the like in the cache for a retry.
					if(header.getErrCode()==600002){
						mUpLoadSuccessDynamicList.add(dynamic);
					}
					countDownLatch.countDown();
				} else {
					mUpLoadSuccessDynamicList.add(dynamic);
					countDownLatch.countDown();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MXRDebug.print(volleyError.getMessage());
				countDownLatch.countDown();
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<>();
				// The liker is the login user stored with the entry, not the dynamic's author.
				params.put("userId", dynamic.getLoginUserId());
				params.put("dynamicId", dynamic.getDynamicId());
				params.put("userLogo", dynamic.getLoginUserLogo());
				params.put("userName", dynamic.getLoginUserName());
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}
	/**
	 * 上传取消动态点赞信息到服务器
	 *
	 * @param dynamic
	 */
	private void upLoadCancelDynamicPraise(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		// The login user id is encrypted and Base64-encoded into the uid query parameter. This
		// DELETE request has no body.
		MxrRequest request = new MxrRequest(Request.Method.DELETE, URLS.CANCEL_DYNAMIC_PRAISE_URL+dynamic.getDynamicId()+"/unlike?uid="+ Base64.encode(Cryption.encryption(String.valueOf(dynamic.getLoginUserId()),true)), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					ResponseHeader responseHeader=ResponseHelper.getResponseHeader(response);
					if(responseHeader.getErrCode()==600002){
						mUpLoadSuccessDynamicList.add(dynamic);
					}else if(responseHeader.getErrCode()==104){
						mUpLoadSuccessDynamicList.add(dynamic);
					}
					countDownLatch.countDown();
				} else {
					mUpLoadSuccessDynamicList.add(dynamic);
					countDownLatch.countDown();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MXRDebug.print(volleyError.getMessage());
				countDownLatch.countDown();
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}
	/**
	 * 上传删除动态信息到服务器
	 *
	 * @param dynamic
	 */
	private void upLoadDeleteDynamic(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		// The encrypted login user id is appended directly after the formatted delete URL.
		MxrRequest request = new MxrRequest(Request.Method.DELETE, String.format(URLS.DELETE_DYNAMIC, dynamic.getDynamicId()) + Cryption.encryptionToStr(String.valueOf(dynamic.getLoginUserId()),true), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					ResponseHeader header=ResponseHelper.getResponseHeader(response);
					if (header.getErrCode()==600002){
						mUpLoadSuccessDynamicList.add(dynamic);
					}
					countDownLatch.countDown();
				} else {
					// The decrypted body is not used; any non-error response counts as a success.
					Cryption.decryption(response.optString("Body"));
					mUpLoadSuccessDynamicList.add(dynamic);
					countDownLatch.countDown();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MXRDebug.print(volleyError.getMessage());
				countDownLatch.countDown();
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}
	/**
	 * 上传不关注该用户信息到服务器
	 *
	 * @param dynamic
	 */
	private void upLoadNotInterestDynamic(final Dynamic dynamic, final Iterator dynamicIterator, final CountDownLatch countDownLatch) {
		// The login user id and, as tuid, the author's id are both encrypted into the query
		// string.
		MxrRequest request = new MxrRequest(Request.Method.DELETE, URLS.NOT_INTEREST_USER_DYNAMIC + Cryption.encryptionToStr(String.valueOf(dynamic.getLoginUserId()), true) + "&tuid=" + Cryption.encryptionToStr(String.valueOf(dynamic.getUserId()), true), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					// Any error response, whatever its code, leaves the entry cached for a retry.
					ResponseHelper.getResponseHeader(response);
					countDownLatch.countDown();
				} else {
					Cryption.decryption(response.optString("Body"));
					mUpLoadSuccessDynamicList.add(dynamic);
					countDownLatch.countDown();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MXRDebug.print(volleyError.toString());
				countDownLatch.countDown();
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}
}
