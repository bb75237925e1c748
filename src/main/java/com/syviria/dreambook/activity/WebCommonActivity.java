/*
 * Shows the page given by the "url" extra in a WebView that keeps link navigation inside itself.
 * Back steps through the page history first.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;

/**
 * Plain page of the subscription screen (questions, service agreement, renewal terms): loads the
 * "url" extra. Back goes back in the page history before closing.
 */
public class WebCommonActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common);
        mWebView = (WebView) findViewById(R.id.common_web);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on. Wide viewport with overview mode scales the page to
        // the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps clicked links in this view instead of passing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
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
        // The WebView is destroyed before super to release it together with the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
