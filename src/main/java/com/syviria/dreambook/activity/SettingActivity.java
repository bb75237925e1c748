/*
 * Hosts the app's settings screen. onCreate binds the rows and switches, hides several of them,
 * and shows or hides the password rows from the stored user and login state. It also starts a
 * version check whose result reaches the UI through mHandler. Clicks go through one debounced
 * onClick that opens other screens, flips switches stored in the "ecnu" preferences, or opens
 * password dialogs. Network helpers called by those dialogs send encrypted requests and, on each
 * outcome, close the dialogs or hide their progress bars through the handler and
 * hindeRestPwdProgressbar.
 */
package com.syviria.dreambook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.JsonParser;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.ChangePwdDialog;
import com.syviria.dreambook.view.dialog.CheckCodeDialog;
import com.syviria.dreambook.view.dialog.ResetPswDialog;
import com.syviria.dreambook.view.dialog.ResetPswFinishDialog;
import com.syviria.dreambook.view.dialog.VersionUpdateDialog;
import com.syviria.snap.CheckEmailDialog;
import com.squareup.otto.Subscribe;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click handler for every settings row and switch; the activity also receives Otto events
 * once it is registered in onCreate.
 */
public class SettingActivity extends ToolbarActivity implements
		View.OnClickListener {

	private TextView feedBackText, mAboutView, mTextViewVersion, tvAboutSnaplearn, tvAccountAndPrivacy;
	private FrameLayout mFlMessageFeedBack, mFlResDeclar, mFlResFaq,
			mFlAccountBind, mFlAbout, mFlVersionUpdate, mFlAllowNetwork2g3g,
			mFlSmoothMode, mFlClearCache, flDurationReminder;
	private SharedPreferences mPref;
	private int mUserId;
	private Dialog mCheckCodeDialog, mResetPswDialog, mResetPswFinishDialog,
			mCheckEmailDialog;
	/**
	 * Message codes for mHandler, extras and request codes. NEW_VERSION and LOGIN share the value
	 * 1, and the extra passed to UpdateService is SETTING_ACTIVITY (2).
	 */
	private final int NEW_VERSION = 1, LOGIN = 1, SETTING_ACTIVITY = 2,
			RESET_PASSWORD_SUCCESS = 5, REQUEST_CODE = 6;

	private DialogFragment mChangePwdDialog;
	private NewVersionInfo mNewVersion;
	private View mVAccountBind, mVAlterPwd, mChangePwdView;
	private ImageView mIVallownetwork2g3g, mSmoothMode, mCameraOpen;
	/**
	 * Holds the one generic dialog that dismissDialog closes; each method that stores a new dialog
	 * here first dismisses the previous one.
	 */
	private Dialog mCurrentDialog;
	/** 账号来源，0 时显示修改密码项 */
	private int mAccountSource = 0;
	/** 上次点击时间记录 */
	private long mCurrentTime = 0;
	private boolean isAllownetowk2g3g;
	private boolean isSmoothMode;
	private boolean isCameraOpen;
	/**
	 * Matched against the request code in mPermissionListener to pick out results of the SMS
	 * permission request.
	 */
	private static final int REQUEST_CODE_PERMISSION_SMS = 1004;

	/**
	 * Registers on the bus before anything else so a login event can update the screen. init must
	 * run before setListener and initAccountInfo, because both use views that init finds. The
	 * version check runs last, once the views it updates exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		OttoBus.getInstance().register(this);
		init();
		setListener();
		initAccountInfo();
		getNewAppVersion();
	}

	/**
	 * Finds every view, hides rows not shown on this screen, and sets each switch icon from its
	 * stored value.
	 */
	private void init() {
		feedBackText = (TextView) findViewById(R.id.feed_back_text);
		mTextViewVersion = (TextView) findViewById(R.id.tv_latest_version);
		mFlMessageFeedBack = (FrameLayout) findViewById(R.id.fl_message_feedback);
		mFlResDeclar = (FrameLayout) findViewById(R.id.fl_responsibility_declare);
		mFlResFaq = (FrameLayout) findViewById(R.id.fl_responsibility_FAQ);
		mFlAbout = (FrameLayout) findViewById(R.id.fl_about_dream_book);
		mFlAccountBind = (FrameLayout) findViewById(R.id.fl_account_bind);
		mFlSmoothMode = (FrameLayout) findViewById(R.id.fl_smooth_mode);
		mAboutView = (TextView) findViewById(R.id.tv_about);
		mAboutView.setText(getString(R.string.about_dream_book,
				getString(R.string.app_name)));
		mFlVersionUpdate = (FrameLayout) findViewById(R.id.fl_update_version);
		mVAccountBind = findViewById(R.id.line_account_bind);
		mVAlterPwd = findViewById(R.id.line_alter_pwd);
		mChangePwdView = findViewById(R.id.fl_alter_pwd);

		mFlClearCache = (FrameLayout) findViewById(R.id.fl_clear_cache);

		flDurationReminder = (FrameLayout) findViewById(R.id.fl_duration_reminder);

		mIVallownetwork2g3g = (ImageView) findViewById(R.id.allow_network_2g3g_imageview);
		mSmoothMode = (ImageView) findViewById(R.id.smooth_mode_img);
		mCameraOpen = (ImageView) findViewById(R.id.camera_open_img);
		mFlAllowNetwork2g3g = (FrameLayout) findViewById(R.id.fl_allow_network_2g3g);

		tvAboutSnaplearn = (TextView) findViewById(R.id.tv_about_snaplearn);
		tvAccountAndPrivacy = (TextView) findViewById(R.id.tv_account_and_privacy);

		// These rows stay hidden; initAccountInfo can later show only the password divider
		// mVAlterPwd.
		feedBackText.setVisibility(View.GONE);
		flDurationReminder.setVisibility(View.GONE);
		mVAccountBind.setVisibility(View.GONE);
		mFlAccountBind.setVisibility(View.GONE);
		mFlVersionUpdate.setVisibility(View.GONE);
		mChangePwdView.setVisibility(View.GONE);
		tvAboutSnaplearn.setVisibility(View.GONE);
		tvAccountAndPrivacy.setVisibility(View.GONE);

		// The three switches share the "ecnu" preferences with MODE_MULTI_PROCESS. The 2G/3G and
		// smooth-mode switches default to off when unset, and the camera switch defaults to on.
		isAllownetowk2g3g = getSharedPreferences("ecnu",
				Activity.MODE_MULTI_PROCESS).getBoolean("allow_network_2g3g",
				false);
		mIVallownetwork2g3g
				.setImageResource(isAllownetowk2g3g ? R.drawable.switch_open
						: R.drawable.switch_close);

		isSmoothMode = getSharedPreferences("ecnu",
				Activity.MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
		mSmoothMode.setImageResource(isSmoothMode ? R.drawable.switch_open
				: R.drawable.switch_close);

		isCameraOpen = getSharedPreferences("ecnu",
				Activity.MODE_MULTI_PROCESS).getBoolean("is_camera_open", true);
		mCameraOpen.setImageResource(isCameraOpen ? R.drawable.switch_open
				: R.drawable.switch_close);
	}

	/**
	 * 初始化账号信息，根据登录状态和账号来源显示或隐藏修改密码项
	 */
	private void initAccountInfo() {
		// Caches the user id for resetEmailPassword and the account source that decides whether
		// the password divider is shown.
		User user = MXRDBManager.getInstance(SettingActivity.this).getUserIfExist();
		mUserId = user.getUserID();
		mAccountSource = user.getAccountSource();
		// A logged-out user sees none of the account rows, whatever the account source.
		if (!MethodUtil.getInstance().isUserLogin(this)) {
			mFlAccountBind.setVisibility(View.GONE);
			mVAccountBind.setVisibility(View.GONE);
			mChangePwdView.setVisibility(View.GONE);
			mVAlterPwd.setVisibility(View.GONE);
		} else {

			// Source 0 shows only the divider; this method does not change the visibility of the
			// fl_alter_pwd row itself, so it keeps what init set.
			if (mAccountSource == 0) {
				mVAlterPwd.setVisibility(View.VISIBLE);
			} else {
				mChangePwdView.setVisibility(View.GONE);
				mVAlterPwd.setVisibility(View.GONE);

			}
		}

	}

	/**
	 * All rows and switch icons share this activity's onClick, which tells them apart by view id.
	 */
	private void setListener() {
		mFlMessageFeedBack.setOnClickListener(this);
		mFlResDeclar.setOnClickListener(this);
		mFlResFaq.setOnClickListener(this);
		mFlAbout.setOnClickListener(this);
		mFlVersionUpdate.setOnClickListener(this);
		mFlAccountBind.setOnClickListener(this);
		mChangePwdView.setOnClickListener(this);
		mFlClearCache.setOnClickListener(this);
		flDurationReminder.setOnClickListener(this);
		mIVallownetwork2g3g.setOnClickListener(this);
		mSmoothMode.setOnClickListener(this);
		mCameraOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Debounce: clicks less than 800 ms after the last accepted one are dropped, and a dropped
		// click does not reset the timer. Example: accepted at 1000, then 1500 is ignored (500 <
		// 800), and 1900 is accepted.
		if (System.currentTimeMillis() - mCurrentTime < 800) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		if (v == null) {
			return;
		}
		// Each case either starts another screen, flips a stored switch, or opens a dialog.
		switch (v.getId()) {
		case R.id.fl_message_feedback:
			startActivity(new Intent(SettingActivity.this, SuggestionActivity.class));
			break;

		case R.id.fl_responsibility_declare:
			startActivity(new Intent(SettingActivity.this, DeclareActivity.class));
			break;

		case R.id.fl_responsibility_FAQ:
			startActivity(new Intent(SettingActivity.this, HelpCenterActivity.class));
			break;

		case R.id.fl_about_dream_book:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;

		case R.id.fl_alter_pwd:
			// The quick-login flag lives in the separate "database_isBind" preferences, not in
			// "ecnu".
			mPref = getSharedPreferences("database_isBind",
					MODE_PRIVATE);
			boolean isQuickLogin = mPref.getBoolean("isQuickLogin",
					false);

			Log.d("MobileQuickLogin", "isQuickLogin" + isQuickLogin);
			if (isQuickLogin) {// 如果是快速登录，更改密码时则弹出重置密码框
				// Page type 2 is the same value isPhoneRegistered and isEmailRegistered check
				// before opening the code dialog.
				showResetPswDialog(2);
			} else {// 如果是普通注册用户，直接弹出更改密码框
				showChangePwdDialog();
			}
			break;

		case R.id.fl_duration_reminder:
			startActivity(new Intent(this, SetReminderActivity.class));
			break;
		case R.id.allow_network_2g3g_imageview:
			// Each switch case writes the inverse of its field, then flips the field and redraws
			// the icon. The field and the preference then agree, for example false becomes a
			// stored true and then isAllownetowk2g3g becomes true. commit writes synchronously
			// before the icon changes.
			DataStatistics.getInstance(SettingActivity.this).mySetting4G();
			getSharedPreferences("ecnu", Activity.MODE_MULTI_PROCESS).edit()
					.putBoolean("allow_network_2g3g", !isAllownetowk2g3g)
					.commit();
			isAllownetowk2g3g = !isAllownetowk2g3g;
			mIVallownetwork2g3g
					.setImageResource(isAllownetowk2g3g ? R.drawable.switch_open
							: R.drawable.switch_close);
			break;
		case R.id.smooth_mode_img:
			DataStatistics.getInstance(SettingActivity.this).mySettingUnity();
			getSharedPreferences("ecnu", Activity.MODE_MULTI_PROCESS).edit()
					.putBoolean("is_smooth_mode", !isSmoothMode).commit();
			isSmoothMode = !isSmoothMode;
			mSmoothMode.setImageResource(isSmoothMode ? R.drawable.switch_open
					: R.drawable.switch_close);
			// The first time smooth mode is toggled, this records through PreferenceKit that the
			// user has set it; later toggles leave that flag alone.
			if (!PreferenceKit.getBoolean(SettingActivity.this, "is_smooth_mode_set", false)) {
				PreferenceKit.putBoolean(SettingActivity.this, "is_smooth_mode_set", true);
			}
			break;

		case R.id.camera_open_img:
			DataStatistics.getInstance(SettingActivity.this).mySettingCamera();
			getSharedPreferences("ecnu", Activity.MODE_MULTI_PROCESS).edit()
					.putBoolean("is_camera_open", !isCameraOpen).commit();
			isCameraOpen = !isCameraOpen;
			mCameraOpen.setImageResource(isCameraOpen ? R.drawable.switch_open
					: R.drawable.switch_close);
			break;
		case R.id.fl_update_version:// 检查App最新版本，如果为最新版本，做出相应的提示
			// mNewVersion is set only by the NEW_VERSION handler case. With no pending version, or
			// one with an empty download path, the user gets the "is new version" toast instead of
			// a dialog.
			if (mNewVersion != null
					&& !TextUtils.isEmpty(mNewVersion.getAppDownloadPath())) {
				VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(
						this, mNewVersion);
				versionUpdateDialog.show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.is_new_version),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 登出：清除激活信息并重置账号类型
	 */
	public void logoutAccount() {
		// The activation table is always cleared. The account type is reset to UN_KNOW, and the
		// bind flag set to true, only when the type is not already UN_KNOW.
		DBActivationManager.getInstance().clearActivationTable(this);
		if (((MainApplication) getApplication()).getAccountType() != MXRConstant.ACCOUNT2_TYPE.UN_KNOW){
			((MainApplication) getApplication())
					.setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
			((MainApplication) getApplication()).setIsBindEcunAccount(true);
		}
	}

	/**
	 * 检查App最新版本
	 */
	private void getNewAppVersion() {
		// Without a network the check is skipped and a network-error toast dialog is shown
		// instead.
		if (MethodUtil.getInstance().checkNetwork(SettingActivity.this)) {
			String url = URLS.BASIC_URL + "/core/app/version/check";
			MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// Error responses and request failures are dropped without notice, so
							// the version label keeps its layout text.
							if (ResponseHelper.isErrorResponse(response)) {
								return;
							}
							// The payload is an encrypted string in the "Body" field, decrypted
							// into JSON holding desc, path, isForce and version.
							String jsonString = Cryption
									.decryption(response.optString("Body"));
							JSONObject result = null;
							NewVersionInfo newVersionInfo = new NewVersionInfo();
							try {
								result = new JSONObject(jsonString);
								newVersionInfo.setNewVersionDesc(JsonParser
										.parseString(result,
												"desc"));
								newVersionInfo.setAppDownloadPath(JsonParser
										.parseString(result,
												"path"));
								newVersionInfo.setForce(JsonParser
										.parseBoolean(result, "isForce"));
								String newVersion = JsonParser.parseString(
										result, "version");
								String localVersion = MethodUtil.getInstance()
										.getVersionName(SettingActivity.this);
								// Exact string comparison with the installed version name: any
								// difference, including an older server version, counts as new;
								// only an exact match stops here.
								if (newVersion.equals(localVersion)) {
									return;
								} else {
									// The result is posted to mHandler so the dialog and label
									// updates run on the main thread.
									Message msg = Message.obtain();
									msg.obj = newVersionInfo;
									msg.what = NEW_VERSION;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			VolleyManager.getInstance().addRequest(request);
		} else {
			showToastDialog(getString(R.string.network_error));
		}
	}

	/**
	 * Created during construction on the main thread, so the handler runs messages on the main
	 * looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null || SettingActivity.this == null) {
				return;
			}
			switch (msg.what) {
			// A version with a download path shows the update dialog at once; the label turns
			// orange either way.
			case NEW_VERSION:
				if (msg.obj != null) {
					mNewVersion = (NewVersionInfo) msg.obj;
					if (!TextUtils.isEmpty(mNewVersion.getAppDownloadPath())) {
						VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(
								SettingActivity.this, mNewVersion);
						versionUpdateDialog.show();
					}
					mTextViewVersion.setText(getString(R.string.has_new_version));
					mTextViewVersion.setTextColor(getResources().getColor(
							R.color.orange));
				} else {
					mTextViewVersion
							.setText(getString(R.string.is_latest_version));
				}
				break;
			// After a successful password change, closes every password-related dialog; each
			// dismiss method does nothing when its dialog is null or already hidden.
			case RESET_PASSWORD_SUCCESS: // 修改密码成功
				ToastUtil.showResetPwdToast(
						getResources().getString(R.string.revise_pwd_success))
						.show();
				dismissChangePwdDialog();
				dismissResetPswDialog();
				dismissChangePwdFinishDialog();
				dismissCheckCodeDialog();
				break;
			}
		}
	};

	/**
	 * 弹出更新App版本dialog
	 */
	public void showDownloadAppDialog(final String url, String forceDesc,
			boolean isForce) {
		// The previous generic dialog is closed even when the url is empty and no new dialog
		// follows.
		dismissDialog();
		if (!TextUtils.isEmpty(url)) {
			mCurrentDialog = MaterialDialogUtil
					.getDialogCtrlView(SettingActivity.this);
			String content;
			// A forced update shows the server's description, and an optional one shows the
			// standard download text. The dialog cannot be cancelled, so the user must choose a
			// button.
			if (isForce) {
				content = forceDesc;
			} else {
				content = getResources().getString(R.string.download_app_content);
			}
			((MaterialDialog) mCurrentDialog).getBuilder().cancelable(false)
					.title(getResources().getString(R.string.update_message))
					.titleGravity(GravityEnum.CENTER).content(content)
					.positiveText(
							getResources().getString(R.string.update_now))
					.onPositive(new MaterialDialog.SingleButtonCallback() {

						@Override
						public void onClick(MaterialDialog dialog,
								DialogAction which) {
							dialog.dismiss();
							// The service gets the download url and SETTING_ACTIVITY (2) as the
							// "startActivity" extra to mark which screen started the download.
							Intent downloadIntent = new Intent(
									SettingActivity.this,
									UpdateService.class);
							downloadIntent.putExtra("url", url);// 传入下载的url地址
							downloadIntent.putExtra("startActivity",
									SETTING_ACTIVITY);
							startService(downloadIntent);
						}
					})
					.negativeText(
							getResources().getString(R.string.update_later))
					.onNegative(new MaterialDialog.SingleButtonCallback() {

						@Override
						public void onClick(MaterialDialog dialog,
								DialogAction which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no bus event reaches a destroyed activity, and
		// closes the generic dialog so it is not left attached to the closing window.
		OttoBus.getInstance().unregister(this);
		dismissDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * @param msg
	 *            只显示一个toast的dialog
	 */
	public void showToastDialog(String msg) {
		// Empty or null messages are ignored; otherwise the returned dialog is kept in
		// mCurrentDialog so the next dismissDialog closes it.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		dismissDialog();
		mCurrentDialog = MethodUtil.getInstance().showToast(
				SettingActivity.this, msg);
	}

	/** 弹出修改密码的dialog */
	private void showChangePwdDialog() {
		// The fragment reference is kept so dismissChangePwdDialog can close it after a successful
		// change.
		mChangePwdDialog = ChangePwdDialog.newInstance();
		mChangePwdDialog.show(getSupportFragmentManager(), "changePwdDialog");
	}

	/**
	 * @param account
	 * @param pwd
	 *            修改密码成功dialog
	 */
	public void showResetPswFinishDialog(String account, String pwd) {
		mResetPswFinishDialog = new ResetPswFinishDialog(this, account, pwd);
		mResetPswFinishDialog.show();
	}

	/**
	 * 重置密码dialog
	 */
	public void showResetPswDialog(int mPageType) {
		mResetPswDialog = new ResetPswDialog(this, mPageType);
		mResetPswDialog.show();
	}

	/**
	 * @param pageType
	 *            页面类型
	 * @param emailOrPhone
	 *            邮箱号或者手机号
	 *            弹出验证码dialog
	 */
	public void showCheckCodeDialog(int pageType, String emailOrPhone) {
		// The dialog is stored in mCheckEmailDialog, which dismissCheckCodeDialog closes; the page
		// type and email or phone are passed through unchanged.
		mCheckEmailDialog = new CheckEmailDialog(this, pageType,
				emailOrPhone);
		mCheckEmailDialog.show();
	}

	/** 关闭重置密码dialog */
	public void dismissResetPswDialog() {
		if (mResetPswDialog != null && mResetPswDialog.isShowing()) {
			mResetPswDialog.dismiss();
		}
	}

	/** 关闭输入验证码dialog */
	public void dismissCheckCodeDialog() {
		if (mCheckEmailDialog != null && mCheckEmailDialog.isShowing()) {
			mCheckEmailDialog.dismiss();
		}
	}

	/** 关闭修改密码成功dialog */
	public void dismissChangePwdFinishDialog() {
		if (mResetPswFinishDialog != null && mResetPswFinishDialog.isShowing()) {
			mResetPswFinishDialog.dismiss();
		}
	}

	/** 关闭修改密码dialog */
	public void dismissChangePwdDialog() {
		// getDialog is null until the fragment has created its dialog, so it is checked before
		// isShowing.
		if (mChangePwdDialog != null && mChangePwdDialog.getDialog() != null
				&& mChangePwdDialog.getDialog().isShowing()) {
			mChangePwdDialog.dismiss();
		}
	}

	/** 关闭通用的dialog */
	public void dismissDialog() {
		if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
			mCurrentDialog.dismiss();
		}
	}

	/**
	 * @param msg
	 *            只含有一个按钮的dialog
	 */
	public void showSingleButton(String msg) {
		// The new dialog is not stored in mCurrentDialog, so a later dismissDialog does not close
		// it; only its own button does.
		dismissDialog();
		MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
				.content(msg)
				.positiveText(getResources().getString(R.string.confirm_message))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE (6) with RESULT_OK logs out, hands the result data back to this
		// screen's caller and closes it; other results just go to super.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			logoutAccount();
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 修改用户密码 **/
	public void resetPassword(final String email, final String pwd) {
		// Every failure path sends operate type 2 with false, which hides the ResetPswFinishDialog
		// progress bar. Success closes the dialogs through RESET_PASSWORD_SUCCESS instead.
		if (ConnectServerFacade.getInstance().checkNetwork(SettingActivity.this) == null) {
			showToastDialog(getString(R.string.network_error));
			sendMyOtto(false, 2);
			return;
		}
		String url = URLS.USER_URL + "/update/pwd/email";
		MxrRequest request = new MxrRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A success response that arrives while mVisible is false falls through to
						// the failure path and only hides the progress bar.
						if (mVisible && !ResponseHelper.isErrorResponse(response,
								SettingActivity.this)) {
							mHandler.sendEmptyMessage(RESET_PASSWORD_SUCCESS);
							return;
						}
						ResponseHelper.getResponseHeader(response);
						sendMyOtto(false, 2);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						sendMyOtto(false, 2);
						MXRDebug.print("error");
					}
				}) {
			@Override
			public byte[] getBody() {
				// The mobile value carries the method's email argument; the map is passed to
				// encryptionBody to build the request body.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", email);
				params.put("pwd", pwd);
				return encryptionBody(params);

			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/** 按用户ID修改用户密码 **/
	public void resetEmailPassword(final String pwd) {
		// This path sends no progress events, so a network error or failed response leaves the
		// dialogs' progress bars as they are.
		if (ConnectServerFacade.getInstance().checkNetwork(SettingActivity.this) == null) {
			showToastDialog(getString(R.string.network_error));
			return;
		}

		String url = URLS.USER_URL + "/update/user/password/id";
		MxrRequest request = new MxrRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (mVisible && !ResponseHelper.isErrorResponse(response,
								SettingActivity.this)) {
							// The local user record gets the new password before the success
							// message, so the stored credentials match the server once the dialogs
							// close.
							MXRDBManager.getInstance(SettingActivity.this).updateUserPsw(pwd);
							mHandler.sendEmptyMessage(RESET_PASSWORD_SUCCESS);
							return;
						}
						ResponseHelper.getResponseHeader(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MXRDebug.print("error");
					}
				}) {
			@Override
			public byte[] getBody() {
				Map<String, Object> params = new HashMap<String, Object>();
				// Identifies the account by the mUserId that initAccountInfo cached, not by an
				// email or phone.
				params.put("userID", mUserId);
				params.put("userNewPassword", pwd);
				return encryptionBody(params);

			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 
	 * @param phoneNum
	 *            判断手机号码是否已被注册
	 */
	public void isPhoneRegistered(final int pageType, final String phoneNum) {
		// Operate type 1 events hide the ResetPswDialog progress bar on each outcome except a
		// response that arrives while mVisible is false, which returns without one.
		if (ConnectServerFacade.getInstance().checkNetwork(SettingActivity.this) == null) {
			showToastDialog(getString(R.string.network_error));
			sendMyOtto(false, 1);
			return;
		}
		String url = URLS.USER_URL + "/check/mobile";
		MxrRequest request = new MxrRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (!mVisible) {
							return;
						}
						if (ResponseHelper.isErrorResponse(response,
								SettingActivity.this)) {
							ResponseHeader rh = ResponseHelper
									.getResponseHeader(response);
							MethodUtil.getInstance().showToast(
									SettingActivity.this, rh.getErrMsg());
							sendMyOtto(false, 1);
							Log.d("MobileQuickLogin",
									"SettingActivity ,isPhoneRegistered: error");
						} else {
							// Success is reported before the body is parsed, so a parse failure
							// below sends a second, failing event after this one.
							sendMyOtto(true, 1);
							String jsonString = Cryption
									.decryption(response.optString("Body"));

							JSONObject result;
							try {
								result = new JSONObject(jsonString);
								// optInt gives 0 when "isExists" is missing, which counts as not
								// registered.
								int isExist = result.optInt("isExists");
								if (isExist == 1) {
									Log.d("MobileQuickLogin",
											"SettingActivity ,pageType:"
													+ pageType);
									// Page type 2, the reset flow, opens the code dialog for an
									// existing number; any other page type treats an existing
									// number as one that cannot be bound.
									if (pageType == 2) {
										Log.d("MobileQuickLogin",
												"SettingActivity ,get data success");
										showCheckCodeDialog(
												2,
												phoneNum);
									} else {
										showSingleButton(getResources()
												.getString(
														R.string.can_not_binding));
									}
								} else {
									MethodUtil.getInstance().showToast(
											SettingActivity.this,
											getResources().getString(
													R.string.not_regist));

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
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", phoneNum);
				return encryptionBody(params);

			}
		};
		VolleyManager.getInstance().addRequest(request);

	}

	/**
	 * 
	 * @param email
	 *            判断邮箱账号是否存在
	 * @param pageType
	 *            对应页面类型
	 */

	public void isEmailRegistered(final int pageType, final String email) {
		if (ConnectServerFacade.getInstance().checkNetwork(SettingActivity.this) == null) {
			showToastDialog(getString(R.string.network_error));
			return;
		}
		// An error response is what signals an existing email here: for page type 2 the code
		// dialog opens only when the error also reports that the email exists. A non-error
		// response means the email is not registered. The email is URL-encoded before it is
		// appended to the query string.
		String url = URLS.USER_URL + "/check/email" + "?email=" + Uri.encode(email);
		MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response,
								SettingActivity.this)) {
							// Other page types get no feedback when the email exists.
							if (pageType == 2 && ResponseHelper.isEmailExist(response)) {
								showCheckCodeDialog(pageType, email);
							}
						} else {
							MethodUtil.getInstance().showToast(
									SettingActivity.this,
									getResources()
											.getString(R.string.not_regist));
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
	 * Operate type 1 always hides the ResetPswDialog progress bar and type 2 always hides the
	 * ResetPswFinishDialog one, whether or not the call succeeded; other types do nothing. The
	 * casts rely on the show methods that assign these fields.
	 */
	private void hindeRestPwdProgressbar(MyOttoEvent event) {
		//修改密码
		if (event.getOperateType() == 1  && event.isSuccess()) {
			if (mResetPswDialog != null){
				((ResetPswDialog) mResetPswDialog).hideProgressbar();
			}
		}else if (event.getOperateType() == 1  && !event.isSuccess()) {
			if (mResetPswDialog != null){
				((ResetPswDialog) mResetPswDialog).hideProgressbar();
			}
		}else if (event.getOperateType() == 2  && event.isSuccess()) {
			if (mResetPswFinishDialog != null){
				((ResetPswFinishDialog) mResetPswFinishDialog).hideProgressbar();
			}
		}else if (event.getOperateType() == 2  && !event.isSuccess()) {
			if (mResetPswFinishDialog != null){
				((ResetPswFinishDialog) mResetPswFinishDialog).hideProgressbar();
			}
		}
	}

	/**
	 * Despite the name, nothing is posted on the Otto bus; the event is built and handled directly
	 * in this activity.
	 */
	private void sendMyOtto(boolean isSuccess, int operateType) {
		MyOttoEvent event = new MyOttoEvent();
		event.setOperateType(operateType);
		event.setSuccess(isSuccess);
		hindeRestPwdProgressbar(event);
	}

	/**
	 * Lets other classes start an activity with code 6, so that onActivityResult here logs out and
	 * finishes on RESULT_OK.
	 */
	public int getRequestCode() {
		return REQUEST_CODE;
	}

    /**
     * 监听权限申请结果
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        // Both callbacks act only for REQUEST_CODE_PERMISSION_SMS and switch to the UI thread
        // before touching views.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // SMS reading starts only when a code dialog is held in mCheckCodeDialog.
                        if (mCheckCodeDialog != null) {
                            ((CheckCodeDialog) mCheckCodeDialog).getSms();
                        }
                    }
                });

            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, R.string.str_allow_sms_permission, Toast.LENGTH_SHORT).show();
                    }
                });

                // When the denial is permanent, only the system app-details screen can grant the
                // permission, so this dialog offers to open it.
                if (AndPermission.hasAlwaysDeniedPermission(SettingActivity.this, deniedPermissions)) {
                    MaterialDialogUtil.getDialogCtrlView(SettingActivity.this).getBuilder().cancelable(false).canceledOnTouchOutside(false)
                            .title(R.string.title_dialog).titleColor(SettingActivity.this.getResources().getColor(R.color.text_normal_color))
                            .content(R.string.message_permission_sms)
                            .positiveText(SettingActivity.this.getResources().getString(R.string.btn_dialog_yes_permission))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // 如果用户继续：跳转手机设置
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", SettingActivity.this.getPackageName(), null));
                                    // Request code 999 is not matched in onActivityResult, so its
                                    // result only reaches super.
                                    SettingActivity.this.startActivityForResult(intent, 999);
                                    dialog.dismiss();
                                }
                            }).negativeText(
                            SettingActivity.this.getResources().getString(R.string.btn_dialog_no_permission))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to AndPermission, which calls mPermissionListener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }

	/**
	 * Otto calls this for each BusLogin event while the activity is registered (from onCreate
	 * until onDestroy), so the account rows follow login changes.
	 */
	@Subscribe
	public void refreshUserLogin(BusLogin busLogin) {
		//判断并更新登录状态
		initAccountInfo();
	}
}
