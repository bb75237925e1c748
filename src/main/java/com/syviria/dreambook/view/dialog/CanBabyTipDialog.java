/*
 * Shows a tip dialog whose exit button hands control to an OnConfirmClickListener. The dialog does
 * not dismiss itself on that tap, so the listener decides what happens next.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syviria.dreambook.R;

public class CanBabyTipDialog extends Dialog {


    /**
     * Must be set before the exit button is tapped, because the click handler calls it without a
     * check.
     */
    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    private OnConfirmClickListener confirmClickListener;

    /**
     * A back press can still cancel the dialog, but a tap outside it cannot.
     */
    public CanBabyTipDialog(Context context) {
        super(context, R.style.AR_Operation_theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_can_baby_tip_layout);
        initView();
    }

    private void initView() {
        Button btnExit = (Button) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClickListener.onclick();
            }
        });
    }

    public interface OnConfirmClickListener {
        void onclick();
    }
}
