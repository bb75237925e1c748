/*
 * Decides how one book is unlocked and runs the steps that must come before the unlock itself. The
 * constructor shows a loading dialog and registers for login callbacks. getBookPurchaseMode then
 * fetches the book's encrypted purchase-mode JSON, and dealPurchaseMode maps its flags to one
 * PurchaseMode subclass plus a mode tag string. Tags without a coin key unlock at once. Coin tags
 * first upload pending read coins and fetch the balance, then resume on the handler thread, which
 * calls unlock. After a login the purchase logs are refreshed and their callbacks re-run
 * dealPurchaseMode with the stored JSON; outcomes are announced as BusBookUnlocked events on
 * OttoBus.
 */
package com.syviria.dreambook.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.LoginMiddleActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.CoinServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.ActivateCodePurchase;
import com.syviria.dreambook.util.unlock.FreePurchase;
import com.syviria.dreambook.util.unlock.LimitFreePurchase;
import com.syviria.dreambook.util.unlock.MxbAndActivateCodePurchase;
import com.syviria.dreambook.util.unlock.MxbPurchase;
import com.syviria.dreambook.util.unlock.MxzAndActivateCodePurchase;
import com.syviria.dreambook.util.unlock.MxzPurchase;
import com.syviria.dreambook.util.unlock.SpecialSaleActivateCodePurchase;
import com.syviria.dreambook.util.unlock.SpecialSaleMxbAndActivateCodePurchase;
import com.syviria.dreambook.util.unlock.SpecialSaleMxbPurchase;
import com.syviria.dreambook.util.unlock.SpecialSaleMxzAndActivateCodePurchase;
import com.syviria.dreambook.util.unlock.SpecialSaleMxzPurchase;
import com.syviria.dreambook.view.dialog.PurchaseLoadingDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Receives two kinds of callbacks: ILogined ones from BookUnlockManager after init registers this
 * object, and PurchaseRecord ones from PurchaseLogsManager after loginSuccess passes this object
 * to updateDownLoadLogs.
 */
public class BookPurchaseModeUtils implements BookUnlockManager.ILogined, PurchaseLogsManager.PurchaseRecord{

    /**
     * Mode tags are tested by substring with contains(), not by equality, so any tag holding "mxb"
     * or "mxz" takes the coin path; for example "special_mxb_code" contains "mxb". No tag holds
     * both keys, and "mxb" is always tested first.
     */
    private static final String MODE_FREE = "free";
    private static final String MODE_CODE = "code";
    private static final String MODE_MXB = "mxb";
    private static final String MODE_MXZ = "mxz";
    private static final String MODE_MXB_AND_CODE = "mxb_code";
    private static final String MODE_MXZ_AND_CODE = "mxz_code";
    private static final String MODE_LIMIT_FREE = "limit_free";
    private static final String MODE_SPECIAL_SALE_MXB = "special_mxb";
    private static final String MODE_SPECIAL_SALE_MXZ = "special_mxz";
    private static final String MODE_SPECIAL_SALE_MXB_AND_CODE = "special_mxb_code";
    private static final String MODE_SPECIAL_SALE_MXZ_AND_CODE = "special_mxz_code";
    private static final String MODE_SPECIAL_SALE_CODE = "special_code";

    /**
     * Null until dealPurchaseMode picks a subclass; getMxb and getMxz write the balance into it
     * before onMXRHandler calls unlock on it.
     */
    private PurchaseMode mPurchaseMode;
    private BookInfo mBookInfo;
    private FragmentActivity mContext;
    /**
     * Kept so that the purchase-record callbacks can run dealPurchaseMode again after a login
     * without fetching the mode a second time.
     */
    private JSONObject mPurchaseModeJSONObject;
    private PurchaseLoadingDialog mPurchaseLoadingDialog;
    private MXRHandler mHandler;
    /**
     * May be empty; getMyMoney then asks the server for an ID and stores it for the current user.
     */
    private String mDeviceID;
    private String mUserID;
    /**
     * Set together with mPurchaseMode; getMyMoney calls contains() on it, so the coin path must
     * only be reached after dealPurchaseMode has assigned it.
     */
    private String mDetailPurchaseMode;
    private Dialog mCurrentDialog;
    /**
     * Passed unchanged to every unlock call.
     */
    private boolean mIsExternalUnlock;

