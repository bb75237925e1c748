/*
 * Shows a dialog that unlocks a book by paying with either mxb coins (unlock type 1) or mxz
 * (unlock type 4). If no user is stored, it shows a login prompt. If a user is stored, it shows a
 * loading state, reports any locally accumulated mxb, gets a device id if needed, then fetches the
 * balance. Balance and purchase outcomes are posted as message codes to MXRHandler, which routes
 * them on the main thread to the result, error, purchase-complete or dismiss handling. The balance
 * sets mProgressType, and mProgressType decides what the confirm buttons do. Results reach the
 * host through IPurchaseListener, and mIsCallDismiss lets onDetach tell a dismissal made here from
 * any other close.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.RechargeManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.model.PurchaseHistory;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.CoinServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.TextViewComposing;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 解锁书后由userId, deviceId, bookGuid, unlock_type共同决定操作.
 * <p>
 * 用户已登录时, 去扣款, 有两种结果, 成功解锁或去充值;<br>
 * 用户未登录时, 显示登录
 */

public class BookUnlockDialog extends DialogFragment implements View.OnClickListener, RechargeManager.RechargeListener
{

    /**
     * Resolved through UiUtils when the instance is constructed, so it does not depend on the
     * fragment having an attached Context.
     */
    private final String UNLOGIN_TEXT = UiUtils.getResources().getString(R.string.unlogin_text);
    /**
     * Keys for the arguments Bundle; newInstance writes them and onCreate reads them back.
     */
    private static final String BOOK_GUID = "bookGuid";
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "deviceId";
    private static final String UNLOCK_TYPE = "unlock_type";
    private static final String PRICE = "price";
    private static final String SHOW_FROM = "showFrom";// 点击的位置
    // 整个页面的变化
    public static final int TYPE_GO_UNLOCK = 2001;
    /**
     * Together with TYPE_GO_UNLOCK these are the values of mProgressType: GO_UNLOCK when the
     * balance is at least the price, GO_MAKE_MONEY when it is lower, PURCHASE_COMPLETED once the
     * server has recorded the purchase.
     */
    public static final int TYPE_GO_MAKE_MONEY = 2002;
    public static final int TYPE_PURCHASE_COMPLETED = 2003;

    /**
     * Request codes for startActivityForResult; onActivityResult reruns initButtonStatus when
     * either comes back with RESULT_OK.
     */
    private final int LOGIN = 1;
    private final int RECHARGE = 2;

    // 购买完成后的操作类型
    public static final int OP_TYPE_DOWNLOAD_GO_BOOKSHELF = 0x00000bb9;// 去书架
    /**
     * The close and confirm buttons after a purchase, and the timer for SHOW_FROM_BOOK_STORE, pass
     * OP_TYPE_DOWNLOAD_I_KNOW to onPurchaseCompleted; the timer for SHOW_FROM_AR passes
     * OP_TYPE_CANCEL.
     */
    public static final int OP_TYPE_DOWNLOAD_I_KNOW = 0x00000bba;// 我知道了
    public static final int OP_TYPE_CANCEL = 0x00000bbb;

    /**
     * Message what codes posted by the request callbacks and dispatched by onMXRHandler.
     */
    private static final int HANDLER_GET_COIN_COMPLETED = 0x000003e9;
    private static final int HANDLER_DISMISS_DIALOG = 0x000003ea;
    private static final int HANDLER_PURCHASE_COMPLETED = 0x000003eb;
    private static final int HANDLER_PURCHASE_FAILED = 0xfffffc17;
    private static final int HANDLER_GET_COIN_FAILED = 0xfffffc16;
    private static final int HANDLER_GET_DEVICE_ID_FAILED = 0xfffffc15;

    /**
     * Values of the showFrom argument; DialogTimer.onFinish uses them to choose which op code to
     * report.
     */
    public static final int SHOW_FROM_BOOK_STORE = 0x00000fa1;
    public static final int SHOW_FROM_AR = 0x00000fa2;

    /**
     * Values of mLoginState; while it is STATE_UNLOGIN, either confirm button opens LoginActivity
     * instead of acting on mProgressType.
     */
    private static final int STATE_UNLOGIN = 0;
    private static final int STATE_LOGIN = 1;

    /**
     * All views are bound in initView, so they stay null until onCreateView has run; setContent
     * and the show methods rely on them being set.
     */
    private View mRootView = null;
    private View mLoadView = null;
    private View mRsltView = null;
    private View mMenuLine = null;
    private View mMenuView = null;
    private View mCompleteView = null;
    private View mLine = null;
    private TextViewComposing mTxtCountDown = null;
    private TextViewComposing mTxtTip = null;
    private TextViewComposing mTxtTipPurchaseComplete = null;
    private Button mBtnClose = null;
    private Button mBtnConfirm = null;
    private Button mBtnSingleConfirm = null;
    private Button mBtnCancel = null;
    private TextView mTxtUnlogin;

