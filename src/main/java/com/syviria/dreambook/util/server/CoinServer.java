/*
 * Requests a user's coin total, level data and coin rewards for sharing and reading, and records
 * coin purchases. The String[] methods block: they call ARUtil.connServer4, decrypt the reply with
 * Cryption and read "HResult" and "ResultData". The listener overload of getMyCoin queues a Volley
 * MxrRequest instead, and addPurchaseHistory posts from a new thread of its own. Results reach the
 * listeners in each case. Instances hold no per-call state, so calls do not depend on one another.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.HttpCallbackInterface;
import com.syviria.dreambook.model.PurchaseHistory;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinServer {

  private static final String MYCOIN_SHARE_ADD = "MyCoin_Share_Add";
  private static final String MYCOIN_READ_ADD = "MyCoin_Read_Add";
  public static final String MYCOIN_READ_QUERY = "MyCoin_Read_Query";
  /**
   * Begins with "/" because the Volley overload appends it directly to USER_URL; the blocking
   * overload passes it as the method name to connServer4.
   */
  public static final String MY_CONIN_QUERY = "/mxb/all";
  private static final String PURCHASE_HISTORY_ADD = "PurchaseHistory_Add";
  public final int ACCESS_COMPLETED = 0;

  public CoinServer() {
    super();
  }

  /**
   * 获取我的麦学币 {获取不了就返回0}
   * 
   * @param paras
   * @return
   */
  public int getMyCoin(String[] paras) {

    // paras is forwarded unchanged; its contents and order are set by the caller.
    String args = ARUtil.getInstance().getArgsValue(paras);
    String json = ARUtil.getInstance().connServer4(URLS.USER_URL, MY_CONIN_QUERY, args,
        MY_CONIN_QUERY + "Result", 1);
    // Stays 0 on an empty reply, a non-zero HResult or a parse error, so a failure looks the same
    // as a zero balance.
    int coin = 0;
    if (!TextUtils.isEmpty(json)) {
      String returnStr = Cryption.decryption(json);
      try {
        JSONObject jsonObject = new JSONObject(returnStr);
        int returnCode = jsonObject.getInt("HResult");
        switch (returnCode) {
        case 0:
          JSONArray jSONArray = jsonObject.getJSONArray("ResultData");
          // Only the first element of ResultData is read; a missing "coinNumByAll" also gives 0.
          JSONObject pramObj = jSONArray.getJSONObject(0);
          coin = pramObj.optInt("coinNumByAll");
          break;
        default:
          break;
        }
      } catch (JSONException e) {
      }
    }
    return coin;
  }

  /**
   * 使用voley 获取我的麦学币
   * @param listener 
   * @param userId
   * @param deviceId
   */
  public void getMyCoin(final IServerGetTotalCoinListener listener, String userId, String deviceId) {
    // The request is queued asynchronously. Error responses, network errors and parse failures
    // reach the listener through onGetAllCoinFailed.
    String url = URLS.USER_URL + MY_CONIN_QUERY;
    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        // Error envelopes are caught before "Body" is decrypted, so the failure callback gets a
        // fixed message.
        if (ResponseHelper.isErrorResponse(response)) {
          if (listener != null) {
            listener.onGetAllCoinFailed("error response");
          }
          return;
        } else {
          String str = Cryption.decryption(response.optString("Body"));
          int totalCoin = 0;
          try {
            JSONObject object = new JSONObject(str);
            // getInt throws when "userMxb" is missing, which routes to onGetAllCoinFailed. The int
            // widens to the listener's float parameter.
            totalCoin = object.getInt("userMxb");
            if(listener != null){
              listener.onGetTotalCoinCompleted(totalCoin);
            }
            
          } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
              listener.onGetAllCoinFailed(e.getMessage());
            }
          }
          
        }
      }
    };
    
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      
      @Override
      public void onErrorResponse(VolleyError error) {
        if (listener != null) {
          // A null error passes a null message rather than throwing.
          listener.onGetAllCoinFailed(error == null ? null : error.getMessage());
        }

      }
    };
    // GET with no request body; failures from Volley arrive through errorListener.
    MxrRequest request = new MxrRequest(Request.Method.GET, url, null, responseListener,
        errorListener);
    VolleyManager.getInstance().addRequest(request);
  }

  /**
   * <br>
   * 获取我的麦学币 读书分享经验
   * 
   * @param paras
   * @return
   */
  public JSONObject getMyLevel(String[] paras) {
    // Returns the first ResultData object when HResult is 0. Otherwise, or on any parse error, it
    // returns null.
    JSONObject levelJson = null;
    String args = ARUtil.getInstance().getArgsValue(paras);
    String json = ARUtil.getInstance().connServer4(URLS.MY_URL, MYCOIN_READ_QUERY, args,
        MYCOIN_READ_QUERY + "Result", 1);
    if (!TextUtils.isEmpty(json)) {
      String returnStr = Cryption.decryption(json);
      try {
        JSONObject jsonObject = new JSONObject(returnStr);
        int returnCode = jsonObject.getInt("HResult");
        switch (returnCode) {
        case 0:
          JSONArray jSONArray = jsonObject.getJSONArray("ResultData");
          levelJson = jSONArray.getJSONObject(0);
          break;
        default:
          break;
        }
      } catch (JSONException e) {
      }
    }
    return levelJson;
  }

  /**
   * 分享书本得到麦学币
   * 
   * @param paras
   * @return
   */
  public int getCoinByShare(String[] paras) {
    // -1 means no reply or an unparsable one; otherwise the server's HResult is returned as is.
    int code = -1;
    String args = ARUtil.getInstance().getArgsValue(paras);
    String json = ARUtil.getInstance().connServer4(URLS.MY_URL, MYCOIN_SHARE_ADD, args,
        MYCOIN_SHARE_ADD + "Result", 1);
    if (!TextUtils.isEmpty(json)) {
      String returnStr = Cryption.decryption(json);
      try {
        JSONObject jsonObject = new JSONObject(returnStr);
        code = jsonObject.getInt("HResult");
      } catch (JSONException e) {
      }
    }
    return code;
  }

  /**
   * 获取在线阅读得到麦学币
   * 
   * @param paras
   * @return
   */
  public int getCoinByRead(String[] paras, HttpCallbackInterface callback) {
    int code = -1;
    // callback must be non-null. The state is set before the blocking request.
    callback.setHttpState(MXRConstant.HTTP_STATE_TYPE.GETTING);
    String args = ARUtil.getInstance().getArgsValue(paras);
    String json = ARUtil.getInstance().connServer4(URLS.MY_URL, MYCOIN_READ_ADD, args,
        MYCOIN_READ_ADD + "Result", 1);
    if (!TextUtils.isEmpty(json)) {

      String returnStr = Cryption.decryption(json);
      try {
        JSONObject jsonObject = new JSONObject(returnStr);
        code = jsonObject.getInt("HResult");
      } catch (JSONException e) {
      }
    }
    return code;
  }

  /**
   * 麦学币消费记录
   * 
   * @param listener
   * @param history
   *          消费记录
   */
  public void addPurchaseHistory(final IServerAddPurchaseHistoryListener listener, final PurchaseHistory history) {
    // Runs on a new thread, so both listener callbacks are delivered on that worker thread, not
    // the caller's.
    new Thread(new Runnable() {
      @Override
      public void run() {

        int resultCode = 0;
        boolean success = false;
        String message = "json is null";
       
        String uid = history.getUserId();
        String sign = history.getDeviceId();
        String guid = history.getGuid();
        String coinNumber = String.valueOf(history.getUsedCoinNum());
        
        // Arguments go in the order user ID, device ID, GUID, coin count. The reply is read as
        // plain JSON, with no Cryption step.
        String result = ARUtil.getInstance().connServerByPost(URLS.MY_URL, PURCHASE_HISTORY_ADD,
            new String[] { uid, sign, guid, coinNumber }, 1);
        
        if (!TextUtils.isEmpty(result)) {
          MXRDebug.print(result);
          try {
            JSONObject object = new JSONObject(result);
            // A missing HResult becomes -1, which counts as a failed send.
            resultCode = object.optInt("HResult", -1);
            message = object.optString("ResultMessage");
            if (resultCode >= 0) { // 大于等于0，就是向服务器发送成功
              success = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Example outcomes: HResult 0 calls completed; HResult 3 fails with ResultMessage; an
        // empty or unparsable reply fails with "json is null".
        if (success) { // 向服务器发送成功
          if (resultCode == 0) { // 添加成功
            if (listener != null) {
              listener.onAddPurchaseHistoryCompleted();
            }
          } else { // 添加失败
            if (listener != null) {
              listener.onAddPurchaseHistoryFailed(message);
            }
          }

        } else { // 向服务器发送失败
          if (listener != null) {
            listener.onAddPurchaseHistoryFailed(message);
          }
        }

      }

    }).start();
  }

  public interface IServerAddPurchaseHistoryListener {
    public void onAddPurchaseHistoryFailed(String message);

    public void onAddPurchaseHistoryCompleted();

  }

  public interface IServerGetTotalCoinListener {
    public void onGetAllCoinFailed(String message);

    public void onGetTotalCoinCompleted(float totalCoin);

  }
}
