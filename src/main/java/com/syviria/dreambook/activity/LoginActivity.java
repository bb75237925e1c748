/*
 * Drives sign-in for the app by email and password, by Facebook through ShareSDK, and by Google
 * through Firebase, and hosts the password-reset and registration entry points. Each route ends in
 * a server login whose decrypted body becomes a User passed to handleLogin, which picks a device
 * id (the local UUID, or one fetched through ConnectServerFacade). New accounts then go through a
 * first-login request, and every account is bound to the device with BindDevice. The bind result
 * reaches mHandler, which saves the user, refreshes VIP data, optionally uploads an avatar and
 * then runs dofinalLogin. State shared along this chain lives in fields: mUser, mUserID,
 * mOldUserID, mRequest_type and mIconPath must be set before the later steps read them.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.syviria.common.manages.UserCacheManage;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.RefreshInviteManager;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusLoginFail;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.GoogleNewLogin;
import com.syviria.dreambook.util.HandleMessage;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.SystemUtils;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.upload.ImageUpload;
import com.syviria.dreambook.view.dialog.CheckCodeDialog;
import com.syviria.dreambook.view.dialog.MyDialog;
import com.syviria.dreambook.view.dialog.PasswordFindDialog;
import com.syviria.dreambook.view.dialog.PasswordSendDialog;
import com.syviria.dreambook.view.dialog.ResetPswDialog;
import com.syviria.dreambook.view.dialog.ResetPswFinishDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import com.syviria.dreambook.view.widget.CommonPopupWindow;
import com.syviria.snap.CheckEmailDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus, ShareSDK platform, device-id and image-upload listener, so every
 * asynchronous step of the login chain calls back into methods of this one activity.
 */
public class LoginActivity extends AppCompatActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        PlatformActionListener, BaseServer.IServerGetDeviceListener, ImageUpload.ImageUploadListener {

    /**
     * Bit flags kept in mLoginCount: the account bit is 1 and the password bit is 2, so a count of
     * 3 (1 | 2) means both fields hold text and the login button may be enabled.
     */
    private final int LOGIN_ACCOUNT = 1; // 登录用户名长度判断
    private final int LOGIN_PASSWORD = 2; // 登录密码长度判断
    private final int LOGIN_ENABLED = 3; // 登录可点击

    /**
     * Message codes for mHandler; they reuse the values 1 to 3 of the LOGIN_ flags, but they are
     * only ever compared against msg.what, so the two sets never mix.
     */
    private final int LINK_TO_DEVICE = 1; // 关联设备成功
    private final int LINK_TO_DEVICE_FAILED = 2; // 连接失败
    private final int UPDATE_PURCHASE_LOGS = 3; // 更新最近下载/购买记录
    private final int GET_REST_MXB = 93; // 领取剩余mxb成功

    /**
     * Suffix appended to a user id to form the key in mPref; for user id 42 the bind-phone flag is
     * stored under "42phone".
     */
    private final String BIND_PHONE = "phone";
    /**
     * Result code that, when a child activity returns it, makes onActivityResult copy the
     * "phoneNumber" extra into the account field.
     */
    public static final int LOGINCODE = 101;
    /**
     * Request code that both permission callbacks match before acting, so results for other
     * requests are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION_SMS = 1004;

    private TextView mShengMingView;// 注册声明
    private View mCancelView;
    private View mPhoneGetView;
    private View mEmailFindView;
    private ImageView mBackView;
    private ImageView mGoogleLogin;
    private ImageView mIvIcon;
    private TextView mTextViewRegister;
    private RelativeLayout mDreamerBackground;
    private View mStatusBar;
    private ImageView mScreenBackgroundView;

    private TextView mTextViewQuickLogin;
    private InputMethodManager mInputMethodManager;

    private ProgressBar mProgressBar;
    private TextView mTvLogin;
    private ImageView mImageViewLoginFaceBook;
    private EditText mLoginAccount, mLoginPassword;
    private Button mButtonLogDel1, mButtonLogDel2;
    /**
     * Time of the last accepted click, used by onClick to drop taps that come within 800 ms of it.
     */
    private long mClickTime;
    private TextInputLayout mLoginInputLayout;// 登录账号输入框
    private RelativeLayout mButtonLogin;
    private CommonPopupWindow mPopup;
    private MyOnClickListener myOnClickListener;
    private Handler mHandler;
    /**
     * mCurrentDialog holds whichever progress or password dialog was shown last, and dismissDialog
     * closes only that one; the other three are kept apart so dofinalLogin and
     * hindeRestPwdProgressbar can reach them directly.
     */
    private Dialog mCurrentDialog, mToastDialog, mResetFinishDialog, mResetPswDialog;

    /**
     * mFailCount counts rejected password logins, mLoginCount is the field bitmask, and
     * mRequest_type records the login source that dofinalLogin switches on.
     */
    private int mFailCount, mLoginCount, mRequest_type;
    /**
     * User ids are strings starting at "0"; mdeviceId is replaced by a random UUID in onCreate,
     * and mKey holds the storage key of the avatar being uploaded.
     */
    private String mUserID = "0", mdeviceId = "0", mOldUserID = "0", mKey;
    private String mTemporaryPhone = "";
    /**
     * Stays an empty string unless the intent carries "fromswitch", so dofinalLogin can call
     * equals on it without a null check.
     */
    private String fromswitch = "";
    /**
     * Set only when handleLogin binds with the locally generated device id; dofinalLogin then
     * reassigns the creator of local DIY books.
     */
    private boolean mIsFirstLoginSucceed = false;
    /**
     * Both callbacks act only for REQUEST_CODE_PERMISSION_SMS and push their UI work through
     * runOnUiThread; the success path reads the SMS code only when mCheckCodeDialog exists.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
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
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, R.string.str_allow_sms_permission,
                                Toast.LENGTH_SHORT).show();
                    }
                });
                // 权限被永久拒绝时引导用户去设置页开启
                if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
                    MaterialDialogUtil.getDialogCtrlView(LoginActivity.this).getBuilder().cancelable(false)
                            .canceledOnTouchOutside(false).title(R.string.title_dialog)
                            .titleColor(getResources().getColor(R.color.text_normal_color))
                            .content(R.string.message_permission_sms)
                            .positiveText(getResources().getString(R.string.btn_dialog_yes_permission))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Opens the system details page for this package, built from
                                    // getPackageName, so the user can grant the permission by hand
                                    // after choosing never to be asked again.
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 999);
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getResources().getString(R.string.btn_dialog_no_permission))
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
    private CheckEmailDialog mCheckEmailDialog;
    private CheckCodeDialog mCheckCodeDialog;
    private ImageUpload mImageUpload;

    private TextView mTextViewForgetPassword;

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this instance, so a
     * second login screen destroyed later does not null out the live one.
     */
    public static LoginActivity instance = null;
    /**
     * mShares keeps the "first_open" marker and mPref keeps the per-user bind-phone flags written
     * by storageBind.
     */
    private SharedPreferences mShares;
    private SharedPreferences mPref;
    private int loginUserId;
    /**
     * Chooses the exit animation in finish; onActivityResult sets it to true on any RESULT_OK,
     * which turns the slide-down animation off.
     */
    private Boolean animFlag = false;
    public GoogleNewLogin mGoogleNewLogin;

