/*
 * Runs the email sign-up screen. Each of the five inputs sets one bit of a mask, and the register
 * button is enabled once all five fields are non-empty. The code button asks the server for a
 * verification code, but only after the server reports the address as free. Registering re-checks
 * the address, verifies the typed code, creates the account, then binds the new user to a device
 * id: either the one stored locally or one requested from ConnectServerFacade, with onGetCompleted
 * continuing the binding. Server callbacks post messages to mHandler, whose LINK_TO_DEVICE case
 * saves the user as logged in, updates app-wide account state and closes the screen, so
 * handleLogin must set mUser and mUserID before that message arrives.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.HandleMessage;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.CheckCodeDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import com.syviria.snap.CheckEmailDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册 */
public class RegistActivity extends ToolbarActivity implements View.OnClickListener, View.OnFocusChangeListener, BaseServer.IServerGetDeviceListener {

    /**
     * Result code returned to the caller when the user leaves through the already-registered
     * dialog to log in instead; a finished registration returns RESULT_OK.
     */
    public final static int LOGINCODE = 101;

    private EditText mEditTextRegisterAccount;
    private EditText mEditTextRegisterPassword;
    private EditText mEditTextConfirmPassword;
    private EditText mEditTextRegisterNickName;
    private EditText mEditVerificationCcode;

    private RelativeLayout mButtonRegister;
    private TextView mTvRegist;
    private Dialog mCurrentDialog;

