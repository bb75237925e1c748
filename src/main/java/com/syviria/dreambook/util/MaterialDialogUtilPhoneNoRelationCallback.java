/*
 * Confirm handler for the bind-phone prompt: logs the event, opens BindPhoneActivity with skipping
 * turned off and the user's id, marks the prompt as asked so it is not offered again, and
 * dismisses. The user must be non-null, and showBindPhoneDialog checks that before creating this
 * callback.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.activity.BindPhoneActivity;
import com.syviria.dreambook.model.User;

final class MaterialDialogUtilPhoneNoRelationCallback implements MaterialDialog.SingleButtonCallback {
    final Context context;
    final User user;

    MaterialDialogUtilPhoneNoRelationCallback(Context context, User user) {
        this.context = context;
        this.user = user;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DataStatistics.getInstance(context).mySettingPhoneNoRelation();
        Intent intent = new Intent(context,
                BindPhoneActivity.class);
        intent.putExtra("show_skip", false);
        intent.putExtra("userId", user.getUserID());
        context.startActivity(intent);
        MainApplication.isShowBindPoneDailog = true;
        dialog.dismiss();
    }
}
