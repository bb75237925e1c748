/*
 * Gets the user's sign-in state and day count from the server and passes them to a listener. It
 * runs either once through getSignDaysFromServer or repeatedly on a five-second CountDownTimer.
 * Each time the timer finishes, it sends an encrypted GET through VolleyManager and starts again,
 * until the public static mlock is true and it cancels instead. The reply's "Body" is decrypted to
 * a JSON object, and its signState and signDays go to refreshSignInButton. The Context is taken
 * from UiUtils each time rather than stored.
 */
package com.syviria.dreambook.util;

import android.os.CountDownTimer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInHelper {

    /**
     * Set before a request is made; every successful reply is delivered to it.
     */
    private SignInHelperListener mSignInHelperListener;

    private static SignInHelper mSignInHelper;
    private static final Object syncLock = new Object();// 锁对象

    /**
     * Checked only when the timer finishes: setting it true stops the loop at the next finish, up
     * to five seconds later; setting it back to false does not restart the loop, which takes
     * another call to getSignDaysFromServerByTimeCount.
     */
    public static boolean mlock = false;

    private SignInHelper() {
    }

    public interface SignInHelperListener {
        void refreshSignInButton(boolean signState, String signDays);
    }

    public void setmSignInHelperListener(SignInHelperListener mSignInHelperListener) {
        this.mSignInHelperListener = mSignInHelperListener;
    }

    /**
     * Double-checked creation under syncLock, so concurrent first calls still build only one
     * instance.
     */
    public static SignInHelper getInstance() {
        if (mSignInHelper == null) {
            synchronized (syncLock) {
                if (mSignInHelper == null) {
                    mSignInHelper = new SignInHelper();
                }
            }
        }
        return mSignInHelper;
    }

    /**
     * Five seconds in total with one-second ticks; work happens only in onFinish, so the first
     * request goes out five seconds after start.
     */
    private TimeCount mTimeCount = new TimeCount(1000 * 5, 1000);

    public void getSignDaysFromServerByTimeCount() {
        mTimeCount.start();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (!mlock) {
                // The request is queued and the countdown restarts at once, without waiting for
                // the reply.
                getSignDaysFromServer();
                //循环
                start();
            } else {
                cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public void getSignDaysFromServer() {
        final int userId = MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(UiUtils.getContext(), String.valueOf(userId));
        String strUserId = Cryption.encryptionToStr("" + userId, true);
        String strDeviceId = Cryption.encryptionToStr("" + deviceId, true);
        // Both ids are encrypted the same way as in the letter request, but the query uses the
        // names userId and deviceId.
        String url = URLS.GET_SING_DAYS + "?userId=" + strUserId + "&deviceId=" + strDeviceId;
        MxrRequest signDaysRequest = new MxrRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response)) {
                            return;
                        }
                        //解密
                        String body = response.optString("Body");
                        String bodyDecryption = Cryption.decryption(body);
                        try {
                            JSONObject jsonObject = new JSONObject(bodyDecryption);
                            // Missing keys give false and an empty string through optBoolean and
                            // optString.
                            boolean signState = jsonObject.optBoolean("signState");
                            String signDays = jsonObject.optString("signDays");
                            mSignInHelperListener.refreshSignInButton(signState, signDays);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; a running timer loop carries on.
                        MXRDebug.print("error");
                    }
                });
        VolleyManager.getInstance().addRequest(signDaysRequest);
    }
}
