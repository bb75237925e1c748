/*
 * Shows a disclaimer page from the server in a WebView while fetching an advertising list at the
 * same time. onCreate sets up the WebView, starts the page load and registers a JavaScript bridge
 * and the two client callbacks. It then starts a worker thread that stores the list in mAdLists
 * and signals the main thread through MyHandler with DATA_GET. Load errors swap in a bundled 404
 * page, and the bridge's reload() loads URLS.DECLARE_WEBSITE; both clear the back history a second
 * later. onDestroy tears down the WebView, drops queued messages and closes any dialog before
 * calling super.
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
import android.util.Log;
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

public class DeclareActivity extends ToolbarActivity implements View.OnClickListener {

    private Dialog mCurrentDialog;
    private long mCurrentTime = 0;
    /**
     * The only message code handleMyMessage acts on; the worker thread in getAdvertistingData
     * sends it once the list has been fetched.
     */
    private final int DATA_GET = 1;

    private WebView mWebView;

    private List<Advertising> mAdLists;

    /**
     * Created along with the activity on the main thread, so messages sent from the worker thread
     * are handled there; MyHandler keeps only a weak reference, so a queued message does not keep
     * a finished activity alive.
     */
    private Handler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        private final WeakReference<DeclareActivity> mActivity;

        public MyHandler(DeclareActivity activity) {
            mActivity = new WeakReference<DeclareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been garbage-collected are dropped here
            // instead of being delivered.
            if (mActivity.get() != null && msg != null) {
                mActivity.get().handleMyMessage(msg);
            }
        }

    }

    private void handleMyMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case DATA_GET:
                    // mAdLists is reassigned from the worker thread, so it is checked for null and
                    // emptiness before the first element is read.
                    if (mAdLists != null && mAdLists.size() > 0) {
                        Advertising mAdvertising = mAdLists.get(0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare_layout);
        initView();
        getAdvertistingData();
    }

    private void addJSInterface() {
        // Page scripts reach JSNotify under the global name LOAD, for example LOAD.reload().
        mWebView.addJavascriptInterface(new JSNotify(), "LOAD");
    }

    private void initView() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.loadUrl("");
                }
                finish();
            }
        });
        mAdLists = new ArrayList<Advertising>();
        mWebView = (WebView) findViewById(R.id.webview_declare);
        // Initial scale is given in percent, so 250 opens the page at 2.5x zoom.
        mWebView.setInitialScale(250);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        Log.e("URL-1-1", URLS.DECLARE_WEBSITE);
        // The page loaded at start is the server base address plus /disclaimer, while the reload
        // bridge later loads URLS.DECLARE_WEBSITE.
        String url = URLS.SERVER + "/disclaimer";
        mWebView.loadUrl(url);

        /**
         * JS调用Android
         */
        addJSInterface();

        mWebView.setWebChromeClient(new CustomWebChromeClient());

        mWebView.setWebViewClient(new CustomWebViewClient());

    }

    private void getAdvertistingData() {
        // A non-null result from checkNetwork is taken to mean the network is available; otherwise
        // no fetch starts and a toast dialog reports the network error.
        if (ConnectServerFacade.getInstance().checkNetwork(DeclareActivity.this) != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The message is sent only after the assignment, so handleMyMessage sees the
                    // newly fetched list.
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
        // Debounce: with a click accepted at t=1000 ms, a click at 1500 ms is ignored (500 < 800)
        // and does not move mCurrentTime, while a click at 1900 ms is accepted.
        if (System.currentTimeMillis() - mCurrentTime < 800) { // 时间间隔过短的多次点击只执行一次
            return;
        }
        mCurrentTime = System.currentTimeMillis();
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
        if (mWebView != null) {
            mWebView.loadUrl("");
            // After destroy() the WebView must not be used again, so it comes last in this block.
            mWebView.destroy();
        }
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so a late DATA_GET cannot
            // reach handleMyMessage after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        dismissDialog();
        super.onDestroy();
    }

    private void showToastDialog(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            // The previous dialog is closed first, so mCurrentDialog is the only one dismissDialog
            // has to track.
            dismissDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(DeclareActivity.this, toast);
        }
    }

    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    /**
     * JS调用Android
     *
     */
    public class JSNotify {
        @JavascriptInterface
        public void reload() {
            // Bridge methods are called on a WebView background thread, so the load and the
            // history clearing are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = URLS.DECLARE_WEBSITE;
                    mWebView.loadUrl(url);
                    /**
                     * 把错误页面从历史中移除
                     */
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
     * WebView 容错处理
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The superclass implementation cancels the load, so a page with a certificate error
            // does not open.
            super.onReceivedSslError(view, handler, error); // 默认操作不处理
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("URL-1-1", url);
            // Each URL is logged, then loaded in this same WebView, and returning true keeps
            // navigation from being handed to another app.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed page is replaced by the bundled 404.html asset.
            mWebView.loadUrl("file:///android_asset/404.html");
            /**
             * 把错误页面从历史中移除
             */
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);
        }

    }

    /**
     * 用于监听 WebView
     *
     */
    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 设置WEB视频全屏播放时的LoadingView
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout is returned, so a blank area shows while fullscreen
            // video loads.
            FrameLayout frameLayout = new FrameLayout(DeclareActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

    }
}
