/*
 * Shows a paged list of the users who praised one dynamic, identified by the "dynamicId" intent
 * extra. onCreate sets up the views and then requests page one. Each parsed response appends
 * DynamicAvatar entries to mDynamicPraiseList, advances mPageIndex and mLoadCount, and either
 * creates the adapter or notifies it. onLoadMore from the XRecyclerView footer fetches the next
 * page while mLoadCount is below the server total in mCount. Tapping the failure text repeats the
 * request for the current page.
 */
package com.syviria.dreammoments.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.activity.ToolbarActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.SimpleDividerDecoration;
import com.syviria.dreammoments.adapter.DynamicPraiseAdapter;
import com.syviria.dreammoments.model.DynamicAvatar;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.wondar.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Acts as its own XRecyclerView loading listener for footer paging, and as the click listener for
 * the retry text.
 */
public class DynamicPraiseActivity extends ToolbarActivity implements XRecyclerView.LoadingListener, View.OnClickListener {

    private XRecyclerView mXrvPraise; //动态点赞RecyclerView
    private DynamicPraiseAdapter mDynamicPraiseAdapter; //动态点赞Adapter
    private List<DynamicAvatar> mDynamicPraiseList; //动态点赞集合
    private RelativeLayout mRlLoading; //动态点赞列表数据加载
    private LinearLayout mLoadFailed; //加载失败提示页面
    private TextView mTvLoadFailed; //加载失败提示
    private long mDynamicID; //动态ID
    /**
     * Incremented only after a page parses successfully, so a failed or offline attempt retries
     * the same page.
     */
    private int mPageIndex = 1; //当前页数
    /**
     * Paging continues while this is below mCount: with a total of 30 and 14 rows per page, the
     * counts go 14, 28, then 30, after which onLoadMore stops requesting.
     */
    private int mLoadCount = 0; //已加载记录数
    private int mCount = 0; //总返回数记录数
    /**
     * Set to true on the first onLoadMore and never reset here; after that, requests skip the
     * full-screen spinner, and network errors no longer show the failure page.
     */
    private boolean mIsLoadAvatar; //是否在加载看全部的头像
    private long mClickTime; //上次点击事件的时间戳

    /**
     * Used only to delay showing the offline failure page.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_praise_layout);

        // initIntent must run before the request because the URL embeds mDynamicID, and initData
        // must create the list before any response appends to it.
        initIntent();
        initView();
        initListener();
        initData();
        getDynamicPraiseList(); //获取动态点赞数据列表
    }

    /**
     * 初始化Intent传过来的值
     */
    private void initIntent() {
        // A missing extra yields 0, which is placed into the request URL unchanged.
        mDynamicID = getIntent().getLongExtra("dynamicId", 0);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mXrvPraise = (XRecyclerView) findViewById(R.id.xrv_praise);
        mXrvPraise.setLayoutManager(new LinearLayoutManager(this));
        mXrvPraise.addItemDecoration(new SimpleDividerDecoration(this));
        mXrvPraise.setLoadingMoreFooterText(getString(R.string.is_end_page)); //设置加载更多底部提示文字
        mXrvPraise.setLoadingListener(this); //设置加载更多、下拉刷新监听器
        // Pull-to-refresh is off, which is why onRefresh is left empty.
        mXrvPraise.setPullRefreshEnabled(false); //禁止刷新
        mXrvPraise.setLoadingMoreProgressStyle(5); //设置加载图标样式
        mLoadFailed = (LinearLayout) findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mTvLoadFailed.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mToolbar.setTitle(getString(R.string.zan_content)); //设置Toolbar的Title
        mDynamicPraiseList = new ArrayList<>();
    }

