/*
 * Shows the user's download records fetched from the server, merged with the download state of
 * books stored on this device, with a second tab that hides books already stored locally. onCreate
 * reads the login user id and cached device id, then getData checks the network, fetches a device
 * id if none is cached, and calls getDownLoadLogs. The response is decrypted, saved, parsed into
 * mAllBooks and mListItems, and given local state by refreshBookState. The adapter is created on
 * the first load; later loads go through display. Download-manager callbacks and the unlock
 * broadcast change items in mListItems and post HANDLER_BOOK_STATE_REFRESH, which redraws the list
 * from the handler.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.PurchaseHistoryAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IBookDeleteListener;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRCaiDanManager;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for download progress, book deletion and color-egg events, all registered in setListener
 * and partly removed again in onDestroy.
 */
public class PurchaseHistoryActivity extends ToolbarActivity implements View.OnClickListener, IDownloadListener, IBookDeleteListener, MXRCaiDanManager.IColorEggListener {

    /**
     * Request code passed to startActivityForResult in goLogin, matched again in onActivityResult.
     */
    private static final int LOGIN_REQUEST = 1;


    private View mNoHistoryView;
    private View mBtnBack;


    private TextView mTxtNoRslt;
    private RecyclerView mRecyclerView;


    //分页显示的参数
    private int mPageCount = 1;
    private int mBookNumForOnePage = Integer.MAX_VALUE;


    private Button mLoginView;
    private RelativeLayout mLoginViewGroup;
    private RelativeLayout mRlLoading;
    private ViewGroup mLoadFailed;

    private boolean mIsEndPage = false;

    /**
     * Rows the adapter shows: all of mAllBooks on the first tab, or mAllBooks minus local books on
     * the second tab.
     */
    private List<PurchaseBook> mListItems;
    /**
     * Guards mListItems while refreshBookState and onDeleteCompleted change the state of its
     * items.
     */
    private Object mListLock = new Object();


    /**
     * Zero means nobody is logged in; the second tab checks for this to decide whether to show the
     * login overlay.
     */
    private int mUserId = 0;
    /**
     * Sent as deviceID in the download-log request; if it is empty, getData fetches one from the
     * server first.
     */
    private String mDeviceId;

    /**
     * Only one toast dialog is kept; showToastDialog dismisses the old one before storing the new
     * one.
     */
    private Dialog mCurrentDialog;


    private PurchaseHistoryAdapter mAdapter;

    private BroadcastReceiver mPurchaseBookReceiver;

    private LinearLayoutManager mLinearLayoutManager;

    private int mLastVisibleItem;

    /**
     * Set in onStop and cleared in onStart, so color-egg callbacks are ignored while the screen is
     * hidden.
     */
    private boolean mIsActivityStop = false;

    private MXRHandler mHandler;
    /**
     * Posted after any change to item state so the adapter refresh runs on the handler's thread.
     */
    private final int HANDLER_BOOK_STATE_REFRESH = 1001;
    /**
     * Posted when fetching the device id fails, which shows the network error text in the empty
     * view.
     */
    private final int HANDLER_GET_DEVICE_ID_FAILED = -1003;
    private boolean mIsLoadingData = false;

    private static final int DOWNLOAD_ALL = 1;
    private static final int DOWNLOAD_FROM_OTHER = 2;
    /**
     * Chooses the filter that display applies: DOWNLOAD_ALL shows every record,
     * DOWNLOAD_FROM_OTHER drops books found in the local database.
     */
    private int mSelectTab = DOWNLOAD_ALL;

    /**
     * Full parsed result of the last successful request, kept so that switching back to the first
     * tab can restore rows the second tab removed.
     */
    private List<PurchaseBook> mAllBooks = new ArrayList<>();

    /**
     * Broadcast action handled by registerPurchaseBookReceiver; senders put the book GUID in
     * "guid" and the remaining unlock count in "surplusTimes".
     */
    public static final String ACTION_UNLOCK_BOOK = "action_unlock_book";

