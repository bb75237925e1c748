/*
 * Runs the scan and unlock flows. The request methods each send one Volley request through
 * VolleyManager, check the reply with ResponseHelper, decrypt its Body field with Cryption and
 * parse the result as JSON. Results go back to whatever mContext is when the reply arrives, by
 * casting it to ScanCallBack, ActivateCallBack, ActivateVipCallBack or ChannelCallBack when it
 * implements them. Book lists are built in mBooks: a worker thread resets the list, asks
 * BookDetailUtils for each GUID with this object as listener, and onDetailSuccess appends each
 * returned book before the list is posted to the UI thread. The fields mBook, mBooks, mPublishID
 * and mTempId are shared between flows, so overlapping requests on one instance see each other's
 * values.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.activity.UniformDeblockingActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookCollection;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.model.OttoEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the BookDetailUtils.BookDetail listener for its own lookups, so onDetailSuccess and
 * onDetailFailed receive the replies for every GUID this class passes to getBookDetail.
 */
public class ScanUtil implements BookDetailUtils.BookDetail {
    /**
     * Last book built from a DIY preview reply. The other flows pass it, unchanged, alongside
     * mBooks in their result callbacks.
     */
    private Book mBook;
    /**
     * Filled by onDetailSuccess. The worker threads clear or replace it before starting lookups,
     * so it must be non-null whenever a detail reply arrives.
     */
    private List<Book> mBooks;
    /**
     * Read when a reply lands, not when the request is sent, so replies go to the screen that
     * setContext last installed.
     */
    private Context mContext;
    /**
     * These codes are compared with ResponseHeader.getErrCode() in activateBook and
     * activateStateCheck to choose which ActivateCallBack method runs.
     */
    private static final int ACTIVATION_CODE_EXCEED = 201008; // 激活码超过最大使用次数
    private static final int BOOK_NOT_MATCH = 201007;//书本与cid不匹配
    private static final int BAD_ACTIVATION_CODE = 201009; // 激活码不合法
    /**
     * Sent as channelCode in the channelBinding request body.
     */
    private String mChannelCode;
    private int mCodeUsedTimes; // 激活码已使用次数
    private int mCodeLastTimes; // 激活码「剩余次数」;
    /**
     * Template id from the last customization reply; scanCustom posts it on the Otto bus only when
     * it is not 0, 1 or 2.
     */
    private int mTempId;
    /**
     * Code from the last customization reply; a non-empty value sends scanCustom down the
     * activation path instead of the download path.
     */
    private String activationCode;
    /**
     * Publish id from the last customization reply, used for the launch icon download and saved
     * through ARUtil.
     */
    private String mPublishID;

    /**
     * Implemented by the scanning screen to receive loading-state changes and the final book list.
     */
    public interface ScanCallBack {
        /**
         * Every call in this class passes false, true, once a request has finished or failed.
         */
        void onLoading(boolean flag, boolean isScan);

        /**
         * Receives mBook and mBooks as they stand when the flow ends; mBooks may still hold an
         * earlier flow's books if no new lookup ran.
         */
        void onShowRsltView(Book book, List<Book> books);

        void onLogin();
    }

    /**
     * Implemented by the screen that redeems activation codes, which receives the outcome of
     * activateBook and activateStateCheck.
     */
    public interface ActivateCallBack {
        void onActivateAndDownload(Book book, List<Book> books);

        void onGetCodeTimes(int codeUsedTimes, int codeLastTimes);

        /**
         * activateBook passes an empty list here, while activateStateCheck passes the books parsed
         * from the rejected reply.
         */
        void onCodeExceed(List<Book> books);

        void onBookNotMatch();

        void onActivateFailed();
    }

    /**
     * Receives the outcome of activateVip; days comes from the success reply.
     */
    public interface ActivateVipCallBack {
        void onActivateVipSuccess(int days);

        void onActivateVipFailed();
    }

    /**
     * Receives the coinNum value from the channel binding reply, or 0 when the reply lacks it.
     */
    public interface ChannelCallBack {
        void onGoExchangeCoupons(int coupontsCounts);
    }