    public BookPurchaseModeUtils(FragmentActivity context, BookInfo bookInfo, boolean isExternalUnlock) {
        // With a null book no field is set, so mContext stays null and every entry point that
        // checks mContext returns at once; no dialog is shown.
        if (bookInfo == null) {
            return;
        }
        mContext = context;
        mBookInfo = bookInfo;
        mIsExternalUnlock = isExternalUnlock;
        init();
    }

    /**
     * Swaps the activity used by later callbacks; passing null makes every callback that checks
     * mContext return without acting.
     */
    public void setContext(FragmentActivity context){
        mContext = context;
    }

    @Override
    public void loginSuccess() {
        if (mContext == null) {
            return;
        }
        // Unregistering first means one login result is handled once. The user ID is read again
        // because the login changed it, and the device ID is looked up for that new user.
        BookUnlockManager.getInstance().removeLogined(this);
        mUserID = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
        mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, mUserID);
        // The refreshed logs report back through onPurchaseRecordSuccess or
        // onPurchaseRecordFailed, which decide whether the purchase flow goes on.
        PurchaseLogsManager.getInstance().updateDownLoadLogs(mDeviceID, mUserID, true, this);
        // Code 2 is posted only here; loginFailed and the failure paths post 1, and an already
        // activated book posts 0.
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 2));
    }

    @Override
    public void loginFailed() {
        BookUnlockManager.getInstance().removeLogined(this);
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));

    }

    @Override
    public void onPurchaseRecordSuccess() {
        if(mContext == null) {
            return;
        }
        // If the refreshed logs show this GUID as activated, no purchase is needed: the user sees
        // a toast and event code 0 is posted.
        if (DBActivationManager.getInstance().isBookActivated(mContext, mBookInfo.getGUID())) {
            Toast.makeText(UiUtils.getContext(),UiUtils.getContext().getString(R.string.book_purchased), Toast.LENGTH_SHORT).show();
            OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 0));
        } else {
            // When hosted by MainManageActivity, the flow stops here and no purchase mode is
            // applied.
            if (mContext instanceof MainManageActivity) {
                return;
            }
            dealPurchaseMode(mPurchaseModeJSONObject);
        }
    }

    @Override
    public void onPurchaseRecordFailed() {
        // Even when the record refresh fails, the stored mode JSON is applied so the purchase can
        // go on.
        dealPurchaseMode(mPurchaseModeJSONObject);
    }


    /**
     * deals with the handler message.
     * @param msg the handler message.
     */
    private void onMXRHandler(Message msg) {
        // Runs on the thread whose looper the handler was bound to in init; the network and server
        // callbacks only post messages, and this method does the UI work.
        if(mContext == null) {
            return;
        }
        switch (msg.what) {
            case MXRHandler.HANDLE_SERVER_FAILED:
                closePurchaseLoading();
                Toast.makeText(mContext, mContext.getString(R.string.network_ill), Toast.LENGTH_SHORT).show();
                break;
            // The balance was already written into mPurchaseMode before this message was sent, so
            // unlock sees the remaining money.
            case MXRHandler.HANDLE_GET_COIN_SUCCESS:
                closePurchaseLoading();
                mPurchaseMode.unlock(mBookInfo, mContext, mIsExternalUnlock);
                break;
            default:
                break;
        }

    }

    /**
     * shows the loading dialog and registers for login callbacks.
     */
    private void init() {
        try {
            if(mContext == null) {
                return;
            }
            // The dialog is shown at construction and stays open until closePurchaseLoading runs
            // on a success, failure or login path.
            mPurchaseLoadingDialog = PurchaseLoadingDialog.newInstance();
            mPurchaseLoadingDialog.show(mContext.getSupportFragmentManager(), "PurchaseLoadingDialog");
            // Handler() binds to the looper of the constructing thread, so messages from
            // background or server callbacks are delivered there.
            mHandler = new MXRHandler(this);
            mUserID = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
            mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, mUserID);
            // Paired with removeLogined in loginSuccess and loginFailed.
            BookUnlockManager.getInstance().setILogined(this);
        } catch (Exception e ) {

        }

    }

    /**
     * getBookPurchaseMode to show which mode to unlock the book and get the charge information.
     */
    public void getBookPurchaseMode() {
        if (mContext == null) {
            return;
        }
        // GET on the mode endpoint with the book GUID appended, for example base URL plus
        // "abc123".
        MxrRequest bookPurchaseModeRequest = new MxrRequest(
                Request.Method.GET,
                URLS.GET_BOOK_PURCHASE_MODE + this.mBookInfo.getGUID(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mContext == null) {
                            return;
                        }
                        // An error response ends the attempt: the loading dialog closes, event
                        // code 1 is posted and the user sees a network toast.
                        if(ResponseHelper.isErrorResponse(response, mContext)) {
                            closePurchaseLoading();
                            OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
                            Toast.makeText(mContext, mContext.getString(R.string.network_ill), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The useful payload is the encrypted "Body" string; it is decrypted and
                        // then stored before dispatch so later login callbacks can reuse it.
                        String pureBody = Cryption.decryption(response.optString("Body"));
                        try {
                            mPurchaseModeJSONObject = new JSONObject(pureBody);
                            dealPurchaseMode(mPurchaseModeJSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closePurchaseLoading();
                            OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
                            Toast.makeText(mContext, mContext.getString(R.string.network_ill), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mContext == null) {
                            return;
                        }
                        MXRDebug.print("error");
                        // Transport errors end the flow in the same way as error responses.
                        closePurchaseLoading();
                        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
                        Toast.makeText(mContext, mContext.getString(R.string.network_ill), Toast.LENGTH_SHORT).show();
                    }
                });
        VolleyManager.getInstance().addRequest(bookPurchaseModeRequest);
    }

    /**
     * uploads the pending read coins (mxb) in a thread, then fetches the balance.
     */
    private void uploadCoin() {
        if (mContext == null) {
            return;
        }
        final User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        // Pending read coins are uploaded before any balance query. For example, a delta of 5
        // sends mxb=5, and on success the delta is set to 0 and the balance is fetched; with no
        // user or a delta of 0 the balance is fetched at once.
        if (user != null && user.getDeltaHotPointCount() > 0) {
            // The thread only builds and enqueues the request; the listeners run wherever
            // VolleyManager delivers responses, and they report failures through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = URLS.BASIC_URL + "/core/my/coin/read/add";
                    MxrRequest myRequest = new MxrRequest(
                            Request.Method.POST,
                            url,
                            null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                                        }
                                    } else {
                                        // Zeroing the delta only after the server accepts it keeps
                                        // the same points from being uploaded twice, while a
                                        // failed upload leaves them pending.
                                        DBUserCoinManager.getInstance().setDeltaHotPointCount(mContext, 0, user.getUserID());
                                        getMyMoney();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("mxb", user.getDeltaHotPointCount());
                            return encryptionBody(map);
                        }
                    };
                    VolleyManager.getInstance().addRequest(myRequest);
                }
            }).start();
        } else {
            getMyMoney();
        }
    }

    /**
     * get mxb and mxz to compare with the charge.
     */
    private void getMyMoney() {
        if (mContext == null) {
            return;
        }
        // A device ID is needed by both balance queries; a cached one skips the extra server call.
        if (!TextUtils.isEmpty(mDeviceID)) {
            if (mDetailPurchaseMode.contains(MODE_MXB)) {
                getMxb();
            } else if (mDetailPurchaseMode.contains(MODE_MXZ)) {
                getMxz();
            }
        } else {
            // On success the new ID is used at once and saved for this user, so later calls take
            // the cached branch; on failure the handler shows the network toast.
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String deviceId) {
                    mDeviceID = deviceId;
                    if (mDetailPurchaseMode.contains(MODE_MXB)) {
                        getMxb();
                    } else if (mDetailPurchaseMode.contains(MODE_MXZ)) {
                        getMxz();
                    }
                    DBUserManager.getInstance().setDeviceId(mContext, mUserID, mDeviceID);
                }

                @Override
                public void onGetFailed(String errorMessage) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                    }
                }
            }, String.valueOf(2), MethodUtil.getInstance().getDeviceMsg());
        }
    }

    /**
     * get the mxb.
     */
    private void getMxb() {
        // The balance arrives as a float; type 1 marks it as an mxb balance for the purchase mode.
        ConnectServerFacade.getInstance().getMyCoin(new CoinServer.IServerGetTotalCoinListener() {
            @Override
            public void onGetTotalCoinCompleted(float totalCoin) {
                mPurchaseMode.setRemainMoneyType(1);
                mPurchaseMode.setRemainMoneyPrice(totalCoin);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MXRHandler.HANDLE_GET_COIN_SUCCESS);
                }
            }

            @Override
            public void onGetAllCoinFailed(String errorMessage) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                }
            }
        }, mUserID, mDeviceID);
    }

    /**
     * get the mxz.
     */
    private void getMxz() {
        // The user ID is encrypted and Base64 encoded for the URL path; CR and LF are stripped
        // because Base64 output can be wrapped into lines, which would break the URL.
        byte[] userIdEncrypt = Cryption.encryption(mUserID, true);
        String encodeStr = Base64.encode(userIdEncrypt);
        encodeStr = encodeStr.replace("\r", "");
        encodeStr = encodeStr.replace("\n", "");
        String request = URLS.GET_USER_INFO + encodeStr;
        MxrRequest myRequest = new MxrRequest(Request.Method.GET, request, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, mContext)) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                            }
                        } else {
                            String pureBody = Cryption.decryption(response.optString("Body"));
                            try {
                                JSONObject jsonObject;
                                jsonObject = new JSONObject(pureBody);
                                // Type 2 marks an mxz balance; optInt gives 0 when "userMXZ" is
                                // missing, so a missing field reads as an empty balance, not an
                                // error.
                                mPurchaseMode.setRemainMoneyType(2);
                                mPurchaseMode.setRemainMoneyPrice(jsonObject.optInt("userMXZ"));
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(MXRHandler.HANDLE_GET_COIN_SUCCESS);
                                }
                            } catch (JSONException e) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MXRHandler.HANDLE_SERVER_FAILED);
                        }
                    }
                });
        VolleyManager.getInstance().addRequest(myRequest);
    }

    /**
     * deal the different purchase mode.
     * @param purchaseMode the purchase mode JSON returned by the server.
     */
    private void dealPurchaseMode(JSONObject purchaseMode) {
        // First a login is required for any paid flag. Then activityId 0 selects normal pricing,
        // where the payment flags choose the class and normalPriceType 1 or 2 picks the mxb or mxz
        // variant; any other activityId branches on activityType. For example, payMoney true,
        // payActivationCode false, activityId 0, normalPriceType 2 and a book free by scan give
        // MODE_MXZ_AND_CODE with activationType forced to 1.
        if (mContext == null) {
            return;
        }
        try {
            // Missing keys fall back to false or -1. A missing activityId reads as -1, which is
            // not 0, so it enters the activity branch, and with activityType also -1 it ends in
            // purchaseModeServerFailed.
            boolean payMoney = purchaseMode.optBoolean("payMoney", false);
            boolean payActivationCode = purchaseMode.optBoolean("payActivationCode", false);
            int activityId = purchaseMode.optInt("activityId", -1);
            int normalPriceType = purchaseMode.optInt("normalPriceType", -1);
            int activityType = purchaseMode.optInt("activityType", -1);
            int discountPriceType = purchaseMode.optInt("discountPriceType", -1);
            // paid modes require a logged-in user
            if ((payMoney || payActivationCode) && !MethodUtil.getInstance().isUserLogin(mContext)) {
                // goLogin asks the user to log in; a completed login comes back through
                // loginSuccess, the log refresh and this method again.
                goLogin();
                return;
            }
            if (activityId == 0) {
                if (payMoney && payActivationCode) {
                    if (normalPriceType == 1) {
                        mDetailPurchaseMode = MODE_MXB_AND_CODE;
                        mPurchaseMode = new MxbAndActivateCodePurchase();
                    } else if (normalPriceType == 2) {
                        mDetailPurchaseMode = MODE_MXZ_AND_CODE;
                        mPurchaseMode = new MxzAndActivateCodePurchase();
                    } else {
                        purchaseModeServerFailed();
                    }
                } else if (payMoney && !payActivationCode) {
                    if (normalPriceType == 1) {
                        mDetailPurchaseMode = MODE_MXB;
                        mPurchaseMode = new MxbPurchase();
                    } else if (normalPriceType == 2) {
                        // A book that is free by scan gets the combined mxz-and-code class, and
                        // the JSON's activationType is overwritten with 1 before parseJson reads
                        // it below.
                        if (mBookInfo.isFreeByScan()) {
                            mDetailPurchaseMode = MODE_MXZ_AND_CODE;
                            mPurchaseMode = new MxzAndActivateCodePurchase();
                            purchaseMode.remove("activationType");
                            purchaseMode.put("activationType", 1);
                        } else {
                            mDetailPurchaseMode = MODE_MXZ;
                            mPurchaseMode = new MxzPurchase();
                        }
                    } else {
                        purchaseModeServerFailed();
                    }
                } else if (!payMoney && !payActivationCode) {
                    // Both flags false means free, with no coin step and no login check.
                    mDetailPurchaseMode = MODE_FREE;
                    mPurchaseMode = new FreePurchase();
                } else if (!payMoney && payActivationCode) {
                    mDetailPurchaseMode = MODE_CODE;
                    mPurchaseMode = new ActivateCodePurchase();
                } else {
                    purchaseModeServerFailed();
                }
            } else {
                // Limit-free is chosen on activityType alone, whatever the payment flags say.
                if (activityType == 1) {  //限时免费
                    mDetailPurchaseMode = MODE_LIMIT_FREE;
                    mPurchaseMode = new LimitFreePurchase();
                } else if (activityType == 0) {  //特价
                    if (payMoney && payActivationCode) {
                        // The special-sale branch prices by discountPriceType, while activity
                        // types 2 and 3 use normalPriceType.
                        if (discountPriceType == 1) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXB_AND_CODE;
                            mPurchaseMode = new SpecialSaleMxbAndActivateCodePurchase();
                        } else if (discountPriceType == 2) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXZ_AND_CODE;
                            mPurchaseMode = new SpecialSaleMxzAndActivateCodePurchase();
                        } else {
                            purchaseModeServerFailed();
                        }
                    } else if (payMoney && !payActivationCode) {
                        if (discountPriceType == 1) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXB;
                            mPurchaseMode = new SpecialSaleMxbPurchase();
                        } else if (discountPriceType == 2) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXZ;
                            mPurchaseMode = new SpecialSaleMxzPurchase();
                            // The class stays mxz-only here; only the JSON's activationType is set
                            // to 1 for books free by scan.
                            if (mBookInfo.isFreeByScan()) {
                                purchaseMode.remove("activationType");
                                purchaseMode.put("activationType", 1);
                            }
                        } else {
                            purchaseModeServerFailed();
                        }
                    } else if (!payMoney && payActivationCode) {
                        mDetailPurchaseMode = MODE_SPECIAL_SALE_CODE;
                        mPurchaseMode = new SpecialSaleActivateCodePurchase();
                    } else {
                        purchaseModeServerFailed();
                    }
                } else if (activityType == 2) {  // 激活码拦截
                    // Activity type 2 reuses the special-sale classes with normal pricing and
                    // flags each one with setActivateCodeSpecialSale(true); payMoney without a
                    // code, or no payment at all, fails.
                    if (payMoney && payActivationCode) {
                        if (normalPriceType == 1) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXB_AND_CODE;
                            mPurchaseMode = new SpecialSaleMxbAndActivateCodePurchase();
                            ((SpecialSaleMxbAndActivateCodePurchase) mPurchaseMode).setActivateCodeSpecialSale(true);
                        } else if (normalPriceType == 2) {
                            mDetailPurchaseMode = MODE_SPECIAL_SALE_MXZ_AND_CODE;
                            mPurchaseMode = new SpecialSaleMxzAndActivateCodePurchase();
                            ((SpecialSaleMxzAndActivateCodePurchase) mPurchaseMode).setActivateCodeSpecialSale(true);
                        } else {
                            purchaseModeServerFailed();
                        }
                    } else if (!payMoney && payActivationCode) {
                        mDetailPurchaseMode = MODE_SPECIAL_SALE_CODE;
                        mPurchaseMode = new SpecialSaleActivateCodePurchase();
                        ((SpecialSaleActivateCodePurchase) mPurchaseMode).setActivateCodeSpecialSale(true);
                    } else {
                        purchaseModeServerFailed();
                    }
                } else if (activityType == 3) {  // 数量限免
                    // Activity type 3 maps exactly like the paid cases of activityId 0, including
                    // the free-by-scan switch; code-only or free input fails here.
                    if (payMoney && payActivationCode) {
                        if (normalPriceType == 1) {
                            mDetailPurchaseMode = MODE_MXB_AND_CODE;
                            mPurchaseMode = new MxbAndActivateCodePurchase();
                        } else if (normalPriceType == 2) {
                            mDetailPurchaseMode = MODE_MXZ_AND_CODE;
                            mPurchaseMode = new MxzAndActivateCodePurchase();
                        } else {
                            purchaseModeServerFailed();
                        }
                    } else if (payMoney && !payActivationCode) {
                        if (normalPriceType == 1) {
                            mDetailPurchaseMode = MODE_MXB;
                            mPurchaseMode = new MxbPurchase();
                        } else if (normalPriceType == 2) {
                            if (mBookInfo.isFreeByScan()) {
                                mDetailPurchaseMode = MODE_MXZ_AND_CODE;
                                mPurchaseMode = new MxzAndActivateCodePurchase();
                                purchaseMode.remove("activationType");
                                purchaseMode.put("activationType", 1);
                            } else {
                                mDetailPurchaseMode = MODE_MXZ;
                                mPurchaseMode = new MxzPurchase();
                            }
                        } else {
                            purchaseModeServerFailed();
                        }
                    } else {
                        purchaseModeServerFailed();
                    }
                } else {
                    purchaseModeServerFailed();
                }
            }
            // parseJson receives the JSON with any activationType override. Coin tags go
            // uploadCoin, balance, handler, unlock; the others close the dialog and unlock
            // directly.
            if (mPurchaseMode != null) {
                mPurchaseMode.parseJson(purchaseMode);
                if (mDetailPurchaseMode.contains(MODE_MXB) || mDetailPurchaseMode.contains(MODE_MXZ)) {
                    uploadCoin();
                } else {
                    closePurchaseLoading();
                    mPurchaseMode.unlock(mBookInfo, mContext, mIsExternalUnlock);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * handle the failed situation.
     */
    private void purchaseModeServerFailed() {
        // Shows a server-failure toast and closes the loading dialog.
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, mContext.getString(R.string.server_request_failed), Toast.LENGTH_SHORT).show();
        closePurchaseLoading();
    }

    /**
     * dismiss the loading dialog.
     */
    private void closePurchaseLoading() {
        // Exceptions from dismiss are ignored, so this can be called from any path and more than
        // once.
        try {
            if (mPurchaseLoadingDialog != null) {
                mPurchaseLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * go to the login activity if the user not login in the app.
     */
    private void goLogin() {
        if (mContext == null) {
            return;
        }
        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        mCurrentDialog = MaterialDialogUtil.getCommonTwoButtonBuilder(mContext)
                .content(R.string.must_login).cancelable(false)
                .positiveText(R.string.confirm_message)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The current process name is found by matching this pid among the running
                        // processes; it stays null if no entry matches.
                        int pid = android.os.Process.myPid();
                        String currentProcName = null;
                        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                            int thisPid = appProcess.pid;
                            if (thisPid == pid) {
                                currentProcName = appProcess.processName;
                                break;
                            }
                        }
                        closePurchaseLoading();

                        // Only a process whose name equals the fixed package name opens
                        // LoginActivity with the slide-up animation; any other name, or null,
                        // opens LoginMiddleActivity.
                        if ("com.syviria.wondar".equals(currentProcName)) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            mContext.overridePendingTransition(R.anim.anim_login_up, 0);
                        } else {
                            Intent intent = new Intent(mContext, LoginMiddleActivity.class);
                            mContext.startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel_message)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Declining is reported like a failure: the dialog closes and event code 1
                        // is posted.
                        closePurchaseLoading();
                        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
                        dialog.dismiss();
                    }
                }).build();
        mCurrentDialog.show();
    }

    /**
     * handler holding a soft reference to the utils, forwarding messages to it.
     */
    private static class MXRHandler extends Handler {
        /**
         * Values of msg.what read by onMXRHandler; failures and coin success are the only messages
         * sent.
         */
        public static final int HANDLE_SERVER_FAILED = 0;
        public static final int HANDLE_GET_COIN_SUCCESS = 1;
        /**
         * A soft reference lets queued messages avoid keeping the utils strongly reachable.
         */
        private SoftReference<BookPurchaseModeUtils> contextSoftRef = null;

        public MXRHandler(BookPurchaseModeUtils modeUtils) {
            contextSoftRef = new SoftReference<BookPurchaseModeUtils>(modeUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the referent has been cleared, the message is dropped without effect.
            if(contextSoftRef.get() != null) {
                contextSoftRef.get().onMXRHandler(msg);
            }
        }
    }

}
