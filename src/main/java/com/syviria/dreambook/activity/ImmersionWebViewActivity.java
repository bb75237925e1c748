/*
 * Shows a web page from the "url" intent extra under a toolbar that starts fully transparent and
 * becomes opaque as the page scrolls down. onCreate runs its init steps in a fixed order: read the
 * intent, fetch the request headers and status bar height, size the toolbar, configure and load
 * the WebView, then attach listeners. The page loads with the headers from RequestHelper, and a
 * failed main-frame load is replaced by a bundled 404 page. The toolbar's back button walks
 * WebView history before closing the activity.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.view.widget.ObservableWebView;

import java.util.Map;

public class ImmersionWebViewActivity extends AppCompatActivity {
    private ObservableWebView mWebView;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private String mUrl;
    private String mTitle;
    private Map<String, String> mHeaders;
    private int mStatusBarHeight;
    /**
     * Toolbar height without the status bar.
     */
    private int mToolbarHeight;
    /**
     * Running sum of scroll deltas, clamped at 0; it drives mAlpha.
     */
    private int offset;
    /**
     * Toolbar background alpha, from 0 (transparent) to 255 (opaque).
     */
    private int mAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.content_background_gray));
        setContentView(R.layout.activity_immersion_webview_layout);
        // The order matters: initView needs mStatusBarHeight from initData, and initWebView needs
        // mUrl and mHeaders.
        initIntent();
        initData();
        initView();
        initWebView();
        initListener();
    }

    private void initIntent() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("toolbar_title");
    }

    private void initData() {
        mHeaders = RequestHelper.getHeader();
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
    }

    private void initView() {
        mWebView = (ObservableWebView) findViewById(R.id.webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        //设置导航栏的高度，包括状态栏的高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        // getHeight returns 0 before layout, as it does during onCreate, so the login_register_56
        // dimension is normally used.
        if (mToolbar.getHeight() != 0) {
            mToolbarHeight = mToolbar.getHeight();
        } else {
            mToolbarHeight = (int) this.getResources().getDimension(R.dimen.login_register_56);
        }
        // From Lollipop the toolbar is drawn under the status bar: its height grows by the status
        // bar height, and top padding pushes its content below it. For example, a 24 px status bar
        // and a 56 px toolbar give 80 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            params.height = mStatusBarHeight + mToolbarHeight;
            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        } else {//5.0以下
            params.height = mToolbarHeight;
        }
        // mutate gives this toolbar its own drawable state, so changing alpha here and on scroll
        // leaves other users of the same drawable unchanged; the toolbar starts fully transparent.
        mToolbar.getBackground().mutate().setAlpha(0);
        //toolbar配置
        setSupportActionBar(mToolbar);
        //actionBar重置
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle.setText(mTitle);
    }

    //webView 配置
    private void initWebView() {
        // Mixed content is blocked, so an https page cannot load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //Android 5.0以上的处理
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //允许js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //开启内置显示的缩放控制
        mWebView.getSettings().setBuiltInZoomControls(true);
        //启用Dom local存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //是否启用网页插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //布局算法
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //将页面调整到适合webView的大小
        mWebView.getSettings().setUseWideViewPort(true);
        // With the wide viewport on, the page is zoomed out to fit the WebView width on first
        // load.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //需要认证的链接加载时需要添加Header
        mWebView.loadUrl(mUrl, mHeaders);
        // SSL failures and load errors are handled by CustomWebViewClient below.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImmersionWebViewActivity.this);
            //设置弹出框的相关属性
            builder.setMessage("SSL certificate verification failed");

            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // On release of the back key the request is cancelled and the dialog closed;
                    // returning true marks the key as handled.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView itself load every link.
            return super.shouldOverrideUrlLoading(view, url);
        }


        /**
         * onPageFinished: 页面加载完成。
         *
         * @param view View
         * @param url  String
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * onReceivedError: 接收应用程序的错误。
         *
         * @param view        View
         * @param request     WebResourceRequest
         * @param error       WebResourceError
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources, such as a missing image, are ignored; only a main-frame
            // failure replaces the page.
            if (!request.isForMainFrame()) {
                return;
            }
            mWebView.loadUrl("file:///android_asset/404.html");
            // Clearing history 1000 ms later leaves only the current entry, so back from the error
            // page closes the activity instead of returning to the failed URL.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);

        }

    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks web history first and closes the activity only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                // y is summed as a scroll delta. For example, if the login_register_100 dimension
                // is 200 px, an offset of 100 gives 100*255/200 = 127, and an offset of 200 or
                // more clamps to 255.
                offset += y;
                if (offset < 0) {
                    offset = 0;
                }
                mAlpha = (offset * 255) / (int) ImmersionWebViewActivity.this.getResources().getDimension(R.dimen.login_register_100);
                if (mAlpha > 255) {
                    mAlpha = 255;
                }
                if (mAlpha < 0) {
                    mAlpha = 0;
                }
                mToolbar.getBackground().mutate().setAlpha(mAlpha);
            }
        });

    }
}
