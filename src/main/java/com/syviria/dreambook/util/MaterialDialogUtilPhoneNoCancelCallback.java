/*
 * Cancel handler for the bind-phone prompt: logs the cancel event through DataStatistics, marks
 * the prompt as asked in MainApplication so showBindPhoneDialog stops offering it, then dismisses.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;

final class MaterialDialogUtilPhoneNoCancelCallback implements MaterialDialog.SingleButtonCallback {
    final Context context;

    MaterialDialogUtilPhoneNoCancelCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DataStatistics.getInstance(context).mySettingPhoneNoCancel();
        MainApplication.isShowBindPoneDailog = true;
        dialog.dismiss();
    }
}
