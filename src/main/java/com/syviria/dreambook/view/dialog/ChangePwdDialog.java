/*
 * Checks the password locally against the user stored in the database, without any network call.
 * Both the next step and "forgot password" work only when the host is SettingActivity or
 * BindPhoneSuccessActivity. In any other activity, taps on them do nothing. The binding is kept in
 * a field so that checkPassword can read the input.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BindPhoneSuccessActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.databinding.DialogChangePasswordBinding;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.MXRDBManager;

/**
 * First step of changing the password: the user enters the current password, which must match the
 * one stored for the logged-in account; then the host screen opens the new-password dialog.
 * "Forgot password" opens the host's reset flow instead. The host closes this dialog when the
 * password has been changed.
 */
public class ChangePwdDialog extends MxrDialogFragment {

    /**
     * Set in onCreateView. checkPassword reads the input through it, so the binding is valid only
     * after the view exists.
     */
    private DialogChangePasswordBinding mBinding;

    public static ChangePwdDialog newInstance() {
        return new ChangePwdDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBinding = DialogChangePasswordBinding.inflate(inflater, container, false);
        // No request runs in this dialog, so the progress view stays hidden.
        mBinding.loadingProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space, so showing it while the user types
        // does not move the other views.
        mBinding.btnDel.setVisibility(View.INVISIBLE);
        mBinding.etInputPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text. Deleting the last
                // character hides it again.
                mBinding.btnDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mBinding.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires afterTextChanged with a length of 0, which hides this
                // button.
                mBinding.etInputPsw.setText("");
            }
        });
        mBinding.btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        mBinding.tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 2 is passed to the host unchanged.
                if (getActivity() instanceof SettingActivity) {
                    ((SettingActivity) getActivity()).showResetPswDialog(2);
                } else if (getActivity() instanceof BindPhoneSuccessActivity) {
                    ((BindPhoneSuccessActivity) getActivity()).showResetPswDialog(2);
                }
            }
        });
        return mBinding.getRoot();
    }

    private void checkPassword() {
        // Leading and trailing spaces are dropped. The stored password must then equal the result
        // exactly, with case counted.
        String password = mBinding.etInputPsw.getText().toString().trim();
        // The signed-in user, of any account type (an e-mail sign-in stores its account and password).
        User user = MXRDBManager.getInstance(getActivity()).getUserIfExist();
        // Empty input, no stored user and a wrong password all show the same toast.
        if (TextUtils.isEmpty(password) || user == null || !password.equals(user.getPsw())) {
            Toast.makeText(getActivity(), R.string.account_or_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The host receives the account and the checked current password for its next dialog. This
        // dialog stays open.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).showResetPswFinishDialog(user.getAccount(), password);
        } else if (getActivity() instanceof BindPhoneSuccessActivity) {
            ((BindPhoneSuccessActivity) getActivity()).showResetPswFinishDialog(user.getAccount(), password);
        }
    }
}
