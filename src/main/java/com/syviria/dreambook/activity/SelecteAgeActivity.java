/*
 * Lets the user pick an age from a list of 1 to 18 plus "18+", posts it to the server and stores
 * it locally. onCreate reads the logged-in user id and the "from" extra, builds the list and its
 * adapter, and asks for a temporary id when the user id is 0. ageText is the shared state: a row
 * click writes into it, and the adapter highlight, the request body and the local save all read
 * from it. The finish button sends the save request, whose callbacks post SAVE_SUCCESS or
 * SAVE_FAIL to the handler; the handler saves the age and then either finishes or opens the main
 * screen.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SelectAgeAdapter;
import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.GetTemporaryId;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.mcl.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SelecteAgeActivity extends AppCompatActivity implements View.OnClickListener, MxrSafeHandler.HandlerUser,
        GetTemporaryId.TemporaryListener {
    /**
     * Message codes sent from the network callbacks to handleMessage through mxrSafeHandler.
     */
    private static final int SAVE_SUCCESS = 100;
    private static final int SAVE_FAIL = 101;
    private RelativeLayout selectAge;//选择年龄
    private ListView mGradeListView;//选择年龄的列表
    private TextView ageText;//已选择的年龄
    private TextView enterMain;
    private List<String> listAge = new ArrayList<>();
    private TextView selectTexts;
    private TextView selectContext;
    private TextView selectTextChoose;//选择年龄的文本描述
    private SelectAgeAdapter mGradeAdapter;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mUserID;
    /**
     * The value "login" makes handleMessage just finish instead of opening the main activity. The
     * "" default keeps the equals call there from seeing null.
     */
    private String from = "";
    private MaterialProgressBar progressBar;
    private MxrSafeHandler mxrSafeHandler;
    private String[] ageLabels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_age_layout);
        // A result of 0 makes getData request a temporary id.
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        mxrSafeHandler = new MxrSafeHandler(this);
        // This must be filled before initData, which iterates over it to build listAge.
        ageLabels = new String[]
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
        getIntents();
        // initView runs before initData because initData reads ageText's text and sets the adapter
        // on the ListView that initView looks up.
        initView();
        initData();
        getData();
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("from") != null) {
            from = intent.getStringExtra("from");
        }
    }

    private void getData() {
        // The listener callbacks only log, so mUserID keeps its value here.
        if (mUserID == 0) {
            GetTemporaryId.getUserID(this, this);
        }
    }

    private void initView() {
        selectAge = (RelativeLayout) findViewById(R.id.relative_layout_age);
        selectAge.setOnClickListener(this);
        mGradeListView = (ListView) findViewById(R.id.lv_grade);
        ageText = (TextView) findViewById(R.id.age_text);
        enterMain = (TextView) findViewById(R.id.enter_main);
        progressBar = (MaterialProgressBar) findViewById(R.id.exam_progressBar);
        enterMain.setOnClickListener(this);
        selectTexts = (TextView) findViewById(R.id.select_texts);
        selectContext = (TextView) findViewById(R.id.select_context);
        selectTextChoose = (TextView) findViewById(R.id.select_text);
        selectTexts.setVisibility(View.GONE);
        selectContext.setVisibility(View.GONE);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        int titleTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_25);
        selectTextChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        int ageTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_13);
        ageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ageTextSize);
    }

    private void initData() {
        for (int i = 0; i < ageLabels.length; i++) {
            // Each label gets the year suffix, for example "5" becomes "5" plus select_age_year.
            // The loop adds 18 rows and the next line adds a 19th.
            listAge.add(ageLabels[i] + getString(R.string.select_age_year));
        }
        listAge.add("18" + getString(R.string.select_age_year) + "+");
        // The adapter gets the current ageText text to mark the selected row, and this activity as
        // click listener, so row clicks reach onClick.
        mGradeAdapter = new SelectAgeAdapter(this, listAge, ageText.getText().toString(), this);
        mGradeListView.setAdapter(mGradeAdapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // A row's tag holds the displayed age string. Copying it into ageText and passing it to
        // notifyDataSetChanged moves the highlight to that row.
        if (i == R.id.tv_grade_item) {
            TextView textView = (TextView) v.findViewById(R.id.tv_grade_item);
            String ageNumber = (String) textView.getTag();
            ageText.setText(ageNumber);
            mGradeAdapter.notifyDataSetChanged(ageText.getText().toString());
        } else if (i == R.id.enter_main) { //完成
            // If ageText still equals the please_choose_age prompt, no row was picked, and only a
            // toast is shown.
            if (!ageText.getText().toString().equals(getString(R.string.please_choose_age))) {
                progressBar.setVisibility(View.VISIBLE);
                // The button is disabled to block repeat submissions until a callback makes it
                // clickable again.
                enterMain.setClickable(false);
                saveAge();
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_choose_age), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void goMainActivity() {
        Intent intent = new Intent(SelecteAgeActivity.this, MainManageActivity.class);
        startActivity(intent);
        finish();
        progressBar.setVisibility(View.GONE);
    }

    private void saveAge() {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Responses that ResponseHelper flags as errors count as failure.
                if (ResponseHelper.isErrorResponse(response)) {
                    enterMain.setClickable(true);
                    mxrSafeHandler.sendEmptyMessage(SAVE_FAIL);
                    return;
                }
                // "Header" holds JSON text, so it is parsed again before ErrCode is read as a
                // string and converted to an int.
                String header = response.optString("Header");
                try {
                    JSONObject jsonObject = new JSONObject(header);
                    int errCode = Integer.parseInt(jsonObject.getString("ErrCode"));
                    if (errCode == ErrorCode.CODE_SUCCESS) {
                        mxrSafeHandler.sendEmptyMessage(SAVE_SUCCESS);
                        enterMain.setClickable(true);
                    }
                } catch (JSONException e) {
                    enterMain.setClickable(true);
                    mxrSafeHandler.sendEmptyMessage(SAVE_FAIL);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                enterMain.setClickable(true);
                mxrSafeHandler.sendEmptyMessage(SAVE_FAIL);
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The year suffix is removed, so "7"+suffix is sent as "7". The last row becomes
                // "18+" and is sent as "19".
                String age = ageText.getText().toString().replace(getString(R.string.select_age_year), "");
                if (age.equals("18+")) {
                    age = "19";
                }
                params.put("age", age);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SAVE_SUCCESS:
                break;
            case SAVE_FAIL:
                // Only a failure sets upload_age to true; success leaves that preference
                // untouched.
                PreferenceKit.putBoolean(this, "upload_age", true);
                break;
        }
        // Both outcomes save the age locally. The saved value is ageText without the suffix, so
        // the last row is stored as "18+" here, not as the "19" sent to the server.
        PreferenceKit.putString(this, "user_age", ageText.getText().toString()
                .replace(getString(R.string.select_age_year), ""));// 保存到配置文件
        MXRDBManager.getInstance(this).updateUserAge(ageText.getText().toString()
                .replace(getString(R.string.select_age_year), ""));
        // Callers that passed "login" get this screen closed without a new MainManageActivity
        // being started.
        if (from.equals("login")) {
            progressBar.setVisibility(View.GONE);
            finish();

        } else {
            goMainActivity();
        }

    }

    /**
     * Both TemporaryListener callbacks only log and do not update mUserID.
     */
    @Override
    public void onDetailSuccess(int userId) {
        Log.i("TemporaryListener", "getUserId=Success=");
    }

    @Override
    public void onDetailFailed() {
        Log.i("TemporaryListener", "onDetailFailed=");
    }
}
