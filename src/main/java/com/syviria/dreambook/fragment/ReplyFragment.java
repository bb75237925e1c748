/*
 * Shows the signed-in user's received replies as a list. Each page is fetched from a reply
 * endpoint, the payload is decrypted, entries are checked against a local read/delete status
 * table, and the kept entries are sorted by reply time and shown in a RecyclerView inside a
 * pull-to-refresh container. Loading starts in initData, called from onViewCreated, the retry view
 * or a bus event. It checks network and login, gets a device id if one is missing, then calls
 * getNewReplyDataFromServer. A header pull resets to page 1 and a footer pull asks for the next
 * page. A tap stores the item index in mCurrentPosition, and the menu actions (details, reply,
 * report, delete) all read the list at that index. mReplyPage, mRequestDataType and the list are
 * shared by every network callback.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.adapter.ReceiveReplyAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.Reply;
import com.syviria.dreambook.util.BookDetailUtils;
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
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.PullToRefreshView;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.report.constant.ReportConstant;
import com.syviria.report.util.ReportDataUpload;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the reply tab. It also acts as the listener for book-detail lookups, comment dialog
 * results, view clicks and both pull-to-refresh gestures, so those callbacks all land on this
 * instance and share its fields.
 */
public class ReplyFragment extends Fragment implements BookDetailUtils.BookDetail, MessageComment.OnCommentListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set by the cast in onAttach, so the host must be a NewMessageCenterActivity. The cast fails
     * otherwise. The fragment uses it for msgPoint, runOnUiThread and the support fragment
     * manager.
     */
    private NewMessageCenterActivity mContext;
    private ReceiveReplyAdapter mReplyAdapter;
    /**
     * This same list instance is handed to ReceiveReplyAdapter. Code here changes the list in
     * place and then notifies the adapter; it never replaces the list.
     */
    private List<Reply> mReplyListItems;
    private RecyclerView mListView;
    private LinearLayout mNoMessageView;
    private LinearLayout mLoginViewGroup;
    private RelativeLayout mRlLoading;
    private Button mLoginView;
    private TextView mLoginTip;
    private EditText mCommentTextView;
    private MessageComment messageComment;
    private Button mBtnLetterReply;
    private PullToRefreshView mPullView;
    private RelativeLayout mRelativeLayout;
    private ViewGroup mLoadFailed;
    private ReportDataUpload reportDataUpload;
    /**
     * Index of the item last tapped or long-pressed, and -1 before any tap. Every menu action,
     * report and delete calls get or remove with it, so one of those clicks must come first.
     */
    private int mCurrentPosition = -1;
    /**
     * Time in milliseconds of the last accepted single tap, used for the 800 ms double-tap guard.
     */
    private long mCurrentTime = 0;
    private int mUserId = 0;
    private String mDeviceId;
    /**
     * One-based page index sent as pageIndex. It goes up before a next-page request and back down
     * when that page fails or comes back empty.
     */
    private int mReplyPage = 1;
    /**
     * 1 means the next successful response replaces the list, 0 means it is appended. Each
     * response handler sets it back to 0.
     */
    public int mRequestDataType = 1;
    /**
     * LOAD_MESSAGE_REFRESH, LOGIN_REQUEST and MESSAGE_REPLY all equal 1. The success handlers
     * compare against MESSAGE_REPLY, so a refresh request matches that check.
     */
    private static final int LOAD_MESSAGE_MORE = 0;
    private static final int LOAD_MESSAGE_REFRESH = 1;
    private static final int LOGIN_REQUEST = 1;
    private static final int MESSAGE_REPLY = 1;
    private static final int REQUEST_HASREAD = 0;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Allows one automatic next-page fetch when the first load after a refresh gives fewer than 5
     * items. It is set back to true by onHeaderRefresh.
     */
    private boolean mIsFirstLoadReplies = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (NewMessageCenterActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so bus events reach refreshTab only
        // while the view exists.
        MyOttoBus.getInstance().register(this);
        View view = inflater.inflate(R.layout.fragment_reply, container, false);
        // Must exist before initView, because the adapter built there keeps this reference.
        mReplyListItems = new ArrayList<>();
        initView(view);
        initEvent();
        return view;
    }

    /**
     * Reads the login user id and the device id stored for it, then picks one screen: load-failed,
     * login prompt, or a page-1 request. reportDataUpload is also created here, and the report
     * methods depend on it.
     */
    public void initData() {
        reportDataUpload = new ReportDataUpload(mContext);
        mReplyPage = 1;
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
        // With no network only the load-failed view is shown. Its click listener calls this method
        // again.
        if (!MethodUtil.getInstance().checkNetwork(mContext)) {
            mRlLoading.setVisibility(View.GONE);
            mNoMessageView.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
            mPullView.setVisibility(View.GONE);
            return;
        }
        // Hides all five state views before the login check, so only the login prompt or a later
        // response decides what is visible.
        resetState();
        if (!MethodUtil.getInstance().isUserLogin(mContext)) {
            mLoginViewGroup.setVisibility(View.VISIBLE);
            return;
        }
        // Clears the no-more flag and marks the next response as a replacing refresh.
        mPullView.setmHasNoMoreMessage(false);
        mRequestDataType = LOAD_MESSAGE_REFRESH;
        // The request body needs a device id. When none is stored for this user, one is fetched
        // from the server and saved under the user id before the request runs.
        if (!TextUtils.isEmpty(mDeviceId)) {
            getNewReplyDataFromServer();
        } else {
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String result) {
                    mDeviceId = result;
                    DBUserManager.getInstance().setDeviceId(mContext, String.valueOf(mUserId), mDeviceId);
                    // The fetch is posted to the main thread because getNewReplyDataFromServer
                    // changes views.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNewReplyDataFromServer();
                        }
                    });
                }

                // On failure nothing is requested, so the views stay as resetState left them.
                @Override
                public void onGetFailed(String error) {
                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    private void initEvent() {
        mPullView.setOnHeaderRefreshListener(this);
        mPullView.setOnFooterRefreshListener(this);
        mLoginView.setOnClickListener(this);
    }

    /**
     * Only RESULT_OK for LOGIN_REQUEST is handled. Results for REQUEST_HASREAD (0), from the
     * detail screens, fall to the default branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NewMessageCenterActivity activity = mContext;
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case LOGIN_REQUEST:
                        mUserId = MXRDBManager.getInstance(activity).getLoginUserID();
                        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
                        // After a login the user id and device id are read again. A bus event
                        // reports the login with the coin type, and the loading view is shown.
                        // This method does not start a reply request itself.
                        if (mDeviceId != null && MethodUtil.getInstance().isUserLogin(mContext)) {
                            int mGetCoinType = 0;
                            if (data != null) {
                                // Defaults to 0 when the login screen returned no intent or no
                                // getCoinType extra.
                                mGetCoinType = data.getIntExtra("getCoinType", 0);
                            }
                            MyOttoEvent event = new MyOttoEvent();
                            event.setUpdateOther("LOGIN_FROM_MESSAGE_CENTER");
                            event.setGetCoinType(mGetCoinType);
                            event.setSuccess(true);
                            MyOttoBus.getInstance().post(event);
                            hideOtherView();
                            showLoadingView();
                        } else {
                            // The login was cancelled or failed, so the login prompt is shown
                            // again instead of the empty view.
                            if (!MethodUtil.getInstance().isUserLogin(mContext)) {
                                mNoMessageView.setVisibility(View.GONE);
                                mLoginViewGroup.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only shows the spinner. The response handlers or resetState hide it.
     */
    private void showLoadingView() {
        mRlLoading.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        mPullView = view.findViewById(R.id.ptrv_msg_collection_refresh);
        mPullView.setScrollSensitive(25);//设置上拉敏感度
        mPullView.setmHasNoMoreMessage(false);
        // Vertical list, not reversed, so index 0 is drawn at the top. After sorting, that is the
        // largest replyTime.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView = view.findViewById(R.id.slv_msg_collection_list);
        mListView.setLayoutManager(mLinearLayoutManager);
        mRelativeLayout = view.findViewById(R.id.rl_comment);
        mBtnLetterReply = view.findViewById(R.id.btn_comment);
        mBtnLetterReply.setOnClickListener(this);
        mNoMessageView = view.findViewById(R.id.ll_no_message);
        mCommentTextView = view.findViewById(R.id.tv_comment_text);
        mLoadFailed = view.findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        mLoginViewGroup = view.findViewById(R.id.ll_login);
        mLoginTip = view.findViewById(R.id.tv_login_remind);
        // Sets the prompt text for this tab on the shared login layout.
        mLoginTip.setText(getResources().getString(R.string.login_reply_text));
        mLoginView = view.findViewById(R.id.btn_login);
        mRlLoading = view.findViewById(R.id.rl_loading);
        // Tap and long-press listeners are attached only to this adapter instance.
        mReplyAdapter = new ReceiveReplyAdapter(mContext, mReplyListItems);
        mReplyAdapter.setOnItemClickListener(new MyItemClickListener());
        mReplyAdapter.setOnItemLongClickListener(new MyLongItemClickListener());
        mListView.setAdapter(mReplyAdapter);
    }

    /**
     * Dismisses and drops the dialog so the next reply builds a fresh one for the then-current
     * item. It also hides the inline comment bar and clears its text.
     */
    @Override
    public void onCommentSucceed(int CommentType, String contentid) {
        if (messageComment != null && messageComment.isVisible()) {
            messageComment.dismiss();
            messageComment = null;
        }
        mRelativeLayout.setVisibility(View.GONE);
        mCommentTextView.setText("");
    }

    /**
     * The toast appears only if the dialog was still visible. Otherwise the failure is silent and
     * the dialog reference is kept.
     */
    @Override
    public void onCommentFailed(int CommentType, String contentid) {
        if (messageComment != null && messageComment.isVisible()) {
            messageComment.dismiss();
            Toast.makeText(mContext, R.string.comment_failed_check_network, Toast.LENGTH_SHORT).show();
            messageComment = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the dialog lazily from the selected item, then reuses it on later clicks
            // until a comment result sets it back to null.
            case R.id.btn_comment:
                if (messageComment == null) {
                    newMessageComment();
                }
                messageComment.clickComment();
                break;
            case R.id.btn_login:
                goLogin();
                break;
            // Retry: hides the failure view and reruns the full initData checks.
            case R.id.load_failed:
                mLoadFailed.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Opens login with type 1 under LOGIN_REQUEST, so onActivityResult handles the result, and
     * plays a slide-up enter animation.
     */
    private void goLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, LOGIN_REQUEST);
        mContext.overridePendingTransition(R.anim.anim_login_up, 0);
    }

    /**
     * Fills the comment dialog arguments from the selected reply. The book GUID is added only for
     * msgType 2, and commentType is always 2. The dialog is not shown here; callers show it or
     * call clickComment.
     */
    private void newMessageComment() {
        messageComment = MessageComment.newInstance();
        Reply message = mReplyListItems.get(mCurrentPosition);
        Bundle args = new Bundle();
        if (message.getmMsgType() == 2) {
            args.putString("guid", message.getmBookGUID());
        }
        args.putInt("commentType", 2);
        args.putInt("msgType", message.getmMsgType());
        args.putString("conentId", "" + message.getmCommentId());
        args.putInt("mMsgID", message.getmMsgId());
        args.putInt("mReplyeredID", message.getmReplayerID());
        messageComment.setArguments(args);
        messageComment.setOnCommentListener(this);
    }

    /**
     * Stops any header animation first. When the last response set the no-more flag, the footer
     * finishes at once without a request.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullView.onHeaderRefreshComplete();
        if (mPullView.getmHasNoMoreMessage()) {
            mPullView.onFooterRefreshComplete();
            return;
        }
        // A non-null result from checkNetwork is treated as connected. Without a connection only
        // the footer animation is ended.
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) != null) {
            mNoMessageView.setVisibility(View.GONE);
            // Posted so the page change and the request run after the current gesture callback
            // returns.
            new Handler().post(new Runnable() {
                public void run() {
                    mRequestDataType = LOAD_MESSAGE_MORE;
                    mReplyPage++;
                    getNewReplyDataFromServer();
                }
            });
        } else {
            mPullView.onFooterRefreshComplete();
        }
    }

    /**
     * Stops any footer animation, then queues a page-1 reload that will replace the list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullView.onFooterRefreshComplete();
        new Handler().post(new Runnable() {
            public void run() {
                mRequestDataType = LOAD_MESSAGE_REFRESH;
                // Marked as no-more until the response arrives, so a footer pull during the reload
                // does nothing. The success handlers set this flag again.
                mPullView.setmHasNoMoreMessage(true);
                mReplyPage = 1;
                mIsFirstLoadReplies = true;
                // Shows the list or the empty view based on what is already loaded while the
                // reload runs.
                showMsg(mReplyListItems.size());
                getNewReplyDataFromServer();
            }
        });
    }

    /**
     * Main page request. The response is filtered, cached to the database, merged into the list,
     * sorted and shown, and the page counter is corrected on empty pages or failures.
     */
    private void getNewReplyDataFromServer() {
        // The spinner is shown for every call, including footer pulls. notifyNoticeAdapter or
        // resetState hides it again.
        mRlLoading.setVisibility(View.VISIBLE);
        String url = URLS.COMMENT_REPLY_MESSAGE;
        MxrRequest request = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                // Server-reported error. Items already loaded stay visible, otherwise the empty
                // view is shown. The page goes back one step, so page 3 returns to 2, and the next
                // footer pull asks for page 3 again.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    if (mReplyListItems.size() > 0) {
                        notifyNoticeAdapter();
                    } else {
                        resetState();
                        mNoMessageView.setVisibility(View.VISIBLE);
                    }
                    mRequestDataType = LOAD_MESSAGE_MORE;
                    mPullView.setmHasNoMoreMessage(false);
                    if (mReplyPage > 1) {
                        mReplyPage--;
                    }
                    return;
                }
                List<Reply> newReplyList = new ArrayList<>();
                // The Body field is decrypted with Cryption before it is parsed as a JSON array.
                String body = Cryption.decryption(response.optString("Body"));
                try {
                    JSONArray array = new JSONArray(body);
                    // An empty array means the end of the data. The flag stops later footer pulls,
                    // and the page counter steps back.
                    if (array.length() == 0) {
                        mPullView.setmHasNoMoreMessage(true);
                        if (mReplyPage > 1) {
                            mReplyPage--;
                        }
                    } else {
                        mPullView.setmHasNoMoreMessage(false);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // The status key is msgId and replyMessageID joined as text, so 12 and 3
                        // give "123". Entries whose stored status is -1 are skipped; deleteMsg
                        // stores -1 for its key, so deleted replies stay hidden after refresh.
                        int hasReadORDeleteStatus = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(mUserId, "" + object.optInt("msgId") + object.optInt("replyMessageID"), 1, object.optString("replyTime"));
                        if (hasReadORDeleteStatus != -1) {
                            String replyTime = object.optString("replyTime");
                            newReplyList.add(new Reply(object.optInt("msgId"), object.optInt("msgType"), object
                                    .optString("content"), object.optString("replyerNickName"), object.optString("replyedContent"), replyTime, object.optString("bookGUID"), object
                                    .optString("userIcon"), object.optInt("replayerID"), object.optString("detailUrl"), hasReadORDeleteStatus, object.optInt("commentId"), object.optLong("dynamicId"), object.optInt("replyMessageID")
                            ));
                        }
                    }
                    if (newReplyList.size() > 0) {
                        // Kept entries are saved to the message table under type 1 for this user.
                        DBMessageManager.getInstance(mContext).saveMessageLoad(newReplyList, 1, mUserId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (newReplyList.size() > 0) {
                    // On a refresh the old list is cleared before appending. A refresh with fewer
                    // than 5 new items also turns off footer loading.
                    if (mRequestDataType == MESSAGE_REPLY) {
                        mReplyListItems.clear();
                        if (newReplyList.size() < 5) {
                            mPullView.setmHasNoMoreMessage(true);
                        }
                    }
                    mReplyListItems.addAll(newReplyList);
                } else {
                    // Nothing usable came back (parse failure, or every entry filtered), so the
                    // page counter steps back.
                    if (mReplyPage > 1) {
                        mReplyPage--;
                    }
                }
                mRequestDataType = LOAD_MESSAGE_MORE;
                // Calls the host's msgPoint with false after every successful response.
                // cancelLastAllNoRead passes true instead.
                mContext.msgPoint(false, mUserId);
                if (mReplyListItems.size() > 0) {
                    // Sorts in descending order of the replyTime strings, compared as text, so
                    // appended pages are merged into one order.
                    Collections.sort(mReplyListItems, new Comparator<Reply>() {
                        public int compare(Reply o1, Reply o2) {
                            return o2.getmReplyTime().compareTo(o1.getmReplyTime());
                        }
                    });
                    notifyNoticeAdapter();
                    // If the first load after a refresh has fewer than 5 items, the next page is
                    // fetched once in the background. For example, 3 items on page 1 lead to a
                    // request for page 2, whose items are appended.
                    if (mIsFirstLoadReplies && mReplyListItems.size() < 5) {
                        mIsFirstLoadReplies = false;
                        mReplyPage++;
                        getNewReplyDataFromServerAuto();
                    }
                } else {
                    resetState();
                    mNoMessageView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            // Network or transport failure. Loaded items stay visible, otherwise the load-failed
            // retry view is shown. The page steps back so the same page can be retried.
            public void onErrorResponse(VolleyError error) {
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                if (mReplyListItems.size() > 0) {
                    notifyNoticeAdapter();
                } else {
                    resetState();
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
                mPullView.setmHasNoMoreMessage(false);
                if (mReplyPage > 1) {
                    mReplyPage--;
                }
                MXRDebug.print("error");
            }
        }) {
            // The body is built when Volley sends the request, so it uses the page, user and
            // device values at that moment, not at construction time.
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageIndex", mReplyPage);
                params.put("userId", mUserId);
                params.put("deviceId", mDeviceId);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Background next-page fetch used after a short first load or a delete. It shows no spinner,
     * does not touch the pull animations or the state views, and does not save entries to the
     * database.
     */
    private void getNewReplyDataFromServerAuto() {
        String url = URLS.COMMENT_REPLY_MESSAGE;
        MxrRequest request = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                List<Reply> newReplyList = new ArrayList<>();
                // On a server error the page counter steps back with no lower bound, unlike the
                // main request.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    mRequestDataType = LOAD_MESSAGE_MORE;
                    mReplyPage--;
                    return;
                }
                String body = Cryption.decryption(response.optString("Body"));
                try {
                    JSONArray array = new JSONArray(body);
                    // Only the no-more flag is set here; a non-empty page does not clear it.
                    if (array.length() == 0) {
                        mPullView.setmHasNoMoreMessage(true);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        int hasReadORDeleteStatus = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(mUserId, "" + object.optInt("msgId") + object.opt("replyMessageID"),
                                1, object.optString("replyTime"));
                        if (hasReadORDeleteStatus != -1) {
                            newReplyList.add(new Reply(object.optInt("msgId"), object.optInt("msgType"), object.optString("content"), object.optString("replyerNickName"), object.optString("replyedContent"), object
                                    .optString("replyTime"), object.optString("bookGUID"), object.optString("userIcon"), object.optInt("replayerID"), object.optString("detailUrl"), hasReadORDeleteStatus, object.optInt("commentId"), object.optLong("dynamicId"), object.optInt("replyMessageID"))
                            );
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (newReplyList.size() > 0) {
                    // Clears the list only if a refresh is still pending when this response
                    // arrives; otherwise the items are appended.
                    if (mRequestDataType == MESSAGE_REPLY) {
                        mReplyListItems.clear();
                    }
                    mReplyListItems.addAll(newReplyList);
                } else {
                    // Empty or fully filtered page: the counter steps back so the next footer pull
                    // asks for this page again.
                    mReplyPage--;
                }
                mRequestDataType = LOAD_MESSAGE_MORE;
                mContext.msgPoint(false, mUserId);
                // Same newest-first text ordering as the main request, written as a negated
                // ascending comparison.
                Collections.sort(mReplyListItems, new Comparator<Reply>() {
                    public int compare(Reply o1, Reply o2) {
                        return -o1.getmReplyTime().compareTo(o2.getmReplyTime());
                    }
                });
                // Notifies the adapter directly, so visibility stays as the main request left it.
                mReplyAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network failure only steps the page back. Nothing is shown to the user.
                mReplyPage--;
                MXRDebug.print("error");
            }
        }) {
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageIndex", mReplyPage);
                params.put("userId", mUserId);
                params.put("deviceId", mDeviceId);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Zero items shows the empty view and hides the list (INVISIBLE, not GONE). Any other count
     * does the reverse.
     */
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
     * Item menu. The array order fixes the indexes handled in onSelection: 0 details, 1 reply, 2
     * report, 3 delete.
     */
    @SuppressWarnings("deprecation")
    public void openDialog() {
        String[] replyDialogValue = {
                getResources().getString(R.string.check_comments),
                getResources().getString(R.string.huifu_pinglun),
                getResources().getString(R.string.jubaopinglun),
                getResources().getString(R.string.str_delete),
        };
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(replyDialogValue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        Reply replyMessage = mReplyListItems.get(mCurrentPosition);
                        if (i == 0) {
                            showReplyDetails();
                        } else if (i == 1) {
                            // Replies of msgType 6 use the dynamic-comment dialog, keyed by
                            // dynamic id with no content id or user name. Other types use the
                            // dialog built from the reply's own ids.
                            if (replyMessage.getmMsgType() == 6) {
                                showCommentDialog(6, "", "");
                            } else {
                                newMessageComment();
                                messageComment.show(mContext.getSupportFragmentManager(), "comment");
                            }
                        } else if (i == 2) {
                            openReportDialog();
                        } else if (i == 3) {
                            delConfirm();
                        }
                    }
                }).show();
    }

    /**
     * Opens a screen that depends on msgType: 1 opens a comment page in the web screen, 2 looks up
     * the book, 3 and 4 open a user-comment page, and any other type opens the dynamic detail.
     */
    private void showReplyDetails() {
        Reply reply = mReplyListItems.get(mCurrentPosition);
        if (reply != null) {
            if (reply.getmMsgType() == 1) {
                Intent intent = new Intent(mContext, MessagePushContentActivity.class);
                // Message id, user id and device id are each encrypted with Cryption and joined
                // with "-" as the para value.
                String msgId = Cryption.encryptionToStr("" + reply.getmMsgId(), true);
                String userId = Cryption.encryptionToStr("" + mUserId, true);
                String deviceId = Cryption.encryptionToStr("" + mDeviceId, true);
                // The detail URL's page name is swapped for the comment-detail page, then the
                // query is added. For example, a URL ending in message_page_v1.html becomes
                // ...commentdetail.html?para=A-B-C&user_id=...&comment_Id=...&replyId=...&msgType=1.
                String newUrl = reply.getmDetailUrl().replace("message_page_v1.html", "commentdetail.html") + "?para=" + msgId +
                        "-" + userId + "-" + deviceId + "&user_id=" + mUserId + "&comment_Id=" + reply.getmCommentId() + "&replyId=" + reply.getmMsgId() + "&msgType=1";
                intent.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, newUrl));
                intent.putExtra("mMsgId", "" + reply.getmCommentId());
                intent.putExtra("mCurrentPage", 6);
                intent.putExtra("mTitleName", getString(R.string.message_detail));
                startActivityForResult(intent, REQUEST_HASREAD);
            } else if (reply.getmMsgType() == 2) {//书籍评论回复
                // The result arrives later in onDetailSuccess or onDetailFailed on this fragment.
                BookDetailUtils.getBookDetail(reply.getmBookGUID(), ReplyFragment.this, false);
            } else if (reply.getmMsgType() == 3 || reply.getmMsgType() == 4) {
                Intent intent = new Intent(mContext, MessagePushContentActivity.class);
                String newUrl = reply.getmDetailUrl() + "?msgId=" + reply.getmCommentId() + "&msgType=" + reply.getmMsgType() + "&user_id=" + mUserId;
                intent.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, newUrl));
                intent.putExtra("mMsgId", "" + reply.getmMsgId());
                intent.putExtra("mCurrentPage", 2);
                intent.putExtra("mTitleName", getString(R.string.user_comment));
                startActivityForResult(intent, REQUEST_HASREAD);
            } else {//动态
                Intent intent = new Intent(mContext, DynamicDetailActivity.class);
                intent.putExtra("dynamicId", reply.getmDynamicId());
                startActivityForResult(intent, REQUEST_HASREAD);
            }
        }
    }

    /**
     * Builds and shows a dynamic-comment dialog for the selected item. The content id and the
     * replied user name are put in the arguments only when they are non-empty.
     */
    public void showCommentDialog(int commentType, String contentId, String replyedUserName) {
        Reply replyMessage = mReplyListItems.get(mCurrentPosition);
        messageComment = MessageComment.newInstance();
        Bundle args = new Bundle();
        args.putLong("dynamic_id", replyMessage.getmDynamicId());
        args.putInt("commentType", commentType);
        if (!TextUtils.isEmpty(contentId)) {
            args.putString("conentId", contentId);
        }
        if (!TextUtils.isEmpty(replyedUserName)) {
            args.putString("replyedUserName", replyedUserName);
        }
        messageComment.setArguments(args);
        messageComment.show(mContext.getSupportFragmentManager(), "comment");
    }

    /**
     * Fetches the book in doInBackground and opens its detail screen with download source type 0.
     * A null book opens nothing.
     */
    private void getBookData(final String bookGuid) {
        new AsyncTask<Void, Void, Book>() {
            @Override
            protected Book doInBackground(Void... params) {
                return ConnectServerFacade.getInstance().getBookData(bookGuid);
            }

            @Override
            protected void onPostExecute(Book book) {
                super.onPostExecute(book);
                if (book == null) {
                    return;
                }
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookGUID", book.getGUID());
                intent.putExtra("download_source_type", 0);
                startActivity(intent);
            }
        }.execute();
    }

    /**
     * Report menu. The item order matches the indexes mapped by getReportReason.
     */
    @SuppressWarnings("deprecation")
    private void openReportDialog() {
        String[] replyDialogValue = {
                getResources().getString(R.string.opinion_error),
                getResources().getString(R.string.attack_error),
                getResources().getString(R.string.sexy_error),
                getResources().getString(R.string.others_error),
        };
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(replyDialogValue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Items of msgType 6 are reported through the dynamic-comment endpoint,
                        // all others through the comment-reply endpoint.
                        if (mReplyListItems.get(mCurrentPosition).getmMsgType() == 6) {
                            informDynamicComment(getReportReason(i));
                        } else {
                            submitReplyReport(getReportReason(i));
                        }
                    }
                }).show();
    }

    /**
     * Turns the menu index into the reason text that is sent. Any index outside 0 to 3 falls back
     * to the "others" reason.
     */
    private String getReportReason(int position) {
        String reportReason = getString(R.string.others_error);
        switch (position) {
            case 0:
                //意见分歧
                reportReason = getString(R.string.opinion_error);
                break;
            case 1:
                //人身攻击
                reportReason = getString(R.string.attack_error);
                break;
            case 2:
                //色情
                reportReason = getString(R.string.sexy_error);
                break;
            case 3:
                //其他
                reportReason = getString(R.string.others_error);
                break;
            default:
                break;
        }
        return reportReason;
    }

    /**
     * Reports the selected dynamic comment. On a server error, a network failure or no connection,
     * the report is cached through reportDataUpload instead. The item is removed from the list in
     * every case, and only a success shows a toast.
     */
    private void informDynamicComment(final String reportReason) {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        reportDataUpload.uploadDynamicDetailCommentReportToCache(ReportConstant.UPLOAD_DYNAMICDETAIL_COMMENT_REPORT, mReplyListItems.get(mCurrentPosition).getmMsgId(), reportReason);
                        removeReplyReport();
                    } else {
                        removeReplyReport();
                        Toast.makeText(mContext, getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print(error.toString());
                    reportDataUpload.uploadDynamicDetailCommentReportToCache(ReportConstant.UPLOAD_DYNAMICDETAIL_COMMENT_REPORT,
                            mReplyListItems.get(mCurrentPosition).getmMsgId(), reportReason);
                    removeReplyReport();
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Read when the request is sent, so mCurrentPosition must still point at the
                    // reported item.
                    Reply replyMessage = mReplyListItems.get(mCurrentPosition);
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", MXRDBManager.getInstance(mContext).getLoginUserID());
                    params.put("reportId", replyMessage.getmMsgId());
                    params.put("reportReason", reportReason);
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        } else {
            reportDataUpload.uploadDynamicDetailCommentReportToCache(ReportConstant.UPLOAD_DYNAMICDETAIL_COMMENT_REPORT,
                    mReplyListItems.get(mCurrentPosition).getmMsgId(), reportReason);
            removeReplyReport();
        }
    }

    /**
     * Same flow as informDynamicComment for ordinary replies. It sends msgId, the user id, the
     * message type as repType and the reason, and caches the same values when it cannot send.
     */
    private void submitReplyReport(final String reportReason) {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_REPORT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        Reply replyMessage = mReplyListItems.get(mCurrentPosition);
                        reportDataUpload.uploadCommentReplyReportToCache(ReportConstant.UPLOAD_MESSAGECENTER_COMMENT_REPLY_REPORT, replyMessage.getmMsgId(), replyMessage.getmMsgType(), reportReason);
                        removeReplyReport();
                    } else {
                        removeReplyReport();
                        Toast.makeText(mContext, R.string.accusation_success, Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    Reply replyMessage = mReplyListItems.get(mCurrentPosition);
                    reportDataUpload.uploadCommentReplyReportToCache(ReportConstant.UPLOAD_MESSAGECENTER_COMMENT_REPLY_REPORT, replyMessage.getmMsgId(), replyMessage.getmMsgType(), reportReason);
                    removeReplyReport();
                }
            }) {
                @Override
                public byte[] getBody() {
                    Reply replyMessage = mReplyListItems.get(mCurrentPosition);
                    Map<String, Object> params = new HashMap<>();
                    params.put("msgId", replyMessage.getmMsgId());
                    params.put("userId", mUserId);
                    params.put("repType", replyMessage.getmMsgType());
                    params.put("repReason", reportReason);
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        } else {
            Reply replyMessage = mReplyListItems.get(mCurrentPosition);
            reportDataUpload.uploadCommentReplyReportToCache(ReportConstant.UPLOAD_MESSAGECENTER_COMMENT_REPLY_REPORT, replyMessage.getmMsgId(), replyMessage.getmMsgType(), reportReason);
            removeReplyReport();
        }
    }

    /**
     * Removes the selected item from memory only; no read/delete status is written. When items
     * remain the adapter is notified. When the list is empty, the empty view is shown only if it
     * is currently GONE; an INVISIBLE empty view set by showMsg is left as is.
     */
    private void removeReplyReport() {
        mReplyListItems.remove(mCurrentPosition);
        if (mReplyAdapter != null && !mReplyListItems.isEmpty()) {
            mReplyAdapter.notifyDataSetChanged();
        } else {
            if (mNoMessageView.getVisibility() == View.GONE) {
                mPullView.setVisibility(View.GONE);
                mNoMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of the two buttons must be
     * chosen. Only confirm deletes.
     */
    public void delConfirm() {
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(false)
                .content(getResources().getString(R.string.delete_message_confirm))
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteMsg();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Writes -1 for the item's status key so later fetches filter it out, then removes it locally.
     * With more than 5 items left the adapter is set again. With 1 to 5 left the next page is
     * fetched to fill the list; for example, 6 items minus 1 leaves 5, which triggers a fetch.
     */
    public void deleteMsg() {
        Reply message = mReplyListItems.get(mCurrentPosition);
        DBMessageManager.getInstance(mContext).updateHasRead("" + message.getmMsgId() + message.getReplyMessageID(), mUserId, 1, 1, -1);
        mContext.msgPoint(false, mUserId);
        mReplyListItems.remove(mCurrentPosition);
        if (mReplyListItems.size() > 0) {
            if (mReplyListItems.size() > 5) {
                mListView.setAdapter(mReplyAdapter);
            } else {
                mReplyPage++;
                getNewReplyDataFromServerAuto();
            }
        } else {
            // Same empty-list handling as removeReplyReport.
            if (mNoMessageView.getVisibility() == View.GONE) {
                mPullView.setVisibility(View.GONE);
                mNoMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the empty view and the login prompt if they are visible, so the loading view shown
     * after a login stands alone.
     */
    private void hideOtherView() {
        if (mNoMessageView.getVisibility() == View.VISIBLE) {
            mNoMessageView.setVisibility(View.GONE);
        }
        if (mLoginViewGroup.getVisibility() == View.VISIBLE) {
            mLoginViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the login user again, marks every loaded item read in memory, calls msgPoint with true
     * and refreshes the list. The database update below runs even when no items are loaded.
     */
    public void cancelLastAllNoRead() {
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        if (mReplyListItems.size() > 0) {
            for (int i = 0; i < mReplyListItems.size(); i++) {
                Reply replyMessage = mReplyListItems.get(i);
                replyMessage.setmHasread(1);
            }
            mContext.msgPoint(true, mUserId);
            mReplyAdapter.notifyDataSetChanged();
        }
        DBMessageManager.getInstance(mContext).updateHasRead("", mUserId, 1, -1, 1);
    }

    /**
     * Opens the book's detail screen with download source type 15. A null book is ignored.
     */
    @Override
    public void onDetailSuccess(Book book) {
        if (book == null) {
            return;
        }
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        intent.putExtra("bookGUID", book.getGUID());
        intent.putExtra("download_source_type", 15);
        startActivity(intent);
    }

    @Override
    public void onDetailFailed(VolleyError error) {

    }

    /**
     * 获取当前item
     */
    public Reply getCurrentItem() {
        // Same precondition as the menu actions: an item must have been tapped first.
        return mReplyListItems.get(mCurrentPosition);
    }

    /**
     * item点击事件
     */
    class MyItemClickListener implements ReceiveReplyAdapter.OnItemClickListener {

        /**
         * Records the index, writes status 1 for the item's key, updates it in memory and then
         * opens the menu.
         */
        @Override
        public void onItemClick(int position) {
            // Taps less than 800 ms after the last accepted tap are ignored. For example, a second
            // tap 500 ms later does nothing.
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            mCurrentPosition = position;
            Reply replyMessage = mReplyListItems.get(mCurrentPosition);
            if (replyMessage != null) {
                DBMessageManager.getInstance(mContext).updateHasRead("" + replyMessage.getmMsgId() + replyMessage.getReplyMessageID(), mUserId, 1, -1, 1);
                mContext.msgPoint(false, mUserId);
                replyMessage.setmHasread(1);
                mReplyAdapter.notifyDataSetChanged();
                openDialog();
            }
        }
    }

    /**
     * item长点击
     */
    class MyLongItemClickListener implements ReceiveReplyAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(int position) {
            // Same as a single tap but with no time guard, and mCurrentTime is left unchanged.
            mCurrentPosition = position;
            Reply replyMessage = mReplyListItems.get(mCurrentPosition);
            if (replyMessage != null) {
                DBMessageManager.getInstance(mContext).updateHasRead("" + replyMessage.getmMsgId() + replyMessage.getReplyMessageID(), mUserId, 1, -1, 1);
                mContext.msgPoint(false, mUserId);
                replyMessage.setmHasread(1);
                mReplyAdapter.notifyDataSetChanged();
                openDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loading starts only after onCreateView has bound every view that initData touches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Pairs with the register call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyOttoBus.getInstance().unregister(this);
    }

    /**
     * Any bus event with isStartGetInfo set reloads the tab from initData.
     */
    @Subscribe
    public void refreshTab(MyOttoEvent event) {
        if (event.isStartGetInfo()) {
            initData();
        }
    }

    /**
     * Hides all five state views. Callers then show the one that fits.
     */
    private void resetState() {
        mRlLoading.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    /**
     * Shows the list, hides the empty view and the spinner, and refreshes the adapter. It creates
     * a new adapter only when none exists.
     */
    private void notifyNoticeAdapter() {
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.VISIBLE);
        if (mReplyAdapter == null) {
            mReplyAdapter = new ReceiveReplyAdapter(mContext, mReplyListItems);
            mListView.setAdapter(mReplyAdapter);
            mRlLoading.setVisibility(View.GONE);
        } else {
            mReplyAdapter.notifyDataSetChanged();
            mRlLoading.setVisibility(View.GONE);
        }
    }
}
