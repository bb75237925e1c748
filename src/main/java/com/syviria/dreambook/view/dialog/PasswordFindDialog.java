/*
 * Dialog for asking the server to mail a forgotten password. It pre-fills the address from the
 * stored user e-mail when MethodUtil accepts it, and keeps the confirm and clear buttons in step
 * with whether the field is empty. On confirm it checks the address against a regex and checks the
 * network, then calls findPassword on a worker thread. The result returns through mHandler, which
 * reports errors or opens the password-sent dialog through a hosting LoginActivity. With any other
 * context, these outcomes are not shown.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码弹出框
 *
 */
public class PasswordFindDialog extends ToolbarDialog implements View.OnClickListener {

    private Context mContext = null;
    private Button mButtonConfirm = null;
    private Button mButtonBack = null;
    private Button mButtonDel = null;
    private Pattern mPattern = null;
    private EditText mEditTextMail = null;
    private long mCurrentTime = 0;

    public PasswordFindDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_passwordtofind);

        initView();
    }

    /**
     * 初始化View.
     */
    private void initView() {
        // mToolbar comes from ToolbarDialog. Its navigation button closes this dialog.
        mToolbar.setTitle(mContext.getResources().getString(R.string.pssword_to_find));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mButtonConfirm = (Button) findViewById(R.id.btn_passwordtofind_confirm);
        // The watcher below is attached only after the pre-fill, so a pre-filled address leaves
        // confirm enabled but still in white_7 until the text changes.
        mButtonConfirm.setTextColor(mContext.getResources().getColor(R.color.white_7));
        mEditTextMail = (EditText) findViewById(R.id.et_passwordtofind_mail);
        mButtonDel = (Button) findViewById(R.id.btn_tofindpassword_del);
        String mail = ARUtil.getInstance().getUserEmail(mContext);
        if (!TextUtils.isEmpty(mail) && MethodUtil.getInstance().isEmail(mail)) {
            mEditTextMail.setText(mail);
            mEditTextMail.setSelection(mEditTextMail.length());
            mButtonDel.setVisibility(View.VISIBLE);
        } else {
            // Confirm starts disabled only when no valid stored address was filled in.
            mButtonConfirm.setEnabled(false);
        }
        mButtonConfirm.setOnClickListener(this);
        mButtonDel.setOnClickListener(this);
        mPattern = Pattern.compile(".+@.+\\.[a-z]+");
        mEditTextMail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field hides the clear button and disables confirm. Any text re-enables
                // confirm, even text the regex will later reject.
                if (TextUtils.isEmpty(s.toString())) {
                    mButtonDel.setVisibility(View.GONE);
                    mButtonConfirm.setTextColor(mContext.getResources().getColor(R.color.white_7));
                    mButtonConfirm.setEnabled(false);
                } else {
                    mButtonConfirm.setEnabled(true);
                    mButtonConfirm.setTextColor(mContext.getResources().getColor(R.color.white_100));
                    mButtonDel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks within 800 ms of the last accepted click are ignored. The timestamp is updated
        // before the null check, so even a null view restarts the window.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (view == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.btn_passwordtofind_confirm:
                Matcher matcher = mPattern.matcher(mEditTextMail.getText().toString());
                boolean isMail = matcher.matches();
                if (!isMail) {
                    // Clearing the field fires the watcher, which also disables confirm and hides
                    // the clear button.
                    mEditTextMail.setText("");
                    if (mContext instanceof LoginActivity) {
                        ((LoginActivity) mContext).showToastDialog(mContext.getResources()
                                .getString(R.string.email_format_error));
                    }
                } else if (ConnectServerFacade.getInstance().checkNetwork(mContext) != null) {
                    // Reached when checkNetwork returned non-null. The server call runs off the
                    // main thread and posts its User, possibly null, to mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            User user = ConnectServerFacade.getInstance().findPassword(
                                    new String[]{mEditTextMail.getText().toString()});
                            Message msg = Message.obtain();
                            msg.obj = user;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    if (mContext instanceof LoginActivity) {
                        ((LoginActivity) mContext).showToastDialog(mContext.getResources()
                                .getString(R.string.network_error));
                    }
                }
                break;

            case R.id.btn_tofindpassword_del:
                mEditTextMail.setText("");
                // setText("") above has already run the watcher, which set GONE. This then
                // replaces it with INVISIBLE, so the button keeps its space.
                mButtonDel.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 销毁Dialog.
     */
    private void dismissDialog() {
        // dismiss is called only while the dialog is showing.
        if (this.isShowing()) {
            dismiss();
        }
    }

    /**
     * 消息到找回密码
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A positive back code counts as failure and shows the server's message. Zero or below
            // opens the sent dialog with the typed address. A null User, meaning findPassword
            // returned nothing, shows error_net_work.
            if (msg != null) {
                User user = (User) msg.obj;
                if (user != null) {
                    int userBackCode = user.getUserBackCode();
                    if (userBackCode > 0) {
                        if (mContext instanceof LoginActivity) {
                            ((LoginActivity) mContext).showToastDialog(user.getErrorMsg());
                        }
                    } else {
                        if (mContext instanceof LoginActivity) {
                            ((LoginActivity) mContext).showPasswordSendDialog(mEditTextMail.getText()
                                    .toString());
                        }
                    }
                } else {
                    if (mContext instanceof LoginActivity) {
                        ((LoginActivity) mContext).showToastDialog(mContext.getString(R.string.error_net_work));
                    }
                }
            }
        }
    };

}
