/*
 * Shows the recommended-book list fetched from the server for the region set in MXRConstant.
 * onCreate binds the loading and failure views, then initData either starts the request or, with
 * no network, switches to the failure view after two seconds. getRecommendInfoFromServer sends a
 * GET through VolleyManager, decrypts the response "Body" and flattens its JSON groups into one
 * list of RecommendBook rows. That list is shared with RecommendAdapter, which gets it together
 * with the "recommend_info" extra. Tapping the failure view retries the request; after more than
 * six taps a dialog is shown instead.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.RecommendAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.RecommendBook;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Built once per instance by appending the region constant to the base recommend URL; every
     * retry reuses it.
     */
    private String recommendUrl = URLS.RECOMMEND_URL + MXRConstant.REGION;

    private XRecyclerView mRecyclerView;

    private RelativeLayout mRlLoading;
    private LinearLayout mLoadFailed;
    private TextView mLoadFailedText1;
    private TextView mLoadFailedText2;

    private RecommendAdapter mRecommendAdater;
    /**
     * One flat list for the whole screen: optional group header rows and detail rows, in server
     * order. The adapter holds this same instance, so it is filled in place and never replaced.
     */
    private List<RecommendBook> mRecommendBooks;

    private Intent mIntent;

    /**
     * Counts taps on the failure view for the life of the activity; nothing in this class resets
     * it, so once past six, every later tap shows the dialog.
     */
    private int mClickTimes;

    private String mRecommendInfo;
    private Dialog mCurrentDialog;

    /**
     * Only used for the delayed Runnable in initData; handleMessage adds nothing to the base
     * behaviour.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // The loading and failure views must be found before initData, because
        // getRecommendInfoFromServer changes their visibility at once. mRecyclerView is only
        // touched later, in the response callback.
        mLoadFailed = (LinearLayout) findViewById(R.id.load_failed);
        mLoadFailedText1 = (TextView) findViewById(R.id.tv_load_failed_net);
        mLoadFailedText2 = (TextView) findViewById(R.id.tv_load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        initData();
        mRecyclerView = (XRecyclerView) findViewById(R.id.xrv_recommend_list);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Both failure texts get the same size in raw pixels from a dimension resource, so the
        // value is not scaled a second time.
        int px = getResources().getDimensionPixelSize(R.dimen.login_register_13);

        mLoadFailedText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) px);
        mLoadFailedText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) px);
        initListener();
    }

    private void initListener() {
        mLoadFailed.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initData() {
        //获取传递过来的Intent.
        mIntent = getIntent();
        mRecommendInfo = mIntent.getStringExtra("recommend_info");
        mRecommendBooks = new ArrayList<RecommendBook>();
        boolean isNetConnect = MethodUtil.getInstance().checkNetwork(this);
        if (isNetConnect) {
            getRecommendInfoFromServer();
        } else {
            // Without a network no request is sent; the loading view stays up for 2000 ms before
            // the failure view replaces it, and tapping it then retries.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRlLoading != null && mLoadFailed != null) {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.VISIBLE);
                    }

                }
            }, 2000);
        }
    }


    private void getRecommendInfoFromServer() {
        // Every call, including retries from onClick, first shows the loading view and hides the
        // failure view.
        mRlLoading.setVisibility(View.VISIBLE);
        mLoadFailed.setVisibility(View.GONE);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Server-reported errors end here with the failure view; the list and adapter are
                // left untouched.
                if (ResponseHelper.isErrorResponse(response, RecommendActivity.this)) {
                    if (mRlLoading != null && mLoadFailed != null) {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                String body = JSONObjectHelper.optString(response, "Body");
                // The body is encrypted; only the decrypted text is parsed, and it must be a JSON
                // array of groups, otherwise the JSONException path below runs.
                String result = Cryption.decryption(body);

                try {
                    JSONArray groups = new JSONArray(result);
                    for (int i = 0; i < groups.length(); i++) {
                        RecommendBook headerRow = new RecommendBook();

                        JSONObject group = groups.getJSONObject(i);
                        String name = JSONObjectHelper.optString(group, "name");
                        if (!TextUtils.isEmpty(name)) {

                            // The first two groups never get a separate header row; their name
                            // appears only on their first detail row. From index 2 on, a named
                            // group adds a header row with the name and then repeats it on its
                            // first detail row.
                            if(i == 0 || i == 1){
                            }else {
                                headerRow.setName(name);
                                mRecommendBooks.add(headerRow);
                            }
                        }

                        // A missing "details" array, or a missing or non-numeric tempId, param or
                        // pressId, throws. Rows added so far are removed from the list and the
                        // failure view is shown.
                        JSONArray details = group.getJSONArray("details");

                        for (int j = 0; j < details.length(); j++) {
                            JSONObject detail = details.getJSONObject(j);
                            RecommendBook detailRow = new RecommendBook();
                            // Only the first detail of a group carries the group name. Example:
                            // groups A (2 details), B (1) and C (1) give five rows: A-detail0
                            // named A, A-detail1, B-detail0 named B, header C, C-detail0 named C.
                            if (j == 0) {
                                detailRow.setName(name);
                            }
                            detailRow.setDetailName(JSONObjectHelper.optString(detail, "detailName"));
                            detailRow.setTempId(detail.getInt("tempId"));
                            detailRow.setSearch(JSONObjectHelper.optString(detail, "search"));
                            detailRow.setParam(detail.getInt("param"));
                            detailRow.setIcon(JSONObjectHelper.optString(detail, "icon"));
                            detailRow.setPressId(detail.getInt("pressId"));

                            mRecommendBooks.add(detailRow);
                        }
                    }

                    // Reached only when every group parsed, so both status views are hidden and
                    // the list becomes visible.
                    if (mRlLoading != null && mLoadFailed != null) {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.GONE);
                    }
                    // The list is cleared only after a parse failure, so a later successful
                    // response appends its rows after the existing ones.
                    if (mRecommendAdater == null) {
                        // The adapter is created on the first successful response and then reused;
                        // later responses only notify it of the changed list.
                        mRecommendAdater = new RecommendAdapter(RecommendActivity.this, mRecommendBooks, mRecommendInfo);
                        mRecyclerView.setAdapter(mRecommendAdater);
                    } else {
                        mRecommendAdater.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the shared list drops rows from this response and from any earlier
                    // one, so the adapter never shows a partly parsed result.
                    mRecommendBooks.clear();
                    if (mRlLoading != null && mLoadFailed != null) {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures reported by Volley show the same failure view as a
                // server error or a parse failure.
                if (mRlLoading != null && mLoadFailed != null) {
                    mRlLoading.setVisibility(View.GONE);
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }
        };

        MxrRequest versionRequest = new MxrRequest(Request.Method.GET, recommendUrl, null, listener, errorListener);
        VolleyManager.getInstance().addRequest(versionRequest);
    }


    @Override
    public void onClick(View v) {
        // Only the failure view is registered with this listener, in initListener.
        if (v.getId() == R.id.load_failed) {
            mClickTimes += 1;
            // Taps one to six call the server again; the seventh and every later tap show a
            // single-button dialog with the change-network hint and send no request.
            if (mClickTimes > 6) {
                mCurrentDialog = MaterialDialogUtil.getSingleButton(this);
                MaterialDialog.Builder builder = ((MaterialDialog) mCurrentDialog).getBuilder();
                builder.content(getResources().getString(R.string.change_net_try))
                        .positiveText(getResources().getString(R.string.ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The dialog is dismissed through the mCurrentDialog field, which
                                // holds the most recently built dialog.
                                mCurrentDialog.dismiss();
                            }
                        }).show();
            } else {
                getRecommendInfoFromServer();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving uses no enter animation for the screen below and plays the recommend slide-down
        // animation for this one.
        overridePendingTransition(0, R.anim.anim_recommend_down);
    }
}
