/*
 * Lets the user edit their nickname in a dialog and saves it to the server. The field starts
 * filled with the current name. A text watcher enables the finish button only while the field has
 * text. changeNickName checks the text locally, then posts it. The request body reads the field
 * when Volley sends it, and the success branch reads it again. On success the new name goes to the
 * hosting PersonalInfoActivity and the local database, then the dialog closes. All clicks go
 * through a single 800 ms debounce.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.PersonalInfoActivity;
import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class EditNickNameDialog extends ToolbarDialog implements View.OnClickListener {

    private Context mContext = null;
    private Button mFinishView = null;
    private Button mButtonBack = null;
    private Button mDelView = null;
    private EditText mNickNameView = null;
    /**
     * Time of the last accepted click, compared in onClick so that taps less than 800 ms apart are
     * dropped.
     */
    private long mCurrentTime = 0;
    private String mNickName = null;
    private boolean isNickNameDisable = false;

    public EditNickNameDialog(Context context, String nickName) {
        super(context);
        mContext = context;
        mNickName = nickName;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_nickname_layout);
        initView();
    }

    private void initView() {
        mToolbar.setTitle(R.string.modified_nickname);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        mFinishView = (Button) findViewById(R.id.btn_finish);
        mNickNameView = (EditText) findViewById(R.id.et_nick_name);
        mDelView = (Button) findViewById(R.id.btn_del);
        if (!TextUtils.isEmpty(mNickName)) {
            mNickNameView.setText(mNickName);
            // Puts the cursor after the last character of the prefilled name.
            mNickNameView.setSelection(mNickNameView.length());
            mDelView.setVisibility(View.VISIBLE);
        }
        mFinishView.setOnClickListener(this);
        mDelView.setOnClickListener(this);
        mNickNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptiness is tested on the raw text, so a field holding only spaces still
                // enables the finish button (alpha 0.8). That is why changeNickName checks the
                // trimmed length again.
                if (TextUtils.isEmpty(editable.toString())) {
                    mDelView.setVisibility(View.GONE);
                    mFinishView.setAlpha(0.4f);
                    mFinishView.setEnabled(false);
                } else {
                    mFinishView.setEnabled(true);
                    mFinishView.setAlpha(0.8f);
                    mDelView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The timestamp is updated before the null and id checks, so any accepted click starts a
        // new 800 ms window, even one that ends up doing nothing.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_finish:
                changeNickName();
                break;
            case R.id.btn_del:
                // Clearing the text runs afterTextChanged at once, which sets the delete button
                // GONE and disables finish. The next line then changes the button to INVISIBLE, so
                // it keeps its layout space.
                mNickNameView.setText("");
                mDelView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    public void changeNickName() {
        // Length comes from the trimmed text. For example, "  ab " gives 2 and passes the 2..24
        // range below, while "a" gives 1 and fails it.
        int length = mNickNameView.getText().toString().trim().length();
        if (length == 0) {
            Toast.makeText(mContext, R.string.not_null, Toast.LENGTH_LONG).show();
            return;
        }
        // Compares the untrimmed field text with the literal "null".
        if ("null".equals(mNickNameView.getText().toString())) {
            Toast.makeText(mContext, R.string.illegal_string, Toast.LENGTH_LONG).show();
            return;
        }
        if (length < 2 || length > 24) {
            Toast.makeText(mContext, R.string.nick_name_format_error, Toast.LENGTH_LONG).show();
            return;
        } else if (mNickNameView.getText().toString().contains(mContext.getString(R.string.xiao_meng_message))) {
            Toast.makeText(mContext, R.string.nickname_not_use_xiaomeng, Toast.LENGTH_SHORT).show();
            return;
        }
        // The JSON argument is null because the request body comes from the getBody override
        // below.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.USER_URL + "/update/nickname", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Of the error codes, only the two nickname-disable codes get their own toast
                // here. Any error leaves the dialog open with the text unchanged.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    ResponseHeader responseHeader = ResponseHelper.getResponseHeader(response);
                    // nickname banned
                    if (responseHeader.getErrCode() == ErrorCode.CODE_NICKNAME_DISABLE
                            || responseHeader.getErrCode() == ErrorCode.CODE_NICKNAME_DISABLE_2) {
                        MethodUtil.getInstance().showToast(mContext, mContext.getResources().getString(R.string.nickname_disable));
                    }
                    return;
                } else {
                    // The cast needs the dialog's context to be a PersonalInfoActivity; any other
                    // context throws ClassCastException here.
                    PersonalInfoActivity activity = (PersonalInfoActivity) mContext;
                    // The text is read when the response arrives, so the activity, the toast path
                    // and the database all receive the field's contents at that moment.
                    activity.changEditContent(mNickNameView.getText().toString());
                    Toast.makeText(mContext, R.string.revise_success, Toast.LENGTH_SHORT).show();
                    MXRDBManager.getInstance(mContext).updateUserNickName(mNickNameView.getText().toString());
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is only logged; the dialog stays open and the user is not
                // told.
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is built when Volley asks for it. It holds the logged-in user id from
                // the local database and the untrimmed field text, and encryptionBody turns the
                // map into bytes.
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MXRDBManager.getInstance(mContext).getLoginUserID());
                map.put("nickName", mNickNameView.getText().toString());
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
}
