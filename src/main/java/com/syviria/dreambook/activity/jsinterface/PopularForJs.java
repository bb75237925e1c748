/*
 * Bridge for the popularity page script. Of its four calls, only swithToRegister has an effect: it
 * opens the registration screen for a result.
 */
package com.syviria.dreambook.activity.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syviria.dreambook.activity.RegistActivity;

public class PopularForJs {

    private final Context context;
    private static final int LOGIN_OR_REGISTER_CODE = 1;

    public PopularForJs(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void shareSuccess() {
    }

    @JavascriptInterface
    public void getPopularity() {
    }

    @JavascriptInterface
    public void firstLogin() {
    }

    @JavascriptInterface
    public void swithToRegister() {
        // The context must be an Activity, because the result comes back under
        // LOGIN_OR_REGISTER_CODE to that Activity's onActivityResult.
        Intent intent = new Intent(context, RegistActivity.class);
        ((Activity) context).startActivityForResult(intent, LOGIN_OR_REGISTER_CODE);

    }
}