    private Button mButtonRegDel1, mButtonRegDel2, mButtonRegDel3, mButtonRegDel4,mButtonRegDel5;
    private ProgressBar mProgressBar, mLoadingGetCode;
    private ImageView mIvIcon;
    private float mInitOffset;
    private TextView mTvGetCode;
    private TextView mShengMingView;
    private CheckCodeDialog mCheckCodeDialog;
    private Dialog mToastDialog;
    /**
     * Message codes handled by mHandler: bindDevice posts the first two after the device-binding
     * request, and UPDATE_PURCHASE_LOGS is posted once a device id has been set on mUser.
     */
    private final int LINK_TO_DEVICE = 1;
    private final int LINK_TO_DEVICE_FAILED = 2;
    private final int UPDATE_PURCHASE_LOGS = 3;
    /**
     * One bit per input field; REGISTER_ENABLED is all five ORed together (1+2+4+8+16 = 0x1F =
     * 31), the value mRegisterCount must equal for the register button to turn on.
     */
    private final static int REGISTER_ENABLED = 0x00001F;
    private final static int REGISTER_ACCOUNT = 0x000001;
    private final static int REGISTER_PASSWORD = 0x000002;
    private final static int REGISTER_CONFIRM_PASSWORD = 0x000004;
    private final static int REGISTER_NICKNAME = 0x000008;
    private final static int REGISTER_VCODE = 0x000010;
    private User mUser;
    private View mPreview;
    /**
     * Id of the user being registered, as a decimal string; handleLogin first sets it to the
     * currently logged-in id, then to the new id from the register response.
     */
    private String mUserID = "0";
    /**
     * Id that was logged in before registration; LINK_TO_DEVICE removes it from the application
     * tag set and adds mUserID in its place.
     */
    private String mOldUserID = "0";
    /**
     * Chooses what TimeCount shows: true during the short network-error wait (blank label, then a
     * network error toast on finish), false during the code-resend countdown; getCode resets it to
     * false.
     */
    private boolean mShowNetErrorProgressbar;
    private CheckEmailDialog mCheckEmailDialog;
    private TimeCount mTimeCount_net_error;
    /**
     * Set to 3 by userRegister on a successful register response; LINK_TO_DEVICE then copies the
     * typed nickname, email and password into mUser and marks the result intent with getCoinType.
     */
    private int mRequest_type = 0;
    /**
     * Bit mask of which fields are non-empty, kept by RegisterTextChangedListener.onTextChanged;
     * e.g. account and password filled gives 1|2 = 3.
     */
    private int mRegisterCount = 0;
    /**
     * True only when handleLogin took the direct binding path (no user logged in and a stored
     * device id); LINK_TO_DEVICE then reassigns the DIY books to mUserID.
     */
    private boolean mIsFirstLoginSucceed = false;
    private static final int REQUEST_CODE_PERMISSION_SMS = 1004;
    private String age = "0";
    /**
     * Set from the launching intent; the value "hasLogin" sets the lastAccount flag on the
     * register request and makes LINK_TO_DEVICE open SelecteAgeActivity.
     */
    private String fromswitch = "";
    /**
     * Sixty-second resend countdown; created in isEmailRegistered just before getCode and started
     * only when the code request succeeds.
     */
    private TimeCount mTimeCount = null;
    private int loginUserId = 0;
    /**
     * Device id stored locally for the user logged in at startup; handleLogin binds to it directly
     * when it is non-empty and no user is logged in, skipping the device id request.
     */
    private String mdeviceId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_regist);
        loadViews();
        // Read before any request is made, so that handleLogin can choose between binding the
        // stored device id and requesting a new one.
        age = MXRDBManager.getInstance(RegistActivity.this).getLoginAge();
        loginUserId = MXRDBManager.getInstance(RegistActivity.this).getLoginUserID();
        mdeviceId = DBUserManager.getInstance().getDeviceId(RegistActivity.this,String.valueOf(loginUserId));
        getIntents();
    }

    /**
     * Copies the optional "fromswitch" extra; when it is absent, fromswitch stays "" so the later
     * equals checks never see null.
     */
    private void getIntents() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        if (intent.getStringExtra("fromswitch") != null) {
            fromswitch = intent.getStringExtra("fromswitch");
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so every message here runs on
     * the UI thread even when it is posted from a network callback; each message first closes any
     * toast dialog or current dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            dismissToastDialog();
            dismissDialog();
            switch (msg.what) {
                case LINK_TO_DEVICE:
                    Intent intent = new Intent();
                    // Only the email registration path sets this type, so the user built from the
                    // register response, which carries just the id and bind fields, is completed
                    // from the form here before saving.
                    if (mRequest_type==3) {
                        intent.putExtra("getCoinType", 1);
                        showToastDialog(getString(R.string.register_succeed_message));
                        dismissCheckCodeDialog();
                        mUser.setName(getEditContent(mEditTextRegisterNickName));
                        mUser.setAccount(getEditContent(mEditTextRegisterAccount));
                        mUser.setPsw(getEditContent(mEditTextRegisterPassword));
                        mUser.setImagePath("register");
                    }
                    // The previous session is logged out before the new user is saved with the
                    // login flags and the delta hot point count kept for mUserID.
                    MXRDBManager manager = MXRDBManager.getInstance(RegistActivity.this);
                    manager.logout();
                    mUser.setLogin(true);
                    mUser.setDeltaHotPointCount(DBUserCoinManager.getInstance().getDeltaHotPointCount(RegistActivity.this, mUserID));
                    mUser.setIsRealLogin(1);
                    manager.saveUser(mUser);
                    // The shared tag set is edited in place, swapping the pre-registration id for
                    // the new one: with old id 57 and new id 1234, the set loses "57" and gains
                    // "1234".
                    Set<String> localTags = ((MainApplication) getApplication()).getJpushTags();
                    localTags.remove(mOldUserID);
                    localTags.add(mUserID);
                    // Account type is chosen in order: a user of type ECNU_ACCOUNT first, else a
                    // user the local database records as authorized with 1 for this id, else
                    // UN_KNOW; only the first two also set the bind flag.
                    if (mUser != null
                            && mUser.getType() == MXRConstant.ACCOUNT_TYPE.ECNU_ACCOUNT) {
                        ((MainApplication) getApplication())
                                .setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
                        ((MainApplication) getApplication()).setIsBindEcunAccount(true);
                    } else {

                        if (MXRDBManager.getInstance(RegistActivity.this).isUserAuthorized(mUser.getUserID(), 1)) {// 授权
                            ((MainApplication) getApplication())
                                    .setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
                            ((MainApplication) getApplication()).setIsBindEcunAccount(true);
                        }else {
                            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
                        }
                    }
                    // 将所有的diybooks表中的pressid重新修改为用户id
                    if (mIsFirstLoginSucceed) {
                        MXRDBManager.getInstance(RegistActivity.this).updateAllDiyBooksCreaterUserID(String.valueOf(mUserID));
                    }
                    // mUserID holds String.valueOf of an int by now, so parseInt succeeds; the
                    // event carries the device id that was just bound.
                    OttoBus.getInstance().post(new BusLogin(Integer.parseInt(mUserID), mUser.getDeviceId()));
                    ToastUtil.showSuccessToast(getResources().getString(R.string.register_succeed_message)).show();
                    hideProgressbar();

                    // Resets the stored login helpers and stores the age "16"; the branch below
                    // that does not open the age screen reads this age back and sends it to the
                    // server.
                    PreferenceKit.putInt(RegistActivity.this, "login_user_id", 0);
                    PreferenceKit.putBoolean(RegistActivity.this, "need_rest", false);
                    PreferenceKit.putString(RegistActivity.this, "user_age", "16");

                    // When fromswitch is "hasLogin", SelecteAgeActivity is opened with from=login
                    // and RESULT_OK is set; otherwise the stored age is synced.
                    if (fromswitch.equals("hasLogin")) {
                        Intent intent1 = new Intent(RegistActivity.this, SelecteAgeActivity.class);
                        intent1.putExtra("from", "login");
                        startActivity(intent1);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {

                        // Reads back the age stored a few steps earlier; when it is non-empty, it
                        // is written to the local user record and also posted to the server.
                        final String temporaryAge = PreferenceKit.getString(RegistActivity.this, "user_age");
                        if (temporaryAge != null && !temporaryAge.equals("")) {
                            MXRDBManager.getInstance(RegistActivity.this).updateUserAge(temporaryAge);
                            MxrRequest request = new MxrRequest(Request.Method.POST,
                                    URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject arg0) {
                                    // The activity has already been asked to finish by the time
                                    // this reply arrives, so the age sync cannot hold the screen
                                    // open; an error reply only goes through ResponseHelper's
                                    // handling.
                                    if (ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                                        return;
                                    }

                                    String header = arg0.optString("Header");
                                    try {
                                        JSONObject header_jsoObj = new JSONObject(header);
                                        Integer.parseInt(header_jsoObj.getString("ErrCode"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    MXRDebug.print("error");

                                }
                            }) {
                                @Override
                                public byte[] getBody() {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    // getBody runs when the request is sent and reads the captured
                                    // temporaryAge; "15+" is sent as "16", and any other value
                                    // passes through unchanged.
                                    map.put("age",temporaryAge.equals("15+") ? "16" : temporaryAge);
                                    return encryptionBody(map);
                                }
                            };
                            VolleyManager.getInstance().addRequest(request);
                        }
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    break;
                // Posted when binding returns a non-success ErrCode or fails in transport; the
                // progress bar is hidden so the register button becomes clickable again.
                case LINK_TO_DEVICE_FAILED:
                    hideProgressbar();
                    Toast.makeText(RegistActivity.this, R.string.str_commit_info_failed, Toast.LENGTH_SHORT).show();
                    break;
                // mUser already holds the device id here, because both senders set it before
                // posting; the new user id and the true flag are passed to PurchaseLogsManager.
                case  UPDATE_PURCHASE_LOGS:
                    PurchaseLogsManager.getInstance().updateDownLoadLogs(mUser.getDeviceId(), mUserID,true,null);
                    break;

            }
        }
    };

    /**
     * Wires every field to this activity's click and focus handlers and gives each its own text
     * watcher bit; both action buttons start disabled until the watchers enable them.
     */
    private void loadViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mLoadingGetCode = (ProgressBar) findViewById(R.id.loading_getcode);
        mTvRegist = (TextView) findViewById(R.id.tv_regist);
        mEditTextRegisterAccount = (EditText) findViewById(R.id.et_register_account);
        mEditTextRegisterAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditTextRegisterPassword = (EditText) findViewById(R.id.et_register_password);
        mEditTextConfirmPassword = (EditText) findViewById(R.id.et_register_confirm_password);
        mEditTextRegisterNickName = (EditText) findViewById(R.id.et_nick_name);
        mEditVerificationCcode = (EditText) findViewById(R.id.et_verification_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mButtonRegister = (RelativeLayout) findViewById(R.id.btn_register);
        mButtonRegister.setOnClickListener(this);
        mButtonRegister.setEnabled(false);
        mTvGetCode.setOnClickListener(this);
        mTvGetCode.setEnabled(false);  /*设置不可以点击效果*/
        mTvRegist.setTextColor(getResources().getColor(R.color.white_7));

        mShengMingView = (TextView) findViewById(R.id.tv_shengming);
        String format = getResources().getString(R.string.agree_user_protocol2);
        String highlight = getResources().getString(R.string.agree_user_protocol_highlight);

        // Only the highlight part is coloured and underlined: with a 10-character prefix and a
        // 6-character highlight, the spans cover offsets 10 to 16, exclusive at both ends.
        SpannableStringBuilder style = new SpannableStringBuilder(format + highlight);

        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_light)), format.length(), (format + highlight).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(), format.length(), (format + highlight).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShengMingView.setText(style);
        // The whole statement text is clickable, not just the highlighted part.
        mShengMingView.setOnClickListener(this);

        mButtonRegDel1 = (Button) findViewById(R.id.btn_register_del1);
        mButtonRegDel2 = (Button) findViewById(R.id.btn_register_del2);
        mButtonRegDel3 = (Button) findViewById(R.id.btn_register_del3);
        mButtonRegDel4 = (Button) findViewById(R.id.btn_register_del4);
        mButtonRegDel5 = (Button) findViewById(R.id.btn_register_del5);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mButtonRegDel1.setOnClickListener(this);
        mButtonRegDel2.setOnClickListener(this);
        mButtonRegDel3.setOnClickListener(this);
        mButtonRegDel4.setOnClickListener(this);
        mButtonRegDel5.setOnClickListener(this);

        mEditTextRegisterNickName.setOnFocusChangeListener(this);
        mEditTextRegisterAccount.setOnFocusChangeListener(this);
        mEditTextRegisterPassword.setOnFocusChangeListener(this);
        mEditTextConfirmPassword.setOnFocusChangeListener(this);
        mEditVerificationCcode.setOnFocusChangeListener(this);


        // Each watcher is given the bit of the field it is attached to; this is how onTextChanged
        // knows which bit to set or clear.
        mEditTextRegisterNickName.addTextChangedListener(new RegisterTextChangedListener(REGISTER_NICKNAME));
        mEditTextRegisterAccount.addTextChangedListener(new RegisterTextChangedListener(REGISTER_ACCOUNT));
        mEditTextRegisterPassword.addTextChangedListener(new RegisterTextChangedListener(REGISTER_PASSWORD));
        mEditTextConfirmPassword.addTextChangedListener(new RegisterTextChangedListener(REGISTER_CONFIRM_PASSWORD));
        mEditVerificationCcode.addTextChangedListener(new RegisterTextChangedListener(REGISTER_VCODE));

        mIvIcon.setImageResource(R.drawable.snaplearn_icon);
    }

    /**
     * Receives the obtained device id when handleLogin took the request path; the id is stored on
     * mUser before UPDATE_PURCHASE_LOGS is posted, so the handler can read it.
     */
    @Override
    public void onGetCompleted(String deviceId) {
        mUser.setDeviceId(deviceId);
        mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
        linkUserToDevice(mUserID, deviceId);
    }

    /**
     * The view updates are wrapped in runOnUiThread so they run on the UI thread whichever thread
     * delivers the failure; the register button becomes clickable again and a failure toast is
     * shown.
     */
    @Override
    public void onGetFailed(final String message) {
        dismissDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressbar();
                Toast.makeText(RegistActivity.this, R.string.str_commit_info_failed, Toast.LENGTH_SHORT).show();
            }
        });
        MXRDebug.print(message);
    }

    @Override
    public void onClick(View v) {
        // Each delete button clears one field, but the numbering is not in screen order: del3
        // belongs to the nickname and del4 to the confirm password.
        switch (v.getId()) {
            case R.id.btn_register_del1:
                setDelButtonGone(mEditTextRegisterAccount, mButtonRegDel1);
                break;
            case R.id.btn_register_del2:
                setDelButtonGone(mEditTextRegisterPassword, mButtonRegDel2);
                break;
            case R.id.btn_register_del3:
                setDelButtonGone(mEditTextRegisterNickName, mButtonRegDel3);
                break;
            case R.id.btn_register_del4:
                setDelButtonGone(mEditTextConfirmPassword, mButtonRegDel4);
                break;
            case R.id.btn_register_del5:
                setDelButtonGone(mEditVerificationCcode, mButtonRegDel5);
                break;

            case R.id.tv_shengming:
                DataStatistics.getInstance(this).loginRegisterDeclare();
                showWebsite(RegistActivity.this, URLS.AGREEMENT_WEBSITE, getResources().getString(R.string.user_protocol));
                break;

            // Validation stops at the first failure and hides the progress bar so the button is
            // clickable again. A 5-character password fails, 6 to 16 characters pass and 17 fail;
            // a nickname needs 2 to 24 characters; a mismatch between the passwords does not move
            // focus.
            case R.id.btn_register:
                hideKeyboard();
                showProgressbar();
                if (!(MethodUtil.getInstance().isEmail(getEditContent(mEditTextRegisterAccount)))) {
                    hideProgressbar();
                    Toast.makeText(this, getResources().getString(R.string.Invalid_Email_address), Toast.LENGTH_SHORT).show();
                    getEditFocus(mEditTextRegisterAccount);
                } else if (getEditContent(mEditTextRegisterPassword).length() < 6 || getEditContent(mEditTextRegisterPassword).length() > 16) {
                    hideProgressbar();
                    Toast.makeText(this, getResources().getString(R.string.Invalid_Password), Toast.LENGTH_SHORT).show();
                    getEditFocus(mEditTextRegisterPassword);
                } else if (!getEditContent(mEditTextRegisterPassword).equals(getEditContent(mEditTextConfirmPassword))) {
                    hideProgressbar();
                    Toast.makeText(this, getResources().getString(R.string.Passwords_do_not_match), Toast.LENGTH_SHORT).show();
                } else if (getEditContent(mEditTextRegisterNickName).length() < 2 || getEditContent(mEditTextRegisterNickName).length() > 24) {
                    hideProgressbar();
                    Toast.makeText(this, getResources().getString(R.string.Invalid_Nickname), Toast.LENGTH_SHORT).show();
                    getEditFocus(mEditTextRegisterNickName);
                } else {//用户输入内容验证合格 且未设置非法昵称
                    // A nickname that contains the reserved xiao_meng_message string is refused
                    // before any request; otherwise the chain isEmailRegistered, checkCode,
                    // userRegister starts with codeFlag false.
                    if (getEditContent(mEditTextRegisterNickName).contains(getString(R.string.xiao_meng_message))) {
                        hideProgressbar();
                        Toast.makeText(this, R.string.nickname_not_use_xiaomeng, Toast.LENGTH_SHORT).show();
                        getEditFocus(mEditTextRegisterNickName);
                    } else {
                        isEmailRegistered(1, getEditContent(mEditTextRegisterAccount), false);
                    }
                }
                break;
            // Asks for a code only after the server confirms the address is free; codeFlag true
            // makes the replies also restore the code button, not only the main progress bar.
            case R.id.tv_get_code:// 获取验证码
                showCodeProgressbar();
                hideKeyboard();
                if (!(MethodUtil.getInstance().isEmail(getEditContent(mEditTextRegisterAccount)))) {
                    hideProgressbar();
                    Toast.makeText(this, getResources().getString(R.string.Invalid_Email_address), Toast.LENGTH_SHORT).show();
                    getEditFocus(mEditTextRegisterAccount);
                } else {
                    isEmailRegistered(1, getEditContent(mEditTextRegisterAccount), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Leaving the account field with a valid address saves it through ARUtil; otherwise a
        // focus change only toggles the field's delete button.
        switch (v.getId()) {
            case R.id.et_register_account:
                setDelButtonStatus(hasFocus, getEditContent(mEditTextRegisterAccount), mButtonRegDel1);
                String account = getEditContent(mEditTextRegisterAccount);
                if (hasFocus == false && MethodUtil.getInstance().isEmail(account)) {
                    ARUtil.getInstance().saveUserAccount(RegistActivity.this, account);
                }
                break;
            case R.id.et_register_password:
                setDelButtonStatus(hasFocus, getEditContent(mEditTextRegisterPassword), mButtonRegDel2);
                break;
            case R.id.et_register_confirm_password:
                setDelButtonStatus(hasFocus, getEditContent(mEditTextConfirmPassword), mButtonRegDel4);
                break;
            case R.id.et_nick_name:
                setDelButtonStatus(hasFocus, getEditContent(mEditTextRegisterNickName), mButtonRegDel3);
                break;
            case R.id.et_verification_code:
                setDelButtonStatus(hasFocus, getEditContent(mEditVerificationCcode), mButtonRegDel5);
                break;
            default:
                break;
        }
    }

    private String getEditContent(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Stored in a field so mHandler and onDestroy can close it later; an empty or null message
     * shows nothing and keeps the previous dialog reference.
     */
    public void showToastDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            // 将这个dialog设为类的成员变量，这样，Activity在finish时可以直接将这个dialog关闭
            mToastDialog = MethodUtil.getInstance().showToast(this, message);
        }
    }

    private void getEditFocus(EditText mEditText) {
        mEditText.requestFocus();
    }

    /**
     * 方法描述：判断是否已经注册了手机
     */
    public void isPhoneRegistered(final int pageType, final String phoneNum, final String nickname) {
        // Without a connection the method stops before sending, shows the network error and frees
        // the register button.
        if (ConnectServerFacade.getInstance().checkNetwork(RegistActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            hideProgressbar();
            return;
        }
        // POSTs the number and nickname; an error reply with either nickname-disabled code gets
        // its own message, and any other error gets a generic failure toast.
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.USER_URL + "/check/mobile", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(arg0);
                    if (header.getErrCode() == ErrorCode.CODE_NICKNAME_DISABLE || header.getErrCode() == ErrorCode.CODE_NICKNAME_DISABLE_2) {
                        MethodUtil.getInstance().showToast(RegistActivity.this, getResources().getString(R.string.nickname_disable));
                    } else {
                        Toast.makeText(RegistActivity.this, R.string.str_commit_info_failed, Toast.LENGTH_SHORT).show();
                    }
                    hideProgressbar();
                    return;
                }

                hideProgressbar();
                String body = Cryption.decryption(arg0.optString("Body"));
                try {
                    JSONObject body_jsoObj = new JSONObject(body);
                    // pageType picks the outcome. When the number exists, 1 offers login, 3
                    // refuses binding and 2 opens the code dialog; when it does not exist, 2
                    // reports it as not registered and any other type opens the code dialog.
                    if (body_jsoObj.optInt("isExists") == 1) {//已经注册
                        if (pageType == 1) {
                            showBaikeBackCtrlViewDialog();
                        } else if(pageType == 3) {
                            MethodUtil.getInstance().showToast(RegistActivity.this, getResources().getString(R.string.can_not_binding));
                        }else if (pageType == 2) {
                            showCheckCodeDialog(pageType, phoneNum);
                        }
                    } else {//没有注册
                        if (pageType == 2) {
                            MethodUtil.getInstance().showToast(RegistActivity.this, getResources().getString(R.string.not_regist));
                        } else {
                            showCheckCodeDialog(pageType, phoneNum);
                        }
                    }
                } catch (JSONException e) {
                    hideProgressbar();
                    Toast.makeText(RegistActivity.this, R.string.str_commit_info_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                MXRDebug.print("error");
                hideProgressbar();
                MxrRequest.timeOutError(RegistActivity.this, arg0);

            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("mobile", phoneNum);
                map.put("nickName", nickname);
                return encryptionBody(map);
            }
        };
        // VolleyManager is initialized with this activity here before queueing; the other requests
        // in this class only call addRequest.
        VolleyManager.getInstance().init(RegistActivity.this);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 方法描述：判断是否已经注册了邮箱
     */
    public void isEmailRegistered(final int pageType, final String mailAds, final boolean codeFlag) {
        // Same connectivity gate as isPhoneRegistered: with no network, nothing is sent and the
        // register button is freed.
        if (ConnectServerFacade.getInstance().checkNetwork(RegistActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            hideProgressbar();
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.USER_URL + "/check/email?email=" + Uri.encode(mailAds), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {

                // Any error reply is treated as an already-registered address: the progress bars
                // are cleared and the login dialog is shown; for pageType 2 with an existing
                // email, the code dialog is opened first.
                if (ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                    //已经注册了邮箱
                    if (pageType == 2 && ResponseHelper.isEmailExist(arg0)) {
                        showCheckCodeDialog(pageType, mailAds);
                    }
                    hideProgressbar();
                    showBaikeBackCtrlViewDialog();

                    if (codeFlag) {
                        hideCodeProgressbar();
                    }
                    return;
                }

                // A success reply means the address is free. pageType 2 reports it as not
                // registered; otherwise the code button path requests a code, and the register
                // path verifies the typed code with page type 1.
                if (pageType == 2) {
                    MethodUtil.getInstance()
                            .showToast(RegistActivity.this, getResources().getString(R.string.not_regist));
                } else { // 没有注册
                    if (codeFlag) {
                        // Connectivity is re-checked. If it is lost, a 5-second timer with blank
                        // ticks runs and then shows the network error; otherwise the 60-second
                        // countdown is prepared and the code is requested.
                        if (ConnectServerFacade.getInstance().checkNetwork(RegistActivity.this) == null) {
                            mShowNetErrorProgressbar = true;
                            mTimeCount_net_error = new TimeCount(5000, 1000);
                            mTimeCount_net_error.start();
                        } else {
                            mTimeCount = new TimeCount(60000, 1000);
                            getCode(codeFlag);
                        }
                    } else {
                        checkCode(getEditContent(mEditVerificationCcode), 1);
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                MXRDebug.print("error");
                hideProgressbar();
                if (codeFlag) {
                    hideCodeProgressbar();
                }
                MxrRequest.timeOutError(RegistActivity.this, arg0);

            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Replaces any current dialog with one offering login; choosing it opens LoginActivity with
     * the typed email under "phoneNumber" and returns LOGINCODE to this screen's caller.
     */
    public void showBaikeBackCtrlViewDialog() {
        dismissDialog();

        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(RegistActivity.this);

        ((MaterialDialog) mCurrentDialog).setContent(R.string.phone_registered);
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.login_message));

        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegistActivity.this,LoginActivity.class);
                        intent.putExtra("phoneNumber", getEditContent(mEditTextRegisterAccount));
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_login_up, 0);
                        setResult(LOGINCODE, intent);
                        finish();
                        mCurrentDialog.dismiss();
                    }
                });

        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, getResources().getString(R.string.cancel_message));

        ((MaterialDialog) mCurrentDialog)
                .getActionButton(DialogAction.NEGATIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentDialog.dismiss();
                    }
                });
        mCurrentDialog.show();

    }

    /**
     * A new dialog is created on each call and kept in mCheckEmailDialog, so
     * dismissCheckCodeDialog can close the latest one.
     */
    public void showCheckCodeDialog(int pageType, String phoneNumber) {
        mCheckEmailDialog = new CheckEmailDialog(this, pageType, phoneNumber);
        mCheckEmailDialog.show();

    }

    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    /**
     * Clearing the text also fires the field's watcher, which clears its bit in mRegisterCount and
     * updates both action buttons.
     */
    private void setDelButtonGone(EditText  editView, Button button) {
        editView.setText("");
        button.setVisibility(View.GONE);
    }

    /**
     * Both overloads do nothing for an empty or null address; the titled one is used for the user
     * agreement.
     */
    public void showWebsite(Context context, String address) {
        if (!TextUtils.isEmpty(address)) {
            WebsiteViewDialog dialog = new WebsiteViewDialog(context, address);
            dialog.show();
        }
    }

    public void showWebsite(Context context, String address, String webTitle) {
        if (!TextUtils.isEmpty(address)) {
            WebsiteViewDialog dialog = new WebsiteViewDialog(context, address, webTitle);
            dialog.show();
        }
    }

    /**
     * 用户邮箱注册
     */
    public void userRegister() {
        // With no connection, the code dialog's progress bar is released through sendMyOtto(false)
        // and no request is sent.
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            showToastDialog(getString(R.string.network_error));
            sendMyOtto(false);
            return;
        }
        // lastAccount is true only when the screen was opened with fromswitch "hasLogin", and it
        // is passed to the MxrRequest constructor as is.
        boolean lastAccount = false;
        if (fromswitch.equals("hasLogin")) {
            lastAccount = true;
        }
        String url = URLS.USER_URL + "/register/email";
        final MxrRequest request = new MxrRequest(Request.Method.POST,
                url, lastAccount, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                User user = new User();
                if (ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                    ResponseHelper.getResponseHeader(arg0);
                    dismissDialog();
                    sendMyOtto(false);
                    Toast.makeText(RegistActivity.this, R.string.str_register_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new User carries only the returned id, the email as bind phone and
                // exists=false; that flag later makes bindDevice send the first-login request, and
                // mRequest_type=3 tells LINK_TO_DEVICE to fill in the rest.
                sendMyOtto(true);
                String body = Cryption.decryption(arg0.optString("Body"));
                try {
                    JSONObject body_jsoObj = new JSONObject(body);
                    user.setUserBackCode(0);
                    user.setUserID(body_jsoObj.optInt("userId"));
                    user.setBindPhone(getEditContent(mEditTextRegisterAccount));//默认bindphone为用户的邮箱号
                    user.setIsBindPhone(1);
                    user.setExists(false);
                    mRequest_type = 3;
                    handleLogin(user);
                } catch (JSONException e) {
                    // A body that does not parse is reported as a network error, and registration
                    // stops without reaching handleLogin.
                    e.printStackTrace();
                    dismissDialog();
                    sendMyOtto(false);
                    MethodUtil.getInstance().showToast(RegistActivity.this, getString(R.string.network_errors));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                sendMyOtto(false);
                MXRDebug.print("error");
                dismissDialog();
                if (!MxrRequest.timeOutError(RegistActivity.this, arg0)) {//不是超时错误
                    MethodUtil.getInstance().showToast(RegistActivity.this, getString(R.string.network_errors));
                }
            }
        }) {
            // Email, password and nickname are read from the fields at the moment the body is
            // built, then passed through encryptionBody.
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("email", getEditContent(mEditTextRegisterAccount));
                map.put("password", getEditContent(mEditTextRegisterPassword));
                map.put("nickName", getEditContent(mEditTextRegisterNickName));
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);

    }
    /**
     * Swaps the current dialog for a progress dialog with the registering text; the message
     * argument only decides whether the dialog appears, and its text is not shown.
     */
    private void showToastDialogNoSleep(String message) {
        if (!TextUtils.isEmpty(message)) {
            dismissDialog();
            mCurrentDialog = MethodUtil.getInstance().showProgressDialog(this,
                    getString(R.string.str_inRegist));
        }

    }

    /**
     * mUserID is first set to the currently logged-in id, which is passed to HandleMessage and
     * kept as mOldUserID; only after that is it replaced with the new user's id.
     */
    private void handleLogin(User user) {
        if (user != null) {
            mUser = user;
            HandleMessage.handle(RegistActivity.this, mUserID = String.valueOf(MXRDBManager.getInstance(this).getLoginUserID()));
            mOldUserID = mUserID;
            String device_id = this.mdeviceId;
            // With nobody logged in and a stored device id, binding starts at once and
            // mIsFirstLoginSucceed is set; otherwise a device id is requested from
            // ConnectServerFacade with type "2" and the device message.
            if (!(MethodUtil.getInstance().isUserLogin(this)) && !TextUtils.isEmpty(device_id)) {
                mUserID = String.valueOf(user.getUserID());
                user.setDeviceId(device_id);
                mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
                linkUserToDevice(mUserID, device_id);
                mIsFirstLoginSucceed = true;
            } else {
                mUserID = String.valueOf(user.getUserID());
                ConnectServerFacade.getInstance().getDeviceID(RegistActivity.this, "2", MethodUtil.getInstance().getDeviceMsg());
            }

        } else {
            // A null user is reported as a network problem, and nothing is bound.
            dismissDialog();
            showToastDialog(getResources().getString(R.string.network_ill));
        }
    }

    /**
     * 为注册用户添加代币
     */
    private void addConinByRegister(final int user_id, final String device_id) {
        // An error reply shows the login-failed toast dialog; a success reply needs no further
        // action here.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FIRST_LOGIN, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                    showToastDialog(getResources().getString(R.string.login_failed));
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                MXRDebug.print("error");
                MxrRequest.timeOutError(RegistActivity.this, arg0);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", user_id);
                map.put("deviceId", device_id);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }


    /**
     * 绑定用户到设备。
     *
     * @param userId
     * @param deviceId
     */
    private void linkUserToDevice(final String userId, final String deviceId) {
        // Only delegates to bindDevice with the same ids.
        bindDevice(userId, deviceId);
    }


    /**
     * The delete button shows only while the field is focused and non-empty: focused with text "a"
     * shows it, and losing focus always hides it.
     */
    private void setDelButtonStatus(boolean hasFocus, String content, Button button) {
        if (hasFocus && (!TextUtils.isEmpty(content))) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }


    // 当Dialog不为空且在显示状态时关闭
    public void dismissToastDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        // Removing all pending messages keeps a late LINK_TO_DEVICE from saving the user and
        // finishing after destroy; both timers are cancelled so their ticks stop touching the
        // views.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (mTimeCount_net_error != null) {
            mTimeCount_net_error.cancel();
        }
        dismissDialog();
        dismissToastDialog();
        super.onDestroy();
    }

    private void dismissCheckCodeDialog() {
        if (mCheckEmailDialog != null && mCheckEmailDialog.isShowing()) {
            mCheckEmailDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * One instance per field, tied to that field's bit; Android calls onTextChanged before
     * afterTextChanged for the same edit, so the mask is current when the buttons are updated.
     */
    class RegisterTextChangedListener implements TextWatcher {
        private int mType = 0;

        public RegisterTextChangedListener(int type) {
            mType = type;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Three cases by mask value: exactly the account bit (1) updates only the code button;
            // all bits (31) enables register; anything else, e.g. 1|2|4 = 7, updates the code
            // button by email validity and disables register.
            if (mRegisterCount == REGISTER_ACCOUNT) {
                if (MethodUtil.getInstance().isEmail(getEditContent(mEditTextRegisterAccount))) {
                    mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_true);
                    mTvGetCode.setTextColor(getResources().getColor(R.color.diy_select_color));
                    mTvGetCode.setEnabled(true);
                } else {
                    mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_false);
                    mTvGetCode.setTextColor(getResources().getColor(R.color.net_error_color));
                    mTvGetCode.setEnabled(false);
                }
            }else if (mRegisterCount == REGISTER_ENABLED) {
                // With all five fields filled, the code button is left in whatever state it
                // already had.
                mButtonRegister.setEnabled(true);
                mButtonRegister.setBackgroundResource(R.drawable.bg_regist_finish_true);
                mTvRegist.setTextColor(getResources().getColor(R.color.white_100));
            } else {
                if (MethodUtil.getInstance().isEmail(getEditContent(mEditTextRegisterAccount))) {
                    mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_true);
                    mTvGetCode.setTextColor(getResources().getColor(R.color.diy_select_color));
                    mTvGetCode.setEnabled(true);
                } else {
                    mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_false);
                    mTvGetCode.setTextColor(getResources().getColor(R.color.net_error_color));
                    mTvGetCode.setEnabled(false);
                }
                mButtonRegister.setEnabled(false);
                mButtonRegister.setBackgroundResource(R.drawable.bg_regist_finish);
                mTvRegist.setTextColor(getResources().getColor(R.color.white_7));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each field sets its bit when non-empty; clearing subtracts the bit only if it is
            // set, so the mask never goes below zero: 31 with the password emptied becomes 29.
            switch (mType) {
                case REGISTER_ACCOUNT:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonRegDel1.setVisibility(View.VISIBLE);
                        mRegisterCount |= REGISTER_ACCOUNT;
                    } else {
                        mButtonRegDel1.setVisibility(View.GONE);
                        if ((mRegisterCount & REGISTER_ACCOUNT) == REGISTER_ACCOUNT) {
                            mRegisterCount -= REGISTER_ACCOUNT;
                        }
                    }
                    break;
                case REGISTER_PASSWORD:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonRegDel2.setVisibility(View.VISIBLE);
                        mRegisterCount |= REGISTER_PASSWORD;
                    } else {
                        mButtonRegDel2.setVisibility(View.GONE);
                        if ((mRegisterCount & REGISTER_PASSWORD) == REGISTER_PASSWORD) {
                            mRegisterCount -= REGISTER_PASSWORD;
                        }
                    }
                    break;
                case REGISTER_CONFIRM_PASSWORD:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonRegDel4.setVisibility(View.VISIBLE);
                        mRegisterCount |= REGISTER_CONFIRM_PASSWORD;
                    } else {
                        mButtonRegDel4.setVisibility(View.GONE);
                        if ((mRegisterCount & REGISTER_CONFIRM_PASSWORD) == REGISTER_CONFIRM_PASSWORD) {
                            mRegisterCount -= REGISTER_CONFIRM_PASSWORD;
                        }
                    }
                    break;
                case REGISTER_NICKNAME:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonRegDel3.setVisibility(View.VISIBLE);
                        mRegisterCount |= REGISTER_NICKNAME;
                    } else {
                        mButtonRegDel3.setVisibility(View.GONE);
                        if ((mRegisterCount & REGISTER_NICKNAME) == REGISTER_NICKNAME) {
                            mRegisterCount -= REGISTER_NICKNAME;
                        }
                    }
                    break;
                case REGISTER_VCODE:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonRegDel5.setVisibility(View.VISIBLE);
                        mRegisterCount |= REGISTER_VCODE;
                    } else {
                        mButtonRegDel5.setVisibility(View.GONE);
                        if ((mRegisterCount & REGISTER_VCODE) == REGISTER_VCODE) {
                            mRegisterCount -= REGISTER_VCODE;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Besides the spinner, this toggles the register button's clickability, so each failure path
     * calls it to let the user retry.
     */
    private void hideProgressbar() {
        mProgressBar.setVisibility(View.GONE);
        mButtonRegister.setClickable(true);
    }

    private void showProgressbar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonRegister.setClickable(false);
    }

    /**
     * Restores the code button to its enabled look and label; showCodeProgressbar blanks and
     * disables it while a request is in flight.
     */
    private void hideCodeProgressbar() {
        mLoadingGetCode.setVisibility(View.GONE);
        mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_true);
        mTvGetCode.setTextColor(getResources().getColor(R.color.diy_select_color));
        mTvGetCode.setText(R.string.identifying_code);
        mTvGetCode.setEnabled(true);
    }

    private void showCodeProgressbar() {
            mLoadingGetCode.setVisibility(View.VISIBLE);
            mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_true);
            mTvGetCode.setTextColor(getResources().getColor(R.color.diy_select_color));
            mTvGetCode.setText("");
            mTvGetCode.setEnabled(false);
    }

    /**
     * Only operate type 1 is handled, and both success and failure just hide the code dialog's
     * progress bar if that dialog exists.
     */
    private void hindeRestPwdProgressbar(MyOttoEvent myOttoEvent) {
        if (myOttoEvent.getOperateType() == 1 && myOttoEvent.isSuccess()) {
            if (mCheckCodeDialog != null) {
                mCheckCodeDialog.hideProgressbar();
            }
        } else if (myOttoEvent.getOperateType() == 1 && !myOttoEvent.isSuccess()) {
            if (mCheckCodeDialog != null) {
                mCheckCodeDialog.hideProgressbar();
            }
        }
    }

    /**
     * The event is not posted on a bus; it is built and handed straight to
     * hindeRestPwdProgressbar.
     */
    private void sendMyOtto(boolean isSuccess) {
        MyOttoEvent event = new MyOttoEvent();
        event.setOperateType(1);
        event.setSuccess(isSuccess);
        hindeRestPwdProgressbar(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AndPermission so that mPermissionListener receives the SMS
        // permission outcome.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * POSTs the user and device ids. An error reply per ResponseHelper or an unparseable header
     * posts no message; a parsed ErrCode other than CODE_SUCCESS posts LINK_TO_DEVICE_FAILED.
     */
    public void bindDevice(final String userID,final String deviceID) {

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.BIND_DEVICE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if(ResponseHelper.isErrorResponse(arg0, RegistActivity.this)) {
                    return;
                }
                String header = arg0.optString("Header");
                try {
                    JSONObject header_jsoObj = new JSONObject(header);
                    int errcode = Integer.parseInt(header_jsoObj.getString("ErrCode"));
                    if (errcode != ErrorCode.CODE_SUCCESS) {
                        mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
                        return;
                    }
                    // exists is false for users built by userRegister, so a new account also sends
                    // the first-login request; LINK_TO_DEVICE is posted right after it, without
                    // waiting for that reply.
                    if (!mUser.isExists()) {
                        addConinByRegister(mUser.getUserID(), deviceID);
                    }
                    mHandler.sendEmptyMessage(LINK_TO_DEVICE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A transport error is logged and posts LINK_TO_DEVICE_FAILED.
                MXRDebug.print("error");
                mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", userID);
                map.put("deviceId", deviceID);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
    /**
     * 获取邮箱验证码
     */
    public void getCode(final boolean codeFlag) {
        // Reset so that the countdown ticks show seconds rather than blank text.
        mShowNetErrorProgressbar = false;
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.EMAIL_GET_CODE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // Uses the single-argument error check, then shows its own get_code_fail toast and
                // restores the buttons.
                if (ResponseHelper.isErrorResponse(arg0)) {
                    Toast.makeText(RegistActivity.this, R.string.get_code_fail, Toast.LENGTH_LONG).show();
                    hideProgressbar();
                    if (codeFlag) {
                        hideCodeProgressbar();
                    }
                    return;
                }

                Toast.makeText(RegistActivity.this, getResources().getString(R.string.Verification_code_sent), Toast.LENGTH_SHORT).show();

                if (codeFlag) {
                    hideCodeProgressbar();
                }
                // mTimeCount must already exist here: isEmailRegistered creates it just before
                // calling getCode, and it is started only after the server confirms the code was
                // sent.
                mTimeCount.start();
                hideProgressbar();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                MXRDebug.print("error");
                hideProgressbar();
                if (codeFlag) {
                    hideCodeProgressbar();
                }
                MxrRequest.timeOutError(RegistActivity.this, arg0);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("email", getEditContent(mEditTextRegisterAccount));
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
    /**
     * 检测验证码是否正确
     */
    public void checkCode(final String code, final int pageType) {
        // Verifies the typed code against the email. A wrong code shows a toast and stops;
        // pageType 1 proceeds to userRegister, and pageType 2 opens the code dialog when the reply
        // marks the email as existing.
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.EMAIL_CHECK_CODE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (ResponseHelper.isErrorResponse(arg0)) {
                    hideProgressbar();
                    Toast.makeText(RegistActivity.this, R.string.Invalid_verification_code, Toast.LENGTH_LONG).show();
                    return;
                }
                hideProgressbar();
                switch (pageType) {
                    case 1://注册用户
                        userRegister();
                        Toast.makeText(RegistActivity.this, R.string.identify_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 2://获取绑定的验证码

                        hideProgressbar();
                        if (ResponseHelper.isEmailExist(arg0)) {
                            showCheckCodeDialog(pageType, getEditContent(mEditTextRegisterAccount));
                        }
                        break;
                    default:
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                MXRDebug.print("error");
                hideProgressbar();
                MxrRequest.timeOutError(RegistActivity.this, arg0);

            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("email", getEditContent(mEditTextRegisterAccount));
                map.put("code", code);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Drives the code button during waits; with the 60000 ms total and 1000 ms interval, the label
     * counts down, e.g. 59000 ms left shows "59 s".
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);        // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {        // 计时完毕时触发
            // The toast appears only after the network-error wait; in either case the button is
            // shown and its label restored, with the enabled look only if the field still holds a
            // valid email.
            if (mShowNetErrorProgressbar) {
                Toast.makeText(RegistActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            mTvGetCode.setVisibility(View.VISIBLE);
            if (!MethodUtil.getInstance().isEmail(getEditContent(mEditTextRegisterAccount))) {
                mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_false);
                mTvGetCode.setTextColor(getResources().getColor(R.color.net_error_color));
                mTvGetCode.setText(R.string.identifying_code);
                mTvGetCode.setEnabled(false);
            } else {
                mTvGetCode.setText(R.string.identifying_code);
                // The valid branch re-enables the button with setClickable, matching onTick, which
                // disables it with setClickable rather than setEnabled.
                mTvGetCode.setClickable(true);
                mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_true);
                mTvGetCode.setTextColor(getResources().getColor(R.color.diy_select_color));
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {        // 计时过程显示
            // During the network-error wait the label is blank; during the resend countdown it
            // shows whole seconds left by integer division, so 4999 ms displays "4 s".
            if(mShowNetErrorProgressbar) {
                mTvGetCode.setClickable(false);
                mTvGetCode.setText("");
                mTvGetCode.setVisibility(View.VISIBLE);
            }else {
                mTvGetCode.setClickable(false);
                mTvGetCode.setText(millisUntilFinished / 1000 + " s");
                mTvGetCode.setBackgroundResource(R.drawable.bg_vcode_false);
                mTvGetCode.setTextColor(getResources().getColor(R.color.net_error_color));
            }

        }
    }


    /**
     * Handles only REQUEST_CODE_PERMISSION_SMS; other request codes are ignored.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // On grant, the code dialog, if present, reads the SMS on the UI thread.
            if(requestCode == REQUEST_CODE_PERMISSION_SMS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCheckCodeDialog != null) {
                            mCheckCodeDialog.getSms();
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if(requestCode == REQUEST_CODE_PERMISSION_SMS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegistActivity.this, R.string.str_allow_sms_permission, Toast.LENGTH_SHORT).show();
                    }
                });
                // When the user has chosen never to be asked again, a non-cancelable dialog offers
                // to open this app's details page in system settings, started with request code
                // 999.
                if (AndPermission.hasAlwaysDeniedPermission(RegistActivity.this, deniedPermissions)) {
                    MaterialDialogUtil.getDialogCtrlView(RegistActivity.this).getBuilder()
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .title(R.string.title_dialog)
                            .titleColor(getResources().getColor(R.color.text_normal_color))
                            .content(R.string.message_permission_sms)
                            .positiveText(getResources().getString(R.string.btn_dialog_yes_permission))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // 更多设置
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 999);
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getResources()
                                    .getString(R.string.btn_dialog_no_permission))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    };
}
