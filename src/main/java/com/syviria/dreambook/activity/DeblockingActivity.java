/*
 * Hosts a web page in a WebView where the user activates or unlocks one book, and bridges that
 * page to native code. onCreate reads the book's GUID, type and file data from the launching
 * Intent, resolves the user and device IDs, then builds a URL from the book type and loads it. The
 * page calls JSNotify methods; activateAndDownload decrypts the page's JSON, and judgeActivate
 * maps its Result code either to a toast or to getActivateBook. getActivateBook saves
 * BookActivation records and, on success, plays a sound and downloads or opens the book before
 * closing. Scanning and coin unlocking hand off to other screens, and this activity closes once
 * they report back.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.BookDetail;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.IntentUtils;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.SoundManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.view.dialog.ActivationSuccessDialog;
import com.syviria.dreambook.view.dialog.BookUnlockDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling through OnClickListener covers only the close button; messages appear in a custom
 * overlay inside this layout rather than as system toasts.
 */
public class DeblockingActivity extends ToolbarActivity implements View.OnClickListener{

    private ImageView mBtnClose;

    /**
     * Result value the page sends when it has no network; activateAndDownload lets this value
     * bypass the empty-code check, so a network failure is still reported when no code was
     * entered.
     */
    private static final int NO_NET=404;
    private static final int INACTIVE=201000;//表示还没有激活
    private static final int NOT_MATCH=201001;//数据库里查不到与之想匹配的数据
    private static final int TRANSFINITE_NUM=201002;//激活码已经超过了使用次数限制
    private static final int ACTIVATED=0;//激活成功

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private RelativeLayout mRelativeLayout;
    private Map<String,String> headers;
    private ImageView mBtnBack;
    private TextView mTvContent;
    private FrameLayout mFrameLayout;
    private TextView mTvBook;
    private String mCreateDate;
    private String mBookGUID;
    /**
     * Stays 0 until onCreate reads the logged-in user; its string form is the key for the cached
     * device ID, and it is copied into every BookActivation.
     */
    private int mUserID = 0;
    /**
     * Stays empty unless getLoadUrl recognises mBookType as "0", "1" or "103".
     */
    private String mUrl="";
    /**
     * Time of the last accepted click; onClick drops clicks that arrive less than 800 ms after it.
     */
    private long mCurrentTime=0;
    private String mIconPath;
    private BookDetail mBookDetail;
    private String mFileListURL;
    /**
     * Result code from the last page message, or -1 when the JSON lacks one.
     */
    private int mResult=-1;
    private boolean mIsCollect;
    private String mBookType;
    /**
     * Code from the last page message; getActivateBook copies it into every activation record it
     * builds.
     */
    private String mActivationCode="";
    private String mDeviceID;
    /**
     * Request code for the scan screen; onActivityResult closes this activity when a scan with
     * this code returns RESULT_OK.
     */
    private static final int SCAN_ACTIVATE=1;
    /**
     * onPageFinished clears the WebView history only when this equals 1.
     */
    private int mIsScanBack;
    /**
     * Held in a field so the load-complete listener calls play on the same instance that loaded
     * the unlock sound.
     */
    private SoundManager mSoundManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deblocking);
        // Must run first, because the GUID, type and file data it reads are used by every step
        // below.
        initIntent();
        this.mBookDetail=new BookDetail();
        this.mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        // The device ID is cached locally per user; the server is asked only when the cache has
        // none.
        this.mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
        if (TextUtils.isEmpty(mDeviceID)) {
            // The request is asynchronous, so initView below may build the page URL before the
            // callback has stored the new ID.
            getDeviceId_2();
        }
        headers = RequestHelper.getHeader();
        // Name, size, description and mail URL are copied into mBookDetail, which later supplies
        // the unlock name and the Book fields used for downloading.
        ResBookInfo bookInfo = new MXRFileListManager().getBookInfo(this, mBookGUID, false);
        if (bookInfo != null) {
            mBookDetail.setBookDetailName(bookInfo.getBookName());
            mBookDetail.setBookDetailSize(bookInfo.getTotalSize());
            mBookDetail.setBookDesc(bookInfo.getBookDesc());
            mBookDetail.setBookMailURL(bookInfo.getBookMailUrl());
        }
        // initView builds the URL and starts the load; addJSInterface attaches the bridge and the
        // clients only after that call.
        initView();
        addJSInterface();
    }



    /**
     * Requests a device ID from the server and, on success, stores it both in the field and in the
     * per-user cache. On failure nothing changes, so mDeviceID keeps whatever value it had.
     */
    private void getDeviceId_2() {
        ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
            @Override
            public void onGetCompleted(String deviceId) {
                DeblockingActivity.this.mDeviceID = deviceId;
                DBUserManager.getInstance().setDeviceId(DeblockingActivity.this, String.valueOf(mUserID), mDeviceID);
            }

            @Override
            public void onGetFailed(String reason) {

            }
        }, "2", MethodUtil.getInstance().getDeviceMsg());

    }

    /**
     * Only page_type differs between types: "103" gives rzk, "1" gives hb and "0" gives nb. For
     * type "1", for example, the URL ends in
     * device_id=<id>&book_guid=<guid>&app_version=<version>&page_type=hb&device_type=android.
     */
    private void getLoadUrl(){
        if ("103".equals(mBookType)){
            mUrl = URLS.ACTIVATE_URL + "device_id=" + mDeviceID + "&book_guid=" + mBookGUID + "&app_version=" + MXRConstant.CURRENT_VERSION + "&page_type=rzk&device_type=android";
        }else if ("1".equals(mBookType)){
            mUrl = URLS.ACTIVATE_URL + "device_id=" + mDeviceID + "&book_guid=" + mBookGUID + "&app_version=" + MXRConstant.CURRENT_VERSION + "&page_type=hb&device_type=android";
        }else if("0".equals(mBookType)){
            mUrl = URLS.ACTIVATE_URL + "device_id=" + mDeviceID + "&book_guid=" + mBookGUID + "&app_version=" + MXRConstant.CURRENT_VERSION + "&page_type=nb&device_type=android";
        }
    }
    //android与js通信
    private void addJSInterface() {
        // The page can reach the same JSNotify methods under any of these four names; each name
        // gets its own instance, and the instances share only the activity's fields.
        mWebView.addJavascriptInterface(new JSNotify(), "ACTIVATE");
        mWebView.addJavascriptInterface(new JSNotify(), "SCAN");
        mWebView.addJavascriptInterface(new JSNotify(), "LOAD");
        mWebView.addJavascriptInterface(new JSNotify(), "MXZTOMXB");
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Drives the progress bar from load progress and sets the heading from the page title.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        public CustomWebChromeClient(){
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden at 100, and any later load that reports less than 100 shows it
            // again.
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
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Types "0" and "103" show the page's own title, type "1" shows a fixed string, and
            // any other type leaves the heading unchanged.
            if ("0".equals(mBookType) || "103".equals(mBookType)) {
                mTvBook.setText(title);
            }else if ("1".equals(mBookType)){
                mTvBook.setText(getString(R.string.fourD_picture_book));
            }
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DeblockingActivity.this);
            builder.setMessage("SSL certificate verification failed");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); // 取消加载页面
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel(); // 取消加载页面
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mIsScanBack is 0 unless set to 1, so history is kept by default.
            if(mIsScanBack==1) {
                mWebView.clearHistory();
            }
            if (view.canGoBack()) {
                mToolbar.setNavigationIcon(null);
                mBtnClose.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setNavigationIcon(null);
                mBtnClose.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mWebView.loadUrl("file:///android_asset/404.html");
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            },1000);
        }

    }

    /**
     * 显示 toast
     */
    private void showToastContent(final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvContent.setText(content);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.VISIBLE);
                mRelativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mRelativeLayout.setVisibility(View.GONE);
                        mFrameLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });

    }

    //android与js通信
    public class JSNotify {

        /**
         * Entry point for an activation attempt: the page passes an encrypted string, which is
         * decrypted to JSON holding ActivationCode and Result, plus BookGuid, UnlockBooksList and
         * RewardCoinNum on success.
         */
        @JavascriptInterface
        public void activateAndDownload(String str) {
            String noEncryptionStr=Cryption.decryption(str);
                 try {
                    JSONObject activateOject = new JSONObject(noEncryptionStr);
                    // If ActivationCode is JSON null, optString returns the text "null", which the
                    // check below tests for; if the key is missing, an empty string is returned
                    // and passes that check.
                    mActivationCode = activateOject.optString("ActivationCode");
                    mResult = activateOject.optInt("Result", -1);
                    // Example: a code of "null" with Result 0 shows the empty-key message, while a
                    // code of "null" with Result 404 goes on to judgeActivate, which shows the
                    // network error.
                    if ("null".equals(mActivationCode) && NO_NET != mResult) {
                        showToastContent(getString(R.string.key_not_empty));
                        return;
                    }
                    judgeActivate(mResult,activateOject);
                } catch (JSONException e) {
                    // Unparseable JSON shows nothing to the user; only the stack trace is printed.
                    e.printStackTrace();
                }

        }

        @JavascriptInterface
        public void goToScan() {
            // A null result from checkNetwork is treated as having no connection.
            if (ConnectServerFacade.getInstance().checkNetwork(DeblockingActivity.this) == null) {
                MethodUtil.getInstance().showCustomToast(DeblockingActivity.this, getString(R.string.share_network_error_message), Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(DeblockingActivity.this, ScanActivity.class);
                intent.putExtra("fromwhere", "fromBook");
                intent.putExtra("BookGUID", mBookGUID);
                // The current screen content is placed into the Intent as a bitmap for the scan
                // screen.
                IntentUtils.getInstance().putBitmapToIntent(intent, findViewById(android.R.id.content));
                startActivityForResult(intent, SCAN_ACTIVATE);
            }

        }

        @JavascriptInterface
        public void reload() {
            // Loads the activation URL again with the same headers, then clears history after one
            // second so back does not return to earlier pages.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mUrl, headers);
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    },1000);
                }
            });
        }
        /**
         * Opens the coin unlock dialog for this book. When a purchase completes, the book is
         * downloaded or opened if the network is up; the activity then goes to the book shelf if
         * purchaseSuc is 3001 and simply finishes otherwise.
         */
        @JavascriptInterface
        public void unlockBook(int price, float coinNum) {

            String userId = String.valueOf(MXRDBManager.getInstance(DeblockingActivity.this).getLoginUserID());
            String deviceId = DBUserManager.getInstance().getDeviceId(DeblockingActivity.this, userId);
            BookUnlockDialog dlg = BookUnlockDialog.newInstance(mBookGUID, price, coinNum, userId, deviceId, 4001);
            dlg.setOnPurchaseListener(new BookUnlockDialog.IPurchaseListener() {
                @Override
                public void onPurchaseCompleted(int purchaseSuc) {
                    if (ConnectServerFacade.getInstance().checkNetwork(DeblockingActivity.this) == null) {
                        MethodUtil.getInstance().showToast(DeblockingActivity.this, DeblockingActivity.this.getString(R.string.network_error));
                    } else {
                        downloadOrOpenBook();
                    }
                    if (purchaseSuc != 3001) {
                        finish();
                    } else {
                        goBookShelf();
                    }
                }

                @Override
                public void onPurchaseFailed() {

                }
            });
            dlg.show(getSupportFragmentManager(), "BookUnlockDialog");
        }

    }

    /**
     * Opens the main screen with Message set to false and closes this activity.
     */
    private void goBookShelf() {
        Intent intent = new Intent(this, MainManageActivity.class);
        intent.putExtra("Message", false);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the page's Result code to an outcome. For example, 201001 shows the invalid-key
     * message, 0 checks disk space and then records the activation, and 201000 or any other
     * unlisted value falls to the generic failure message.
     */
    private void judgeActivate(int result, JSONObject jsonObject) {
        switch (result) {
            case NOT_MATCH:
                showToastContent(getString(R.string.key_invalid));
                break;
            case TRANSFINITE_NUM:
                showToastContent(getString(R.string.key_exceed_num));
                break;
            case ACTIVATED:
                DataStatistics.getInstance(this).pressDownload();
                // When disk space is low, nothing is saved or downloaded; the user only sees a
                // dialog.
                if (FileOperator.isOutOfDiskSpace()) {
                    MaterialDialogUtil.getDialogCtrlView(this).getBuilder().content(R.string.out_of_disk_space).positiveText(getResources().getString(R.string.i_see))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    getActivateBook(jsonObject);
                }
                break;
            case NO_NET:
                showToastContent(getString(R.string.network_error));
                break;
            default:
                showToastContent(getString(R.string.activate_fail));
                break;
        }
    }

    /**
     * Builds one activation for the page's BookGuid, using the page's Result as its state, and one
     * more with state 0 for each non-empty GUID in UnlockBooksList. For example, ["B","","C"] adds
     * records for B and C and skips the empty entry. Every record uses the same code, user and
     * device.
     */
    private void getActivateBook(JSONObject jsonObject) {
        ArrayList<BookActivation> activations = new ArrayList<BookActivation>();
        BookActivation activation = new BookActivation();
        activation.setActivationCode(this.mActivationCode);
        activation.setUserID(mUserID);
        activation.setDeviceID(mDeviceID);
        activation.setBookGUID(jsonObject.optString("BookGuid"));
        // A numeric Result comes back from optString as text, so 0 becomes "0" and then 0; a
        // missing Result yields INACTIVE.
        activation.setActivatState(Integer.parseInt(jsonObject.optString("Result", String.valueOf(INACTIVE))));
        activations.add(activation);
        JSONArray array = jsonObject.optJSONArray("UnlockBooksList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String bookGuid = array.optString(i);
                if (!TextUtils.isEmpty(bookGuid)) {
                    activation = new BookActivation();
                    activation.setActivationCode(this.mActivationCode);
                    activation.setUserID(mUserID);
                    activation.setDeviceID(mDeviceID);
                    activation.setBookGUID(bookGuid);
                    activation.setActivatState(0);
                    activations.add(activation);
                }
            }
        }
        // A missing RewardCoinNum makes optDouble return NaN, which the int cast turns into 0, so
        // no reward is stored; 2.7 would become 2.
        int rewardCoinNum = (int) jsonObject.optDouble("RewardCoinNum");
        activateCompleted(activations, rewardCoinNum);
    }

    /**
     * 解锁/激活，操作完成后处理数据
     *
     * @param activations 激活的 bookguid 列表
     */
    private void activateCompleted(ArrayList<BookActivation> activations, final int rewardCoinNum) {
        // Saves all records and stores any reward and the display name for the unlock. Only the
        // first record, the page's own book, decides which message or follow-up action runs; a
        // state not handled in the switch saves the data silently.
        if (activations != null && activations.size() > 0) {
            DBActivationManager.getInstance().saveBookActivationList(this, activations);
            if (rewardCoinNum != 0) {
                MethodUtil.getInstance().setRewardCoinNum(this, rewardCoinNum);
            }
            // Each known book type sets its own unlock name, and type "0" uses the book name read
            // from the file list in onCreate.
            if ("1".equals(mBookType)) {
                MethodUtil.getInstance().setUnlockName(this, getString(R.string.hand_draw_message));
            }
            if ("103".equals(mBookType)) {
                MethodUtil.getInstance().setUnlockName(this, getString(R.string.four4RZK_DABAIKE));
            }
            if ("0".equals(mBookType)) {
                MethodUtil.getInstance().setUnlockName(this, mBookDetail.getBookDetailName());
            }
            BookActivation activation = activations.get(0);
            if (activation != null) {
                switch (activation.getActivatState()) {
                    case NOT_MATCH:
                        showToastContent(getString(R.string.key_invalid));
                        break;
                    case TRANSFINITE_NUM:
                        showToastContent(getString(R.string.key_exceed_num));
                        break;
                    case ACTIVATED:
                        // Runs on the UI thread because this path starts from a JavaScript
                        // interface call.
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSoundManager = SoundManager.getInstance();
                                mSoundManager.load(getApplicationContext(), R.raw.unlock);
                                // SoundPool loads asynchronously, so playback waits for the
                                // load-complete callback.
                                mSoundManager.getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        mSoundManager.play();
                                    }
                                });
                                // Type "103" with a reward waits for the user to tap the success
                                // dialog; every other known type shows a toast, then downloads or
                                // opens the book after 1500 ms, matching how long the overlay
                                // stays visible.
                                if ("103".equals(mBookType) && rewardCoinNum != 0) {
                                    ActivationSuccessDialog dialog = ActivationSuccessDialog.newInstance(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            downloadOrOpenBook();
                                            DeblockingActivity.this.finish();
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), "ActivationSuccessDialog");
                                } else if ("1".equals(mBookType) || "103".equals(mBookType) || "0".equals(mBookType)) {
                                    showToastContent(getString(R.string.activate_suc));
                                    // The TimerTask runs on the Timer's own thread, so
                                    // downloadOrOpenBook and finish are called from that thread.
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            downloadOrOpenBook();
                                            finish();
                                        }
                                    }, 1500);
                                }
                            }
                        });

                        break;
                }
            }
        }
    }


    /**
     * Binds the views and configures the WebView with JavaScript, DOM storage and a wide viewport,
     * then builds the URL and starts the load with the request headers.
     */
    private void initView() {
        mBtnClose= (ImageView) findViewById(R.id.iv_close);
        mFrameLayout= (FrameLayout) findViewById(R.id.fl_screen_bg);
        mRelativeLayout= (RelativeLayout) findViewById(R.id.rl_main);
        mTvContent= (TextView) findViewById(R.id.txt_toastcontent);
        mTvBook= (TextView) findViewById(R.id.tv_book);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        getLoadUrl();
        mWebView.loadUrl(mUrl,headers);
        mProgressBar= (ProgressBar) findViewById(R.id.website_progress);
        mBtnClose.setOnClickListener(this);
        mToolbar.setNavigationIcon(null);
        // Navigation goes back within the page history while possible, and closes the activity
        // once there is none.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        });

    }
    /**
     * 获取启动Activity的值
     */
    private void initIntent() {
        // The static startActivity helper does not set isCollect, so launches through it read
        // false here.
        Intent intent=getIntent();
        mIconPath=intent.getStringExtra("bookIconPath");
        mBookGUID=intent.getStringExtra("bookGUID");
        mBookType=intent.getStringExtra("bookType");
        mCreateDate=intent.getStringExtra("createDate");
        mFileListURL=intent.getStringExtra("fileListURL");
        mIsCollect=intent.getBooleanExtra("isCollect",false);
    }

    /**
     * A book already downloaded to 100 percent is opened directly. Otherwise a Book is built from
     * the intent data and mBookDetail, and queued for download, as a paused entry when mIsCollect
     * is true or as an active download otherwise.
     */
    private void downloadOrOpenBook() {
        if (mBookDetail != null) {
                Book book = MXRDBManager.getInstance(this).getBook(mBookGUID);
                // A book with no local record is treated the same as one that is not yet fully
                // downloaded.
                if (book != null && book.getDownloadPercent() >= 100) {
                    ARUtil.getInstance().openBook(book, this);
                }else{
                    book = new Book();
                    book.setGUID(mBookGUID);
                    book.setBookName(mBookDetail.getBookDetailName());
                    book.setBookSize(mBookDetail.getBookDetailSize());
                    book.setBookType(mBookType);
                    book.setCoverImagePath(mIconPath);
                    book.setCreateDate(mCreateDate);
                    book.setFileListURL(mFileListURL);
                    book.setUnlockType(2);
                    if (mIsCollect) {
                        MXRDownloadManager.getInstance(this).ctrlAddPauseItemToFlow(book);
                    } else {
                        MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book, false, 0);
                    }
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar button: go back within the page while history remains,
        // otherwise leave.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Debounce: with a click accepted at 1000 ms, another at 1500 ms is dropped because 500 is
        // under 800. Dropped clicks do not update mCurrentTime.
        if (System.currentTimeMillis()-mCurrentTime<800L){
            return;
        }
        mCurrentTime=System.currentTimeMillis();
        if (v==null){
            return;
        }
        if (v.getId()==R.id.iv_close){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan activation closes this screen; other results fall through to the
        // default handling.
        if (resultCode == RESULT_OK && requestCode==SCAN_ACTIVATE){
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Launches this activity with the five extras that initIntent reads; isCollect is not passed.
     */
    public static void startActivity(Context context, BookInfo bookInfo){
        Intent intent=new Intent(context,DeblockingActivity.class);
        intent.putExtra("bookIconPath",bookInfo.getCoverImagePath());
        intent.putExtra("bookGUID",bookInfo.getGUID());
        intent.putExtra("bookType",bookInfo.getBookType());
        intent.putExtra("createDate",bookInfo.getCreateDate());
        intent.putExtra("fileListURL",bookInfo.getFileListURL());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Loading an empty URL before destroy stops the current page before the WebView is
        // released.
        mWebView.loadUrl("");
        mWebView.destroy();
        super.onDestroy();
    }
}
