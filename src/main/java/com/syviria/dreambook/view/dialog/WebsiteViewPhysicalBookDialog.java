/*
 * Shows an external page in a full-screen dialog that owns one WebView through its view binding.
 * The address and the banner choice come from the constructor; onCreate sets up the page and loads
 * it, while the back mark, the back key and the close mark all go through onBackPressed or
 * dismiss. dismiss is overridden so the WebView is destroyed whichever way the dialog closes,
 * including cancelling, which ends in dismiss.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogWebsitePhysicalBookLayoutBinding;

/**
 * Full-screen page of the shop that sells the printed book (the book's mail URL). Back goes back
 * in the page history and closes the dialog on the first page; the close mark always closes it.
 * showAdvertising shows the shop banner above the page.
 */
public class WebsiteViewPhysicalBookDialog extends Dialog {

    private final String mUrl;
    private final boolean mShowAdvertising;
    private DialogWebsitePhysicalBookLayoutBinding mBinding;

    public WebsiteViewPhysicalBookDialog(Context context, String url, boolean showAdvertising) {
        super(context, R.style.Model_Dialog_Transparent);
        mUrl = url;
        mShowAdvertising = showAdvertising;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogWebsitePhysicalBookLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.llAdvertisingParent.setVisibility(mShowAdvertising ? View.VISIBLE : View.GONE);

        WebSettings settings = mBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Unlike WebDialog, the bar here also shows how much of the page has loaded, not
                // only whether loading is going on.
                mBinding.websiteProgress.setProgress(newProgress);
                mBinding.websiteProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the back mark through onBackPressed makes it act exactly like the device
                // back key.
                onBackPressed();
            }
        });
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (!TextUtils.isEmpty(mUrl)) {
            mBinding.webView.loadUrl(mUrl.startsWith("http") ? mUrl : "http://" + mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // mBinding is still null when dismiss comes before onCreate has run, for instance when the
        // dialog was never shown.
        if (mBinding != null) {
            mBinding.webView.destroy();
        }
        super.dismiss();
    }
}
