/*
 * Checks the server for private-letter conversations on a repeating one-hour timer and reports how
 * many are new. Callers get the singleton, set a Context and a listener with the chaining setters,
 * then call getNewLetterDataFromServerByTimeCount. Each time the CountDownTimer finishes, it sends
 * an encrypted GET through VolleyManager and starts the countdown again. The reply's body is
 * decrypted, and conversations that DBMessageManager gives status -1 are dropped. The rest are
 * counted against the database, and a positive count goes to notifyLetterNotice.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Letter;
import com.syviria.dreambook.util.db.DBMessageManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveNewLetter {

    private NewLetterListener mNewLetterListener;
    /**
     * Guards creation of the singleton in getInstance.
     */
    private static final Object syncLock = new Object();// 锁对象
    private static final int MESSAGE_LETER = 0;
    private Context mContext;

    /**
     * One hour in total (1000 * 60 * 60 ms) with one-second ticks; only onFinish does work, so the
     * first request goes out an hour after start, not at once.
     */
    private TimeCount mTimeCount = new TimeCount(1000 * 60 * 60, 1000);

    private static ReceiveNewLetter mReceiverLetter;

    private ReceiveNewLetter() {
    }

    public interface NewLetterListener {
        void notifyLetterNotice(int messageSize);
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static ReceiveNewLetter getInstance() {
        if (mReceiverLetter == null) {
            synchronized (syncLock) {
                if (mReceiverLetter == null) {
                    mReceiverLetter = new ReceiveNewLetter();
                }
            }
        }
        return mReceiverLetter;
    }


    /**
     * Starts the hourly cycle on the shared timer; onFinish restarts it every time, so once
     * started it keeps running.
     */
    public void getNewLetterDataFromServerByTimeCount() {
        mTimeCount.start();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The request is only queued here and the reply comes back asynchronously, so the next
            // hour's countdown begins while the reply may still be pending.
            getNewLetterDataFromServer();
            //循环
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void getNewLetterDataFromServer() {

        // The device id is looked up per user, and both ids are encrypted with Cryption before
        // they go into the query string.
        final int userId = MXRDBManager.getInstance(mContext).getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(userId));
        String strUserId = Cryption.encryptionToStr("" + userId, true);
        String strDeviceId = Cryption.encryptionToStr("" + deviceId, true);
        String url = URLS.PRIVATE_LETTER_LIST + "?user_id=" + strUserId + "&device_id=" + strDeviceId;
        MxrRequest letterListRequest = new MxrRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // ResponseHelper decides whether the reply is an error; on an error
                        // nothing is reported to the listener.
                        if (ResponseHelper.isErrorResponse(response, mContext)) {
                            return;
                        }
                        //解密

                        String body = response.optString("Body");
                        // The payload is the "Body" string, which holds an encrypted JSON array of
                        // conversations.
                        String bodyDecryption = Cryption.decryption(body);
                        List<Letter> letterList = new ArrayList<Letter>();
                        try {
                            JSONArray tempJSONArray = new JSONArray(bodyDecryption);
                            // An empty array returns before the count query, so no notice is sent.
                            if (tempJSONArray.length() == 0) {
                                return;
                            }
                            for (int i = 0; i < tempJSONArray.length(); i++) {
                                JSONObject letterJsonObject = tempJSONArray.optJSONObject(i);
                                // The id is read as an int and turned into a string key, e.g. 42
                                // becomes "42".
                                String messageListId = "" + letterJsonObject.optInt("messageListID");
                                String lastestTime = letterJsonObject.optString("lastestTime");
                                int staus = 0;
                                // Looks up the stored status for this conversation and its latest
                                // time; a result of -1 drops it from the list, so it is never
                                // counted as new.
                                staus = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(userId, messageListId, staus, lastestTime);
                                if (staus == -1) {
                                    continue;
                                }
                                Letter letter = new Letter(
                                        letterJsonObject.optInt("messageListID"),
                                        letterJsonObject.optString("senderName"),
                                        letterJsonObject.optString("senderIcon"),
                                        letterJsonObject.optString("lastestTime"),
                                        letterJsonObject.optString("lastestContent"),
                                        0,
                                        letterJsonObject.optInt("senderId"),
                                        letterJsonObject.optInt("receiverId"),
                                        letterJsonObject.optString("receiverName"),
                                        letterJsonObject.optString("receiverIcon"));
                                letterList.add(letter);
                            }

                            // The database compares the kept letters with what it holds for this
                            // user and returns how many are new; a count of zero or less sends
                            // nothing.
                            int size = DBMessageManager.getInstance(mContext).getNewMessageSizeByLatestTime(letterList, 0, userId);
                            if(size > 0) {
                                mNewLetterListener.notifyLetterNotice(size);
                            }
                        } catch (JSONException e) {
                            // A body that does not decrypt to a JSON array is only logged; the
                            // timer keeps running regardless.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the next attempt comes at the next
                        // hourly finish.
                        MXRDebug.print("error");
                    }
                });
        VolleyManager.getInstance().addRequest(letterListRequest);
    }


    /**
     * Stores the listener on this object and returns the shared instance, so calls can be chained
     * after getInstance.
     */
    public ReceiveNewLetter setmNewLetterListener(NewLetterListener mNewLetterListener) {
        this.mNewLetterListener = mNewLetterListener;
        return mReceiverLetter;
    }

    public ReceiveNewLetter setmContext(Context mContext) {
        this.mContext = mContext;
        return mReceiverLetter;
    }

}
