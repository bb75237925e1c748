/*
 * Shows the signed-in user's private letters inside the message-center activity, loading them one
 * page at a time from the server. After the view is created, initData checks the network and the
 * login state. It then gets a device id, either from the local database or from the server, and
 * calls getNewLetterDataFromServer. That method decrypts the response, drops letters the local
 * database marks as deleted, sorts the rest newest first and either replaces or extends
 * mLetterListItems, depending on mRequestDataType. A click or long press stores mCurrentPosition,
 * which refreshLetter, showLetterDetails, deleteLetter and getLatestContentPage read later. Read
 * and delete state is written to DBMessageManager and mirrored in the activity's red dot through
 * msgPoint.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.adapter.ReceiveLetterAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.BaseReplyContent;
import com.syviria.dreambook.model.Letter;
import com.syviria.dreambook.model.LetterContent;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.TextReplyContent;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBMessageManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.PullToRefreshView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the header and footer listener of the pull-to-refresh
 * view, so one instance handles retry, login, pull-down and pull-up.
 */
public class LetterFragment extends Fragment implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set in onAttach by a cast, so the host activity must be a NewMessageCenterActivity or
     * attaching throws ClassCastException.
     */
    private NewMessageCenterActivity mContext;
    private LinearLayout mNoMessageView;
    private ViewGroup mLoadFailed;
    private PullToRefreshView mPullView;
    private ReceiveLetterAdapter mLetterAdapter;
    /**
     * One-based number of the last page requested. Pull-up increments it before the request, and
     * failed or empty loads decrement it again, but never below 1.
     */
    private int mLetterPage = 1;
    private int mUserId = 0;
    /**
     * Read from the database for the current user. When it is empty, initData fetches one from the
     * server and stores it.
     */
    private String mDeviceId;
    /**
     * Decides what a successful response does: LOAD_MESSAGE_REFRESH replaces the list, while
     * LOAD_MESSAGE_MORE appends to it.
     */
    public int mRequestDataType = LOAD_MESSAGE_REFRESH;
    /**
     * Request code for the letter screen, whose OK result is routed to refreshLetter.
     */
    private static final int REQUEST_HASREAD = 0;
    /**
     * The same list instance is handed to ReceiveLetterAdapter, so changes made here become
     * visible once notifyDataSetChanged is called.
     */
    private List<Letter> mLetterListItems;
    /**
     * Latest content of the opened letter as reported by the server. notifyAdapterAfterBack uses
     * it when the returned reply is not text.
     */
    private String mLatestContent;
    private RecyclerView mListView;
    private LinearLayoutManager mLinearLayoutManager;// 线性布局
    private LinearLayout mLoginViewGroup;
    private TextView mLoginTip;
    private Button mLoginView;

    private static final int LOGIN_REQUEST = 1;

    /**
     * Stays -1 until an item is clicked or long-pressed. It is then used as an index into
     * mLetterListItems after returning from the letter screen and when deleting.
     */
    private int mCurrentPosition = -1;

    private static final int LOAD_MESSAGE_MORE = 0;// 上拉加载
    private static final int LOAD_MESSAGE_REFRESH = 1;// 下拉刷新
    /**
     * Time of the last accepted item click, used for an 800 ms debounce.
     */
    private long mCurrentTime = 0;// 防止短时间内多次点击触发事件

    /**
     * Message type passed to every DBMessageManager call, so only letter records are read or
     * changed.
     */
    private static final int MESSAGE_LETER = 0;
    private RelativeLayout mRlLoading;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = (NewMessageCenterActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods receive
        // events only while the view exists.
        MyOttoBus.getInstance().register(this);
        View view = inflater.inflate(R.layout.fragment_letter, container, false);
        // Must exist before initView, because the adapter is constructed with this list.
        mLetterListItems = new ArrayList<>();

        initView(view);
        initEvent();

        return view;
    }

    private void initView(View view) {
        mPullView = (PullToRefreshView) view.findViewById(R.id.ptrv_msg_collection_refresh);
        // Starts with the no-more flag cleared so that the first pull-up is allowed to load page
        // 2.
        mPullView.setmHasNoMoreMessage(false);
        mPullView.setScrollSensitive(25f);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView = (RecyclerView) view.findViewById(R.id.slv_msg_collection_list);
        mListView.setLayoutManager(mLinearLayoutManager);
        mLoadFailed = (ViewGroup) view.findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        mNoMessageView = (LinearLayout) view.findViewById(R.id.ll_no_message);
        mLoginViewGroup = (LinearLayout) view.findViewById(R.id.ll_login);
        mLoginTip = (TextView) view.findViewById(R.id.tv_login_remind);
        mLoginTip.setText(getResources().getString(R.string.login_letter_text));
        mLoginView = (Button) view.findViewById(R.id.btn_login);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLetterAdapter = new ReceiveLetterAdapter(mContext, mLetterListItems);
        mLetterAdapter.setOnItemClickListener(new MyOnItemClickListener());// 描述：设置点击事件

        mLetterAdapter.setOnItemLongClickListener(new MyLongOnItemCLickListener());// 描述：设置长按事件
        mListView.setAdapter(mLetterAdapter);
    }

    /**
     * Restarts from page 1 and reloads the user and device ids from the local database. Exactly
     * one of three outcomes follows: the failed view when there is no network, the login prompt
     * when the user is signed out, or a refresh request.
     */
    public void initData() {
        mLetterPage = 1;
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
        // In this branch only the failed view is shown. Tapping it calls initData again.
        if (!MethodUtil.getInstance().checkNetwork(mContext)) // 如果网络不可用时
        {
            mRlLoading.setVisibility(View.GONE);
            mNoMessageView.setVisibility(View.GONE);
            mPullView.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        // Hides every state view, including the loading overlay. getNewLetterDataFromServer shows
        // the overlay again when it starts.
        resetState();
        if (!MethodUtil.getInstance().isUserLogin(mContext)) {
            mLoginViewGroup.setVisibility(View.VISIBLE);
            return;
        }
        mRequestDataType = LOAD_MESSAGE_REFRESH;
        // With a stored device id the request goes out at once. Otherwise the id is fetched first
        // and the request runs from the callback.
        if (!TextUtils.isEmpty(mDeviceId)) {
            getNewLetterDataFromServer();
        } else {
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetFailed(String strErrorCode) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View changes are posted to the UI thread because they happen inside
                            // the server callback.
                            resetState();
                            mLoadFailed.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onGetCompleted(String strDeviceId) {
                    mDeviceId = strDeviceId;
                    // Stored per user id, so later calls to initData for the same user skip this
                    // server round trip.
                    DBUserManager.getInstance().setDeviceId(mContext, String.valueOf(mUserId), mDeviceId);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNewLetterDataFromServer();
                        }
                    });


                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled. A cancelled letter screen or login leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_HASREAD:// 描述：读信后回调
                    refreshLetter(data);
                    break;
                // After login the ids are read again. If the user is signed in and a device id
                // exists, an event tagged LOGIN_FROM_MESSAGE_CENTER is posted with the coin type
                // (default 0), and only the loading overlay stays visible. This branch does not
                // request letters itself.
                case LOGIN_REQUEST:
                    mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
                    mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
                    if (mDeviceId != null && MethodUtil.getInstance().isUserLogin(mContext)) {
                        int getCoinType = 0;
                        if (data != null) {
                            getCoinType = data.getIntExtra("getCoinType", 0);
                        }
                        MyOttoEvent event = new MyOttoEvent();
                        event.setUpdateOther("LOGIN_FROM_MESSAGE_CENTER");
                        event.setGetCoinType(getCoinType);
                        event.setSuccess(true);
                        MyOttoBus.getInstance().post(event);
                        hideOtherView();
                        showLoadingView();
                    } else if (!MethodUtil.getInstance().isUserLogin(mContext)) {
                        resetState();
                        mLoginViewGroup.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the letter at mCurrentPosition as read, both in the database and in memory, then
     * updates the red dot. It then fetches the server list to refresh the letter's sender and
     * latest content and to apply any delete made on the letter screen.
     */
    private void refreshLetter(Intent data) {
        Letter letter = mLetterListItems.get(mCurrentPosition);
        if (null != letter) {
            DBMessageManager.getInstance(mContext).updateHasRead("" + letter.getmMessageListID(), mUserId, MESSAGE_LETER, -1, 1);
            letter.setmHasread(1);
            mLetterAdapter.notifyDataSetChanged();
        }
        mContext.msgPoint(false, mUserId);
        getLatestContent(data);
    }

    private void showLoadingView() {
        mRlLoading.setVisibility(View.VISIBLE);
    }

    private void getLatestContent(final Intent data) {
        getLatestContentPage(data, 1);
    }

    /**
     * Searches for the opened letter page by page, recursing from the given page up to
     * mLetterPage. For example, with mLetterPage 3 and the letter on page 2, page 1 finds no
     * match, page 2 matches and the search returns. If no page up to 3 contains it, the search
     * stops without a change.
     */
    private void getLatestContentPage(final Intent data, final int page) {
        // The user and device ids are sent encrypted in the query string, one loaded page at a
        // time.
        String decryId = Cryption.encryptionToStr("" + mUserId, true);
        String decryDeviceId = Cryption.encryptionToStr("" + mDeviceId, true);
        String uri = URLS.PRIVATE_LETTER_LIST + "/" + page + "?user_id=" + decryId + "&device_id=" + decryDeviceId;
        MxrRequest request = new MxrRequest(Method.GET, uri, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {// 返回具体响应数据内容
                        // An error response is treated as an empty list: the loaded letters are
                        // cleared and the no-message view is shown.
                        if (ResponseHelper.isErrorResponse(response, mContext)) {// 调用工具类是否出现错误返回值或者null
                            mLetterListItems.clear();
                            mLetterAdapter.notifyDataSetChanged();
                            mPullView.setVisibility(View.GONE);
                            mNoMessageView.setVisibility(View.VISIBLE);
                        } else {
                            String responseResult = Cryption.decryption(response.optString("Body"));// 取出数据正常输出
                            try {
                                JSONArray bodyArray = new JSONArray(responseResult);
                                for (int i = 0; i < bodyArray.length(); i++) {
                                    JSONObject letterJson = bodyArray.optJSONObject(i);
                                    // Pages from 1 up to mLetterPage are fetched in turn. The
                                    // opened letter is updated once its messageListID appears,
                                    // and the loop stops at the first match.
                                    if (letterJson.optInt("messageListID") == mLetterListItems.get(mCurrentPosition).getmMessageListID()) {
                                        // Saved before notifyAdapterAfterBack, which falls back to
                                        // it when the last reply on the letter screen is not text.
                                        mLatestContent = letterJson.optString("lastestContent");
                                        Letter letter = mLetterListItems.get(mCurrentPosition);
                                        letter.setmSenderName(letterJson.optString("senderName"));
                                        notifyAdapterAfterBack(data, letter);
                                        // The deleteAll extra defaults to -1, meaning no delete.
                                        // Any other value is written to the database and removes
                                        // the letter from the list.
                                        int isDelete = -1;
                                        if (data != null) {
                                            isDelete = data.getIntExtra("deleteAll", -1);
                                        }
                                        if (isDelete != -1) {
                                            DBMessageManager.getInstance(mContext)
                                                    .updateHasRead("" + letter.getmMessageListID(), mUserId, MESSAGE_LETER, isDelete, 1);
                                        }
                                        notifyAdapterAfterDelete(data, isDelete);
                                        return;
                                    }
                                }
                                // Only reached when this page had no match.
                                if (page < mLetterPage) {
                                    getLatestContentPage(data, page + 1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { // 返回错误信息
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Takes the last LetterContent returned by the letter screen. If its first reply is text, that
     * text becomes the row's latest content; otherwise the server's value is used. A missing or
     * empty list leaves the content unchanged but still refreshes the adapter. A null intent
     * returns before any refresh.
     */
    private void notifyAdapterAfterBack(Intent data, Letter letter) {
        if (data == null) {
            return;
        }

        ArrayList<LetterContent> letters = (ArrayList<LetterContent>) data.getSerializableExtra("mLetterContentList");
        if (null != letters && 0 != letters.size()) {
            LetterContent lastContent = letters.get(letters.size() - 1);
            if ("text".equals(((BaseReplyContent) lastContent.getReplyContent().get(0)).getmMessageType())) {
                letter.setmLastestContent(((TextReplyContent) lastContent.getReplyContent().get(0)).getmMessageContent());
            } else {
                letter.setmLastestContent(mLatestContent);
            }
        }
        mLetterAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        mPullView.setOnHeaderRefreshListener(this);
        mPullView.setOnFooterRefreshListener(this);
        mLoginView.setOnClickListener(this);
    }

    /**
     * Tapping the failed view retries the whole initData sequence, including the network and login
     * checks.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.load_failed:
                mLoadFailed.setVisibility(View.GONE);
                initData();
                break;
            case R.id.btn_login:
                goLogin();
                break;
        }
    }

    /**
     * The result returns to onActivityResult under LOGIN_REQUEST. The transition is overridden
     * right after the start so the login screen slides up.
     */
    private void goLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, LOGIN_REQUEST);
        mContext.overridePendingTransition(R.anim.anim_login_up, 0);
    }

    /**
     * Requests page mLetterPage with the encrypted user and device ids. What happens to the result
     * depends on mRequestDataType, set by the caller beforehand.
     */
    private void getNewLetterDataFromServer() {
        mRlLoading.setVisibility(View.VISIBLE);
        String decryId = Cryption.encryptionToStr("" + mUserId, true);
        String decryDeviceId = Cryption.encryptionToStr("" + mDeviceId, true);
        String uri = URLS.PRIVATE_LETTER_LIST + "/" + mLetterPage + "?user_id=" + decryId + "&device_id=" + decryDeviceId;
        MxrRequest request = new MxrRequest(Method.GET, uri, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {// 返回具体响应数据内容
                        // Both refresh indicators are stopped whatever the outcome, because either
                        // one may have started this request.
                        mPullView.onHeaderRefreshComplete();
                        mPullView.onFooterRefreshComplete();
                        // On an error response, letters already loaded stay on screen; otherwise
                        // the no-message view appears. A failed pull-up sets the no-more flag so
                        // that later pull-ups return early, and the page goes back. For example,
                        // page 3 becomes 2 again.
                        if (ResponseHelper.isErrorResponse(response, mContext)) {// 调用工具类是否出现错误返回值或者null
                            if (mLetterListItems.size() > 0) {
                                notifyNoticeAdapter();
                            } else {
                                resetState();
                                mNoMessageView.setVisibility(View.VISIBLE);
                            }
                            mPullView.setmHasNoMoreMessage(false);
                            if (mRequestDataType == LOAD_MESSAGE_MORE) {
                                mPullView.setmHasNoMoreMessage(true);
                            }
                            if (mLetterPage > 1)// 防止报错后页码+1
                            {
                                mLetterPage--;
                            }
                        } else {
                            List<Letter> listData = null;
                            try {
                                String responseResult = Cryption.decryption(response.optString("Body"));// 取出数据正常输出
                                listData = new ArrayList<>();
                                JSONArray bodyArray = new JSONArray(responseResult);
                                for (int i = 0; i < bodyArray.length(); i++) {// 遍历每一个对象
                                    JSONObject letterJson = bodyArray.optJSONObject(i);
                                    // A status of -1 marks a letter the user has deleted, so it is
                                    // skipped. Any other status becomes the letter's read flag.
                                    int isMyRead = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(mUserId, "" + letterJson.optInt("messageListID"), MESSAGE_LETER, letterJson.optString("lastestTime"));
                                    if (isMyRead != -1) {// 没有被用户删除的
                                        Letter letter = new Letter(letterJson.optInt("messageListID"),
                                                letterJson.optString("senderName"),
                                                letterJson.optString("senderIcon"),
                                                letterJson.optString("lastestTime"),
                                                letterJson.optString("lastestContent"),
                                                isMyRead,
                                                letterJson.optInt("senderId"),
                                                letterJson.optInt("receiverId"),
                                                letterJson.optString("receiverName"),
                                                letterJson.optString("receiverIcon")
                                        );
                                        // Letters with a nonzero senderId are always shown as
                                        // read, whatever the database says.
                                        if (letter.getmSenderId() != 0) {
                                            letter.setmHasread(1);
                                        }
                                        listData.add(letter);
                                    }
                                }
                                if (listData.size() > 0) {
                                    DBMessageManager.getInstance(mContext).saveMessageLoad(listData, MESSAGE_LETER, mUserId);// 下载完毕后更新数据库
                                }
                                // A refresh clears the old list only when the new page has
                                // letters, so an empty refresh keeps what was shown. An empty page
                                // also rolls the page number back.
                                if (listData.size() > 0) {
                                    if (mRequestDataType == LOAD_MESSAGE_REFRESH) {
                                        mLetterListItems.clear();// 加载成功后再清除内容
                                    }
                                    mLetterListItems.addAll(listData);
                                } else if (mLetterPage > 1) {// 防止报错后页码+1
                                    mLetterPage--;
                                }
                                mContext.msgPoint(false, mUserId);
                                if (mLetterListItems.size() > 0) {
                                    // Sorts the whole list by comparing lastestTime strings in
                                    // reverse, so appended pages merge into one newest-first
                                    // order. The comparison is lexicographic on the string, not a
                                    // parsed time.
                                    Collections.sort(mLetterListItems, new Comparator<Letter>() {
                                        @Override
                                        public int compare(Letter lhs, Letter rhs) {
                                            return rhs.getmLastestTime().compareTo(lhs.getmLastestTime());
                                        }

                                    });
                                    notifyNoticeAdapter();
                                } else {
                                    resetState();
                                    mNoMessageView.setVisibility(View.VISIBLE);
                                }
                                // Re-enables pull-up after any successful load, including one that
                                // set the flag during a pull-down.
                                mPullView.setmHasNoMoreMessage(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { // 返回错误信息
                // Network or timeout failure: loaded letters stay, an empty list shows the failed
                // view instead of the no-message view, and the page number is rolled back.
                MXRDebug.print("error");
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();// 请求超时后 脚部仍显示
                if (mLetterListItems.size() > 0) {
                    notifyNoticeAdapter();
                } else {
                    resetState();
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
                mPullView.setmHasNoMoreMessage(false);
                if (mLetterPage > 1)// 防止报错后页码+1
                {
                    mLetterPage--;
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Sets the no-more flag for the duration of the refresh so a pull-up cannot start meanwhile;
     * the response handlers clear it again. The work is posted to a Handler so it runs after the
     * current touch callback.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullView.onFooterRefreshComplete();
        new Handler().post(new Runnable() {
            public void run() {

                mRequestDataType = LOAD_MESSAGE_REFRESH;
                mLetterPage = 1;
                mPullView.setmHasNoMoreMessage(true);
                showMsg(mLetterListItems.size());
                getNewLetterDataFromServer();
            }
        });
    }

    /**
     * Returns at once when the no-more flag is set. Otherwise, on a network that checkNetwork
     * reports as available, it loads the next page. The page is incremented before the request and
     * rolled back by the handlers if the page fails or is empty.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullView.onHeaderRefreshComplete();
        if (mPullView.getmHasNoMoreMessage()) {
            mPullView.onFooterRefreshComplete();
            return;
        }
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) != null) {
            mNoMessageView.setVisibility(View.GONE);
            new Handler().post(new Runnable() {
                public void run() {

                    mRequestDataType = LOAD_MESSAGE_MORE;
                    mLetterPage++;
                    getNewLetterDataFromServer();
                }
            });
        } else {
            mPullView.onFooterRefreshComplete();
        }
    }

    /*没有消息的情况下显示“无消息”界面*/
    public void showMsg(int size) {
        if (size == 0) {
            mPullView.setVisibility(View.INVISIBLE);
            mNoMessageView.setVisibility(View.VISIBLE);
        } else {
            mPullView.setVisibility(View.VISIBLE);
            mNoMessageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignores clicks that come within 800 ms of the last accepted one. For example, with clicks at
     * 1000 and 1500 ms the second is dropped, while a third at 1900 ms opens. Only accepted clicks
     * reset the timer.
     */
    class MyOnItemClickListener implements ReceiveLetterAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            // Remembered so that refreshLetter can find this letter when the screen returns.
            mCurrentPosition = position;
            Letter letter = mLetterListItems.get(position);
            if (letter != null) {
                Intent newLetterIntent = new Intent(mContext, LetterPushContentActivity.class);
                newLetterIntent.putExtra("MessageListID", letter.getmMessageListID() + "");
                newLetterIntent.putExtra("mTitleName", letter.getmSenderName() + "");
                // Returning from the letter goes through refreshLetter.
                startActivityForResult(newLetterIntent, REQUEST_HASREAD);
            }
        }
    }

    /**
     * The letter is marked read and the red dot updated before the menu opens, even if the user
     * then dismisses it.
     */
    class MyLongOnItemCLickListener implements ReceiveLetterAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(int position) {
            mCurrentPosition = position;
            Letter letter = mLetterListItems.get(position);
            if (null != letter) {
                DBMessageManager.getInstance(mContext).updateHasRead("" + letter.getmMessageListID(), mUserId, MESSAGE_LETER, -1, 1);
                mContext.msgPoint(false, mUserId);
                letter.setmHasread(1);
                mLetterAdapter.notifyDataSetChanged();
                openDialog();
            }
        }
    }

    /**
     * Menu item 0 opens the letter through showLetterDetails and item 1 asks for delete
     * confirmation. Both act on mCurrentPosition.
     */
    public void openDialog() {
        String[] dialogItemName = {getResources().getString(R.string.check_comments), getResources().getString(R.string.str_delete)};
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true).canceledOnTouchOutside(true)
                .items(dialogItemName)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView,
                                            int position, CharSequence text) {
                        if (position == 0) {
                            showLetterDetails();
                        } else if (position == 1) {
                            delConfirm();
                        }
                    }
                }).show();

    }

    /**
     * Same launch as a click, but without the debounce. The result is routed to refreshLetter.
     */
    private void showLetterDetails() {
        Letter letter = mLetterListItems.get(mCurrentPosition);
        if (letter != null) {
            Intent newLetterIntent = new Intent(mContext, LetterPushContentActivity.class);
            newLetterIntent.putExtra("MessageListID", letter.getmMessageListID() + "");
            newLetterIntent.putExtra("mTitleName", letter.getmSenderName() + "");
            startActivityForResult(newLetterIntent, REQUEST_HASREAD);
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the user must confirm or cancel.
     */
    public void delConfirm() {
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(false)// 点击屏幕不取消Dialog
                .content(getResources().getString(R.string.delete_message_confirm))
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteLetter();
                    }
                }).negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reads the id when the request is made and posts it, encrypted by encryptionBody, as
     * messageListID. On success it marks the record deleted in the database and removes the
     * matching letter by id rather than by position, so a list changed during the request is still
     * handled.
     */
    public void deleteLetter() {
        Letter letter = mLetterListItems.get(mCurrentPosition);
        final int msgListId = letter.getmMessageListID();// 回信删除
        MxrRequest request = new MxrRequest(Method.POST, URLS.PRIVATE_LETTER_DELETE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (ResponseHelper.isErrorResponse(arg0, mContext)) {
                    Toast.makeText(mContext, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                } else {
                    DBMessageManager.getInstance(mContext).updateHasRead("" + msgListId, mUserId, MESSAGE_LETER, 1, -1);
                    mContext.msgPoint(false, mUserId);
                    // Removal looks up the letter whose id was sent.
                    for (int i = 0; i < mLetterListItems.size(); i++) {
                        if (mLetterListItems.get(i).getmMessageListID() == msgListId) {
                            mLetterListItems.remove(i);
                            break;
                        }
                    }

                    // Setting the adapter again rebinds the whole list after the removal.
                    if (mLetterListItems.size() > 0) {
                        mListView.setAdapter(mLetterAdapter);
                    } else {
                        // The empty state is switched in only when the no-message view is
                        // currently GONE.
                        if (mNoMessageView.getVisibility() == View.GONE) {
                            mListView.setVisibility(View.GONE);
                            mNoMessageView.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request only logs. The letter stays in the list and in the database.
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {// 接口所传参数

                HashMap<String, Object> params = new HashMap<>();
                params.put("messageListID", msgListId);// 回信列表Id
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 点击登录后隐藏正在加载以外的其它界面
     */
    private void hideOtherView() {
        mPullView.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    /**
     * 修改所有未读为已读
     */
    public void cancelLastAllNoRead() {
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        if (mLetterListItems.size() > 0) {
            for (int i = 0; i < mLetterListItems.size(); i++) {
                Letter letter = mLetterListItems.get(i);
                letter.setmHasread(1);
            }
            mContext.msgPoint(true, mUserId);// 小红点不显示
            mLetterAdapter.notifyDataSetChanged();
        }
        DBMessageManager.getInstance(mContext).updateHasRead("", mUserId, MESSAGE_LETER, -1, 1);
    }

    /**
     * Removes the letter whose id equals the MessageListID extra of the returned intent, but only
     * when a delete was reported. Integer.parseInt throws NumberFormatException if the extra is
     * not a number.
     */
    private void notifyAdapterAfterDelete(Intent data, int isDelete) {
        if (data == null) {
            return;
        }
        if (-1 == isDelete) {
            return;
        }
        String messageListId = data.getStringExtra("MessageListID");
        if (TextUtils.isEmpty(messageListId)) {
            return;
        }

        for (Iterator<Letter> iterator = mLetterListItems.iterator(); iterator.hasNext(); ) {
            Letter letter = iterator.next();
            if (letter.getmMessageListID() == Integer.parseInt(messageListId)) {
                iterator.remove();
                mLetterAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Only the no-message view is shown. The pull view keeps its current visibility.
        if (mLetterListItems.size() == 0) {
            mNoMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Loading starts only after the view exists, because initData changes the visibility of views
     * found in initView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData();
    }

    /**
     * Runs the full reload when an event has isStartGetInfo set, for example after a login handled
     * elsewhere.
     */
    @Subscribe
    public void refreshTab(MyOttoEvent event) {// 请求登陆成功，回调
        if (event.isStartGetInfo()) {
            initData();
        }
    }

    /**
     * Treats the event's intent like a letter-screen result, so it depends on mCurrentPosition
     * having been set by an earlier click.
     */
    @Subscribe
    public void refreshInnerRedDot(MyOttoEvent event) {// 回信后显示
        if (event.isRefreshInnerLetterRedDot()) {
            refreshLetter(event.getmIntent());
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no events reach a fragment whose views
        // are gone.
        MyOttoBus.getInstance().unregister(this);
    }

    /**
     * 将Letter和Push页面的深色加载页面、空白状态(NoMessage)、和failedView全部显示为gone
     */
    private void resetState() {
        mRlLoading.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    /**
     * Shows the list and hides the empty and loading views. The adapter is created and attached
     * here only if none exists yet.
     */
    private void notifyNoticeAdapter() {
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        if (null == mLetterAdapter) {
            mLetterAdapter = new ReceiveLetterAdapter(mContext, mLetterListItems);
            mListView.setAdapter(mLetterAdapter);
            mRlLoading.setVisibility(View.GONE);
        } else {
            mLetterAdapter.notifyDataSetChanged();
            mRlLoading.setVisibility(View.GONE);
        }
    }
}
