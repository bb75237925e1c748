/*
 * Shows a full-screen security warning. The cancel icon or a tap on tip_1 closes it. Tapping the
 * check row flips a radio image and stores the new state through
 * FirstSharePreference.setWarnFirst. iv_warning gets the shared listener but matches no branch, so
 * taps there are consumed without effect.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.share.FirstSharePreference;

public class SecurityWarningDialog extends Dialog {

    /**
     * Starts false for every new dialog, whatever value was stored before, so the radio always
     * opens unchecked.
     */
    private boolean checkFlag = false;
    private ImageView ivCancel;
    private LinearLayout llCheck;
    private ImageView ivCheck;

    public SecurityWarningDialog(Context context) {
        super(context, R.style.Dialog_Nor);
        // Window size is set in the constructor, before any content, so the dialog fills the
        // screen in both directions.
        getWindow().setGravity(Gravity.FILL_HORIZONTAL);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_security_warning);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        ivCancel.setOnClickListener(clickListener);
        llCheck.setOnClickListener(clickListener);
        findViewById(R.id.tip_1).setOnClickListener(clickListener);
        findViewById(R.id.iv_warning).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_cancel) {
                if (SecurityWarningDialog.this.isShowing()) {
                    SecurityWarningDialog.this.dismiss();
                }
            } else if (v.getId() == R.id.ll_check) {

                if (checkFlag) {
                    ivCheck.setImageResource(R.drawable.img_radio_uncheck);
                    checkFlag = false;
                } else {
                    checkFlag = true;
                    ivCheck.setImageResource(R.drawable.img_radio_check);
                }
                // The state is written on each toggle, not on close, so unchecking again stores
                // false.
                FirstSharePreference.setWarnFirst(checkFlag);

            } else if (v.getId() == R.id.tip_1) {
                if (SecurityWarningDialog.this.isShowing()) {
                    SecurityWarningDialog.this.dismiss();
                }
            }
        }
    };
}
