/*
 * Shows a web page in an AgentWeb view and connects it to the app's login and task flows. onCreate
 * picks a logged-in or logged-out URL through UrlConfig, prompting for login in the second case,
 * registers two JavaScript objects named adSwingEgg and BASE, and loads the page. When a login or
 * task activity returns, onActivityResult calls back into the page with hasLogin or addMxb. The
 * other lifecycle methods pause, resume and finally tear down the WebView.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.syviria.dreambook.activity.jsinterface.SwingEggForJs;
import com.syviria.dreambook.activity.jsinterface.UrlConfig;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

public class SwingEggWebViewActivity extends AppCompatActivity {

    /**
     * LOGIN_REQUEST is passed to the login dialog; TASK_REQUEST is only compared in
     * onActivityResult, so the page gets addMxb only for results returned with request code 2.
     */
    private static final int LOGIN_REQUEST = 1;
    private static final int TASK_REQUEST = 2;
    private LinearLayout mLinearLayout;

    protected AgentWeb mAgentWeb;

    /**
     * Progress updates are ignored here; the default indicator set in onCreate shows loading
     * progress.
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
     * Keeps default URL handling and only logs page starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };
    private String resultUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.container);
        boolean isUserLogin = MethodUtil.getInstance().isUserLogin(this);
        String url = getIntent().getStringExtra("url");
        String loadUrl;

        // A logged-out user still gets the page, loaded with the no-login URL, while the login
        // dialog is shown; the login is reported to the page later in onActivityResult.
        if (isUserLogin) {
            loadUrl = UrlConfig.userLoginConfig(url,true);
        } else {
            MaterialDialogUtil.showLoginDialog(this, LOGIN_REQUEST, getString(R.string.need_login));
            loadUrl = UrlConfig.userNoLoginConfig(url);
        }
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //设置WebChromeClient
                .setWebViewClient(mWebViewClient) //设置WebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //webview  安全检查
                .setWebLayout(new WebLayout(SwingEggWebViewActivity.this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl() // 拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .get();
        // The cast expects the WebView's parent, created through WebLayout, to be a
        // TwinklingRefreshLayout; any other parent would throw ClassCastException. All pull
        // gestures are then disabled so it acts as a plain container.
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) mAgentWeb.getWebCreator().getWebView().getParent();
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        // Both objects are registered before loadUrl, so the page's scripts can reach them as
        // adSwingEgg and BASE from the first load.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("adSwingEgg"
                , new SwingEggForJs(mAgentWeb,this));

        mAgentWeb.getJsInterfaceHolder().addJavaObject("BASE"
                , new BaseForJs(this));
        mAgentWeb.getUrlLoader().loadUrl(loadUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the user is still logged out, any result, including a cancelled login, shows the
        // login dialog again and nothing is sent to the page.
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MaterialDialogUtil.showLoginDialog(this, LOGIN_REQUEST, getString(R.string.need_login));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (LOGIN_REQUEST == requestCode) {//登录
            int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
            String deviceToken = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
            String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();
            StringBuffer buffer = new StringBuffer();
            buffer.append(userId).append(",").append(deviceToken).append(",").append(uuid);
            // Passes user id, device id and app UUID to the page's hasLogin function as three
            // string arguments.
            mAgentWeb.getJsAccessEntrace().quickCallJs("hasLogin", "" + userId, deviceToken, uuid);
        } else if (TASK_REQUEST == requestCode) {//任务
            mAgentWeb.getJsAccessEntrace().quickCallJs("addMxb");//任务完成添加梦想币
        }
    }

    @Override
    protected void onPause() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
        }
        // pauseTimers acts on the whole process, pausing timers of every WebView in the app until
        // onResume calls resumeTimers.
        mAgentWeb.getWebCreator().getWebView().pauseTimers();//暂停网页播放音频/视频相关
        if(Build.VERSION.SDK_INT>=  Build.VERSION_CODES.HONEYCOMB){
            mAgentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebCreator().getWebView().resumeTimers();
        mAgentWeb.getWebCreator().getWebView().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped, its cache including disk files cleared, then destroyed; it must
        // not be used afterwards.
        mAgentWeb.getWebCreator().getWebView().stopLoading();
        mAgentWeb.getWebCreator().getWebView().clearCache(true);
        mAgentWeb.getWebCreator().getWebView().clearHistory();
        mAgentWeb.getWebCreator().getWebView().destroy();

    }
}
