package com.syviria.dreambook.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.jsinterface.BaseForJs;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.util.server.UrlHelper;

/**
 * Full-screen page of a store activity (the floating activity icon of the store): loads the "url"
 * extra; the close icon leaves it.
 */
public class ActiveWebViewActivity extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_layout_webview);
        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.website_progress);
        mWebView = (WebView) findViewById(R.id.wb_webpage);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String url = getIntent().getStringExtra("url");
        boolean onAppServer = url != null && UrlHelper.isAppServer(url);
        // A page on the app's own server reaches the app (login, share, back) through the same
        // "BASE" object as the other activity pages, and gets the user's headers; others get
        // neither.
        if (onAppServer) {
            mWebView.addJavascriptInterface(new BaseForJs(this), "BASE");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links off the app's own server open outside, away from the "BASE" object.
                if (!UrlHelper.isAppServer(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        if (onAppServer) {
            mWebView.loadUrl(url, RequestHelper.getHeader());
        } else if (url != null) {
            mWebView.loadUrl(url);
        }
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
        mWebView.destroy();
        super.onDestroy();
    }
}
