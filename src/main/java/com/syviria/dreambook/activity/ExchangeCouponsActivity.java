/*
 * Shows one of three web pages picked by the "type" extra (coupon use, channel exchange or
 * purchase history) and loads it with request headers. The URL is built from the logged-in user id
 * and device id. The page calls back into the activity through JavaScript bridges. One bridge
 * parses a book list, posts a download record for each book and queues each book paused in the
 * download manager, keeping their GUIDs in mBookGUIDList. The download bridge later resumes
 * exactly those GUIDs and opens the shelf, so the exchange call has to come first in the same
 * instance. Other bridges report coins, VIP activation, page reloads and the jump to the scanner.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.jsinterface.UrlConfig;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.IntentUtils;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.VipCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用优惠券 Web页面
 *
 */
public class ExchangeCouponsActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Values of the "type" extra read in initIntent; they select the URL, toolbar title and cache
     * mode. getLoadUrl compares against the literals 0 and 1, which equal COUPONS_TYPE and
     * CHANNEL_TYPE.
     */
    public static final int COUPONS_TYPE = 0;
    public static final int CHANNEL_TYPE = 1;
    public static final int PURCHASE_HISTORY = 2;
    /**
     * Rebuilt by getLoadUrl on every onResume and after a channel login; reload() loads whatever
     * value it holds at that moment.
     */
    private String mUrl = ""; //兑换链接
    private int mUserID = 0;
    /**
     * Timestamp of the last accepted click, used by onClick to drop clicks that come less than 800
     * ms apart.
     */
    private long mCurrentTime = 0;
    private WebView mWebView;
    private InputMethodManager mImm;
    /**
     * Built once in initData and sent with every loadUrl call, including reloads from the bridge
     * and from onResume.
     */
    private Map<String, String> headers;

    /**
     * Set to 1 only after a successful channel login and never reset, so from then on every
     * finished page clears the WebView history.
     */
    private int mIsLoginBack;

    private RelativeLayout mRlLoading;

    /**
     * Replaced with a fresh list on each exchangeCoupons call, so download() resumes only the
     * books from the latest exchange; while it is empty, download() just opens the shelf.
     */
    private ArrayList<String> mBookGUIDList = new ArrayList<String>();  //书籍GUID列表
    private String mDeviceID;

    /**
     * Coins to announce once; the dialog is shown the first time a page reaches full progress,
     * then the count is zeroed so later loads do not show it again.
     */
    private int coinNum;


    /**
     * The blank final request code is assigned here rather than at its declaration; 2 is the code
     * passed to the login screen and matched in onActivityResult.
     */
    public ExchangeCouponsActivity() {
        REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE = 2;
    }

    private final int REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE;

    /**
     * Posts a download record for one book. The timestamp query parameter gives each request a
     * distinct URL. An error response undoes the local purchase entry, refreshes the purchase logs
     * and toasts the server message. A success stores a BookActivation with state 0 when the book
     * needs unlocking or is free by scan.
     */
    public void addDownloadRecordOutside(final Book book) {
        final MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.ADD_DOWNLOAD_RECORD + "?t=" + System.currentTimeMillis(), null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject object) {
                        MXRDebug.print("onResponse");
                        // Error branch: drop the pending purchase for this GUID and refresh the
                        // logs for the current user and device, then show the server's error text.
                        if (ResponseHelper.isErrorResponse(object)) {
                            PurchaseLogsManager.getInstance().removePurchaseBookByGuid(book.getGUID());
                            MXRDBManager mxrdbManager = MXRDBManager.getInstance(ExchangeCouponsActivity.this);
                            int userId = mxrdbManager.getLoginUserID();
                            //更新购买记录信息
                            String mDeviceID = DBUserManager.getInstance().getDeviceId(ExchangeCouponsActivity.this, String.valueOf(userId));
                            PurchaseLogsManager.getInstance().updateDownLoadLogs(mDeviceID, String.valueOf(userId), true, null);
                            // Reading the header can throw; it is caught so a bad payload only
                            // loses the toast, not the callback.
                            try {
                                ResponseHeader header = ResponseHelper.getResponseHeader(object);
                                MethodUtil.getInstance().showToast(ExchangeCouponsActivity.this, header.getErrMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        MXRDebug.print("---addDownloadRecordOutside----");
                        // Both branches save the same inactive activation. The check reads the
                        // book's own unlock type, not the adjusted value that getUnlockType puts
                        // in the request body.
                        if (book.getUnlockType() != 0) {
                            BookActivation bookActivation = new BookActivation();
                            bookActivation.setBookGUID(book.getGUID());
                            bookActivation.setActivatState(0);
                            DBActivationManager.getInstance().saveBookActivation(ExchangeCouponsActivity.this, bookActivation);
                        } else if (book.isFreeByScan()) {
                            BookActivation bookActivation = new BookActivation();
                            bookActivation.setBookGUID(book.getGUID());
                            bookActivation.setActivatState(0);
                            DBActivationManager.getInstance().saveBookActivation(ExchangeCouponsActivity.this, bookActivation);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.printServerError(error, "URLS.ADD_DOWNLOAD_RECORD");
            }
        }) {

            // The body is built when Volley sends the request, so the user id, device id and
            // codeID are read at send time. The map is handed to encryptionBody rather than sent
            // as plain JSON.
            @Override
            public byte[] getBody() {
                int unlockType = getUnlockType(book);
                HashMap<String, Object> mapData = new HashMap<String, Object>();
                MXRDBManager mxrdbManager = MXRDBManager.getInstance(ExchangeCouponsActivity.this);
                int userId = mxrdbManager.getLoginUserID();
                String mDeviceID = DBUserManager.getInstance().getDeviceId(ExchangeCouponsActivity.this, String.valueOf(userId));
                mapData.put("deviceID", mDeviceID);
                mapData.put("bookGUID", book.getGUID());
                mapData.put("unlockType", unlockType);
                int codeId = PurchaseLogsManager.getInstance().getCodeIdByGuid(book.getGUID());
                mapData.put("codeID", codeId);
                mapData.put("userId", userId);
                return encryptionBody(mapData);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Prefers the unlock type of a recorded purchase over the book's own, then maps 3 to 0.
     * Example: a purchase record with type 3 gives 0; no record and a book with type 1 gives 1.
     */
    private int getUnlockType(final Book book) {
        int unLockType = 0;
        PurchaseBook mPurchaseBook = PurchaseLogsManager.getInstance().getPurchaseBook(book.getGUID());
        if (mPurchaseBook != null) {
            unLockType = mPurchaseBook.getUnlockType();
        } else {
            unLockType = book.getUnlockType();
        }
        if (unLockType == 3) {
            unLockType = 0;
        }
        return unLockType;
    }

    /**
     * "Message" is passed as false. The activity finishes after starting the shelf so this page is
     * not left on the back stack.
     */
    private void goBookShelf() {
        //跳转到书架
        Intent intent = new Intent(ExchangeCouponsActivity.this, MainManageActivity.class);
        intent.putExtra("Message", false);
        startActivity(intent);
        finish();
    }

    /**
     * Order matters: initIntent sets current_type before initData builds the URL from it, initView
     * needs mUrl and headers and assigns mWebView, and addJSInterface then uses that mWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coupons_layout);
        initIntent();
        initData();
        initView();
        addJSInterface();
    }

    /**
     * Defaults to 0, the coupon page, when the extra is missing.
     */
    private int current_type = 0;

    private void initIntent() {
        Intent intent = getIntent();
        current_type = intent.getIntExtra("type", 0);
        coinNum = intent.getIntExtra("coinNum", 0);
    }

    /**
     * The WebView is emptied and destroyed before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        mWebView.loadUrl("");
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 添加JSInterface
     */
    private void addJSInterface() {
        // These names are the globals the page script calls. The same JSEXCHANGE class is exposed
        // as both "EXCHANGE" and "LOAD", so its exchange, VIP and reload methods are reachable
        // under either name.
        mWebView.addJavascriptInterface(new JSEXCHANGE(), "EXCHANGE");
        mWebView.addJavascriptInterface(new JSCOIN(), "COIN");
        mWebView.addJavascriptInterface(new JSDOWNLOAD(), "DOWNLOAD");
        mWebView.addJavascriptInterface(new JSSCAN(), "SCAN");
        mWebView.addJavascriptInterface(new JSEXCHANGE(), "LOAD");
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * 初始化变量数据
     */
    private void initData() {
        // The user id from the local database also keys the device id lookup, so both describe the
        // same account.
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
        getLoadUrl();
        headers = RequestHelper.getHeader();
    }

    /**
     * Example: user 15 on the coupon page gives USER_COUPON_URL +
     * "&user_id=15&device_id=<id>&os_type=android". Purchase history passes the id through
     * UrlConfig.encodeParam as "uid". The channel page first runs the login check but still builds
     * its URL with the current id. Any other type leaves mUrl unchanged.
     */
    private void getLoadUrl() {
        if (current_type == 0) {
            mUrl = URLS.USER_COUPON_URL + "&user_id=" + mUserID + "&device_id=" + mDeviceID + "&os_type=android";
        } else if (current_type == 1) {
            hasLogin();
            mUrl = URLS.USER_CHANNEL_URL + "&user_id=" + mUserID + "&device_id=" + mDeviceID + "&os_type=android";
        } else if (current_type == PURCHASE_HISTORY) {
            mUrl = URLS.PURCHASE_HISTORY + "&uid=" + UrlConfig.encodeParam("" + mUserID) + "&device_id=" + mDeviceID + "&os_type=android";
        }
        MXRDebug.print(mUrl);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The toolbar arrow follows the same path as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The overlay stays visible until CustomWebChromeClient sees progress 100.
        mRlLoading.setVisibility(View.VISIBLE);

        setTitle();
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);//设置H5缓存
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The cache mode is chosen before the first loadUrl so that load already uses it.
        setWebViewCacheMode();
        mWebView.loadUrl(mUrl, headers);
    }

    /**
     * Acts only when no user is logged in. The dialog cannot be dismissed by touch. Confirm opens
     * LoginActivity with type 1 for a result under the stored request code; cancel closes this
     * activity.
     */
    private void hasLogin() {
        if (!MethodUtil.getInstance().isUserLogin(ExchangeCouponsActivity.this)) {
            final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(ExchangeCouponsActivity.this);
            materialDialog.setCancelable(false);
            materialDialog.setContent(com.syviria.dreambook.R.string.must_login_channel);
            materialDialog.setActionButton(DialogAction.POSITIVE, getResources().getText(com.syviria.dreambook.R.string.confirm_message));
            materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ExchangeCouponsActivity.this, LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE);
                    overridePendingTransition(R.anim.anim_login_up, 0);
                    materialDialog.dismiss();
                }
            });
            materialDialog.setActionButton(DialogAction.NEGATIVE, getResources().getText(com.syviria.dreambook.R.string.cancel_message));
            materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    ExchangeCouponsActivity.this.finish();
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Types other than the three constants leave the toolbar title unchanged.
     */
    private void setTitle() {
        if (current_type == COUPONS_TYPE) {
            mToolbar.setTitle(getString(R.string.use_coupons));
        } else if (current_type == CHANNEL_TYPE) {
            mToolbar.setTitle(getString(R.string.exchange_channel));
        } else if (current_type == PURCHASE_HISTORY) {
            mToolbar.setTitle(getString(R.string.my_purchase_history));
        }
    }

    /**
     * 设置webView缓存模式
     */
    private void setWebViewCacheMode() {
        // Purchase history always goes to the network. Other pages read from the cache when
        // checkNetwork returns null and use the default mode when it does not.
        if (current_type == PURCHASE_HISTORY) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if (ConnectServerFacade.getInstance().checkNetwork(ExchangeCouponsActivity.this) == null) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExchangeCouponsActivity.this);
            alertDialog.setMessage("SSL certificate verification failed");
            alertDialog.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    {
                        // Only the key-up of BACK is handled, so one press cancels once; returning
                        // true consumes the event.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
            alertDialog.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are handed to the system through ACTION_VIEW; every other URL keeps the
            // default WebView handling.
            if (url.startsWith("tel:")) {//wap提供电话链接跳转到手机
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
                return true;
            } else
                return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a login return, clearing history on each finished page stops the back key from
            // leading to pages loaded before the login.
            if (mIsLoginBack == 1) {
                mWebView.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Failed loads are replaced by the bundled 404 page. History is cleared one second
            // later, once the asset page has begun loading, so back does not step onto the failing
            // URL.
            mWebView.loadUrl("file:///android_asset/404.html");
            mWebView.postDelayed(new Runnable() {
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Full progress hides the overlay; any lower value shows it again, so each reload
            // brings the overlay back.
            if (progress == 100) {
                mRlLoading.setVisibility(View.GONE);
                if (coinNum > 0) {
                    GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(ExchangeCouponsActivity.this, getString(R.string.feedback_acquire_coins, coinNum));
                    gatherGoldDialog.show();
                    coinNum = 0;
                }
            } else {
                mRlLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Example: a click 500 ms after the previous accepted one returns here, while one 900 ms
        // later updates the timestamp.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
    }

    /**
     * WebView history takes priority. Only when it is empty does the activity close, first
     * starting the main screen if it was launched with "startMainActivity" true.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (getIntent().getBooleanExtra("startMainActivity", false)) {
                startActivity(new Intent(this, MainManageActivity.class));
            }
            hideSoftKeyBoard();
            finish();
        }
    }

    public void hideSoftKeyBoard() {
        // The service is fetched lazily and kept. getCurrentFocus() can be null, and the resulting
        // exception is swallowed.
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        try {
            mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 强制隐藏键盘
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login shows the prompt again only when the request code matches and the page
        // is not the channel type. A successful login on the channel page reloads it for the new
        // user.
        if (resultCode == Activity.RESULT_CANCELED) {
            // 未登录返回时再次提示登录
            if (requestCode == REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE && current_type != CHANNEL_TYPE) {
                hasLogin();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE
                && current_type == CHANNEL_TYPE) {
            // The user id is re-read after login, but mDeviceID keeps the value read in initData.
            mUserID = MXRDBManager.getInstance(this).getLoginUserID();
            mUrl = URLS.USER_CHANNEL_URL + "&user_id=" + mUserID
                    + "&device_id=" + mDeviceID + "&os_type=android";
            mIsLoginBack = 1;
            mWebView.loadUrl(mUrl, headers);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate's first load and after returning
        // from login, so the page is always rebuilt for the current user id. History is cleared
        // one second later.
        getLoadUrl();
        mWebView.loadUrl(mUrl, headers);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.clearHistory();
            }
        }, 1000);
    }

    /**
     * 使用优惠券的逻辑处理
     */
    public class JSEXCHANGE {

        /**
         * 使用优惠券
         *
         * @param js 加密的书籍列表
         */
        @JavascriptInterface
        public void exchangeCoupons(final String js) {
            // Bridge methods are called on a background thread, not the UI thread. The string is
            // decrypted before the network check, and its result is parsed as a JSON array of
            // books.
            String decryptionString = Cryption.decryption(js);
            // 如果网络不可达
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeCouponsActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeCouponsActivity.this, getString(R.string.share_network_error_message), 0);
            } else {
                // A new list replaces any GUIDs from an earlier exchange before parsing begins.
                mBookGUIDList = new ArrayList<String>();
                try {
                    JSONArray array = new JSONArray(decryptionString);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned into text, reparsed as an object, converted to a
                        // store book and then to a Book.
                        JSONObject object = new JSONObject(String.valueOf(array.get(i)));
                        Book curBook = ConversionUtils.storeBookToBook(ARUtil.getInstance().updateParseStoreBook(object));
                        BookActivation mActivation = new BookActivation();
                        mActivation.setDeviceID(mDeviceID);
                        mActivation.setBookGUID(curBook.getGUID());
                        mActivation.setActivatState(0);
                        mActivation.setUserID(mUserID);
                        // A record request is posted per book. The book is then added to the
                        // download flow paused, and download() starts it later by GUID.
                        addDownloadRecordOutside(curBook);
                        //保存书籍信息
                        mBookGUIDList.add(curBook.getGUID());
                        MXRDownloadManager.getInstance(ExchangeCouponsActivity.this).ctrlAddPauseItemToFlow(curBook);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @JavascriptInterface
        public void exchangeVip(final int num) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int userId = MXRDBManager.getInstance(ExchangeCouponsActivity.this).getLoginUserID();
                    String mDeviceID = DBUserManager.getInstance().getDeviceId(ExchangeCouponsActivity.this, String.valueOf(userId));
                    OttoBus.getInstance().post(new BusLogin(userId, mDeviceID));
                    OttoBus.getInstance().post(new BusLoadShelfBooks());
                    VipCommonDialog mVipPurchaseSuccessDialog = new VipCommonDialog(ExchangeCouponsActivity.this, false, getString(R.string.activation_successful),
                            MethodUtil.getContent(ExchangeCouponsActivity.this, num), getString(R.string.purchase_successful_sure));
                    mVipPurchaseSuccessDialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }
                    });
                    mVipPurchaseSuccessDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void reload() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mUrl, headers);
                    mWebView.postDelayed(new Runnable() {
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * 金币逻辑处理
     */
    public class JSCOIN {

        /**
         * 设置返回结果，2秒后关闭页面.
         */
        @JavascriptInterface
        public void getCoin(final String js) {
            // 如果网络不可达
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeCouponsActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeCouponsActivity.this, getString(R.string.share_network_error_message), 0);
            } else {
                setResult(Activity.RESULT_OK);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                        timer.cancel();
                    }
                }, 2000);
            }
        }
    }

    /**
     * download书籍逻辑处理
     */
    public class JSDOWNLOAD {

        /**
         * 开始下载兑换的书籍，并跳转到书架界面.
         */
        @JavascriptInterface
        public void download() {
            // 如果网络不可达
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeCouponsActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeCouponsActivity.this, getString(R.string.share_network_error_message), 0);
            } else {
                if (FileOperator.isOutOfDiskSpace()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    MaterialDialogUtil.getDialogCtrlView(ExchangeCouponsActivity.this).getBuilder()
                            .content(R.string.out_of_disk_space)
                            .positiveText(getResources().getString(R.string.i_see))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                        }
                    });
                } else {
                    for (String guid : mBookGUIDList) {
                        MXRDownloadManager.getInstance(ExchangeCouponsActivity.this).ctrlPauseOrWaitToDownload(guid, false);
                    }
                    goBookShelf();
                }
            }
        }
    }

    public class JSSCAN {

        /**
         * 前往扫码页.
         *
         */
        @JavascriptInterface
        public void goToScan() {
            // 如果网络不可达
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeCouponsActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeCouponsActivity.this, getString(R.string.share_network_error_message), 0);
            } else {
                Intent intent = new Intent(ExchangeCouponsActivity.this, ScanActivity.class);
                IntentUtils.getInstance().putBitmapToIntent(intent, findViewById(android.R.id.content));
                ExchangeCouponsActivity.this.startActivity(intent);
            }
        }
    }
}
