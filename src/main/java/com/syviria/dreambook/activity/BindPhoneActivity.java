/*
 * Links a phone number to a user account in two steps: it requests an SMS verification code for
 * the typed number, then submits that code and, once the SMS service accepts it, posts the bind to
 * the app server. Clicks, SMS service events and permission results all feed one flow that shares
 * mPhoneNum, mUserID and the countdown flag mShowNetErrorProgressbar. A broadcast receiver copies
 * incoming message text into the code field, and a text watcher keeps the bind button enabled only
 * while both fields hold text. After a successful bind the password step opens, and when it
 * reports RESULT_CODE this screen returns the same code to its caller and closes.
 */
package com.syviria.dreambook.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.broadcase.SmsReceiver;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BindInformation;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends ToolbarNotSlidingActivity implements View.OnClickListener {
	private EditText mEt_Account_Phone;
	private EditText mEt_Identify_Code;
	private TextView mTv_Send_Code;
	private TextView mTv_Skip;
	private RelativeLayout mBtn_Bind;
	/**
	 * Filled from the decrypted bind response; its bind type and record id become the
	 * SharedPreferences key and value.
	 */
	private BindInformation mBindinfo;
	private TextView mTvNextBtn;

	/**
	 * Bit flags for mFilledInputs: INPUT_PHONE and INPUT_IDENTIFY_CODE are separate bits, and
	 * COMMIT_ENABLE is both set (1 | 2 = 3).
	 */
	private final int INPUT_PHONE = 1;
	private final int INPUT_IDENTIFY_CODE = 2;
	private final int COMMIT_ENABLE = 3;
	/**
	 * Sent as BindType in the request body.
	 */
	private final String BIND_PHONE = "phone";
	/**
	 * REQUEST_CODE tags the password-step launch. RESULT_CODE is what that step must return, and
	 * also what this screen returns on skip, on back or when it passes that result through.
	 */
	private final int REQUEST_CODE = 101;
	private final int RESULT_CODE = 102;
	/**
	 * Time of the last accepted click. It starts at 0, so the first click always passes the 800 ms
	 * guard.
	 */
	private long mCurrentTime;
	/**
	 * mSharePref (file "sequence") stores the server record id per user and bind type. mPref (file
	 * "database_isBind") stores 1 under the same key once the bind succeeds.
	 */
	private SharedPreferences mSharePref;
	private SharedPreferences mPref;
	private User mUser;
	/**
	 * Read again on each send-code or bind click; the SMS request, the bind body and the next
	 * screen all use the last value read.
	 */
	private String mPhoneNum;
	/**
	 * Bit set of which fields are non-empty, kept up to date by BindPhoneTextChangedListener.
	 */
	private int mFilledInputs = 0;
	private static final int REQUEST_CODE_PERMISSION_SMS = 1004;

	/**
	 * True while the offline countdown runs, so TimeCount shows a spinner and ends with a network
	 * error toast. False for the 60 s resend countdown. Both timers read this one flag.
	 */
	private boolean mShowNetErrorProgressbar;
	private RelativeLayout mRlProgressbar;
	private ProgressBar identifyProgressbar;
	private ProgressBar mProgressbar;
	private TimeCount mTimeCount_net_error;
	/**
	 * Taken from the show_skip extra; when true, the skip link shows and the toolbar back arrow is
	 * removed.
	 */
	private boolean mShowSkip;
	private TimeCount mTimeCount = null;
	/**
	 * Stays -1 when neither the userId extra nor a stored user supplies an id, and is then sent as
	 * is.
	 */
	private int mUserID;
	private SmsReceiver mSmsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone_layout);

		// 注册接收短信的广播接受者
		mSmsReceiver = new SmsReceiver();

		// The listener below gets message text from SmsReceiver. Empty text is ignored; other text
		// replaces the code field, trimmed.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

		registerReceiver(mSmsReceiver, intentFilter);

		mSmsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {

				if (!TextUtils.isEmpty(message)) {
					if (mEt_Identify_Code != null) {
						// Clearing first and then setting the text runs the code field's watcher
						// on each change, so the bind button state follows the final text.
						mEt_Identify_Code.setText("");
						mEt_Identify_Code.setText(message.trim());
					}
				}

			}
		});

		// initView must run before initData, which touches mTv_Skip and the toolbar, and before
		// initListener, which attaches listeners to the views.
		initView();
		initData();
		initListener();
		// Alpha 0 leaves the primary color unchanged and fully opaque in the status bar.
		setColor(this, getResources().getColor(R.color.colorPrimary), 0);
	}

	private void initData() {
		Intent intent = getIntent();
		mShowSkip = intent.getBooleanExtra("show_skip", false);
		mSharePref = getSharedPreferences("sequence", Context.MODE_PRIVATE);
		mPref = getSharedPreferences("database_isBind", Context.MODE_PRIVATE);
		// One 60 s timer ticking each second is reused for every resend countdown.
		mTimeCount = new TimeCount(60000, 1000);
		mUserID = intent.getIntExtra("userId", -1);
		// Without a userId extra, the id comes from the stored user, if there is one.
		if (mUserID == -1) {
			mUser = MXRDBManager.getInstance(this).getUserIfExist();
			if (mUser != null) {
				mUserID = mUser.getUserID();
			}
		}
		if (mShowSkip) {
			mTv_Skip.setVisibility(View.VISIBLE);
			mToolbar.setNavigationIcon(null);
		}
	}

	private void initView() {
		// handler is a field set before onCreate runs, so it is non-null here; onDestroy
		// unregisters it.
		SMSSDK.registerEventHandler(handler);
		mRlProgressbar = (RelativeLayout) findViewById(R.id.rl_progressbar);
		identifyProgressbar = (ProgressBar) findViewById(R.id.identify_loading_progress);
		mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
		mTvNextBtn = (TextView) findViewById(R.id.tv_next_btn);
		mEt_Account_Phone = (EditText) findViewById(R.id.et_account_phone);
		mEt_Identify_Code = (EditText) findViewById(R.id.et_identify_code);
		mTv_Send_Code = (TextView) findViewById(R.id.tv_send_code);
		mBtn_Bind = (RelativeLayout) findViewById(R.id.btn_bind);
		// The bind button starts disabled, with dimmed text, until the watchers see both fields
		// filled.
		mBtn_Bind.setEnabled(false);
		mTvNextBtn.setTextColor(getResources().getColor(R.color.white_7));

		mTv_Skip = (TextView) findViewById(R.id.tv_skip);
	}

	private void initListener() {
		mTv_Send_Code.setOnClickListener(this);
		mTv_Skip.setOnClickListener(this);
		mBtn_Bind.setOnClickListener(this);
		mEt_Account_Phone.addTextChangedListener(new BindPhoneTextChangedListener(INPUT_PHONE));
		mEt_Identify_Code.addTextChangedListener(new BindPhoneTextChangedListener(INPUT_IDENTIFY_CODE));
	}

	/**
	 * 设置状态栏颜色
	 * 
	 * @param activity
	 *            要着色的activity
	 * @param color
	 *            颜色
	 * @param alpha
	 *            透明度
	 */
	public void setColor(Activity activity, int color, int alpha) {
		// Only Lollipop and later get a status bar color. The translucent flag is cleared so the
		// solid color shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setStatusBarColor(calculateStatusColor(color, alpha));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
	}

	/**
	 * 根据颜色和透明度计算状态栏的颜色
	 * 
	 * @param color
	 * @param alpha
	 * @return
	 */
	private int calculateStatusColor(int color, int alpha) {
		// Each RGB channel is scaled by (1 - alpha/255) and rounded by adding 0.5 before
		// truncation, and the result is made opaque. Example: red 51 with alpha 128 gives a ≈
		// 0.498, and 51 × 0.498 + 0.5 ≈ 25.9, so red becomes 25. With alpha 0 every channel is
		// unchanged.
		float a = 1 - alpha / 255f;
		int red = color >> 16 & 0xff;
		int green = color >> 8 & 0xff;
		int blue = color & 0xff;
		red = (int) (red * a + 0.5);
		green = (int) (green * a + 0.5);
		blue = (int) (blue * a + 0.5);
		return 0xff << 24 | red << 16 | green << 8 | blue;
	}

	@Override
	public void onClick(View view) {
		// Clicks within 800 ms of the last accepted one are dropped, so a double tap cannot send
		// two code requests or two submissions.
		if ((System.currentTimeMillis() - mCurrentTime) < 800) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		if (view == null)
			return;
		switch (view.getId()) {
		case R.id.tv_skip:
			setResult(RESULT_CODE);
			finish();
			break;
		case R.id.tv_send_code:
			mPhoneNum = mEt_Account_Phone.getText().toString().trim();
			if (!MethodUtil.getInstance().isPhoneNum(mPhoneNum)) {
				MaterialDialogUtil.getDialogCtrlView(BindPhoneActivity.this).getBuilder().cancelable(false)
						.content(getResources().getString(R.string.phone_format_error)).positiveText(getResources().getString(R.string.dialog_button_ok))
						.onPositive(new SingleButtonCallback() {

							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
							}
						}).show();
			} else {
				// A null from checkNetwork is treated as offline: a 5 s timer with the spinner
				// flag set ends in the network error toast, and no code is requested.
				if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
					mShowNetErrorProgressbar = true;
					mTimeCount_net_error = new TimeCount(5000, 1000);
					mTimeCount_net_error.start();

				} else {
					// From Android M on, the code request waits for the RECEIVE_SMS grant.
					// mPermissionListener.onSucceed then runs the same start-timer-and-request
					// steps as the else branch.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_SMS).permission(Manifest.permission.RECEIVE_SMS).send();
					} else {
						mShowNetErrorProgressbar = false;
						mTimeCount.start();
						SMSSDK.getVerificationCode("86", mPhoneNum);
					}
				}
			}
			break;
		case R.id.btn_bind:
			// The spinner shows before validation and is hidden again for a bad number. Otherwise
			// it stays until the SMS event handler or the bind request hides it.
			showProgressbar();
			mPhoneNum = mEt_Account_Phone.getText().toString().trim();
			if (!MethodUtil.getInstance().isPhoneNum(mPhoneNum)) {
				hideProgressbar();
				MaterialDialogUtil.getDialogCtrlView(BindPhoneActivity.this).getBuilder().cancelable(false)
						.content(getResources().getString(R.string.phone_format_error)).positiveText(getResources().getString(R.string.dialog_button_ok))
						.onPositive(new SingleButtonCallback() {

							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
							}
						}).show();

			} else {
				// The outcome arrives in handler.afterEvent as EVENT_SUBMIT_VERIFICATION_CODE;
				// only RESULT_COMPLETE goes on to bindPhone.
				SMSSDK.submitVerificationCode("86", mPhoneNum, mEt_Identify_Code.getText().toString().trim());
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Receives results forwarded from onRequestPermissionsResult; only REQUEST_CODE_PERMISSION_SMS
	 * is handled.
	 */
	private PermissionListener mPermissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
				BindPhoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mShowNetErrorProgressbar = false;
						// Uses the mPhoneNum stored by the send-code click that asked for the
						// permission.
						mTimeCount.start();
						SMSSDK.getVerificationCode("86", mPhoneNum);
					}
				});
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == REQUEST_CODE_PERMISSION_SMS) {
				BindPhoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(BindPhoneActivity.this, R.string.str_allow_sms_permission, Toast.LENGTH_SHORT).show();
					}
				});
				// 权限被永久拒绝时，提示用户到设置中授权
				if (AndPermission.hasAlwaysDeniedPermission(BindPhoneActivity.this, deniedPermissions)) {
					MaterialDialogUtil.getDialogCtrlView(BindPhoneActivity.this).getBuilder().cancelable(false).canceledOnTouchOutside(false)
							.title(R.string.title_dialog).titleColor(getResources().getColor(R.color.text_normal_color))
							.content(R.string.message_permission_sms)
							.positiveText(getResources().getString(R.string.btn_dialog_yes_permission)).onPositive(new SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									// 用户确认后，引导用户到设置中去打开权限
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									// Returns with request code 999, which onActivityResult does
									// not act on.
									startActivityForResult(intent, 999);
									dialog.dismiss();
								}
							}).negativeText(getResources().getString(R.string.btn_dialog_no_permission)).onNegative(new SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		}
	};

	/**
	 * Drives both countdowns. mShowNetErrorProgressbar decides whether ticks show the spinner or
	 * the seconds left, and onFinish always restores the send-code link and makes it clickable
	 * again.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The toast appears only for the offline countdown; the resend countdown just resets
			// the link.
			if (mShowNetErrorProgressbar) {
				Toast.makeText(BindPhoneActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			mRlProgressbar.setVisibility(View.GONE);
			mTv_Send_Code.setVisibility(View.VISIBLE);
			mTv_Send_Code.setText(R.string.identifying_code);
			mTv_Send_Code.setClickable(true);
			mTv_Send_Code.setBackgroundDrawable(null);
			mTv_Send_Code.setTextColor(getResources().getColor(R.color.identifying_code_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (mShowNetErrorProgressbar) {
				mTv_Send_Code.setClickable(false);
				mTv_Send_Code.setText("");
				mRlProgressbar.setVisibility(View.VISIBLE);

			} else {
				mTv_Send_Code.setClickable(false);

				// Integer division truncates, so 42500 ms left shows 42 s.
				mTv_Send_Code.setText(getResources().getString(R.string.send_finish) + (millisUntilFinished / 1000) + " s");
				mTv_Send_Code.setBackgroundDrawable(null);

				mTv_Send_Code.setTextColor(getResources().getColor(R.color.text_assistant_color));
			}

		}
	}

	/**
	 * SMSSDK calls this for both the get-code and the submit-code events, and UI work is posted
	 * with runOnUiThread. The error block below runs for any event whose result is RESULT_ERROR,
	 * in addition to the per-event branches.
	 */
	private EventHandler handler = new EventHandler() {
		@Override
		public void afterEvent(final int event, final int result, Object data) {

			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				BindPhoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed submission hides the spinner and shows the wrong-code dialog;
						// the bind request is not sent.
						if (result == SMSSDK.RESULT_COMPLETE) {
							bindPhone();
						} else {
							hideProgressbar();
							MaterialDialogUtil.getDialogCtrlView(BindPhoneActivity.this).getBuilder().cancelable(false)
									.content(getResources().getString(R.string.identifying_code_error))
									.positiveText(getResources().getString(R.string.dialog_button_ok)).onPositive(new SingleButtonCallback() {

										@Override
										public void onClick(MaterialDialog dialog, DialogAction which) {
											dialog.dismiss();
										}
									}).show();
						}
					}
				});
			}
			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				BindPhoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 获取验证码后隐藏进度条
						hideProgressbar();
					}
				});
			}

			if (result == SMSSDK.RESULT_ERROR) {// 根据服务器返回的网络错误，给toast提示
				BindPhoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressbar();
					}
				});

				// On error, data is cast to Throwable and its message is parsed as JSON. A message
				// that is not JSON ends in the catch, with no toast.
				Throwable throwable = (Throwable) data;

				try {
					JSONObject object = new JSONObject(throwable.getMessage());
					final int errorCode = object.getInt("status");
					BindPhoneActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each of five status values picks its own message; any other status
							// shows no toast.
							if (errorCode == 477) {
								Toast.makeText(BindPhoneActivity.this, R.string.over_number_1, Toast.LENGTH_LONG).show();
							} else if (errorCode == 478) {
								Toast.makeText(BindPhoneActivity.this, R.string.over_number_2, Toast.LENGTH_LONG).show();
							} else if (errorCode == 463) {
								Toast.makeText(BindPhoneActivity.this, R.string.over_number_3, Toast.LENGTH_LONG).show();
							} else if (errorCode == 464) {
								Toast.makeText(BindPhoneActivity.this, R.string.over_number_4, Toast.LENGTH_LONG).show();
							} else if (errorCode == 462) {
								Toast.makeText(BindPhoneActivity.this, R.string.over_number_5, Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (JSONException e) {
					// 解析错误
					e.printStackTrace();
				}

			}

		}
	};

	// 自定义dialog提示错误信息
	public void showPhoneBindErrorDialog(String content) {
		// Shows content in a non-cancelable dialog whose only button dismisses it.
		MaterialDialogUtil.getDialogCtrlView(BindPhoneActivity.this).getBuilder().cancelable(false).content(content)
				.positiveText(getResources().getString(R.string.dialog_button_ok)).onPositive(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).show();
	}

	// 绑定成功以后一些相关的操作
	private void bindSuccess() {
		// Passes the number to MainApplication, then opens the password step with the number, the
		// user id and the back flag. REQUEST_CODE ties its reply to onActivityResult.
		MainApplication.notifyPhone(mPhoneNum);
		Intent intent = new Intent(this, SetLoginPwdActivity.class);
		intent.putExtra("phone_number", mPhoneNum);
		intent.putExtra("userId", mUserID);
		intent.putExtra("back", true);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the password step's RESULT_CODE closes this screen, passing the same code on to the
		// caller; any other result leaves it open.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			setResult(RESULT_CODE);
			finish();
		}
	}

	/**
	 * 绑定手机号
	 */
	private void bindPhone() {
		// Posts to URLS.BIND_LOGIN. The reply is checked for an error first; otherwise its Body
		// field is decrypted and parsed.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.BIND_LOGIN, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					ResponseHelper.getResponseHeader(response);
					hideProgressbar();
					Toast.makeText(BindPhoneActivity.this, R.string.str_bind_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				hideProgressbar();
				// The spinner is hidden before parsing, so it is already gone whether the body
				// parses or not.
				String data = response.optString("Body");
				String result = Cryption.decryption(data);
				try {
					JSONObject jsonObject = new JSONObject(result);
					mBindinfo = new BindInformation();
					mBindinfo.setDbId(jsonObject.getInt("Id"));
					mBindinfo.setUserId(jsonObject.getInt("UserId"));
					mBindinfo.setLoginName(jsonObject.getString("LgName"));
					mBindinfo.setBindType(jsonObject.getString("BindType"));
					// The key is the user id followed by the lower-cased bind type: user 25 with
					// BindType "Phone" gives "25phone". The record id goes to the sequence file
					// and the flag 1 to the bind file.
					storageSp(mUserID + mBindinfo.getBindType().toLowerCase(), mBindinfo.getDbId());
					storageBind(mUserID + mBindinfo.getBindType().toLowerCase(), 1);
					bindSuccess();
				} catch (JSONException e) {
					hideProgressbar();
					Toast.makeText(BindPhoneActivity.this, R.string.str_bind_failed, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressbar();
				Toast.makeText(BindPhoneActivity.this, R.string.str_bind_failed, Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("LgName", mPhoneNum);
				params.put("UserId", mUserID);
				params.put("BindType", BIND_PHONE);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the SMS handler, stops both timers so their callbacks no longer touch the
		// views, and removes the receiver registered in onCreate.
		SMSSDK.unregisterEventHandler(handler);
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		if (mTimeCount_net_error != null) {
			mTimeCount_net_error.cancel();
		}
		// 注销
		unregisterReceiver(mSmsReceiver);
		super.onDestroy();
	}

	/**
	 * commit writes synchronously on the calling thread.
	 */
	private void storageSp(String userbindid, int bindid) {
		SharedPreferences.Editor editor = mSharePref.edit();
		editor.putInt(userbindid, bindid);
		editor.commit();
	}

	private void storageBind(String bindid, int isbind) {
		SharedPreferences.Editor editor = mPref.edit();
		editor.putInt(bindid, isbind);
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CODE like the skip link, so the caller sees both the same way.
		setResult(RESULT_CODE);
		super.onBackPressed();
	}

	/**
	 * One watcher per field; mType picks which bit of mFilledInputs it keeps.
	 */
	class BindPhoneTextChangedListener implements TextWatcher {
		private int mType = 0;

		public BindPhoneTextChangedListener(int type) {
			mType = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			switch (mType) {
			case INPUT_PHONE:
				if (!TextUtils.isEmpty(s)) {
					// |= makes setting a bit twice harmless, and clearing subtracts only when the
					// bit is set, so the mask stays in 0..3. Example: phone filled (1) plus code
					// filled (2) gives 3.
					mFilledInputs |= INPUT_PHONE;
				} else {
					if ((mFilledInputs & INPUT_PHONE) == INPUT_PHONE) {
						mFilledInputs -= INPUT_PHONE;
					}
				}
				break;
			case INPUT_IDENTIFY_CODE:
				if (!TextUtils.isEmpty(s)) {
					mFilledInputs |= INPUT_IDENTIFY_CODE;
				} else {
					if ((mFilledInputs & INPUT_IDENTIFY_CODE) == INPUT_IDENTIFY_CODE) {
						mFilledInputs -= INPUT_IDENTIFY_CODE;
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the full mask 3 enables the button; 0, 1 or 2 disables it and dims the text.
			if (mFilledInputs == COMMIT_ENABLE) {
				mBtn_Bind.setEnabled(true);
				mTvNextBtn.setTextColor(getResources().getColor(R.color.white_100));
			} else {
				mBtn_Bind.setEnabled(false);
				mTvNextBtn.setTextColor(getResources().getColor(R.color.white_7));
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgressbar() {
		// Restores the step label and clickability that showProgressbar removed.
		mProgressbar.setVisibility(View.GONE);
		mTvNextBtn.setText(getResources().getText(R.string.next_step));
		mBtn_Bind.setClickable(true);
	}

	/**
	 * 显示进度条
	 */
	private void showProgressbar() {
		// Clickable is false while a submission is pending, so taps are ignored until
		// hideProgressbar restores it.
		mProgressbar.setVisibility(View.VISIBLE);
		mTvNextBtn.setText(getResources().getText(R.string.next_step_now));
		mBtn_Bind.setClickable(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// AndPermission maps the raw grant results to mPermissionListener's onSucceed or onFailed.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 将权限申请结果交给AndPermission回调处理
		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
	}
}
