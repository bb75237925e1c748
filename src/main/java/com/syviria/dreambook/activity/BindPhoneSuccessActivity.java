/*
 * Shows the phone number bound to the current account in masked form and offers two actions:
 * change or set the login password, or unbind the phone. Each server call builds a POST MxrRequest
 * whose getBody encrypts a parameter map, and queues it on VolleyManager. The callbacks update
 * SharedPreferences, the local user database and the open dialogs. mUserID is the shared key:
 * every preference entry is named by the user ID plus a suffix. Password successes go through a
 * weak-reference Handler that dismisses all password dialogs, and other outcomes hide dialog
 * progress bars through sendMyOtto with operate type 1 (phone check) or 2 (password reset).
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.ChangePwdDialog;
import com.syviria.dreambook.view.dialog.CheckCodeDialog;
import com.syviria.dreambook.view.dialog.ResetPswDialog;
import com.syviria.dreambook.view.dialog.ResetPswFinishDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneSuccessActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Suffix appended to the user ID to form the preference key for the bound phone, e.g. user 42
     * gives "42phone".
     */
    private final String BIND_PHONE = "phone";
    /**
     * Handler message code posted after a password change succeeds; handleMyMessage reacts only to
     * this value.
     */
    private final int RESET_PASSWORD_SUCCESS = 5;
    /**
     * Request code passed through AndPermission for the SMS permission; the listener ignores
     * results for any other code.
     */
    private static final int REQUEST_CODE_PERMISSION_SMS = 1004;
    private TextView mTvBindPhone;
    private Button mBtnResetPwd;
    private TextView mTvRemoveBindPhone;
    /**
     * Preferences file "sequence": holds the binding id under userID+"phone" and the has-password
     * flag under userID+"Boolean_pwd".
     */
    private SharedPreferences mSharePref;
    /**
     * Preferences file "database_isBind"; on unbind, the userID+"phone" entry is removed here as
     * well.
     */
    private SharedPreferences mPref;
    /**
     * -1 when neither the launching intent nor the local database supplies a user; preference keys
     * then start with "-1".
     */
    private int mUserID;
    private User mUser;
    private String mPhoneNumber;
    /**
     * Plain Dialog references kept so they can be dismissed later; the progress-bar code casts
     * mResetPswDialog and mResetPswFinishDialog to their concrete classes.
     */
    private Dialog mResetPswDialog, mCurrentDialog, mResetPswFinishDialog, mCheckCodeDialog;
    /**
     * Held as a DialogFragment rather than a Dialog, so dismissChangePwdDialog has to check
     * getDialog() before isShowing().
     */
    private DialogFragment mChangePwdDialog;

    /**
     * Request code for SetLoginPwdActivity; onActivityResult reacts only to this code paired with
     * RESULT_CODE.
     */
    private final int REQUEST_CODE = 101;
    /**
     * Result code 102, returned to the caller on back, on destroy and after a successful unbind;
     * also the code expected back from SetLoginPwdActivity.
     */
    private final int RESULT_CODE = 102;
    /**
     * Time of the last accepted click, used by onClick to ignore taps closer than 800 ms; starts
     * at 0, so the first tap always passes.
     */
    private long mCurrentTime;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_bind_success);
        // Views must be found before initData, which writes the masked number into mTvBindPhone.
        initView();

        initData();

        initListener();
    }

    /**
     * Runs on the main looper through MyHandler. On RESET_PASSWORD_SUCCESS it shows a toast and
     * closes every password-related dialog, so the whole flow ends whichever dialog started it.
     */
    private void handleMyMessage(Message msg) {
        int what = msg.what;
        if (what == RESET_PASSWORD_SUCCESS) {

            ToastUtil.showResetPwdToast(getResources().getString(R.string.
                    revise_pwd_success)).show();
            dismissChangePwdDialog();
            dismissResetPswDialog();
            dismissChangePwdFinishDialog();
            dismissCheckCodeDialog();
        }
    }

    private void initListener() {
        mBtnResetPwd.setOnClickListener(this);
        mTvRemoveBindPhone.setOnClickListener(this);
    }

    private void initData() {
        mSharePref = getSharedPreferences("sequence", MODE_PRIVATE);
        mPref = getSharedPreferences("database_isBind", MODE_PRIVATE);
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
        // The intent's "userId" extra wins; the stored user is only a fallback when the extra is
        // missing.
        mUserID = getIntent().getIntExtra("userId", -1);
        if (mUserID == -1 && mUser != null)
            mUserID = mUser.getUserID();


        // Requires a "phone_number" extra of at least 11 characters; the middle four are masked,
        // e.g. "12345678901" shows as "123****8901".
        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mTvBindPhone.setText(getResources().getString(R.string.str_bind_phone_number) +
                mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7, 11));
    }

    private void initView() {
        mTvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mBtnResetPwd = (Button) findViewById(R.id.btn_reset_pwd);
        mTvRemoveBindPhone = (TextView) findViewById(R.id.tv_remove_bind_phone);
    }

    @Override
    public void onClick(View v) {
        // Debounce: clicks at 1000 ms and 1500 ms give a gap of 500 < 800, so the second is
        // dropped; a click at 1900 ms gives 900 and passes. The time is only updated for accepted
        // clicks.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_reset_pwd:
                // The flag stored under userID+"Boolean_pwd" picks the path: true opens the
                // change-password dialog, while false or absent sends the user to set a first
                // password.
                boolean isPwdSp = getisPwdSp(mUserID + "Boolean_pwd");
                if (isPwdSp) {
                    showChangePwdDialog();
                } else {
                    Intent intent = new Intent(BindPhoneSuccessActivity.this, SetLoginPwdActivity
                            .class);
                    intent.putExtra("phone_number", mPhoneNumber);
                    // Extras for SetLoginPwdActivity; its result comes back through
                    // onActivityResult under REQUEST_CODE.
                    intent.putExtra("notshowSkip", true);
                    intent.putExtra("back", true);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;

            case R.id.tv_remove_bind_phone:
                unBindPhone();
                break;

            default:
                break;
        }
    }


    /**
     * Asks for confirmation only; the network request starts in startUnBindPhone when the positive
     * button is pressed.
     */
    private void unBindPhone() {
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                .content(getResources().getString(R.string.str_delete_phone_with_currentaccoount))
                .positiveText(getResources().getString(R.string.
                        delete_bind_ok))

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog,
                                        DialogAction dialogAction) {
                        startUnBindPhone();
                    }
                })
                .negativeText(getResources().getString(R.string.
                        cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog,
                                        DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns -1 when the key is absent, and that -1 is then sent as the binding Id.
     */
    private int getSp(String key) {
        return mSharePref.getInt(key, -1);
    }

    private void startUnBindPhone() {

        // With no network it shows a toast dialog and sends nothing.
        if (ConnectServerFacade.getInstance().checkNetwork(BindPhoneSuccessActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.UNBIND, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The decrypted body is compared as a JSON string literal including its
                        // quotes. Values other than "OK" and "NO" produce no feedback.
                        String jsonStr = Cryption.decryption(response.optString("Body"));
                        if (jsonStr.equals("\"OK\"")) {
                            Toast.makeText(BindPhoneSuccessActivity.this, R.string.unbind_success, Toast.LENGTH_SHORT).show();
                            MainApplication.notifyState();
                            // Removes the binding id and the has-password flag from "sequence" and
                            // the binding entry from "database_isBind", so a later visit finds no
                            // binding state for this user.
                            mSharePref.edit().remove(mUserID + BIND_PHONE).commit();
                            mPref.edit().remove(mUserID + BIND_PHONE).commit();
                            mSharePref.edit().remove(mUserID + "Boolean_pwd").commit();
                            // The caller gets RESULT_CODE and the screen closes once the unbind is
                            // recorded.
                            setResult(RESULT_CODE);
                            finish();

                        } else if (jsonStr.equals("\"NO\"")) {
                            Toast.makeText(BindPhoneSuccessActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BindPhoneSuccessActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the binding id is read from
                // preferences at that moment, e.g. user 42 reads key "42phone".
                String key = mUserID + BIND_PHONE;
                int id = getSp(key);
                HashMap<String, Object> params = new HashMap<>();
                params.put("Id", id);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // Set before the default back handling finishes the activity, so the caller always
        // receives RESULT_CODE on back.
        setResult(RESULT_CODE);
        super.onBackPressed();
    }

    //绑定手机修改密码
    private void showChangePwdDialog() {
        mChangePwdDialog = ChangePwdDialog.newInstance();
        mChangePwdDialog.show(getSupportFragmentManager(), "changePwdDialog");
    }

    /**
     * register_style is passed through unchanged to ResetPswDialog.
     */
    public void showResetPswDialog(int register_style) {
        mResetPswDialog = new ResetPswDialog(BindPhoneSuccessActivity.this, register_style);
        mResetPswDialog.show();
    }

    public void dismissResetPswDialog() {
        if (mResetPswDialog != null && mResetPswDialog.isShowing()) {
            mResetPswDialog.dismiss();
        }
    }

    /**
     * Safe to call at any point in the fragment's life: it does nothing when the fragment was
     * never shown or its dialog is gone.
     */
    public void dismissChangePwdDialog() {
        if (mChangePwdDialog != null && mChangePwdDialog.getDialog() != null
                && mChangePwdDialog.getDialog().isShowing()) {
            mChangePwdDialog.dismiss();
        }
    }

    public void dismissChangePwdFinishDialog() {
        if (mResetPswFinishDialog != null && mResetPswFinishDialog.isShowing()) {
            mResetPswFinishDialog.dismiss();
        }
    }

    /**
     * Empty or null messages are ignored; otherwise any current toast dialog is replaced so only
     * one is tracked in mCurrentDialog.
     */
    public void showToastDialog(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        dismissDialog();
        mCurrentDialog = MethodUtil.getInstance().showToast(this, msg);
    }

    public void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    public void dismissCheckCodeDialog() {
        if (mCheckCodeDialog != null && mCheckCodeDialog.isShowing()) {
            mCheckCodeDialog.dismiss();
        }
    }

    public void showResetPswFinishDialog(String email, String pwd) {
        mResetPswFinishDialog = new ResetPswFinishDialog(BindPhoneSuccessActivity.this, email, pwd);
        mResetPswFinishDialog.show();
    }

    public void showCheckCodeDialog(int register_style, String username) {
        mCheckCodeDialog = new CheckCodeDialog(BindPhoneSuccessActivity.this,
                register_style, username);
        mCheckCodeDialog.show();
    }

    /**
     * Closes any tracked toast dialog first; the dialog it opens cannot be cancelled by back and
     * closes only through its single button.
     */
    public void showSingleButton(String content) {
        dismissDialog();

        MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                .cancelable(false)
                .content(content)
                .positiveText(getResources().getString(R.string.
                        confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends the phone number and new password to the update endpoint. Every failure path hides the
     * reset-finish progress bar with operate type 2; success instead posts RESET_PASSWORD_SUCCESS,
     * whose handler dismisses the dialogs.
     */
    public void resetPassword(final String phone, final String pwd) {

        if (ConnectServerFacade.getInstance().checkNetwork(BindPhoneSuccessActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            // 2: reset password operation
            sendMyOtto(false, 2);
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS
                .USER_URL +
                "/update/pwd", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A successful response is only acted on while mVisible is true; otherwise
                        // it falls into the failure branch and shows the failure toast.
                        if (mVisible && !ResponseHelper.isErrorResponse(response)) {
                            mHandler.sendEmptyMessage(RESET_PASSWORD_SUCCESS);
                        } else {
                            // Called for its side effects; the returned header is not used here.
                            ResponseHelper.getResponseHeader(response);
                            sendMyOtto(false, 2);
                            Toast.makeText(BindPhoneSuccessActivity.this, R.string
                                    .str_revise_pwd_faild, Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BindPhoneSuccessActivity.this, R.string
                        .str_revise_pwd_faild, Toast.LENGTH_SHORT).show();
                sendMyOtto(false, 2);
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", phone);
                params.put("pwd", pwd);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Checks whether a phone number is registered. The outcome is reported as operate type 1,
     * which hides the ResetPswDialog progress bar.
     */
    public void isPhoneRegistered(final int register_style, final String phone) {

        if (ConnectServerFacade.getInstance().checkNetwork(BindPhoneSuccessActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            // 1: phone check operation
            sendMyOtto(false, 1);
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.USER_URL + "/check/mobile",
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Returns without calling sendMyOtto, so when mVisible is false the progress bar
                // is left as it is.
                if (!mVisible) return;
                if (ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    MethodUtil.getInstance().showToast(BindPhoneSuccessActivity.this,
                            header.getErrMsg());
                    sendMyOtto(false, 1);
                } else {
                    // The progress bar is hidden before the body is parsed, so a parse failure
                    // below sends a second type-1 event.
                    sendMyOtto(true, 1);
                    String jsonStr = Cryption.decryption(response.optString("Body"));
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int isExists = jsonObj.optInt("isExists");
                        // isExists == 1 with register_style 2 opens the check-code dialog for that
                        // phone; any other style gets a notice instead; any other isExists value,
                        // including a missing one (optInt gives 0), gets the not-registered toast.
                        if (isExists == 1) { // 存在
                            if (register_style == 2) {
                                showCheckCodeDialog(2, phone);
                            } else {
                                showSingleButton(getResources().getString(R.string
                                        .can_not_binding));
                            }
                        } else {

                            MethodUtil.getInstance().showToast(BindPhoneSuccessActivity.this,
                                    getResources()
                                    .getString
                                            (R.string
                                                    .not_regist));
                        }
                    } catch (JSONException e) {
                        sendMyOtto(false, 1);
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                sendMyOtto(false, 1);
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", phone);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Changes the password by user ID rather than phone. On success the new password is also
     * written to the local database before the success message is posted; failures only parse the
     * header or log, with no toast or progress update.
     */
    public void resetEmailPassword(final String passwd) {
        if (ConnectServerFacade.getInstance().checkNetwork(BindPhoneSuccessActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS
                .USER_URL +
                "/update/user/password/id", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (mVisible && !ResponseHelper.isErrorResponse(response)) {
                            MXRDBManager.getInstance(BindPhoneSuccessActivity.this).updateUserPsw(passwd);
                            mHandler.sendEmptyMessage(RESET_PASSWORD_SUCCESS);
                        } else {
                            ResponseHelper.getResponseHeader(response);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // mUserID is read when the body is built, so a change made by onActivityResult
                // before sending is picked up.
                params.put("userID", mUserID);
                params.put("userNewPassword", passwd);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Missing keys read as false, which routes the user to SetLoginPwdActivity.
     */
    private boolean getisPwdSp(String key) {
        return mSharePref.getBoolean(key, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CODE reply to REQUEST_CODE is handled; data must then be non-null and hold
        // an 11-character-or-longer "phone_number", masked as in initData.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            String phoneName = data.getStringExtra("phone_number");
            mTvBindPhone.setText(getResources().getString(R.string.str_bind_phone_number)
                    + phoneName.substring(0, 3) + "****" + phoneName.substring(7, 11));
            // The returned "userId" replaces mUserID; if it is absent, the stored user is used,
            // and mUserID stays -1 when there is none.
            mUserID = data.getIntExtra("userId", -1);
            if (mUserID == -1) {
                mUser = MXRDBManager.getInstance(this).getUserIfExist();
                if (mUser != null)
                    mUserID = mUser.getUserID();
            }

        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        setResult(RESULT_CODE);
        // Drops any queued RESET_PASSWORD_SUCCESS so handleMyMessage does not run after the
        // activity is destroyed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    // operate type 1: phone check, 2: reset password
    private void hindeRestPwdProgressbar(MyOttoEvent ottoEvent) {
        // Each of the four branches only hides a progress bar: type 1 acts on ResetPswDialog and
        // type 2 on ResetPswFinishDialog, whether or not the operation succeeded. Other types do
        // nothing.
        if (ottoEvent.getOperateType() == 1 &&
                ottoEvent.isSuccess()) {
            if (mResetPswDialog != null)
                ((ResetPswDialog) mResetPswDialog).hideProgressbar();
        } else if (ottoEvent.getOperateType() == 1 &&
                !ottoEvent.isSuccess()) {
            if (mResetPswDialog != null)
                ((ResetPswDialog) mResetPswDialog).hideProgressbar();
        } else if (ottoEvent.getOperateType() == 2 &&
                ottoEvent.isSuccess()) {
            if (mResetPswFinishDialog != null) {
                ((ResetPswFinishDialog) mResetPswFinishDialog).hideProgressbar();
            }
        } else if (ottoEvent.getOperateType() == 2 &&
                !ottoEvent.isSuccess()) {
            if (mResetPswFinishDialog != null) {
                ((ResetPswFinishDialog) mResetPswFinishDialog).hideProgressbar();
            }
        }
    }

    /**
     * The event is handed straight to hindeRestPwdProgressbar on the calling thread. operateType
     * is 1 or 2.
     */
    private void sendMyOtto(boolean returnSuccess, int operateType) {
        MyOttoEvent ottoEvent = new MyOttoEvent();
        ottoEvent.setOperateType(operateType);
        ottoEvent.setSuccess(returnSuccess);
        hindeRestPwdProgressbar(ottoEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to AndPermission, which reports it to mPermissionListener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            // Once the SMS permission is granted, the open check-code dialog fetches SMS;
            // runOnUiThread ensures that dialog work happens on the main thread.
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCheckCodeDialog != null) ((CheckCodeDialog) mCheckCodeDialog).getSms();
                    }
                });
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindPhoneSuccessActivity.this, R.string.str_allow_sms_permission, Toast.LENGTH_SHORT).show();
                    }
                });
                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(BindPhoneSuccessActivity.this, deniedPermissions)) {
                    MaterialDialogUtil.getDialogCtrlView(BindPhoneSuccessActivity.this).getBuilder()
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .title(R.string.title_dialog)
                            .titleColor(getResources().getColor(R.color.text_normal_color))
                            .content(R.string.message_permission_sms)
                            .positiveText(getResources().getString(R.string.
                                    btn_dialog_yes_permission))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 999);
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getResources().getString(R.string.
                                    btn_dialog_no_permission))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
    };

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a finished activity alive; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BindPhoneSuccessActivity> mActivity;

        public MyHandler(BindPhoneSuccessActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null)
                mActivity.get().handleMyMessage(msg);
        }
    }

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it binds to
     * the looper of the thread that constructs the activity.
     */
    private Handler mHandler = new MyHandler(this);


}
