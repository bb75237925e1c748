/*
 * Shows a web page inside a dialog fragment that has a status-bar spacer and a close button. The
 * page URL comes from the "url" argument. If that URL already has a query string, onCreate adds
 * the logged-in user's id, name, account type and device id to it, then passes every URL through
 * UrlHelper for version and type parameters. onViewCreated binds the views, sets up the WebView
 * and loads the final URL. A failed main-frame load is replaced by a bundled 404 page, and an SSL
 * error raises an alert built on the dialog's context.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;

public class AdWebViewDialog extends ToolbarDialogFragment implements View.OnClickListener {
    private WebView mAdWebView;
    private ImageView mIvClose;

    private String mUrl;
    private String mDeviceId;

    private Context mContext;
    private int mUserId = 0;
    private int mUserType = 0;
    private String mUserName;

    /**
     * Stores the URL under the "url" key that onCreate reads back; onCreate calls getString on
     * getArguments() before its try block, so instances need arguments set the way this factory
     * sets them.
     */
    public static AdWebViewDialog newInstance(String url) {
        AdWebViewDialog adFragment = new AdWebViewDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        adFragment.setArguments(args);
        return adFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        Bundle bundle = getArguments();
        mUrl = bundle.getString("url");

        // An exception anywhere in this block leaves mUrl as it stood at that moment; a null url
        // throws at contains, is caught, and stays null, so initData then skips loading.
        try {
            MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
            mUserId = dbManager.getLoginUserID();
            mUserName = dbManager.getLoginUserName();
            mUserType = dbManager.getLoginAccountType();
            mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));

            // Only URLs that already contain '?' get user parameters, and the appended "&user_id="
            // relies on that query string; for example "…/page?a=1" becomes getFinalUrl(…)
            // followed by "&user_id=42", while "…/page" goes straight to the version step.
            if (mUrl.contains("?")) {
                mUrl = ConnectServerFacade.getInstance().getFinalUrl(mUrl, mUserId, mDeviceId, mUserType, mUserName)
                        + "&user_id=" + mUserId;
            }

            // Runs for every URL, whether or not it took the user parameters above.
            mUrl = UrlHelper.addVersionAndType(mContext, mUrl);

        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_ad_webview_layout, container, false);

        View view = root.findViewById(R.id.view_statusView);
        // Sizes the spacer view to the system status bar height so that the toolbar and the page
        // start below the bar.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext)));
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initListener and initData dereference mIvClose and
        // mAdWebView.
        initView(view);
        initListener();
        initData();
    }

    /**
     * Wide viewport together with overview mode fits the page width to the screen, and JavaScript
     * and DOM storage are on for script-driven pages; both clients are installed before loadUrl,
     * so even the first load reports to CustomWebViewClient.
     */
    private void initData() {
        // 加载广告页面
        mAdWebView.getSettings().setJavaScriptEnabled(true);
        mAdWebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
        mAdWebView.getSettings().setDomStorageEnabled(true);
        mAdWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mAdWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mAdWebView.getSettings().setUseWideViewPort(true);
        mAdWebView.getSettings().setLoadWithOverviewMode(true);
        mAdWebView.setWebViewClient(new CustomWebViewClient());
        mAdWebView.setWebChromeClient(new CustomWebChromeClient());
        if (!TextUtils.isEmpty(mUrl)) {
            mAdWebView.loadUrl(mUrl);
        }
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mAdWebView = (WebView) view.findViewById(R.id.ad_webView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Handles SSL and load errors for the ad page; the other overrides only delegate to
     * WebViewClient defaults.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // 网页https证书错误时，提示警告
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final AlertDialog dialog;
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
            // A back key release cancels the pending SSL request and closes the alert, and
            // returning true consumes the event; any other key falls through with false.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images or scripts are ignored; only a main-frame
            // failure swaps in the local error page.
            if (!request.isForMainFrame()) {
                return;
            }
            mAdWebView.loadUrl("file:///android_asset/404.html");
            // History is cleared one second later, once the 404 page has replaced the failed
            // entry, so that back navigation cannot return to the failed URL.
            mAdWebView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mAdWebView.clearHistory();
                }
            }, 1000);
        }
    }

    /**
     * Delegates progress updates unchanged; it exists only so a chrome client is set.
     */
    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name; if the identifier is not found
     * it is 0, and getDimensionPixelSize(0) throws Resources.NotFoundException.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

}