    private static class MXRHandler extends Handler {
        /**
         * A soft reference, so a message still queued after the activity is gone does not keep it
         * from being collected; such messages are dropped.
         */
        private SoftReference<Activity> contextSoftRef = null;

        public MXRHandler(Activity context) {
            contextSoftRef = new SoftReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextSoftRef.get() != null) {
                ((PurchaseHistoryActivity) contextSoftRef.get()).onMXRHandler(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread, where adapter and view changes are made; the loading view is
     * hidden for every message, known or not.
     */
    private void onMXRHandler(Message msg) {
        mRlLoading.setVisibility(View.GONE);
        switch (msg.what) {
            case HANDLER_BOOK_STATE_REFRESH: {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mIsLoadingData = false;
            }
            break;

            case HANDLER_GET_DEVICE_ID_FAILED:
                showNoRsltView(R.string.network_ill);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history_layout);
        // Created on the main thread with no looper argument, so it uses the main looper and its
        // messages reach onMXRHandler there.
        mHandler = new MXRHandler(PurchaseHistoryActivity.this);
        mUserId = MXRDBManager.getInstance(this).getLoginUserID();
        initView();
        setListener();
        registerPurchaseBookReceiver();
        // Looks up the device id cached for this user; an empty result makes getData ask the
        // server for one.
        mDeviceId = DBUserManager.getInstance().getDeviceId(PurchaseHistoryActivity.this, String.valueOf(mUserId));
        // Must run after initView and setListener, because getData and the response handler use
        // the views and the list set up there.
        getData();

    }

    /**
     * 检查网络，必要时先获取设备ID，再拉取下载记录
     */
    private void getData() {
        // With no network, only the retry view is shown; tapping it runs onClick, which hides it
        // and calls getData again.
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(mDeviceId)) {
            getDownLoadLogs();
        } else {
            // The loading view stays up until a handler message or the log response hides it.
            mRlLoading.setVisibility(View.VISIBLE);
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetFailed(String error) {
                    // mHandler is null after onDestroy, so a late failure callback does nothing.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HANDLER_GET_DEVICE_ID_FAILED);
                    }

                }

                @Override
                public void onGetCompleted(String deviceID) {
                    mDeviceId = deviceID;
                    // The new id is stored in mDeviceId before the request is built, because
                    // getBody reads that field when the request is sent.
                    getDownLoadLogs();
                    // Caches the id for this user so the next visit can skip the server round
                    // trip.
                    DBUserManager.getInstance().setDeviceId(PurchaseHistoryActivity.this, String.valueOf(mUserId), mDeviceId);

                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        mIsActivityStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners registered in setListener, using this activity's toString() as the
        // key.
        MXRDownloadManager.getInstance(this).unregisterDownloadListener(this.toString());
        MXRDownloadManager.getInstance(PurchaseHistoryActivity.this).unregisterBookDeleteListener(this.toString());
        unregisterReceiver(mPurchaseBookReceiver);
        if (mHandler != null) {
            // Drops queued refresh messages and nulls the handler; the callbacks check for null,
            // so later events post nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mLoadFailed = findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        // Created before any data arrives; the first response fills it and hands it to the
        // adapter.
        mListItems = new ArrayList<>();

        RadioGroup rg = findViewById(R.id.rg);
        int textSize = getResources().getDimensionPixelSize(R.dimen.login_register_13);
        RadioButton downloadAll = findViewById(R.id.rb_download_all);
        RadioButton downloadFromOther = findViewById(R.id.rb_download_from_other);
        downloadAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        downloadFromOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The listener reads mLoginViewGroup and mNoHistoryView, which are assigned further down;
        // that is fine because the callback only runs later, on user input.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_download_all:
                        mSelectTab = DOWNLOAD_ALL;
                        display();
                        break;
                    case R.id.rb_download_from_other:
                        mSelectTab = DOWNLOAD_FROM_OTHER;
                        mRlLoading.setVisibility(View.GONE);
                        // When nobody is logged in, the list is not filtered: the empty view is
                        // hidden and the login overlay covers the list instead.
                        if (MXRDBManager.getInstance(PurchaseHistoryActivity.this).getLoginUserID() == 0) {
                            if (mNoHistoryView.getVisibility() == View.VISIBLE) {
                                mNoHistoryView.setVisibility(View.GONE);
                            }
                            mLoginViewGroup.setVisibility(View.VISIBLE);
                        } else {
                            display();

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mLoginViewGroup = findViewById(R.id.rl_login);
        mLoginView = findViewById(R.id.btn_login);
        mRecyclerView = findViewById(R.id.history_list);
        mNoHistoryView = findViewById(R.id.rl_no_history);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow and onBackPressed both return RESULT_OK, so the caller
                // sees the same result either way.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTxtNoRslt = findViewById(R.id.txt_no_search_rslt);
        mRlLoading = findViewById(R.id.rl_loading);
        //创建默认的线性LayoutManager
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Draws a divider under each visible row, inset by the same margin from the parent's left
        // and right edges.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.login_register_05));
                paint.setColor(getResources().getColor(R.color.mine_background));
                int leftSide = getResources().getDimensionPixelSize(R.dimen.login_register_15);
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    // Each line is drawn at the row's bottom edge, so the last visible row also
                    // gets a divider.
                    c.drawLine(parent.getLeft() + leftSide, view.getBottom(), parent.getRight() - leftSide, view.getBottom(), paint);
                }
            }
        });

    }