    /**
     * Creates a fresh device id before anything else so that handleLogin can bind with it without
     * a server round trip, then wires views, the uploader, the event bus and Google sign-in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        mPref = getSharedPreferences("database_isBind",
                Context.MODE_PRIVATE);
        mShares = getSharedPreferences("first_open",
                Context.MODE_PRIVATE);
        loginUserId = MXRDBManager.getInstance(this).getLoginUserID();
        // A new uppercase random UUID each time the screen opens; it is recorded under the
        // currently stored login user id before the new login starts.
        mdeviceId = (UUID.randomUUID() + "").toUpperCase();
        DBUserManager.getInstance().setDeviceId(this, loginUserId + "",mdeviceId);
        // getIntents has to run before loadViews, because initLogin (called from loadViews) copies
        // mTemporaryPhone into the account field.
        getIntents();
        loadViews();
        // The uploader is started here so that a later avatar upload in the LINK_TO_DEVICE step
        // only has to enqueue a file.
        initImageUpload();
        OttoBus.getInstance().register(this);
        // Created last but before any click can happen; onActivityResult reads
        // mGoogleNewLogin.RC_SIGN_IN directly, so this must be non-null whenever a result arrives.
        mGoogleNewLogin = new GoogleNewLogin(this);
    }

    /**
     * Copies the extras only when present, so mTemporaryPhone and fromswitch keep their
     * empty-string defaults instead of becoming null.
     */
    private void getIntents() {
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getStringExtra("phoneNumber") != null) {
                mTemporaryPhone = intent.getStringExtra("phoneNumber");
            }
            if (intent.getStringExtra("fromswitch") != null) {
                fromswitch = intent.getStringExtra("fromswitch");
            }
        }
    }

    private void loadViews() {
        // Receives the outcome of the network callbacks; every message first closes the toast and
        // progress dialogs, then runs the step for msg.what.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                dismissToastDialog();
                dismissDialog();
                switch (msg.what) {
                    case GET_REST_MXB: {
                        // Shows how many coins were claimed, then writes 0 back to "rest_count";
                        // sendRestMxb returns early on a zero count, so the same coins are not
                        // claimed twice.
                        int count = PreferenceKit.getInt(LoginActivity.this, "rest_count");
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.getrest_mxb, count), Toast.LENGTH_SHORT).show();
                        PreferenceKit.putInt(LoginActivity.this, "rest_count", 0);
                    }
                    break;
                    // Runs after the server accepts the device binding: claim pending coins, clear
                    // the stored login, mark mUser as a real logged-in user with its pending
                    // hot-point delta, save it, refresh VIP data, and finish through dofinalLogin
                    // directly or after the avatar upload.
                    case LINK_TO_DEVICE: {
                        sendRestMxb();
                        // The previous login is cleared before saveUser, so the new user replaces
                        // it rather than sitting next to it.
                        MXRDBManager.getInstance(LoginActivity.this).logout();
                        mUser.setLogin(true);
                        mUser.setDeltaHotPointCount(DBUserCoinManager.getInstance().getDeltaHotPointCount(LoginActivity.this, mUserID));
                        mUser.setIsRealLogin(1);
                        MXRDBManager.getInstance(LoginActivity.this).saveUser(mUser);
                        refreshUserInfo();
                        // mIconPath is only set by the nickname-and-avatar screen for new
                        // third-party accounts; when it is set, dofinalLogin runs later from the
                        // upload callback chain instead of here.
                        if (TextUtils.isEmpty(mIconPath)) {
                            dofinalLogin();
                        } else {
                            uploadAvatarIcon(mIconPath, mUser.getUserID());
                        }
                    }
                    break;

                    case LINK_TO_DEVICE_FAILED:
                        hideProgressbar();
                        Toast.makeText(LoginActivity.this,
                                R.string.str_login_failed, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    // Refreshes the recent download and purchase logs for mUser's device; mUser
                    // must already have its device id, which handleLogin and onGetCompleted set
                    // before sending this message.
                    case UPDATE_PURCHASE_LOGS:
                        //更新最近购买和下载记录
                        PurchaseLogsManager.getInstance().updateDownLoadLogs(mUser.getDeviceId(), mUserID, true, null);
                        break;
                }
            }
        };

        // 初始化登录内容
        initLogin();

        mShengMingView = (TextView) findViewById(R.id.tv_shengming);
        String clearText = getResources().getString(R.string.agree_user_protocol2);
        String highText = getResources().getString(R.string.agree_user_protocol_highlight);
        // The two strings are joined and the colour and underline spans cover only the second
        // part; with a 10-character first part and a 4-character highlight the spans run from 10
        // to 14.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(clearText + highText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_light)), clearText.length(), (clearText + highText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), clearText.length(), (clearText + highText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShengMingView.setText(spannableString);
        mShengMingView.setOnClickListener(this);
        mStatusBar = findViewById(R.id.status_bar);
        mEmailFindView = findViewById(R.id.btn_get_from_email);
        mPhoneGetView = findViewById(R.id.btn_get_from_phone);
        mCancelView = findViewById(R.id.btn_cancel);
        mBackView = (ImageView) findViewById(R.id.btn_back_login_register);
        mTextViewRegister = (TextView) findViewById(R.id.tv_register);
        mScreenBackgroundView = (ImageView) findViewById(R.id.iv_screen_bg);
        mDreamerBackground = (RelativeLayout) findViewById(R.id.rl_dreamer_bg);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTextViewQuickLogin = (TextView) findViewById(R.id.tv_quick_login);
        View mLineView = findViewById(R.id.iv_line2);
        mTextViewQuickLogin.setOnClickListener(this);
        mScreenBackgroundView.setOnClickListener(this);
        mEmailFindView.setOnClickListener(this);
        mPhoneGetView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mDreamerBackground.setOnClickListener(this);
        // From KitKat the window gets a translucent status bar and a placeholder view is sized to
        // the status bar height, so the layout starts below the icons instead of under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            mStatusBar.setVisibility(View.VISIBLE);
            int h = SystemUtils.getStatusHeight(LoginActivity.this);
            mStatusBar.getLayoutParams().height = h;
            Log.e("height", h + "");
            mStatusBar.setLayoutParams(mStatusBar.getLayoutParams());
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
        // On Android 6.0 and later, dark status icons and a layout that extends under the bar are
        // combined with a transparent bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
        }
        mIvIcon.setImageResource(R.drawable.snaplearn_icon);
        // mLoginInputLayout is assigned in initLogin, which this method calls earlier; moving
        // initLogin after this line would fail with a null reference.
        mLoginInputLayout.setHint(getString(R.string.email));
        TextView mTvThirdLogin = (TextView) findViewById(R.id.tv_third_login);
        snaplearnLoginLin = (LinearLayout) findViewById(R.id.snaplearn_login_lin);
        snaplearnLoginLin.setVisibility(View.VISIBLE);

        // The quick phone login entry and its divider line are hidden, leaving email and the
        // third-party buttons as the visible login routes.
        mTextViewQuickLogin.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mTextViewRegister.setTextColor(getResources().getColor(R.color.green_regist));
        mTvThirdLogin.setTextColor(getResources().getColor(R.color.login_user_color2));
    }

    private LinearLayout snaplearnLoginLin;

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
        // Pending handler messages are dropped first so a late LINK_TO_DEVICE or GET_REST_MXB does
        // not act on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        hideKeyboard();
        hideProgressbar();
        dismissDialog();
        dismissToastDialog();
        OttoBus.getInstance().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The transition is overridden after super.finish; a child that already returned RESULT_OK set
     * animFlag, so no slide-down runs on top of that screen's exit.
     */
    @Override
    public void finish() {
        super.finish();
        if (!animFlag) {
            overridePendingTransition(0, R.anim.anim_login_down);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 初始化登录
     */
    private void initLogin() {
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mImageViewLoginFaceBook = (ImageView) findViewById(R.id.facebook_login);
        mGoogleLogin = (ImageView) findViewById(R.id.google_login);
        mImageViewLoginFaceBook.setOnClickListener(this);
        mGoogleLogin.setOnClickListener(this);
        mLoginInputLayout = (TextInputLayout) findViewById(R.id.input_login_account);
        mLoginAccount = (EditText) findViewById(R.id.et_login_account);
        // The prefilled number is set before the text watchers are attached, so it does not set
        // the account bit; the watchers' check at the top of onTextChanged picks it up on the next
        // edit of either field.
        mLoginAccount.setText(mTemporaryPhone);
        mLoginPassword = (EditText) findViewById(R.id.et_login_password);
        mButtonLogDel1 = (Button) findViewById(R.id.btn_login_del1);
        mButtonLogDel2 = (Button) findViewById(R.id.btn_login_del2);
        mButtonLogDel1.setOnClickListener(this);
        mButtonLogDel2.setOnClickListener(this);
        mLoginAccount.setOnFocusChangeListener(this);
        mLoginPassword.setOnFocusChangeListener(this);
        mButtonLogin = (RelativeLayout) findViewById(R.id.btn_login);
        mTextViewForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTextViewForgetPassword.getPaint().setAntiAlias(true);// 去锯齿
        mTextViewRegister = (TextView) findViewById(R.id.tv_register);
        mTextViewRegister.setOnClickListener(this);
        mLoginAccount.addTextChangedListener(new LoginTextChangedListener(LOGIN_ACCOUNT));
        mLoginPassword.addTextChangedListener(new LoginTextChangedListener(LOGIN_PASSWORD));
        mButtonLogin.setOnClickListener(this);
        mTextViewForgetPassword.setOnClickListener(this);

        // Starts disabled and dimmed; only LoginTextChangedListener enables it once both fields
        // have text.
        mButtonLogin.setEnabled(false);
        mTvLogin.setTextColor(getResources().getColor(R.color.white_7));
    }


    /**
     * One instance is attached to each field; mType picks which bit of mLoginCount the field
     * controls and which clear button it shows or hides.
     */
    class LoginTextChangedListener implements TextWatcher {

        private int mType = 0;

        public LoginTextChangedListener(int type) {
            mType = type;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when both bits are set (count 3). A count of 1 or 2 disables the button
            // but leaves the text colour as it was, and only a count of 0 restores the dimmed
            // colour.
            if (mLoginCount == (LOGIN_ACCOUNT | LOGIN_PASSWORD)) {
                mButtonLogin.setEnabled(true);
                mTvLogin.setTextColor(getResources().getColor(R.color.white_100));
            } else {
                if (mLoginCount != 0) {
                    mButtonLogin.setEnabled(false);
                } else {
                    mButtonLogin.setEnabled(false);
                    mTvLogin.setTextColor(getResources().getColor(R.color.white_7));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs for both fields, so an account filled before the watchers were attached still
            // sets bit 1; with a prefilled number, typing one password character brings the count
            // to 3.
            if (!TextUtils.isEmpty(mLoginAccount.getText().toString())) {
                mLoginCount |= LOGIN_ACCOUNT;
            }
            switch (mType) {
                case LOGIN_ACCOUNT:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonLogDel1.setVisibility(View.VISIBLE);
                        mLoginCount |= LOGIN_ACCOUNT;
                    } else {
                        mButtonLogDel1.setVisibility(View.GONE);
                        // The bit is removed by subtraction only when it is set, so the count
                        // cannot go negative; for example 3 becomes 2 when the account is cleared,
                        // and clearing it again leaves 2.
                        if ((mLoginCount & LOGIN_ACCOUNT) == 1) {
                            mLoginCount -= LOGIN_ACCOUNT;
                        }
                    }
                    break;
                case LOGIN_PASSWORD:
                    if (!TextUtils.isEmpty(s)) {
                        mButtonLogDel2.setVisibility(View.VISIBLE);
                        mLoginCount |= LOGIN_PASSWORD;
                    } else {
                        mButtonLogDel2.setVisibility(View.GONE);
                        // Same rule for the password bit: 3 becomes 1 when the password is
                        // emptied, and 1 stays 1 on a repeated clear.
                        if ((mLoginCount & LOGIN_PASSWORD) == 2) {
                            mLoginCount -= LOGIN_PASSWORD;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Device-id callback from ConnectServerFacade.getDeviceID; it does what handleLogin's local
     * branch does, but with the id assigned by the server, which is also stored for the new user.
     */
    @Override
    public void onGetCompleted(String deviceId) {
        mUser.setDeviceId(deviceId);
        DBUserManager.getInstance().setDeviceId(this, mUser.getUserID() + "", deviceId);
        mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
        // Accounts the server reports as new first go through addConinByRegister, which binds the
        // device when it succeeds; existing accounts bind right away.
        if(!mUser.isExists()){
            addConinByRegister(mUser.getUserID(),deviceId);
        }else{
            linkUserToDevice(mUserID, deviceId);
        }

    }

    /**
     * Ends the login attempt when no device id could be obtained: the progress dialog is closed
     * and the progress bar and failure toast are handled on the UI thread.
     */
    @Override
    public void onGetFailed(String error) {
        dismissDialog();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideProgressbar();
                Toast.makeText(LoginActivity.this, R.string.str_login_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });

        MXRDebug.print(error);
    }

    @Override
    public void onClick(View view) {
        // Taps closer than 800 ms to the last accepted one are ignored without updating
        // mClickTime; taps at 0, 500 and 900 ms accept the first and third.
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }
        switch (view.getId()) {
            // Leaving without logging in posts BusLoginFail on the bus and returns RESULT_CANCELED
            // to the caller.
            case R.id.btn_back_login_register:
                hideKeyboard();
                OttoBus.getInstance().post(new BusLoginFail());
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_login: {
                hideKeyboard();
                showProgressbar();
                String loginAccount = getEditContent(mLoginAccount);
                // The typed account is remembered when it looks like an email or a phone number,
                // even though only an email is accepted by the check that follows.
                if (MethodUtil.getInstance().isEmailOrPhoneNum(loginAccount)) {
                    ARUtil.getInstance().saveUserAccount(this, loginAccount);
                }
                // A non-email account stops here: the progress bar is reset, an error dialog is
                // shown and focus returns to the account field.
                if (!MethodUtil.getInstance().isEmail(getEditContent(mLoginAccount))) {
                    hideProgressbar();
                    MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
                            .content(getResources().getString(R.string.email_format_error))
                            .positiveText(getResources().getString(R.string.dialog_button_ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    getEditFocus(mLoginAccount);
                    break;
                }
                // 密码长度需在6到16位之间
                if (getEditContent(mLoginPassword).length() >= 6
                        && getEditContent(mLoginPassword).length() <= 16) {
                    // Passwords of 6 to 16 characters inclusive go to the server; 5 or 17
                    // characters fall through to the length-error dialog below.
                    userLogin(getEditContent(mLoginAccount), getEditContent(mLoginPassword));
                    break;
                }
                hideProgressbar();
                MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
                        .content(getResources().getString(R.string.psw_len_wrong))
                        .positiveText(getResources().getString(R.string.dialog_button_ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                getEditFocus(mLoginPassword);
                break;
            }
            case R.id.facebook_login:
                // checkNetwork returns non-null when a network is available; authorize then leads
                // through the ShareSDK onComplete callback to isloginExit with type 11.
                if (ConnectServerFacade.getInstance().checkNetwork(this) != null) {
                    showToastDialog(getResources().getString(R.string.facebook_login));
                    authorize(new Facebook());
                    ShareSDK.removeCookieOnAuthorize(true);
                } else {
                    showToastDialog(getString(R.string.network_error));
                }
                break;
            case R.id.google_login:
                if(ConnectServerFacade.getInstance().checkNetwork(this) != null){
                    // When Firebase already has a signed-in user, Firebase and the Google client
                    // are both signed out and the account picker is launched only after the client
                    // sign-out completes, so the user can choose an account again.
                    if(mGoogleNewLogin!=null&&mGoogleNewLogin.onCheckGooglePlayServices(this)) {
                        //判断是否有登陆，有则先注销
                        if(mGoogleNewLogin.mAuth.getCurrentUser()!=null) {
                            mGoogleNewLogin.mAuth.signOut();
                            mGoogleNewLogin.mGoogleSignInClient.signOut().addOnCompleteListener(this,
                                    new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            Intent signInIntent = mGoogleNewLogin.mGoogleSignInClient.getSignInIntent();
                                            startActivityForResult(signInIntent, mGoogleNewLogin.RC_SIGN_IN);
                                        }
                                    });
                        }else {
                            Intent signInIntent = mGoogleNewLogin.mGoogleSignInClient.getSignInIntent();
                            startActivityForResult(signInIntent, mGoogleNewLogin.RC_SIGN_IN);
                        }
                    }
                }else{
                    showToastDialog(getString(R.string.network_error));
                }
                break;
            // Tapping the background hides the soft keyboard; the input method manager is fetched
            // on first use and reused.
            case R.id.rl_dreamer_bg://登录页面事件拦截
                if (mInputMethodManager == null){
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.tv_forget_password:
                DataStatistics.getInstance(this).forgetPassword();
                MethodUtil.getInstance().hideSoftKeyBoard(this);
                // Shows the dim background and the bottom menu that offers reset by email or by
                // phone.
                showAppearAni();
                break;
            case R.id.btn_login_del1:
                setDelButtonGone(mLoginAccount, mButtonLogDel1);
                break;
            case R.id.btn_login_del2:
                setDelButtonGone(mLoginPassword, mButtonLogDel2);
                break;
            case R.id.tv_quick_login:
                Intent mDreamerLoginIntent = new Intent(this, MobileQuickLoginActivity.class);
                startActivity(mDreamerLoginIntent);
                break;
            case R.id.tv_register: {
                // Registration returns here: RESULT_OK finishes this screen through
                // onActivityResult, and RESULT_CODE on REQUEST_CODE hands mUser2 to handleLogin.
                Intent intent = new Intent(this, RegistActivity.class);
                if (StringKit.isNotEmpty(fromswitch)) {
                    intent.putExtra("fromswitch", fromswitch);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            }
            case R.id.tv_shengming:
                DataStatistics.getInstance(this).loginRegisterDeclare();
                showWebsite(this, URLS.AGREEMENT_WEBSITE, getResources().getString(R.string.user_protocol));
                break;
            case R.id.iv_screen_bg:
                // The dim background is only made visible together with the popup in
                // showAppearAni; dismissing the popup triggers its listener, which hides the
                // background again.
                mPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child returning RESULT_OK passes its data on as this screen's result and turns off
        // the exit animation; every such request except Google sign-in also closes this screen,
        // because Google login still has to finish through Firebase.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            animFlag = true;
            if (requestCode != mGoogleNewLogin.RC_SIGN_IN) {
                finish();
            }
        } else if (resultCode == LOGINCODE) {
            // A LOGINCODE result carries the number to show in the account field.
            mLoginAccount.setText(data.getStringExtra("phoneNumber"));
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            handleLogin(mUser2);
        }
        // The nickname-and-avatar screen returns the login type, the server body and an optional
        // local icon path; the path is kept in mIconPath so the LINK_TO_DEVICE step uploads it
        // after binding.
        if(requestCode == AVATARNICKNAME && resultCode == AVATARNICKNAME){
            if(data != null){
                int type = data.getIntExtra("loginType",0);
                String body = data.getStringExtra("body");
                mIconPath = data.getStringExtra("mIconPath");
                dealOtherLoginResult(type,body);
            }else{
                dismissDialog();
            }
        }

        if(mGoogleNewLogin!=null&&requestCode == mGoogleNewLogin.RC_SIGN_IN){
            // getResult throws ApiException when sign-in failed or was cancelled, which ends in
            // the failure toast; an account without an id token does not continue to Firebase.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d("LoginActivity", "firebaseAuthWithGoogle:" + account.getId());
                if(account!=null && !TextUtils.isEmpty(account.getIdToken())){
                    Log.d("LoginActivity", "firebaseAuthWithGoogle:" + account.getId());
                    firebaseAuthWithGoogle(account.getIdToken());
                }
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("LoginActivity", "Google sign in failed", e);
                Toast.makeText(this,R.string.login_failed, Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_login_account:
                // The clear button is shown only while the field has focus and text; leaving the
                // account field also remembers a value that looks like an email or phone number.
                setDelButtonStatus(hasFocus, getEditContent(mLoginAccount),
                        mButtonLogDel1);
                String loginAccount = getEditContent(mLoginAccount);
                if(!hasFocus) {
                    if (MethodUtil.getInstance().isEmailOrPhoneNum(loginAccount)) {
                        ARUtil.getInstance().saveUserAccount(this, loginAccount);
                    }
                }
                break;
            case R.id.et_login_password:
                setDelButtonStatus(hasFocus, getEditContent(mLoginPassword),
                        mButtonLogDel2);
                    break;
            default:
                break;
        }

    }

    /**
     * ShareSDK result after showUser; only the Facebook platform is handled, and it continues as
     * login type 11.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (Facebook.NAME.equals(platform.getName())) {
            isloginExit(11, platform);
        }
    }

    /**
     * A failed or cancelled authorization closes the logging-in dialog that authorize opened.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dismissDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismissDialog();
    }

    /**
     * 查询第三方账号是否已注册，未注册时跳转到头像昵称设置页
     */
    public void isloginExit(final int loginType, final Platform platform) {
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.USER_URL + "/login/exist", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A server error closes both dialogs and shows the server's own message; the
                // return keeps the body from being parsed.
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                        dismissToastDialog();
                        dismissDialog();
                        MethodUtil.getInstance().showToast(LoginActivity.this, responseHeader.getErrMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    String body = Cryption.decryption(response.optString("Body"));
                    Log.d("isloginExit", body);
                    int isExists = new JSONObject(body).getInt("isExists");
                    if (isExists == 0) {
                        Intent intent = new Intent(LoginActivity.this, AvatarNickNameActivity.class);
                        intent.putExtra("nickname", platform.getDb().getUserName());
                        try {
                            intent.putExtra("unionid", platform.getDb().get("unionid"));
                        } catch (Exception e) {
                            // 没有unionid时忽略
                        }
                        intent.putExtra("userToken", platform.getDb().getUserId());
                        intent.putExtra("sex", platform.getDb().getUserGender());
                        intent.putExtra("loginType", loginType);
                        startActivityForResult(intent, AVATARNICKNAME);
                    } else if (isExists == 1) {
                        LoginOtherWay(loginType, platform);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                    MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    MXRDebug.print("error");
                    dismissDialog();

                    // timeOutError handles its own case; the generic toast is shown only when the
                    // error was not a timeout.
                    if (!MxrRequest.timeOutError(LoginActivity.this, error)) {
                        MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                String unionId = "";
                String source = "WX";
                if (loginType == 2) {
                    source = "WB";
                } else if (loginType == 5) {
                    try {
                        unionId = platform.getDb().get("unionid");
                    } catch (Exception e) {
                        // 没有unionid时忽略
                    }
                } else {
                    source = "QQ";
                }
                if (StringKit.isNotEmpty(unionId)) {
                    params.put("unionId", unionId);
                }
                params.put("userToken", platform.getDb().getUserId());
                params.put("source", source);
                params.put("nickName", platform.getDb().getUserName());
                // Gender goes through convertIntoInt, so a platform value of "m" is sent as "1"
                // and anything else as "0".
                params.put("sex", convertIntoInt(platform.getDb().getUserGender()));
                params.put("icon", platform.getDb().getUserIcon());
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 账号密码登录
     */
    public void userLogin(final String account, final String password) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            hideProgressbar();
            showToastDialog(getString(R.string.network_error));
            return;
        }
        String url = URLS.USER_URL + "/login/email";
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        hideProgressbar();
                        ResponseHelper.getResponseHeader(response);
                        dismissDialog();
                        // The fourth and each later rejection in a row offer the reset-password
                        // dialog instead of the plain error; dofinalLogin resets this counter
                        // after a successful password login.
                        mFailCount++;
                        // 失败多次后询问是否忘记密码
                        if (mFailCount > 3) {
                            MaterialDialogUtil.getDialogCtrlView(LoginActivity.this).getBuilder().cancelable(false)
                                    .content(R.string.whether_forget_password)
                                    .positiveText(getResources().getString(R.string.forget_password))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            showResetPswDialog(2);
                                        }
                                    })
                                    .negativeText(getResources().getString(R.string.try_again))
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            MaterialDialogUtil.getDialogCtrlView(LoginActivity.this).getBuilder().cancelable(false)
                                    .content(getResources().getString(R.string.account_or_password_error))
                                    .positiveText(getResources().getString(R.string.dialog_button_ok))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The Body field is decrypted and read as JSON, and missing keys fall back to
                // optInt and optString defaults (0 or empty).
                String result = Cryption.decryption(response.optString("Body"));
                User user = new User();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    user.setUserBackCode(0);
                    user.setUserID(jsonObject.optInt("userId"));
                    user.setName(jsonObject.optString("userNickName"));
                    user.setImagePath(jsonObject.optString("userIcon"));
                    user.setGender(convertToInt(jsonObject.optString("userSex")));
                    int userGradeID = jsonObject.optInt("userGrade");
                    int userid = user.getUserID();
                    ARUtil.getInstance().saveGradeID(LoginActivity.this, userGradeID, userid);
                    String age = jsonObject.optString("age");
                    if (StringKit.isNotEmpty(age)) {
                        // Ages above 15 are stored as "16"; for example "20" becomes "16" while
                        // "12" is kept.
                        user.setAge(Integer.parseInt(age) > 15 ? "16" : age);
                    }
                    user.setBindPhone(jsonObject.optString("userMobile"));
                    user.setIsBindPhone(jsonObject.optInt("isBindPhone"));
                    user.setEmail(jsonObject.optString("userEmail"));
                    user.setUserAuthority(jsonObject.optInt("userAuthority"));
                    user.setUserPressIds(jsonObject.optString("userPressIds"));
                    user.setAccount(account);
                    user.setPsw(password);
                    user.setExists(true);
                    // The bind-phone flag is stored per user before handleLogin, and type 4 tells
                    // dofinalLogin this was a password login.
                    storageBind(userid + BIND_PHONE, user.getIsBindPhone());
                    mRequest_type = 4;
                    handleLogin(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    hideProgressbar();
                    MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    MXRDebug.print("error");
                    dismissDialog();
                    hideProgressbar();

                    if (!MxrRequest.timeOutError(LoginActivity.this, error)) {
                        MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                // The same method serves phone and email accounts by choosing the request key;
                // resetPassword also calls it with an email and the new password.
                if (MethodUtil.getInstance().isPhoneNum(account)) {
                    params.put("mobile", account);
                } else {
                    params.put("email", account);
                }
                params.put("pwd", password);
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 设置删按钮状态
     *
     * @param hasFocus EditText焦点状态
     * @param text     EditText内容
     * @param imgDel   删除按钮
     */
    private void setDelButtonStatus(boolean hasFocus, String text, Button imgDel) {
        // The clear button is visible only for a focused field with text; losing focus always
        // hides it.
        if (hasFocus && !TextUtils.isEmpty(text)) {
            imgDel.setVisibility(View.VISIBLE);
        } else {
            imgDel.setVisibility(View.GONE);
        }
    }

    /**
     * 去除输入框的值
     */
    private void setDelButtonGone(EditText et, Button del) {
        // Clearing the text also fires the field's watcher, which drops that field's bit from
        // mLoginCount and disables the login button.
        et.setText("");
        del.setVisibility(View.GONE);
    }

    /**
     * 获取EditText值
     */
    private String getEditContent(EditText et) {
        return et.getText().toString();
    }

    /**
     * The previous dialog is closed first; the reset dialog is kept in its own field so that
     * dofinalLogin and hindeRestPwdProgressbar can reach it later.
     */
    public void showResetPswDialog(int type) {
        dismissDialog();
        mResetPswDialog = new ResetPswDialog(this, type); // 重置密码的提示框
        mResetPswDialog.show();
    }

    private void showToastDialogNoSleep(String message) { // 显示Toast提示框
        // The message only decides whether a dialog appears; the dialog always shows the fixed
        // str_inLogin text.
        if (!TextUtils.isEmpty(message)) {
            dismissDialog();
            mCurrentDialog = MethodUtil.getInstance().showProgressDialog(this,
                    getString(R.string.str_inLogin));
        }
    }

    /**
     * 性别转换，"m"为"1"，其余为"0"
     */
    private String convertIntoInt(String rawValue) {

        if (!TextUtils.isEmpty(rawValue)) {
            // The comparison is case-sensitive, so "M" gives "0" as well.
            if (rawValue.equals("m")) {
                return "1";
            } else {
                return "0";
            }
        }
        return "0";

    }

    /**
     * 转成int类型
     */
    private int convertToInt(String rawValue) {

        int result = 0;
        // isDigitsOnly is true for an empty string, so "" reaches parseInt, which throws, and the
        // result stays 0; values such as "-1" or "abc" return 0 without parsing, and a digit
        // string too large for int also ends at 0.
        if (TextUtils.isDigitsOnly(rawValue)) {
            try {
                result = Integer.parseInt(rawValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts the device-binding part of every login route and records the previous and new user
     * ids; a null user ends the attempt with the network_ill message.
     */
    public void handleLogin(User user) {
        if (user != null) {
            mUser = user;
            // mUserID first holds the previously stored login id, which HandleMessage receives and
            // mOldUserID keeps so that dofinalLogin can swap the push tags; it is then overwritten
            // with the new user's id.
            HandleMessage.handle(LoginActivity.this, mUserID = String.valueOf(MXRDBManager.getInstance(LoginActivity.this).getLoginUserID()));
            mOldUserID = mUserID;
            String deviceId = mdeviceId;
            boolean isUserLogin = MethodUtil.getInstance().isUserLogin(LoginActivity.this);
            // mdeviceId always holds a UUID from onCreate, so the choice rests on isUserLogin: a
            // session already logged in asks the server for a device id through onGetCompleted,
            // otherwise the local UUID is used at once.
            if (isUserLogin || TextUtils.isEmpty(deviceId)) {
                mUserID = String.valueOf(mUser.getUserID());
                ConnectServerFacade.getInstance().getDeviceID(LoginActivity.this, "2", MethodUtil.getInstance().getDeviceMsg());
            } else {
                mUserID = String.valueOf(mUser.getUserID());
                mUser.setDeviceId(deviceId);
                mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
                if(!mUser.isExists()){
                    addConinByRegister(mUser.getUserID(),deviceId);
                }else{
                    linkUserToDevice(mUserID, deviceId);
                }
                mIsFirstLoginSucceed = true;
            }
            // These run in both branches before the asynchronous binding completes, so analytics
            // and the request header cache already use the new user id.
            MainApplication.getInstance().identify(mUserID);
            UserCacheManage.get().setUserId(mUser.getUserID());
            UserCacheManage.get().setHeaderKey(RequestHelper.getHeaderStr());
        } else {
            dismissDialog();
            hideProgressbar();
            showToastDialog(getResources().getString(R.string.network_ill));
        }

    }

    /**
     * Last step of every successful login, reached from LINK_TO_DEVICE or from the avatar upload
     * callbacks; it records the account source, updates application state and prepares the result
     * intent.
     */
    public void dofinalLogin(){
        Intent sIntent = new Intent();
        // Third-party types (1, 2, 5, 11, 12, 13) record the source and flag getCoinType 2 for new
        // accounts; type 4 closes every dialog this screen may have open and resets the failure
        // counter.
        switch (mRequest_type) {
            case 1:
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(1);
                break;
            case 4:// 账号密码登录
                hideProgressbar();
                dismissResetFinishDialog();
                dismissCheckCodeDialog();
                dismissResetPswDialog();
                dismissDialog();
                dismissToastDialog();
                // A password user without an icon gets the placeholder value "login" so the image
                // path is never empty.
                if (TextUtils.isEmpty(mUser.getImagePath()))
                    mUser.setImagePath("login");
                mFailCount = 0;
                break;
            case 2: // 微博登录
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(2);
                break;
            case 5: // 微信登录
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(5);
                break;
            case 11: // 脸书登录
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(11);
                break;
            case 12: // ins登录
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(12);
                break;
            case 13: // google登录
                if(!mUser.isExists()){
                    sIntent.putExtra("getCoinType", 2);
                }
                mUser.setAccountSource(13);
                break;
        }
        Set<String> jpushTags = ((MainApplication) getApplication())
                .getJpushTags();
        // Push tags move from the previous login id to the new one; when both are equal the tag is
        // removed and added back.
        jpushTags.remove(mOldUserID);
        jpushTags.add(mUserID);
        // The account type is derived in order: a user of ECNU type, then a user authorized for
        // that account locally, otherwise UN_KNOW.
        if (null != mUser&&mUser.getType() == MXRConstant.ACCOUNT_TYPE.ECNU_ACCOUNT) {
            ((MainApplication)getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
            ((MainApplication)getApplication()).setIsBindEcunAccount(true);
        } else if(MXRDBManager.getInstance(this)
                .isUserAuthorized(mUser.getUserID(),1)) {
            ((MainApplication)getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
            ((MainApplication)getApplication()).setIsBindEcunAccount(true);
        } else {
            ((MainApplication)getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
        }
        if (mIsFirstLoginSucceed) {
            // 首次登录成功后更新所有DIY书的pressId
            MXRDBManager.getInstance(this)
                    .updateAllDiyBooksCreaterUserID(String.valueOf(mUserID));
        }
        new RefreshInviteManager(this).refresh();// for invite friend

        // 初始化用户信息
        MethodUtil.getInstance().initUserInfo(LoginActivity.this, mUser);

        ToastUtil.showSuccessToast(getResources().getString(R.string.login_success)).show();

        hideProgressbar();
        String ageT = MXRDBManager.getInstance(this).getLoginAge();
        // Coming from an account switch, the stored switch state is reset and a missing or invalid
        // age ("", "0", "-1", anything with a "-", or null) opens the age screen and closes this
        // one.
        if (fromswitch.equals("hasLogin")) {
            PreferenceKit.putInt(LoginActivity.this, "login_user_id", 0);
            PreferenceKit.putBoolean(LoginActivity.this, "need_rest", false);
            if (ageT == null || ageT.contains("-") || ageT.equals("") || ageT.equals("0") || ageT.equals("-1")) {
                Intent intent = new Intent(this, SelecteAgeActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                setResult(RESULT_OK, sIntent);
                finish();
            }

        } else {
            if (ageT == null || ageT.contains("-") || ageT.equals("") || ageT.equals("0") || ageT.equals("-1")) {

                // Otherwise an invalid stored age is replaced by an age picked earlier on this
                // device, which is written locally and sent to the server.
                final String tempage = PreferenceKit.getString(LoginActivity.this, "user_age");
                if (tempage != null && !tempage.equals("")) {
                    MXRDBManager.getInstance(LoginActivity.this)
                            .updateUserAge(tempage);
                    MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (ResponseHelper.isErrorResponse(response)) {
                                return;
                            }

                            String header = response.optString("Header");
                            try {
                                Integer.parseInt(new JSONObject(header).getString("ErrCode"));
                            } catch (JSONException e) {
                                e.printStackTrace();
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
                            Map<String, Object> params = new HashMap<>();
                            // The picker's open-ended choices are sent as numbers: "15+" becomes
                            // "16", "18+" becomes "19", and other values pass through unchanged.
                            params.put("age", tempage.equals("15+") ? "16" : tempage.equals("18+") ? "19" : tempage);
                            return encryptionBody(params);
                        }
                    };
                    VolleyManager.getInstance().addRequest(request);
                }
            }
        }


        // The user is saved and RESULT_OK set on every path; outside the age-screen case this
        // method does not finish the screen, and refreshUserInfo's success handler closes it.
        MXRDBManager.getInstance(this).saveUser(mUser);
        setResult(RESULT_OK, sIntent);
    }

    private void uploadAvatarIcon(String iconPath, int userId) {
        // Each upload gets a unique key of the form "userIcon/42_" followed by the current time in
        // milliseconds, so re-uploads never reuse an earlier key.
        mKey = "userIcon/" + userId + "_" + System.currentTimeMillis();
        mImageUpload.add(iconPath, mKey);
    }

    private void initImageUpload() {
        mImageUpload = new ImageUpload("userIcon");
        mImageUpload.registerListener(this);
        mImageUpload.start();
    }

    /**
     * On success the public URL is built from AVATAR_IMAGE_URL plus the key, saved locally and
     * sent to the server; on failure the login is completed on the UI thread without an avatar.
     */
    @Override
    public void complete(String key, boolean isSucc) {
        if (isSucc) {
            updateInfo(MXRConstant.AVATAR_IMAGE_URL + key);
            MXRDBManager.getInstance(LoginActivity.this).updateUserImagePath(
                    MXRConstant.AVATAR_IMAGE_URL + key);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dofinalLogin();
                }
            });
        }
    }

    @Override
    public void progress(String key, double percent) {

    }
    /**
     * Every outcome, whether server error, success or network failure, ends in dofinalLogin, so a
     * rejected avatar never blocks the login.
     */
    private void updateInfo(final String icon){
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.CHANGE_AVATAR_ICON, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response,LoginActivity.this)) {
                    dofinalLogin();
                    return;
                }
                dofinalLogin();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                dofinalLogin();
            }
        }){
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("logo",icon);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Claims coins kept locally under "rest_count" with the "rest_time" value; nothing is sent
     * when the count is 0 or no time is stored.
     */
    private void sendRestMxb() {
        final int count = PreferenceKit.getInt(LoginActivity.this, "rest_count");

        final String daily = PreferenceKit.getString(LoginActivity.this, "rest_time");
        if (count == 0 || daily == null) {
            return;
        }
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.GET_REST_MXB, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                String header = response.optString("Header");
                try {
                    // Only ErrCode "0" triggers GET_REST_MXB, which shows the amount and zeroes
                    // the local count; any other code leaves the count for the next login.
                    if (new JSONObject(header).getString("ErrCode").equals("0")) {
                        mHandler.sendEmptyMessage(GET_REST_MXB);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }){
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("coin", count);
                params.put("type", 1);
                params.put("seconds", daily);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }


    /**
     * Local path of an avatar chosen on the nickname screen; a non-empty value makes
     * LINK_TO_DEVICE upload it before dofinalLogin runs.
     */
    String mIconPath;

    // 关联
    private void linkUserToDevice(final String userId, final String deviceId) {
        // 关联设备
        BindDevice(userId, deviceId);
    }

    /**
     * Sends the first-login request for a new account and binds the device only when it succeeds;
     * mUserID already holds the new user's id, because handleLogin sets it before calling here.
     */
    private void addConinByRegister(final int userId,final String deviceId){
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.FIRST_LOGIN, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    Toast.makeText(LoginActivity.this, R.string.str_login_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                linkUserToDevice(mUserID, deviceId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MxrRequest.timeOutError(LoginActivity.this,error);

                MXRDebug.print("error");
            }
        }){
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("deviceId", deviceId);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 关闭重置密码成功提示框
     */
    private void dismissResetFinishDialog() {
        if (null != mResetFinishDialog && mResetFinishDialog.isShowing()) {
            mResetFinishDialog.dismiss();
        }
    }

    private void getEditFocus(EditText editText) {
        editText.requestFocus();
    }



    public void showToastDialog(String toast) { // 显示Toast提示框
        if (!TextUtils.isEmpty(toast)) {
            mToastDialog = MethodUtil.getInstance().showToast(this,
                    toast);
        }
    }

    /**
     * 隐藏Toast提示框
     */
    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    public void dismissToastDialog() {
        if (null != mToastDialog && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }


    /**
     * 显示重置密码的邮箱/手机号码输入框
     */
    public void showCheckCodeDialog(int showType, String areacodes) {
        mCheckEmailDialog = new CheckEmailDialog(this,
                showType, areacodes);
        mCheckEmailDialog.show();
    }

    private void dismissResetPswDialog() {
        if (null != mResetPswDialog && mResetPswDialog.isShowing()) {
            mResetPswDialog.dismiss();
        }
    }

    /**
     * 显示重置密码成功的信息提示
     */
    public void showResetFinishDialog(String showText) {
        mResetFinishDialog = new ResetPswFinishDialog(this, showText);
        mResetFinishDialog.show();
    }

    /**
     * 关闭重置密码的邮箱/手机号码输入框
     */
    private void dismissCheckCodeDialog() {
        if (null != mCheckEmailDialog && mCheckEmailDialog.isShowing()) {
            mCheckEmailDialog.dismiss();
        }
    }

    /**
     * 第三方平台授权并获取用户信息
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
        dismissToastDialog();
        // The network toast is replaced by a logging-in dialog that stays up until a callback or a
        // server answer dismisses it.
        showDialog(this, getString(R.string.logining_message));
    }

    /**
     * 显示正在登录中的提示框
     */
    private void showDialog(final Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogview = inflater.inflate(R.layout.dialog_toast_layout, null);
        TextView textView = (TextView) dialogview
                .findViewById(R.id.txt_toastcontent);
        RelativeLayout dialogLayout = (RelativeLayout) dialogview
                .findViewById(R.id.dialog_background);
        textView.setText(content);

        mCurrentDialog = new MyDialog(context);
        mCurrentDialog.setContentView(dialogview);
        mCurrentDialog.setCanceledOnTouchOutside(true);
        mCurrentDialog.show();

        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDialog.dismiss();
            }
        });
    }

    /**
     * 第三方授权成功后，用平台返回的userToken登录
     */
    private void LoginOtherWay(final int type, final Platform platform) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.USER_URL + "/login/tpos", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                        dismissToastDialog();
                        dismissDialog();
                        MethodUtil.getInstance().showToast(LoginActivity.this, responseHeader.getErrMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String body = Cryption.decryption(response.optString("Body"));
                dealOtherLoginResult(type, body);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    MXRDebug.print("error");
                    dismissDialog();

                    if (!MxrRequest.timeOutError(LoginActivity.this, error)) {
                        MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                String source = "WX";
                String unionId = "";
                // The source string follows the type: 2 "WB", 5 "WX" with unionid, 11 "facebook",
                // 12 "instagram", 13 "google", and any other type "QQ".
                if (type == 2) {
                    source = "WB";
                } else if(type==5){
                    source = "WX";
                    unionId = platform.getDb().get("unionid");
                }else if(type == 11){//fb登陆
                    source = "facebook";
                }else if(type == 12){//ins
                    source = "instagram";
                }else if(type == 13){//google
                    source = "google";
                }else {
                    source = "QQ";
                }
                if(StringKit.isNotEmpty(unionId)){
                    params.put("unionId", unionId);
                }
                params.put("userToken", platform.getDb().getUserId());
                params.put("source", source);
                params.put("nickName", platform.getDb().getUserName());
                params.put("sex", convertIntoInt(platform.getDb().getUserGender()));
                params.put("icon", platform.getDb().getUserIcon());
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 解析第三方登陆后返回的user
     */
    public void dealOtherLoginResult(int request_type,
                                     String result) {
        // Marks the first open with 1 only when no value has been stored yet (read as -1).
        if(getFirstOpen() == -1 && getFirstOpen() != 2){
            saveFirstOpen();
        }


        User user = new User();
        try {
            JSONObject jsonObject = new JSONObject(result);
            user.setUserBackCode(0);
            user.setUserID(jsonObject.optInt("userId"));
            // isExists 1 marks an existing account; any other value makes the user new, which
            // later routes it through addConinByRegister and the getCoinType extra.
            if(jsonObject.optInt("isExists")==1){
                user.setExists(true);
            }else{
                user.setExists(false);
            }
            int userGradeID= jsonObject.optInt("userGrade");
            int userid = user.getUserID();
            // 存储用户的年级信息
            ARUtil.getInstance().saveGradeID(LoginActivity.this,userGradeID,userid);

            user.setName(jsonObject.optString("userNickName"));
            user.setImagePath(jsonObject.optString("userIcon"));
            user.setGender(convertToInt(jsonObject.optString("userSex")));

            String age = jsonObject.optString("age");

            if (StringKit.isNotEmpty(age)) {
                // Unlike the password route, ages above 15 are stored as "15+"; for example "17"
                // becomes "15+".
                user.setAge(Integer.parseInt(age) > 15 ? "15+" : age);
            }

            user.setBindPhone(jsonObject.optString("userMobile"));
            user.setIsBindPhone(jsonObject.optInt("isBindPhone"));
            user.setIsperExists(jsonObject.optInt("isExists"));
            this.mRequest_type = request_type;
            storageBind(userid + BIND_PHONE, user.getIsBindPhone());
            handleLogin(user);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
        }
    }

    /**
     * The dim view is shown before the popup, and the popup's dismiss listener hides it again.
     */
    public void showAppearAni() {
        mScreenBackgroundView.setVisibility(View.VISIBLE);
        openforgetPwdPopup(mTextViewForgetPassword);
    }

    public void showPasswordFindDialog() {
        dismissDialog();
        mCurrentDialog = new PasswordFindDialog(this); // 选择重置密码的方式
        mCurrentDialog.show();
    }

    public void showPasswordSendDialog(String email) {
        dismissDialog();
        mCurrentDialog = new PasswordSendDialog(this, email);
        mCurrentDialog.show();
    }

    public void showWebsite(Context context, String url) {
        // An empty or null URL shows nothing.
        if (!TextUtils.isEmpty(url)) {
            new WebsiteViewDialog(context, url).show();
        }
    }

    public void showWebsite(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            new WebsiteViewDialog(context, url, title).show();
        }
    }

    /**
     * Sets a new password for an email account through "/update/pwd/email"; on success the
     * progress of the finish dialog is hidden, a toast is shown and userLogin signs in with the
     * new password.
     */
    public void resetPassword(final String email, final String psw) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            // Every failure path reports type 2 with success false, so the reset-finish dialog's
            // progress bar is hidden whatever went wrong.
            sendMyOtto(false, 2);
            return;
        }
        String url = URLS.USER_URL + "/update/pwd/email";
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        ResponseHelper.getResponseHeader(response);
                        sendMyOtto(false, 2);
                        MethodUtil.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.parameter_erification_failure));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                sendMyOtto(true, 2);
                ToastUtil.showResetPwdToast(getResources().getString(R.string.revise_pwd_success)).show();
                userLogin(email, psw);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                sendMyOtto(false, 2);

                MxrRequest.timeOutError(LoginActivity.this, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();

                params.put("email", email);
                params.put("pwd", psw);

                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);

    }

    /**
     * Asks "/check/mobile" whether a number exists and opens the code dialog when the page type
     * needs it. Type 1 outcomes go to sendMyOtto so the reset dialog's progress is hidden.
     */
    public void isPhoneRegistered(final int pageType, final String areacodes) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            sendMyOtto(false, 1);
            return;
        }

        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.USER_URL + "/check/mobile", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                        MethodUtil.getInstance().showToast(LoginActivity.this, responseHeader.getErrMsg());
                        sendMyOtto(false, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                sendMyOtto(true, 1);
                String pulseAllData = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject jsonObject = new JSONObject(pulseAllData);
                    int result = jsonObject.optInt("isExists");
                    // For an existing number, page 2 (reset) opens the code dialog, page 3 shows
                    // can_not_binding and page 1 does nothing; for an unknown number, page 2 shows
                    // not_regist and any other page opens the dialog.
                    if (result == 1) {
                        switch (pageType) {
                            case 1:
                                break;
                            case 2:
                                showCheckCodeDialog(pageType, areacodes);
                                break;
                            case 3:
                                MethodUtil.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.can_not_binding));
                                break;
                        }
                    } else {
                        switch (pageType) {
                            case 2:
                                MethodUtil.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.not_regist));
                                break;
                            default:
                                showCheckCodeDialog(pageType, areacodes);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    sendMyOtto(false, 1);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                sendMyOtto(false, 1);

                MxrRequest.timeOutError(LoginActivity.this, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", areacodes);

                return encryptionBody(params);
            }
        };

        // VolleyManager is initialized with this context before queuing, which only this request
        // does.
        VolleyManager.getInstance().init(this);
        VolleyManager.getInstance().addRequest(request);
    }
    public void isEmailRegistered(final int pageType, final String email) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }
        // The email is URL-encoded into the GET query so characters such as "+" or "@" survive.
        String url = URLS.USER_URL + "/check/email?email=" + Uri.encode(email);

        MxrRequest request = new MxrRequest(MxrRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // This endpoint reports an existing email as an error response: on page 2 an
                // existing email opens the code dialog, and a normal response means the email is
                // not registered.
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        if(pageType == 2 && ResponseHelper.isEmailExist(response)) {
                            showCheckCodeDialog(pageType, email);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MethodUtil.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.not_regist));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });

        VolleyManager.getInstance().addRequest(request);

    }
    /**
     * Builds the event and hands it straight to hindeRestPwdProgressbar; nothing is posted on
     * OttoBus here.
     */
    private void sendMyOtto(boolean flag, int type) {
        MyOttoEvent busResetPwd = new MyOttoEvent();
        busResetPwd.setOperateType(type);
        busResetPwd.setSuccess(flag);
        hindeRestPwdProgressbar(busResetPwd);
    }

    /**
     * 底部弹出找回密码菜单
     */
    public void openforgetPwdPopup(View v) {
        if (mPopup == null) {
            myOnClickListener = new MyOnClickListener();
            mPopup = new CommonPopupWindow(LoginActivity.this, myOnClickListener, 0, 0);
            mPopup.setWindowText(getString(R.string.findpwd_byemail),getString(R.string.findpwd_byphone),
                    getString(R.string.findpwd_quit));
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mScreenBackgroundView.setVisibility(View.GONE);
                }
            });
        }
        mPopup.setAnimationStyle(R.style.popupWindow_animation);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.showAtLocation((View) findViewById(R.id.fl_mian_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Email reset opens PasswordFindDialog and phone reset opens ResetPswDialog with type 2; each
     * choice, and cancel, closes the popup.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_findpassword_email:
                    showPasswordFindDialog();
                    mPopup.dismiss();
                    break;
                case R.id.tv_findpassword_phone:
                    showResetPswDialog(2);
                    mPopup.dismiss();
                    break;
                case R.id.cancel:// 取消
                    mPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * commit writes synchronously, so the flag is on disk before handleLogin continues.
     */
    private void storageBind(String key,int isBindPhone){
        SharedPreferences.Editor p = mPref.edit();
        p.putInt(key, isBindPhone);
        p.commit();

    }
    private int getSpBind(String userId) {
        // Returns -1 for a key that was never stored.
        return mPref.getInt(userId, -1);
    }
    /**
     * The login button is made non-clickable while a request runs and clickable again here, which
     * together with the click debounce keeps a second request from being sent.
     */
    private void hideProgressbar() {
        mProgressBar.setVisibility(View.GONE);
        mTvLogin.setText(R.string.login_message);
        mButtonLogin.setClickable(true);
    }

    private void showProgressbar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvLogin.setText(R.string.login_now);
        mButtonLogin.setClickable(false);
    }
    /**
     * Type 1 refers to the reset dialog and type 2 to the reset-finish dialog; success and failure
     * both only hide that dialog's progress bar. The casts hold because those fields are only
     * assigned from showResetPswDialog and showResetFinishDialog.
     */
    private void hindeRestPwdProgressbar(MyOttoEvent evnet) {
        if (evnet.getOperateType() == 1 && evnet.isSuccess()) {
            if(mResetPswDialog != null) {
                ((ResetPswDialog)mResetPswDialog).hideProgressbar();
            }
        } else if ((evnet.getOperateType() == 1 && !evnet.isSuccess())) {
            if(mResetPswDialog != null) {
                ((ResetPswDialog)mResetPswDialog).hideProgressbar();
            }
        } else if (evnet.getOperateType() == 2 && evnet.isSuccess()) {
            if(mResetFinishDialog != null) {
                ((ResetPswFinishDialog)mResetFinishDialog).hideProgressbar();
            }
        } else if (evnet.getOperateType() == 2 && !evnet.isSuccess()) {
            if(mResetFinishDialog != null) {
                ((ResetPswFinishDialog)mResetFinishDialog).hideProgressbar();
            }
        }
    }
    /**
     * REQUEST_CODE has the same value as LOGINCODE, and AVATARNICKNAME is used both as the request
     * code and as the expected result code.
     */
    private final int REQUEST_CODE = 101;
    private final int RESULT_CODE = 102;
    public final int AVATARNICKNAME = 14;

    private User mUser, mUser2;

    /**
     * Returns -1 when nothing has been stored; saveFirstOpen writes 1 and editFirstOpen writes 2.
     */
    private int getFirstOpen() {
        return mShares.getInt("first_open", -1);
    }

    private void saveFirstOpen() {
        SharedPreferences.Editor editor = mShares.edit();
        editor.putInt("first_open", 1);
        editor.commit();
    }

    private void editFirstOpen() {
        SharedPreferences.Editor editor = mShares.edit();
        editor.putInt("first_open", 2);
        editor.commit();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework's result is forwarded to AndPermission, which calls mPermissionListener
        // with the granted or denied list.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }



    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, so calling this during teardown does nothing harmful.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action does the same as the back button: keyboard hidden, BusLoginFail
        // posted and RESULT_CANCELED returned.
        super.onBackPressed();
        hideKeyboard();
        OttoBus.getInstance().post(new BusLoginFail());
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Binds the user to the device through BIND_DEVICE and turns the outcome into a handler
     * message; ErrCode 0 leads to LINK_TO_DEVICE, a server error or any other code to
     * LINK_TO_DEVICE_FAILED.
     */
    public void BindDevice(final String userID, final String deviceID) {
        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.BIND_DEVICE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
                    return;
                }
                String header = response.optString("Header");
                try {
                    if (Integer.parseInt(new JSONObject(header).getString("ErrCode")) == 0) {
                        mHandler.sendEmptyMessage(LINK_TO_DEVICE);
                    } else {
                        mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
                    }
                } catch (JSONException e) {
                    // A header that cannot be parsed sends no message, so the login chain stops
                    // without reaching either branch.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userID);
                params.put("deviceId", deviceID);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Logs the Firebase user into the app server through "/login/tpos": the uid is sent as
     * userToken, the gender is always "1" and the icon is empty when the account has no photo.
     */
    private void LoginGoogleWay(final int loginType, final FirebaseUser user) {
        if (ConnectServerFacade.getInstance().checkNetwork(LoginActivity.this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        MxrRequest request = new MxrRequest(MxrRequest.Method.POST, URLS.USER_URL + "/login/tpos", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    try {
                        ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                        if(loginType!=13) {
                            dismissToastDialog();
                            dismissDialog();
                        }
                        dismissDialog();
                        MethodUtil.getInstance().showToast(LoginActivity.this, responseHeader.getErrMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String body = Cryption.decryption(response.optString("Body"));
                dealOtherLoginResult(loginType, body);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    MXRDebug.print("error");
                    dismissDialog();

                    if (!MxrRequest.timeOutError(LoginActivity.this, error)) {
                        MethodUtil.getInstance().showToast(LoginActivity.this, getString(R.string.network_errors));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userToken", user.getUid());
                params.put("source", "google");
                params.put("nickName", user.getDisplayName());
                params.put("sex", "1");
                params.put("icon", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "");
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    private void firebaseAuthWithGoogle(String idToken) {

        // The logging-in dialog goes up before the Firebase call and is closed by a failure here
        // or by the server callbacks that follow.
        showDialog(this, getString(R.string.logining_message));
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mGoogleNewLogin.mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("LoginActivity", "signInWithCredential:success");
                            // The signed-in Firebase user is read back from mAuth and sent on as
                            // login type 13.
                            FirebaseUser user = mGoogleNewLogin.mAuth.getCurrentUser();
                            LoginGoogleWay(13,user);
                        } else {
                            Log.w("LoginActivity", "signInWithCredential:failure", task.getException());
                            dismissDialog();
                        }
                    }
                });
    }
    /**
     * Fetches the VIP state for the logged-in user, copies it onto the stored user, asks the shelf
     * to reload and closes this screen; an error response or a failed request leaves the screen
     * open.
     */
    public void refreshUserInfo() {

        final String url = URLS.GET_USER_INFO_NEW;
        MxrRequest request = new MxrRequest(MxrRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                Log.d("GET_USER_INFO_NEW", result);
                try {
                    JSONObject res = new JSONObject(result);
                    // The stored user is read from the database, so this runs after LINK_TO_DEVICE
                    // has saved mUser.
                    User u = MXRDBManager.getInstance(LoginActivity.this).getUserIfExist();
                    int flag = res.optInt("vipFlag");
                    String startDate = res.optString("startDate");
                    String endDate = res.optString("endDate");
                    int days = res.optInt("vipEndDays");
                    u.setVipStartDate(startDate);
                    u.setVipEndDate(endDate);
                    u.setVipOverDays(days);
                    u.setVipFlag(flag);
                    MXRDBManager.getInstance(LoginActivity.this).updateUser(u);

                    OttoBus.getInstance().post(new BusLoadShelfBooks());
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print(error.getMessage());
            }
        });
        VolleyManager.getInstance().addRequest(request);

    }
}
