/*
 * Lets the user set a login password for a phone number, or skip that step. Each of the two text
 * fields has a watcher that sets its own bit in mFilledInputs, and the finish button is enabled
 * only while both bits are set. Pressing finish checks the length (6–16) and that both entries
 * match, checks the network, then POSTs the mobile number and password. On success it stores a
 * per-user flag in the "sequence" preferences, updates the stored password and continues through
 * skip(). skip() either opens BindPhoneSuccessActivity or returns a result to the caller,
 * depending on the "back" extra.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class SetLoginPwdActivity extends ToolbarNotSlidingActivity implements View.OnClickListener {

    private EditText mEt_Phone_Pwd;
    private EditText mEt_Confirm_Pwd;
    private RelativeLayout mBtn_Finish;
    private ProgressBar mProgressbar;

    private String phoneNumber;
    private TextView mTvSkip;
    private User mUser;

    /**
     * Bit flags in mFilledInputs: 1 marks the password field as non-empty, 2 the confirm field. Both
     * set gives 3, which enables the finish button.
     */
    private final int INPUT_PHONE = 1;
    private final int INPUT_IDENTIFY_CODE = 2;
    private final int COMMIT_ENABLE = 3;
    /**
     * Holds -1 when the "userId" extra is missing and no stored user exists. Both skip paths pass
     * it on unchanged.
     */
    private int mUserID;
    private SharedPreferences mSharePref;
    private TextView mTvBtnFinish;
    /**
     * Read from the "back" extra. true returns a result to the caller; false opens
     * BindPhoneSuccessActivity.
     */
    private boolean goback;
    private String mPwd;
    private String mConfirmPwd;
    private final int REQUEST_CODE = 101;
    /**
     * Set as the result code on both skip paths, with the phone and user id as data only on the
     * goback path.
     */
    private final int RESULT_CODE = 102;
    private int mFilledInputs = 0;
    /**
     * Time of the last accepted click, used for the 800 ms debounce in onClick.
     */
    private long mCurrentTime;
    private Dialog mToastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setloginpwd_layout);
        initView();
        initData();
        initListener();
        // An alpha of 0 makes calculateStatusColor return the primary color unchanged, at full
        // opacity.
        setColor(this, getResources().getColor(R.color.colorPrimary), 0);
    }

    private void initData() {
        Intent mIntent = getIntent();
        phoneNumber = mIntent.getStringExtra("phone_number");
        // -1 is the default when the extra is absent, which triggers the database lookup below.
        mUserID = mIntent.getIntExtra("userId", -1);
        if (mUserID == -1) {
            mUser = MXRDBManager.getInstance(this).getUserIfExist();
            if (mUser != null) {
                mUserID = mUser.getUserID();
            }
        }
        // This file holds the flag key built from the user id plus "Boolean_pwd", written in
        // storageSp.
        mSharePref = getSharedPreferences("sequence", Context.MODE_PRIVATE);
        if (mIntent.getBooleanExtra("notshowSkip", false)) {
            mTvSkip.setVisibility(View.GONE);
        } else {
            mTvSkip.setVisibility(View.VISIBLE);
        }
        goback = mIntent.getBooleanExtra("back", false);
    }

    private void initView() {
        mToolbar.setNavigationIcon(null);
        mToolbar.setTitle("");
        mEt_Phone_Pwd = (EditText) findViewById(R.id.et_phone_pwd);
        mEt_Confirm_Pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtn_Finish = (RelativeLayout) findViewById(R.id.btn_finish);
        mTvBtnFinish = (TextView) findViewById(R.id.tv_finish_btn);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
        // The button starts disabled and dimmed until both watchers have seen text.
        mBtn_Finish.setEnabled(false);
        mTvBtnFinish.setTextColor(getResources().getColor(R.color.white_7));
    }

    private void initListener() {
        mBtn_Finish.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        // Each watcher instance gets its own bit, 1 for the password field and 2 for the confirm
        // field.
        mEt_Phone_Pwd.addTextChangedListener(new BindPhoneTextChangedListener(INPUT_PHONE));
        mEt_Confirm_Pwd.addTextChangedListener(new BindPhoneTextChangedListener(INPUT_IDENTIFY_CODE));
    }

    @Override
    public void onClick(final View v) {
        // Clicks within 800 ms of the last accepted click are dropped; for example, a tap 500 ms
        // later is ignored. Dropped clicks do not reset the timer.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_finish:
                // showProgressbar disables clicks. Every early return in setLoginPwd and the
                // network failure paths call hideProgressbar to restore them.
                showProgressbar();
                setLoginPwd();
                break;
            case R.id.tv_skip:
                skip();
                break;
        }
    }

    private void skip() {
        if (!goback) {
            setResult(RESULT_CODE);
            Intent intent = new Intent(SetLoginPwdActivity.this, BindPhoneSuccessActivity.class);
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("userId", mUserID);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("userId", mUserID);
            setResult(RESULT_CODE, intent);
            finish();
        }
    }

    private void setLoginPwd() {
        // Both values are trimmed, so leading and trailing spaces are neither counted nor sent.
        mPwd = mEt_Phone_Pwd.getText().toString().trim();
        mConfirmPwd = mEt_Confirm_Pwd.getText().toString().trim();
        // The accepted length is 6 to 16 inclusive after trimming: 5 characters are rejected, 16
        // are accepted.
        if (mPwd.length() < 6 || mPwd.length() > 16) {
            hideProgressbar();
            MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                    .cancelable(false)
                    .content(getResources().getString(R.string.psw_len_wrong))
                    .positiveText(getResources().getString(R.string.dialog_button_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        if (!mPwd.equals(mConfirmPwd)) {
            hideProgressbar();
            MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                    .cancelable(false)
                    .content(getResources().getString(R.string.password_not_same))
                    .positiveText(getResources().getString(R.string.dialog_button_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        // A null result from checkNetwork is treated as no connection; the user sees a toast
        // dialog and no request is sent.
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            showToastDialog(getString(R.string.network_error));
            hideProgressbar();
            return;
        }
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            showToastDialog(getString(R.string.network_error));
            hideProgressbar();
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.USER_URL + "/update/pwd", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On an error response a toast is shown and the button is restored, so the user
                // can retry.
                if (ResponseHelper.isErrorResponse(response, SetLoginPwdActivity.this)) {
                    ResponseHelper.getResponseHeader(response);
                    Toast.makeText(SetLoginPwdActivity.this, R.string.str_set_pwd_failed, Toast.LENGTH_SHORT).show();
                    hideProgressbar();
                    return;
                }
                ToastUtil.showResetPwdToast(getResources().getString(R.string.str_set_pwd_success)).show();
                // The key joins the user id and a suffix; for example, id 42 gives
                // "42Boolean_pwd". The value is written with commit.
                storageSp(mUserID + "Boolean_pwd", true);
                MXRDBManager.getInstance(SetLoginPwdActivity.this).updateUserPsw(mPwd);
                // skip() finishes the activity, so the progress bar is not hidden on this path.
                skip();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SetLoginPwdActivity.this, R.string.str_set_pwd_failed, Toast.LENGTH_SHORT).show();
                hideProgressbar();
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<>();
                // The phone number comes from the "phone_number" extra, and the password is the
                // trimmed value checked above. encryptionBody from MxrRequest builds the bytes.
                params.put("mobile", phoneNumber);
                params.put("pwd", mPwd);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Empty or null messages show nothing. The dialog is kept so dismissToastDialog can close it.
     */
    public void showToastDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            mToastDialog = MethodUtil.getInstance().showToast(this, message);
        }
    }

    public void dismissToastDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the same per-user flag that storageSp writes, and returns false when the key is
     * absent.
     */
    private Boolean getisPwdSp(String key) {
        return mSharePref.getBoolean(key, false);
    }

    private void storageSp(String key, Boolean value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        // commit writes the change synchronously before returning.
        editor.commit();
    }

    private void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        mTvBtnFinish.setText(getResources().getText(R.string.complete_message));
        mBtn_Finish.setClickable(true);
    }

    private void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        mTvBtnFinish.setText(getResources().getText(R.string.complete_message));
        mBtn_Finish.setClickable(false);
    }

    /**
     * setStatusBarColor needs API 21, hence the version check. The translucent status flag is
     * cleared so the solid color shows.
     */
    public void setColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0, to = 255) int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(statusColor, alpha));
        }
    }

    /**
     * 计算状态栏颜色
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    private int calculateStatusColor(@ColorInt int color, int alpha) {
        // a scales each channel toward black: alpha 0 keeps the color and 255 gives black. For
        // example, red 200 with alpha 51 gives a = 0.8, and 200*0.8+0.5 = 160.5, which truncates
        // to 160.
        float a = 1 - alpha / 255f;
        // The input's own alpha byte is ignored, and the result is forced to 0xff opacity.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * One instance per field. mType selects which bit of mFilledInputs that field controls.
     */
    class BindPhoneTextChangedListener implements TextWatcher {
        private int mType = 0;

        public BindPhoneTextChangedListener(int mType) {
            this.mType = mType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A bit is set when the field becomes non-empty and subtracted only if it is set, so
            // the value stays within 0–3. For example, 3 with the confirm field cleared becomes 1.
            switch (mType) {
                case INPUT_PHONE:
                    if (!TextUtils.isEmpty(s)) {
                        mFilledInputs |= INPUT_PHONE;
                    } else if ((mFilledInputs & INPUT_PHONE) == INPUT_PHONE) {
                        mFilledInputs -= INPUT_PHONE;
                    }
                    break;
                case INPUT_IDENTIFY_CODE:
                    if (!TextUtils.isEmpty(s)) {
                        mFilledInputs |= INPUT_IDENTIFY_CODE;
                    } else if ((mFilledInputs & INPUT_IDENTIFY_CODE) == INPUT_IDENTIFY_CODE) {
                        mFilledInputs -= INPUT_IDENTIFY_CODE;
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only when both fields are non-empty, i.e. mFilledInputs equals 3.
            if (mFilledInputs == INPUT_PHONE + INPUT_IDENTIFY_CODE) {
                mBtn_Finish.setEnabled(true);
                mTvBtnFinish.setTextColor(getResources().getColor(R.color.white_100));
            } else {
                mBtn_Finish.setEnabled(false);
                mTvBtnFinish.setTextColor(getResources().getColor(R.color.white_7));
            }

        }
    }
}
