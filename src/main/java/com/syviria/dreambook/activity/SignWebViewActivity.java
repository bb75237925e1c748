/*
 * Opens a web page, passed as the "url" extra, in an AgentWeb view, appending the logged-in user
 * id, that user's stored device id and the app UUID as query parameters. Before loading, it turns
 * off refresh, load-more and overscroll on the TwinklingRefreshLayout around the WebView. It then
 * exposes two Java objects to page script, "sign" and "BASE". Pause, resume and destroy are
 * forwarded to AgentWeb's web lifecycle.
 */
package com.syviria.dreambook.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.jsinterface.BaseForJs;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

public class SignWebViewActivity extends AppCompatActivity {


    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private String resultUrl;


    /**
     * Both overrides add nothing beyond the default client behaviour.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * onPageStarted skips super, and URL overriding defers to the default decision.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        mLinearLayout = findViewById(R.id.container);
        int loginUserID = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
        // The device id is looked up by the login user id, converted to a string.
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(loginUserID));
        String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();
        MethodUtil.getInstance().isUserLogin(this);

        String curUrl = getIntent().getStringExtra("url");

        // With a "url" extra of "base" and user 12 this builds
        // "base?userId=12&deviceId=D&deviceUnique=U", with D and U being the looked-up device id
        // and UUID appended as-is.
        StringBuffer sb = new StringBuffer(curUrl);
        sb.append("?");
        sb.append("userId=");
        sb.append(loginUserID);
        sb.append("&");
        sb.append("deviceId=");
        sb.append(deviceId);
        sb.append("&");
        sb.append("deviceUnique=");
        sb.append(uuid);


        resultUrl = sb.toString();
        // ready().get() returns the configured AgentWeb without loading a page; loading starts
        // only with loadUrl once the JS objects are registered.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //设置 WebChromeClient
                .setWebViewClient(mWebViewClient) //设置WebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新。
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .get();


        // The cast assumes the WebView's direct parent, produced by the WebLayout given above, is
        // a TwinklingRefreshLayout; any other parent throws ClassCastException here.
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) mAgentWeb.getWebCreator().getWebView().getParent();
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnableOverScroll(false); //禁止越界拖动
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        // Page script reaches these objects as the globals "sign" and "BASE", e.g. sign.goBack();
        // adding them before loadUrl makes them available when the first page runs.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("sign", new SignFunJS());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("BASE", new BaseForJs(this));
        mAgentWeb.getUrlLoader().loadUrl(resultUrl);

    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity, and it is resumed before super.onResume
        // below.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroying through AgentWeb tears down its WebView before the activity finishes
        // destroying.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public class SignFunJS {

        @JavascriptInterface
        public void showAddCoinAnimation(int coinNumber) {
        }

        @JavascriptInterface
        public void goBack() {
            // onBackPressed touches activity and view state, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }


}
