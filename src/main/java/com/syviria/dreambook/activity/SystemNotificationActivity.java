/*
 * Shows the signed-in user's system notices as a list, keeping a per-user copy cached on disk and
 * fetching newer notices from the server. initData reads the cache, marks cached entries read,
 * binds the adapter and starts a fetch; each fetch, whether from setup or a swipe-down refresh,
 * puts the server's results in front of mList and saves the whole list. The single mList backs the
 * adapter and the cache file and is indexed by every click handler, and the click, delete, fetch
 * and finish paths all write it back under the same per-user key. Tapping an entry opens a
 * dynamic's detail page or a web page for the notice, long-pressing offers viewing or deleting,
 * and finish marks every entry read before saving.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SystemNotificationAdapter;
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreammoments.activity.DynamicDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemNotificationActivity extends ToolbarActivity implements SystemNotificationAdapter.OnItemClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView mRecyclerView;
    private SystemNotificationAdapter mAdapter;
    private int mUserID = 0;
    private String mUserName = null;
    private int mUserType = 0;
    private String mDeviceId;
    /**
     * Newest-first store shared by the adapter, the cache file and the server fetch; fetched
     * notices are inserted at index 0, so the first entry is the latest one received.
     */
    private List<Notice> mList = new ArrayList<>();
    public static final int MESSAGE_NOTICE = 2;
    private TextView mNewNotificationTextView;
    /**
     * Request code for the notice web page; a RESULT_OK coming back under it only redraws the
     * list.
     */
    private static final int REQUEST_HASREAD = 0;
    /**
     * Posts the delayed spinner reset when a refresh is attempted without a network.
     */
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout mSfl_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification_layout);
        initView();
        initData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.xrv_dynamic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.cancelRefresh();
        // The SwipeRefreshLayout drives the actual refreshing; the XRecyclerView's own refresh is
        // cancelled above and its onRefresh does nothing.
        mSfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);  //下拉刷新
        mSfl_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue_color));
        mSfl_refresh.setEnabled(true);
        mSfl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MethodUtil.getInstance().checkNetwork(SystemNotificationActivity.this)) {
                    getNewNoticeDataFromServer();
                } else {
                    // Without a network no request is sent, so the spinner is stopped and a toast
                    // shown after 2000 ms, leaving the spinner visible for that time.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mSfl_refresh.setRefreshing(false);
                            MethodUtil.getInstance().showCustomToast(SystemNotificationActivity.this,getString(R.string.network_error), 0);
                        }
                    }, 2000);
                }

            }
        });
    }

    private void initData() {
        MXRDBManager userManager=MXRDBManager.getInstance(this);
        mUserID = userManager.getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
        mUserName = userManager.getLoginUserName();
        mUserType = userManager.getLoginAccountType();
        // The cache is keyed per user, e.g. user 42 reads ".file_system_list42"; a missing or
        // empty cache leaves mList empty so the fetch below falls back to the one-month window.
        List<Notice> listLocal = (List<Notice>) FileKit
                .getObject(this, ".file_system_list" + mUserID);
        if (listLocal != null && listLocal.size() > 0) {
            for (Notice item : listLocal) {
                // Everything already cached counts as read, using the same marker value 2 that
                // taps and finish set.
                item.setmHasread(2);
            }
            mList.addAll(0, listLocal);
        }
        mAdapter = new SystemNotificationAdapter(this, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Must run after the adapter is set, because the response callback notifies mAdapter.
        getNewNoticeDataFromServer();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and truncates to whole
     * seconds; null, blank or unparseable input returns 0.
     */
    public static long getSecondsFromDate(String data) {
        if (data == null || data.trim().equals("")) {
            return 0L;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long ret = 0;
        try {
            ret = sdf.parse(data).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Turns a seconds string into "yyyy-MM-dd HH:mm:ss", e.g. "60" is read as 60000 ms after the
     * epoch; null returns a single space.
     */
    public static String getDateFromSeconds(String str) {
        String date = " ";
        if (str == null) {
            return date;
        }
        Date curr = new Date();
        try {
            // A non-numeric string leaves curr at the time it was created, so the current time is
            // formatted instead of failing.
            curr.setTime(Long.parseLong(str) * 1000);
        } catch (NumberFormatException e) {
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        date = sdf.format(curr);
        return date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_HASREAD) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Expects a list index, already shifted by the caller. Only URLs containing "?" are turned
     * into a final URL with "&user_id=" appended; for any other URL MessageUrl stays null and no
     * page is opened.
     */
    public void showNoticeDetails(int position) {
        Notice mNotice = mList.get(position);
        String MessageUrl = null;
        if (mNotice != null) {
            Intent intent = new Intent(SystemNotificationActivity.this,
                    MessagePushContentActivity.class);
            if (mNotice.getmMessageURL().indexOf("?") != -1) {
                MessageUrl = ConnectServerFacade.getInstance().getFinalUrl(
                        mNotice.getmMessageURL(), mUserID, mDeviceId,
                        mUserType, mUserName);
                MessageUrl = MessageUrl + "&user_id=" + mUserID;
            }
            if (MessageUrl != null) {
                MessageUrl = UrlHelper
                        .addVersionAndType(SystemNotificationActivity.this,
                                MessageUrl);
                intent.putExtra("MessageUrl",
                        MessageUrl);
                intent.putExtra("mMsgId", ""
                        + mNotice.getmMessageID());
                intent.putExtra("mCurrentPage", 4);
                intent.putExtra("shareTitle",
                        mNotice.getmMessageTitle());
                intent.putExtra("comeFrom",
                        "just_url");
                intent.putExtra("msgType", mNotice.getMsgType());
                startActivityForResult(intent, REQUEST_HASREAD);
            }

        }

    }
    /**
     * position is a list index; choice 0 opens the notice and choice 1 asks before deleting.
     */
    public void openDialog(final int position) {
        String[] mItem = {
                getResources().getString(R.string.check_comments),
                getResources().getString(R.string.str_delete)
        };
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(mItem)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            showNoticeDetails(position);
                        } else if (which == 1) {
                            delConfirm(position);
                        }
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so the user must pick confirm or cancel; only confirm deletes.
     */
    public void delConfirm(final int position) {
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
                .content(getResources().getString(R.string.delete_message_confirm))
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteMsg(position);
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
     * Removes the entry and rewrites the cache straight away so the deletion survives the next
     * load.
     */
    public void deleteMsg(int position) {
        mList.remove(position);
        FileKit.save(this, mList, ".file_system_list" + mUserID);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for notices after a cutoff time: the send time of the first entry, or one
     * month before now when the list is empty.
     */
    public void getNewNoticeDataFromServer() {
        String time;
        if (mList != null && mList.size() > 0) {
            time = mList.get(0).getmSendTime();
        } else {
            Calendar calendar = Calendar.getInstance();//获得当前时间
            calendar.add(Calendar.MONTH, -1);
            // This fallback pattern includes milliseconds, unlike the stored send times used in
            // the other branch.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                    .format(calendar.getTime());
        }

        NoticeApi.getSysNoticeList(this, mUserID, mDeviceId, time, new NoticeApi.OnNoticeApiCallBack() {
            @Override
            public void onResponse(Object response) {
                List<Notice> listServer = (List<Notice>) response;
                // Server results go in front of older ones, so the next fetch uses the newest send
                // time as its cutoff; the spinner is cleared on both success and error.
                mList.addAll(0, listServer);
                FileKit.save(SystemNotificationActivity.this, mList, ".file_system_list" + mUserID);
                mAdapter.notifyDataSetChanged();
                mSfl_refresh.setRefreshing(false);
            }

            @Override
            public void onErrorResponse() {
                mSfl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Adapter positions are one above list indexes, e.g. position 1 is mList index 0. The entry is
     * marked read and saved before deciding where to go.
     */
    @Override
    public void onItemClick(final int position) {
        mList.get(position - 1).setmHasread(2);
        FileKit.save(this, mList, ".file_system_list" + mUserID);
        // A dynamic id other than 0 opens that dynamic; otherwise a notice with a URL opens its
        // page, and one without only redraws to show its read state.
        if (!String.valueOf(mList.get(position - 1).getDynamicId()).equals("0")) {
            Intent intent = new Intent(this, DynamicDetailActivity.class);
            intent.putExtra("dynamicId", mList.get(position - 1).getDynamicId());
            startActivity(intent);
        } else {
            if (StringKit.isNotEmpty(mList.get(position - 1).getmMessageURL())) {
                showNoticeDetails(position - 1);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Shifts the position to a list index the same way as onItemClick.
     */
    @Override
    public void onItemLongClick(int position) {
        openDialog(position - 1);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        super.onPanelSlide(panel, slideOffset);
    }

    /**
     * On leaving, every entry is marked read and saved; RESULT_OK is set only when the list has
     * entries, so an empty list closes with the default result.
     */
    @Override
    public void finish() {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getmHasread() != 2) {
                    mList.get(i).setmHasread(2);
                }
            }
            FileKit.save(SystemNotificationActivity.this, mList, ".file_system_list" + mUserID);
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
