/*
 * Shows the logged-in user's private letters as a pull-to-refresh list that is loaded from the
 * server one page at a time. initData checks the network, the login and a device id cached for
 * each user. getNewLetterDataFromServer then sends the encrypted user and device ids, decrypts the
 * JSON body, drops letters the local database marks as deleted, saves the rest and merges them
 * into mLetterListItems, which the adapter reads directly. A tap opens a letter's detail screen.
 * On return the letter is marked read, and the loaded pages are searched again to refresh its
 * preview. mCurrentPosition carries the chosen row between the tap or long press, the menu, the
 * delete and the result handlers.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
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
 * 信件推送消息
 */
public class LetterActivity extends ToolbarActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private static final int MESSAGE_LETER = 0; // 信件

    /**
     * Request code for the detail screen; onActivityResult marks the letter read when that screen
     * returns RESULT_OK.
     */
    private static final int REQUEST_HASREAD = 0;

    /**
     * Values of mRequestDataType: MORE adds a page to the list, and REFRESH clears the list first
     * when the page has letters.
     */
    private static final int LOAD_MESSAGE_MORE = 0;
    private static final int LOAD_MESSAGE_REFRESH = 1;

    /**
     * Request code for the login screen; it differs from REQUEST_HASREAD, so onActivityResult can
     * tell the two results apart.
     */
    private static final int LOGIN_REQUEST = 1;
    /**
     * One-based number of the last page requested; it is stepped back when a page fails or comes
     * back empty, so the next footer pull asks for the same page again.
     */
    private int mLetterPage = 1;
    /**
     * Read from the database in initData and again after login; a value of 0 after login counts
     * like a missing device id, and nothing is loaded.
     */
    private int mUserId = 0;
    private String mDeviceId;
    // 服务器异常
    private ViewGroup mLoadFailed;
    private LinearLayout mNoMessageView;
    /**
     * Set before each call to getNewLetterDataFromServer and read in its callback, to decide
     * whether the page replaces or extends the list.
     */
    public int mRequestDataType = LOAD_MESSAGE_REFRESH;

    /**
     * 信件的listView
     **/
    private RecyclerView mListView;
    private PullToRefreshView mPullView;

    private ReceiveLetterAdapter mLetterAdapter;
    /**
     * Handed to the adapter, then changed in place and followed by notifyDataSetChanged; after
     * each load it is sorted newest first.
     */
    private List<Letter> mLetterListItems = new ArrayList<>();

    /**
     * 刚进来的界面
     */
    private LinearLayout mLoginViewGroup;
    private TextView mLoginTip;
    private Button mLoginView;

    private RelativeLayout mRlLoading;

    /**
     * Time of the last accepted item tap; taps within 800 ms of it are ignored.
     */
    private long mCurrentTime = 0;
    /**
     * Row picked by the last tap or long press, read later by the dialog, delete and result
     * handlers; -1 until a row is picked.
     */
    private int mCurrentPosition = -1;
    /**
     * Preview text taken from the last refetch, used when the reply returned by the detail screen
     * is not text.
     */
    private String mLatestContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_layout);
        initView();
        initData();
        // RESULT_OK is set at once, so the calling screen gets it however this screen is closed.
        setResult(RESULT_OK);
    }

    private void initView() {
        mPullView = (PullToRefreshView) findViewById(R.id.ptrv_msg_collection_refresh);
        // The no-more flag starts false, so the first footer pull can request page 2.
        mPullView.setmHasNoMoreMessage(false);
        mPullView.setScrollSensitive(25f);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mListView = (RecyclerView) findViewById(R.id.slv_msg_collection_list);
        mListView.setLayoutManager(mLayoutManager);
        mLoadFailed = (ViewGroup) findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        mNoMessageView = (LinearLayout) findViewById(R.id.ll_no_message);
        mLoginViewGroup = (LinearLayout) findViewById(R.id.ll_login);
        mLoginTip = (TextView) findViewById(R.id.tv_login_remind);
        mLoginTip.setText(getResources().getString(R.string.login_letter_text));
        mLoginView = (Button) findViewById(R.id.btn_login);

        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The adapter gets mLetterListItems itself, so later edits to that list reach it through
        // notifyDataSetChanged.
        mLetterAdapter = new ReceiveLetterAdapter(this, mLetterListItems);
        mLetterAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mLetterAdapter.setOnItemLongClickListener(new MyLongOnItemCLickListener());
        mListView.setAdapter(mLetterAdapter);

        mPullView.setOnHeaderRefreshListener(this);
        mPullView.setOnFooterRefreshListener(this);
        mLoginView.setOnClickListener(this);
    }

    public void initData() {
        // Runs on create and again on a tap on the failure view. The order is network, then login,
        // then device id, so one state view ends up shown.
        mUserId = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(LetterActivity.this,
                String.valueOf(mUserId));
        // 检查网络，
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            // Offline case: only the failure view stays visible, and a tap on it calls initData
            // again.
            mRlLoading.setVisibility(View.GONE);
            mNoMessageView.setVisibility(View.GONE);
            mPullView.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        // Hides every state view before the login check picks one.
        resetState();
        // 判断登录
        boolean isUserLogin = MethodUtil.getInstance().isUserLogin(this);
        if (!isUserLogin) {
            mLoginViewGroup.setVisibility(View.VISIBLE);
            return;
        }
        // A first load replaces whatever the list already holds.
        mRequestDataType = LOAD_MESSAGE_REFRESH;
        // The device id is cached per user in the database. When it is missing, it is fetched and
        // stored, and the list request is then posted to the UI thread because it touches views.
        // On failure the failure view is shown, and tapping it retries through initData.
        if (!TextUtils.isEmpty(mDeviceId)) {
            getNewLetterDataFromServer();
        } else {
            // 获取DeviceId
            ConnectServerFacade.getInstance().getDeviceID(
                    new BaseServer.IServerGetDeviceListener() {
                        @Override
                        public void onGetFailed(String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadFailed.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onGetCompleted(String result) {
                            mDeviceId = result;
                            DBUserManager.getInstance().setDeviceId(LetterActivity.this,
                                    String.valueOf(mUserId), mDeviceId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getNewLetterDataFromServer();
                                }
                            });
                        }
                    }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    /**
     * Hides every state view, including loading and login; callers then make the one they need
     * visible.
     */
    private void resetState() {
        mRlLoading.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    /**
     * Long-press menu: item 0 opens the letter and item 1 asks before deleting. Both act on
     * mCurrentPosition, which the long-press listener sets before calling this.
     */
    public void openDialog() {
        String[] menus = new String[]{getResources().getString(R.string.check_comments),
                getResources().getString(R.string.str_delete),};
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(true)
                .canceledOnTouchOutside(true).items(menus)
                .itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        if (which == 0) {
                            showLetterDetails();
                        } else if (which == 1) {
                            delConfirm();
                        }
                    }
                }).show();
    }

    /**
     * Opens the chosen row's detail screen with the same extras and request code as a normal tap,
     * so onActivityResult handles both paths the same way.
     */
    private void showLetterDetails() {
        Letter mReceiveLetter = mLetterListItems.get(mCurrentPosition);
        if (mReceiveLetter != null) {
            Intent intent = new Intent(this, LetterPushContentActivity.class);
            intent.putExtra("MessageListID", "" + mReceiveLetter.getmMessageListID());
            intent.putExtra("mTitleName", "" + mReceiveLetter.getmSenderName());
            startActivityForResult(intent, REQUEST_HASREAD);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick confirm or cancel; only confirm calls
     * deleteLetter.
     */
    public void delConfirm() {
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
                .content(
                        getResources().getString(R.string.delete_message_confirm))
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        deleteLetter();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * 配置刷新适配器
     */
    private void notifyNoticeAdapter() {
        // Shows the list and hides the empty and loading views. initView already creates the
        // adapter, so the notify branch is the usual path.
        mNoMessageView.setVisibility(View.GONE);
        mPullView.setVisibility(View.VISIBLE);
        if (mLetterAdapter == null) {
            mLetterAdapter = new ReceiveLetterAdapter(this, mLetterListItems);
            mListView.setAdapter(mLetterAdapter);
            mRlLoading.setVisibility(View.GONE);
        } else {
            mLetterAdapter.notifyDataSetChanged();
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled here; super is called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从信件详情页返回
                case REQUEST_HASREAD:
                    // mCurrentPosition was set by the tap or menu choice that opened the detail
                    // screen.
                    Letter mReceiveLetter = mLetterListItems.get(mCurrentPosition);
                    if (mReceiveLetter != null) {
                        // The arguments (-1, 1) mark the letter read in the local database; the
                        // long-press listener uses the same call.
                        DBMessageManager.getInstance(this).updateHasRead(
                                "" + mReceiveLetter.getmMessageListID(), mUserId,
                                MESSAGE_LETER, -1, 1);
                        // 此处为了保证adpter不用重新获取数据库，所有adpter用同意个数据源，此处改变adpter数据源内容，刷新adpter
                        mReceiveLetter.setmHasread(1);
                        mLetterAdapter.notifyDataSetChanged();
                    }
                    // Fetches the loaded pages again, from the first, to pick up the newest
                    // preview and sender name, and to apply any deletion made on the detail screen.
                    getLatestContent(intent, 1);
                    break;
                // 登录之后获取数据
                case LOGIN_REQUEST:
                    // Identity is read again because the user id may have changed with the login.
                    mUserId = MXRDBManager.getInstance(this).getLoginUserID();
                    mDeviceId = DBUserManager.getInstance().getDeviceId(LetterActivity.this,
                            String.valueOf(mUserId));
                    // If the device id or user id is missing, the login prompt comes back only
                    // while the user is still logged out; otherwise nothing is loaded.
                    if (null == mDeviceId || mUserId == 0) {
                        if (!MethodUtil.getInstance().isUserLogin(this)) {
                            resetState();
                            mLoginViewGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // getCoinType stays 0 when the login screen returns no intent or no such
                        // extra.
                        int getCoinType = 0;
                        if (null != intent) {
                            getCoinType = intent.getIntExtra("getCoinType", 0);
                        }
                        // Other screens are told about the login through the bus. This method
                        // then shows the loading view and requests the first page of the list.
                        MyOttoEvent event = new MyOttoEvent();
                        event.setUpdateOther("LOGIN_FROM_MESSAGE_CENTER");
                        event.setGetCoinType(getCoinType);
                        event.setSuccess(true);
                        MyOttoBus.getInstance().post(event);
                        hideOtherView();
                        showLoadingView();
                        mRequestDataType = LOAD_MESSAGE_REFRESH;
                        // Page 1 in REFRESH mode, so the response replaces the list.
                        mLetterPage = 1;
                        getNewLetterDataFromServer();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 根据信件数量切换列表与无消息提示
     */
    public void showMsg(int size) {
        // INVISIBLE keeps the views' layout space, unlike the GONE used by the other state
        // changes.
        if (size == 0) {
            mPullView.setVisibility(View.INVISIBLE);
            mNoMessageView.setVisibility(View.VISIBLE);
        } else {
            mPullView.setVisibility(View.VISIBLE);
            mNoMessageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the list, empty and login views but leaves the loading and failure views as they are;
     * in the login path showLoadingView follows.
     */
    private void hideOtherView() {
        mPullView.setVisibility(View.GONE);
        mNoMessageView.setVisibility(View.GONE);
        mLoginViewGroup.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mRlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 删除私信
     */
    public void deleteLetter() {
        // The letter and its id are captured now for the request body and for the response
        // handler, which removes that same letter.
        final Letter deletedLetter = mLetterListItems.get(mCurrentPosition);
        final int msgListId = deletedLetter.getmMessageListID();
        // POST to the delete endpoint; getBody below builds the body from the captured id.
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.PRIVATE_LETTER_DELETE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean isErrorResponse = ResponseHelper
                        .isErrorResponse(response);
                // On a server error the letter stays in the list and the database is not touched.
                if (isErrorResponse) {
                    Toast.makeText(LetterActivity.this, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The captured letter is marked in the database with arguments (1, -1),
                // the reverse of the (-1, 1) used when marking read. It is then dropped from the
                // shared list.
                Letter mReceiveLetter = deletedLetter;
                DBMessageManager.getInstance(LetterActivity.this)
                        .updateHasRead("" + mReceiveLetter.getmMessageListID(),
                                mUserId, MESSAGE_LETER, 1, -1);
                // 为了UI显示,修改listView数据源
                mLetterListItems.remove(mReceiveLetter);
                // Setting the adapter again redraws the list without the removed row.
                if (mLetterListItems.size() > 0) {
                    mListView.setAdapter(mLetterAdapter);
                } else {
                    // When the last letter is gone, the list is hidden and the empty view is
                    // shown, unless the empty view is already visible.
                    if (mNoMessageView.getVisibility() != View.VISIBLE) {
                        mPullView.setVisibility(View.GONE);
                        mNoMessageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                Toast.makeText(LetterActivity.this, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // The id goes under messageListID, and encryptionBody turns the map into the
                // request bytes.
                HashMap<String, Object> params = new HashMap<>();
                params.put("messageListID", msgListId);
                return encryptionBody(params);
            }
        };
        // Queued through VolleyManager; the list only changes in the response listener above.
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 发起私信的服务器请求
     */
    private void getNewLetterDataFromServer() {
        // The loading view shows for first loads and for both kinds of pull.
        mRlLoading.setVisibility(View.VISIBLE);
        // User and device ids are encrypted with Cryption before they go into the query string;
        // the page number goes in the path.
        String mEncryptionUserId = mUserId + "";
        mEncryptionUserId = Cryption.encryptionToStr(mEncryptionUserId, true);
        String mEncryptionDeviceId = mDeviceId + "";
        mEncryptionDeviceId = Cryption.encryptionToStr(mEncryptionDeviceId, true);
        // Example: for page 2 the URL is PRIVATE_LETTER_LIST followed by /2?user_id=, the
        // encrypted user id, &device_id= and the encrypted device id.
        String url = URLS.PRIVATE_LETTER_LIST + "/" + mLetterPage + "?" + "user_id=" +
                mEncryptionUserId + "&" + "device_id=" + mEncryptionDeviceId;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both pull indicators are stopped first, whichever pull started this request.
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                boolean isErrorResponse = ResponseHelper.isErrorResponse(response, LetterActivity.this);
                // On a server error the current letters stay if there are any; otherwise the empty
                // view shows. A failed footer load sets the no-more flag, which stops later footer
                // pulls, and the page number is stepped back.
                if (isErrorResponse) {
                    mRlLoading.setVisibility(View.GONE);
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
                    // Example: a footer pull moved mLetterPage from 2 to 3, page 3 failed, so
                    // mLetterPage goes back to 2.
                    if (mLetterPage > 1) {
                        mLetterPage = mLetterPage - 1;
                    }
                    return;
                }
                mRlLoading.setVisibility(View.GONE);
                // Body holds an encrypted JSON array of letter summaries.
                String str = response.optString("Body");
                try {
                    String mReceiveLetterContentStr = Cryption.decryption(str);
                    List<Letter> mLetterListData = new ArrayList<>();
                    JSONArray mLetterConetntArray = new JSONArray(mReceiveLetterContentStr);
                    for (int i = 0; i < mLetterConetntArray.length(); i++) {
                        JSONObject mBody = mLetterConetntArray.optJSONObject(i);
                        // The database status for this message id and latest time gives hasRead;
                        // -1 marks a letter the user deleted locally, which is skipped.
                        int hasRead = DBMessageManager.getInstance(LetterActivity.this).getHasReadOrDeleteStatus(
                                mUserId, "" + mBody.optInt("messageListID"), MESSAGE_LETER,
                                mBody.optString("lastestTime"));
                        // 请求服务器时,信件被删除的条数为-1,过滤掉
                        if (hasRead != -1) {
                            Letter letterContent = new Letter(mBody.optInt("messageListID"),
                                    mBody.optString("senderName"), mBody.optString("senderIcon"),
                                    mBody.optString("lastestTime"), mBody.optString("lastestContent"),
                                    hasRead, mBody.optInt("senderId"),
                                    mBody.optInt("receiverId"), mBody.optString("receiverName"),
                                    mBody.optString("receiverIcon"));
                            // Rows with a non-zero sender id are shown as read whatever the
                            // database says.
                            if (letterContent.getmSenderId() != 0) {
                                letterContent.setmHasread(1);
                            }
                            mLetterListData.add(letterContent);
                        }
                    }
                    // Only pages that contain letters are saved to the database.
                    if (mLetterListData.size() > 0) {
                        DBMessageManager.getInstance(LetterActivity.this).saveMessageLoad(mLetterListData,
                                MESSAGE_LETER, mUserId);
                    }
                    if (mLetterListData.size() > 0) {
                        // A refresh that returns letters replaces the list; an empty refresh keeps
                        // the old letters.
                        if (mRequestDataType == LOAD_MESSAGE_REFRESH) {
                            mLetterListItems.clear();
                        }
                        mLetterListItems.addAll(mLetterListData);
                    } else {
                        // An empty page steps the page number back, so the next footer pull asks
                        // for it again.
                        if (mLetterPage > 1) {
                            mLetterPage = mLetterPage - 1;
                        }
                    }
                    if (mLetterListItems.size() > 0) {
                        // Sorts the whole list, not only the new page, in descending order of the
                        // lastestTime string, so letters from all loaded pages interleave.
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
                    // Every successful parse clears the no-more flag, so footer pulls can go on.
                    mPullView.setmHasNoMoreMessage(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                }
            }
        }, new Response.ErrorListener() {
            // Network or HTTP failure: stops both indicators, then showLoadFailed keeps the list
            // or shows the failure view and steps the page back.
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                mPullView.onHeaderRefreshComplete();
                mPullView.onFooterRefreshComplete();
                showLoadFailed();
                mRlLoading.setVisibility(View.GONE);
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * A failed load keeps the letters already shown. With none, the failure view is shown, and
     * tapping it retries through initData. The page that failed is asked for again next time.
     */
    private void showLoadFailed() {
        if (mLetterListItems.size() > 0) {
            notifyNoticeAdapter();
        } else {
            resetState();
            mLoadFailed.setVisibility(View.VISIBLE);
        }
        mPullView.setmHasNoMoreMessage(false);
        if (mLetterPage > 1) {
            mLetterPage = mLetterPage - 1;
        }
    }

    /**
     * 刷新最新数据
     *
     * @param data
     */
    private void getLatestContent(final Intent data, final int page) {
        // Scans pages from page up to mLetterPage, one request after another, for the letter at
        // mCurrentPosition, then refreshes its preview and sender name.
        String mEncryptionUserId = mUserId + "";
        mEncryptionUserId = Cryption.encryptionToStr(mEncryptionUserId, true);
        String mEncryptionDeviceId = mDeviceId + "";
        mEncryptionDeviceId = Cryption.encryptionToStr(mEncryptionDeviceId, true);
        String url = URLS.PRIVATE_LETTER_LIST + "/" + page + "?" + "user_id=" +
                mEncryptionUserId + "&" + "device_id=" + mEncryptionDeviceId;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean isErrorResponse = ResponseHelper.isErrorResponse(response, LetterActivity.this);
                // A server error during this refetch clears the whole list and shows the empty
                // view.
                if (isErrorResponse) {
                    mLetterListItems.clear();
                    mLetterAdapter.notifyDataSetChanged();
                    mPullView.setVisibility(View.GONE);
                    mNoMessageView.setVisibility(View.VISIBLE);
                    return;
                }
                // Same encrypted Body format as the list request.
                String letterListString = Cryption.decryption(response.optString("Body"));
                try {
                    JSONArray dataArray = new JSONArray(letterListString);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject mBody = dataArray.optJSONObject(i);
                        // Finds the row at mCurrentPosition on this page by message id. Only the
                        // first match is handled; if that letter is not on this page, the next
                        // loaded page is fetched.
                        if (mBody.optInt("messageListID") == mLetterListItems.get(
                                mCurrentPosition).getmMessageListID()) {
                            // Kept for notifyAdapterAfterBack, which falls back to it when the
                            // returned reply is not text.
                            mLatestContent = mBody.optString("lastestContent");
                            Letter letter = mLetterListItems.get((mCurrentPosition));
                            letter.setmSenderName(mBody.optString("senderName"));
                            notifyAdapterAfterBack(data, letter);
                            // deleteAll comes from the detail screen and is -1 when absent. Any
                            // other value is stored as updateHasRead's first status argument and
                            // makes notifyAdapterAfterDelete remove the letter.
                            int deleteAll = -1;
                            if (data != null) {
                                deleteAll = data.getIntExtra("deleteAll", -1);
                            }
                            if (deleteAll != -1) {
                                DBMessageManager.getInstance(LetterActivity.this).updateHasRead(
                                        "" + letter.getmMessageListID(), mUserId,
                                        MESSAGE_LETER, deleteAll, 1);
                            }
                            // The return ends both the scan and any further page request.
                            notifyAdapterAfterDelete(data, deleteAll);
                            return;
                        }
                    }
                    // Example: with three pages loaded and the letter on page 3, requests go to
                    // pages 1, 2 and 3 in turn; if no page has it, the search stops after
                    // mLetterPage.
                    if (page < mLetterPage) {
                        getLatestContent(data, page + 1);
                    }
                } catch (JSONException e) {
                    // A parse failure ends the search and leaves the list as it is.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the list keeps its current contents.
                MXRDebug.print("error");
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 删除私信之后刷新列表
     */
    private void notifyAdapterAfterDelete(Intent data, int deleteAll) {
        // Nothing is removed unless the detail screen returned both a deleteAll value and the
        // message id.
        if (data == null || -1 == deleteAll) {
            return;
        }
        String messageId = data.getStringExtra("MessageListID");
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // Removes the first letter with that id through the iterator, so the list can be changed
        // during the loop.
        Iterator<Letter> iterator = mLetterListItems.iterator();
        while (iterator.hasNext()) {
            Letter mReceiveLetter = iterator.next();
            if (mReceiveLetter.getmMessageListID() == Integer.parseInt(messageId)) {
                iterator.remove();
                mLetterAdapter.notifyDataSetChanged();
                break;
            }
        }
        // When the last letter is removed, the empty view is shown; the list view's visibility is
        // not changed.
        if (mLetterListItems.size() == 0) {
            mNoMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新adapter
     *
     * @param data
     */
    private void notifyAdapterAfterBack(Intent data, Letter letter) {
        // Without a result intent the preview is left as it was and the adapter is not notified.
        if (data == null) {
            return;
        }
        // The last entry of the conversation returned by the detail screen gives the new preview.
        ArrayList<LetterContent> mLetterContentList = (ArrayList<LetterContent>) data
                .getSerializableExtra("mLetterContentList");
        if (mLetterContentList != null && mLetterContentList.size() != 0) {
            LetterContent mReceiveLetterContent = mLetterContentList.get(mLetterContentList
                    .size() - 1);
            // Only that entry's first reply item is checked: a text reply supplies its own
            // content, and any other type uses mLatestContent from the server.
            if ("text".equals(((BaseReplyContent) mReceiveLetterContent.getReplyContent().get(0))
                    .getmMessageType())) {
                letter.setmLastestContent(((TextReplyContent) mReceiveLetterContent.getReplyContent().get(0))
                        .getmMessageContent());
            } else {
                letter.setmLastestContent(mLatestContent);
            }
        }
        mLetterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A tap on the failure view hides it and runs initData again, which rechecks network,
        // login and device id.
        switch (v.getId()) {
            case R.id.btn_login:
                goLogin();
                break;
            case R.id.load_failed:
                mLoadFailed.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    private void goLogin() {
        Intent intent = new Intent(LetterActivity.this, LoginActivity.class);
        intent.putExtra("type", 1);
        // The result comes back under LOGIN_REQUEST, where the list loads if a device id and user
        // id are found.
        startActivityForResult(intent, LOGIN_REQUEST);
        // The second argument 0 means the leaving screen gets no animation.
        overridePendingTransition(R.anim.anim_login_up, 0);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Stops the header indicator, so only one pull is active.
        mPullView.onHeaderRefreshComplete();
        // While the no-more flag is set, a pull ends at once and sends no request.
        if (mPullView.getmHasNoMoreMessage()) {
            mPullView.onFooterRefreshComplete();
            return;
        }
        // A null from checkNetwork counts as offline: the pull just ends.
        if (ConnectServerFacade.getInstance().checkNetwork(this) != null) {
            mNoMessageView.setVisibility(View.GONE);
            // new Handler() binds to this thread's looper, so the page is bumped and the request
            // sent after this callback returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mRequestDataType = LOAD_MESSAGE_MORE;
                    // Example: with pages 1 and 2 loaded, this asks for page 3.
                    mLetterPage = mLetterPage + 1;
                    getNewLetterDataFromServer();
                }
            });
        } else {
            mPullView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Stops the footer indicator, so only one pull is active.
        mPullView.onFooterRefreshComplete();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Starts again at page 1 in REFRESH mode. The no-more flag set here blocks footer
                // pulls until the response arrives, and every response or failure path clears it.
                mRequestDataType = LOAD_MESSAGE_REFRESH;
                mLetterPage = 1;
                mPullView.setmHasNoMoreMessage(true);
                // Shows the list or the empty view from the letters already loaded while the
                // request runs.
                showMsg(mLetterListItems.size());
                getNewLetterDataFromServer();
            }
        });

    }

    /**
     * Long press marks the row read in the database and in memory, records it in mCurrentPosition,
     * then opens the action menu.
     */
    class MyLongOnItemCLickListener implements ReceiveLetterAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(int item) {
            mCurrentPosition = item;
            Letter mReceiveLetter = mLetterListItems.get(item);
            if (mReceiveLetter != null) {
                DBMessageManager.getInstance(LetterActivity.this).updateHasRead(
                        "" + mReceiveLetter.getmMessageListID(), mUserId,
                        MESSAGE_LETER, -1, 1);
                mReceiveLetter.setmHasread(1);
                mLetterAdapter.notifyDataSetChanged();
                openDialog();
            }
        }
    }

    /**
     * A tap records the row and opens its detail screen, ignoring taps that come within 800 ms of
     * the last accepted one.
     */
    class MyOnItemClickListener implements ReceiveLetterAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int item) {
            // Example: a tap 500 ms after the last accepted one returns here and does not reset
            // the timer.
            long currentTime = System.currentTimeMillis() - mCurrentTime;
            if (currentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            mCurrentPosition = item;
            Letter mReceiveLetter = mLetterListItems.get(item);
            if (mReceiveLetter != null) {
                Intent intent = new Intent(LetterActivity.this, LetterPushContentActivity.class);
                intent.putExtra("MessageListID", "" + mReceiveLetter.getmMessageListID());
                intent.putExtra("mTitleName", "" + mReceiveLetter.getmSenderName());
                startActivityForResult(intent, REQUEST_HASREAD);
            }
        }
    }
}
