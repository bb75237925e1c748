/*
 * Collects a new password twice and, once both fields hold text, lets the finish button submit it
 * to whichever of three activity types hosts the dialog. Two text watchers record which fields are
 * non-empty as bits in mCount, and after each edit the finish button is enabled only when both
 * bits are set. A finish tap shows the progress state, then checks that the entries match and are
 * 6 to 16 characters long. On failure it hides the progress state and shows a one-button message.
 * On success it calls resetPassword or resetEmailPassword on the host activity.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BindPhoneSuccessActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;

public class ResetPswFinishDialog extends ToolbarDialog implements View.OnClickListener {
    private Button mButtonBack = null;
    private RelativeLayout mButtonFinish = null;
    protected EditText mEditTextPassword = null;
    protected EditText mEditTextConfirmPassword = null;
    protected Context mContext = null;
    /**
     * Time in milliseconds of the last accepted click. onClick drops any click that comes within
     * 800 ms of it.
     */
    private long mCurrentTime = 0;
    private Button mDelView1 = null, mDelView2 = null;
    /**
     * Bit mask of non-empty fields: bit value 1 is the password field and 2 is the confirm field,
     * so 3 means both have text.
     */
    private int mCount = 0;
    private TextView mTvFinish;
    private ProgressBar mProgressbar;
    private Dialog mToastDialog = null;
    /**
     * These three constants act as bit flags for mCount. REGISTER_ENABLED equals LOGIN_PASSWORD |
     * LOGIN_CONFIRMPASSWORD.
     */
    private final int LOGIN_CONFIRMPASSWORD = 2;
    private final int LOGIN_PASSWORD = 1;
    private final int REGISTER_ENABLED = 3;
    private String mPhoneNum = null;
    /**
     * When non-empty, the SettingActivity and BindPhoneSuccessActivity branches call
     * resetEmailPassword instead of resetPassword. The LoginActivity branch ignores it.
     */
    private String mAccountType = null;

    /**
     * This form leaves mAccountType null, so every host takes the phone-number resetPassword path.
     */
    public ResetPswFinishDialog(Context context, String phoneNum) {
        super(context);
        mContext = context;
        mPhoneNum = phoneNum;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    public ResetPswFinishDialog(Context context, String phoneNum, String accountType) {
        super(context);
        mContext = context;
        mPhoneNum = phoneNum;
        mAccountType = accountType;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_finish_layout);
        // initView must run before setListener, because setListener attaches listeners to the
        // views that initView looks up.
        initView();
        setListener();
    }

    private void initView() {
        // mToolbar comes from ToolbarDialog. Its navigation icon closes this dialog through
        // dismissDialog.
        mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        mButtonFinish = (RelativeLayout) findViewById(R.id.btn_finish);
        mEditTextPassword = (EditText) findViewById(R.id.et_psw);
        mEditTextConfirmPassword = (EditText) findViewById(R.id.et_confirm_psw);
        mDelView1 = (Button) findViewById(R.id.btn_del1);
        mDelView2 = (Button) findViewById(R.id.btn_del2);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);


    }

    private void setListener() {
        mDelView1.setOnClickListener(this);
        mDelView2.setOnClickListener(this);
        mButtonFinish.setOnClickListener(this);

        // 设置TextChangedListener
        mEditTextPassword.addTextChangedListener(new TextChangedListener(LOGIN_PASSWORD));
        mEditTextConfirmPassword.addTextChangedListener(new TextChangedListener(LOGIN_CONFIRMPASSWORD));
        // Finish starts disabled. Only a text change, passed through afterTextChanged, can enable
        // it.
        mButtonFinish.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // 防止控件连续触发
        long currentTime = System.currentTimeMillis();
        // The window is measured from the last accepted click, not the last attempt. For example,
        // accepted clicks at 1000 ms and 1900 ms pass, but a click at 1500 ms after the first is
        // ignored and does not move mCurrentTime.
        if (currentTime - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = currentTime;

        if (view == null) return;
        switch (view.getId()) {
            case R.id.btn_del1:
                // Clearing the text fires onTextChanged with empty text. That clears this field's
                // bit in mCount and so disables finish.
                mEditTextPassword.setText("");
                mDelView1.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_del2:
                mEditTextConfirmPassword.setText("");
                mDelView2.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_finish:
                // Progress is shown before validation, so each failing check below must call
                // hideProgressbar itself.
                showProgressbar();
                if (mContext instanceof LoginActivity) {
                    // Equality is tested before length, so mismatched entries always report
                    // password_not_same, even when both are also too short.
                    if (!getEditContent(mEditTextPassword).equals(getEditContent(mEditTextConfirmPassword))) {
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.password_not_same));
                    } else if (!(getEditContent(mEditTextPassword).length() >= 6 && getEditContent(mEditTextPassword).length() <= 16)) {
                        // This branch is reached for lengths outside 6 to 16 inclusive. For
                        // example, "abcde" (5 characters) or a 17-character entry lands here,
                        // while 6 or 16 characters pass.
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.psw_len_wrong));
                    } else {
                        ((LoginActivity) mContext).resetPassword(mPhoneNum, getEditContent(mEditTextPassword));
                    }
                } else if (mContext instanceof SettingActivity) {
                    // Same order of checks as the LoginActivity branch. Only the submitting calls
                    // differ.
                    if (!getEditContent(mEditTextPassword).equals(getEditContent(mEditTextConfirmPassword))) {
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.password_not_same));
                    } else if (!(getEditContent(mEditTextPassword).length() >= 6 && getEditContent(mEditTextPassword).length() <= 16)) {
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.psw_len_wrong));
                    } else {
                        // A non-empty account type sends only the new password. Otherwise the
                        // phone number goes along with it.
                        if (!TextUtils.isEmpty(mAccountType)) {
                            ((SettingActivity) mContext).resetEmailPassword(getEditContent(mEditTextPassword));
                        } else {
                            ((SettingActivity) mContext).resetPassword(mPhoneNum, getEditContent(mEditTextPassword));
                        }
                    }
                } else if (mContext instanceof BindPhoneSuccessActivity) {
                    // Same checks and the same account-type choice as the SettingActivity branch,
                    // sent to BindPhoneSuccessActivity.
                    if (!getEditContent(mEditTextPassword).equals(getEditContent(mEditTextConfirmPassword))) {
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.password_not_same));
                    } else if (!(getEditContent(mEditTextPassword).length() >= 6 && getEditContent(mEditTextPassword).length() <= 16)) {
                        hideProgressbar();
                        showSingleButtonDialog(mContext.getResources().getString(R.string.psw_len_wrong));
                    } else {
                        if (!TextUtils.isEmpty(mAccountType)) {
                            ((BindPhoneSuccessActivity) mContext).resetEmailPassword(getEditContent(mEditTextPassword));
                        } else {
                            ((BindPhoneSuccessActivity) mContext).resetPassword(mPhoneNum, getEditContent(mEditTextPassword));
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * 提示
     */
    protected void showSingleButtonDialog(final String val) {

        // cancelable(false) means only the confirm button, which dismisses it, closes this
        // message.
        MaterialDialogUtil.getDialogCtrlView(mContext).
                getBuilder().cancelable(false).content(val)
                .positiveText(mContext.getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void dismissDialog() {
        // The isShowing guard makes a repeated navigation tap harmless.
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * 显示toast dialog
     *
     */
    public void showToastDialog(String content) {
        // 如果传入的值为空,就不开toast dialog
        if (!TextUtils.isEmpty(content)) {
            // Each call replaces mToastDialog, so dismissToastDialog reaches only the most recent
            // toast.
            mToastDialog = MethodUtil.getInstance().showToast(mContext, content);
        }
    }

    public void dismissToastDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    /**
     * 自定义监听的edittext
     *
     */
    private class TextChangedListener implements TextWatcher {

        /**
         * Which field this watcher tracks, either LOGIN_PASSWORD or LOGIN_CONFIRMPASSWORD, and
         * therefore which bit it sets or clears.
         */
        private int mType = 0;

        public TextChangedListener(int type) {
            mType = type;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // For one edit, afterTextChanged runs after onTextChanged, so it sees the updated
            // mask. For example, typing in the password field gives mCount 1 and finish stays
            // disabled. Then typing in the confirm field makes it 3, which enables finish with
            // white_100 text.
            if (mCount == REGISTER_ENABLED) {
                mButtonFinish.setEnabled(true);
                mTvFinish.setTextColor(mContext.getResources().getColor(R.color.white_100));
            } else {
                mButtonFinish.setEnabled(false);
                mTvFinish.setTextColor(mContext.getResources().getColor(R.color.white_7));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            switch (mType) {

                case LOGIN_PASSWORD:
                    // Typing a field empty does not hide mDelView1. Only the delete button's own
                    // click hides it.
                    if (!TextUtils.isEmpty(arg0)) {
                        mDelView1.setVisibility(View.VISIBLE);
                        mCount |= LOGIN_PASSWORD;
                    } else {
                        // The bit is subtracted only when it is set, which keeps mCount within 0
                        // to 3. For example, 3 becomes 2 when the password field is emptied, and
                        // repeated empty events leave it at 2.
                        if ((mCount & LOGIN_PASSWORD) == LOGIN_PASSWORD) {
                            mCount -= LOGIN_PASSWORD;
                        }
                    }
                    break;
                case LOGIN_CONFIRMPASSWORD:
                    if (!TextUtils.isEmpty(arg0)) {
                        mDelView2.setVisibility(View.VISIBLE);
                        mCount |= LOGIN_CONFIRMPASSWORD;
                    } else {
                        // Same guarded clear for the confirm bit. For example, 3 becomes 1.
                        if ((mCount & LOGIN_CONFIRMPASSWORD) == LOGIN_CONFIRMPASSWORD) {
                            mCount -= LOGIN_CONFIRMPASSWORD;
                        }
                    }
                    break;
            }
        }

    }

    protected String getEditContent(EditText editTextPassword) {
        // The raw text is returned untrimmed, so spaces count toward both the match and the length
        // check.
        return editTextPassword.getText().toString();
    }

    /**
     * 隐藏旋转框
     */
    public void hideProgressbar() {
        // Restores the button label and clickability after a failed check. Being public, the host
        // can also call it.
        mProgressbar.setVisibility(View.GONE);
        mTvFinish.setText(mContext.getResources().getText(R.string.finish));
        mButtonFinish.setClickable(true);
    }

    /**
     * 显示旋转框
     */
    public void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        mTvFinish.setText(mContext.getResources().getText(R.string.finish));
        // Uses clickable rather than enabled, so the watchers' enabled state is untouched while
        // repeat taps on finish are blocked.
        mButtonFinish.setClickable(false);
    }
}