    /**
     * 获取动态点赞列表
     */
    private void getDynamicPraiseList() {
        // The full-screen spinner covers only requests made before footer paging starts.
        if (!mIsLoadAvatar) {
            mRlLoading.setVisibility(View.VISIBLE);
        }
        // When offline, no request is sent: after 2000 ms the spinner is hidden and the failure
        // page is shown, leaving the page index untouched.
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlLoading.setVisibility(View.GONE);
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {
            long loginUid = MXRDBManager.getInstance(this).getLoginUserID(); //获取已登录用户的ID
            // The login user id is passed through Cryption.encryption and then Base64-encoded for
            // the uid parameter; a null result is replaced by an empty array before encoding.
            byte[] bytes = Cryption.encryption(String.valueOf(loginUid), true);
            // The request asks for page mPageIndex with a fixed page size of 14 rows.
            MxrRequest mxrRequest = new MxrRequest(Request.Method.GET,
                    URLS.GET_DYNAMIC_PRAISE_LIST + mDynamicID + "/praises?uid="
                            + Base64.encode(bytes == null ? new byte[0] : bytes) + "&page="
                            + mPageIndex + "&rows=" + 14, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jObj) {
                            // The footer's loading state is ended before the response is checked,
                            // so it stops on error replies too.
                            mXrvPraise.loadMoreComplete();
                            if (ResponseHelper.isErrorResponse(jObj, DynamicPraiseActivity.this)) {
                                mRlLoading.setVisibility(View.GONE);
                                mLoadFailed.setVisibility(View.VISIBLE);
                                return;
                            }
                            // The payload sits encrypted in the "Body" field and must be decrypted
                            // before it can be parsed as JSON.
                            String body = Cryption.decryption(jObj.optString("Body"));
                            try {
                                JSONObject object = new JSONObject(body);
                                // A missing "total" gives 0, so the next onLoadMore treats the
                                // list as complete.
                                mCount = object.optInt("total");
                                JSONArray jsonArray = object.optJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DynamicAvatar dynamicAvatar = new DynamicAvatar();
                                    JSONObject jo = jsonArray.optJSONObject(i);
                                    dynamicAvatar.setUserID(jo.optInt("userId"));
                                    dynamicAvatar.setUsername(JSONObjectHelper.optString(jo, "userName"));
                                    dynamicAvatar.setAvatar(JSONObjectHelper.optString(jo, "userLogo"));
                                    dynamicAvatar.setCreateTime(JSONObjectHelper.optString(jo, "createTime"));
                                    mDynamicPraiseList.add(dynamicAvatar);
                                }
                                // Counts items actually received rather than rows requested; a
                                // short page therefore still advances the count correctly.
                                mLoadCount = mLoadCount + jsonArray.length();
                                mPageIndex++;
                                // The adapter is created lazily and keeps the same list reference,
                                // so later appends only need a notify.
                                if (mDynamicPraiseAdapter != null) {
                                    mDynamicPraiseAdapter.notifyDataSetChanged();
                                } else {
                                    mDynamicPraiseAdapter = new DynamicPraiseAdapter(
                                            DynamicPraiseActivity.this, mDynamicPraiseList);
                                    mXrvPraise.setAdapter(mDynamicPraiseAdapter);
                                }
                                mLoadFailed.setVisibility(View.GONE);
                                mRlLoading.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                // A parse failure leaves mPageIndex and mLoadCount unchanged, so a
                                // retry asks for the same page again.
                                e.printStackTrace();
                                mRlLoading.setVisibility(View.GONE);
                                mLoadFailed.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Setting up the adapter even on error gives the list area an adapter;
                            // the failure page is shown only when the first page fails.
                            if (mDynamicPraiseAdapter != null) {
                                mDynamicPraiseAdapter.notifyDataSetChanged();
                            } else {
                                mDynamicPraiseAdapter = new DynamicPraiseAdapter(
                                        DynamicPraiseActivity.this, mDynamicPraiseList);
                                mXrvPraise.setAdapter(mDynamicPraiseAdapter);
                            }
                            mXrvPraise.loadMoreComplete();
                            mRlLoading.setVisibility(View.GONE);
                            if (!mIsLoadAvatar) {
                                mLoadFailed.setVisibility(View.VISIBLE);
                            }
                            // The Volley error is then passed on to MxrRequest.timeOutError.
                            MxrRequest.timeOutError(DynamicPraiseActivity.this, volleyError);
                        }
                    });
            VolleyManager.getInstance().addRequest(mxrRequest);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Marks that later requests come from paging, which changes how the spinner and failures
        // are shown in getDynamicPraiseList.
        mIsLoadAvatar = true;
        if (mLoadCount < mCount) {
            getDynamicPraiseList();
        } else {
            mXrvPraise.loadMoreComplete();
            // The no-more footer is set only when some items exist, so an empty result does not
            // show the end-of-list text.
            if (!mDynamicPraiseList.isEmpty()) {
                mXrvPraise.setNoMore(true); //没有更多数据
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps within 800 ms of the last accepted tap are ignored. With an accepted tap at 1000
        // ms, a tap at 1500 ms is dropped, while one at 1900 ms is accepted because mClickTime
        // changes only on accepted taps.
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            // Retries the current page through the same path as the first load.
            case R.id.tv_load_failed: //网络请求失败，点击重新加载
                getDynamicPraiseList();
                break;
            default:
                break;
        }
    }
}
