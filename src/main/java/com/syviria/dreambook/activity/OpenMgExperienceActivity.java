/*
 * Shows a dialog offering an experience for the book whose identifier arrives in the "guid" intent
 * extra, and finishes at once without a dialog when that extra is missing or empty. Both buttons
 * set the experience flag to true; only the positive button also loads the book from the local
 * database by that identifier and opens it. Either button dismisses the dialog and finishes the
 * screen.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

public class OpenMgExperienceActivity extends FragmentActivity{
    private String mGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGuid = getIntent().getStringExtra("guid");
        if (TextUtils.isEmpty(mGuid)) {
            finish();
            return;
        }
        showDialog();
    }

    private void showDialog() {

        final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(this);
        // Because the dialog cannot be cancelled, the back key and outside touches do not close
        // it, so the screen leaves only through one of the two buttons.
        materialDialog.setCancelable(false);
        materialDialog.setContent(R.string.open_magicglass_experience);
        materialDialog.setActionButton(DialogAction.POSITIVE, getResources().getText(R.string.to_experience));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARUtil.getInstance().setMGExprience(OpenMgExperienceActivity.this, true);
                Book book = MXRDBManager.getInstance(OpenMgExperienceActivity.this).getBook(mGuid);
                ARUtil.getInstance().openBook(book, OpenMgExperienceActivity.this);
                materialDialog.dismiss();
                finish();
            }
        });

        materialDialog.setActionButton(DialogAction.NEGATIVE, getResources().getText(R.string.cancel_message));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sets the same flag to true as accepting, so either choice is recorded
                // alike.
                ARUtil.getInstance().setMGExprience(OpenMgExperienceActivity.this, true);
                materialDialog.dismiss();
                finish();
            }
        });

        materialDialog.show();
    }
}
