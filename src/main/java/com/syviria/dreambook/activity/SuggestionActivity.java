/*
 * Collects a written suggestion or feedback message, checks its length, and posts it with device
 * and book details to the feedback endpoint, then closes after the server confirms. The text
 * watcher keeps the input at no more than 251 characters and updates the counter. onClick
 * validates the text, builds the message on a worker thread and hands it to setFeedBack, whose
 * Volley callbacks report back through mHandler. mIsStop, set by onStart and onStop, lets the
 * handler drop results while the screen is not visible. A second path offers a hotline call,
 * requesting CALL_PHONE at runtime on Android 6.0 and later.
 */
package com.syviria.dreambook.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.EditInformDialog;
import com.syviria.dreambook.view.dialog.LoadingDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single click listener for the commit button, the report button and the phone number view,
 * dispatching by view id.
 */
public class SuggestionActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText mEditInput;
    private TextView mTextLength;
    private RelativeLayout mCommitView;
    /**
     * Text of the input before the latest edit, or the last accepted text of at most 250
     * characters; the commit path sends this value.
     */
    private String mContent = "";
    /**
     * Page number from the "currentIndex" extra; stays 0 when absent, and is both embedded in the
     * message prefix and sent as pageIndex.
     */
    private int mPageIndex = 0;
    /**
     * Re-entrancy guard: true only while onTextChanged writes the saved text back, so the watcher
     * callbacks fired by that setText neither overwrite mContent nor revert again.
     */
    private boolean mEditOutBound = false;
    private Dialog mCurrentDialog = null;
    private FrameLayout mContactView;
    private TextView mFeedBackView;
    private LinearLayout mDetailTel;
    private ProgressBar mProgressbar;
    private EditText mEditTextContactWay;
    /**
     * Length rules checked on commit: at least 3 and at most 250 characters; the watcher lets the
     * field reach 251 so it can show the over-limit label.
     */
    private final int MIN_SIZE_LENGTH = 3;
    private final int MAX_SIZE_LENGTH = 250;
    private TextView mTvCommit;
    /**
     * What codes posted to mHandler by the feedback response listener.
     */
    private final int FEEDBACK = 1;
    private final int COMMIT_FAILED = 2;
    /**
     * Time of the last accepted click, used by onClick to ignore clicks within 800 ms of it.
     */
    private long mCurrentTime = 0L;
    /**
     * True between onStop and onStart; mHandler ignores messages while it is set, so a result
     * arriving in the background shows no toast and does not close the activity.
     */
    private boolean mIsStop = false;
    /**
     * Logged-in user id read from the database in initView; sent as a string and used to look up
     * the device id.
     */
    private int mUserID = 0;
    private String mBookName;
    private String mCardType;
    private String mBookGUID;
    private String mDiyBook;
    private View mInformView;//书籍举报按钮
    //客服电话授权码
    private static final int REQUEST_CODE_PERMISSION_CALL_PHONE = 1001;

    /**
     * Set from the "showFeedBackView" extra; when true the screen shows the feedback message and
     * hides the contact sections.
     */
    private boolean isNeedShowFeedBackView = false;
    private LoadingDialog mLoadingDialog;

    private final String TIP = "<font size=\"4\" color:\"#000000\">" + UiUtils.getResources().getString(R.string.tip_1)
            + "<font size=\"4\" color=\"#FF845D\">" + UiUtils.getResources().getString(R.string.tip_2)
            + "</font>\uff0c" + UiUtils.getResources().getString(R.string.tip_3)
            + "<font size=\"4\" color=\"#FF845D\">" + UiUtils.getResources().getString(R.string.tip_4) + "</font>"
            + UiUtils.getResources().getString(R.string.tip_5) + "</font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_suggestion_layout);
        // Views must be bound before setListener attaches the watcher to mEditInput.
        initView();
        setListener();
    }

    private void initView() {
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        mTvCommit = (TextView) findViewById(R.id.tv_commit_btn);
        mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
        mEditTextContactWay = (EditText) findViewById(R.id.et_contact_way);
        mFeedBackView = (TextView) findViewById(R.id.tv_feed_back_message);
        mContactView = (FrameLayout) findViewById(R.id.ll_contact);
        mDetailTel = (LinearLayout) findViewById(R.id.ll_detail_tel);
        TextView contactTelView = (TextView) findViewById(R.id.tv_tel);
        mEditInput = (EditText) findViewById(R.id.et_idea);
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        mCommitView = (RelativeLayout) findViewById(R.id.iv_commit);
        mInformView = findViewById(R.id.tv_inform);
        mInformView.setOnClickListener(this);
        mCommitView.setOnClickListener(this);
        contactTelView.setOnClickListener(this);
        mFeedBackView.setText(R.string.snap_feed_back_message);
        // initIntent runs after all views are found because it changes their visibility and hint.
        initIntent();
        // The detailed phone section stays hidden whatever the extras say.
        mDetailTel.setVisibility(View.GONE);
        mEditTextContactWay.setHint(R.string.contact_phone);
    }

    private void initIntent() {
        Intent intent = getIntent();
        isNeedShowFeedBackView = intent.getBooleanExtra("showFeedBackView",false);
        mBookName = intent.getStringExtra("bookName");
        mCardType = intent.getStringExtra("cardType");
        mPageIndex = intent.getIntExtra("currentIndex", 0);
        mBookGUID = intent.getStringExtra("bookGUID");
        mDiyBook = intent.getStringExtra("bookType");
        // The report button appears only when a non-empty "bookType" extra was passed.
        if (!TextUtils.isEmpty(mDiyBook)) {
            mInformView.setVisibility(View.VISIBLE);
        }
        if(isNeedShowFeedBackView){
            mFeedBackView.setVisibility(View.VISIBLE);
            mEditInput.setHint(getString(R.string.your_suggestion));
            mContactView.setVisibility(View.GONE);
            mDetailTel.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before this edit so onTextChanged can restore it;
                // skipped while a restore is running.
                if (!mEditOutBound) mContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects an edit that pushes the text past 251 characters by restoring the saved
                // text and moving the cursor to its end. Example: pasting 40 characters into 240
                // gives 280, which is over 251, so the field returns to the 240 characters it
                // held.
                if (s.length() > (MAX_SIZE_LENGTH + 1) && !mEditOutBound) {
                    mEditOutBound = true;
                    mEditInput.setText(mContent);
                    mEditInput.setSelection(mEditInput.length());
                    mEditOutBound = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to 250 characters the text is accepted and the counter shows its length, for
                // example 12/250.
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText("0/250");
                    } else {
                        mTextLength.setText(mContent.length() + "/250");
                    }
                } else if (s.length() == MAX_SIZE_LENGTH + 1) {
                    mTextLength.setText(getResources().getString(R.string.beyond) + "/250");
                    SpannableStringBuilder builder = new SpannableStringBuilder(mTextLength.getText().toString());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                    // The red span covers indexes 0 to 2, so the beyond string needs at least two
                    // characters.
                    builder.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextLength.setText(builder);
                }
            }
        });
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
    protected void onStart() {
        // Cleared before super.onStart so mHandler handles messages again once the screen is
        // visible.
        mIsStop = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        mIsStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes any validation dialog still on screen before the window goes away.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Debounce shared by every clickable view: any click within 800 ms of the last accepted
        // one is ignored, and the timestamp is updated only for accepted clicks.
        if ((System.currentTimeMillis() - mCurrentTime) < 800L) return;
        mCurrentTime = System.currentTimeMillis();
        if (v == null) return;
        switch (v.getId()) {
            case R.id.iv_commit:
                // The busy state disables the commit view; each early exit below calls
                // hideProgressbar to make it clickable again.
                showProgressbar();
                // Fewer than 3 characters, including an empty field, is rejected; for example "ok"
                // has length 2.
                if (TextUtils.isEmpty(getEditTextString(mEditInput)) || getEditTextString(mEditInput).length() < MIN_SIZE_LENGTH) {
                    hideProgressbar();
                    showToastDialog(getString(R.string.min_size_length_message));
                    return;
                }
                // The watcher lets the field hold 251 characters, so this check catches that case.
                if (getEditTextString(mEditInput).length() > MAX_SIZE_LENGTH) {
                    hideProgressbar();
                    showToastDialog(getString(R.string.max_size_length_message));
                    return;
                }
                // A null result from checkNetwork is handled as no connection.
                if (ConnectServerFacade.getInstance().checkNetwork(SuggestionActivity.this) != null) {
                    // Captured in a final local so the worker thread reads the value taken at
                    // click time.
                    final String inputContent = mContent;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Newlines are sent as the two characters #n. When a book name was
                            // passed, the message gets a prefix of the title in 《》, the card type
                            // if any, and the page index. Example: book A, no card type, page 3
                            // and text hi, newline, yo becomes 《A》-3-hi#nyo.
                            String content = inputContent.replace("\n", "#n");
                            if (!TextUtils.isEmpty(mBookName)) {
                                if (TextUtils.isEmpty(mCardType)) {
                                    content = "《" + mBookName + "》" + "-" + mPageIndex + "-" + content;
                                } else {
                                    content = "《" + mBookName + "》" + "-" + mCardType + "-" + mPageIndex + "-" + content;
                                }
                            }
                            // The device id is looked up on the worker thread, keyed by the user
                            // id as a string.
                            String deviceToken = DBUserManager.getInstance().getDeviceId(SuggestionActivity.this, String.valueOf(mUserID));
                            // setFeedBack only queues the request, so the worker thread ends once
                            // it returns.
                            setFeedBack(content, getEditTextString(mEditTextContactWay), String.valueOf(mUserID), deviceToken, mBookGUID, mPageIndex);
                        }
                    }).start();
                } else {
                    hideProgressbar();
                    showToastDialog(getString(R.string.network_error));
                }
                break;
            case R.id.tv_inform:
                // Opens the report dialog for the current book; mBookGUID is null if no "bookGUID"
                // extra was passed.
                EditInformDialog.newInstance(mBookGUID).show(getSupportFragmentManager(), "editInformDialog");
                break;
            case R.id.tv_tel://拨打电话
                // Non-cancelable confirmation dialog; only the positive button leads to a call.
                MaterialDialogUtil.getDialogCtrlView(this).getBuilder()
                        .cancelable(false)
                        .title(getResources().getString(R.string.contact_title))
                        .titleGravity(GravityEnum.CENTER)
                        .content(getResources().getString(R.string.contact_phone))
                        .positiveText(getResources().getString(R.string.detail))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // From Android 6.0 the CALL_PHONE permission is requested at
                                // runtime and the call is placed by mPermissionListener; older
                                // versions grant permissions at install, so the call starts
                                // directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    AndPermission.with(SuggestionActivity.this)
                                            .requestCode(REQUEST_CODE_PERMISSION_CALL_PHONE)
                                            .permission(Manifest.permission.CALL_PHONE)
                                            .send();
                                } else {
                                    // ACTION_CALL dials without a further confirmation step; if no
                                    // activity handles it, the exception is only logged.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .negativeText(getResources().getString(R.string.cancel_message))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Builds and queues an encrypted POST to the feedback URL. It runs on the worker thread
     * started by onClick, so its arguments are captured by the anonymous request and read when
     * Volley calls getBody. An error response or a failed request restores the commit button. A
     * decrypted body of "1" sends FEEDBACK to mHandler, and any other value sends COMMIT_FAILED.
     */
    public void setFeedBack(String feedBackContent, String contactWay, final String userID, String deviceToken, String bookGuid, int pageIndex) {

        // Device model followed by the Android release in parentheses, for example model X on
        // release 13 gives X(13).
        String phoneSystemInfo = Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FEEDBACK, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        // Responses flagged as errors by ResponseHelper stop here with a failure
                        // toast and never reach mHandler.
                        if (ResponseHelper.isErrorResponse(responseObj, SuggestionActivity.this)) {
                            hideProgressbar();
                            Toast.makeText(SuggestionActivity.this, R.string.str_commit_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        hideProgressbar();
                        String body = responseObj.optString("Body");
                        // The Body field is encrypted. Only a decrypted value of exactly "1"
                        // counts as success, and optString gives an empty string when Body is
                        // missing.
                        String s = Cryption.decryption(body);
                        if ("1".equals(s)) {
                            mHandler.sendEmptyMessage(FEEDBACK);
                        } else {
                            mHandler.sendEmptyMessage(COMMIT_FAILED);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are logged and the button is restored, with no
                // message to the user.
                MXRDebug.printServerError(error, URLS.FEEDBACK);
                hideProgressbar();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Builds the fields on each call, with pageIndex stored as an Integer, and hands
                // the map to encryptionBody, whose result becomes the request body.
                Map<String, Object> params = new HashMap<>();
                params.put("phoneType", "android");
                params.put("appVersion", MXRConstant.CURRENT_VERSION);
                params.put("phoneSystemInfo", phoneSystemInfo);
                params.put("feedBackContent", feedBackContent);
                params.put("contactWay", contactWay);
                params.put("userId", userID);
                params.put("deviceId", deviceToken);
                params.put("bookGuid", bookGuid);
                params.put("pageIndex", pageIndex);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * The no-argument Handler constructor binds to the current thread's looper; this field is
     * created during construction on the main thread, so messages run there, and they are dropped
     * while mIsStop is true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mIsStop) {
                switch (msg.what) {
                    case FEEDBACK:
                        hideProgressbar();
                        // On success the toast is shown and the activity closes 2000 ms later,
                        // posted through the input view's queue.
                        ToastUtil.showFeedBackToast(getResources().getString(R.string.str_feedback_success)).show();
                        mEditInput.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                        break;
                    case COMMIT_FAILED:
                        // Failure keeps the typed text; the response listener has already hidden
                        // the progress bar.
                        Toast.makeText(SuggestionActivity.this, R.string.str_commit_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 显示dialog
     */
    private void showToastDialog(String message) {

        // Empty messages are ignored; otherwise the previous dialog is closed first, so
        // mCurrentDialog tracks only the one on screen.
        if (!TextUtils.isEmpty(message)) {
            dismissDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, message);
        }
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {

        // Does nothing when no dialog was shown or it is already closed.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    private String getEditTextString(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Restores the idle state: spinner hidden, default label, commit view clickable again.
     */
    private void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        mTvCommit.setText(getResources().getText(R.string.commit_message));
        mCommitView.setClickable(true);

    }

    /**
     * Busy state used while a submission is validated or in flight; the commit view ignores clicks
     * until hideProgressbar.
     */
    private void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        mTvCommit.setText(getResources().getText(R.string.commit_message_now));
        mCommitView.setClickable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to AndPermission, which calls mPermissionListener for the CALL_PHONE
        // request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the outcome of the CALL_PHONE request sent from the dial dialog; other request
     * codes are ignored.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_CALL_PHONE) {
                // The call is started on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_CALL_PHONE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SuggestionActivity.this, R.string.str_allow_phone_permission, Toast.LENGTH_SHORT).show();
                    }
                });
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                if (AndPermission.hasAlwaysDeniedPermission(SuggestionActivity.this, deniedPermissions)) {
                    // Offers to open this app's details page in system settings; the 999 result
                    // comes back to onActivityResult, which only passes it to super.
                    MaterialDialogUtil.getDialogCtrlView(SuggestionActivity.this).getBuilder()
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .title(R.string.title_dialog)
                            .titleColor(getResources().getColor(R.color.text_normal_color))
                            .content(R.string.message_permission_phone)
                            .positiveText(getResources().getString(R.string.btn_dialog_yes_permission))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 999); // 999是请求码
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getResources().getString(R.string.btn_dialog_no_permission))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
    };
}
