/*
 * A dialog fragment base for unlocking a book in one of three ways: buying it with coins (pay type
 * 1) or with the balance read from `userMXZ` (pay type 2), opening an activation screen, or
 * earning coins through sign-in, share and feedback tasks. onAttach keeps the host activity and
 * registers a refresh receiver, and onCreate loads the user and device IDs, creates the message
 * handler and registers this dialog with BookUnlockManager. Network callbacks write `mRemainMoney`
 * and then post a message to MXRHandler, which re-renders the purchase texts on the thread that
 * created it. Purchase and activation results, and the close button, each post a BusBookUnlocked
 * event and then dismiss. The event carries 0 after success, 1 after failure or close, and 2 when
 * an activation screen is opened.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.activity.ScanMiddleActivity;
import com.syviria.dreambook.activity.ShareNoEnoughActivity;
import com.syviria.dreambook.activity.SuggestionActivity;
import com.syviria.dreambook.activity.UniformDeblockingActivity;
import com.syviria.dreambook.activity.UniformDeblockingMiddleActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PurchaseBookUtils;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.CoinServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 支付的基类dialog
 */
public class PayBaseDialog extends MxrDialogFragment implements View.OnClickListener,
        PurchaseBookUtils.BookPurchase, BookUnlockManager.IExchange, BookUnlockManager.IActivate {

    /**
     * Host activity, cast in onAttach, so the host must be a FragmentActivity. Used for resources,
     * intents and the DB managers.
     */
    protected FragmentActivity mContext;

    /**
     * Message codes handled by onMXRHandler: 3 re-renders the purchase texts from `mRemainMoney`,
     * and 2 shows a network toast.
     */
    private static final int HANDLE_GET_COIN_SUCCESS = 3;
    private static final int HANDLE_SERVER_FAILED = 2;

    /**
     * Request codes checked in onActivityResult: PERSONAL_INFO rereads the login IDs, and RECHARGE
     * (1) refetches the balance.
     */
    private static final int PERSONAL_INFO = 100;
    /**
     * 充值
     **/
    private static final int RECHARGE = 1;
    /**
     * init binds only this button and `mLlClose`; subclasses are expected to bind the other views.
     * `mTvPurchaseContent` and `mTvRemainMoney` are used without null checks, so they must be
     * bound before any balance message is handled.
     */
    protected Button mBtnClose;
    protected TextView mTvPurchaseContent;
    protected TextView mTvRemainMoney;
    protected ProgressBar mPbLoading;
    protected ImageView mIvShareFriend;
    protected TextView mNoEnoughText;
    protected View mNoEnoughLayout;

    /**
     * Login user ID as a string and its cached device ID. The device ID may be empty, in which
     * case getMyMoney fetches and stores it first.
     */
    private String mUserID;
    private String mDeviceID;
    /**
     * Created in initData and set to null in onDestroyView. Every callback checks it for null, so
     * replies that arrive after the view is gone post nothing.
     */
    private MXRHandler mHandler;
    /**
     * Kept as a float but always compared after an int cast, so 29.9 against a price of 30
     * truncates to 29 and counts as not enough.
     */
    protected float mRemainMoney;
    // 购买价格
    protected int mPayPrice;
    /**
     * The book being unlocked. Its GUID goes to the purchase and scan screens, and the object
     * itself goes into every BusBookUnlocked event.
     */
    protected BookInfo mBookInfo;
    protected RelativeLayout mRlActivate;
    /**
     * Chooses between opening the scan or deblocking screen directly (true) and opening the
     * matching middle screen (false).
     */
    protected boolean mIsExternalUnlock;
    /**
     * Activation type 1 opens a scan screen, and 0 or 2 opens a deblocking screen. Any other value
     * opens nothing but still posts event 2 and dismisses.
     */
    protected int mActivationType;
    /**
     * When 1, the purchase button buys without checking the balance.
     */
    protected int mActivityType;
    /**
     * Pay type 1 reads coins through getMxb, and 2 reads `userMXZ` through getMxz. With any other
     * value, getMyMoney fetches nothing.
     */
    protected int mPayType;
    protected int mOldPayType;
    protected int mOldPayPrice;
    protected boolean mIsPayActivationCode;
    protected boolean mIsPayMoney;
    /**
     * Time of the last accepted click, used by onClick for its 800 ms debounce.
     */
    private long mCurrentTime;


    /**
     * 签到
     */
    private static final int SIGN = 1;
    /**
     * 好友分享
     */
    private static final int SHARE_FRIENDS = 4;
    /**
     * 朋友圈分享
     */
    private static final int SHARE_CIRCLE = 5;

    /**
     * Reward amounts taken from the task list by setCoinDetail. The sign-in amount is sent in the
     * sign request body and shown in the gold animation.
     */
    private int mNumBySign = 0;
    private int mNumByShareFriends = 0;
    private int mNumByShareCircle = 0;
    private int mNumByFeedBack = 0;
    /**
     * 刷新任务的广播
     */
    private RefreshBroadcast refreshBroadcast;
    protected LinearLayout mLlClose;
    protected LinearLayout mLlSign;
    protected TextView mTvSignin;
    protected TextView mTvSigninCount;
    protected ImageView mIvSignin;

    protected LinearLayout mLlFriendsShare;
    protected LinearLayout mLlFeedback;
    protected TextView mTvShareFriend;
    protected TextView mTvShareFriendCount;

    protected TextView mTvFeedBack;
    protected TextView mTvFeedbackCount;
    /**
     * Amount shown by the gold dialog; only the SIGN type sets it.
     */
    private int mCurrentNum = 0;
    private final int MAKE_MONEY = 8;

    /**
     * Binds the close button with this class as its click listener. In landscape it adds bottom
     * padding through `post`, so the padding is applied once the view is attached.
     */
    protected void init(View view) {
        mBtnClose = view.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        mLlClose = view.findViewById(R.id.ll_close);

        if (isLandscape()) {
            mLlClose.post(new Runnable() {
                @Override
                public void run() {
                    mLlClose.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.login_register_10));
                }
            });
        }
    }

    /**
     * Runs on the looper of the thread that created MXRHandler in onCreate, so views can be
     * touched here even though the messages come from network callbacks.
     */
    private void onMXRHandler(Message paramMessage) {
        switch (paramMessage.what) {

            case HANDLE_GET_COIN_SUCCESS:
                // Truncated balance against price. For example, 12.5 coins against 20 gives 12 <
                // 20: pay type 1 shows "confirm" with the balance in orange and reveals the
                // not-enough layout, while pay type 2 shows "recharge" in red and leaves the
                // balance text unchanged.
                if ((int) mRemainMoney < mPayPrice) {
                    if (mPayType == 1) {
                        mTvPurchaseContent.setText(R.string.confirm);
                        mTvRemainMoney.setText(getString(R.string.remain_coin, ((int) mRemainMoney)));
                        mTvRemainMoney.setTextColor(Color.parseColor("#f98c00"));
                        if (mNoEnoughLayout != null) {
                            mNoEnoughLayout.setVisibility(View.VISIBLE);
                            mNoEnoughText.setVisibility(View.GONE);
                        }
                    } else if (mPayType == 2) {
                        mTvPurchaseContent.setText(R.string.recharge_immediately);
                        mTvRemainMoney.setTextColor(mContext.getResources().getColor(R.color.red_1));
                    }
                } else {
                    mTvPurchaseContent.setText(R.string.buy_this_book);
                    mTvRemainMoney.setTextColor(mContext.getResources().getColor(R.color.text_assistant_color));
                    if (mPayType == 1) {
                        mTvRemainMoney.setText(getString(R.string.remain_coin, ((int) mRemainMoney)));
                    } else if (mPayType == 2) {
                        mTvRemainMoney.setText(getString(R.string.remain_mxz, ((int) mRemainMoney)));
                    }

                    if (mNoEnoughLayout != null) {
                        mNoEnoughLayout.setVisibility(View.GONE);
                        mNoEnoughText.setVisibility(View.GONE);
                    }
                }
                break;

            case HANDLE_SERVER_FAILED:
                // Fragment.getString needs an attached fragment, so the toast is skipped once the
                // dialog is detached.
                if (isAdded()) {
                    Toast.makeText(mContext, getString(R.string.network_ill), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The last popup shown by showToastDialog; it is closed before a new one opens.
     */
    private Dialog mToastDialog = null;

    @Override
    public void onAttach(Context context) {
        // The receiver is registered here and removed in onDestroyView.
        this.mContext = (FragmentActivity) context;
        registerReceiver();
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Clearing queued messages and dropping the handler stops late balance replies from
        // touching views that no longer exist.
        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the IDs and the handler are ready when a subclass first
        // fetches the balance.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the content is added, which is why this
        // happens before the super call inflates the view. Taps outside the dialog do not cancel
        // it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        // The numeric login ID is stored as text; the same conversion is repeated in
        // onActivityResult.
        mUserID = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
        // 获取mDeviceID
        mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, mUserID);

        mHandler = new MXRHandler(this);
        // Registers with the singleton so its exchange and activation callbacks reach this dialog;
        // dismiss removes both registrations.
        BookUnlockManager.getInstance().setIExchange(this);
        BookUnlockManager.getInstance().setIActivate(this);
    }

    @Override
    public void onClick(View v) {
        // A tap within 800 ms of the last accepted one is ignored. For example, taps at 0, 500 and
        // 900 ms act only at 0 and 900, because ignored taps do not reset the timestamp.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.rl_free_get:
                dismiss();
                break;
            case R.id.btn_close:
                // Closing counts as a failed unlock (event 1) for subscribers.
                OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
                dismiss();
                break;
            case R.id.rl_purchase:
                // When the balance is too low, pay type 1 only closes the dialog and pay type 2
                // does nothing here. purchaseStart locks the UI until a purchase callback arrives.
                if (mActivityType == 1) {
                    purchaseStart();
                    PurchaseBookUtils.purchaseBook(mBookInfo.getGUID(), this, false);
                } else {
                    if ((int) mRemainMoney < mPayPrice) {
                        if (mPayType == 1) {
                            dismiss();
                        }
                    } else {
                        purchaseStart();
                        PurchaseBookUtils.purchaseBook(mBookInfo.getGUID(), this, false);
                    }
                }
                break;
            case R.id.rl_activate:
                // Whichever screen opens, or if none does, event 2 is posted and the dialog
                // closes.
                if (mActivationType == 1) {
                    if (mIsExternalUnlock) {
                        // 外部解锁
                        Intent intent = new Intent(mContext, ScanActivity.class);
                        intent.putExtra("BookGUID", mBookInfo.getGUID());
                        intent.putExtra("fromwhere", "fromDeblocking");
                        startActivity(intent);
                    } else {
                        // 内部解锁
                        Intent intent = new Intent(mContext, ScanMiddleActivity.class);
                        intent.putExtra("BookGUID", mBookInfo.getGUID());
                        startActivity(intent);
                    }
                } else if (mActivationType == 2 || mActivationType == 0) {
                    if (mIsExternalUnlock) {
                        // 书本独立激活
                        UniformDeblockingActivity.startActivity(mContext, mBookInfo);
                    } else {
                        // 中间激活页
                        Intent intent = new Intent(mContext, UniformDeblockingMiddleActivity.class);
                        intent.putExtra("bookInfo", mBookInfo);
                        startActivity(intent);
                    }

                }
                OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 2));
                dismiss();
                break;
            case R.id.ll_sign:
                // 签到
                DataStatistics.getInstance(mContext).pressCheckIn();
                getCoinBySign();
                break;
            case R.id.ll_friends_share:
                // The share screen is opened only when the host is a BaseARActivity.
                if (mContext instanceof BaseARActivity) {
                    Intent intent = new Intent(mContext, ShareNoEnoughActivity.class);
                    intent.putExtra("shareType", 0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(mContext, SuggestionActivity.class));
                break;
            default:
                break;
        }
    }

    protected void getMyMoney() {
        // With a cached device ID the balance is fetched at once. Otherwise a device ID is
        // requested first, and the balance is fetched inside that callback.
        if (!TextUtils.isEmpty(mDeviceID)) {
            if (mPayType == 1) {
                getMxb();
            } else if (mPayType == 2) {
                getMxz();
            }
        } else {
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String msg) {
                    mDeviceID = msg;
                    if (mPayType == 1) {
                        getMxb();
                    } else if (mPayType == 2) {
                        getMxz();
                    }
                    // Saved per user, so the next initData finds it and skips this request.
                    DBUserManager.getInstance().setDeviceId(mContext, mUserID, mDeviceID);
                }

                @Override
                public void onGetFailed(String msg) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(HANDLE_SERVER_FAILED);

                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    /**
     * Asks CoinServer for the coin total. The callback only stores the value and signals the
     * handler, leaving the UI update to onMXRHandler.
     */
    private void getMxb() {
        ConnectServerFacade.getInstance().getMyCoin(new CoinServer.IServerGetTotalCoinListener() {
            @Override
            public void onGetTotalCoinCompleted(float msg) {
                mRemainMoney = msg;
                if (mHandler != null)
                    mHandler.sendEmptyMessage(HANDLE_GET_COIN_SUCCESS);
            }

            @Override
            public void onGetAllCoinFailed(String msg) {
                if (mHandler != null)
                    mHandler.sendEmptyMessage(HANDLE_SERVER_FAILED);

            }
        }, mUserID, mDeviceID);
    }

    private void getMxz() {
        // The encrypted user ID is Base64-encoded and stripped of CR and LF, since Base64 output
        // can contain line breaks that would break the URL.
        String ssUserId = Base64.encode(Cryption.encryption(mUserID, true)).replace("\r", "").replace("\n", "");
        String url = URLS.GET_USER_INFO + ssUserId;

        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HANDLE_SERVER_FAILED);
                    }
                    return;
                }

                // The reply's `Body` field is decrypted before it is parsed. A parse failure is
                // reported the same way as a network error.
                String ssResult = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject json = new JSONObject(ssResult);
                    mRemainMoney = json.optInt("userMXZ");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HANDLE_GET_COIN_SUCCESS);
                    }
                } catch (JSONException e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HANDLE_SERVER_FAILED);
                    }
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(HANDLE_SERVER_FAILED);
                }
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Always queues a re-render message, then sets the unlock wording directly. When pay type 1
     * cannot afford the book and the not-enough layout exists, it also loads the earning tasks.
     */
    public void judgePurchaseButtonContent() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HANDLE_GET_COIN_SUCCESS);
        }

        if ((int) mRemainMoney < mPayPrice) {
            if (mPayType == 1) {
                mTvPurchaseContent.setText(R.string.exchange_and_unlock);
                mTvRemainMoney.setTextColor(mContext.getResources().getColor(R.color.red_1));
                if (mNoEnoughLayout != null) {
                    mNoEnoughLayout.setVisibility(View.VISIBLE);
                    mNoEnoughText.setVisibility(View.GONE);
                    refreshUserCoinAndGetCoinDetail();
                }
            } else if (mPayType == 2) {
                mTvPurchaseContent.setText(R.string.recharge_and_unlock);
                mTvRemainMoney.setTextColor(mContext.getResources().getColor(R.color.red_1));
            }
        } else {
            if (mNoEnoughLayout != null) {
                mNoEnoughLayout.setVisibility(View.GONE);
                mNoEnoughText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the progress UI and records the book as activated in the local DB before posting event
     * 0 and closing.
     */
    @Override
    public void onPurchaseSuccess() {
        purchaseEnd();
        ToastUtil.showPurchaseSuccessToast(UiUtils.getContext().getString(R.string.purchase_success)).show();

        DBActivationManager.getInstance().activateBook(mContext, ConversionUtils.getBook(mBookInfo));
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 0));
        dismiss();
    }

    @Override
    public void onPurchaseFailed() {
        purchaseEnd();
        Toast.makeText(mContext, UiUtils.getContext().getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
        dismiss();
    }

    /**
     * Called through BookUnlockManager after an exchange, so the balance shown here is refetched.
     */
    @Override
    public void exchangeSuccess() {
        getMyMoney();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used. PERSONAL_INFO rereads the IDs so later requests use the
        // current login.
        if (resultCode == FragmentActivity.RESULT_OK) {
            switch (requestCode) {
                case RECHARGE:
                    getMyMoney();
                    break;
                case PERSONAL_INFO:
                    mUserID = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
                    mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, mUserID);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it holds no implicit reference to the dialog. It reaches the dialog only through
     * a SoftReference, and messages are dropped once that reference is cleared.
     */
    private static class MXRHandler extends Handler {

        private SoftReference<PayBaseDialog> contextSoftRef = null;

        public MXRHandler(PayBaseDialog dialog) {
            this.contextSoftRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            if (contextSoftRef.get() != null)
                contextSoftRef.get().onMXRHandler(paramMessage);
        }

    }

    /**
     * Shows progress, disables activation and hides the close row so the purchase can't be cut
     * short; purchaseEnd undoes each step. `mLlClose` must already be bound by init.
     */
    private void purchaseStart() {
        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.VISIBLE);
        }
        if (mRlActivate != null) {
            mRlActivate.setEnabled(false);
        }
        mLlClose.setVisibility(View.INVISIBLE);
    }

    private void purchaseEnd() {
        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.GONE);
        }
        if (mRlActivate != null) {
            mRlActivate.setEnabled(true);
        }
        mLlClose.setVisibility(View.VISIBLE);
    }

    /**
     * 判断当前的手机是否是横屏
     */
    public boolean isLandscape() {
        // True only for ORIENTATION_LANDSCAPE; portrait and undefined orientations both return
        // false.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters from BookUnlockManager first, so callbacks stop reaching a closed dialog. It
     * uses dismissAllowingStateLoss because results may arrive after the host has saved its state.
     */
    @Override
    public void dismiss() {
        BookUnlockManager.getInstance().removeIExchange(this);
        BookUnlockManager.getInstance().removeIActivate(this);
        // Every close path in this class, including purchase and activation results, ends here.
        super.dismissAllowingStateLoss();
    }

    /**
     * Same success event (0) as a purchase, but the local DB is not written here.
     */
    @Override
    public void activateSuccess() {
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 0));
        dismiss();
    }

    @Override
    public void activateFailed() {
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
        dismiss();
    }

    /**
     * 获取赚取金币的任务信息
     */
    private void getTaskData() {
        // The current time is appended to each request's URL, so no two request URLs are the same.
        String url = URLS.GET_COIN_WAY + String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID()) +
                "&deviceId=" + mDeviceID + "&currentTime=" + System.currentTimeMillis();
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An error reply hides the earning panel; any other reply shows it before the body
                // is parsed.
                if (ResponseHelper.isErrorResponse(response)) {
                    mNoEnoughLayout.setVisibility(View.GONE);
                    return;
                }
                mNoEnoughLayout.setVisibility(View.VISIBLE);
                String result = Cryption.decryption((response.optString("Body")));
                try {
                    JSONObject object = new JSONObject(result);
                    // Each CoinWay entry goes to setCoinDetail. A JSON error stops the loop, but
                    // entries already applied stay on screen.
                    JSONArray array = object.getJSONArray("CoinWay");
                    for (int i = 0; i < array.length(); i++) {
                        //连续签到
                        int contDay = array.getJSONObject(i).optInt("contDay");
                        //基本金币
                        int baseCoin = array.getJSONObject(i).optInt("baseCoin");
                        //用户上限
                        int userLimt = array.getJSONObject(i).optInt("userLimt");
                        int limtTimes = array.getJSONObject(i).optInt("limtTimes");
                        //挣钱标识
                        int wayNo = array.getJSONObject(i).optInt("wayNo");
                        String wayDesc = array.getJSONObject(i).optString("wayDesc");
                        String url = array.getJSONObject(i).optString("url");
                        setCoinDetail(contDay, baseCoin, userLimt, limtTimes, wayNo, wayDesc, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Way number 10 fills the sign-in row, 9 the friend-share row and 8 the feedback row; any
     * other number is ignored. Exceptions, such as from a view a subclass did not bind, are caught
     * and dropped, leaving that row partly filled.
     */
    public void setCoinDetail(int contDay, int baseCoin, int userLimit, int limtTimes, int wayNo, String wayDesc, String url) {
        try {
            if (10 == wayNo) {
                mTvSignin.setText(wayDesc);
                mNumBySign = baseCoin;
                mTvSigninCount.setVisibility(View.VISIBLE);
                mTvSigninCount.setText(getString(R.string.earn_money, mNumBySign));
                //已签到
                if (limtTimes - userLimit == 0) {
                    mIvSignin.setImageResource(R.drawable.completed);
                    mLlSign.setClickable(false);
                }

            } else if (9 == wayNo) {
                mTvShareFriend.setText(wayDesc);
                mNumByShareFriends = baseCoin;
                mTvShareFriendCount.setVisibility(View.VISIBLE);
                mTvShareFriendCount.setText(getString(R.string.earn_money, mNumByShareFriends));
                // Matches the sign-in check: when limtTimes equals userLimit (for example 1 and
                // 1), the task is marked completed and its row stops taking clicks.
                if (limtTimes - userLimit == 0) {
                    mIvShareFriend.setImageResource(R.drawable.completed);
                    mLlFriendsShare.setClickable(false);
                }
            } else if (8 == wayNo) {
                mTvFeedBack.setText(wayDesc);
                mNumByFeedBack = baseCoin;
                mTvFeedbackCount.setVisibility(View.VISIBLE);
                mTvFeedbackCount.setText(getString(R.string.earn_money, mNumByFeedBack));
            }
        } catch (Exception e) {
        }

    }

    /**
     * 展示一个dialog
     */
    private void showToastDialog(String msg) {
        // Empty messages show nothing. The previous popup is closed first, so at most one is open.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        dismissDialog();
        mToastDialog = MethodUtil.getInstance().showToast(mContext, msg);
    }

    private void dismissDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    /**
     * 显示获取米币的金币相关dialog
     */
    private void showDialogWithGoldAnimation(int type) {
        // Only getCoinBySign calls this, passing SIGN, so the amount shown is the sign-in reward
        // from the task list.
        if (SIGN == type) {
            mCurrentNum = mNumBySign;
        }

        // 显示砸金币的dialog
        GatherGoldDialog goldDialog = new GatherGoldDialog(mContext,
                getString(R.string.acquire_coins, mCurrentNum));
        goldDialog.show();
    }

    /**
     * 获取签到任务
     */
    private void getCoinBySign() {
        // 判断网络是否可用
        android.net.NetworkInfo result = ConnectServerFacade.getInstance().checkNetwork(mContext);
        // A null NetworkInfo from the check means no network; the user sees a popup and no request
        // is sent.
        if (result == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        // The decrypted body is a quoted JSON string. `"True"` plays the gold animation and
        // refreshes, `"False"` refreshes only, other non-empty text shows a network popup, and an
        // empty body does nothing.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SIGN, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                String result = response.optString("Body");
                result = Cryption.decryption(result);
                if (!TextUtils.isEmpty(result)) {
                    if ("\"True\"".equals(result)) {
                        showDialogWithGoldAnimation(SIGN);
                        refreshUserCoinAndGetCoinDetail();
                    } else if ("\"False\"".equals(result)) {
                        refreshUserCoinAndGetCoinDetail();
                    } else {
                        showToastDialog(getResources().getString(R.string.network_bad));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            // Built when Volley sends the request, so it uses the IDs and reward amount current at
            // that moment. The reward comes from the last task-list load.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("userId", mUserID);
                map.put("deviceId", mDeviceID);
                map.put("wayNo", 10);
                map.put("coinNum", mNumBySign);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }


    /**
     * Does nothing without a network or without a cached device ID; unlike getMyMoney, it never
     * requests a device ID. It always fetches the coin balance, whatever the pay type.
     */
    public void refreshUserCoinAndGetCoinDetail() {
        if (!MethodUtil.getInstance().checkNetwork(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(mDeviceID)) {
            getTaskData();
            getMxb();
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        refreshBroadcast = new RefreshBroadcast();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action, from any sender, triggers
        // refreshUserCoinAndGetCoinDetail through RefreshBroadcast.
        filter.addAction(".refresh_task");
        getActivity().registerReceiver(refreshBroadcast, filter);
    }

    public void unregisterReceiver() {
        // Errors from unregistering, such as a receiver that was never registered, are caught and
        // printed so teardown carries on.
        try {
            if (refreshBroadcast != null) {
                getActivity().unregisterReceiver(refreshBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it can call this dialog's refresh method. The action is checked
     * again before refreshing.
     */
    private class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".refresh_task")) {
                refreshUserCoinAndGetCoinDetail();
            }
        }
    }


}
