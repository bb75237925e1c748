/*
 * Abstract base for toolbar dialog fragments that host one web page. onCreateView inflates the web
 * layout into the parent's container, reads the title and address from the fragment arguments,
 * configures the WebView and loads the page; subclasses reach the view through mWebView. mUrl
 * keeps the address with version and type added, so loadURL can reload the same page later. The
 * WebView is destroyed when the fragment's view goes.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syviria.dreambook.databinding.LayoutWebviewBinding;
import com.syviria.dreambook.util.server.UrlHelper;

/**
 * Toolbar dialog showing a web page: the arguments give its title ("TITLE_NAME") and address
 * ("URL"). The toolbar arrow goes back in the page history, and closes the dialog on the first
 * page; iv_close always closes it.
 */
public abstract class WebDialog extends ToolbarDialogFragment {

    protected WebView mWebView;
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's result is dropped; mRootView is what this method returns below.
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutWebviewBinding binding = LayoutWebviewBinding.inflate(inflater, container, false);
        addSubView(binding.getRoot());
        initToolBar(binding.getRoot());

        // Arguments must be set before the fragment is shown; without them getArguments() returns
        // null and the next line throws.
        Bundle bundle = getArguments();
        binding.tvTitle.setText(bundle.getString("TITLE_NAME"));
        mUrl = UrlHelper.addVersionAndType(getActivity(), bundle.getString("URL"));

        mWebView = binding.wbWebpage;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        final View progress = binding.websiteProgress;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is only shown or hidden, never advanced, so it stays visible while a
                // page loads and disappears at 100.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    dismiss();
                }
            }
        });
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // If the address is empty after UrlHelper, the page stays blank instead of loading.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        return mRootView;
    }

    /**
     * The user's coin balance changed (to coinNum): the page is loaded again so it shows it.
     */
    public void loadURL(int coinNum) {
        if (mWebView != null && !TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
