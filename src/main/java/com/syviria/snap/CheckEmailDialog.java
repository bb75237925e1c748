/*
 * Shows a dialog that sends a verification code to an email address and checks the code the user
 * types. Building the view starts a 60-second countdown and the code request together. The
 * countdown locks the resend link and shows the seconds left, and its finish restores the link.
 * Typing enables the finish button, which posts the email and code; on success the dialog calls
 * into the hosting activity for page type 1 (register) or 2 (password reset). A resend tap without
 * network runs a 5-second timer that shows a spinner and then a network-error toast, and both
 * timers are cancelled when the dialog leaves the window.
 */
package com.syviria.snap;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.RegistActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.ToolbarDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import com.syviria.wondar.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckEmailDialog extends ToolbarDialog implements View.OnClickListener {
    private Context mContext = null;
    private TextView mAlertView = null;
    private EditText mCheckCodeView = null;
    private TextView mReSendView = null;
    private Button mDelView = null;
    private RelativeLayout mFinishView = null;
    private ProgressBar mProgressbar;
    private ProgressBar identifyProgressbar;
    private RelativeLayout mRlProgressbar;
    private TextView mTvCheckCode;

    /**
     * Time of the last accepted click; onClick drops taps within 800 ms of it, e.g. a second tap
     * 500 ms after the first is ignored.
     */
    private long mCurrentTime = 0;
    /**
     * Values 1, 2 and 3 pick the title, button labels and success action; any other value leaves
     * the layout defaults and has no success action.
     */
    private int mPageType = 0;
    private String mEmail = null;
    private TextView mShengMingView = null;
    /**
     * Picks which behaviour TimeCount runs: true shows the network-error spinner, false shows the
     * resend countdown. The flag is shared, so setting it also changes how a still-running
     * 60-second countdown ticks.
     */
    private boolean mShowNetErrorProgressbar;
    private TimeCount mTimeCount_net_error;

    /**
     * Android's setCanceledOnTouchOutside(true) also turns cancelable back on, so after these two
     * calls both the back key and an outside tap can close the dialog.
     */
    public CheckEmailDialog(Context context, int pageType, String email) {
        super(context);
        mContext = context;
        mPageType = pageType;
        mEmail = email;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_code_layout);
        initView();
    }

    private void initView() {
        // mTimeCount must exist before getCode(), which starts it; 60000 ms with a 1000 ms
        // interval gives one tick per second. Ticks and network responses arrive later through the
        // main-thread queue, so the views found below are assigned before any callback uses them.
        mTimeCount = new TimeCount(60000, 1000);
        getCode();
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
        mShengMingView = (TextView) findViewById(R.id.tv_shengming);

        // The two strings are joined, and only the highlight part is styled.
        String userProtocol =  mContext.getResources().getString(R.string.agree_user_protocol2);
        String userProtocolHightLight =  mContext.getResources().getString(R.string.agree_user_protocol_highlight);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userProtocol + userProtocolHightLight);
        // The span starts at the end of userProtocol and runs to the end of the joined text, e.g.
        // 10 characters plus 4 colours indices 10 to 14 green and underlines them.
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_light)), userProtocol.length(), (userProtocol + userProtocolHightLight).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new UnderlineSpan(), userProtocol.length(), (userProtocol + userProtocolHightLight).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShengMingView.setText(stringBuilder);
        mShengMingView.setOnClickListener(this);
        mReSendView.setOnClickListener(this);
        mDelView.setOnClickListener(this);
        mFinishView.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees non-empty input.
        mFinishView.setEnabled(false);
        mCheckCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // An empty field hides the clear button and disables finish, so an empty code
                // cannot be submitted.
                if (TextUtils.isEmpty(string)) {
                    mDelView.setVisibility(View.GONE);
                    mFinishView.setEnabled(false);
                    mTvCheckCode.setTextColor(mContext.getResources().getColor(R.color.white_7));
                } else {
                    mFinishView.setEnabled(true);
                    mDelView.setVisibility(View.VISIBLE);
                    mTvCheckCode.setTextColor(mContext.getResources().getColor(R.color.white_100));
                }
            }
        });


        // The email is formatted into send_alert, then its tail is coloured by setPhoneNumRed.
        mAlertView.setText(mContext.getResources().getString(R.string.send_alert, mEmail));
        setPhoneNumRed(mAlertView);
        // Type 2 also hides the user-agreement link.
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
        // Gives the resend link its idle look; the countdown's first tick then replaces it with
        // the seconds left.
        mReSendView.setVisibility(View.VISIBLE);
        mReSendView.setText(R.string.identifying_code);
        mReSendView.setClickable(true);
        mReSendView.setBackgroundDrawable(null);
        mReSendView.setTextColor(mContext.getResources().getColor(R.color.identifying_code_color));

    }

    @Override
    public void onClick(View v) {
        // The timestamp updates before the null check, so even a null view opens a new 800 ms
        // window.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_checkcode_del:
                mCheckCodeView.setText("");
                break;
            case R.id.btn_finish:
                // The request is only queued here, so showProgressbar runs before any response,
                // and both callbacks call hideProgressbar to undo it.
                checkCode(mCheckCodeView.getText().toString());
                showProgressbar();
                break;
            case R.id.btn_resend:
                // A null result from checkNetwork takes the offline branch, which starts a timer
                // instead of sending a request.
                if (ConnectServerFacade.getInstance().checkNetwork(mContext) != null) {
                    getCode();
                } else {
                    mShowNetErrorProgressbar = true;
                    // Each offline tap stores a new timer in this field, so on detach only the
                    // latest one is cancelled.
                    mTimeCount_net_error = new TimeCount(5000, 1000);
                    mTimeCount_net_error.start();
                }
                break;
            case R.id.tv_shengming:
                showWebsite(mContext, URLS.AGREEMENT_WEBSITE, mContext.getResources().getString(R.string.user_protocol));
                break;
        }

    }


    private void dismissDialog() {
        // Guards dismiss() so it runs only while the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (mTimeCount_net_error != null) {
            mTimeCount_net_error.cancel();
        }
    }

    /**
     * Index 27 is fixed, so the colouring depends on how long send_alert's text is before the
     * email. setSpan throws IndexOutOfBoundsException when the trimmed text is shorter than 27
     * characters.
     */
    private void setPhoneNumRed(TextView textView) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
        SpannableString builder = new SpannableString(textView.getText().toString().trim());
        /**将字符串中从第27个字符起的部分变成蓝色*/
        builder.setSpan(redSpan, 27, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /*
    * 显示web页面
    * */
    public void showWebsite(Context context, String url, String title) {
        // An empty or null URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            WebsiteViewDialog dialog = new WebsiteViewDialog(context, url, title);
            dialog.show();
        }

    }

    /**
     * Restores the label for the page type and makes finish clickable again; every response
     * callback of both requests calls this.
     */
    public void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        if (mPageType == 1) {
            mTvCheckCode.setText(R.string.finish);
        } else if (mPageType == 2) {
            mTvCheckCode.setText(R.string.next_step);
        } else if (mPageType == 3) {
            mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step));
        }
        mFinishView.setClickable(true);
    }

    /**
     * Type 1 keeps the same label, while types 2 and 3 switch to the in-progress label. Setting
     * clickable to false blocks a second check while one is pending, apart from the enabled state
     * the text watcher controls.
     */
    public void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (mPageType == 1) {
            mTvCheckCode.setText(R.string.finish);
        } else if (mPageType == 2) {
            mTvCheckCode.setText(R.string.next_step_now);
        } else if (mPageType == 3) {
            mTvCheckCode.setText(mContext.getResources().getString(R.string.next_step_now));
        }
        mFinishView.setClickable(false);
    }

    /**
     * Serves both the 60-second resend countdown and the 5-second network-error wait;
     * mShowNetErrorProgressbar, read on every callback, decides which one runs.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The toast appears only at the end of the network-error wait.
            if (mShowNetErrorProgressbar) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            // Both modes end the same way: the spinner is hidden and the resend link becomes
            // usable again.
            mRlProgressbar.setVisibility(View.GONE);
            mReSendView.setVisibility(View.VISIBLE);
            mReSendView.setText(R.string.identifying_code);
            mReSendView.setClickable(true);
            mReSendView.setBackgroundDrawable(null);
            mReSendView.setTextColor(mContext.getResources().getColor(R.color.identifying_code_color));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mShowNetErrorProgressbar) {
                mReSendView.setClickable(false);
                mReSendView.setText("");
                mRlProgressbar.setVisibility(View.VISIBLE);
            } else {
                mReSendView.setClickable(false);
                // Shows whole seconds, e.g. 59400 ms left becomes 59 s because integer division
                // drops the fraction.
                mReSendView.setText(mContext.getString(R.string.send_finish) + millisUntilFinished / 1000 + " s");
                // Sets the alert text and its colouring again on every tick.
                mAlertView.setText(mContext.getResources().getString(R.string.send_alert, mEmail));
                setPhoneNumRed(mAlertView);
                mReSendView.setTextColor(mContext.getResources().getColor(R.color.text_assistant_color));
            }
        }
    }

    /**
     * Created in initView before getCode runs; each resend calls start() on this same timer.
     */
    private TimeCount mTimeCount = null;

    public void getCode() {
        // Clearing the flag makes the ticks show seconds rather than the spinner.
        mShowNetErrorProgressbar = false;
        mTimeCount.start();
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.EMAIL_GET_CODE, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Both branches hide the progress bar; only an error response adds the failure
                // toast.
                if (ResponseHelper.isErrorResponse(response)) {
                    Toast.makeText(mContext, R.string.get_code_fail, Toast.LENGTH_LONG).show();
                    hideProgressbar();
                } else {
                    hideProgressbar();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                hideProgressbar();
                MxrRequest.timeOutError(mContext, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The email map goes through encryptionBody, inherited from MxrRequest, to form
                // the POST body.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("email", mEmail);
                return encryptionBody(params);
            }

        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * code is final so the anonymous getBody below can read it.
     */
    public void checkCode(final String code) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.EMAIL_CHECK_CODE, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // An error opens a modal message that the user must confirm; the typed code stays
                // in the field for editing.
                if (ResponseHelper.isErrorResponse(response)) {
                    hideProgressbar();
                    MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                            .cancelable(false)
                            .content(mContext.getString(R.string.identifying_code_error))
                            .positiveText(mContext.getResources().getString(R.string.dialog_button_ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback(){
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    hideProgressbar();
                    // Type 1 casts the context to RegistActivity, so this type needs the dialog to
                    // be opened from that activity. Type 2 checks the host type and does nothing
                    // for any other host, and type 3 has no success action.
                    if (mPageType == 1) {
                        ((RegistActivity) mContext).userRegister();
                        Toast.makeText(mContext, R.string.identify_success, Toast.LENGTH_SHORT).show();
                    } else if (mPageType == 2) {
                        hideProgressbar();
                        // 密码重置告诉结果
                        if (mContext instanceof LoginActivity) {
                            ((LoginActivity) mContext).showResetFinishDialog(mEmail);
                        }else if (mContext instanceof SettingActivity){
                            ((SettingActivity) mContext).showResetPswFinishDialog(mEmail, "");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                // A transport failure also restores the button, and timeOutError reports the
                // failure to the user.
                hideProgressbar();
                MxrRequest.timeOutError(mContext, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                // The check sends the same email the code was requested for, together with the
                // typed code.
                params.put("email", mEmail);
                params.put("code", code);
                return encryptionBody(params);
            }

        };

        // With Volley's default delivery, the listeners above run on the main thread, so they may
        // update views directly.
        VolleyManager.getInstance().addRequest(request);
    }
}
