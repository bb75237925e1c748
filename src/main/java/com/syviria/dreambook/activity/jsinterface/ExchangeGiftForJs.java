/*
 * Lets script on the gift exchange page show the not-enough-popularity dialog in the Context given
 * at construction.
 */
package com.syviria.dreambook.activity.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.syviria.dreambook.util.MaterialDialogUtil;

public class ExchangeGiftForJs {
    private Context context;

    public ExchangeGiftForJs(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void exchangeSuccess() {
    }

    @JavascriptInterface
    public void noEnoughPopularities() {
        MaterialDialogUtil.showPopularNoEnoughDialog(context);
    }
}
