/*
 * Loads the "url" extra with the headers from RequestHelper and shows loading progress and the
 * page title in a custom toolbar. Links are followed inside the same WebView. The toolbar's
 * navigation icon and the back key walk back through the page history before closing, while the
 * close icon finishes at once.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.server.RequestHelper;

/**
 * Shows the web resource of a page or of a scanned code: the "url" extra, with the page title in
 * the toolbar. Back goes back in the page history before closing.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is left blank; the page title goes into tv_title instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.website_progress);
        mWebView = (WebView) findViewById(R.id.wb_webpage);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every link is loaded in this view with loadUrl(url), so followed pages are requested
        // without the extra headers used for the first load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible below 100 and hides at 100. For example, 40 shows it and
                // 100 removes it.
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // Without a "url" extra, nothing is loaded.
            mWebView.loadUrl(url, RequestHelper.getHeader());
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon skips the page history. Any other click here is the toolbar navigation
        // icon, which goes through onBackPressed.
        if (v.getId() == R.id.iv_close) {
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps back one page while history exists, and closes only from the first page.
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