    /**
     * The context is also the callback target, so it should implement the callback interfaces for
     * the flows it starts.
     */
    public ScanUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Lets one instance report to a new screen; replies still in flight then go to the new
     * context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * Fetches a DIY book by GUID, with the GUID appended directly to the URL, and reports it
     * asynchronously through ScanCallBack.onShowRsltView.
     */
    public void getPreviewDiyBookByGuid(String guid) {
        MxrRequest request = new MxrRequest(
                Request.Method.GET,
                URLS.GET_DIYBOOK_BY_QR + guid,
                null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response)) {
                            MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                            return;
                        }
                        // The payload is an encrypted string inside Body; after decryption it is
                        // itself a JSON object.
                        String result = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A fresh Book replaces mBook on each reply so an earlier book's
                            // fields never carry over. Missing keys become empty strings or 0
                            // through optString and optLong.
                            mBook = new Book();
                            mBook.setGUID(obj.optString("bookGUID"));  // GUID
                            mBook.setCoverImagePath(obj.optString("bookCoverURL"));
                            mBook.setBookName(obj.optString("bookName"));
                            mBook.setBookSize(obj.optLong("bookSize"));
                            mBook.setFileListURL(obj.optString("bookFileList"));
                            // Preview books are marked as not serial-locked.
                            mBook.setSerialLock(false);
                            mBook.setCreateDate(obj.optString("bookCreateTime"));
                            mBook.setBookType(obj.optString("bookType"));

