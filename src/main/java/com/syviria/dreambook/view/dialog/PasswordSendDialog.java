/*
 * Dialog that confirms a reset mail was sent. It shows the given content as a blue, underlined,
 * clickable line. Tapping the line asks the system to open a mail app with an empty mailto: URI,
 * and the toolbar navigation button closes the dialog.
 */
package com.syviria.dreambook.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syviria.dreambook.R;

/**
 * 密码已经邮件到邮箱弹出框
 *
 */
public class PasswordSendDialog extends ToolbarDialog implements View.OnClickListener {

    private Context mContext = null;
    private TextView mTextViewMail = null;
    // 内容
    private String mContent = null;

    public PasswordSendDialog(Context context, String content) {
        super(context);
        mContext = context;
        mContent = content;
        // Both the back key and a touch outside close this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_passwordtofind_alert);

        initView();

    }

    /**
     * 初始化View.
     */
    private void initView() {
        mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mTextViewMail = (TextView) findViewById(R.id.tv1_passwordtofind_alert);
        mTextViewMail.setTextColor(mContext.getResources().getColor(R.color.blue));
        mTextViewMail.setText(mContent);
        // setFlags replaces every paint flag with the underline flag alone, which also clears
        // anti-aliasing. That is why anti-aliasing is switched back on next.
        mTextViewMail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextViewMail.getPaint().setAntiAlias(true);
        // The text line is the only view that routes clicks to onClick.
        mTextViewMail.setOnClickListener(PasswordSendDialog.this);
    }

    /**
     * 销毁Dialog.
     */
    private void dismissDialog() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv1_passwordtofind_alert:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A bare mailto: URI lets any installed mail client handle the view. If none
                    // exists, ActivityNotFoundException is swallowed and the tap does nothing.
                    intent.setData(Uri.parse("mailto:"));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;

            default:
                break;
        }
    }

}
