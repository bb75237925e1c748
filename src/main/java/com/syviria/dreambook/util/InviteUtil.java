/*
 * Asks the server whether the logged-in user has earned an invite reward, and sends the result
 * either to a dialog activity or to DialogOrderManager. inviteCheckMoney starts a worker thread
 * that stores the device IP in mIp. Without waiting for that thread, it queues a city lookup, and
 * both success and failure of the lookup lead to checkMoneyObtain. That request sends the account,
 * the city held in mCity and the device model, then decrypts the reply's Body to pick the outcome.
 * mCity persists on the instance, so a failed lookup reuses the city from an earlier call.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syviria.dreambook.activity.InviteSuccessDialogActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.DialogOrderManager;
import com.syviria.dreambook.model.InviteState;
import com.syviria.dreambook.model.IpData;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请奖励检查工具类
 */
public class InviteUtil {

	/**
	 * The context is kept for later: the account lookup in the request body and the start of the
	 * reward dialog both read it.
	 */
	public InviteUtil(Context context) {
		mContext = context;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	private static final int REGION_AND_ISP = 1;

	private Context mContext;
	/**
	 * Written by the worker thread in getCurrentIP; getRegionAndIsp puts whatever value it holds
	 * at that moment into its query.
	 */
	private String mIp = "";
	/**
	 * Replaced only when a lookup reply parses; otherwise the previous value, empty at first, is
	 * sent as the region.
	 */
	private String mCity = "";
	
	
	public void inviteCheckMoney(){
		getCurrentIP();
		getRegionBySohu();
	}
	
	
	private void getCurrentIP() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mIp = IPUtil.getInstance().getIP();
			}
		}).start();
	}
	
	/**
	 * 获取设备IP所在区域
	 */
	private void getRegionAndIsp() {
		// checkMoneyObtain runs on every outcome, keeping the old mCity when the reply is null,
		// unparsable or has no data.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://ip.taobao.com/service/getIpInfo.php?ip=" + mIp,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String object) {
						if (object != null) {
							try {
								IpData ipDatas = JSON.parseObject(object,
										IpData.class);
								if (ipDatas != null
										&& ipDatas.getMxrData() != null) {
									mCity = ipDatas.getMxrData().getCity();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						checkMoneyObtain(mCity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						checkMoneyObtain(mCity);
					}
				});
		VolleyManager.getInstance().addRequest(stringRequest);
	}
	
	public void getRegionBySohu() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://pv.sohu.com/cityjson?ie=utf-8", new Response.Listener<String>() {
					@Override
					public void onResponse(String object) {
						if (object != null) {
							try {
								// Cuts by position, from 9 characters after the first "cname" to 3
								// characters before the end; an out-of-range index throws, is
								// caught, and leaves mCity unchanged.
								String str = object.substring(
										object.indexOf("cname") + 9, object.length() - 3);
								// Keeps the text after the first "省"; with none, indexOf gives -1,
								// so the start is 0 and the whole string stays.
								str = str.substring(str.indexOf("省") + 1, str.length());
								mCity = str;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						checkMoneyObtain(mCity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						checkMoneyObtain(mCity);
					}
				});
		VolleyManager.getInstance().addRequest(stringRequest);
	}

	private void checkMoneyObtain(final String region) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.INVITE_CHECK_MONEY, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				// Server-reported errors, bad decrypted JSON and network failures all give
				// InviteState(3), no award gives InviteState(2), and an award opens the dialog
				// without sending any state.
				if(ResponseHelper.isErrorResponse(object)){
					DialogOrderManager.getInstance().inviteState(new InviteState(3));
				}else{
					String jsonStr = Cryption.decryption(object.optString("Body"));
					try {
						JSONObject json = new JSONObject(jsonStr);
	                        boolean hasAward = json.optBoolean("hasAward", false);
	                        if (hasAward) {
	                        	// Absent fields become -1 for userType and awardType, 0 for
	                        	// awardPrice and an empty string for inviterName.
	                        	int userType = json.optInt("userType", -1);
	                        	int awardType = json.optInt("awardType", -1);
	                        	int awardPrice = json.optInt("awardPrice");
	                        	String inviterName = json.optString("inviterName");
	                        	showInviteSuccessDialog(userType, awardType, awardPrice, inviterName);
	                        } else {
	                        	DialogOrderManager.getInstance().inviteState(new InviteState(2));
	                        }
						
					} catch (JSONException e) {
						e.printStackTrace();
						DialogOrderManager.getInstance().inviteState(new InviteState(3));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
				DialogOrderManager.getInstance().inviteState(new InviteState(3));
			}
		}) {

			@Override
			public byte[] getBody() {
				// Volley builds the body when it sends the request, so the account comes from
				// whatever mContext holds at that time.
				Map<String, Object> bodyMap = new HashMap<String, Object>();
				bodyMap.put("phone", MXRDBManager.getInstance(mContext).getLoginUserAccount());
				bodyMap.put("region", region);
				bodyMap.put("model", android.os.Build.MODEL);
				return encryptionBody(bodyMap);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}
	
	private void showInviteSuccessDialog(int userType, int awardType, int awardPrice, String inviterName) {
		// With no context the reward is not shown at all.
		if(mContext != null){
			Intent intent = new Intent(mContext, InviteSuccessDialogActivity.class);
			intent.putExtra("userType", userType);
			intent.putExtra("awardType", awardType);
			intent.putExtra("awardPrice", awardPrice);
			intent.putExtra("inviterName", inviterName);
			// A MainManageActivity host starts the dialog for a result with request code
			// INVITE_REFRESH_BOOKMYFRAGMENT. Any other context only starts it.
			if(mContext instanceof MainManageActivity){
				((MainManageActivity)mContext).startActivityForResult(intent, MainManageActivity.INVITE_REFRESH_BOOKMYFRAGMENT);
			}else{
				mContext.startActivity(intent);
			}
			// Only an Activity can suppress the transition animation.
			if(mContext instanceof Activity){
				((Activity)mContext).overridePendingTransition(0, 0);
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGION_AND_ISP: {
				break;
			}
			}
		};
	};
	
}
