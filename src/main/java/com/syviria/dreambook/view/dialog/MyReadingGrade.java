/*
 * Shows a user's level page in a WebView inside a toolbar dialog fragment. onCreateView reads the
 * user and device ids from the arguments. getLoadUrl then resolves a device id, first from the
 * local store and otherwise from the server, builds the URL and starts loading. Only after that
 * does it wire up the JavaScript bridge, the two web clients and the close button. The web clients
 * show the loading overlay while progress is below 100, and show the toolbar back arrow only when
 * the page has history. The page can call LOAD.reload() to reload the base URL with its history
 * cleared.
 */
package com.syviria.dreambook.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;

public class MyReadingGrade extends ToolbarDialogFragment implements OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private WebView mWebView;
    private RelativeLayout mRlLoading;
    /**
     * Time of the last accepted click, used for the 800 ms debounce in onClick. Because it starts
     * at 0, the first click always passes.
     */
    private long mCurrentTime = 0;
    private String mUrl = "";
    private String mDeviceID;
    private int mUserID;
    /**
     * Holds the toolbar's original navigation icon so onPageFinished can put it back once the
     * WebView has history.
     */
    private Drawable drawable;

    /**
     * Nothing else in this class assigns mContext, yet getLoadUrl and the SSL alert use it. It
     * must therefore be set before the view is created.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param userId
     * @param deviceId
     * @return A new instance of MyReadingGrade.
     */
    public static MyReadingGrade newInstance(int userId, String deviceId) {
        MyReadingGrade fragment = new MyReadingGrade();
        Bundle args = new Bundle();
        args.putInt("userID", userId);
        args.putString("deviceID", deviceId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The inflated view is handed to addSubView, and mRootView, not v, is what this method
        // returns.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_volume_get_layout, container, false);
        addSubView(v);
        // getData must run before initView, because getLoadUrl builds the URL from mUserID.
        getData();
        initView(v);

        return mRootView;
    }

    private void getData() {
        Bundle bundle = getArguments();
        mUserID = bundle.getInt("userID");
        mDeviceID = bundle.getString("deviceID");

    }


    private void initView(View v) {
        initToolBar(v);
        // With no history this does nothing. The arrow is hidden in that state anyway.
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        drawable = mToolbar.getNavigationIcon();
        // The icon stays hidden until a page finishes with back history available.
        mToolbar.setNavigationIcon(null);

        mIvClose = (ImageView) v.findViewById(R.id.iv_close);
        mRlLoading = (RelativeLayout) v.findViewById(R.id.rl_loading);
        // The overlay is visible from the start and is hidden by onProgressChanged at 100, or by
        // the device-id failure path.
        mRlLoading.setVisibility(View.VISIBLE);
        mWebView = (WebView) v.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        getLoadUrl();
    }

    private void addJSInterface() {
        mWebView.addJavascriptInterface(new JSNotify(), "LOAD");
    }


    @Override
    public void onClick(View v) {
        // 防抖动
        long timGap = System.currentTimeMillis() - mCurrentTime;
        // Example: clicks at 1000 ms and then 1500 ms give a gap of 500, so the second is ignored.
        // Math.abs also rejects clicks when the clock has moved backwards by less than 800 ms.
        if (Math.abs(timGap) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
        }

    }

    /**
     * 获取 url
     */
    private void getLoadUrl() {
        // This overrides the device id read from the arguments. The stored value is keyed by the
        // user id as a string.
        mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserID));
        if (TextUtils.isEmpty(mDeviceID)) {
            // The server lookup is asynchronous, and both callbacks post to the UI thread because
            // they touch views. On success the id is saved, so the next opening takes the local
            // branch. On failure no page is loaded and only the close button becomes usable.
            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                @Override
                public void onGetCompleted(String data) {
                    mDeviceID = data;
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUrl = URLS.MY_LEVEL + "&userid=" + mUserID + "&deviceid=" + mDeviceID;
                            DBUserManager.getInstance().setDeviceId(mContext, String.valueOf(mUserID), mDeviceID);
                            mUrl = UrlHelper.addVersionAndType(getActivity(), mUrl);
                            mWebView.loadUrl(mUrl);
                            addJSInterface();
                            mWebView.setWebChromeClient(new CustomWebChromeClient());
                            mWebView.setWebViewClient(new CustomWebViewClient());

                            // The close button gets its listener only once a URL path has been
                            // chosen, so until then tapping it does nothing.
                            mIvClose.setOnClickListener(MyReadingGrade.this);
                        }
                    });
                }

                @Override
                public void onGetFailed(String errMsg) {
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRlLoading.setVisibility(View.GONE);
                            mIvClose.setVisibility(View.VISIBLE);
                            mIvClose.setOnClickListener(MyReadingGrade.this);
                        }
                    });
                }
            }, "2", MethodUtil.getInstance().getDeviceMsg());
        } else {
            // Same steps as the success callback, except that the id is not saved again because it
            // already came from the store.
            mUrl = URLS.MY_LEVEL + "&userid=" + mUserID + "&deviceid=" + mDeviceID;

            mUrl = UrlHelper.addVersionAndType(getActivity(), mUrl);
            mWebView.loadUrl(mUrl);
            addJSInterface();
            mWebView.setWebChromeClient(new CustomWebChromeClient());
            mWebView.setWebViewClient(new CustomWebViewClient());
            mIvClose.setOnClickListener(this);
        }

    }

    @Override
    public void onDestroyView() {

        // The WebView is stopped and destroyed before the view hierarchy is torn down. After this
        // it must not be used again.
        mWebView.loadUrl("");
        mWebView.destroy();

        super.onDestroyView();
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler,
                                       SslError sslError) {

            // Every way out of this alert, both buttons and the Back key, ends by calling
            // sslErrorHandler.cancel().
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            builder.setMessage("SSL certificate verification failed");
            builder.setPositiveButton("continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            sslErrorHandler.cancel();
                        }
                    });
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sslErrorHandler.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only the key-up of Back is handled, so one press is not acted on twice.
                    // Other keys return false and fall through to default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {// 只监听点击返回按钮的事件
                        sslErrorHandler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The close button is shown in both cases. Only the back arrow depends on whether the
            // WebView has history.
            if (view.canGoBack()) {
                mToolbar.setNavigationIcon(drawable);
                mIvClose.setVisibility(View.VISIBLE);

            } else {
                mToolbar.setNavigationIcon(null);
                mIvClose.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // After a load error the bundled 404 page is shown. History is cleared one second
            // later, so canGoBack no longer reaches the failed page.
            mWebView.loadUrl("file:///android_asset/404.html");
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
            // A progress of 100 means the load is complete.
            if (newProgress == 100) {
                mRlLoading.setVisibility(View.GONE);
            } else {
                mRlLoading.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * This is exposed to the page as window.LOAD. Its methods are called on a WebView background
     * thread, hence the hop to the UI thread. reload() needs the fragment to still be attached,
     * because getActivity() is dereferenced.
     */
    public class JSNotify {
        @JavascriptInterface
        public void reload() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mUrl is the full URL built in getLoadUrl. Clearing history a second later
                    // stops Back from returning to earlier pages.
                    mWebView.loadUrl(mUrl);
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);

                }
            });
        }
    }
}
