package com.syviria.dreambook.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syviria.dreambook.R;

/**
 * The AgentWeb layout of the web pages: the WebView inside a TwinklingRefreshLayout
 * (fragment_twk_web), whose refresh the activities turn off.
 */
public class WebLayout implements IWebLayout<WebView, TwinklingRefreshLayout> {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private WebView mWebView;

    public WebLayout(Activity activity) {
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        mWebView = (WebView) mTwinklingRefreshLayout.findViewById(R.id.webView);
    }

    @Override
    public TwinklingRefreshLayout getLayout() {
        return mTwinklingRefreshLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
