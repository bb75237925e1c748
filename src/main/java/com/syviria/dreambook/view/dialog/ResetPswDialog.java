/*
 * A toolbar dialog that asks for an email address to recover a password or, for page type 3, a
 * phone number to bind. initView sets the title and pre-fills a stored user email when it is
 * valid. A text watcher keeps next step enabled only while the field is non-empty. Tapping next
 * step checks the email format (skipped for type 3) and then passes the text to the hosting
 * activity, chosen by its runtime class. showProgressbar and hideProgressbar switch the button
 * between a busy state and a clickable state.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BindPhoneSuccessActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;

public class ResetPswDialog extends ToolbarDialog implements View.OnClickListener {
    private Context mContext = null;
    private SharedPreferences mPref;
    /**
     * Time in milliseconds of the last accepted click, which onClick uses to drop taps within 800
     * ms; it starts at 0, so the first tap always passes.
     */
    private long mCurrentTime = 0;
    private RelativeLayout mNextStepView = null;

    private EditText mPhoneNumView = null;

    private ProgressBar mProgressbar;
    private Button mDelView = null;
    /**
     * 3 means binding a phone number; any other value means password recovery by email.
     */
    private int mPageType = 0;
    private TextView mTvRestPwdBtn;
    private TextView mBindAlertView = null;

    public ResetPswDialog(Context context,int pageTpe) {
        super(context);
        this.mContext = context;
        this.mPageType=pageTpe;
        setCancelable(false);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_psw_layout);
        initView();
    }

    private void initView(){
        mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
        // The toolbar's navigation icon closes the dialog through dismissDialog.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
        mTvRestPwdBtn = (TextView) findViewById(R.id.tv_restpwd_btn);
        mBindAlertView = (TextView) findViewById(R.id.tv_bind_alert);
        mNextStepView = (RelativeLayout) findViewById(R.id.btn_next_step);
        mTvRestPwdBtn.setTextColor(this.mContext.getResources().getColor(R.color.white_100));
        mPhoneNumView = (EditText) findViewById(R.id.et_phone_num);
        // Plain text input lets the same field take either an email address or a phone number.
        mPhoneNumView.setInputType(InputType.TYPE_CLASS_TEXT);
        mDelView = (Button) findViewById(R.id.btn_del_forget);
        // Page type 3: bind phone number
        if(mPageType ==3){
            mToolbar.setTitle(mContext.getResources().getString(R.string.bind_phone_num));
            // Next step starts disabled here, and the text watcher enables it once the field has
            // text.
            mNextStepView.setEnabled(false);
        }else{
            mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
            mBindAlertView.setVisibility(View.GONE);
            // A stored user email is pre-filled only if it is non-empty and passes isEmail, with
            // the cursor at its end and the delete button shown.
            String emailUser = ARUtil.getInstance().getUserEmail(mContext);
            if(!TextUtils.isEmpty(emailUser) && MethodUtil.getInstance().isEmail(emailUser)){
                mPhoneNumView.setText(emailUser);
                mPhoneNumView.setSelection(mPhoneNumView.length());
                mDelView.setVisibility(View.VISIBLE);
            }else{
                // With nothing valid to pre-fill, next step stays disabled until the user types.
                mNextStepView.setEnabled(false);
            }
        }
        mNextStepView.setOnClickListener(this);
        mDelView.setOnClickListener(this);
        mPhoneNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here: empty text hides delete, dims the label and
                // disables next step, and any text reverses all three. The email format is checked
                // later, on click.
                if (TextUtils.isEmpty(s.toString())) {
                    mDelView.setVisibility(View.GONE);
                    mTvRestPwdBtn.setTextColor(mContext.getResources().getColor(R.color.white_7));
                    mNextStepView.setEnabled(false);
                } else {
                    mNextStepView.setEnabled(true);
                    mDelView.setVisibility(View.VISIBLE);
                    mTvRestPwdBtn.setTextColor(mContext.getResources().getColor(R.color.white_100));
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the last accepted one are dropped; with mCurrentTime at 10000, a
        // tap at 10500 is ignored and one at 10800 goes through.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        // The timestamp is updated before the null check, so even a null view restarts the 800 ms
        // window.
        mCurrentTime = System.currentTimeMillis();

        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_del_forget) {
            android.util.Log.d("MobileQuickLogin", "reset password btn_del click");
            mPhoneNumView.setText("");
            // Clearing the text runs the watcher first, which sets delete to GONE and disables
            // next step; this line then leaves delete INVISIBLE, so it keeps its layout space.
            mDelView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.btn_next_step) {
            mPref = mContext.getSharedPreferences("database_isBind", 0);
            mPref.getString("qucik_login_number", "");
            // The field text is passed on as typed, without trimming.
            String editPhoneNum = mPhoneNumView.getText().toString();
            // Hosts are asked only after the address passes the format check.
            if (mPageType != 3 && !MethodUtil.getInstance().isEmail(editPhoneNum)) {
                hideProgressbar();
                showSingleButton(this.mContext.getString(R.string.email_format_error));
            } else {
                // The host is picked by its runtime class: settings and login check an email with
                // mode 2, the bind-success screen checks a phone number with the page type, and
                // any other host gets no call.
                if(mContext instanceof SettingActivity){
                    ((SettingActivity)mContext).isEmailRegistered(2,editPhoneNum);
                }else if(mContext instanceof LoginActivity){
                    ((LoginActivity)mContext).isEmailRegistered(2,editPhoneNum);
                }else if(mContext instanceof BindPhoneSuccessActivity){
                    ((BindPhoneSuccessActivity)mContext).isPhoneRegistered(mPageType,editPhoneNum);
                }
            }
        }
    }

    /**
     * Shows a non-cancelable message dialog whose only button closes it; here it reports the email
     * format error.
     */
    private void showSingleButton(String str) {
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder().cancelable(false).content(str).positiveText(mContext.getResources()
                .getString(R.string.confirm_message)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Dismisses only while showing, so a second navigation tap after closing does nothing.
     */
    private void dismissDialog() {
        if (ResetPswDialog.this.isShowing()) {
            ResetPswDialog.this.dismiss();
        }
    }

    /**
     * Restores the idle state: spinner hidden, label back to next step and the button clickable
     * again, which it must be after a failed format check.
     */
    public void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        mTvRestPwdBtn.setText(R.string.next_step);
        mNextStepView.setClickable(true);
    }

    /**
     * Busy state: spinner shown, label changed and next step made unclickable, so further taps on
     * it are not delivered.
     */
    public void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        mTvRestPwdBtn.setText(R.string.next_step_now);
        mNextStepView.setClickable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