    private View mCloseParentView;
    private ImageView mIvMxz;
    private TextView mTxtCurrentMoney;
    private TextView mTxtBuyBook;

    private Context mContext = null;
    private String mBookGuid = null;
    /**
     * 1 means mxb coin and 4 means mxz; checkAndGetMyCoin fetches no balance for any other value.
     */
    private int mUnlockType = 1;
    private String mUserId = null;
    private String mDeviceId = null;

    /**
     * Holds the fetched balance in the unit chosen by mUnlockType; getMxz stores the userMXZ value
     * here as well.
     */
    private double mTotalCoin = 0;
    private double mBookPrice = 0;
    private double mUserMxz = 0;
    /**
     * Starts as TYPE_GO_UNLOCK and is rewritten by each balance fetch and by
     * showPurchaseCompleteView.
     */
    private int mProgressType = TYPE_GO_UNLOCK;
    private int mLoginState = STATE_UNLOGIN;

    private MXRHandler mHandler = null;
    private IPurchaseListener mPurchaseListener = null;

    private Dialog mCurrentDialog;// 当前显示的dialog

    /**
     * Created only in showPurchaseCompleteView, so it is null in every state before a purchase
     * completes; onClick checks it before stopping it.
     */
    private DialogTimer mCountDownTimer = null;

    private int mShowFrom = SHOW_FROM_BOOK_STORE; // 点击的位置,用来区别倒计时结束时所对应的返回值.
    private boolean mIsCallDismiss = false;// 标记是否已主动关闭dialog

    /**
     * @param unlock_type 1 ：mxb（coin），4:mxz
     */
    public static BookUnlockDialog newInstance(String bookGuid, int unlock_type, double price, String userId,
                                               String deviceId, int showFrom)
    {
        // All inputs go into the arguments Bundle so they are kept if the fragment is recreated;
        // onCreate copies them back into fields.
        BookUnlockDialog bookUnlockDialog = new BookUnlockDialog();

        Bundle args = new Bundle();
        args.putString(BOOK_GUID, bookGuid);
        args.putInt(UNLOCK_TYPE, unlock_type);
        args.putDouble(PRICE, price);
        args.putString(USER_ID, userId);
        args.putString(DEVICE_ID, deviceId);
        args.putInt(SHOW_FROM, showFrom);
        bookUnlockDialog.setArguments(args);
        return bookUnlockDialog;
    }

