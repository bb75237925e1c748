package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.syviria.dreambook.R;

/**
 * Transparent full-screen dialog over the AR camera; the caller sets its content (loading view,
 * guide) and how it may be cancelled.
 */
public class ARDialog extends Dialog {

    public ARDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
