/*
 * Shows the logged-in user's own comments in a pull-to-refresh list and lets the user view or
 * delete each one. onCreate reads the login identity and passes it, with the shared
 * mMyCommentList, to the MyCommentHelper singleton. initData then starts a refresh, shows the
 * login prompt or shows the failure view. The helper reports back through the refresh and loadMore
 * callbacks, which fill the list, create the adapter once data arrives and switch between the
 * empty view and the list. Tapping an item stores mCurrentPosition and opens a popup whose view
 * and delete actions read that index, and Otto events from other screens can remove the same item.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.MyCommentsAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.MyComment;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.MyCommentHelper;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.widget.PullToRefreshView;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.model.OttoEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Implements every listener interface itself, so this one instance receives view clicks, pull
 * gestures, book lookup results, item taps and MyCommentHelper results. All of them share the
 * fields below.
 */
public class MyCommentActivity extends ToolbarActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, BookDetailUtils.BookDetail,
        MyCommentsAdapter.OnItemClickListener, MyCommentHelper.MyCommentHelperListener {
    /**
     * Request code passed to LoginActivity by goLogin; onActivityResult reloads the identity only
     * for this code together with RESULT_OK.
     */
    private static final int LOGIN_REQUEST = 1;

    private LinearLayout mNoMessageView;
    private RelativeLayout mRlLoading;
    private ViewGroup mLoadFailed;
    private LinearLayout mLoginViewGroup;
    private TextView mTvLoginRemind;
    private Button mLoginView;
    private PullToRefreshView mPullListView;
    private RecyclerView mListView;
    private MyCommentsAdapter mMyCommentAdapter;

    /**
     * Identity of the logged-in user, read in onCreate and read again after a successful login.
     * Every helper init and delete request is built from the current values of these fields.
     */
    private int mUserId = 0;
    /**
     * May be null or empty when nothing is cached for this user; initData then asks the server for
     * an id before refreshing.
     */
    private String mDeviceId;
    private int mUserType = 0;
    private String mUserName;
    private String mUserIcon;
    /**
     * Index into mMyCommentList of the item whose popup was last opened, or -1 before any tap and
     * after refreshData removes that item. The popup actions and refreshData read it, so the list
     * must not be reordered while a popup is open.
     */
    private int mCurrentPosition = -1;

    /**
     * Popup views are created on the first item tap and reused for later taps.
     */
    private View mPopupBackground;
    private PopupWindow mPopupMyComment;
    private View mMyCommentSelectionView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Passed to MyCommentHelper.init and to the adapter, and only ever refilled in place, never
     * reassigned. Any reference to it held by the helper or the adapter therefore sees the same
     * items.
     */
    private List<MyComment> mMyCommentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        // Registered first so refreshData can receive events for the whole life of the activity;
        // onDestroy unregisters it.
        OttoBus.getInstance().register(this);
        MXRDBManager instance = MXRDBManager.getInstance(MyCommentActivity.this);
        mUserId = instance.getLoginUserID();
        mUserName = instance.getLoginUserName();
        mUserIcon = instance.getLoginUserImgPath();
        mUserType = instance.getLoginAccountType();
        // The device id is cached under the user id as a string key, so each account keeps its own
        // id.
        mDeviceId = DBUserManager.getInstance().getDeviceId(MyCommentActivity.this, String.valueOf(mUserId));
        mMyCommentList = new ArrayList<>();
        // Binds the helper to this user and list and makes this activity its listener before
        // initData sends the first request, so the first results have a receiver.
        MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList)
                .setMyCommentHelperListener(this);
        // Order matters: initData uses mLoadFailed and mRlLoading, and initEvent sets listeners on
        // views, so initView must find the views first.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView = (RecyclerView) findViewById(R.id.lv_my_comment_list);
        mListView.setLayoutManager(mLinearLayoutManager);
        mPullListView = (PullToRefreshView) findViewById(R.id.ptrv_my_comment_refresh);
        mNoMessageView = (LinearLayout) findViewById(R.id.rl_no_message);
        mLoginViewGroup = (LinearLayout) findViewById(R.id.ll_login);
        mLoginView = (Button) findViewById(R.id.btn_login);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mLoadFailed = (ViewGroup) findViewById(R.id.load_failed);
        mTvLoginRemind = (TextView) findViewById(R.id.tv_login_remind);
        mTvLoginRemind.setText(getResources().getString(R.string.login_my_comment_text));
    }


    /**
     * Checks in a fixed order: offline shows the failure view, logged out shows the login prompt,
     * and otherwise the loading view appears and a refresh starts. The results arrive later
     * through refreshSuccess or one of the error callbacks.
     */
    private void initData() {
        if (!MethodUtil.getInstance().checkNetwork(MyCommentActivity.this)) {
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        if (!MethodUtil.getInstance().isUserLogin(MyCommentActivity.this)) {
            showLoginView();
            return;
        }
        mRlLoading.setVisibility(View.VISIBLE);
        // init is called again before each request so the helper holds the latest user id and
        // device id, for example after a login has changed mUserId.
        if (!TextUtils.isEmpty(mDeviceId)) {
            MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList)
                    .refreshMyCommment();
        } else {
            // Without a cached id, the server is asked for one first. On success the refresh
            // starts and the id is stored for this user, so later visits skip this call.
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String deviceID) {
                    mDeviceId = deviceID;
                    MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList)
                            .refreshMyCommment();
                    DBUserManager.getInstance().setDeviceId(MyCommentActivity.this, String.valueOf(mUserId), mDeviceId);
                }

                // Only the failure view is shown. Tapping it runs initData again, which repeats
                // the device id request.
                @Override
                public void onGetFailed(String error) {
                    mRlLoading.setVisibility(View.GONE);
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-reads every identity field because the login may be for a different user.
        // hideOtherView removes the login prompt before initData repeats the network and login
        // checks.
        if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST) {
            mUserId = MXRDBManager.getInstance(MyCommentActivity.this).getLoginUserID();
            mUserType = MXRDBManager.getInstance(MyCommentActivity.this).getLoginAccountType();
            mDeviceId = DBUserManager.getInstance().getDeviceId(MyCommentActivity.this, String.valueOf(mUserId));
            mUserName = MXRDBManager.getInstance(MyCommentActivity.this).getLoginUserName();
            mUserIcon = MXRDBManager.getInstance(MyCommentActivity.this).getLoginUserImgPath();
            hideOtherView();
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Popup row listeners are set later in openReplySelectionPopup, because those views are
     * inflated only on the first tap.
     */
    private void initEvent() {
        mPullListView.setOnHeaderRefreshListener(this);
        mPullListView.setOnFooterRefreshListener(this);
        mLoginView.setOnClickListener(this);
        mLoadFailed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the login button, the failure view and all popup rows. Each popup row
        // dismisses the popup before it acts.
        switch (view.getId()) {
            case R.id.btn_login:
                goLogin();
                break;
            case R.id.ll_content_look:
                mPopupMyComment.dismiss();
                openMyCommentDetails();
                break;
            case R.id.ll_content_cancel:
                mPopupMyComment.dismiss();
                break;
            case R.id.ll_content_delete:
                mPopupMyComment.dismiss();
                MyComment myComment = mMyCommentList.get(mCurrentPosition);
                // Types 5 and 7 are deleted by deleteDynamicComment with an HTTP DELETE. Every
                // other type goes through deleteMyComment's POST.
                if (myComment.getmMsgType() == 5 || myComment.getmMsgType() == 7) {
                    deleteDynamicComment();
                    break;
                }
                deleteMyComment();
                break;
            case R.id.v_my_comment_bg:
                mPopupMyComment.dismiss();
                break;
            case R.id.load_failed:
                // Hides the failure view and retries the whole initData sequence, including the
                // network and login checks.
                mLoadFailed.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    private void deleteMyComment() {
        // Read once from the current index. The request body and the success handler both use this
        // object afterwards, not the index.
        final MyComment myComment = mMyCommentList.get(mCurrentPosition);
        String url = null;
        // Types 1, 2, and 3 or 4 each map to their own endpoint. The matching branches in getBody
        // choose the parameter names for that endpoint.
        if (myComment.getmMsgType() == 1) {
            url = URLS.MESSAGE_NOTICE_COMMENT_DELETE;
        } else if (myComment.getmMsgType() == 2) {
            url = URLS.COMMENT_COMMENT_DELETE;
        } else if (myComment.getmMsgType() == 3 || myComment.getmMsgType() == 4) {
            url = URLS.COMMENT_REPLY_DELETE;
        }

        MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The item is removed when the response arrives, not when the request is sent.
                // It is removed by identity, so later taps or refreshes do not change which one.
                if (!ResponseHelper.isErrorResponse(response, MyCommentActivity.this)) {
                    mMyCommentList.remove(myComment);
                    mMyCommentAdapter.notifyDataSetChanged();
                    Toast.makeText(MyCommentActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(MyCommentActivity.this, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                Toast.makeText(MyCommentActivity.this, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Built when Volley asks for the body. For example, a type 2 comment yields bcId
                // set to its comment id and userId set to mUserId. encryptionBody turns the map
                // into the bytes that are sent.
                HashMap<String, Object> params = new HashMap<String, Object>();
                if (myComment.getmMsgType() == 1) {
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
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A null result from checkNetwork is treated as offline: the header spinner closes at once
        // and no request is sent.
        if (ConnectServerFacade.getInstance().checkNetwork(MyCommentActivity.this) == null) {
            mPullListView.onHeaderRefreshComplete();
            return;
        }
        // Clears the no-more flag so footer loading works again after a full reload.
        mPullListView.setmHasNoMoreMessage(false);
        Handler handler = new Handler();
        // Posted to the current thread's looper instead of running inline, so the pull callback
        // returns before the views and the list change.
        handler.post(new Runnable() {
            public void run() {
                // Uses the list size from before this refresh. An empty list therefore keeps
                // showing the empty view until results arrive.
                showMsg(mMyCommentList.size());
                MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList)
                        .refreshMyCommment();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (ConnectServerFacade.getInstance().checkNetwork(MyCommentActivity.this) == null) {
            mPullListView.onFooterRefreshComplete();
            return;
        }
        // Hides the empty view while more items load. loadMoreSuccess or an error callback sets
        // visibility again afterwards.
        mNoMessageView.setVisibility(View.GONE);

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList)
                        .loadMoreMyComment();
            }
        });
    }

    public void showMsg(int size) {
        // Uses INVISIBLE, which keeps the hidden view's layout space, while the helper callbacks
        // use GONE.
        if (size == 0) {
            mPullListView.setVisibility(View.INVISIBLE);
            mNoMessageView.setVisibility(View.VISIBLE);
        } else {
            mPullListView.setVisibility(View.VISIBLE);
            mNoMessageView.setVisibility(View.INVISIBLE);
        }
    }

    public void openReplySelectionPopup(View view) {
        // Inflated once, and its row listeners are set once. Later taps only restyle the popup and
        // show it again.
        if (mMyCommentSelectionView == null) {
            mMyCommentSelectionView = getLayoutInflater().inflate(R.layout.my_comment_select_popup, null);
            LinearLayout mLookLayout = (LinearLayout) mMyCommentSelectionView.findViewById(R.id.ll_content_look);
            LinearLayout mDeleteLayout = (LinearLayout) mMyCommentSelectionView.findViewById(R.id.ll_content_delete);
            LinearLayout mCancelLayout = (LinearLayout) mMyCommentSelectionView.findViewById(R.id.ll_content_cancel);
            mPopupBackground = mMyCommentSelectionView.findViewById(R.id.v_my_comment_bg);
            mLookLayout.setOnClickListener(this);
            mDeleteLayout.setOnClickListener(this);
            mCancelLayout.setOnClickListener(this);
            mPopupBackground.setOnClickListener(this);
        }

        if (mPopupMyComment == null) {
            // Full-screen and focusable, so a tap outside the rows lands on v_my_comment_bg, which
            // onClick treats as a dismiss.
            mPopupMyComment = new PopupWindow(mMyCommentSelectionView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        }
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mPopupMyComment.setBackgroundDrawable(cd);

        // mutate gives this view its own drawable state, so an alpha of 20 out of 255, about 8
        // percent, does not change other views that share the same background resource.
        mPopupBackground.getBackground().mutate().setAlpha(20);
        mPopupMyComment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupMyComment.showAtLocation((View) findViewById(R.id.rl_my_comment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void openMyCommentDetails() {
        Intent intent;
        // Chooses the destination by message type: 1 and 3 or 4 open MessagePushContentActivity
        // with a built URL, 2 looks up the book first, and 5 and 7 open the dynamic detail screen.
        // Any other type does nothing.
        MyComment myComment = mMyCommentList.get(mCurrentPosition);
        if (myComment != null) {
            if (myComment.getmMsgType() == 1) {
                intent = new Intent(MyCommentActivity.this, MessagePushContentActivity.class);
                // For type 1, the comment id is encrypted and Base64-encoded into para. The facade
                // then adds the user and device data, and user_id and comment_Id are appended in
                // plain form.
                String detailUrl = ConnectServerFacade.getInstance().getFinalUrl(myComment.getmDetailUrl()
                                + "?para=" + Base64.encode(Cryption.encryption(myComment.getmCommentId() + "", true)),
                        mUserId, mDeviceId, mUserType, mUserName) + "&user_id=" + mUserId + "&comment_Id="
                        + myComment.getmCommentId();
                String url = UrlHelper.addVersionAndType(MyCommentActivity.this, detailUrl);
                intent.putExtra("MessageUrl", url);
                intent.putExtra("mMsgId", myComment.getmCommentId() + "");
                intent.putExtra("mCurrentPage", 4);
                startActivity(intent);
            } else if (myComment.getmMsgType() == 2) {
                // Runs asynchronously; the result comes back to this activity through
                // onDetailSuccess or onDetailFailed.
                BookDetailUtils.getBookDetail(myComment.getmBookGUID(), this, false);
            } else if (myComment.getmMsgType() == 3 || myComment.getmMsgType() == 4) {
                intent = new Intent(MyCommentActivity.this, MessagePushContentActivity.class);
                // This query is built by hand with plain ids. For example, comment id 12, type 3,
                // user 7 and message id 40 give ?msgId=12&msgType=3&user_id=7&replyId=40, and then
                // the version and type are added.
                String detailUrl = myComment.getmDetailUrl() + "?msgId=" + myComment.getmCommentId() + "&msgType=" + myComment.getmMsgType()
                        + "&user_id=" + mUserId + "&replyId=" + myComment.getmMsgId();
                detailUrl = UrlHelper.addVersionAndType(MyCommentActivity.this, detailUrl);
                intent.putExtra("commentType", 2);
                intent.putExtra("commentId", myComment.getmCommentId() + "");
                intent.putExtra("MessageUrl", detailUrl);
                intent.putExtra("mMsgId", myComment.getmMsgId() + "");
                intent.putExtra("mCurrentPage", 2);
                intent.putExtra("mReplyedUserName", myComment.getmReplyedNickName());
                startActivity(intent);
            } else if (myComment.getmMsgType() == 5 || myComment.getmMsgType() == 7) {
                Intent dynamicIntent = new Intent(this, DynamicDetailActivity.class);
                dynamicIntent.putExtra("dynamicId", myComment.getmDynamicId());
                startActivity(dynamicIntent);
            }
        }

    }


    /**
     * Leaves the list area as it is; only the empty view is hidden and the login prompt is shown.
     */
    private void showLoginView() {
        mNoMessageView.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.VISIBLE);
    }

    private void hideOtherView() {
        mNoMessageView.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type", 1);
        // Started for a result so that onActivityResult can reload the identity once the login
        // succeeds.
        startActivityForResult(intent, LOGIN_REQUEST);
        overridePendingTransition(R.anim.anim_login_up, 0);
    }

    private void deleteDynamicComment() {
        // Checks the network itself and does nothing at all when offline, with no toast and no
        // request.
        boolean isNetwork = MethodUtil.getInstance().checkNetwork(MyCommentActivity.this);
        final MyComment myComment = mMyCommentList.get(mCurrentPosition);
        if (isNetwork) {
            // The dynamic id and the encrypted, Base64-encoded message id fill the placeholders of
            // DELETE_DYNAMIC_COMMENT in that order.
            String result = String.format(URLS.DELETE_DYNAMIC_COMMENT, myComment.getmDynamicId(), Base64.encode(Cryption.encryption(String.valueOf(myComment.getmMsgId()), true)));
            MxrRequest mxrRequest = new MxrRequest(Request.Method.DELETE, result, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!ResponseHelper.isErrorResponse(response, MyCommentActivity.this)) {
                        // 删除成功
                        mMyCommentList.remove(myComment);
                        mMyCommentAdapter.notifyDataSetChanged();
                        Toast.makeText(MyCommentActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyCommentActivity.this, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print(error.toString());
                    Toast.makeText(MyCommentActivity.this, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }
            });

            VolleyManager.getInstance().addRequest(mxrRequest);
        }
    }

    @Override
    public void onDetailSuccess(Book book) {
        // Receives the result of the type 2 lookup in openMyCommentDetails. A null book is
        // ignored; otherwise the book's GUID opens its detail page.
        if (book == null) {
            return;
        }
        Intent itt = new Intent(MyCommentActivity.this, BookDetailActivity.class);
        itt.putExtra("bookGUID", book.getGUID());
        itt.putExtra("download_source_type", 0);
        startActivity(itt);
    }

    @Override
    public void onDetailFailed(VolleyError error) {

    }

    @Override
    public void onItemClick(int position) {
        // When offline, a tap only shows a toast and leaves mCurrentPosition unchanged.
        if (ConnectServerFacade.getInstance().checkNetwork(MyCommentActivity.this) == null) {
            Toast.makeText(MyCommentActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before the popup opens, because every popup action and refreshData read this
        // index.
        mCurrentPosition = position;
        final MyComment myComment = mMyCommentList.get(position);
        if (myComment != null) {
            View view = mListView.getChildAt(position);
            openReplySelectionPopup(view);
        }
    }

    @Override
    public void refreshErrorResponse(JSONObject response) {
        // Returns early while mVisible is false, leaving the refresh indicators as they are.
        if (!mVisible) {
            return;
        }
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);
        // On a server error the existing items are kept. The list is shown if it has any items;
        // otherwise the empty view is shown.
        if (mMyCommentList.size() > 0) {
            mPullListView.setVisibility(View.VISIBLE);
            mNoMessageView.setVisibility(View.GONE);
            // The adapter is created by the first callback that has items; every later callback
            // only notifies it.
            if (mMyCommentAdapter == null) {
                mMyCommentAdapter = new MyCommentsAdapter(this, mMyCommentList, mUserName, mUserIcon);
                mMyCommentAdapter.setOnItemClickListener(this);
                mListView.setAdapter(mMyCommentAdapter);
            } else {
                mMyCommentAdapter.notifyDataSetChanged();
            }
        } else {
            mPullListView.setVisibility(View.GONE);
            mNoMessageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void refreshSuccess(List<MyComment> myCommentList) {
        if (!mVisible) {
            return;
        }
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);
        // A non-empty result replaces the list contents. A null or empty result keeps the old
        // items, and only a list that is still empty shows the empty view. For example, with 3
        // items shown and an empty result, the 3 items stay visible.
        if (null != myCommentList && myCommentList.size() > 0) {
            mMyCommentList.clear();
            mMyCommentList.addAll(myCommentList);
            if (mMyCommentList.size() > 0) {
                if (null == mMyCommentAdapter) {
                    mMyCommentAdapter = new MyCommentsAdapter(this, mMyCommentList, mUserName, mUserIcon);
                    mMyCommentAdapter.setOnItemClickListener(this);
                    mListView.setAdapter(mMyCommentAdapter);
                } else {
                    mMyCommentAdapter.notifyDataSetChanged();
                }
                mPullListView.setVisibility(View.VISIBLE);
                mNoMessageView.setVisibility(View.GONE);
            }
        }
        if (mMyCommentList.size() <= 0) {
            mNoMessageView.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshTimeOverError(VolleyError error) {
        // Only stops the indicators and the loading view; the list and the empty view keep their
        // state. This callback does not check mVisible first.
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreErrorResponse(JSONObject response) {
        // Same gate as the other result callbacks: nothing changes while mVisible is false.
        if (!mVisible) {
            return;
        }
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);
        if (mMyCommentList.size() > 0) {
            mPullListView.setVisibility(View.VISIBLE);
            mNoMessageView.setVisibility(View.GONE);
            if (mMyCommentAdapter == null) {
                mMyCommentAdapter = new MyCommentsAdapter(this, mMyCommentList, mUserName, mUserIcon);
                mMyCommentAdapter.setOnItemClickListener(this);
                mListView.setAdapter(mMyCommentAdapter);
            } else {
                mMyCommentAdapter.notifyDataSetChanged();
            }

        } else {
            mPullListView.setVisibility(View.GONE);
            mNoMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMoreSuccess(List<MyComment> myCommentList) {
        if (!mVisible) {
            return;
        }
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);

        // An empty page sets the no-more flag, so the footer stops asking for more.
        if (myCommentList != null && myCommentList.size() == 0) {
            mPullListView.setmHasNoMoreMessage(true);
        }
        if (null != myCommentList && myCommentList.size() > 0) {
            // The page is appended unless isDataRepeat returns true for the current list and this
            // page. In that case nothing is added and the no-more flag is set.
            boolean isFinish = MyCommentHelper.getInstance().isDataRepeat(mMyCommentList, myCommentList);
            if (!isFinish) {
                mMyCommentList.addAll(myCommentList);
            } else {
                mPullListView.setmHasNoMoreMessage(true);
            }

            if (mMyCommentList.size() > 0) {
                if (null == mMyCommentAdapter) {
                    mMyCommentAdapter = new MyCommentsAdapter(this, mMyCommentList, mUserName, mUserIcon);
                    mMyCommentAdapter.setOnItemClickListener(this);
                    mListView.setAdapter(mMyCommentAdapter);
                } else {
                    mMyCommentAdapter.notifyDataSetChanged();
                }
                mPullListView.setVisibility(View.VISIBLE);
                mNoMessageView.setVisibility(View.GONE);
            }
        }
        // Reached after any page, empty or not; the empty view appears only when the list holds
        // nothing at all.
        if (mMyCommentList.size() <= 0) {
            mNoMessageView.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadMoreTimeOverError(VolleyError error) {
        // Same as refreshTimeOverError: the indicators stop and the data is left untouched.
        mPullListView.onHeaderRefreshComplete();
        mPullListView.onFooterRefreshComplete();
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no later bus event reaches this activity.
        OttoBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto callback for an item deleted on another screen. It acts on the item last picked here,
     * at mCurrentPosition. The bounds check covers -1 (nothing picked, or already removed) and a list that has
     * shrunk since. MyCommentHelper is given the index before the local removal, so the index
     * still points at the same item.
     */
    @Subscribe
    public void refreshData(OttoEvent event) {
        if (event.isDynamicIsDelete()) {
            if (mCurrentPosition != -1 && mCurrentPosition < mMyCommentList.size()) {
                MyComment myComment = mMyCommentList.get(mCurrentPosition);
                if (null != myComment){
                    // Types 5 and 7 use the helper's dynamic deletion and all other types use its
                    // comment deletion, matching the split in onClick.
                    if (myComment.getmMsgType() == 5 || myComment.getmMsgType() == 7)
                        MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList).deleteDynamic(mCurrentPosition);
                    else
                        MyCommentHelper.getInstance().init(mUserId, mDeviceId, mMyCommentList).deleteMyComment(mCurrentPosition);
                }
                // Removal by index follows the helper call. Resetting to -1 then makes any further
                // event do nothing until another item is tapped.
                mMyCommentList.remove(mCurrentPosition);
                mCurrentPosition = -1;
                mMyCommentAdapter.notifyDataSetChanged();
            }
        }
    }
}
