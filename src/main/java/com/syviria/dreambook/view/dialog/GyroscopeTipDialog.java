/*
 * Shows a fixed tip layout in a dialog that ignores the back key and outside taps, so its close
 * control is the only way out, and that control dismisses only while the dialog is showing.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class GyroscopeTipDialog extends Dialog implements View.OnClickListener {

    public GyroscopeTipDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gycroscope_tip_layout);
        this.initView();
    }

    private void initView() {
        // The close control is cast to TextView, so btn_close in this layout must be a TextView or
        // a subclass of it.
        TextView btnClose = (TextView) this.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_close:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
