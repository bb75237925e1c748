/*
 * Builds query strings for the notice endpoints, sends each through the private get() and turns
 * the returned body into models for the caller's callback. Each public method picks its URL and a
 * BodyListener. get() queues an MxrRequest with VolleyManager, sends server errors, request
 * failures and JSON parse failures to BodyListener.onError, and otherwise hands the decrypted Body
 * to onBody. Most methods build the user and device ids with ids(); the system notice list takes
 * its device id from the caller instead. The private letter call also checks the network first and
 * drops letters that are already on screen.
 */
package com.syviria.dreambook.util.api.notice;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BaseReplyContent;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.LetterContent;
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message center's notices: the unread count, system notices, comment and praise notices and
 * the letters of one conversation. Every call is a GET with the user and device ids encrypted in
 * the query; the answer's decrypted Body is read and handed to the callback on the main thread.
 */
public class NoticeApi {

    /**
     * Used by the unread count, where obj is an Integer, and by the system notice list, where it
     * is a List of Notice; the caller casts obj according to which call it made.
     */
    public interface OnNoticeApiCallBack {
        void onResponse(Object obj);

        void onErrorResponse();
    }

    public interface OnNoticeApiCommentPraiseCallBack {
        /**
         * @param result   how many notices came, 0 when there are no more
         * @param loadFlag the loadFlag of the request: 0 newer than the time given, 1 older
         */
        void onResponse(int result, List<CommentModel> commentList, List<PraiseModel> praiseList, int loadFlag);

        void onErrorResponse();
    }

    public interface OnNoticeApiPrivateLetterCallBack {
        void onResponseLength(int length);

        void onResponse(List<LetterContent> letterContentList);

        /** isConnected is false when there was no network, true when the server failed. */
        void onErrorResponse(boolean isConnected);
    }

    /**
     * Connects get() to each public call: onBody may throw JSONException, which get() catches and
     * turns into onError, so the parsers need not handle malformed bodies themselves.
     */
    private interface BodyListener {
        void onBody(String body) throws JSONException;

        void onError();
    }

    /** Keeps the number of unread notices under ".unread_count_all" + userId and passes it on. */
    public static void getNoticeUnReadCount(final Context context, final int userId, final OnNoticeApiCallBack callBack) {
        get(URLS.NOTICE_UNREAD_COUNT + "?" + ids(context, userId), new BodyListener() {
            @Override
            public void onBody(String body) throws JSONException {
                // optInt gives 0 when the body has no count field, so a missing count is stored
                // and reported as zero instead of failing.
                int count = new JSONObject(body).optInt("count");
                // The key carries the user id, so each account used on the device keeps its own
                // count.
                PreferenceKit.putInt(context, ".unread_count_all" + userId, count);
                callBack.onResponse(count);
            }

            @Override
            public void onError() {
                callBack.onErrorResponse();
            }
        });
    }

