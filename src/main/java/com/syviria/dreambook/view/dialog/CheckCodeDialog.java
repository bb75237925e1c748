/*
 * Sends an SMS verification code to a phone number through SMSSDK, lets the user type it or have
 * it filled in from an incoming SMS, and submits it for checking in a dialog that cannot be
 * cancelled. onCreate registers an SMS broadcast receiver, then initView registers the SMSSDK
 * event handler, sends the code request (or asks for a permission on Android M and later) and
 * wires the views. The handler's afterEvent posts its UI work to the host Activity's UI thread
 * and, on a successful check, routes by page type to registration, password reset or the
 * bind-number request. One TimeCount class drives both the resend countdown and the network-error
 * spinner. The dismiss listener undoes both registrations and cancels both timers.
 */
package com.syviria.dreambook.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BindPhoneSuccessActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.PersonalInfoActivity;
import com.syviria.dreambook.activity.RegistActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.broadcase.SmsReceiver;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeDialog extends ToolbarDialog implements View.OnClickListener {
    /**
     * Must be an Activity, because the SMSSDK callbacks cast it to Activity and, depending on page
     * type, to specific activity classes.
     */
    private Context mContext = null;

    /**
     * Registered in onCreate and unregistered in the dismiss listener; its listener copies each
     * non-empty incoming message into the code input.
     */
    private SmsReceiver mSmsReceiver;

    /**
     * Request code passed to AndPermission when requestPermission asks for RECEIVE_SMS.
     */
    private static final int REQUEST_CODE_PERMISSION_SMS = 1004;
	/** 使用申请的id */
	private static String APPKEY = "YOUR_SMSSDK_APP_KEY";
	/** 使用申请的秘钥 */
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";

	/** 页面元素 */
	private RelativeLayout mRlProgressbar;
	private ProgressBar identifyProgressbar;
	private ProgressBar mProgressbar;
	private TextView mTvCheckCode;
	private TextView mAlertView = null;
	private EditText mCheckCodeView = null;
	private TextView mReSendView = null;
	private Button mDelView = null;
	private RelativeLayout mFinishView = null;
	/**
	 * Time of the last accepted click; onClick drops any click arriving within 800 ms of it.
	 */
	private long mCurrentTime = 0;
	/**
	 * Chooses what TimeCount shows: true shows the spinner and ends with a network-error toast,
	 * false shows the seconds countdown. Resend without network sets it, and getSms clears it.
	 */
	private boolean mShowNetErrorProgressbar;

	/** 页面类型 注册页面、找回密码页面或绑定手机页面 */
	private int mPageType = 0;
	/**
	 * Used to request and submit the code, in the alert text and in the bind request body.
	 */
	private String mPhoneNum = null;
	private TextView mShengMingView = null;

	/**
	 * 60-second resend countdown, created in initView before getSms can start it.
	 */
	private TimeCount mTimeCount = null;
	/**
	 * 5-second timer created anew on each resend without network; it stays null until then, so the
	 * dismiss listener null-checks it.
	 */
	private TimeCount mTimeCount_net_error;

	/**
	 * type selects the page: 1 register, 2 find password, 3 bind phone. Back and outside touches
	 * cannot close the dialog, so the toolbar navigation button and dismissDialog are the exits.
	 */
	public CheckCodeDialog(Context context, int type, String phoneNum) {
		super(context);
		this.mContext = context;
		this.mPageType = type;
		this.mPhoneNum = phoneNum;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before initView assigns mCheckCodeView, which is why the
        // listener null-checks the field.
        mSmsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        mContext.registerReceiver(mSmsReceiver, filter);

        mSmsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (mCheckCodeView!=null) {
                        mCheckCodeView.setText("");
                        // Setting the text fires the TextWatcher, which enables the finish button
                        // just as typing would.
                        mCheckCodeView.setText(message.trim());
                    }
                }
            }
        });
        setContentView(R.layout.dialog_check_code_layout);
        initView();
    }

    /**
     * Clears network-error mode so the timer shows the countdown, starts the 60-second countdown
     * and asks SMSSDK to send the code; the result comes back through handler as
     * EVENT_GET_VERIFICATION_CODE.
     */
    public void getSms() {
        mShowNetErrorProgressbar=false;
        mTimeCount.start();
        SMSSDK.getVerificationCode("86", mPhoneNum);
    }

    /**
     * Asks for RECEIVE_SMS only when the host is one of four activity types; for any other host
     * nothing happens. It never calls getSms itself.
     */
    public void requestPermission() {
        if (mContext instanceof BindPhoneSuccessActivity){
            AndPermission.with((BindPhoneSuccessActivity)mContext)
                    .requestCode(REQUEST_CODE_PERMISSION_SMS)
                    .permission(Manifest.permission.RECEIVE_SMS)
                    .send();
        }else if (mContext instanceof LoginActivity){
            AndPermission.with((LoginActivity)mContext)
                    .requestCode(REQUEST_CODE_PERMISSION_SMS)
                    .permission(Manifest.permission.RECEIVE_SMS)
                    .send();
        }else if (mContext instanceof RegistActivity){
            AndPermission.with((RegistActivity)mContext)
                    .requestCode(REQUEST_CODE_PERMISSION_SMS)
                    .permission(Manifest.permission.RECEIVE_SMS)
                    .send();
        }else if (mContext instanceof SettingActivity){
            AndPermission.with((SettingActivity)mContext)
                    .requestCode(REQUEST_CODE_PERMISSION_SMS)
                    .permission(Manifest.permission.RECEIVE_SMS)
                    .send();
        }
    }

	/**
	 * Order matters: the event handler is registered and mTimeCount created before getSms can run,
	 * so the send result is caught and the countdown exists.
	 */
	private void initView() {
		SMSSDK.registerEventHandler(handler); //注册短信回调
		mTimeCount = new TimeCount(60000, 1000);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
		} else {
			getSms();
		}
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		mRlProgressbar = (RelativeLayout) findViewById(R.id.rl_progressbar);
		identifyProgressbar = (ProgressBar) findViewById(R.id.identify_loading_progress);
		mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
		mTvCheckCode = (TextView) findViewById(R.id.tv_check_code);
		mAlertView = (TextView) findViewById(R.id.tv_send_alert);
		mCheckCodeView = (EditText) findViewById(R.id.et_checkcode);
		mDelView = (Button) findViewById(R.id.btn_checkcode_del);
		mReSendView = (TextView) findViewById(R.id.btn_resend);
		mFinishView = (RelativeLayout) findViewById(R.id.btn_finish);
		mShengMingView = ((TextView) findViewById(R.id.tv_shengming));
		// Colors and underlines the declaration text from character 9 to its end, so the text
		// needs at least 9 characters; for example, a 15-character text gets characters 9 to 14
		// styled.
		SpannableStringBuilder style = new SpannableStringBuilder(
				mShengMingView.getText().toString());
		style.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.agreement_text_color)), 9, mShengMingView
						.getText().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.setSpan(new UnderlineSpan(), 9, mShengMingView.getText()
				.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShengMingView.setText(style);
		mShengMingView.setOnClickListener(this);
		mReSendView.setOnClickListener(this);
		mDelView.setOnClickListener(this);
		mFinishView.setOnClickListener(this);
		// Stays disabled until the TextWatcher sees non-empty input.
		mFinishView.setEnabled(false);
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal path. Unregistering here and cancelling the timers keeps
				// callbacks and ticks from touching the dialog after it closes.
				SMSSDK.unregisterEventHandler(handler);
                mContext.unregisterReceiver(mSmsReceiver);
                if (mTimeCount != null) {
                    mTimeCount.cancel();
                }
                if (mTimeCount_net_error != null) {
                    mTimeCount_net_error.cancel();
                }
			}
		});

		mCheckCodeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input hides the clear button, disables finish and dims its label; any text
				// reverses all three.
				if (TextUtils.isEmpty(s.toString())) {
					mDelView.setVisibility(View.GONE);
					mFinishView.setEnabled(false);
					mTvCheckCode.setTextColor(mContext.getResources().getColor(
							R.color.white_7));

				} else {
					mFinishView.setEnabled(true);
					mDelView.setVisibility(View.VISIBLE);
					mTvCheckCode.setTextColor(mContext.getResources().getColor(
							R.color.white_100));
				}
			}
		});

		// Formats the phone number into the alert string, then setPhoneNumRed colors a fixed
		// character range of it.
		mAlertView.setText(mContext.getResources().getString(
				R.string.send_alert, mPhoneNum));
		setPhoneNumRed(mAlertView);
		// Page type sets the title and the finish label; type 2 also hides the declaration link.
		if (mPageType == 1) {
			mToolbar.setTitle(mContext.getResources().getString(R.string.regist_title));
			mTvCheckCode.setText(mContext.getResources().getString(R.string.finish));
		} else if (mPageType == 2) {
			mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
			mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step));
			mShengMingView.setVisibility(View.INVISIBLE);
		} else if (mPageType == 3) {
            mToolbar.setTitle(mContext.getResources().getString(R.string.bind_phone_num));
            mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step));
        }
		// Same resend-button state that TimeCount.onFinish restores.
		mReSendView.setVisibility(View.VISIBLE);
		mReSendView.setText(R.string.identifying_code);
		mReSendView.setClickable(true);
		mReSendView.setBackgroundDrawable(null);
		mReSendView.setTextColor(mContext.getResources().getColor(R.color.identifying_code_color));
	}

	@Override
    public void onClick(View v) {
        // Debounces all views together. For clicks at 0, 500 and 900 ms, the 500 one is dropped
        // (500 < 800) and 900 is accepted (900 − 0 ≥ 800), since only accepted clicks update
        // mCurrentTime.
        if (System.currentTimeMillis() - mCurrentTime < 800L) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if(v == null){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_checkcode_del:

                mCheckCodeView.setText("");
                break;
            case R.id.btn_finish:
                // showProgressbar makes finish unclickable until the handler calls
                // hideProgressbar; the page type 1 success branch does not call it.
                showProgressbar();

                Log.d("CheckCodeDialog","btn finish");

                SMSSDK.submitVerificationCode("86", mPhoneNum, mCheckCodeView
						.getText().toString()); // 提交短信验证码
                break;
            case R.id.btn_resend:
                // A null result from checkNetwork is treated as offline: the 5-second timer runs
                // in spinner mode and then shows a network-error toast.
                if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
                    mShowNetErrorProgressbar = true;
                    mTimeCount_net_error = new TimeCount(5000, 1000);
                    mTimeCount_net_error.start();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    } else {
                        getSms();
                    }
                }
                break;
            case R.id.tv_shengming:
                showWebsite(mContext, URLS.AGREEMENT_WEBSITE, mContext.getResources().getString(R.string.user_protocol));
                break;
        }
    }

    /**
     * Dismisses only while showing, so the dismiss listener runs its unregistering once per shown
     * dialog.
     */
    private void dismissDialog() {
        if (this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Colors characters 10 through 20 (end index 21 is exclusive) with R.color.blue. The trimmed
     * text needs at least 21 characters or setSpan throws. Building from toString drops earlier
     * spans, so repeated calls from onTick do not stack.
     */
    private void setPhoneNumRed(TextView textView) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.blue));
        SpannableString textSpan = new SpannableString(textView.getText()
                .toString().trim());
        textSpan.setSpan(redSpan, 10, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
    }

    /**
     * 短信验证码回调
     */
    private EventHandler handler = new EventHandler() {
        @Override
        public void afterEvent(int event, final int result, final Object data) {
            // Submit result: RESULT_COMPLETE is success; any other result shows the error dialog.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码回调
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // -1 表示验证成功
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            switch (mPageType) {
                                // Requires a RegistActivity host; the spinner is left showing
                                // while the activity registers the user.
                                case 1:
                                    ((RegistActivity) mContext).userRegister();
                                    Toast.makeText(mContext, R.string.identify_success,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                // Hosts other than LoginActivity or SettingActivity only get the
                                // spinner hidden.
                                case 2:
                                    hideProgressbar();
                                    // 跳转到重置密码页面
                                    if (mContext instanceof LoginActivity) {
                                        ((LoginActivity) mContext).showResetFinishDialog(mPhoneNum);
                                    } else if (mContext instanceof SettingActivity) {
                                        ((SettingActivity) mContext).showResetPswFinishDialog(mPhoneNum,"");
                                    }
                                    break;
                                case 3:
                                    hideProgressbar();
                                    bindPhoneNum();
                                    break;
                            }

                        } else {
                            // 验证码错误
                            hideProgressbar();
                            // Non-cancelable error dialog whose single OK button just closes it,
                            // leaving the code dialog open for another try.
                            MaterialDialogUtil.getDialogCtrlView(mContext)
                                    .getBuilder()
                                    .cancelable(false)
                                    .content(mContext.getString(R.string.identifying_code_error))
                                    .positiveText(mContext.getResources().getString(R.string.dialog_button_ok))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码回调
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                    }
                });
            }
            // Checked for every event type, after the branches above. data is expected to be a
            // Throwable whose message is JSON with an integer "status".
            if (result == SMSSDK.RESULT_ERROR) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                    }
                });
                try {
                    String str = ((Throwable) data).getMessage();
                    JSONObject object = new JSONObject(str);
                    final int errorCode = object.getInt("status");
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only these five status codes map to a toast; any other status shows
                            // nothing.
                            if (errorCode == 477) {
                                Toast.makeText(mContext, R.string.over_number_1, Toast.LENGTH_LONG).show();
                            } else if (errorCode == 478) {
                                Toast.makeText(mContext, R.string.over_number_2, Toast.LENGTH_LONG).show();
                            } else if (errorCode == 463) {
                                Toast.makeText(mContext, R.string.over_number_3, Toast.LENGTH_LONG).show();
                            } else if (errorCode == 464) {
                                Toast.makeText(mContext, R.string.over_number_4, Toast.LENGTH_LONG).show();
                            } else if (errorCode == 462) {
                                Toast.makeText(mContext, R.string.over_number_5, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressbar();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 绑定手机号码
     */
    public void bindPhoneNum() {
        // POSTs to USER_URL + "/bind/mobile". The body is built in getBody when Volley sends the
        // request, not when it is constructed.
        final MxrRequest request = new MxrRequest(com.android.volley.Request.Method.POST, URLS.USER_URL + "/bind/mobile", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only errCode 404 shows the server's message here; other error codes get no toast
                // from this method.
                if (ResponseHelper.isErrorResponse(response,
                        mContext)) {
                    ResponseHeader header = ResponseHelper
                            .getResponseHeader(response);
                    if (header.getErrCode() == 404) {
                        MethodUtil.getInstance().showToast(
                                getContext(),
                                header.getErrMsg(), 2000L);
                    }
                } else {
                    //绑定手机号码成功
                    ((PersonalInfoActivity)mContext).changEditContent(mPhoneNum);
                    Toast.makeText(mContext, R.string.bind_success, Toast.LENGTH_LONG).show();
                    //本地保存用户手机号
                    MXRDBManager.getInstance(mContext).updateUserBindNum(mPhoneNum);
                    dismissDialog();

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a toast is shown and the dialog stays open, so the
                // user can submit again.
                MXRDebug.print("error");
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Sends the logged-in user id from the local DB, the device id stored for that
                // user and the phone number, passed through encryptionBody.
                long localUser = MXRDBManager.getInstance(mContext).getLoginUserID();
                String userId = String.valueOf(localUser);
                String deviceId = DBUserManager.getInstance().getDeviceId(
                        mContext, userId);
                HashMap<String, Object> member = new HashMap<>();
                member.put("userId", userId);
                member.put("mobile", mPhoneNum);
                member.put("deviceId", deviceId);
                return encryptionBody(member);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * A null or empty url opens nothing.
     */
    public void showWebsite(Context context,String url) {
        if (!TextUtils.isEmpty(url)) {
            new WebsiteViewDialog(context, url).show();
        }

    }
    public void showWebsite(Context context,String url,String title) {
        if (!TextUtils.isEmpty(url)) {
            new WebsiteViewDialog(context, url, title).show();
        }
    }

    // 获取验证码倒计时
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Both modes end here: the toast only in network-error mode, then the spinner is
            // hidden and the resend button is restored.
            if (mShowNetErrorProgressbar) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            mRlProgressbar.setVisibility(View.GONE);
            mReSendView.setVisibility(View.VISIBLE);
            mReSendView.setText(R.string.identifying_code);
            mReSendView.setClickable(true);
            mReSendView.setBackgroundDrawable(null);
            mReSendView.setTextColor(mContext.getResources().getColor(R.color.identifying_code_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (mShowNetErrorProgressbar) {
                // Resend stays unclickable for the whole run in either mode, so a second timer
                // cannot be started from it.
                mReSendView.setClickable(false);
                mReSendView.setText("");
                mRlProgressbar.setVisibility(View.VISIBLE);
            } else {
                mReSendView.setClickable(false);
                mReSendView.setText(mContext.getString(R.string.send_finish)
                        + millisUntilFinished / 1000 + " s");
                mAlertView.setText(mContext.getResources().getString(R.string.send_alert, mPhoneNum));
                setPhoneNumRed(mAlertView);
                mReSendView.setTextColor(mContext.getResources().getColor(
                        R.color.text_assistant_color));
            }
        }
    }

    /**
     * Restores the finish label for the page type and makes finish clickable again; type 1 uses
     * the same label both ways.
     */
    public void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        if (mPageType == 1) {
            mTvCheckCode.setText(R.string.finish);
        } else if (mPageType == 2) {
            mTvCheckCode.setText(R.string.next_step);
        } else if(mPageType == 3){
            mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step));
        }
        mFinishView.setClickable(true);
    }

    /**
     * Blocks repeat submits by making finish unclickable; types 2 and 3 show a "next step now"
     * label while the request runs.
     */
    public void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (mPageType == 1) {
            mTvCheckCode.setText(R.string.finish);
        } else if (mPageType == 2) {
            mTvCheckCode.setText(R.string.next_step_now);
        } else if(mPageType==3) {
            mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step_now));
        }
        mFinishView.setClickable(false);
    }

}