    /**
     * 设置监听
     */
    private void setListener() {
        mLoginView.setOnClickListener(this);
        mLoginViewGroup.setOnClickListener(this);
        // The overlay gets a click listener, but onClick has no case for its id, so taps on it are
        // consumed without sound and pass nothing to the list below.
        mLoginViewGroup.setSoundEffectsEnabled(false);
        // Only a downward scroll turns on the adapter's footer; display turns it off again after
        // each tab change or reload.
        mRecyclerView.setOnScrollListener(new ScrollListner());
        MXRDownloadManager.getInstance(this).registerDownloadListener(this);
        MXRDownloadManager.getInstance(this).registerBookDeleteListener(this);
        MXRCaiDanManager.getInstance().registerColorEggListener(this);

    }

    private class ScrollListner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when the content scrolls toward later rows; upward scrolls and the
            // zero-delta callback after a layout leave the footer as it is.
            if (dy > 0) {
                if (mAdapter != null) {
                    mAdapter.setShowFooterView(true);
                }
            }
        }
    }

    /**
     * 显示结果
     */
    private void showRsltView() {
        // The empty view shows its own text here; only showNoRsltView changes that text, for
        // example to the network error.
        if (mListItems.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoHistoryView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoHistoryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds mListItems for the selected tab, then refreshes the adapter and switches between
     * the list and the empty view.
     */
    private void display() {
        switch (mSelectTab) {
            case DOWNLOAD_FROM_OTHER:
                // Filters the current mListItems in place; tapping this tab twice in a row removes
                // nothing more, since matching rows are already gone.
                removeLocalBooks();
                break;
            case DOWNLOAD_ALL:
                if (mLoginViewGroup.getVisibility() == View.VISIBLE) {
                    mLoginViewGroup.setVisibility(View.GONE);
                }
                // Restores every row from mAllBooks, undoing any filtering the other tab did.
                mListItems.clear();
                mListItems.addAll(mAllBooks);
                break;
            default:
                break;
        }

        if (mAdapter != null) {
            // Footer is hidden before the refresh so a filtered, shorter list does not show it
            // until the user scrolls down again.
            mAdapter.setShowFooterView(false);
            mAdapter.notifyDataSetChanged();
        }
        showRsltView();
    }

    /**
     * For each local book, removes every row with the same GUID. For example, local books A and B
     * with rows A, C, B leave only C.
     */
    private void removeLocalBooks() {
        List<Book> localBooks = MXRDBManager.getInstance(PurchaseHistoryActivity.this).getAllBooks();
        if (localBooks != null && localBooks.size() > 0) {
            for (Book book : localBooks) {
                Iterator<PurchaseBook> it = mListItems.iterator();
                while (it.hasNext()) {
                    PurchaseBook purchaseBook = it.next();
                    // The comparison is run on the local book's GUID, so a row whose GUID is null
                    // is simply kept.
                    if (book.getGUID().equals(purchaseBook.getGUID())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * 显示无结果界面
     */
    private void showNoRsltView(int strResId) {
        // Hides the list as well, so a later showRsltView is needed to bring rows back.
        mTxtNoRslt.setText(strResId);
        mNoHistoryView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 显示带提示语的Dialog
     *
     * @param tip 提示语
     */
    public void showToastDialog(String tip) {
        // An empty or null tip leaves any dialog already on screen as it is.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // On the main thread dismissDialog runs at once, so the old dialog is gone before the new
        // one is stored.
        dismissDialog();
        mCurrentDialog = MethodUtil.getInstance().showToast(this, tip);
    }

    /**
     * Same as the one-argument form, but passes a delay after which the toast dialog closes, as
     * with the 5000 ms used for color eggs.
     */
    public void showToastDialog(String tip, long dismissDelayMillis) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        dismissDialog();
        mCurrentDialog = MethodUtil.getInstance().showToast(this, tip, dismissDelayMillis);
    }

    /**
     * dismiss对话框
     */
    public void dismissDialog() {
        // Posted to the UI thread because callers such as download callbacks may run elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = null;
            }
        });
    }

    /**
     * 刷新下载队列的状态
     */
    private void refreshBookState() {
        // Copies the local database state onto matching rows; rows with no local book keep the
        // state they already have.
        List<Book> locals = MXRDBManager.getInstance(PurchaseHistoryActivity.this).getAllBooks();
        if (locals == null || locals.size() == 0) {
            return;
        }
        for (Book book : locals) {
            // This state is set on the local Book copy and reaches a row only through the else
            // branch below, that is when the percent is under 100.
            if (book.isNeedUpdate()) {
                book.setLoadState(-2);
            }

            synchronized (mListLock) {
                List<PurchaseBook> purchaseBooks = mListItems;
                for (PurchaseBook purchaseBook : purchaseBooks) {
                    if (book.getGUID().equals(purchaseBook.getGUID())) {
                        purchaseBook.setBookType(book.getBookType());
                        // A local book at 100 percent or more always gives the row state 3, which
                        // is the only state the item click treats as openable. For example, 100
                        // percent with an update pending still gives 3, while 40 percent with an
                        // update pending gives -2.
                        if (book.getDownloadPercent() >= 100) {
                            purchaseBook.setLoadState(3);
                        } else {
                            purchaseBook.setLoadState(book.getLoadState());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                goLogin();
                break;

            case R.id.load_failed:
                // Hides the retry view before getData, which shows it again at once if there is
                // still no network.
                mLoadFailed.setVisibility(View.GONE);
                getData();
                break;

        }
    }

    /**
     * Completion needs no work here; the state change arrives through onUpdateQueueView.
     */
    @Override
    public void onDownloadSuccessful(LoadInfor infor) {

    }

    @Override
    public void onDeleteCompleted(String bookID) {
        // A null list or an empty id is ignored; only the first row with that GUID is marked, then
        // the loop stops.
        if (mListItems != null && !TextUtils.isEmpty(bookID)) {
            synchronized (mListLock) {
                List<PurchaseBook> purchaseBooks = mListItems;
                for (PurchaseBook purchaseBook : purchaseBooks) {
                    if (purchaseBook.getGUID().equals(bookID)) {
                        purchaseBook.setLoadState(-1);
                        // The adapter refresh is posted rather than called directly, since this
                        // callback may not run on the main thread.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateQueueView() {
        // Reloads every row's state from the database before the redraw is posted, so the redraw
        // shows the new queue state.
        refreshBookState();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
        }
    }

    @Override
    public void onDownLoading(LoadInfor infor) {
        if (infor == null) {
            return;
        }
        // Bytes downloaded so far come from the download helper's cache, not from the LoadInfor
        // itself.
        long cache = DownloadHelper.getInstance().getCachedProgressData(infor.getBookGUID());
        // Caps the cached count at the book size so the percent never goes above 100.
        if (cache > infor.getBookSize()) {
            cache = infor.getBookSize();
        }
        // For example, a size of 2000 with 500 cached gives 25.0; 2500 cached is capped to 2000
        // and gives 100.0; a size of 0 gives 0 instead of dividing by zero.
        float downloadPercent = infor.getBookSize() == 0 ? 0f : cache * 100.0F / infor.getBookSize();

        List<PurchaseBook> purchaseBooks = mListItems;
        for (PurchaseBook purchaseBook : purchaseBooks) {
            if (purchaseBook.getGUID().equals(infor.getBookGUID())) {
                purchaseBook.setDownloadPercent(downloadPercent);
                // Marks the row as downloading; refreshBookState may later replace this with the
                // database state.
                purchaseBook.setLoadState(2);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
                }
                // Stops at the first match, so only one row per GUID is updated.
                return;
            }
        }
    }

    @Override
    public void onGetColorEgg(int count, List<Book> eggs) {
        if (mIsActivityStop) {
            return;
        }
        // A null or empty egg list changes nothing.
        if (eggs != null && eggs.size() > 0) {
            //设置无条件跳转至书架
            MethodUtil.getInstance().enableGo2ShelfDirectly(this, true);

        }
    }

    @Override
    public void onOpenColorEgg(Book entity) {
        if (mIsActivityStop) {
            return;
        }
        if (entity != null) {
            if (mHandler != null) {
                // Posted to the handler so the dialog is dismissed and shown on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showToastDialog(getString(R.string.getted_egg_later), 5000);
                    }
                });
            }
        }
    }

    /**
     * Slides the login screen up from the bottom; the result comes back to onActivityResult with
     * LOGIN_REQUEST.
     */
    private void goLogin() {
        Intent loginIntent = new Intent(PurchaseHistoryActivity.this, LoginActivity.class);
        loginIntent.putExtra("type", 1);
        startActivityForResult(loginIntent, LOGIN_REQUEST);
        overridePendingTransition(R.anim.anim_login_up, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled logins and other request codes leave the overlay up and fetch nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_REQUEST) {
                if (mLoginViewGroup.getVisibility() == View.VISIBLE) {
                    mLoginViewGroup.setVisibility(View.GONE);
                }
                // Reloads the cached device id and the logged-in user id so that getBody sends
                // them with the new request.
                mDeviceId = DBUserManager.getInstance().getDeviceId(PurchaseHistoryActivity.this, String.valueOf(mUserId));
                mUserId = MXRDBManager.getInstance(this).getLoginUserID();
                getDownLoadLogs();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading view, then queues a POST whose encrypted body holds the device and user
     * ids; the response replaces both lists.
     */
    private void getDownLoadLogs() {
        mRlLoading.setVisibility(View.VISIBLE);
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.DOWNLOAD_LOGS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // If mVisible is false or the response is an error, only a toast is shown
                        // and both lists stay as they were.
                        if (!mVisible || ResponseHelper.isErrorResponse(response, PurchaseHistoryActivity.this)) {
                            MethodUtil.getInstance().showCustomToast(PurchaseHistoryActivity.this, getString(R.string.get_resource_error), 0);
                            return;
                        }
                        mRlLoading.setVisibility(View.GONE);

                        // The payload is in the encrypted "Body" field; the decrypted text is
                        // saved through PurchaseLogsManager before it is parsed.
                        String body = Cryption.decryption(response.optString("Body"));
                        PurchaseLogsManager.getInstance().saveFile(PurchaseHistoryActivity.this, body);


                        try {
                            List<PurchaseBook> resources = ARUtil.getInstance().parsePurchaseBook(body);

                            // The parsed records are also passed to PurchaseLogsManager, so its
                            // purchase list gets the same entries.
                            PurchaseLogsManager.getInstance().addToPurchaseList(resources);

                            // Both lists are replaced rather than appended to, so a repeated
                            // request does not duplicate rows.
                            mAllBooks.clear();
                            mAllBooks.addAll(resources);

                            mListItems.clear();
                            mListItems.addAll(resources);

                            // Must run after mListItems is filled, because it only updates rows
                            // that already exist.
                            refreshBookState();
                            // On the first load the adapter is built over mListItems; on later
                            // loads display rebuilds the rows for the current tab and refreshes
                            // it.
                            if (mAdapter == null) {
                                mAdapter = new PurchaseHistoryAdapter(PurchaseHistoryActivity.this, mListItems);
                                mRecyclerView.setAdapter(mAdapter);
                                showRsltView();

                                mAdapter.setOnItemClickListener(new PurchaseHistoryAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Guards against a stale position after the list shrank,
                                        // for example after the second tab removed rows.
                                        if (position < 0 || position >= mListItems.size()) {
                                            return;
                                        }
                                        PurchaseBook purchaseBook = mListItems.get(position);
                                        // Only rows in state 3 are opened; taps on any other row
                                        // do nothing.
                                        if (purchaseBook.getLoadState() == 3) {
                                            Book entity = ConversionUtils.purchaseBookToBook(purchaseBook);
                                            ARUtil.getInstance().openBook(entity, PurchaseHistoryActivity.this);
                                        }
                                    }
                                });
                            } else {
                                // Applies the selected tab's filter to the freshly loaded rows.
                                display();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            // Called when Volley sends the request, so it reads the current values of mDeviceId
            // and mUserId, not the ones at construction time.
            @Override
            public byte[] getBody() {
                // The map is handed to encryptionBody, and the bytes it returns become the POST
                // body.
                HashMap<String, Object> param = new HashMap<>();
                param.put("deviceID", mDeviceId);
                param.put("userID", mUserId);
                return encryptionBody(param);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Called from the unlock broadcast; sets the remaining unlock count on the first row whose
     * GUID matches.
     */
    public void notifyDataSetChanged(String guid, int surplusUnlockTimes) {
        if (TextUtils.isEmpty(guid)) {
            return;
        }

        List<PurchaseBook> purchaseBooks = mListItems;
        for (PurchaseBook purchaseBook : purchaseBooks) {
            if (guid.equals(purchaseBook.getGUID())) {
                purchaseBook.setSurplusUnlockTimes(surplusUnlockTimes);
                break;
            }
        }

        // The adapter is refreshed even when no row matched, which costs only a redraw.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void registerPurchaseBookReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UNLOCK_BOOK);
        mPurchaseBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String bookGUID = intent.getStringExtra("guid");
                // A broadcast without "surplusTimes" sets the count to 0.
                int surplusUnlockTimes = intent.getIntExtra("surplusTimes", 0);
                notifyDataSetChanged(bookGUID, surplusUnlockTimes);
            }
        };
        // Registered in onCreate and removed in onDestroy, so updates arrive only while the
        // activity exists.
        registerReceiver(mPurchaseBookReceiver, filter);
    }

    /**
     * Ends the screen with RESULT_OK, the same as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
