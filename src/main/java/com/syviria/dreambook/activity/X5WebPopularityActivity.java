/*
 * Shows the invite page in a WebView and passes login state to it. onCreate enables JavaScript and
 * DOM storage and exposes a BaseForJs object, then loads URLS.URL_INVITE rewritten by UrlConfig
 * for a logged-in or a logged-out user. When logged out it also opens the login dialog with
 * LOGIN_REQUEST. When that request returns with the user now logged in, onActivityResult calls
 * into the page that is already loaded instead of reloading it. Back steps through the page
 * history before leaving the screen.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.jsinterface.BaseForJs;
import com.syviria.dreambook.activity.jsinterface.UrlConfig;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

/**
 * The invite (popularity) page opened from the store banner and word links, in a plain WebView.
 * Like PopularityWebViewActivity, the URL carries the login state and the page reaches the app
 * through the JS object "BASE".
 */
public class X5WebPopularityActivity extends AppCompatActivity {
    /**
     * Request code given to the login dialog; onActivityResult acts only on results that carry it.
     */
    private static final int LOGIN_REQUEST = 1;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_popularity);
        mWebView = (WebView) findViewById(R.id.x5_webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is needed by the page itself, by the BASE bridge and by the javascript: call
        // made after login.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this lays the page out at its declared width and zooms
        // it out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new BaseForJs(this), "BASE");

        String targetUrl = URLS.URL_INVITE;
        if (MethodUtil.getInstance().isUserLogin(this)) {
            targetUrl = UrlConfig.userLoginConfig(targetUrl, true);
        } else {
            // The page still loads underneath with the logged-out URL, so it is usable whether or
            // not the user logs in.
            MaterialDialogUtil.showLoginDialog(this, LOGIN_REQUEST, getString(R.string.need_login_share));
            targetUrl = UrlConfig.userNoLoginConfig(targetUrl);
        }
        mWebView.loadUrl(targetUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login the page's hasLogin function gets the user id, its device id and the UUID.
        if (LOGIN_REQUEST == requestCode && MethodUtil.getInstance().isUserLogin(this)) {
            int userId = MXRDBManager.getInstance(this).getLoginUserID();
            String deviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(userId));
            String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();
            // This calls into the page that is already loaded, so the page must define hasLogin by
            // the time the user returns from login.
            mWebView.loadUrl("javascript:hasLogin('" + userId + "','" + deviceId + "','" + uuid + "')");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; mWebView must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
