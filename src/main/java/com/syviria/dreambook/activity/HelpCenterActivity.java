/*
 * Shows the server's FAQ page in a WebView and fetches advertising data on a background thread.
 * initView sets up the WebView, loads the page, and installs the JavaScript bridge and both
 * clients. onCreate then starts the ad fetch, which stores its result in mAdLists and signals the
 * UI thread through MyHandler with a DATA_GET message. A load error swaps in a bundled 404 page,
 * and page script can call back through the bridge to load another site. onDestroy blanks and
 * destroys the WebView, drops pending handler messages and closes any toast dialog.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Advertising;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends ToolbarActivity implements View.OnClickListener {
    private WebView mWebView;
    /**
     * Time in milliseconds of the last accepted click in onClick; the starting value of 0 lets the
     * first click through.
     */
    private long mCurrentTime = 0;
    private List<Advertising> mAdLists;
    /**
     * Holds the toast dialog currently on screen so that a new toast or onDestroy can dismiss it
     * first.
     */
    private Dialog mCurrentDialog;
    private final int DATA_GET = 1;
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the UI thread; the worker thread in getAdvertistingData posts to it to
     * get back there.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare_layout);
        initView();
        getAdvertistingData();
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity in memory;
     * once the activity is collected, handleMessage drops the message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HelpCenterActivity> mActivity;

        public MyHandler(HelpCenterActivity activity) {
            mActivity = new WeakReference<HelpCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null) {
                mActivity.get().handleMyMessage(msg);
            }
        }
    }

    /**
     * Runs on the UI thread for messages from MyHandler; for DATA_GET it reads the first entry
     * only when mAdLists is non-null and non-empty, so an empty result is ignored.
     */
    private void handleMyMessage(Message msg) {
        switch (msg.what) {
            case DATA_GET:
                if (mAdLists != null && mAdLists.size() > 0) {
                    Advertising ad = mAdLists.get(0);
                }
                break;
            default:
                break;
        }
    }

    private void addJSInterface() {
        // Exposes a JSNotify instance to page scripts under the global name LOAD, so a page can
        // call LOAD.reload(); only methods marked @JavascriptInterface are reachable.
        mWebView.addJavascriptInterface(new JSNotify(), "LOAD");
    }

    private void initView() {
        // The back arrow replaces the current page with an empty load before the activity
        // finishes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebView != null){
                    mWebView.loadUrl("");
                }
                finish();
            }
        });
        mAdLists = new ArrayList<Advertising>();
        mWebView = (WebView) findViewById(R.id.webview_declare);
        // Opens the page at 250 percent zoom; the wide viewport lets the page's viewport meta tag
        // set its layout width.
        mWebView.setInitialScale(250);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadUrl(URLS.SERVER + "/faq");
        addJSInterface();


        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public View getVideoLoadingProgressView() {
            // Supplies an empty full-size FrameLayout as the view shown while a video is loading.
            FrameLayout frameLayout = new FrameLayout(HelpCenterActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HelpCenterActivity.this);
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
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // Acts only on key-up, so one press of back cancels once; other keys return
                    // false and go to the dialog's default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including links to other hosts, loads in this same WebView;
            // returning true tells WebView the app has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with the bundled 404 page. History is cleared one second
            // later, after the asset page has had time to load, so the back/forward list no longer
            // holds the failing URL.
            mWebView.loadUrl("file:///android_asset/404.html");
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class JSNotify{
        @JavascriptInterface
        public void reload() {
            // JavaScript bridge calls arrive off the UI thread
            HelpCenterActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same pattern as the error page: load the new site, then clear
                    // history a second later so that site becomes the only entry.
                    mWebView.loadUrl(URLS.DECLARE_WEBSITE);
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

    /**
     * A null result from checkNetwork is treated as no connection, which shows the network error
     * toast instead of starting the fetch.
     */
    private void getAdvertistingData(){
        if (ConnectServerFacade.getInstance().checkNetwork(this) != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Makes a blocking fetch on a worker thread and replaces the list reference
                    // wholesale; DATA_GET then hands control back to the UI thread through
                    // mHandler.
                    mAdLists = ConnectServerFacade.getInstance().getAdvertistingData();
                    mHandler.sendEmptyMessage(DATA_GET);
                }
            }).start();
        } else {
            showToastDialog(getString(R.string.network_error));
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce: a click less than 800 ms after the last accepted one is ignored. For example,
        // with clicks at 1000 and 1500 ms only the first counts, while one at 1900 ms is accepted
        // and becomes the new reference.
        long tmp = System.currentTimeMillis();
        if (tmp - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = tmp;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null){
            // Blanks the page first, because the WebView must not be used after destroy().
            mWebView.loadUrl("");
            mWebView.destroy();
        }
        if(mHandler != null){
            // A null token removes every pending message and callback, so no queued DATA_GET
            // reaches handleMyMessage after this.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Closes a toast dialog that is still showing so the finishing activity does not leak it.
        dismissDialog();
        super.onDestroy();
    }

    private void showToastDialog(String result) {
        // Empty or null text shows nothing; otherwise any earlier dialog is closed first, so
        // mCurrentDialog tracks the only one on screen.
        if (!TextUtils.isEmpty(result)) {
            dismissDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, result);
        }
    }

    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }
}
