/*
 * Replays comment operations that were cached while offline, each time a broadcast arrives and the
 * network is usable. A background task reads pending entries from the cache file under the "list"
 * key and posts each publish (type 16) or delete (type 17) through the shared Volley queue. It
 * then waits on a latch sized to the pending list. Entries the server accepted are removed and the
 * rest are written back, so they are retried on a later broadcast. Server-assigned bind data from
 * accepted publishes is posted on the Otto bus after the task finishes.
 */
package com.syviria.dreambook.util;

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
import com.syviria.dreambook.model.BusUserCommentBind;
import com.syviria.dreambook.model.UserCommentBind;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserCommentBroadcastReceiver extends BroadcastReceiver {
	private Context mContext;
	/**
	 * Pending operations parsed from the cache file by UploadTask; after the uploads, this list
	 * minus the accepted ones is what gets written back.
	 */
	private List<UserCommentContent> mUnUploadUserCommentList;
	/**
	 * Filled from publish callbacks and read in onPostExecute, which clears it after posting.
	 */
	private ArrayList<UserCommentBind> mUserCommentBindList;// 上传成功评论的绑定信息
    /**
     * removeAll matches against this list with equals, so it decides which pending entries leave
     * the cache.
     */
    private List<UserCommentContent> mUploadSuccessCommentList;// 上传成功的评论	
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast replaces all three lists, so each run starts with no pending, accepted
		// or bind entries.
		mContext = context;
		mUnUploadUserCommentList = new ArrayList<UserCommentContent>();
		mUploadSuccessCommentList=new ArrayList<UserCommentContent>();
		mUserCommentBindList = new ArrayList<UserCommentBind>();
		
		NetworkInfo networkInfo = ConnectServerFacade.getInstance()
				.checkNetwork(mContext);
		// The upload starts only when checkNetwork returns info that reports itself available;
		// execute runs doInBackground off the main thread.
		if (networkInfo != null && networkInfo.isAvailable()) {
			mUnUploadUserCommentList.clear();
			mUploadSuccessCommentList.clear();
			new UploadTask().execute();
		}else{
			if(mUnUploadUserCommentList!=null&&!mUnUploadUserCommentList.isEmpty()){
				if(mUploadSuccessCommentList!=null&&!mUploadSuccessCommentList.isEmpty()){
					mUnUploadUserCommentList.removeAll(mUploadSuccessCommentList);
					OperateJsonObject.writerDataToCache(mUnUploadUserCommentList, MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE, "list");
					mUnUploadUserCommentList.clear();
					mUploadSuccessCommentList.clear();
				}
			}
		}
	}

	/**
	 * Posts one new comment. On a non-error response it records the comment as accepted and turns
	 * the decrypted Body into a bind entry. Each outcome (error response, success, network error)
	 * counts the latch down once, and doInBackground waits for those counts.
	 */
	private void uploadPublishUserComment(final UserCommentContent userCommentContent,
			final CountDownLatch countDownLatch) {
		MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_MOBILE,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							countDownLatch.countDown();
						} else {
							mUploadSuccessCommentList.add(userCommentContent);
							countDownLatch.countDown();
							// The response Body is encrypted. If the decrypted text is not valid
							// JSON, only the bind entry is lost, because the comment was already
							// marked accepted above.
							String decryptionBody = Cryption.decryption(response
									.optString("Body"));
							try {
								JSONObject jsonobject = new JSONObject(
										decryptionBody);
								UserCommentBind userCommentBind = new UserCommentBind();
								userCommentBind.setBPCId(jsonobject
										.optInt("BPCId"));
								userCommentBind.setBPClientId(JSONObjectHelper
										.optString(jsonobject, "BPClientId"));
								mUserCommentBindList.add(userCommentBind);
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("BPC_BCId", userCommentContent.getCommentID());
				params.put("BPCCContent", userCommentContent.getContent());
				params.put("BPCUserId", userCommentContent.getLoginUserId());
				params.put("BPCReplyedId", userCommentContent.getReplayID());
				params.put("BPClientId", userCommentContent.getClientUuid());
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(mxrRequest);
	}
	
	/**
	 * Deletes a reply by sending its reply id as bpcId with the user id. On success only the
	 * accepted state is recorded, and no response data is read.
	 */
	private void uploadDeleteUserComment(final UserCommentContent userCommentContent,
			final CountDownLatch countDownLatch) {
		MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_DELETE,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							countDownLatch.countDown();
						} else {
							mUploadSuccessCommentList.add(userCommentContent);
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
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("bpcId", userCommentContent.getReplayID());
				params.put("userId", userCommentContent.getLoginUserId());
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(mxrRequest);
	}
	
	public class UploadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String unUploadUserCommentDataCache = DreamGroupCacheDataUtilOperate
					.getDataFromCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE);
			JSONObject jsonObject;
			try {
				// If the cache text is not valid JSON, the JSONException skips both the uploads
				// and the write-back, so the file is left as it was.
				jsonObject = new JSONObject(unUploadUserCommentDataCache);
				JSONArray jsonArray = jsonObject.optJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					UserCommentContent userCommentContent;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject userCommentContentJsonObject = jsonArray
								.optJSONObject(i);
						userCommentContent = JSONBuild
								.getInstance()
								.getUserCommentContentFromJsonObject(
										userCommentContentJsonObject);
						mUnUploadUserCommentList.add(userCommentContent);
					}
				}
				// An empty or missing list returns before any request is sent or the file is
				// rewritten.
				if(mUnUploadUserCommentList==null||mUnUploadUserCommentList.isEmpty()){
					return null;
				}
				// One count per pending entry. For example, 3 cached entries give a count of 3,
				// and each finished request takes one away.
				CountDownLatch countDownLatch = new CountDownLatch(mUnUploadUserCommentList.size());
				for (UserCommentContent content : mUnUploadUserCommentList) {
					int operateType = content.getOperateType();
					// 16: 发表评论, 17: 删除评论
					switch (operateType) {
					case 16:
						uploadPublishUserComment(content, countDownLatch);
						break;
					case 17:
						uploadDeleteUserComment(content, countDownLatch);
						break;
					default:
						break;
					}
				}
				try {
					// Blocks only this background thread. Volley delivers callbacks on the main
					// thread by default, so the callbacks can still run and release the latch.
					countDownLatch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// For example, with 3 pending and 2 accepted, only the 1 remaining entry is
				// written back to the cache.
				mUnUploadUserCommentList.removeAll(mUploadSuccessCommentList);
				OperateJsonObject.writerDataToCache(mUnUploadUserCommentList,MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE, "list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if(mUserCommentBindList!=null&&!mUserCommentBindList.isEmpty()){
				OttoBus.getInstance().post(new BusUserCommentBind(mUserCommentBindList));
				mUserCommentBindList.clear();
			}
		}

	}
}
