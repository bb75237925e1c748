/*
 * Logs a user in with a phone number and an SMS verification code, then links the account to a
 * device before opening the next screen. The get-code button checks the number, starts a 60-second
 * countdown and asks SMSSDK for a code. Tapping the login area submits the code, and the SDK
 * callback is re-posted to mSMSHandler. On success, login() posts the number to the quick-login
 * URL and decrypts the reply into a User. handleLogin obtains a device id, stored or fetched from
 * the server, optionally makes a first-login request, and then calls bindDevice, whose result
 * reaches mHandler. The fields mUser, mUserID, mOldUserID and mCurrentDialog carry state across
 * these asynchronous steps, and doFinalLogin runs last.
 */
package com.syviria.dreambook.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.RefreshInviteManager;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.HandleMessage;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.upload.ImageUpload;
import com.syviria.dreambook.view.dialog.MyDialog;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, receives the server device-id result through onGetCompleted and
 * onGetFailed; the image-upload callbacks it must implement are left empty.
 */
public class MobileQuickLoginActivity extends AppCompatActivity implements View.OnClickListener,
		BaseServer.IServerGetDeviceListener, ImageUpload.ImageUploadListener {
	private static final String TAG = "MobileQuickLogin";
	private Button btnGetVarificationCode;
	private EditText etPhoneNumber,etVarificationCode;
	private ImageView imgBack;
	/**
	 * login() sets this to 4 on success; doFinalLogin checks for 4 to put a placeholder image path
	 * on a user that has none.
	 */
	private int mRequest_type = 0;
	/**
	 * handleLogin first sets this to the id of the user already logged in, then replaces it with
	 * the new user's id; mOldUserID keeps the earlier value so doFinalLogin can swap push tags.
	 */
	private String mUserID = "0";
	private String mOldUserID = "0";
	/**
	 * Read in onCreate for the previously logged-in user; an empty value makes handleLogin fetch a
	 * new id from the server.
	 */
	private String mdeviceId = "0";
	/**
	 * The "logging in" progress dialog; each failure path calls dismissDialog so it does not stay
	 * open.
	 */
	private Dialog mCurrentDialog;
	private int loginUserId = 0;
	/**
	 * Set only when a stored device id is reused in handleLogin; doFinalLogin then reassigns diy
	 * books to the new user id.
	 */
	private boolean mIsFirstLoginSucceed = false;
	private ImageUpload mImageUpload;
	private RelativeLayout rlLogin;
	/**
	 * The next four values are the what codes handled by mHandler.
	 */
	private final int LINK_TO_DEVICE = 1;
	private final int LINK_TO_DEVICE_FAILED = 2;
	private final int UPDATE_PURCHASE_LOGS = 3;
	private final int GET_REST_MXB = 93;
	private static final String COUNTRY_CODE = "86";
	/**
	 * Appended to a user id to form a preference key; for example, user 123 gives "123phone".
	 */
	private final String BIND_PHONE = "phone";
	/**
	 * Passed as the method argument of the quick-login MxrRequest, where the other requests pass
	 * Request.Method.POST.
	 */
	private final int QUICK_LOGIN = 1;
	private User mUser;
	private SharedPreferences mPref;
	/**
	 * Created in initView as a 60-second timer with 1-second ticks, and cancelled in onDestroy.
	 */
	private TimeCount mTimeCount = null;
	private Button btnDeletePhoneNumber;
	@SuppressLint("HandlerLeak")
	Handler mSMSHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.d(TAG, "afterEvent event ==" + event);
			// When the code is accepted, login uses the phone field as it reads now, so a number
			// edited after submitting is the one sent.
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					login(etPhoneNumber.getText().toString());
				} else {
					// Any non-complete result for a submission lands here, so a RESULT_ERROR
					// submission shows this dialog and may also show the status toast below.
					dismissDialog();
					MaterialDialogUtil.
							getDialogCtrlView(MobileQuickLoginActivity.this).getBuilder().cancelable(false)
							.content(getResources().getString(R.string.identifying_code_error))
							.positiveText(getResources().getString(R.string.dialog_button_ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
							materialDialog.dismiss();
						}
					}).show();
				}
			}
			// For every event that ends in RESULT_ERROR, including a failed request for a code,
			// the throwable message is parsed as JSON with an int "status". Each listed status
			// maps to its own string; any other status shows nothing, and a parse failure is only
			// logged.
			if (result == SMSSDK.RESULT_ERROR) {
				try {
					Throwable throwable = (Throwable) data;
					String msgString = throwable.getMessage();
					JSONObject object = new JSONObject(msgString);
					String status = object.getInt("status") + "";
					if (Integer.parseInt(status) == 477) {
						Toast.makeText(MobileQuickLoginActivity.this, R.string.over_number_1, Toast.LENGTH_LONG).show();
					} else if (Integer.parseInt(status) == 478) {
						Toast.makeText(MobileQuickLoginActivity.this, R.string.over_number_2, Toast.LENGTH_LONG).show();
					} else if (Integer.parseInt(status) == 463) {
						Toast.makeText(MobileQuickLoginActivity.this, R.string.over_number_3, Toast.LENGTH_LONG).show();
					} else if (Integer.parseInt(status) == 464) {
						Toast.makeText(MobileQuickLoginActivity.this, R.string.over_number_4, Toast.LENGTH_LONG).show();
					} else if (Integer.parseInt(status) == 462) {
						Toast.makeText(MobileQuickLoginActivity.this, R.string.over_number_5, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every message dismisses the progress dialog before the switch, UPDATE_PURCHASE_LOGS
		// included, and handleLogin and onGetCompleted send that one before binding finishes.
		public void handleMessage(Message msg) {
			if (msg != null) {
				dismissDialog();
				switch (msg.what) {
					case LINK_TO_DEVICE_FAILED:
						Toast.makeText(MobileQuickLoginActivity.this, R.string.str_login_failed,
								Toast.LENGTH_SHORT).show();
						break;
					case LINK_TO_DEVICE:
						// After a successful bind, uploads any leftover coins, logs the previous
						// user out of the local DB, marks mUser as logged in with its hot point
						// delta, saves it and completes the login.
						sendRestMxb();
						MXRDBManager mxrDbManager = MXRDBManager.getInstance(MobileQuickLoginActivity.this);
						mxrDbManager.logout();
						mUser.setLogin(true);
						mUser.setDeltaHotPointCount(DBUserCoinManager.getInstance().getDeltaHotPointCount(
								MobileQuickLoginActivity.this, mUserID));
						mUser.setIsRealLogin(1);
						mxrDbManager.saveUser(mUser);
						doFinalLogin();
						break;
					case UPDATE_PURCHASE_LOGS:
						// Needs mUser to hold a device id already; both senders set it just before
						// sending.
						PurchaseLogsManager.getInstance().updateDownLoadLogs(mUser.getDeviceId(), mUserID, true, null);
						break;
					case GET_REST_MXB:
						// Shows the pending coin count, then zeroes it; sendRestMxb skips the
						// upload when the count is 0, so the coins are not reported twice.
						int rest_mxb = PreferenceKit.getInt(MobileQuickLoginActivity.this, "rest_count");
						Toast.makeText(MobileQuickLoginActivity.this,
								MobileQuickLoginActivity.this.getResources().getString(R.string.getrest_mxb, rest_mxb),
								Toast.LENGTH_SHORT).show();
						PreferenceKit.putInt(MobileQuickLoginActivity.this, "rest_count", 0);
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * The order matters: initView creates the timer and views, then the id and device id of the
	 * user logged in before this screen are read. The SDK handler registered here is removed in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_quick_login);
		mPref = getSharedPreferences("database_isBind", MODE_PRIVATE);
		initView();
		loginUserId = MXRDBManager.getInstance(this).getLoginUserID();
		mdeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(loginUserId));
		initImageUpload();
		// 注册一个事件回调，用于处理SMSSDK接口请求的结果
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				Log.d(TAG, "afterEvent event ==" + event);
				mSMSHandler.sendMessage(msg);
			}
		});
	}
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imageview_quick_login_back);
		etPhoneNumber = (EditText) findViewById(R.id.edittext_quick_login_phone_number);
		etVarificationCode = (EditText) findViewById(R.id.edittext_quick_login_varification_code);

		btnGetVarificationCode = (Button) findViewById(R.id.button_get_varification);
		btnDeletePhoneNumber = (Button) findViewById(R.id.button_quick_number_del);

		rlLogin = (RelativeLayout) findViewById(R.id.relativelayout_quick_login);

		// Type 1 selects the phone-number branch of the watcher, which shows or hides the delete
		// button.
		etPhoneNumber.addTextChangedListener(new LoginTextChangedListener(1));

		btnDeletePhoneNumber.setOnClickListener(this);
		btnGetVarificationCode.setOnClickListener(this);
		rlLogin.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		mTimeCount = new TimeCount(60000, 1000);
	}

	/**
	 * Get-code needs a number that passes isPhoneNum; otherwise it toasts and no countdown starts.
	 * Login needs a non-empty trimmed code, shows the progress dialog and submits; the result
	 * arrives in mSMSHandler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_get_varification:
				MethodUtil.getInstance().hideSoftKeyBoard(this);
				if(!(MethodUtil.getInstance().isPhoneNum(getEditContent(etPhoneNumber)))){
					Toast.makeText(MobileQuickLoginActivity.this, R.string.phone_format_error, Toast.LENGTH_LONG).show();
				}else{
					// The countdown starts before the request, so the button is disabled on the
					// first tick whatever the SDK returns.
					mTimeCount.start();
					SMSSDK.getVerificationCode(COUNTRY_CODE, etPhoneNumber.getText().toString());
				}
				break;
			case R.id.button_quick_number_del:
				setDelButtonGone(etPhoneNumber, btnDeletePhoneNumber);
				break;
			case R.id.imageview_quick_login_back:
				finish();
				break;
			case R.id.relativelayout_quick_login:
				if("".equals(etVarificationCode.getText().toString().trim())){
					Toast.makeText(MobileQuickLoginActivity.this, R.string.identifying_code_cannot_is_empty, Toast.LENGTH_LONG).show();
				}else{
					showDialog(this, getResources().getString(R.string.logining));
					Log.d(TAG,"click Login");
					SMSSDK.submitVerificationCode(COUNTRY_CODE, etPhoneNumber.getText().toString(), etVarificationCode.getText().toString().trim());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the quick-login flag and number before the network check, so they are written even
	 * when offline. The number then goes to the quick-login URL, and a valid reply passes to
	 * handleLogin as a User.
	 */
	public void login(String phoneNum) {
		Log.d(TAG, "Login()...");
		SharedPreferences.Editor editor = mPref.edit();
		editor.putBoolean("isQuickLogin", true);
		editor.putString("qucik_login_number", phoneNum);
		editor.commit();
		// A null result from checkNetwork means no connection; the dialog is closed and no request
		// is made.
		if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
			Toast.makeText(this,
					this.getResources().getString(R.string.network_errors),
					Toast.LENGTH_SHORT).show();
			Log.e(TAG, "网络错误");
			dismissDialog();
			return;
		}
		Log.d(TAG, "QUICK_LOGIN_URL" + URLS.QUICK_LOGIN_URL);
		MxrRequest request = new MxrRequest(
				QUICK_LOGIN,
				URLS.QUICK_LOGIN_URL,
				null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Error replies with either nickname-disabled code get their own message;
						// any other error code gets the generic submit-failed toast.
						if (ResponseHelper.isErrorResponse(response,
								MobileQuickLoginActivity.this)) {
							ResponseHeader resHead = ResponseHelper
									.getResponseHeader(response);
							int errCode = resHead.getErrCode();
							if (errCode == ErrorCode.CODE_NICKNAME_DISABLE
									|| errCode == ErrorCode.CODE_NICKNAME_DISABLE_2) {
								Log.e(TAG, "Login -> Response  error");
								MethodUtil.getInstance().showToast(MobileQuickLoginActivity.this, getResources().getString(R.string.nickname_disable));
							} else {
								Log.e(TAG, "Login -> submit  error");
								Toast.makeText(MobileQuickLoginActivity.this,
										R.string.str_commit_info_failed,
										Toast.LENGTH_SHORT).show();
							}
							dismissDialog();
							return;
						}
						Log.d(TAG, "Login -> get data");
						// "Body" holds an encrypted string that Cryption turns into the JSON
						// parsed below.
						String body = response.optString("Body");
						String dataStr = Cryption.decryption(body);
						User user = new User();
						try {
							JSONObject data = new JSONObject(dataStr);
							user.setUserBackCode(0);
							user.setUserID(data.optInt("userId")); // 设置用户id
							user.setName(data.optString("userNickName"));
							user.setImagePath(data.optString("userIcon"));
							user.setGender(convertToInt(data.optString("userSex")));
							int grade = data.optInt("userGrade");
							int userId = user.getUserID();
							ARUtil.getInstance().saveGradeID(MobileQuickLoginActivity.this, grade, userId);
							String age = data.optString("age");
							if (StringKit.isNotEmpty(age)) {
								// Ages over 15 are stored as "15+": "17" becomes "15+", while "9"
								// stays "9".
								user.setAge(Integer.parseInt(age) > 15 ? "15+" : age);
							}
							user.setBindPhone(data.optString("userMobile"));
							user.setIsBindPhone(data.optInt("isBindPhone"));
							user.setEmail(data.optString("userEmail"));
							user.setUserAuthority(data.optInt("userAuthority"));
							user.setUserPressIds(data.optString("userPressIds"));

							// Only "1" counts as an existing user; a missing or other value gives
							// false, which later makes handleLogin or onGetCompleted send the
							// first-login request before binding.
							String isExists = data.optString("isExists");
							user.setExists(true);
							if ("1".equals(isExists)) {
								Log.d(TAG, "Login标记-->用户已存在");
								user.setExists(true);
							} else {
								Log.d(TAG, "Login标记-->用户不存在");
								user.setExists(false);
							}
							// The bind status is stored under the user id plus "phone", for
							// example "123phone".
							storageBind(userId+BIND_PHONE ,user.getIsBindPhone());
							mRequest_type = 4;//快速登陆标记
							handleLogin(user);
						} catch (JSONException e) {
							Log.e(TAG, "Login -> JSONException解析错误");
							dismissDialog();
							Toast.makeText(MobileQuickLoginActivity.this,
									R.string.str_login_failed,
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e(TAG, "Login -> onErrorResponse");
						dismissDialog();
						MXRDebug.print("error");
						MxrRequest.timeOutError(MobileQuickLoginActivity.this,
								volleyError);
					}
				}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", phoneNum);
				return encryptionBody(params);
			}
		};
		// The later requests in this activity add to the manager without calling init again.
		VolleyManager.getInstance().init(this); // 初始化
		VolleyManager.getInstance().addRequest(request); // 进行http请求
	}

	/**
	 * Parses digit-only strings and returns 0 for anything else: "1" gives 1, "male" gives 0, and
	 * "" or a digit string too long for an int fails parseInt, which is caught, so 0 is returned.
	 */
	private int convertToInt(String str) {
		if (TextUtils.isDigitsOnly(str)) {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 获取文本编辑框里面输入的文字
	 * @param editText
	 * @return
	 */
	private String getEditContent(EditText editText){
		return editText.getText().toString();
	}
	/**
	 * 点击删除按钮，清空文本编辑框中的内容，并且设置按钮消失
	 * @param editText
	 * @param button
	 */
	private void setDelButtonGone(EditText editText,Button button){
		editText.setText("");
		button.setVisibility(View.GONE);
	}
	/**
	 * 保存手机绑定状态
	 * @param phoneNum 存储的键
	 * @param key 绑定状态
	 */
	private void storageBind(String phoneNum,int key){
		SharedPreferences.Editor  editor = mPref.edit();
		editor.putInt(phoneNum, key);
		editor.commit();
	}
	/**
	 * A null user returns with no action. The DB's current login id goes to HandleMessage and is
	 * kept as mOldUserID. If someone is logged in or no device id is stored, a new one is
	 * requested and the flow continues in onGetCompleted or onGetFailed; otherwise the stored id
	 * is reused at once.
	 */
	public void handleLogin(User user) {
		Log.d(TAG, "handleLogin()...");
		if (user != null) {
			Log.d(TAG, "user 不为空");
			mUser = user;
			mUserID = String.valueOf(MXRDBManager.getInstance(this).getLoginUserID());
			HandleMessage.handle(this, mUserID);
			mOldUserID = mUserID;
			String deviceId = mdeviceId;
			// 先判断用户是否已登录，再判断device是否存在，然后绑定
			if (MethodUtil.getInstance().isUserLogin(this)
					|| TextUtils.isEmpty(deviceId)) {
				// 获取device_id
				mUserID = String.valueOf(mUser.getUserID());
                // The arguments "2" and the device info are passed through unchanged; the reply
                // comes back through this activity's listener methods.
                ConnectServerFacade.getInstance().getDeviceID(this, "2",
						MethodUtil.getInstance().getDeviceMsg());
			} else {
                mUserID = String.valueOf(mUser.getUserID());
				mUser.setDeviceId(deviceId);
				mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
                // New users go through the first-login request, which links the device itself once
                // it succeeds; existing users are linked straight away.
                if (!mUser.isExists()) {
					addConinByRegister(mUser.getUserID(), deviceId);
				} else {
					linkUserToDevice(mUserID, deviceId);
				}
				mIsFirstLoginSucceed = true;
			}
		}
	}

	@Override
	public void onGetCompleted(String deviceID) {
		// 保存deviceID
		mUser.setDeviceId(deviceID);
		DBUserManager.getInstance().setDeviceId(this, mUser.getUserID() + "", deviceID);
		mHandler.sendEmptyMessage(UPDATE_PURCHASE_LOGS);
		// 用户在服务端不存在时，先注册
		if (!mUser.isExists()) {
			addConinByRegister(mUser.getUserID(), deviceID);
		} else {
			linkUserToDevice(mUserID, deviceID);
		}
	}

	@Override
	public void onGetFailed(String erro) {
		dismissDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MobileQuickLoginActivity.this,R.string.str_login_failed, Toast.LENGTH_SHORT)
						.show();
			}
		});
		MXRDebug.print(erro);
	}

	/**
	 * Sends the user and device ids to FIRST_LOGIN; only a non-error reply goes on to linking,
	 * which uses mUserID, already set by handleLogin to this same user id.
	 */
	private void addConinByRegister(final int userId, final String deviceId) {
		MxrRequest request = new MxrRequest(Request.Method.POST,
				URLS.FIRST_LOGIN, null, new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							Toast.makeText(MobileQuickLoginActivity.this,
									R.string.str_login_failed,
									Toast.LENGTH_SHORT).show();
							dismissDialog();
							return;
						}
						linkUserToDevice(mUserID, deviceId);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError volleyError) {
						dismissDialog();
						MXRDebug.print("error");
						MxrRequest.timeOutError(MobileQuickLoginActivity.this,
								volleyError);
					}
				}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", userId);
				params.put("deviceId", deviceId);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 将用户与device_id关联
	 **/
	private void linkUserToDevice(final String userID, final String deviceId) {
		bindDevice(userID, deviceId);
	}

	/**
	 * 绑定device Id
	 *
	 * @param userID
	 * @param deviceID
	 */
	public void bindDevice(final String userID, final String deviceID) {
		MxrRequest request = new MxrRequest(
				Request.Method.POST,
				URLS.BIND_DEVICE,
				null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							Toast.makeText(MobileQuickLoginActivity.this,
									R.string.band_failed, Toast.LENGTH_SHORT)
									.show();
							Log.e(TAG, "bindDevice -> ErrorResponse");
							return;
						}
						String header = response.optString("Header");
						try {
							JSONObject headerObject = new JSONObject(header);
							String errCode = headerObject.getString("ErrCode");
							Log.d(TAG, "bindDevice -> get data errCode is: "
									+ errCode);
							if (Integer.parseInt(errCode) == ErrorCode.CODE_SUCCESS) {
								mHandler.sendEmptyMessage(LINK_TO_DEVICE);
							} else {
								mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
							}
						} catch (JSONException e) {
							Log.e(TAG, "bindDevice -> JSONException");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "bindDevice -> onErrorResponse");
				MXRDebug.print("error");
				mHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", userID);
				params.put("deviceId", deviceID);
				return encryptionBody(params);
			}
		};

		VolleyManager.getInstance().addRequest(request);
	}
	/**
	 * Upload callbacks required by ImageUpload.ImageUploadListener; neither does anything here.
	 */
	@Override
	public void complete(String imageName, boolean bySuccess) {

	}
	@Override
	public void progress(String imageName, double progress) {
	}
	/**
	 * Does nothing when no dialog has been created or it is already hidden, so every failure path
	 * can call it.
	 */
	private void dismissDialog() {
		if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
			mCurrentDialog.dismiss();
		}
	}
	/**
	 * Each call builds a new MyDialog and replaces mCurrentDialog; the user can close it by
	 * tapping outside it or on its background.
	 */
	private void showDialog(Context context, String errmsg) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_toast_layout, null);
		TextView toast_content = (TextView) layout.findViewById(R.id.txt_toastcontent);
		RelativeLayout rl_dialog = (RelativeLayout) layout.findViewById(R.id.dialog_background);
		toast_content.setText(errmsg);
		mCurrentDialog = new MyDialog(context);
		mCurrentDialog.setContentView(layout);
		mCurrentDialog.setCanceledOnTouchOutside(true);
		mCurrentDialog.show();
		rl_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentDialog.dismiss();
			}
		});
	}
	/**
	 * Reads the pending coin count and time from preferences and does nothing when the count is 0
	 * or the time is null. Only an ErrCode of "0" triggers GET_REST_MXB, which zeroes the count;
	 * any failure keeps it, so a later login can send it again.
	 */
	private void sendRestMxb() {
		final int rest_mxb = PreferenceKit.getInt(this, "rest_count");
		final String seconds = PreferenceKit.getString(this,"rest_time");
		if (rest_mxb == 0 || seconds == null) {
			return;
		}
		MxrRequest request = new MxrRequest(Request.Method.POST,
				URLS.GET_REST_MXB, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String header = response.optString("Header");
				try {
					JSONObject headerObject = new JSONObject(header);
					String errCode = headerObject
							.getString("ErrCode");
					if ("0".equals(errCode)) {
						mHandler.sendEmptyMessage(GET_REST_MXB);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("coin", rest_mxb);
				params.put("type", 1);
				params.put("seconds", seconds);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}
	/**
	 * Registers this activity as the listener before starting the upload, so the upload cannot
	 * start without a listener.
	 */
	private void initImageUpload() {
		mImageUpload = new ImageUpload("userIcon");
		mImageUpload.registerListener(this);
		mImageUpload.start();
	}
	/**
	 * Runs only after a successful bind. It fixes up the user, swaps push tags, sets the account
	 * type, shows success, opens the next screen, saves the user and closes the login screens.
	 */
	public void doFinalLogin() {

		// A quick-login user without an icon gets "login" as its image path.
		if(mRequest_type == 4 && TextUtils.isEmpty(mUser.getImagePath())){
			mUser.setImagePath("login");
		}
		Set<String> tempSet = ((MainApplication) getApplication())
				.getJpushTags();
		// Removes the old user id tag and adds the new one in the application's push tag set.
		tempSet.remove(mOldUserID);
		tempSet.add(mUserID);
		if (mUser != null && mUser.getType() == MXRConstant.ACCOUNT_TYPE.ECNU_ACCOUNT) {
			MainApplication application = (MainApplication) this.getApplication();
			application
					.setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
			((MainApplication) getApplication()).setIsBindEcunAccount(true);
		} else {
			if (MXRDBManager.getInstance(this).isUserAuthorized(
					mUser.getUserID(), 1)) {
				((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
				((MainApplication) getApplication()).setIsBindEcunAccount(true);
			} else {
				((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
			}
		}
		// Runs only after the stored-device-id path in handleLogin.
		if (mIsFirstLoginSucceed) {
			// 将所有独立版的diybook更新成云平台的
			MXRDBManager.getInstance(this)
					.updateAllDiyBooksCreaterUserID(mUserID + "");
		}
		new RefreshInviteManager(this).refresh();
		MethodUtil.getInstance().initUserInfo(this, mUser);
		ToastUtil.showSuccessToast(
				getResources().getString(R.string.login_success)).show();
		String mAge = MXRDBManager.getInstance(this).getLoginAge();
		dismissDialog();
		// A null, empty, "0" or negative stored age, or any age containing "-", sends the user to
		// age selection; "15+" or "9" open the main screen.
		if (mAge == null || mAge.contains("-") || mAge.equals("")
				|| mAge.equals("0") || mAge.equals("-1")) {
			startActivity(new Intent(this, SelecteAgeActivity.class));
		} else {
			startActivity(new Intent(this, MainManageActivity.class));
		}
		//保存用户信息
		MXRDBManager.getInstance(this).saveUser(mUser);
		finish();
		// Also closes LoginActivity when a static instance exists, so going back does not return
		// to the login flow.
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
	}
	/**
	 * Cancelling the timer stops ticks from updating the button after destroy;
	 * unregisterAllEventHandler removes every SMSSDK handler, not only this activity's.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimeCount.cancel();
		SMSSDK.unregisterAllEventHandler();
	}
	// 倒计时类
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			btnGetVarificationCode.setText(R.string.identifying_code);
			btnGetVarificationCode.setClickable(true);
			btnGetVarificationCode
					.setBackground(getResources().getDrawable(
							R.drawable.btn_quick_normal));
			btnGetVarificationCode.setTextColor(getResources().getColor(R.color.green_dark));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetVarificationCode.setText(getResources().getString(R.string.send_finish)
					+ millisUntilFinished / 1000 + " s");
			btnGetVarificationCode.setClickable(false);
			btnGetVarificationCode
					.setBackground(getResources().getDrawable(
							R.drawable.btn_quick_click));
			btnGetVarificationCode.setTextColor(getResources().getColor(R.color.text_assistant_color));
		}
	}
	/*
	 * 实现TextWatcher监听多个文本框编辑状态
	 */
	class LoginTextChangedListener implements TextWatcher {
		private int mType = 0;
		public LoginTextChangedListener(int type) {
			mType = type;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mType == 1) {
				if (!TextUtils.isEmpty(s))
					btnDeletePhoneNumber.setVisibility(View.VISIBLE);
				else
					btnDeletePhoneNumber.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
