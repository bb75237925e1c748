/*
 * Shows a web page for activating or unlocking one book and lets that page's JavaScript call back
 * into the activity. onCreate reads the book fields from the intent, then the logged-in user id,
 * device id and request headers, then builds the WebView and loads a URL chosen by the book type,
 * and last registers the bridge objects and clients. Bridge calls start login, scan, coupon
 * exchange, download and purchase flows; results come back through onActivityResult, which reloads
 * the page, rebuilds it with fresh user data, or closes the screen. mUrl, mHeader, the
 * back-navigation marker mBottomUrl and the shared click timestamp are read by several of these
 * paths.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.IntentUtils;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.view.dialog.BookUnlockDialog;
import com.syviria.dreambook.view.dialog.CoinToMxzDialog;
import com.syviria.dreambook.view.dialog.MultiplexDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDeblockingActivity extends ToolbarActivity implements View.OnClickListener {
    private ImageView mBtnClose;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Set only by getLoadUrl and reLoadUrlWithUserInfo; loadUrl(boolean) and the page's reload
     * bridge reuse it.
     */
    private String mUrl = "";//加载网页Url
    /**
     * Time of the last accepted click, shared by the toolbar navigation listener and onClick, so a
     * click on one also blocks the other for 800 ms.
     */
    private long mCurrentTime = 0; // 用来限制快速点击
    private String mIconPath;
    private String mBookGUID;
    private String mBookName;
    private String mBookType;
    private String mCreateDate;
    private String mFileListURL;
    private String mListId;
    private String mTagList;
    private String mDeviceID;
    /**
     * Request headers sent with every page load made through mUrl.
     */
    private Map<String, String> mHeader;
    private boolean mIsCollect;
    /**
     * GUIDs gathered by the last exchangeCoupons call; download walks this list to start each
     * download.
     */
    private ArrayList<String> mBookGUIDList = new ArrayList<String>();
    private int mUserID = 0;
    private TextView mTvBook;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int RECHARGE_LOAD = 2;
    private final int LOGIN_LOAD = 3;
    private final int SCAN_ACTIVATE = 1;
    private final int LOGIN = 1;
    private final int LOGIN_REFRESH_MXZ = 4;

    private int mIsScanBack;
    /**
     * First URL navigated to after a load flagged as bottom; onBackPressed finishes instead of
     * going back once the WebView shows this URL.
     */
    private String mBottomUrl;
    private boolean isShowBack = false;
    /**
     * Puts six book fields into the intent; list id, tag list and isCollect are not set here, so
     * initIntent reads them as null and false when started this way.
     */
    public static void startActivity(Context context, BookInfo book) {
        Intent mIntent = new Intent(context, ExchangeDeblockingActivity.class);
        mIntent.putExtra("bookIconPath", book.getCoverImagePath());
        mIntent.putExtra("bookGUID", book.getGUID());
        mIntent.putExtra("bookName", book.getBookName());
        mIntent.putExtra("bookType", book.getBookType());
        mIntent.putExtra("createDate", book.getCreateDate());
        mIntent.putExtra("fileListURL", book.getFileListURL());
        context.startActivity(mIntent);
    }

    /**
     * If a user is logged in, adds the coin dialog through a transaction committed with state loss
     * allowed, so it can also run from onActivityResult. Otherwise asks the user to log in. The
     * login result comes back as LOGIN_REFRESH_MXZ, and that handler calls this method again,
     * which then finds the user logged in.
     */
    public void isLogin() {
        if (MethodUtil.getInstance().isUserLogin(this)) {
            CoinToMxzDialog coinToMxzDialog = CoinToMxzDialog.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(coinToMxzDialog, "coinToMxzDialog");
            ft.commitAllowingStateLoss();
        } else {
            final MultiplexDialog multiplexDialog = MultiplexDialog.newInstance(false,
                    "", getResources().getString(R.string.must_login_channel), getResources().getString(R.string.login_message), getResources().getString(R.string.cancel_message));
            multiplexDialog.show(getSupportFragmentManager(), "multiplexDialog");
            multiplexDialog.setOnDialogClickListener(new MultiplexDialog.OnDialogClickListener() {
                @Override
                public void DialogClickListener(int id) {
                    switch (id) {
                        case R.id.btn_cancel:
                            multiplexDialog.dismiss();
                            break;
                        case R.id.btn_confirm:
                            Intent loginIntent = new Intent(ExchangeDeblockingActivity.this, LoginActivity.class);
                            startActivityForResult(loginIntent, LOGIN_REFRESH_MXZ);
                            overridePendingTransition(R.anim.anim_login_up, 0);
                            multiplexDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }
    /**
     * Set by each loadUrl call and cleared by the next navigation in shouldOverrideUrlLoading,
     * which records that URL as mBottomUrl when the flag is true.
     */
    private boolean mIsBottom = false;
    private void loadUrl(String url, Map<String, String> headers, boolean isBottom) {
        mWebView.loadUrl(url, headers);
        mIsBottom = isBottom;
    }
    /**
     * Reloads the stored mUrl with the stored headers.
     */
    public void loadUrl(boolean isBottom) {
        mWebView.loadUrl(mUrl, mHeader);
        mIsBottom = isBottom;
    }
    /**
     * Rebuilds a Book from the intent fields with unlock type 4 and hands it to the download
     * manager; called after a purchase completes while the network is up.
     */
    private void downloadBook() {
        Book book = new Book();
        book.setGUID(mBookGUID);
        book.setBookName(mBookName);
        book.setBookType(mBookType);
        book.setCoverImagePath(mIconPath);
        book.setCreateDate(mCreateDate);
        book.setFileListURL(mFileListURL);
        book.setBookListID(mListId);
        book.setBookTagList(mTagList);
        book.setUnlockType(4);
        MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book, false, 0);
    }

    /**
     * Opens the main screen with the Message extra set to false and closes this activity.
     */
    private void goBookShelf() {
        Intent iGoBack = new Intent(this, MainManageActivity.class);
        iGoBack.putExtra("Message", false);
        startActivity(iGoBack);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_deblocking_layout);
        // The order matters: initView builds the URL from the book type, user id, device id and
        // headers read by the two calls before it, and addJSInterface needs the WebView that
        // initView looks up.
        initIntent();
        initData();
        initView();
        addJSInterface();
    }

    @Override
    protected void onDestroy() {
        mWebView.loadUrl("");
        mWebView.destroy();
        super.onDestroy();
    }

    private void addJSInterface() {
        mWebView.addJavascriptInterface(new JSEXCHANGE(), "EXCHANGE");
        mWebView.addJavascriptInterface(new JSCOIN(), "COIN");
        mWebView.addJavascriptInterface(new JSDOWNLOAD(), "DOWNLOAD");
        mWebView.addJavascriptInterface(new JSRECHARGE(), "RECHARGE");
        mWebView.addJavascriptInterface(new JSLOGIN(), "LOGIN");
        mWebView.addJavascriptInterface(new JSLOGIN(), "CAMERA");
        mWebView.addJavascriptInterface(new JSLOGIN(), "SCAN");
        mWebView.addJavascriptInterface(new JsMxz(), "MXZTOMXB");//购买整书
        mWebView.addJavascriptInterface(new JSLOGIN(), "SCAN");
        mWebView.addJavascriptInterface(new JSLOGIN(), "LOAD");

        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    private void initView() {
        mTvBook = (TextView) findViewById(R.id.tv_book);

        mWebView = (WebView) findViewById(R.id.webView);
        // JavaScript must be on for the page to reach the bridge objects.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // getLoadUrl may write the title into mTvBook, so that view has to be found first, as it
        // is above.
        getLoadUrl();
        // The first load is not flagged as bottom, so no back-navigation stop is recorded yet.
        loadUrl(mUrl, mHeader, false);

        mProgressBar = (ProgressBar) findViewById(R.id.website_progress);
        mBtnClose = (ImageView) findViewById(R.id.iv_close);
        mBtnClose.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks less than 800 ms after the last accepted one, without moving the
                // timestamp. For example, with an accepted click at 1000 ms, a click at 1500 ms is
                // ignored and one at 1850 ms is accepted.
                if(System.currentTimeMillis() - mCurrentTime < 800){
                    return;
                }
                mCurrentTime = System.currentTimeMillis();
                if (v == null) {
                    return;
                }
                // Steps back in page history while there is any; otherwise closes the screen.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });
        mToolbar.setNavigationIcon(null);
    }

    /**
     * Book type "105" gets the activation URL with device, book, user, app version and page type,
     * plus a title; type "107" gets the other URL with only device, book and device type. Any
     * other type leaves mUrl as it was.
     */
    private void getLoadUrl(){
        if ("105".equals(mBookType)) {
            mTvBook.setText(getString(R.string.fourD_magic_glasses));
            mUrl = URLS.ACTIVATE_URL
                    + "device_id=" + mDeviceID
                    + "&book_guid=" + mBookGUID
                    + "&user_id=" + mUserID
                    + "&app_version=" + MXRConstant.CURRENT_VERSION
                    + "&page_type=mj_1" +
                     "&device_type=android";
        } else if ("107".equals(mBookType)) {
            // 安防的贴纸链接
            mUrl = URLS.ACTIVATE_SATETY_URL + "device_id=" + mDeviceID + "&book_guid=" + mBookGUID + "&device_type=android";
        }
    }
    /**
     * The device id is looked up by the login user id as a string; mUserID stays at the value read
     * from the database.
     */
    private void initData() {
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
        mHeader = RequestHelper.getHeader();
    }

    /**
     * Missing string extras come back null, and isCollect defaults to false.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mIconPath = intent.getStringExtra("bookIconPath");
        mBookGUID = intent.getStringExtra("bookGUID");
        mBookName = intent.getStringExtra("bookName");
        mBookType = intent.getStringExtra("bookType");
        mCreateDate = intent.getStringExtra("createDate");
        mFileListURL = intent.getStringExtra("fileListURL");
        mListId = intent.getStringExtra("book_list_id");
        mTagList = intent.getStringExtra("book_tag_list");
        mIsCollect = intent.getBooleanExtra("isCollect", false);
    }

    @Override
    public void onBackPressed() {
        // Goes back unless the page shown is mBottomUrl. While mBottomUrl is null the equals test
        // is false, so plain history navigation applies.
        if (mWebView.canGoBack() && !mWebView.getUrl().equals(mBottomUrl)) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Same 800 ms debounce as the toolbar listener, on the shared timestamp.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled login or scan leaves the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RECHARGE_LOAD:
                    mWebView.reload();
                    break;
                case LOGIN_LOAD:
                    reLoadUrlWithUserInfo();
                    break;
                case LOGIN_REFRESH_MXZ:
                    // Reloads with the new user first, then isLogin finds the user logged in and
                    // shows the coin dialog.
                    isShowBack = true;
                    reLoadUrlWithUserInfo();
                    isLogin();
                    break;
                case SCAN_ACTIVATE:
                    // A successful scan activation closes this screen.
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Re-reads the user id and device id after a login and rebuilds mUrl in the activation URL
     * format whatever the book type is. The load is flagged as bottom, so the next navigated URL
     * becomes the point where back press closes the screen.
     */
    private void reLoadUrlWithUserInfo() {
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
        mUrl = URLS.ACTIVATE_URL
                + "device_id=" + mDeviceID
                + "&book_guid=" + mBookGUID
                + "&user_id=" + mUserID
                + "&app_version=" + MXRConstant.CURRENT_VERSION
                + "&page_type=mj_1" +
                "&device_type=android";
        loadUrl(mUrl,mHeader,true);
    }
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ExchangeDeblockingActivity.this);
            builder.setMessage("SSL certificate verification failed");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); //不接受证书
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacts only to the back key's release; returning true consumes it, and any
                    // other key is passed on.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();

                        return true;
                    }

                    return false;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mIsBottom) {
                mBottomUrl = url;
                mIsBottom = false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When mIsScanBack is 1, each finished page drops the history so back press closes the
            // screen.
            if (mIsScanBack == 1) {
                mWebView.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces a failed page with the bundled 404 page. History is cleared a second later,
            // after that load has started, so back press closes the screen instead of returning to
            // the failed URL.
            mWebView.loadUrl("file:///android_asset/404.html");
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the bar at 100 percent; any lower value shows it again and sets its progress.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty page title replaces the toolbar text, including the title set for type
            // "105".
            if (!TextUtils.isEmpty(title)) {
                mTvBook.setText(title);
            }
        }
    }


    public class JSEXCHANGE {
        @JavascriptInterface
        public void exchangeCoupons(String listData) {
            String resultData = Cryption.decryption(listData);
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeDeblockingActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeDeblockingActivity.this, getString(R.string.share_network_error_message), Toast.LENGTH_SHORT);
            } else {
                // A fresh list each call, so download later sees only the GUIDs from the latest
                // exchange.
                mBookGUIDList = new ArrayList<String>();
                try {
                    JSONArray jsonArray = new JSONArray(resultData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object bookObject = jsonArray.get(i);
                        // Each element is re-parsed from its string form, so it must be a JSON
                        // object.
                        JSONObject itemObject = new JSONObject(String.valueOf(bookObject));
                        Book book = ConversionUtils.storeBookToBook(ARUtil.getInstance().updateParseStoreBook(itemObject));
                        // 维护兑换券的激活状态
                        BookActivation bookActivation = new BookActivation();
                        bookActivation.setDeviceID(mDeviceID);
                        bookActivation.setBookGUID(book.getGUID());
                        bookActivation.setActivatState(0);
                        bookActivation.setUserID(mUserID);
                        DBActivationManager.getInstance().saveBookActivation(ExchangeDeblockingActivity.this, bookActivation);
                        mBookGUIDList.add(book.getGUID());
                        MXRDownloadManager.getInstance(ExchangeDeblockingActivity.this).ctrlAddPauseItemToFlow(book);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    public class JSCOIN {
        @JavascriptInterface
        public void getCoin(String s) {

        }
    }

    public class JSDOWNLOAD {

        @JavascriptInterface
        public void download() {
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeDeblockingActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeDeblockingActivity.this, getString(R.string.share_network_error_message), Toast.LENGTH_SHORT);
            } else if (FileOperator.isOutOfDiskSpace()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                MaterialDialogUtil.getDialogCtrlView(ExchangeDeblockingActivity.this).getBuilder()
                        .content(R.string.out_of_disk_space).positiveText(ExchangeDeblockingActivity.this.getResources().getString(R.string.i_see)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();
                    }
                });
            } else{

                // When isCollect is true no download is started, but the shelf still opens.
                if (!mIsCollect) {
                    // Starts every exchanged book except the current one, then starts the current
                    // book last; the current book is started even if it was not in the list.
                    for (String BookGUID : mBookGUIDList) {
                        if (BookGUID.equals(mBookGUID)) {
                        } else {
                            MXRDownloadManager.getInstance(ExchangeDeblockingActivity.this).ctrlPauseOrWaitToDownload(BookGUID, false);
                        }

                    }
                    MXRDownloadManager.getInstance(ExchangeDeblockingActivity.this).ctrlPauseOrWaitToDownload(mBookGUID, false);
                }
                goBookShelf();
            }
        }


    }

    public class JSLOGIN {
        /**
         * 登录
         */
        @JavascriptInterface
        public void goLogin() {
            // The result comes back as LOGIN_LOAD, which rebuilds the page URL with the new user.
            Intent intent = new Intent(ExchangeDeblockingActivity.this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_LOAD);
            overridePendingTransition(R.anim.anim_login_up, 0);
        }
        @JavascriptInterface
        public void scan() {
            // Does nothing unless the application's reset-camera flag is set; a successful scan
            // result closes this screen.
            if (((MainApplication) getApplication()).getIsResetCamera()) {

                DataStatistics.getInstance(ExchangeDeblockingActivity.this).goToScan();
                Intent intent = new Intent(ExchangeDeblockingActivity.this, ScanActivity.class);
                intent.putExtra("BookGUID", mBookGUID);
                intent.putExtra("fromwhere", "fromBook");
                startActivityForResult(intent, SCAN_ACTIVATE);
            }
        }
        /**
         * 跳转扫描
         */
        @JavascriptInterface
        public void goToScan() {
            // Unlike scan, checks the network first and passes a bitmap of the content view to the
            // scan screen.
            if (ConnectServerFacade.getInstance().checkNetwork(ExchangeDeblockingActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(ExchangeDeblockingActivity.this, getString(R.string.share_network_error_message), Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(ExchangeDeblockingActivity.this,ScanActivity.class);
                intent.putExtra("fromwhere", "fromBook");
                intent.putExtra("BookGUID", mBookGUID);
                IntentUtils.getInstance().putBitmapToIntent(intent, findViewById(android.R.id.content));
                startActivityForResult(intent, SCAN_ACTIVATE);
            }
        }
        @JavascriptInterface
        public void reload() {
            // WebView calls must run on the UI thread. The page reloads from mUrl, not the current
            // URL, and history is cleared a second later so back press closes the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mUrl, mHeader);
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);
                }
            });
        }
    }

    public class JSRECHARGE {
        @JavascriptInterface
        public void goRecharge(String s) {

        }
    }

    public class JsMxz {
        @JavascriptInterface
        public void mxzToMxb() {
            // Runs the same login check as a login result, showing the coin dialog or asking the
            // user to log in.
            isLogin();
        }

        @JavascriptInterface
        public void unlockBook(int unlockType, float bookPrice) {
            String userID = String.valueOf(MXRDBManager.getInstance(ExchangeDeblockingActivity.this).getLoginUserID());
            String deviceID = DBUserManager.getInstance().getDeviceId(ExchangeDeblockingActivity.this, userID);
            BookUnlockDialog bookUnlockDialog = BookUnlockDialog.newInstance(mBookGUID, unlockType, bookPrice, userID, deviceID, 4001);
            bookUnlockDialog.setOnPurchaseListener(new BookUnlockDialog.IPurchaseListener() {
                @Override
                public void onPurchaseCompleted(int action) {
                    // Downloads the book only when the network is up, but the screen closes either
                    // way.
                    if (ConnectServerFacade.getInstance().checkNetwork(ExchangeDeblockingActivity.this) == null) {
                        MethodUtil.getInstance().showToast(ExchangeDeblockingActivity.this, getString(R.string.network_error));
                    } else {
                        downloadBook();
                    }
                    // Action 3001 goes to the shelf, which also finishes this activity; any other
                    // action only finishes it.
                    if (action != 3001) {
                        finish();
                    } else {
                        goBookShelf();
                    }
                }

                @Override
                public void onPurchaseFailed() {

                }
            });


            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(bookUnlockDialog, "BookUnlockDialog");
            // Committed with state loss allowed, like the coin dialog, so the call does not fail
            // after the activity state is saved.
            ft.commitAllowingStateLoss();
        }
    }

}