    /** System notices sent after time, as a List of Notice. */
    public static void getSysNoticeList(Context context, int userId, String deviceId, String time,
                                        final OnNoticeApiCallBack callBack) {
        // Unlike the other calls, this one does not use ids(): the device id comes from the
        // caller, while the user id is encrypted the same way.
        String url = URLS.SYS_NOTICE_LIST + "?user_id=" + Cryption.encryptionToStr(String.valueOf(userId), true)
                + "&device_id=" + Cryption.encryptionToStr(deviceId, true) + "&time=" + Uri.encode(time);
        get(url, new BodyListener() {
            @Override
            public void onBody(String body) throws JSONException {
                // The body must be a JSON array; anything else throws JSONException, which get()
                // turns into onErrorResponse.
                JSONArray array = new JSONArray(body);
                List<Notice> notices = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Missing fields become 0 or an empty string through optInt and optString, so
                    // one incomplete notice does not fail the whole list.
                    notices.add(new Notice(obj.optInt("messageID"), obj.optString("messageTitle"), obj.optString("messageURL"),
                            obj.optString("senderName"), obj.optString("senderIcon"), obj.optString("sendTime"),
                            obj.optInt("readStatus"), obj.optString("messageType")));
                }
                callBack.onResponse(notices);
            }

            @Override
            public void onError() {
                callBack.onErrorResponse();
            }
        });
    }

    /** Comments on the user's articles (type 1), books (2) or dream moments (3). */
    public static void getCommentNoticeByType(Context context, int userId, String time, int type, int page,
                                              final int loadFlag, final OnNoticeApiCommentPraiseCallBack callBack) {
        // time goes through Uri.encode so that the characters it holds cannot break the query
        // string.
        String url = URLS.COMMENT_NOTICE_LIST + "?" + ids(context, userId) + "&type=" + type + "&time=" + Uri.encode(time)
                + "&page=" + page + "&loadFlag=" + loadFlag;
        get(url, new BodyListener() {
            @Override
            public void onBody(String body) {
                // Gson returns null for a body that is JSON null. The empty list that replaces it
                // makes result 0, which the callback reads as no more notices.
                List<CommentModel> comments = new Gson().fromJson(body, new TypeToken<List<CommentModel>>() {
                }.getType());
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                // The praise list is empty rather than null, so the shared callback can treat both
                // lists alike. loadFlag is passed back so the caller knows which end of its list
                // the page belongs to.
                callBack.onResponse(comments.size(), comments, new ArrayList<PraiseModel>(), loadFlag);
            }

            @Override
            public void onError() {
                callBack.onErrorResponse();
            }
        });
    }

    /** Praises of the user's articles (type 3), books or dream moments. */
    public static void getPraiseNoticeListByType(Context context, int userId, int type, String time, int page,
                                                 final int loadFlag, final OnNoticeApiCommentPraiseCallBack callBack) {
        String url = URLS.PRAISE_NOTICE_LIST + "?" + ids(context, userId) + "&type=" + type + "&time=" + Uri.encode(time)
                + "&page=" + page + "&loadFlag=" + loadFlag;
        get(url, new BodyListener() {
            @Override
            public void onBody(String body) {
                List<PraiseModel> praises = new Gson().fromJson(body, new TypeToken<List<PraiseModel>>() {
                }.getType());
                if (praises == null) {
                    praises = new ArrayList<>();
                }
                // Same as the comment case with the roles swapped: the comment list is empty and
                // the count is the number of praises.
                callBack.onResponse(praises.size(), new ArrayList<CommentModel>(), praises, loadFlag);
            }

            @Override
            public void onError() {
                callBack.onErrorResponse();
            }
        });
    }

    /**
     * One page of the letters of a conversation, before (loadType 1) or after (loadType 0) time.
     * Letters already in items, and image letters still being uploaded (their key in keys, their
     * entry in loadMap), are left out so nothing shows twice.
     */
    public static void getPrivateLetterNoiceList(final LetterPushContentActivity activity, final String messageListId,
                                                 int pageIndex, int pageSize, final int userId,
                                                 final List<LetterContent> items, final List<String> keys,
                                                 final Map<String, LetterContent> loadMap, String time, int loadType,
                                                 final OnNoticeApiPrivateLetterCallBack callBack) {
        // Checked before any request, so that no network is reported with isConnected false, apart
        // from a later server failure.
        if (ConnectServerFacade.getInstance().checkNetwork(activity) == null) {
            callBack.onErrorResponse(false);
            return;
        }
        String url = URLS.PRIVATE_LETTER_CONTENT_LIST + "?id=" + messageListId + "&" + ids(activity, userId)
                + "&page=" + pageIndex + "&rows=" + pageSize + "&time=" + Uri.encode(time) + "&loadType=" + loadType;
        get(url, new BodyListener() {
            @Override
            public void onBody(String body) throws JSONException {
                JSONArray array = new JSONArray(body);
                // The raw count is reported before filtering, so the caller can tell a full page
                // from one shrunk by duplicates: for 10 letters of which 3 are already shown,
                // onResponseLength gets 10 and onResponse gets 7.
                callBack.onResponseLength(array.length());
                List<LetterContent> letters = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    int messageId = obj.optInt("messageContentId");
                    JSONArray replyContent = obj.optJSONArray("replyContent");
                    // Letters with no reply content are dropped, as are those that isShown
                    // recognises.
                    if (replyContent == null || replyContent.length() == 0 || isShown(messageId, replyContent.toString())) {
                        continue;
                    }
                    int replierId = obj.optInt("replierID");
                    // The reply parts are parsed by the activity, which is why the activity
                    // itself, not just a Context, is passed in.
                    List<BaseReplyContent> contents = activity.parseReplyContents(replyContent);
                    LetterContent letter = new LetterContent(messageListId, replierId, obj.optString("replierIcon"), contents,
                            obj.optString("replyTime"), replierId != userId, 100);
                    letter.setMessageID(messageId);
                    letter.setReadStatus(obj.optInt("readStatus"));
                    letters.add(letter);
                }
                callBack.onResponse(letters);
            }

            // A letter counts as shown when its message id is already in items, or when its
            // content text contains a key whose "letter/"-prefixed entry is still in loadMap.
            // Example: with key k in keys, content containing k and loadMap holding "letter/k",
            // the image is still uploading and the server copy is skipped.
            private boolean isShown(int messageId, String content) {
                for (LetterContent item : items) {
                    if (item.getMessageID() == messageId) {
                        return true;
                    }
                }
                for (String key : keys) {
                    if (content.contains(key) && loadMap.containsKey("letter/" + key)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onError() {
                callBack.onErrorResponse(true);
            }
        });
    }

    /**
     * Looks up the device id stored for this user and encrypts both ids, giving the user_id and
     * device_id pair that most queries share.
     */
    private static String ids(Context context, int userId) {
        String deviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(userId));
        return "user_id=" + Cryption.encryptionToStr(String.valueOf(userId), true)
                + "&device_id=" + Cryption.encryptionToStr(deviceId, true);
    }

    private static void get(String url, final BodyListener listener) {
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Server-reported errors are checked before Body is read, so a failed reply never
                // reaches a parser.
                if (ResponseHelper.isErrorResponse(response)) {
                    listener.onError();
                    return;
                }
                try {
                    // A JSONException thrown by the parser inside onBody ends in onError, so the
                    // caller sees a single failure path.
                    listener.onBody(Cryption.decryption(response.optString("Body")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures take the same path as server errors, so callers cannot tell them
                // apart here; only the private letter call separates the no-network case up front.
                listener.onError();
            }
        });
        // Nothing is sent until the request is queued here; results arrive later through the
        // listeners above.
        VolleyManager.getInstance().addRequest(request);
    }
}
