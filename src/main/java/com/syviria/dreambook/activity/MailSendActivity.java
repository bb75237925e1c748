/*
 * Builds a recipient address from a local-part field and a domain field that has a suggestion
 * drop-down, then sends it with the intent's guid extra to the server on a background thread. Text
 * watchers on the two fields each set or clear one bit in a shared mask, and the commit button is
 * enabled only when both bits are set. A click is debounced, the joined address is checked against
 * a regex, the network is checked, and a progress dialog is shown. The result is posted back to
 * the main thread, where success shows a dialog and finishes the screen 1.2 seconds later. One
 * dialog is tracked at a time; it is dismissed before another is shown and on destroy.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.util.regex.Pattern;

public class MailSendActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Only suggestions for the drop-down; the domain field is free text, so any typed domain is
     * still accepted.
     */
    private String[] mMailPostfixs = new String[]{"qq.com", "163.com", "126.com",
            "outlook.com", "corpmail.example", "sina.com", "gmail.com"};
    private View mCommitView;
    private AutoCompleteTextView mMailPostfixView;
    private EditText mMailNameView;
    private Pattern mPattern;
    private Dialog mCurrentDialog;
    /**
     * Time of the last accepted click in milliseconds; clicks within 800 ms of it are dropped.
     */
    private long mClickTime = 0;
    /**
     * Sent along with the address; stays null when the intent lacks the extra.
     */
    private String mGUID;
    /**
     * MAIL_NAME and MAIL_POSTFIX are separate bits whose OR, 1 | 2 = 3, equals SEND_ENABLED;
     * changing one value without the others breaks that equality.
     */
    private final int MAIL_NAME = 1;
    private final int MAIL_POSTFIX = 2;
    private final int SEND_ENABLED = 3;
    /**
     * Mask of which fields hold text, from 0 (neither) to 3 (both).
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_send_layout);
        if (getIntent() != null) {
            mGUID = getIntent().getStringExtra("guid");
        }
        initView();
    }

    private void initView() {
        mCommitView = findViewById(R.id.iv_commit);
        mCommitView.setOnClickListener(this);
        // Starts disabled and dimmed because both fields are empty until the watchers report text.
        mCommitView.setEnabled(false);
        mCommitView.setAlpha(0.4f);
        mMailPostfixView = (AutoCompleteTextView) findViewById(R.id.auto_mail_postfix);
        mMailNameView = (EditText) findViewById(R.id.et_mail_name);
        ArrayAdapter<String> adatper = new ArrayAdapter<String>(this, R.layout
                .mail_name_listview_item, mMailPostfixs);
        mMailPostfixView.setAdapter(adatper);
        mMailPostfixView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView textView = (AutoCompleteTextView) v;
                if (hasFocus) {
                    // Opens the suggestions as soon as the field gains focus, before anything is
                    // typed.
                    textView.showDropDown();
                }
            }
        });

        mPattern = Pattern.compile(".+@.+\\.[a-z]+");
        mMailNameView.addTextChangedListener(new TextChangedListener(MAIL_NAME));
        mMailPostfixView.addTextChangedListener(new TextChangedListener(MAIL_POSTFIX));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        dismissCurrentDialog();
        super.onDestroy();
    }

    private void dismissCurrentDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    @Override
    public void onClick(View v) {
        // A second tap within 800 ms is ignored, so a double tap cannot start two sends.
        if (System.currentTimeMillis() - mClickTime < 800L) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_commit:
                sendMail();
                break;
        }
    }

    private void sendMail() {
        if (mMailNameView == null || mMailPostfixView == null) {
            return;
        }
        final String toMailStr = mMailNameView.getText() + "@" + mMailPostfixView.getText();
        if (!isMailAddressValid(toMailStr)) {
            showToastDialog(getString(R.string.mail_address_error));
            return;
        }
        if (MethodUtil.getInstance().checkNetwork(this)) {
            // Replaces any dialog already shown; the result dialog replaces this one in turn.
            showToastDialogNoSleep(getString(R.string.sending_mail_message));
            // The server call runs off the main thread, and its result comes back through
            // runOnUiThread because dialogs and views may only be touched there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean isSucceed = ConnectServerFacade.getInstance().sendMail(toMailStr,
                            mGUID);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen left during the send has no window for the result.
                            if (isDestroyed()) {
                                return;
                            }
                            if (isSucceed) {
                                showToastDialog(getString(R.string.send_success_message));
                                // The 1.2 s delay leaves the success dialog on screen before
                                // finish closes the activity.
                                mCommitView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1200L);
                            } else {
                                showToastDialog(getString(R.string.commit_failed));
                            }
                        }
                    });
                }
            }).start();
        } else {
            showToastDialog(getString(R.string.network_error));
        }

    }

    private boolean isMailAddressValid(String address) {
        // isEmpty also covers null, so the matcher is never handed null.
        if (!TextUtils.isEmpty(address) && mPattern.matcher(address).matches()) {
            return true;
        }
        return false;
    }

    private void showToastDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Dismissing first keeps a single tracked dialog, so an earlier one is not left
            // showing.
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, message);
        }
    }

    private void showToastDialogNoSleep(String message) {
        if (!TextUtils.isEmpty(message)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToastNoSleep(this, message);
        }
    }

    /**
     * The type passed at construction decides which bit of mCount this watcher keeps.
     */
    class TextChangedListener implements TextWatcher {
        private int mType = 0;

        public TextChangedListener(int type) {
            mType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (mType) {
                case MAIL_NAME:
                    // The bit is set when text is present and subtracted only if it is set, so
                    // mCount cannot go below 0. Example: with mask 3 and the name cleared, 3 & 1 =
                    // 1 > 0, so mCount becomes 2.
                    if (!TextUtils.isEmpty(s)) {
                        mCount |= MAIL_NAME;
                    } else {
                        if ((mCount & MAIL_NAME) > 0) {
                            mCount -= MAIL_NAME;
                        }
                    }
                    break;
                case MAIL_POSTFIX:
                    if (!TextUtils.isEmpty(s)) {
                        mCount |= MAIL_POSTFIX;
                    } else {
                        if ((mCount & MAIL_POSTFIX) > 0) {
                            mCount -= MAIL_POSTFIX;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only mask 3, meaning both fields are filled, enables the button; 0, 1 or 2 keep it
            // disabled at 0.4 alpha.
            if (mCount == SEND_ENABLED) {
                mCommitView.setEnabled(true);
                mCommitView.setAlpha(1.0f);
            } else {
                mCommitView.setEnabled(false);
                mCommitView.setAlpha(0.4f);
            }
        }
    }
}
