/*
 * Fetches the signed-in user's comment messages from the server page by page and sends requests to
 * delete them, all through one shared instance from getInstance. init must run first: it stores
 * the user id, the device id and the list the caller shows, and takes the paging cursor from that
 * list's last item. refreshMyCommment asks for the list with no cursor and loadMoreMyComment sends
 * the cursor. Both decrypt the reply's Body, parse it into MyComment objects and report through
 * the listener set with setMyCommentHelperListener. The delete methods pick an item from the init
 * list by position and send requests whose replies are ignored.
 */
package com.syviria.dreambook.util;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.MyComment;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class MyCommentHelper {

    public void setMyCommentHelperListener(MyCommentHelperListener myCommentHelperListener) {
        mMyCommentHelperListener = myCommentHelperListener;
    }

    /**
     * Each reply is routed to one method of its group: a reply the server flags as an error goes
     * to the ErrorResponse method, and a network failure or a body that does not parse as a JSON
     * array goes to the TimeOverError method. Anything else goes to Success. The callbacks are
     * called without a null check, so a listener must be set before a response arrives.
     */
    public interface MyCommentHelperListener {

        public void refreshErrorResponse(JSONObject response);
        public void refreshTimeOverError(VolleyError error);
        public void refreshSuccess(List<MyComment> list);

        public void loadMoreErrorResponse(JSONObject response);
        public void loadMoreTimeOverError(VolleyError error);
        public void loadMoreSuccess(List<MyComment> list);

    }

    /**
     * Monitor used only while creating the single instance in getInstance.
     */
    private static final Object syncLock = new Object();

    public static MyCommentHelper mMyCommentHelper;

    private int mUserId;
    private String mDeviceId;
    /**
     * Paging cursor: the maxTime of the last item in the list passed to init, or null when that
     * list is null or empty. Only init sets it, so after appending a page the caller must call
     * init again with the longer list for the next loadMoreMyComment to move on.
     */
    private String mMaxTime;
    /**
     * This is the caller's list itself, not a copy; deleteDynamic and deleteMyComment index into
     * it, so positions must match what the caller currently holds.
     */
    private List<MyComment> mMyCommentList;

    private MyCommentHelperListener mMyCommentHelperListener;

    private MyCommentHelper() {}

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static MyCommentHelper getInstance() {
        if (mMyCommentHelper == null) {
            synchronized (syncLock) {
                if (mMyCommentHelper == null) {
                    mMyCommentHelper = new MyCommentHelper();
                }
            }
        }
        return mMyCommentHelper;
    }

    public MyCommentHelper init(int userId, String deviceId, List<MyComment> myCommentList) {
        mUserId = userId;
        mDeviceId = deviceId;
        mMyCommentList = myCommentList;
        if(myCommentList != null && myCommentList.size() > 0) {
            // For a list of 20 items this reads index 19, so the cursor is the maxTime of the last
            // item shown.
            mMaxTime = mMyCommentList.get(mMyCommentList.size() - 1).getmMaxTime();
        } else {
            mMaxTime = null;
        }
        // Returns the shared instance, which is this same object, so calls can be chained, as in
        // getInstance().init(...).refreshMyCommment().
        return mMyCommentHelper;
    }

    public void refreshMyCommment() {

        final MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_MY_COMMENT, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    mMyCommentHelperListener.refreshErrorResponse(response);
                } else {
                    // The reply's Body field carries the encrypted payload; after decryption it is
                    // parsed as a JSON array of comment objects.
                    String json = Cryption.decryption(response.optString("Body"));

                    List<MyComment> list = new ArrayList<MyComment>();
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        // An empty array still counts as success and hands over an empty list,
                        // which lets the caller tell "no comments" apart from a failure.
                        if(jsonArray.length() == 0) {
                            mMyCommentHelperListener.refreshSuccess(list);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Keys missing from an item fall back to the opt defaults: 0 for
                                // numbers and an empty string for text.
                                MyComment myComment = new MyComment(
                                        jsonObject.optInt("msgId"),
                                        jsonObject.optInt("msgType"),
                                        jsonObject.optInt("replyedUserID"),
                                        jsonObject.optString("replyContent"),
                                        jsonObject.optString("replyedContent"),
                                        jsonObject.optString("replyedNickName"),
                                        jsonObject.optString("replyTime"),
                                        jsonObject.optInt("status"),
                                        jsonObject.optString("userIcon"),
                                        jsonObject.optString("maxTime"),
                                        jsonObject.optString("bookGUID"),
                                        jsonObject.optInt("commentId"),
                                        jsonObject.optString("detailUrl"),
                                        jsonObject.optInt("replyMessageID"),
                                        jsonObject.optLong("dynamicId"));

                                list.add(myComment);
                            }
                            mMyCommentHelperListener.refreshSuccess(list);
                        }
                    } catch (JSONException e) {
                        // If the decrypted text is not a JSON array, the caller gets
                        // refreshTimeOverError with a parse error.
                        e.printStackTrace();
                        mMyCommentHelperListener.refreshTimeOverError(new ParseError(e));
                    }
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mMyCommentHelperListener.refreshTimeOverError(error);
                    }

                }) {

            // Volley calls getBody when the request is sent, so the fields are read at that
            // moment, not when the request is built.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", mUserId);
                params.put("deviceId", mDeviceId);
                // A null dateTime asks for the list without a cursor; loadMoreMyComment sends
                // mMaxTime here instead.
                params.put("dateTime", null);
                return encryptionBody(params);
            }

        };
        // Queues the request and returns at once; the result comes back later through the
        // listener.
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Same request and parsing as refreshMyCommment, but it reports through the loadMore callbacks
     * and is sent with the cursor taken in init.
     */
    public void loadMoreMyComment() {

        final MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_MY_COMMENT, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    mMyCommentHelperListener.loadMoreErrorResponse(response);
                } else {
                    String json = Cryption.decryption(response.optString("Body"));
                    List<MyComment> list = new ArrayList<MyComment>();
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        if(jsonArray.length() == 0) {
                            mMyCommentHelperListener.loadMoreSuccess(list);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                MyComment myComment = new MyComment(
                                        jsonObject.optInt("msgId"),
                                        jsonObject.optInt("msgType"),
                                        jsonObject.optInt("replyedUserID"),
                                        jsonObject.optString("replyContent"),
                                        jsonObject.optString("replyedContent"),
                                        jsonObject.optString("replyedNickName"),
                                        jsonObject.optString("replyTime"),
                                        jsonObject.optInt("status"),
                                        jsonObject.optString("userIcon"),
                                        jsonObject.optString("maxTime"),
                                        jsonObject.optString("bookGUID"),
                                        jsonObject.optInt("commentId"),
                                        jsonObject.optString("detailUrl"),
                                        jsonObject.optInt("replyMessageID"),
                                        jsonObject.optLong("dynamicId"));
                                list.add(myComment);
                            }
                            mMyCommentHelperListener.loadMoreSuccess(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // As in refresh, a body that does not parse as a JSON array is reported as
                        // a ParseError through the time-over callback.
                        mMyCommentHelperListener.loadMoreTimeOverError(new ParseError(e));
                    }
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mMyCommentHelperListener.loadMoreTimeOverError(error);
                    }

                }) {

            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", mUserId);
                params.put("deviceId", mDeviceId);
                params.put("dateTime", mMaxTime);
                return encryptionBody(params);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Returns true as soon as any msgId in repeatList also appears in baseList, comparing every
     * pair; if either list is empty the result is false. Example: ids [5, 7] against [9, 7] match
     * at i = 1, j = 1 and return true.
     */
    public boolean isDataRepeat(List<MyComment> repeatList, List<MyComment> baseList) {

        for (int i = 0; i < repeatList.size(); i++) {
            for (int j = 0; j < baseList.size(); j++) {
                if(repeatList.get(i).getmMsgId() == baseList.get(j).getmMsgId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends a DELETE for the item at position in the init list, with its dynamic id and its msgId
     * (encrypted, then Base64-encoded) formatted into the URL. The reply is ignored and the local
     * list is left unchanged, so removing the item from view is up to the caller; a position
     * outside the list throws IndexOutOfBoundsException.
     */
    public void deleteDynamic(int position) {
        final MyComment myComment = mMyCommentList.get(position);
        MxrRequest request = new MxrRequest(Request.Method.DELETE, String.format(URLS.DELETE_DYNAMIC_COMMENT, myComment.getmDynamicId(), Base64.encode(Cryption.encryption(String.valueOf(myComment.getmMsgId()), true))),
                null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                });

        VolleyManager.getInstance().addRequest(request);

    }

    /**
     * msgType chooses both the endpoint and the body: 1 sends the item's msgId as replyID together
     * with its replyMessageID, 2 sends its commentId as bcId with the user id, and 3 or 4 send its
     * msgId as bpcId with the user id.
     */
    public void deleteMyComment(int position) {
        String url = null;
        final MyComment myComment = mMyCommentList.get(position);
        if(myComment.getmMsgType() == 1) {
            url = URLS.MESSAGE_NOTICE_COMMENT_DELETE;
        } else if (myComment.getmMsgType() == 2) {
            url = URLS.COMMENT_COMMENT_DELETE;
        } else if (myComment.getmMsgType() == 3 || myComment.getmMsgType() == 4) {
            url = URLS.COMMENT_REPLY_DELETE;
        }


        MxrRequest request = new MxrRequest(Request.Method.POST, url, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                }) {

            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<>();

                // This branch order mirrors the URL choice above, so a new msgType needs an entry
                // in both places. Example: msgType 2 with commentId 42 posts bcId 42 and userId
                // mUserId to URLS.COMMENT_COMMENT_DELETE.
                if(myComment.getmMsgType() == 1) {
                    params.put("replyID", myComment.getmMsgId());
                    params.put("replyMessageID", myComment.getmReplyMessageID());
                } else if (myComment.getmMsgType() == 2) {
                    params.put("bcId", myComment.getmCommentId());
                    params.put("userId", mUserId);
                } else if (myComment.getmMsgType() == 3 || myComment.getmMsgType() == 4) {
                    params.put("bpcId", myComment.getmMsgId());
                    params.put("userId", mUserId);
                }

                return encryptionBody(params);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

}
