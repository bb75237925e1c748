/*
 * Shows a one-button tip dialog whose title, message and button label come from the constructor or
 * setMsg. They are applied once in onCreate, and an empty value keeps the layout's default text.
 * Pressing the button tells the listener with isSure set to true. The dialog doesn't dismiss
 * itself, so closing it is up to the listener.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class CommomSureDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;

    private Button btnSure;

    private TextView tvMsg;

    private Context mContext;

    private OnCloseListener listener;

    private String content;

    private String title;

    private String positiveName;

    private String negativeName;

    /**
     * With this constructor no listener is set, so the button does nothing until code outside this
     * class handles it.
     */
    public CommomSureDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommomSureDialog(Context context, int themeResId, String title, String msg , String positiveName,
                            OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        content = msg;
        this.title = title;
        this.positiveName = positiveName;
        this.listener = listener;
    }

    /**
     * Returns this for chaining. It only takes effect if called before the dialog is first shown,
     * because onCreate reads the message just once.
     */
    public CommomSureDialog setMsg(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.material_tip_layout);
        // Touching outside doesn't close the dialog; the button is the intended way out.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        btnSure = (Button) findViewById(R.id.btn_close);
        // Null or empty strings are skipped, so the layout's own title, message and label stay in
        // place.
        btnSure.setOnClickListener(this);

        if (!TextUtils.isEmpty(positiveName)) {
            btnSure.setText(positiveName);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            tvMsg.setText(content);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Reports a confirm click and leaves dismissal to the listener, which receives
                // this dialog for that purpose.
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isSure);
    }

}
