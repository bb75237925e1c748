/*
 * Shows a web page in a WebView, taking its address from the "url" extra and closing at once when
 * that extra is absent or empty. onCreate finds the view first, then initData reads the extra and
 * hands it to initWebView, which clears cache and history, enables JavaScript and DOM storage, and
 * keeps http and https navigation inside the view. Each time page progress reaches 100, a script
 * element is appended to the page body. When a screen opened for a result returns,
 * onActivityResult calls a page function, hasLogin or addMxb, so the page can react.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

public class ShackingEggActivity extends AppCompatActivity {

    private WebView webView;
    private static final String TAG = "ShackingEggActivity";
    /**
     * Request codes compared in onActivityResult; the returned code decides which JavaScript
     * function the page receives.
     */
    private static final int LOGIN_REQUEST = 1;
    private static final int TASK_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shacking_egg);
        initView();
        // initView must run first, because initData goes on to initWebView, which uses webView.
        initData();
    }

    private void initView() {
        this.webView = findViewById(R.id.web_view);
    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // TextUtils.isEmpty is true for both null and "", so either case finishes the activity
        // without loading anything.
        if (!TextUtils.isEmpty(url)) {
            initWebView(url);
        } else {
            Log.d(TAG, "initData: url is " +"null" + " or ");
            finish();
        }
    }

    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();
        // Lets page audio and video start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        settings.setDatabaseEnabled(true);
        // Cache and database share one folder, the app cache directory plus "/webcache".
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(appCacheDir);
        settings.setDatabasePath(appCacheDir);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 覆写shouldOverrideUrlLoading实现内部显示网页
        webView.setWebViewClient(new WebViewClient() {
            // 标记网页开始加载 注意下重定向之类的
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 标记网页结束加载
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 设置可以内部打开网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded in this same view and reported as handled
                // by returning true; any other scheme returns false and is left to the WebView's
                // default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    webView.stopLoading();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the script built below runs through a javascript: URL, which executes in
                // the current page instead of navigating away; every report of 100 appends one
                // more script element.
                if (newProgress == 100) {
                    // 网页页面加载完成
                    StringBuilder jsContent = new StringBuilder();
                    jsContent.append("var newscript = document.createElement(\"script\");").append("newscript.src=\"https://cdn.example/datav/test.js\";");
                    jsContent.append("document.body.appendChild(newscript);");
                    webView.loadUrl("javascript:" + jsContent.toString());
                }
            }
        });
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // All settings and both clients are in place before this first load.
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOGIN_REQUEST == requestCode) {
            // 登录后通知页面
            MXRDBManager mxrdbManager = MXRDBManager.getInstance(MainApplication.getApplication());
            // The argument to hasLogin is one comma-joined string, user ID, device ID and UUID,
            // for example user 42 gives "42,<deviceId>,<uuid>", wrapped in double quotes inside
            // the JavaScript call.
            int loginUserID = mxrdbManager.getLoginUserID();
            String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(loginUserID));
            String uuid = ((MainApplication)MainApplication.getApplication()).getUUID();
            StringBuffer param = new StringBuffer();
            param.append(loginUserID).append(",").append(deviceId).append(",").append(uuid);
            webView.loadUrl("javascript:hasLogin(\"" + param.toString() + "\")");
        } else if (TASK_REQUEST == requestCode) {
            // 任务完成
            webView.loadUrl("javascript:addMxb()");
        }
    }
}