    /**
     * Dispatches the codes posted by the request callbacks. MXRHandler is built in onCreate with
     * the no-argument Handler constructor, so this runs on the main thread, where the views may be
     * changed.
     */
    private void onMXRHandler(Message msg)
    {
        switch (msg.what)
        {
            case HANDLER_PURCHASE_FAILED:
                // msg.obj is the failure text set in onAddPurchaseHistoryFailed; the literal "json
                // is null" is replaced by the network error string, while any other text is shown
                // as it is.
                if ("json is null".equals(msg.obj.toString()))
                {
                    showError(mContext.getString(R.string.network_ill));
                }
                else
                {
                    showError(msg.obj.toString());
                }
                break;
            // All three fetch failures show the same network error text, and showError then
            // schedules the dismissal.
            case HANDLER_GET_COIN_FAILED:
                showError(mContext.getString(R.string.network_ill));
                break;
            case HANDLER_GET_DEVICE_ID_FAILED:
                showError(mContext.getString(R.string.network_ill));
                break;
            case HANDLER_GET_COIN_COMPLETED:
                showRsltView(mProgressType);
                break;
            case HANDLER_DISMISS_DIALOG:
                dismissDialog();
                break;
            case HANDLER_PURCHASE_COMPLETED:
                showPurchaseCompleteView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host activity; onClick later casts it to Activity for the login transition.
        mContext = getActivity();
        Bundle args = getArguments();
        mUserId = args.getString(USER_ID);
        mBookGuid = args.getString(BOOK_GUID);
        // Falls back to 1 (mxb coin) if the key is missing.
        mUnlockType = args.getInt(UNLOCK_TYPE, 1);
        mDeviceId = args.getString(DEVICE_ID);
        mBookPrice = args.getDouble(PRICE);
        // getInt gives 0 for a missing key, which matches neither SHOW_FROM constant, so
        // DialogTimer.onFinish would call no listener method.
        mShowFrom = args.getInt(SHOW_FROM);

        // Created here and removed in onDetach; each callback checks it for null so late replies
        // after detach post nothing.
        mHandler = new MXRHandler(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns, so it has to be here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);// 点击外部不消失
        View view = inflater.inflate(R.layout.dialog_book_unlock_layout, container, false);
        // initView also registers the recharge listener and starts the login check and balance
        // loading.
        initView(view);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in initView so RechargeManager does not keep this fragment
        // after it is destroyed.
        RechargeManager.getInstance().unregisterRechargeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecharge() {

    }

    /**
     * Used by initView to add bottom padding to the close area in landscape.
     */
    public boolean isLandscape()
    {
        return getResources().getConfiguration().orientation
               == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 初始化Btn 的状态
     */
    public void initButtonStatus()
    {
        // A stored user with a non-zero id counts as logged in; the user id and device id from the
        // arguments are then replaced by the stored ones.
        User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        if (user != null && user.getUserID()
                             != 0)
        {
            mUserId = String.valueOf(user.getUserID());
            // May return an empty id, in which case checkAndGetMyCoin asks the server for one
            // before fetching the balance.
            mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, mUserId);
            mTxtUnlogin.setVisibility(View.GONE);
            showLoadingView();
            checkAndUpdateCoin();
            mLoginState = STATE_LOGIN;

            // Posted so the resize runs on the view's message queue after the current layout work;
            // the logged-in state uses the 190 by 300 dimension resources.
            mRootView.post(new Runnable() {
                @Override
                public void run()
                {
                    ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                    lp.height = (int) mContext.getResources().getDimension(R.dimen.login_register_190);
                    lp.width = (int) mContext.getResources().getDimension(R.dimen.login_register_300);
                    mRootView.setLayoutParams(lp);
                }
            });
        }
        else// 用户未登录显示登录按钮
        {
            // The login prompt uses the smaller 160 by 280 dimension resources.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                    lp.height = (int) mContext.getResources().getDimension(R.dimen.login_register_160);
                    lp.width = (int) mContext.getResources().getDimension(R.dimen.login_register_280);
                    mRootView.setLayoutParams(lp);
                }
            });
            mLoginState = STATE_UNLOGIN;
            // Skips loading entirely; the result view shows the login text and the confirm button
            // reads as a login action.
            mRsltView.setVisibility(View.VISIBLE);
            mLoadView.setVisibility(View.GONE);
            mIvMxz.setVisibility(View.GONE);
            mTxtTip.setVisibility(View.GONE);
            mTxtUnlogin.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(getResources().getString(R.string.login_message));
        }
    }

    /**
     * 去兑换界面
     */
    private void changeButtonStatus()
    {
        // Hides the two-button menu and shows one filled button labelled go_exchange; showRsltView
        // changes this label for unlock type 4.
        mMenuView.setVisibility(View.GONE);
        mIvMxz.setVisibility(View.VISIBLE);
        mBtnSingleConfirm.setText(R.string.go_exchange);
        mBtnSingleConfirm.setTextColor(mContext.getResources().getColor(R.color.white));
        mBtnSingleConfirm.setBackgroundResource(R.drawable.textview_content_blue_50);
        mBtnClose.setVisibility(View.VISIBLE);
        mBtnSingleConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复购买界面
     */
    private void revertButtonStatus()
    {
        // Same layout as changeButtonStatus, but the single button is outlined and labelled
        // buy_this_book.
        mBtnClose.setVisibility(View.VISIBLE);
        mBtnConfirm.setText(R.string.buy_this_book);
        mMenuView.setVisibility(View.GONE);
        mIvMxz.setVisibility(View.VISIBLE);
        mBtnSingleConfirm.setVisibility(View.VISIBLE);
        mBtnSingleConfirm.setText(R.string.buy_this_book);
        mBtnSingleConfirm.setTextColor(mContext.getResources().getColor(R.color.blue));
        mBtnSingleConfirm.setBackgroundResource(R.drawable.textview_border_blue_50);
    }

    /**
     * 检查是否需要更新金币数再获取金币数(上报本地累计的mxb)
     */
    private void checkAndUpdateCoin()
    {
        // A positive delta means mxb earned locally that the server has not yet been told about;
        // it is reported first so the fetched balance includes it.
        final User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        if (user != null && user.getDeltaHotPointCount() > 0)
        {
            // The thread only builds and enqueues the request; the reply arrives through the
            // listeners below.
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    final Response.ErrorListener errorLsn = new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            if (mHandler != null)
                            {
                                mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                            }

                        }
                    };
                    final Response.Listener<JSONObject> posLsr = new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            // A server-side error counts as a fetch failure, leaving the local
                            // delta untouched.
                            if (ResponseHelper.isErrorResponse(response, mContext))
                            {
                                if (mHandler != null)
                                {
                                    mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                                }
                            }
                            else
                            {
                                // The local delta is cleared only after the server accepts it, so
                                // a failed report keeps it for the next time the dialog opens.
                                DBUserCoinManager.getInstance().setDeltaHotPointCount(mContext, 0,
                                        user.getUserID());
                                checkAndGetMyCoin();
                            }
                        }
                    };
                    MxrRequest mxrReq = new MxrRequest(Request.Method.POST, URLS.BASIC_URL + "/core/my/coin/read/add",
                            null, posLsr, errorLsn)
                    {
                        @Override
                        public byte[] getBody()
                        {
                            // The body is built when Volley asks for it, from the delta stored on
                            // the user read above, and encoded by MxrRequest.encryptionBody.
                            HashMap<String, Object> hashOfJson = new HashMap<String, Object>();
                            hashOfJson.put("mxb", user.getDeltaHotPointCount());
                            return encryptionBody(hashOfJson);
                    }
                };
                    VolleyManager.getInstance().addRequest(mxrReq);
                }
            }).start();
        }
        else
        {
            // Nothing to report, so the balance is fetched at once.
            checkAndGetMyCoin();
        }
    }

    /**
     * 获取用户金币数
     */
    public void checkAndGetMyCoin()
    {
        // Both balance requests need a device id; when none is known, one is fetched first and the
        // balance request follows in its callback.
        if (!TextUtils.isEmpty(mDeviceId))
        {
            if (1 == mUnlockType) // unlockType
                // 为1：coin
            {
                getCoin();
            }
            else if (4 == mUnlockType) // unlockType
                // 为4：mxz
            {
                getMxz(false);
            }
        }
        else
        {
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener()
            {

                @Override
                public void onGetFailed(String msg)
                {
                    if (mHandler != null)
                    {
                        mHandler.sendEmptyMessage(HANDLER_GET_DEVICE_ID_FAILED);
                    }
                }

                @Override
                public void onGetCompleted(String deviceId)
                {
                    mDeviceId = deviceId;
                    if (1 == mUnlockType)
                    {
                        getCoin();
                    }
                    else if (4 == mUnlockType)
                    {
                        getMxz(false);
                    }
                    // Caches the id for this user so the next open reads it from the local store
                    // and skips this request; it is saved after the balance request is started.
                    DBUserManager.getInstance().setDeviceId(mContext, mUserId, mDeviceId);

                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        }
    }

    private void getCoin()
    {
        ConnectServerFacade.getInstance().getMyCoin(new CoinServer.IServerGetTotalCoinListener()
        {

            @Override
            public void onGetTotalCoinCompleted(float coinNum)
            {
                mTotalCoin = coinNum;
                // Equal is enough to unlock: with a price of 30, a balance of 30 gives
                // TYPE_GO_UNLOCK and a balance of 25 gives TYPE_GO_MAKE_MONEY.
                if (mTotalCoin >= mBookPrice)
                {
                    mProgressType = TYPE_GO_UNLOCK;
                }
                else
                {
                    mProgressType = TYPE_GO_MAKE_MONEY;
                }
                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(HANDLER_GET_COIN_COMPLETED);
                }
            }

            @Override
            public void onGetAllCoinFailed(String msg)
            {
                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                }
            }
        }, mUserId, mDeviceId);
    }

    private void getMxz(final boolean isOnlyGetMxz)
    {

        User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        // With user id 0 it returns without posting any message, so the view keeps its current
        // state.
        if (user.getUserID()
        == 0)
        {
            return;
        }

        // The user id is encrypted, Base64-encoded and stripped of CR and LF, which Base64 output
        // can contain, before being appended to the URL.
        String sId = Base64.encode(Cryption.encryption(String
                .valueOf(user.getUserID()), true)).replace("\r", "")
                .replace("\n", "");
        String url = URLS.GET_USER_INFO + sId;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
        new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                if (ResponseHelper.isErrorResponse(response))
                {
                    if (mHandler != null)
                    {
                        mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                    }
                    return;
                }
                // The useful payload is the Body field, which is decrypted into a JSON string
                // before parsing.
                String data = Cryption.decryption(response
                        .optString("Body"));
                try
                {
                    JSONObject json = new JSONObject(data);
                    // isOnlyGetMxz is true when the confirm button is pressed in coin mode without
                    // enough coins: the mxz balance is stored and the exchange dialog opens, while
                    // mProgressType and the views stay unchanged.
                    if (isOnlyGetMxz)
                    {
                        mTotalCoin = json.optInt("userMXZ");
                        CoinToMxzDialog.newInstance().show(getActivity()
                                .getSupportFragmentManager(), "coinToMxzDialog");
                    }
                    else
                    {
                        // optInt gives 0 when userMXZ is missing, which makes any positive price
                        // fall into TYPE_GO_MAKE_MONEY.
                        mTotalCoin = json.optInt("userMXZ");
                        if (mTotalCoin >= mBookPrice)
                        {
                            mProgressType = TYPE_GO_UNLOCK;
                        }
                        else
                        {
                            mProgressType = TYPE_GO_MAKE_MONEY;
                        }
                        if (mHandler != null)
                        {
                            mHandler.sendEmptyMessage(HANDLER_GET_COIN_COMPLETED);
                        }
                }

                }
                catch (JSONException e)
                {
                    // Unparseable decrypted data is handled like a network failure.
                    if (mHandler != null)
                    {
                        mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(HANDLER_GET_COIN_FAILED);
                }
                MXRDebug.print(error.getMessage());
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Clearing all messages also drops a pending delayed dismiss from showError; nulling the
        // field makes later callbacks skip posting.
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // 未通过dismissDialog关闭时调用onPurchaseFailed
        if (!mIsCallDismiss && mPurchaseListener != null)
        {
            mPurchaseListener.onPurchaseFailed();
        }
    }

    private void initView(View v)
    {
        mRootView = v.findViewById(R.id.rl_book_unlock_dialog);
        mLoadView = v.findViewById(R.id.rl_load_view);
        mRsltView = v.findViewById(R.id.rl_rslt_view);
        mMenuLine = v.findViewById(R.id.menu_line);
        mMenuView = v.findViewById(R.id.menu);


        mLine = v.findViewById(R.id.line2);

        mCloseParentView = v.findViewById(R.id.ll_close);

        mCompleteView = v.findViewById(R.id.rl_purchase_complete_view);

        mTxtCountDown = (TextViewComposing) v.findViewById(R.id.tv_count_down);
        mTxtTip = (TextViewComposing) v.findViewById(R.id.tv_content);
        mTxtTipPurchaseComplete = (TextViewComposing) v.findViewById(R.id.tv_purchase_complete);
        mTxtUnlogin = (TextView) v.findViewById(R.id.unlogin);

        mBtnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);
        mBtnSingleConfirm = (Button) v.findViewById(R.id.btn_single_confirm);
        mBtnClose = (Button) v.findViewById(R.id.btn_close);

        mIvMxz = (ImageView) v.findViewById(R.id.iv_mxz);
        mTxtCurrentMoney = (TextView) v.findViewById(R.id.tv_current_coin);
        mTxtBuyBook = (TextView) v.findViewById(R.id.tv_buy_this_book);


        // Initial state before initButtonStatus switches to the loading or login layout.
        mMenuView.setVisibility(View.VISIBLE);
        mBtnSingleConfirm.setVisibility(View.GONE);

        mBtnClose.setOnClickListener(this);
        mBtnSingleConfirm.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTxtUnlogin.setOnClickListener(this);

        // Registered before initButtonStatus so that the listener is in place before any balance
        // request starts.
        RechargeManager.getInstance().registerRechargeListener(this);
        initButtonStatus();
        // In landscape, bottom padding is added to the close area, posted so it applies after
        // layout.
        if(isLandscape()){
            mCloseParentView.post(new Runnable() {
                @Override
                public void run() {
                    mCloseParentView.setPadding(0,0,0,(int) mContext.getResources().getDimension(R.dimen.login_register_10));
                }
            });

        }
    }

    private void showLoadingView()
    {
        // Confirm and cancel are disabled and close is hidden while a request is pending, so no
        // action can run on a stale balance.
        mRootView.setBackgroundResource(R.drawable.alpha);
        mLoadView.setVisibility(View.VISIBLE);
        mTxtCurrentMoney.setVisibility(View.VISIBLE);
        mTxtBuyBook.setVisibility(View.GONE);
        mRsltView.setVisibility(View.GONE);
        mBtnSingleConfirm.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);
        mBtnConfirm.setEnabled(false);
        mBtnCancel.setEnabled(false);
        mMenuLine.setVisibility(View.GONE);
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * 申请结果页面
     */
    private void showRsltView(int showType)
    {
        // Both cases set the texts and icon, then share the common tail below, which shows the
        // result view and enables the buttons again.
        switch (showType)
        {
            case TYPE_GO_UNLOCK:
                revertButtonStatus();
                mTxtCurrentMoney.setTextColor(mContext.getResources().getColor(R.color.text_assistant_color));
                if (1 == mUnlockType)
                {
                    mIvMxz.setBackgroundResource(R.drawable.coin);
                    mTxtTip.setText(String.format(mContext.getString(R.string.book_coin), mBookPrice));
                    mTxtCurrentMoney.setText(String.format(mContext.getString(R.string.current_coin),
                    mTotalCoin));
                }
                else if (4 == mUnlockType)
                {
                    mIvMxz.setBackgroundResource(R.drawable.mxz);
                    // The mxz icon is resized to the 25 by 23 dimension resources; the coin icon
                    // keeps its layout size.
                    android.view.ViewGroup.LayoutParams lp = mIvMxz.getLayoutParams();
                    lp.width = (int) mContext.getResources().getDimension(R.dimen.login_register_25);
                    lp.height = (int) mContext.getResources().getDimension(R.dimen.login_register_23);
                    mIvMxz.setLayoutParams(lp);
                    mTxtTip.setText(String.format(mContext.getString(R.string.book_coin), mBookPrice));
                    mTxtCurrentMoney.setText(String.format(mContext.getString(R.string.current_mxz),
                    mTotalCoin));
                }
                break;
            case TYPE_GO_MAKE_MONEY:
                changeButtonStatus();
                if (1 == mUnlockType)
                {
                    // mBtnConfirm lives inside mMenuView, which stays hidden, so the visible
                    // action is the single button that changeButtonStatus labelled go_exchange.
                    mBtnConfirm.setText(R.string.go_exchange);
                    mTxtTip.setText(String.format(mContext.getString(R.string.book_coin), mBookPrice));
                    mTxtCurrentMoney.setText(String.format(mContext.getString(R.string.current_coin),
                    mTotalCoin));
                    mTxtCurrentMoney.setTextColor(mContext.getResources().getColor(R.color.red_1));
                    mTxtTip.refresh();
                }
                else if (4 == mUnlockType)
                {
                    // In mxz mode the single button reads recharge_immediately instead.
                    mBtnSingleConfirm.setText(R.string.recharge_immediately);
                    mTxtCurrentMoney.setTextColor(mContext.getResources().getColor(R.color.red_1));
                    mIvMxz.setBackgroundResource(R.drawable.mxz);
                    android.view.ViewGroup.LayoutParams lp = mIvMxz.getLayoutParams();
                    lp.width = (int) mContext.getResources().getDimension(R.dimen.login_register_25);
                    lp.height = (int) mContext.getResources().getDimension(R.dimen.login_register_23);
                    mIvMxz.setLayoutParams(lp);
                    mTxtTip.setText(String.format(mContext.getString(R.string.book_coin), mBookPrice));
                    mTxtCurrentMoney.setText(String.format(mContext.getString(R.string.current_mxz),
                    mTotalCoin));
                    mTxtTip.refresh();
                }
                break;

            default:
                break;
        }

        // The two-button menu stays hidden in every case, so the single confirm button and close
        // are the only actions.
        mRootView.setBackgroundResource(R.drawable.toast_bg);
        mLoadView.setVisibility(View.GONE);
        mTxtTip.setVisibility(View.VISIBLE);
        mRsltView.setVisibility(View.VISIBLE);
        mMenuLine.setVisibility(View.VISIBLE);
        mMenuView.setVisibility(View.GONE);
        mBtnConfirm.setEnabled(true);
        mBtnCancel.setEnabled(true);
    }

    /**
     * The error text replaces the balance line, the buttons are disabled, and the listener hears
     * of the failure at once, while the dialog closes 1500 ms later.
     */
    private void showError(String errorMsg)
    {
        mTxtUnlogin.setVisibility(View.GONE);
        mRootView.setBackgroundResource(R.drawable.toast_bg);
        mLoadView.setVisibility(View.GONE);
        mRsltView.setVisibility(View.VISIBLE);
        mTxtTip.setVisibility(View.GONE);
        mBtnConfirm.setEnabled(false);
        mBtnCancel.setEnabled(false);
        mMenuLine.setVisibility(View.GONE);
        mMenuView.setVisibility(View.GONE);
        mTxtCurrentMoney.setGravity(Gravity.CENTER);
        mTxtCurrentMoney.setText(errorMsg);
        if (mHandler != null)
        {
            // The delayed dismissal goes through dismissDialog, which sets mIsCallDismiss, so
            // onDetach does not report the failure a second time.
            mHandler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 1500);
        }

        if (mPurchaseListener != null)
        {
            mPurchaseListener.onPurchaseFailed();
        }
    }

    /**
     * 购买成功界面
     */
    private void showPurchaseCompleteView()
    {
        // Set first so the close and confirm buttons report completion instead of failure from now
        // on.
        mProgressType = TYPE_PURCHASE_COMPLETED;
        mLoadView.setVisibility(View.GONE);
        PurchaseBook purchaseBook = null;
        Book book = MXRDBManager.getInstance(mContext).getBook(mBookGuid);
        // A book not found in the local database is logged as a minimal PurchaseBook with load
        // state -1 and 0 percent downloaded.
        if (book == null)
        {
            purchaseBook = new PurchaseBook();
            purchaseBook.setGUID(mBookGuid);
            purchaseBook.setUnlockType(mUnlockType);
            purchaseBook.setLoadState(-1);
            purchaseBook.setDownloadPercent(0);
        }
        else
        {
            purchaseBook = ConversionUtils.bookToPurchaseBook(book);
        }
        PurchaseLogsManager.getInstance().addToPurchaseList(purchaseBook);
        // The dialog is dismissed right away; the timer is still started, and its onFinish reports
        // the result chosen by mShowFrom.
        dismissDialog();
        // 倒计时进入个人书架
        mCountDownTimer = new DialogTimer();
        if (mCountDownTimer != null)
        {
            mCountDownTimer.start();
        }
        // book is null here when the book was not in the local database.
        OttoBus.getInstance().post(new BusBookUnlocked(book, 0));
    }

    public BookUnlockDialog setContent(int resId)
    {
        // Needs onCreateView to have run, since mTxtTip is bound in initView.
        mTxtTip.setText(resId);
        mTxtTip.refresh();
        return this;
    }

    public void setOnPurchaseListener(IPurchaseListener purchaseListener)
    {
        // Must be set before show, because show itself reports failure through it when there is no
        // network.
        mPurchaseListener = purchaseListener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
            case R.id.btn_close:
                // setCounting(false) makes any later onTick or onFinish do nothing, so closing
                // cannot also trigger the timer's report.
                if (mCountDownTimer != null)
                {
                    mCountDownTimer.setCounting(false);
                    mCountDownTimer.cancel();
                }

                // Closing after a completed purchase is reported as completion; closing at any
                // earlier stage is reported as a failure.
                if (mProgressType == TYPE_PURCHASE_COMPLETED)
                {
                    if (mPurchaseListener != null)
                    {
                        mPurchaseListener.onPurchaseCompleted(OP_TYPE_DOWNLOAD_I_KNOW);
            }
                }
                else
                {
                    if (mPurchaseListener != null)
                    {
                        mPurchaseListener.onPurchaseFailed();
                    }
                }
                dismissDialog();
                break;
            case R.id.btn_single_confirm:
            case R.id.btn_confirm:
                // Login is started for result with LOGIN, so onActivityResult can rerun
                // initButtonStatus once the user is stored.
                if (mLoginState == STATE_UNLOGIN)// 用户未登录跳转到登录页面
                {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, LOGIN);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_login_up,0);
                    return;
                }
                switch (mProgressType)
                {
                    // In coin mode a shortfall opens the mxz exchange flow via getMxz(true); in
                    // mxz mode this button does nothing here.
                    case TYPE_GO_MAKE_MONEY: // 金币不足
                        if (1 == mUnlockType)
                        {
                            getMxz(true);
                            break;
                        }
                        break;
                    case TYPE_GO_UNLOCK: // 确认购买
                        showSureToBuyDialog();
                        break;
                    // Stops the timer first so it cannot send its own report after this one.
                    case TYPE_PURCHASE_COMPLETED: // 去书架
                        if (mCountDownTimer != null)
                        {
                            mCountDownTimer.setCounting(false);
                            mCountDownTimer.cancel();
                        }
                        if (mPurchaseListener != null)
                        {
                            mPurchaseListener.onPurchaseCompleted(OP_TYPE_DOWNLOAD_I_KNOW);
                    }
                        dismissDialog();
                        break;
                    default:
                    break;
            }
                break;
            // From BookDetailActivity the activity starts the login for result with code 0, so the
            // result goes to the activity, not this fragment; from any other host the login starts
            // without a result.
            case R.id.unlogin:
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("type", 1);
                if (mContext instanceof BookDetailActivity)
                {
                    ((BookDetailActivity) mContext).startActivityForResult(intent, 0);
                    // 向上滑入动画
                    ((BookDetailActivity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
                }
                else
                {
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 确定去买弹出提示
     */
    private void showSureToBuyDialog()
    {
        // A second, non-cancelable dialog asks for confirmation; only its positive button sends
        // the purchase.
        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
        String content;
        // Any unlock type other than 1 uses the mxz wording.
        if (1 == mUnlockType)
        {
            content = getResources().getString(R.string.sure_mxb_to_buy, mBookPrice);
        }
        else
        {
            content = getResources().getString(R.string.sure_mxz_to_buy, mBookPrice);
        }

        ((MaterialDialog) mCurrentDialog).getBuilder()
        .cancelable(false)
        .content(content)
        .positiveText(getResources().getString(R.string.confirm_message))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                // Shows loading and disables the buttons while the purchase request is pending.
                showLoadingView();

                PurchaseHistory purchaseHistory = new PurchaseHistory();
                purchaseHistory.setUserId(mUserId);
                purchaseHistory.setDeviceId(mDeviceId);
                purchaseHistory.setGuid(mBookGuid);
                purchaseHistory.setUsedCoinNum(mBookPrice);
                ConnectServerFacade.getInstance().addPurchaseHistory(
                        new CoinServer.IServerAddPurchaseHistoryListener() {

                            @Override
                            public void onAddPurchaseHistoryFailed(String failedMsg)
                            {
                                if (mHandler != null)
                                {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = HANDLER_PURCHASE_FAILED;
                                    msg.obj = failedMsg;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onAddPurchaseHistoryCompleted()
                            {

                                // The local balance becomes the old balance minus the price,
                                // truncated to int: 12.5 minus 10 is stored as 2.
                                MXRDBManager.getInstance(mContext).setHotPointCount(Integer.valueOf(mUserId),(int) (mTotalCoin - mBookPrice));
                                if (mHandler != null)
                                {
                                    mHandler.sendEmptyMessage(HANDLER_PURCHASE_COMPLETED);
                                }

                            }
                        }, purchaseHistory);

            }
        })
        .negativeText(getResources().getString(R.string.cancel_message))
        .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Cancelling only closes the confirmation; the unlock dialog stays on its result view.
        dialog.dismiss();
            }
        }).show();
    }

    private void dismissDialog()
    {
        // The flag is set before dismissing so that onDetach knows the close was made here;
        // isVisible skips the call when the fragment is not shown.
        mIsCallDismiss = true;
        if (isVisible())
        {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK from login or recharge reruns initButtonStatus, which now finds the stored
        // user and starts loading the balance.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == LOGIN || requestCode == RECHARGE)
            {
                initButtonStatus();
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            // dismissAllowingStateLoss is used because a result can arrive before the host has
            // resumed, when its state may already be saved.
            mIsCallDismiss = true;
            if (isVisible())
            {
                dismissAllowingStateLoss();
            }
            if (mPurchaseListener != null)
            {
                mPurchaseListener.onPurchaseFailed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // checkNetwork returning null is treated as offline: the failure is reported and a toast
        // shown, and the dialog is never added.
        if (ConnectServerFacade.getInstance().checkNetwork(UiUtils.getContext()) == null)
        {
            if (mPurchaseListener != null)
            {
                mPurchaseListener.onPurchaseFailed();
            }
            Toast.makeText(UiUtils.getContext(), R.string.str_net_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            super.show(manager, tag);
        }
    }

    /**
     * Static and holding only a soft reference, so queued messages do not keep the fragment
     * strongly reachable.
     */
    private static class MXRHandler extends Handler
    {
        private SoftReference<BookUnlockDialog> contextSoftRef = null;

        public MXRHandler(BookUnlockDialog context)
        {
            contextSoftRef = new SoftReference<BookUnlockDialog>(context);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // If the fragment has been reclaimed, the message is dropped.
            if (contextSoftRef.get() != null)
            {
                contextSoftRef.get().onMXRHandler(msg);
            }
            }
        }

    public interface IPurchaseListener
    {
        /**
         * opType is one of the OP_TYPE constants; onPurchaseFailed covers errors, cancels and
         * closes made before a purchase completes.
         */
        public void onPurchaseCompleted(int opType);

        public void onPurchaseFailed();
    }

    /**
     * A non-static inner class, so it reads mPurchaseListener and mShowFrom and calls
     * dismissDialog on the fragment.
     */
    private class DialogTimer extends CountDownTimer
    {
        /**
         * Both the total time and the tick interval are 300 ms.
         */
        private static final long DURAIION = 300;// 0.3S
        private static final long INTERVAL = 300;// 0.3S

        private boolean mIsCounting = true;

        public DialogTimer()
        {
            this(DURAIION, INTERVAL);
        }

        public DialogTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // The flag makes the report happen at most once, and lets onClick block it by calling
            // setCounting(false).
            if (mIsCounting)
            {
                mIsCounting = false;
            if (mPurchaseListener != null)
            {
                    // Any other mShowFrom value reports nothing, but the dialog is still
                    // dismissed.
                    switch (mShowFrom)
                    {
                        case SHOW_FROM_BOOK_STORE:
                            mPurchaseListener.onPurchaseCompleted(OP_TYPE_DOWNLOAD_I_KNOW);
                        break;
                        case SHOW_FROM_AR:
                            // 不做任何跳转
                            mPurchaseListener.onPurchaseCompleted(OP_TYPE_CANCEL);
                            break;
                }
            }
            dismissDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (mIsCounting)
            {
                // Whole seconds left by integer division; with a 300 ms total, 300 / 1000 gives 0.
                int leaseTime = (int) (millisUntilFinished / 1000);
                mTxtCountDown.setText(String.format(mContext.getString(R.string.count_down_go_shelf),
                        leaseTime));
                mTxtCountDown.refresh();
            }
        }

        public boolean isCounting()
        {
            return mIsCounting;
        }

        public void setCounting(boolean isCounting)
        {
            mIsCounting = isCounting;
        }
    }
}
