/*
 * Retries book comment actions that were saved to a local cache while offline. Each broadcast
 * resets the working lists and, when a network is available, starts UploadTask. The task reads the
 * cached "list" array, sends one request per comment according to its operate type, and blocks on
 * a CountDownLatch until every request has reported back. Comments whose request succeeded are
 * then dropped, and the rest are written back to the cache for the next broadcast. Server ids
 * returned for newly published comments are collected and posted on OttoBus when the task
 * finishes.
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
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.BookCommentBind;
import com.syviria.dreambook.model.BusBookCommentBind;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadBookCommentBroadcastReceiver extends BroadcastReceiver {
    /**
     * Comments read from the cache in the current run.
     */
    private List<BookComment> mUnUploadBookCommentList;
    /**
     * Comments whose request succeeded; filled from the response callbacks and subtracted from the
     * cached list after the latch opens.
     */
    private List<BookComment> mUploadSuccessList;
    /**
     * Pairs of server comment id and client id from successful publish requests, posted together
     * as one BusBookCommentBind event.
     */
    private ArrayList<BookCommentBind> mBookCommentBindList;
    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Fresh lists are created on every broadcast, so only the cache file carries pending work
        // from one broadcast to the next.
        mContext = context;
        mUnUploadBookCommentList = new ArrayList<BookComment>();
        mUploadSuccessList = new ArrayList<BookComment>();
        mBookCommentBindList = new ArrayList<BookCommentBind>();
        // Without an available network nothing is sent and the cache file keeps its pending
        // comments for a later broadcast.
        NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if(info != null && info.isAvailable()){
            mUnUploadBookCommentList.clear();
            mUploadSuccessList.clear();
            UploadTask uploadTask = new UploadTask();
            uploadTask.execute();
        }else{
            if(mUnUploadBookCommentList != null && !mUnUploadBookCommentList.isEmpty()){
                if(mUploadSuccessList != null && !mUploadSuccessList.isEmpty()){
                    mUnUploadBookCommentList.removeAll(mUploadSuccessList);
                    OperateJsonObject.writerDataToCache(mUnUploadBookCommentList, MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE, "list");
                    mUnUploadBookCommentList.clear();
                    mUploadSuccessList.clear();
                }
            }
        }
    }

    public class UploadTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // If the cached text cannot be parsed as JSON, the JSONException handler below ends
            // the run without sending anything or rewriting the cache.
            String jsonStr = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if(jsonArray != null && jsonArray.length() > 0){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonItemObject = jsonArray.optJSONObject(i);
                        // Every array element becomes one pending comment, so the latch count
                        // below equals the number of cached entries.
                        BookComment bookComment = JSONBuild.getInstance().getBookCommentFromJsonObject(jsonItemObject);
                        mUnUploadBookCommentList.add(bookComment);
                    }
                }
                if(mUnUploadBookCommentList != null && !mUnUploadBookCommentList.isEmpty()){
                    // The latch starts at one count per comment, and each request's callbacks
                    // count it down once, on an error response, a success or a network error.
                    CountDownLatch countDownLatch = new CountDownLatch(mUnUploadBookCommentList.size());
                    for(final BookComment bookComment:mUnUploadBookCommentList){
                        // The requests are only queued here; their callbacks arrive later while
                        // this thread waits at the latch.
                        switch (bookComment.getOperateType()){
                            case 14:
                                uploadPublishBookComment(bookComment, countDownLatch);
                                break;
                            case 12:
                                uploadBookCommentPraise(bookComment, countDownLatch);
                                break;
                            case 13:
                                uploadCancelBookCommentPraise(bookComment, countDownLatch);
                                break;
                            case 15:
                                uploadDeleteBookComment(bookComment, countDownLatch);
                                break;
                        }
                    }
                    try {
                        // Blocks the task until every request has answered; if interrupted, the
                        // stack trace is printed and the code below runs with the successes
                        // recorded so far.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Removing the successful comments leaves the failed ones, which replace the
                    // cached list so the next broadcast retries only them.
                    mUnUploadBookCommentList.removeAll(mUploadSuccessList);
                    OperateJsonObject.writerDataToCache(mUnUploadBookCommentList, MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE, "list");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Posts all collected id pairs as a single event, then empties the list.
            if(mBookCommentBindList != null && !mBookCommentBindList.isEmpty()){
                OttoBus.getInstance().post(new BusBookCommentBind(mBookCommentBindList));
                mBookCommentBindList.clear();
            }
        }
    }

    /**
     * 上传发布图书全部评论
     * @param bookComment
     */
    private void uploadPublishBookComment(final BookComment bookComment, final CountDownLatch countDownLatch){
        // The comment's book GUID, user id, content, client uuid and star count are sent as an
        // encrypted POST body built in getBody.
        MxrRequest commentBookRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_BOOK_MOBILE,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A server-side error still counts the latch down so the wait can end, but
                        // the comment is not recorded as a success and stays cached.
                        if (ResponseHelper.isErrorResponse(jsonObject)) {
                            countDownLatch.countDown();
                            return;
                        }
                        // The success is recorded before the latch is counted down, so the list
                        // already holds it when doInBackground resumes.
                        mUploadSuccessList.add(bookComment);
                        countDownLatch.countDown();
                        String body = jsonObject.optString("Body");
                        // The response Body is decrypted with Cryption and parsed for BCId and
                        // BcClientId into one BookCommentBind. A parse failure loses only that
                        // pair, since the comment is already counted as uploaded.
                        String decryptedBody = Cryption.decryption(body);
                        try {
                            jsonObject = new JSONObject(decryptedBody);
                            // This local shadows the captured bookComment, which is why the
                            // success entry is added above it.
                            BookCommentBind bookComment = new BookCommentBind();
                            bookComment.setBCId(jsonObject.optInt("BCId"));
                            bookComment.setBCClientId(JSONObjectHelper.optString(jsonObject, "BcClientId"));
                            mBookCommentBindList.add(bookComment);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error counts down without recording success, so the comment
                        // stays in the cache for the next broadcast.
                        MXRDebug.print(volleyError.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> bodyParam = new HashMap<String, Object>();
                bodyParam.put("BCBookGuid", bookComment.getBookGUID());
                bodyParam.put("BCUserId", bookComment.getLoginUserId());
                bodyParam.put("BCContent", bookComment.getContent());
                bodyParam.put("BCClientId", bookComment.getClientUuid());
                bodyParam.put("starNum", bookComment.getStarNum());
                // The parameter map is passed through encryptionBody, and the bytes it returns
                // become the request body.
                return encryptionBody(bodyParam);
            }
        };
        VolleyManager.getInstance().addRequest(commentBookRequest);
    }

    /**
     * 获取删除图书评论
     * @param bookComment 书籍评论
     */
    private void uploadDeleteBookComment(final BookComment bookComment, final CountDownLatch countDownLatch){
        // Sends the comment id and user id; only success or failure matters here, since the
        // response body is not read.
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.COMMENT_COMMENT_DELETE,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (ResponseHelper.isErrorResponse(jsonObject)) {
                            countDownLatch.countDown();
                            return;
                        }
                        mUploadSuccessList.add(bookComment);
                        countDownLatch.countDown();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MXRDebug.print(volleyError.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> bodyParam = new HashMap<String, Object>();
                bodyParam.put("bcId", bookComment.getCommentID());
                bodyParam.put("userId", bookComment.getLoginUserId());
                return encryptionBody(bodyParam);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 取消图书评论赞按钮
     * @param bookComment 书籍评论
     */
    private void uploadCancelBookCommentPraise(final BookComment bookComment, final CountDownLatch countDownLatch) {
        // Uses the same bcId and userId body as the delete request, sent to the cancel praise
        // endpoint; an error response or network error leaves the comment cached for retry.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CANCEL_PRAISE_BOOK_COMMENT,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (ResponseHelper.isErrorResponse(jsonObject)) {
                            countDownLatch.countDown();
                            return;
                        }
                        mUploadSuccessList.add(bookComment);
                        countDownLatch.countDown();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MXRDebug.print(volleyError.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> bodyParam = new HashMap<String, Object>();
                bodyParam.put("bcId", bookComment.getCommentID());
                bodyParam.put("userId", bookComment.getLoginUserId());
                return encryptionBody(bodyParam);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 获取图书评论赞按钮
     * @param bookComment 书籍评论
     */
    private void uploadBookCommentPraise(final BookComment bookComment, final CountDownLatch countDownLatch) {
        // Same shape as the cancel request, sent to the praise endpoint; as in the other requests,
        // success is recorded before the latch count drops.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.PRAISE_BOOK_COMMENT,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (ResponseHelper.isErrorResponse(jsonObject)) {
                            countDownLatch.countDown();
                            return;
                        }
                        mUploadSuccessList.add(bookComment);
                        countDownLatch.countDown();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MXRDebug.print(volleyError.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> bodyParam = new HashMap<String, Object>();
                bodyParam.put("bcId", bookComment.getCommentID());
                bodyParam.put("userId", bookComment.getLoginUserId());
                return encryptionBody(bodyParam);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
}
