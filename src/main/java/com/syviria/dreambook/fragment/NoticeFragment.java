/*
 * Shows the notices tab of the message center: it lists notices, opens one in a detail page, and
 * lets the user mark notices read or delete them. onCreateView reads the logged-in user and device
 * id, then starts loading cached notices from the local inbox table on a worker thread.
 * onViewCreated calls initData, which checks the network, fetches a device id if none is stored,
 * and requests the notice list from the server. Both sources are merged into mNoticeListItems by
 * message id, and the server result is sorted newest first. mCurrentPosition is set by item clicks
 * and read by the details, delete and red-dot code. Otto events can trigger a reload or a red-dot
 * update between onCreateView and onDestroyView.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.adapter.ReceiveLetterAdapter;
import com.syviria.dreambook.adapter.ReceiveNoticeAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.Message;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.Notice;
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
import com.syviria.dreambook.view.widget.PullToRefreshView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Passed as the message type to every DBMessageManager call in this class, so the read and
     * delete records used here are filtered by this type.
     */
    private static final int MESSAGE_NOTICE = 2;//信件类型：通知
    /**
     * Set by a cast in onAttach, so attaching this fragment to any other activity throws
     * ClassCastException; msgPoint and runOnUiThread are called through it.
     */
    private NewMessageCenterActivity mContext;
    private ReceiveNoticeAdapter mNoticeAdapter;

    private RecyclerView mListView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The same list instance is handed to the adapter, and each change to it is followed by
     * notifyNoticeAdapter or notifyDataSetChanged.
     */
    private List<Notice> mNoticeListItems;
    private PullToRefreshView mPullView;
    private ViewGroup mLoadFailed;
    private LinearLayout mNoMessageView;
    private RelativeLayout mRlLoading;
    /**
     * Time of the last accepted item click, used by MyOnItemClickListener to ignore taps that come
     * within 800 ms of it.
     */
    private long mCurrentTime = 0;
    /**
     * -1 means no notice is selected. Click and long click set it; refreshNoticeRedDot,
     * showNoticeDetails and deleteMsg index the list with it. Only deleteMsg resets it to -1.
     */
    private int mCurrentPosition = -1;
    /**
     * Request code for the detail page; onActivityResult marks the selected notice read only when
     * that page returns RESULT_OK.
     */
    private static final int REQUEST_HASREAD = 0;
    private String mDeviceId;
    private int mUserId = 0;
    private String mUserName = null;
    private int mUserType = 0;
    private static final int LOGIN_REQUEST = 1;//登录界面请求码

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (NewMessageCenterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods, which
        // touch views, run only while the view exists.
        MyOttoBus.getInstance().register(this);

        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // The user id must be read before getLocalNoticeDataFromSQLite starts, because its worker
        // thread queries the inbox by mUserId.
        MXRDBManager manager = MXRDBManager.getInstance(mContext);
        mUserId = manager.getLoginUserID();
        mUserName = manager.getLoginUserName();
        mUserType = manager.getLoginAccountType();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
        // Created before initView because the adapter is built from this list.
        mNoticeListItems = new ArrayList<Notice>();
        initView(view);
        // The local load runs on its own thread and may finish before or after the server
        // response. addUnlisted skips ids already listed, so either order gives one entry per id.
        getLocalNoticeDataFromSQLite();
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here so that initView has already bound every view initData shows or hides.
        initData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_HASREAD:
                    refreshNoticeRedDot();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads the login user and device id, then marks the selected notice read in the database
     * and in memory. mCurrentPosition must be a valid index into mNoticeListItems when this runs.
     */
    private void refreshNoticeRedDot() {
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
        Notice notice = mNoticeListItems.get(mCurrentPosition);
        DBMessageManager.getInstance(mContext).updateHasRead(notice.getmMessageID() + "", mUserId, MESSAGE_NOTICE, -1, 1);
        mContext.msgPoint(false, mUserId);
        // 2 is the read value this class sets locally, here, on long click and in
        // cancelLastAllNoRead; the adapter is refreshed right after.
        notice.setmHasread(2);
        notifyNoticeAdapter();
    }


    @Subscribe
    public void refreshInnerRedDot(MyOttoEvent event) {
        // Any closed message page sends this; only a notice opened from this list is marked read.
        if (event.isRefreshInnerNoticeRedDot() && mCurrentPosition != -1) {
            refreshNoticeRedDot();
        }
    }

    /**
     * Without a network, only the load-failed view is shown and no request is made. Otherwise
     * every state view is hidden first, and the list is fetched once a device id is known.
     */
    public void initData() {
        if (!MethodUtil.getInstance().checkNetwork(mContext)) {
            mNoMessageView.setVisibility(View.GONE);
            mPullView.setVisibility(View.GONE);
            mRlLoading.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        resetState();
        if (!TextUtils.isEmpty(mDeviceId)) {
            getNewNoticeDataFromServer(); // 获取数据并展示
        } else {
            // Used when no device id is stored for this user: the fetched id is cached in
            // DBUserManager under the user id, so later calls skip this step. The fetch is then
            // posted to the UI thread because it touches views.
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String deviceID) {
                    mDeviceId = deviceID;
                    DBUserManager.getInstance().setDeviceId(mContext, String.valueOf(mUserId), mDeviceId);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNewNoticeDataFromServer();
                        }
                    });
                }

                @Override
                public void onGetFailed(String error) {
                    // On failure, the load-failed view is shown on the UI thread; tapping it calls
                    // initData again through onClick.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadFailed.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    private void initView(View v) {
        mPullView = (PullToRefreshView) v.findViewById(R.id.ptrv_msg_collection_refresh);
        mPullView.setScrollSensitive(25.0f);//设置滚动灵敏度
        // Called with true both here and after each server response, so pull gestures are kept off
        // for this list.
        mPullView.setmHasNoMoreMessage(true);//关闭顶部刷新、底部加载

        mLinearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mListView = (RecyclerView) v.findViewById(R.id.slv_msg_collection_list);
        mListView.setLayoutManager(mLinearLayoutManager);
        mNoMessageView = (LinearLayout) v.findViewById(R.id.ll_no_message);
        mLoadFailed = (ViewGroup) v.findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        mRlLoading = (RelativeLayout) v.findViewById(R.id.rl_loading);
        mNoticeAdapter = new ReceiveNoticeAdapter(mContext, mNoticeListItems);//适配器
        // Click opens the detail page directly; long click marks the notice read and opens the
        // action dialog.
        mNoticeAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mNoticeAdapter.setOnItemLongClickListener(new MyLongOnItemCLickListener());
        mListView.setAdapter(mNoticeAdapter);
    }

    private void initEvent() {
        mPullView.setOnHeaderRefreshListener(this);
        mPullView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_failed:
                // Hides the failed view before retrying; initData shows it again if the network is
                // still missing.
                mLoadFailed.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes any footer state, then defers the reload with a Handler post so it runs after
        // the current event. showMsg picks the list or empty view from the current count before
        // the new request is made.
        mPullView.onFooterRefreshComplete();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showMsg(mNoticeListItems.size());
                getNewNoticeDataFromServer();
            }
        });
    }

    /**
     * Opens the selected notice in MessagePushContentActivity and waits for REQUEST_HASREAD. A URL
     * that already contains '?' is rebuilt by getFinalUrl with the user, device and account data,
     * and '&user_id=' plus mUserId is appended. A URL without '?' only gets addVersionAndType.
     */
    public void showNoticeDetails() {
        Notice notice = mNoticeListItems.get(mCurrentPosition);
        if (notice != null) {
            Intent intent = new Intent(mContext, MessagePushContentActivity.class);
            String url = notice.getmMessageURL();
            if (notice.getmMessageURL().indexOf("?") != -1) {
                url = ConnectServerFacade.getInstance().getFinalUrl(notice.getmMessageURL(), mUserId, mDeviceId, mUserType, mUserName);
                url = url + "&user_id=" + mUserId;
            }
            intent.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, url));
            intent.putExtra("mMsgId", notice.getmMessageID() + "");
            // Fixed page marker sent to the detail activity with the notice id and title.
            intent.putExtra("mCurrentPage", 4);
            intent.putExtra("shareTitle", notice.getmMessageTitle());
            Log.i("TAG", "shareTitle:" + notice.getmMessageTitle());
            startActivityForResult(intent, REQUEST_HASREAD);
        }
    }

    /**
     * The positions of the items array match the callback: position 0 opens the details and
     * position 1 asks to confirm deletion.
     */
    public void openDialog() {
        String items[] = {getResources().getString(R.string.check_comments), getResources().getString(R.string.str_delete)};
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            showNoticeDetails();
                        } else if (which == 1) {
                            delConfirm();
                        }
                    }
                });
        builder.show();
    }

    /**
     * cancelable(false) keeps the dialog open until the user presses confirm or cancel; only
     * confirm calls deleteMsg.
     */
    public void delConfirm() {
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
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
                });
        builder.show();
    }

    /**
     * Records the deletion in the database, updates the activity badge, and removes the notice
     * from the list. mCurrentPosition is reset so no later action points at a shifted index. When
     * the list becomes empty, the no-message view replaces the list instead of refreshing the
     * adapter.
     */
    public void deleteMsg() {
        Notice notice = mNoticeListItems.get(mCurrentPosition);
        DBMessageManager.getInstance(mContext).updateHasRead(notice.getmMessageID() + "", mUserId, MESSAGE_NOTICE, 1, -1);
        mContext.msgPoint(false, mUserId);
        mNoticeListItems.remove(mCurrentPosition);
        mCurrentPosition = -1;
        if (mNoticeListItems.size() > 0) {
            notifyNoticeAdapter();
        } else {
            if (mNoMessageView.getVisibility() == View.GONE) {
                mPullView.setVisibility(View.GONE);
                mNoMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 从服务器获取新的公告数据
     */
    public void getNewNoticeDataFromServer() {
        mRlLoading.setVisibility(View.VISIBLE);
        String userId = Cryption.encryptionToStr(String.valueOf(mUserId), true);
        String deviceId = Cryption.encryptionToStr(String.valueOf(mDeviceId), true);
        String lastUpdate = Cryption.encryptionToStr("", true);
        String url = URLS.MESSAGE_NOTICE_LIST + "?user_id=" + userId + "&device_id=" + deviceId + "&request_message_type=" + lastUpdate;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mPullView.setmHasNoMoreMessage(true);//关闭刷新【顶部刷新：关闭  底部刷新：关闭】
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                // An error response keeps whatever is already listed; if nothing is listed, the
                // empty view is shown instead.
                if (ResponseHelper.isErrorResponse(jsonObject, mContext)) {
                    if (mNoticeListItems.size() > 0) {
                        notifyNoticeAdapter();
                    } else {
                        resetState();
                        mNoMessageView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                //解析数据：
                String objectStr = Cryption.decryption(jsonObject.optString("Body"));
                List<Notice> list = new ArrayList<Notice>();
                try {
                    JSONArray jsonArray = new JSONArray(objectStr);
                    for (int i = 0; i < jsonArray.length(); i++) {//遍历jsonArray
                        JSONObject arrayObj = jsonArray.optJSONObject(i);
                        int itemId = arrayObj.optInt("messageID");
                        String sendTime = arrayObj.optString("sendTime");
                        String itemIdStr = itemId + "";
                        // A notice for which getHasReadOrDeleteStatus returns -1 is left out, both
                        // here and in the local load.
                        int status = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(mUserId, itemIdStr, MESSAGE_NOTICE, sendTime);
                        if (status != -1) {
                            Notice notice = new Notice(arrayObj.optInt("messageID"), arrayObj.optString("messageTitle"), arrayObj.optString("messageURL"), arrayObj.optString("senderName"), arrayObj.optString("senderIcon"), arrayObj.optString("sendTime"), arrayObj.optInt("readStatus"), arrayObj.optString("messageType"));
                            list.add(notice);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list.size() > 0) {
                    // New notices are stored in both the message table and the inbox table, then
                    // merged into the list, skipping ids already present.
                    DBMessageManager.getInstance(mContext).saveMessageLoad(list, MESSAGE_NOTICE, mUserId);
                    MXRDBManager.getInstance(mContext).saveMessageNotice(MXRDBManager.Tables.TABLE_INBOX, list, mUserId);
                    addUnlisted(list);
                }
                mContext.msgPoint(false, mUserId);
                if (mNoticeListItems.size() > 0) {
                    // Sorts newest first by comparing sendTime strings. This order holds only
                    // while all times share one fixed-width format; the local load rewrites '/' to
                    // '-' for this reason.
                    Collections.sort(mNoticeListItems, new Comparator<Notice>() {
                        @Override
                        public int compare(Notice o1, Notice o2) {
                            return (o2.getmSendTime().compareTo(o1.getmSendTime()));
                        }
                    });
                    notifyNoticeAdapter();
                } else {
                    resetState();
                    mNoMessageView.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure keeps the current list if it has entries; only an empty list
                // switches to the load-failed view.
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                MXRDebug.print("error");
                if (mNoticeListItems.size() > 0) {
                    notifyNoticeAdapter();
                } else {
                    resetState();
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Shows the list, hides the empty and failed views, and hides the loading view in both
     * branches. A new adapter is built only if none exists yet.
     */
    private void notifyNoticeAdapter() {
        mNoMessageView.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        mPullView.setVisibility(View.VISIBLE);

        if (mNoticeAdapter == null) {
            mNoticeAdapter = new ReceiveNoticeAdapter(mContext, mNoticeListItems);//适配器
            mListView.setAdapter(mNoticeAdapter);
            mRlLoading.setVisibility(View.GONE);
        } else {
            mNoticeAdapter.notifyDataSetChanged();
            mRlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each notice whose id is not listed yet; a notice already listed keeps its place.
     */
    private void addUnlisted(List<Notice> notices) {
        for (int i = 0; i < notices.size(); i++) {
            boolean isNeededToAdd = true;
            for (int j = 0; j < mNoticeListItems.size(); j++) {
                if (notices.get(i).getmMessageID() == mNoticeListItems.get(j).getmMessageID()) {
                    isNeededToAdd = false;
                    break;
                }
            }
            if (isNeededToAdd) {
                mNoticeListItems.add(notices.get(i));
            }
        }
    }

    /**
     * 从本地收件箱表读取未删除的通知，加入列表中尚未存在的条目
     */

    private void getLocalNoticeDataFromSQLite() {
        // Reads the inbox table for this user off the main thread. Each kept row becomes a Notice:
        // its URL has '/?' replaced with '/message_page_v1.html?', '/' in its date is replaced
        // with '-', and its database status is used as the read state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Message> list = MXRDBManager.getInstance(mContext).selectMessages(MXRDBManager.Tables.TABLE_INBOX, mUserId);
                final List<Notice> noticeList = new ArrayList<Notice>();
                for (int i = 0; i < list.size(); i++) {
                    Message message = list.get(i);
                    int status = DBMessageManager.getInstance(mContext).getHasReadOrDeleteStatus(mUserId, message.getMessageID(), MESSAGE_NOTICE, message.getCreateDate().replace("/", "-"));
                    if (status != -1) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric message
                        // id, which ends this worker thread before any result is posted.
                        Notice notice = new Notice(Integer.parseInt(message.getMessageID()), message.getMessageTitle(), message.getMessageUrl().replace("/?", "/message_page_v1.html?"), message.getCreaterName(), message.getMessageThumbImg(), message.getCreateDate().replace("/", "-"), status);
                        noticeList.add(notice);
                    }
                }
                // The merge and adapter refresh run on the UI thread, so the list is only changed
                // from that thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (noticeList.size() > 0) {
                            addUnlisted(noticeList);
                            mNoticeAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Marks every listed notice read, updates the badge and refreshes the list. The database
     * update after the loop runs even when the list is empty.
     */
    public void cancelLastAllNoRead() {
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        if (mNoticeListItems.size() > 0) {
            for (int i = 0; i < mNoticeListItems.size(); i++) {
                Notice notice = mNoticeListItems.get(i);
                notice.setmHasread(2);
            }
            mContext.msgPoint(true, mUserId);
            notifyNoticeAdapter();
        }
        DBMessageManager.getInstance(mContext).updateHasRead("", mUserId, MESSAGE_NOTICE, -1, 1);
    }

    /**
     * A count of 0 shows the empty view; any other count shows the list. Each view changes only
     * from the one state checked, so a list view that is INVISIBLE stays INVISIBLE when the count
     * is positive.
     */
    public void showMsg(int msgCount) {
        if (msgCount == 0) {//没有消息
            if (mPullView.getVisibility() == View.VISIBLE) {
                mPullView.setVisibility(View.INVISIBLE);
            }
            if (mNoMessageView.getVisibility() == View.GONE) {
                mNoMessageView.setVisibility(View.VISIBLE);
            }
        } else {//有消息，显示fragment
            if (mPullView.getVisibility() == View.GONE) {
                mPullView.setVisibility(View.VISIBLE);
            }
            if (mNoMessageView.getVisibility() == View.VISIBLE) {
                mNoMessageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Guards both views against null, so this can be called before onCreateView has bound them.
     */
    public void showNotNet() {
        if (mLoadFailed != null) {
            mLoadFailed.setVisibility(View.VISIBLE);
        }
        if (mPullView != null) {
            mPullView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views go away, matching the register call in onCreateView.
        MyOttoBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullView.onFooterRefreshComplete();
    }

    class MyOnItemClickListener implements ReceiveLetterAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            // Taps closer than 800 ms are ignored. For example, after a tap at t, a tap at t+500
            // is dropped and one at t+900 opens a notice. Only accepted taps move mCurrentTime.
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            } else {
                mCurrentTime = System.currentTimeMillis();
            }
            mCurrentPosition = position;
            showNoticeDetails();
        }
    }

    class MyLongOnItemCLickListener implements ReceiveLetterAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(int position) {
            mCurrentPosition = position;
            Notice notice = mNoticeListItems.get(position);
            if (notice != null) {
                DBMessageManager.getInstance(mContext).updateHasRead(notice.getmMessageID() + "", mUserId, MESSAGE_NOTICE, -1, 1);
                mContext.msgPoint(false, mUserId);
                notice.setmHasread(2);
                notifyNoticeAdapter();
                openDialog();
            }
        }
    }

    /**
     * Hides all four state views; callers then show the one they need.
     */
    private void resetState() {
        mRlLoading.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
    }

    /**
     * Receives the same MyOttoEvent type as refreshInnerRedDot, so each posted event reaches both
     * methods; only events with isStartGetInfo reload the list.
     */
    @Subscribe
    public void refreshTab(MyOttoEvent myOttoEvent) {
        if (myOttoEvent.isStartGetInfo()) {
            initData();
        }
    }
}
