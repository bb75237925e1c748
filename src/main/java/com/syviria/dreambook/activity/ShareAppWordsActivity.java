/*
 * Shows the invitation page for the logged-in user in a web view under a toolbar that starts
 * transparent and becomes opaque as the page scrolls. onCreate hides the navigation bar and then
 * calls, in order, initData (headers, status bar height, user ID), initView (toolbar size and
 * look), initWebView (settings and first load), initListener (back and scroll handling) and
 * addJSInterface. initData comes first because the later steps read its fields. A failed
 * main-frame load shows a bundled 404 page, and an object named "INVITE" is exposed to page
 * scripts.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.AndroidBug5497Workaround;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.view.widget.ObservableWebView;

import java.util.Map;

public class ShareAppWordsActivity extends AppCompatActivity{
    private ObservableWebView mShareAppWebView;
    private Map<String, String> mHeaders;
    private int mUserID;
    private long mCurrentTime;
    private Toolbar mToolbar;
    private int mToolbarHeight;
    private int mStatusBarHeight;
    /**
     * Toolbar background alpha derived from offset, kept in 0..255.
     */
    private int mAlpha;
    /**
     * Running total of scroll callback values, never below 0; it drives mAlpha.
     */
    private int offset;

    /**
     * Launches this screen with no extras; the user ID comes from the local database, not the
     * intent.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, ShareAppWordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // 设置窗口背景
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.content_background_gray));
        setContentView(R.layout.activity_share_app_words_layout);
        AndroidBug5497Workaround.assistActivity(this);
        initData();
        initView();
        initWebView();
        initListener();
        addJSInterface();
    }

    /**
     * 将请求头，用户id进行初始化
     */
    private void initData() {
        mHeaders = RequestHelper.getHeader();
        //获取状态栏高度　toolbar paddingtop要设置为statusbar的高度值
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
    }

    /**
     * 初始化views
     */
    private void initView() {
        mShareAppWebView = (ObservableWebView) findViewById(R.id.webview_share);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        //获取不到toolbar高度时使用默认尺寸
        if(mToolbar.getHeight() != 0){
            mToolbarHeight = mToolbar.getHeight();
        } else {
            mToolbarHeight = (int) getResources().getDimension(R.dimen.login_register_56);
        }
        //在小于5.0版本设备做兼容处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置toolbar的高度
            params.height = mStatusBarHeight + mToolbarHeight;
            // On 5.0 and later the toolbar reaches under the status bar: its height is status bar
            // plus toolbar, and its top padding equals the status bar, so its content sits below
            // it. For example, 24 + 56 gives 80 px.
            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        }else {
            params.height = mToolbarHeight;
        }
        //初始化alpha为0
        mToolbar.getBackground().mutate().setAlpha(0);

        // Must come before the next call, which reads the action bar installed here.
        setSupportActionBar(mToolbar);
        // 设置toolbar的返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //尽量兼容
            mShareAppWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mShareAppWebView.getSettings().setJavaScriptEnabled(true);
        mShareAppWebView.getSettings().setBuiltInZoomControls(true);
        mShareAppWebView.getSettings().setDomStorageEnabled(true);
        mShareAppWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mShareAppWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mShareAppWebView.getSettings().setUseWideViewPort(true);
        mShareAppWebView.getSettings().setLoadWithOverviewMode(true);

        // The page address is INVITE_WORDS followed by the user ID, e.g. user 42 gives
        // INVITE_WORDS + "42", requested with the headers from initData.
        String url = URLS.INVITE_WORDS + mUserID;
        mShareAppWebView.loadUrl(url, mHeaders);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        //toolbar的返回键监听
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps back through web history first and finishes only when there
                // is nothing to go back to.
                if(mShareAppWebView.canGoBack()) {
                    mShareAppWebView.goBack();
                }else {
                    finish();
                }
            }
        });

        //webview的滚动事件监听
        mShareAppWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // Each callback adds t to offset, with a floor of 0. Alpha is offset * 255 divided
                // by the truncated login_register_100 dimension, then clamped to 0..255. For
                // example, a 300 px dimension with offset 150 gives 38250 / 300 = 127.
                offset += t;
                if(offset < 0){
                    offset = 0;
                }
                mAlpha = offset * 255 / (int) getResources().getDimension(R.dimen.login_register_100);
                if(mAlpha > 255){
                    mAlpha = 255;
                }
                if(mAlpha < 0){
                    mAlpha = 0;
                }
                mToolbar.getBackground().mutate().setAlpha(mAlpha);
            }
        });
    }

    /**
     * js调用java
     */
    private void addJSInterface(){
        // Page scripts reach JSNotify as the global "INVITE". The two clients set here replace the
        // WebView defaults.
        mShareAppWebView.addJavascriptInterface(new JSNotify(),"INVITE");
        mShareAppWebView.setWebViewClient(new CustomWebViewClient());
        mShareAppWebView.setWebChromeClient(new CustomWebChromeClient());
    }

    /**
     * 隐藏底部导航栏
     */
    private void hideBottomUIMenu() {
        // From API 12 through 18 only the navigation bar is hidden. From 19 on, immersive sticky
        // is added, so a swipe shows the bar only briefly before it hides again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 自定义webview打开进度
     *
     */
    private class CustomWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 自定义webView
     */
    private class CustomWebViewClient extends WebViewClient{
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
            //处理https请求
            AlertDialog.Builder builder = new AlertDialog.Builder(ShareAppWordsActivity.this);
            builder.setMessage("SSL certificate verification failed");
            builder.setPositiveButton("continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of the back key is consumed: it cancels the pending request
                    // and closes the dialog. Other keys pass through.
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
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources are ignored; only a failed main frame is replaced by the
            // bundled 404 page.
            if (!request.isForMainFrame()) {
                return;
            }
            mShareAppWebView.loadUrl("file:///android_asset/404.html");
            // History is cleared 1000 ms later, so after the error page the back arrow finds
            // nothing to go back to and finishes the activity.
            mShareAppWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShareAppWebView.clearHistory();
                }
            }, 1000);
        }
    }

    /**
     * 供H5调用的js接口
     */
    public class JSNotify{
        /**
         * Only methods annotated with JavascriptInterface can be called from page script on API 17
         * and later; page code calls this as INVITE.jump with five strings.
         */
        @JavascriptInterface
        public void jump(String title, String link, String propertyList, String sharePics, String shareInfo){
        }
    }
}
