/*
 * Hosts the invite page in an AgentWeb-managed WebView. When the user is signed in, its URL is
 * built with login parameters; otherwise a login dialog is shown with LOGIN_REQUEST and the page
 * loads in logged-out form. The refresh container around the web view is disabled, a BaseForJs
 * bridge is exposed to the page as "BASE", and the activity lifecycle is passed on to AgentWeb.
 * When a started activity returns, a still-logged-out user is prompted again; otherwise, depending
 * on the request code, the page's hasLogin or addMxb script is called.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.syviria.dreambook.activity.jsinterface.UrlConfig;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

public class PopularityWebViewActivity extends AppCompatActivity {


    private LinearLayout mLinearLayout;
    /**
     * Request codes that onActivityResult matches; LOGIN_REQUEST is also passed to the login
     * dialog.
     */
    private static final int LOGIN_REQUEST = 1;
    private static final int TASK_REQUEST = 2;
    protected AgentWeb mAgentWeb;

    /**
     * Leaves URL handling to the default behaviour and only logs when a page starts loading.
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
    /**
     * Progress updates are ignored, and titles are passed to the default handling.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        mLinearLayout = (LinearLayout) findViewById(R.id.container);
        String targetUrl = URLS.URL_INVITE;

        // Both branches go on to load the page; the dialog does not stop the logged-out URL from
        // loading.
        if (MethodUtil.getInstance().isUserLogin(this)) {
            targetUrl = UrlConfig.userLoginConfig(targetUrl, true);
        } else {
            MaterialDialogUtil.showLoginDialog(PopularityWebViewActivity.this, LOGIN_REQUEST, getString(R.string.need_login_share));
            targetUrl = UrlConfig.userNoLoginConfig(targetUrl);
        }

        // The -1, -1 layout params are MATCH_PARENT for width and height, so the web view fills
        // the container.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .get();
        // Relies on the layout given through setWebLayout placing the WebView directly inside a
        // TwinklingRefreshLayout; otherwise this cast throws. Pull-to-refresh, load-more,
        // over-scroll and nested scrolling are all turned off.
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) mAgentWeb.getWebCreator().getWebView().getParent();
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        // The bridge is registered before the URL is loaded, so it is present when the page's
        // scripts run.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("BASE", new BaseForJs(this));
        mAgentWeb.getUrlLoader().loadUrl(targetUrl);
    }

    /**
     * Pause, resume and destroy are forwarded to AgentWeb's web lifecycle before the activity's
     * own handling, so the WebView follows the activity.
     */
    @Override
    protected void onPause() {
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
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * The login check comes before any request-code match, so a user who is still logged out is
     * prompted again whatever screen returned. After a login, the user id, device id and UUID are
     * passed to the page's hasLogin as strings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MaterialDialogUtil.showLoginDialog(PopularityWebViewActivity.this,
                    LOGIN_REQUEST, getString(R.string.need_login_share));
            return;
        }
        if (LOGIN_REQUEST == requestCode) {
            int userId = MXRDBManager.getInstance(MainApplication.getApplication()).getLoginUserID();
            String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
            String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();
            mAgentWeb.getJsAccessEntrace().quickCallJs("hasLogin", userId + "", deviceId, uuid);
        } else if (TASK_REQUEST == requestCode) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("addMxb");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