                            // mBooks is passed on as earlier flows left it; this method never
                            // touches it.
                            if(mContext != null && mContext instanceof ScanCallBack){
                                ((ScanCallBack) mContext).onShowRsltView(mBook, mBooks);
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged, so no callback runs and the screen
                            // gets no result.
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");

                // Timeouts and lost connections go to MxrRequest.timeOutError; any other failure
                // shows the generic server-failure toast.
                if (error instanceof TimeoutError
                        || error instanceof com.android.volley.NoConnectionError ) {
                    MxrRequest.timeOutError(mContext,error);
                } else {
                    MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                }
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Blocking form of getPreviewDiyBookByGuid: it queues the request, waits on a private monitor
     * until a listener wakes it, and returns mBook. The caller must not be the thread that runs
     * the Volley listeners, because that thread has to reach notifyAll to end the wait.
     */
    public Book getPreviewDiyBookByGuidBook(String guid) {
        final Object syncObject = new Object();
        // The lock is held until wait() so a fast response cannot notify before the wait starts
        synchronized (syncObject) {
            MxrRequest request = new MxrRequest(
                    Request.Method.GET,
                    URLS.GET_DIYBOOK_BY_QR + guid,
                    null,
                    new Listener<JSONObject>() {
                        @Override
                        public void onResponse(
                                JSONObject response) {
                            // On an error reply, and in the error listener below, the waiter is
                            // woken without touching mBook, so the method returns whatever mBook
                            // held before the call, possibly null.
                            if (ResponseHelper.isErrorResponse(response)) {
                                synchronized (syncObject) {
                                    syncObject.notifyAll();
                                }
                                return;
                            }
                            String result = Cryption
                                    .decryption(response
                                            .optString("Body"));
                            try {
                                // mBook is replaced before parsing, so a JSON failure still
                                // returns a new, empty Book rather than the previous one.
                                mBook = new Book();
                                JSONObject obj = new JSONObject(result);
                                mBook.setGUID(obj.optString("bookGUID"));  // GUID
                                mBook.setCoverImagePath(obj.optString("bookCoverURL"));
                                mBook.setBookName(obj.optString("bookName"));
                                mBook.setBookSize(obj.optLong("bookSize"));
                                mBook.setFileListURL(obj.optString("bookFileList"));
                                mBook.setSerialLock(false);
                                mBook.setCreateDate(obj.optString("bookCreateTime"));
                                mBook.setBookType(obj.optString("bookType"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Notifying needs the monitor, which the listener can only enter after
                            // the caller has released it inside wait().
                            synchronized (syncObject) {
                                syncObject.notifyAll();
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(
                        VolleyError error) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                }
            });
            VolleyManager.getInstance().addRequest(request);
            try {
                // wait() releases syncObject while blocked and takes it back before returning,
                // which lets the listeners enter their synchronized blocks.
                syncObject.wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, so mBook may not yet reflect this request.
                e.printStackTrace();
            }

        }
        return mBook;
    }

    /**
     * Handles a scanned customization code. cid goes into the query string as given and is later
     * decrypted to serve as the statistics source key. isOutsideUnlock picks where the final list
     * goes: false sends it to ScanActivity.insideUnlockByScan, true to onShowRsltView.
     */
    public void scanCustom(final String cid, final boolean isOutsideUnlock) {
        MxrRequest request = new MxrRequest(
                Request.Method.GET,
                URLS.CUSTOMIZATION + "?cid=" + cid,
                null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An error reply shows a toast and ends the loading state before
                        // returning.
                        if (ResponseHelper.isErrorResponse(response)) {
                            MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                            if (mContext != null && mContext instanceof ScanCallBack) {
                                ((ScanCallBack) mContext).onLoading(false, true);
                            }
                            return;
                        }
                        String result = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject obj = new JSONObject(result);
                            String customContent = obj.optString("customizationContent"); // 定制内容

                            // A reply without customization content only ends the loading state.
                            if(TextUtils.isEmpty(customContent)) {
                                if (mContext != null) {
                                    ((ScanCallBack) mContext).onLoading(false, true);
                                }
                                return;
                            }

                            // customizationContent is a JSON document stored as a string, so it is
                            // parsed a second time.
                            JSONObject obj2 = new JSONObject(customContent);
                            String books = obj2.optString("downloadBookList"); // 需要下载的书本
                            String icon = obj2.optString("publishIcon"); // 启动图标URL地址
                            activationCode = obj2.optString("activationCode");
                            mPublishID = obj2.optString("publishID");

                            // Defaults to 0 when the key is missing, a value the Otto step below
                            // ignores.
                            mTempId = obj2.optInt("tempId", 0);

                            // The icon URL arrives percent-encoded; if decoding throws, an empty
                            // URL is passed to downloadLaunchIcon.
                            if (!TextUtils.isEmpty(icon)) {
                                String iconUrl = "";
                                try {
                                    iconUrl = URLDecoder.decode(icon, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                MethodUtil.getInstance().downloadLaunchIcon(mContext, iconUrl, mPublishID);
                            }

                            // A comma-separated list such as "g1,g2" becomes {"g1","g2"}. An empty
                            // string becomes one empty entry, so booksGuid[0] always exists for
                            // the activation check.
                            final String[] booksGuid = books.split(",");
                            // Only the first GUID's activation state is checked. If
                            // DBActivationManager does not record it as activated, the code is
                            // redeemed through activateBook with an empty bookGuid and
                            // needDownload true, the download path here is skipped, and results go
                            // through ActivateCallBack.
                            if(!TextUtils.isEmpty(activationCode)
                                    && !DBActivationManager.getInstance().isBookActivated(mContext, booksGuid[0])) {
                                // 需要输入激活码
                                activateBook("", activationCode);
                            } else if (books != null && books.length() > 0) {
                                // 线程的任务是连接网络获取数据后发消息给主线程刷新UI
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The existing list is cleared rather than replaced, so a
                                        // reference handed to an earlier callback sees the same,
                                        // now emptied, list.
                                        if (mBooks != null) {
                                            if (mBooks.size() > 0) {
                                                mBooks.clear();
                                            }
                                        } else {
                                            mBooks = new ArrayList<Book>();
                                        }
                                        for (String bookGuid : booksGuid) {
                                            BookDetailUtils.getBookDetail(bookGuid, ScanUtil.this, true);
                                        }
                                        if (mBooks != null && mBooks.size() > 0) {
                                            // The login user id selects which device id is
                                            // recorded with each collection entry.
                                            String userId = String
                                                    .valueOf(MXRDBManager
                                                            .getInstance(mContext)
                                                            .getLoginUserID());
                                            String deviceId = DBUserManager
                                                    .getInstance()
                                                    .getDeviceId(mContext, userId);
                                            for (Book book : mBooks) {
                                                // Each book reached by a customization scan is
                                                // unlocked and logged once in the collection cache,
                                                // as source type 1 with the decrypted cid as key.
                                                book.setSerialLock(false);
                                                BookCollection collection = new BookCollection();
                                                collection.setBookGuid(book.getGUID());
                                                collection.setSourceType(1);
                                                collection.setSourceKey(Cryption
                                                        .decryption(cid));
                                                collection.setDeviceId(deviceId);
                                                DataCollection
                                                        .getInstance()
                                                        .addBookCollectionCache(
                                                                collection);
                                            }
                                        }
                                        if (mContext != null
                                                && mContext instanceof ScanCallBack) {
                                            // false requires mContext to be a ScanActivity, since
                                            // the posted task casts it to call insideUnlockByScan;
                                            // both branches deliver the list on the UI thread.
                                            if(!isOutsideUnlock) {
                                                try {
                                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ((ScanActivity) mContext).insideUnlockByScan(mBooks);
                                                        }
                                                    });
                                                } catch (Exception e){

                                                }
                                            } else {
                                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((ScanCallBack) mContext).onShowRsltView(mBook, mBooks);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }).start();
                            } else {
                                // With no GUIDs and no activation needed, the result view opens
                                // with whatever mBook and mBooks already hold.
                                if (mContext != null && mContext instanceof ScanCallBack) {
                                    ((ScanCallBack) mContext).onShowRsltView(mBook, mBooks);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; no callback runs and loading is not
                            // ended here.
                            e.printStackTrace();
                        }

                        // 保存publishid
                        if (!TextUtils.isEmpty(mPublishID)) {
                            // This step sits after the try block, so it also runs when parsing
                            // fails, then using whatever mPublishID already held.
                            ARUtil.getInstance().setPublishID(mContext, mPublishID);
                        }

                        // Template ids 0, 1 and 2 are not broadcast; any other value, for example
                        // 5, is posted as an OttoEvent. Like the publish id step, this also runs
                        // after a parse failure, using the earlier value.
                        if (mTempId != 0 && mTempId != 1 && mTempId != 2) {
                            OttoEvent event = new OttoEvent();
                            event.setTempId(mTempId);
                            OttoBus.getInstance().post(event);
                        }

                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                if (error instanceof TimeoutError
                        || error instanceof com.android.volley.NoConnectionError ) {
                    MxrRequest.timeOutError(mContext,error);
                } else {
                    MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                }
                // Whichever error branch ran, the loading state is always ended.
                if (mContext != null && mContext instanceof ScanCallBack) {
                    ((ScanCallBack) mContext).onLoading(false, true);
                }
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 激活书本
     *
     * @param activationCode
     * @param bookGUID
     */
    public void activateBook(final String bookGUID, final String activationCode) {
        // needDownload defaults to true, so a successful activation also starts the book download
        // path.
        activateBook(bookGUID, activationCode, true);
    }

    /**
     * Redeems an activation code with a POST whose body holds deviceId, bookGuid and code. Replies
     * are handled differently when mContext is a UniformDeblockingActivity: only that screen gets
     * error-code dispatch and the unlocked book list.
     */
    public void activateBook(final String bookGUID, final String activationCode, final boolean needDownload) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.ACTIVATE_BOOK,
                null, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("onResponse", "onResponse: " + response);
                if (ResponseHelper.isErrorResponse(response)) {
                    // Only UniformDeblockingActivity gets per-code handling; other screens get the
                    // generic toast and the loading state is ended.
                    if(mContext != null && mContext instanceof UniformDeblockingActivity) {
                        ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                        // Without a readable header no callback or toast runs.
                        if (responseHeader == null) {
                            return;
                        }
                        // An exceeded code reports onCodeExceed with an empty list, a book
                        // mismatch reports onBookNotMatch, and every other code shows the server
                        // message as a toast.
                        if (responseHeader.getErrCode() == ACTIVATION_CODE_EXCEED) {
                            if (mContext != null && mContext instanceof ActivateCallBack) {
                                ((ActivateCallBack) mContext).onCodeExceed(new ArrayList<Book>());
                            }
                        } else if (responseHeader.getErrCode() == BOOK_NOT_MATCH) {
                            if (mContext != null && mContext instanceof ActivateCallBack) {
                                ((ActivateCallBack) mContext).onBookNotMatch();
                            }
                        } else {
                            String errMsg = responseHeader.getErrMsg();
                            // Falls back to the generic failure text when the server sends no
                            // message.
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = mContext.getString(R.string.server_request_failed);
                            }
                            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                        if (mContext != null && mContext instanceof ScanCallBack) {
                            ((ScanCallBack) mContext).onLoading(false, true);
                        }
                    }
                    return;
                }
                if(mContext != null && mContext instanceof UniformDeblockingActivity) {
                    // For UniformDeblockingActivity the reply lists the unlocked books. Each entry
                    // yields a Book with only a name and a GUID, and a null entry still adds an
                    // empty Book.
                    String result = Cryption.decryption(response
                            .optString("Body"));
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONArray array = obj
                                .optJSONArray("unlockBooksList");
                        final List<Book> list = new ArrayList<Book>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                Book book = new Book();
                                JSONObject o = (JSONObject) array.opt(i);
                                if (o != null) {
                                    book.setBookName(o
                                            .optString("bookName"));
                                    book.setGUID(o.optString("bookGuid"));
                                }

                                list.add(book);
                            }
                        }
                        // Details are fetched only when something was unlocked and a download is
                        // wanted; otherwise this screen gets no callback.
                        if (!list.isEmpty() && needDownload) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // A new list replaces mBooks instead of clearing it, so lists
                                    // passed to earlier callbacks keep their contents.
                                    mBooks = new ArrayList<Book>();
                                    for (Book book : list) {
                                        BookDetailUtils.getBookDetail(book.getGUID(), ScanUtil.this, true);
                                    }
                                    if (mContext != null && mContext instanceof ActivateCallBack) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ((ActivateCallBack) mContext)
                                                        .onActivateAndDownload(mBook, mBooks);
                                            }
                                        });
                                    }

                                }
                            }).start();
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged; the screen gets no callback.
                        e.printStackTrace();
                    }
                } else {
                    // Other screens get onActivateAndDownload at once with the current mBook and
                    // mBooks, and no new detail lookups run.
                    if(mContext != null && mContext instanceof ActivateCallBack && needDownload) {
                        ((ActivateCallBack) mContext).onActivateAndDownload(mBook, mBooks);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                if (error instanceof TimeoutError
                        || error instanceof com.android.volley.NoConnectionError ) {
                    MxrRequest.timeOutError(mContext,error);
                } else {
                    // Non-network failures also report onActivateFailed; network failures go only
                    // to timeOutError.
                    if (mContext != null && mContext instanceof ActivateCallBack) {
                        ((ActivateCallBack) mContext).onActivateFailed();
                    }
                    MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                }
                // The loading state is ended for both kinds of failure.
                if (mContext != null && mContext instanceof ScanCallBack) {
                    ((ScanCallBack) mContext).onLoading(false, true);
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the user and device ids are
                // read at that moment; the map is then passed through encryptionBody.
                Map<String, Object> params = new HashMap<String, Object>();
                String userId = String
                        .valueOf(MXRDBManager.getInstance(
                                mContext)
                                .getLoginUserID());
                params.put("deviceId",
                        DBUserManager.getInstance()
                                .getDeviceId(mContext,
                                        userId));
                params.put("bookGuid", bookGUID);
                params.put("code", activationCode);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /*
    * 查询激活码状态
    * bgid: 书本GUID
    */
    public void activateStateCheck(String bookGUID, final String activateCode) {
        // For code "ABC" and no GUID the path ends in /ABC/status; with GUID "g1" it ends in
        // /ABC/status?bgid=g1. Neither value is URL-encoded.
        String url = TextUtils.isEmpty(bookGUID) ?
                URLS.ACTIVATE_STATUS_CHECK + "/" + activateCode + "/status" :
                URLS.ACTIVATE_STATUS_CHECK + "/" + activateCode + "/status?bgid=" + bookGUID;
        MxrRequest request = new MxrRequest(
                Request.Method.GET,
                url,
                null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response)) {
                            ResponseHeader header = ResponseHelper.getResponseHeader(response);
                            if (header.getErrCode() == ACTIVATION_CODE_EXCEED) { // 超过最大使用次数
                                List<Book> exceedList = new ArrayList<Book>();
                                JSONObject obj;
                                try {
                                    // Even an exceeded-code reply carries a Body listing the books
                                    // the code unlocked. They are parsed and passed to
                                    // onCodeExceed; if parsing fails, the list is empty.
                                    String result = Cryption.decryption(response
                                            .optString("Body"));
                                    obj = new JSONObject(result);
                                    JSONArray array = obj
                                            .optJSONArray("unlockBooksList");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            Book book = new Book();
                                            JSONObject o = (JSONObject) array.opt(i);
                                            if (o != null) {
                                                book.setBookName(o
                                                        .optString("bookName"));
                                                book.setGUID(o.optString("bookGuid"));
                                            }

                                            exceedList.add(book);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (mContext != null && mContext instanceof ActivateCallBack) {
                                    ((ActivateCallBack) mContext).onCodeExceed(exceedList);
                                }
                            } else if (header.getErrCode() == BOOK_NOT_MATCH) {
                                if (mContext != null && mContext instanceof ActivateCallBack) {
                                    ((ActivateCallBack) mContext).onBookNotMatch();
                                }
                            } else if (header.getErrCode() == BAD_ACTIVATION_CODE) {
                                if (mContext != null && mContext instanceof ActivateCallBack) {
                                    ((ActivateCallBack) mContext).onActivateFailed();
                                }
                                Toast.makeText(mContext,
                                        mContext.getResources().getString(R.string.key_invalid),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                if (mContext != null && mContext instanceof ActivateCallBack) {
                                    ((ActivateCallBack) mContext).onActivateFailed();
                                }
                                MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                            }

                            // Every error branch ends by clearing the loading state.
                            if (mContext != null && mContext instanceof ScanCallBack) {
                                ((ScanCallBack) mContext).onLoading(false, true);
                            }
                            return;
                        }
                        // A success reply has the same unlockBooksList shape as the error reply,
                        // plus the use counts, and each entry yields a Book with only a name and a
                        // GUID.
                        String result = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray array = obj
                                    .optJSONArray("unlockBooksList");
                            final List<Book> list = new ArrayList<Book>();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    Book book = new Book();
                                    JSONObject o = (JSONObject) array.opt(i);
                                    if (o != null) {
                                        book.setBookName(o
                                                .optString("bookName"));
                                        book.setGUID(o.optString("bookGuid"));
                                    }

                                    list.add(book);
                                }
                            }

                            // Missing counts read as 0; both are stored and reported before any
                            // detail lookups start.
                            mCodeUsedTimes = obj.optInt("usedTimes");
                            mCodeLastTimes = obj.optInt("lastTimes");
                            if (mContext != null && mContext instanceof ActivateCallBack) {
                                ((ActivateCallBack) mContext).onGetCodeTimes(mCodeUsedTimes, mCodeLastTimes);
                            }
                            // With books to show, details are fetched on a worker thread and the
                            // result view opens on the UI thread; with none, loading simply ends.
                            if (!list.isEmpty()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A new list replaces mBooks, so the result view receives
                                        // only the books found by this query.
                                        mBooks = new ArrayList<Book>();
                                        for (Book book : list) {
                                            BookDetailUtils.getBookDetail(book.getGUID(), ScanUtil.this, true);
                                        }
                                        if (mContext != null && mContext instanceof ScanCallBack) {
                                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ((ScanCallBack) mContext).onShowRsltView(mBook, mBooks);
                                                }
                                            });
                                        }

                                    }
                                }).start();
                            } else {
                                if (mContext != null && mContext instanceof ScanCallBack) {
                                    ((ScanCallBack) mContext).onLoading(false, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                        // Network failures go to timeOutError; other failures report
                        // onActivateFailed with the generic toast, and loading is ended in every
                        // case.
                        if (error instanceof TimeoutError
                                || error instanceof com.android.volley.NoConnectionError ) {
                            MxrRequest.timeOutError(mContext,error);
                        } else {
                            if (mContext != null && mContext instanceof ActivateCallBack) {
                                ((ActivateCallBack) mContext).onActivateFailed();
                            }
                            MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                        }

                        if (mContext != null && mContext instanceof ScanCallBack) {
                            ((ScanCallBack) mContext).onLoading(false, true);
                        }
                    }
                });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 激活VIP
     * @param vid
     */
    public void activateVip(final String vid) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.ACTIVATE_VIP,
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    if (mContext != null && mContext instanceof ActivateVipCallBack) {
                        ((ActivateVipCallBack) mContext).onActivateVipFailed();
                    }
                    // The toast shows the error message from the reply header.
                    Toast.makeText(
                            mContext,
                            ResponseHelper.getResponseHeader(response)
                                    .getErrMsg(),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String result = Cryption.decryption(response
                        .optString("Body"));
                try {
                    JSONObject obj = new JSONObject(result);
                    // getInt throws when days is missing or not numeric, and then no success
                    // callback runs.
                    int days = obj.getInt("days");

                    if (mContext != null && mContext instanceof ActivateVipCallBack) {
                        ((ActivateVipCallBack) mContext).onActivateVipSuccess(days);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                // Every Volley failure, timeouts included, reports failure and shows the
                // key_invalid text.
                if (mContext != null && mContext instanceof ActivateVipCallBack) {
                    ((ActivateVipCallBack) mContext).onActivateVipFailed();
                }
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.key_invalid),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("vId", vid);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }



    /**
     * 渠道绑定
     */
    public void channelBinding() {
        // The button press is recorded before the request is built, so it counts even when binding
        // later fails.
        DataStatistics.getInstance(mContext).pressScanChannelButton();

        // POSTs userID, deviceID and channelCode, read when Volley builds the body, and reports
        // the reward count to ChannelCallBack.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CHANNEL_BINDING,
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
                    if (mContext != null && mContext instanceof ScanCallBack) {
                        ((ScanCallBack) mContext).onLoading(false, true);
                    }
                    return;
                }
                String result = Cryption.decryption(response
                        .optString("Body"));
                try {
                    JSONObject o = new JSONObject(result);
                    // A missing coinNum reads as 0 and is still reported to ChannelCallBack.
                    int coinNum = o.optInt("coinNum");
                    if (mContext != null && mContext instanceof ChannelCallBack) {
                        ((ChannelCallBack) mContext).onGoExchangeCoupons(coinNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                // Every Volley error goes to timeOutError here, with no separate toast and no
                // loading reset.
                MxrRequest.timeOutError(mContext,error);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                String userId = String
                        .valueOf(MXRDBManager.getInstance(
                                mContext)
                                .getLoginUserID());
                params.put("userID", userId);
                params.put("deviceID", DBUserManager
                        .getInstance().getDeviceId(mContext,
                                userId));
                params.put("channelCode", mChannelCode);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onDetailSuccess(Book book) {
        // A null book is skipped, so the list can end up shorter than the GUID list.
        if (book != null) {
            // A book that is free by scan gets unlock type 0 before it is kept.
            if (book.isFreeByScan()) {
                book.setUnlockType(0);
            }
            mBooks.add(book);
        }

    }

    @Override
    public void onDetailFailed(VolleyError error) {
        MXRDebug.print("error");
        if (error != null
                && (error instanceof TimeoutError
                || error instanceof com.android.volley.NoConnectionError)) {
            MxrRequest.timeOutError(mContext,error);
        } else {
            MethodUtil.getInstance().showOverallToast(mContext, R.string.server_request_failed);
        }

    }
}
