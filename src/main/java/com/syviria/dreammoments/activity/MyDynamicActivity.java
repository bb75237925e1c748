/*
 * Shows the logged-in user's own posts in a list that supports pull-to-refresh and load-more, and
 * lets the user like, unlike, delete, forward or open each post. The first page loads through
 * getDynamicFromNet(20). A swipe refresh first asks the server how many posts are newer than the
 * top timestamp, then reloads 60 rows. Load-more appends 20 rows older than the bottom timestamp,
 * and setParameter keeps both timestamps in step with mDynamicList. Likes, unlikes and deletes
 * change the list at once; failed or offline ones are written to a cache file queue.
 * mActivityIsCreate stops network callbacks after onDestroy, and mClickTime debounces taps.
 */
package com.syviria.dreammoments.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.ToolbarActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.PopupWindowCtrlView;
import com.syviria.dreammoments.adapter.DreamGroupDynamicXrvAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.wondar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Handles three kinds of input: popup and retry buttons through onClick, list loading events from
 * XRecyclerView, and row clicks from the adapter.
 */
public class MyDynamicActivity extends ToolbarActivity implements View.OnClickListener, XRecyclerView.LoadingListener, DreamGroupDynamicXrvAdapter.MyItemClickListener {
    /**
     * Runs the delayed UI steps: offline retries, popup dismissal and the new-post banner.
     * onDestroy clears all of its pending callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Stays true until the first successful list load. It decides whether the loading state uses
     * the full-screen spinner and whether a reload shows the new-post banner.
     */
    private boolean isFirstRequestData = true;
    private XRecyclerView mXRecyclerView;
    /**
     * The same list object is handed to the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter sees changes after notifyDataSetChanged.
     */
    private LinkedList<Dynamic> mDynamicList;
    private DreamGroupDynamicXrvAdapter mDynamicXrvAdapter;
    /**
     * Create time of the first list item. refreshDynamicServer sends it to count newer posts; it
     * is 0 when the list is empty.
     */
    private long mTopDynamicCreateTime;
    /**
     * Create time of the last list item. onLoadMore sends it as the point older rows start from.
     */
    private long mBottomDynamicCreateTime;
    /**
     * Count parsed in refreshDynamicServer and read by the next successful getDynamicFromNet to
     * word the banner text.
     */
    private int mNewDynamicCount;
    private LinearLayout mLoadFailedLayout;
    private SwipeRefreshLayout mSfl_Loading;
    private TextView mTvLoadFailed;
    private TextView mTv_new_dynamic;
    private LinearLayout mLoadingLayout;
    private LinearLayout mNoDynamicLayout;
    /**
     * Set before differentLoadState(THE_NO_DYNAMIC) and picks which of that state's two layouts is
     * shown.
     */
    private boolean mNoDynamic;
    private SwipeRefreshLayout mSfl_refresh;
    /**
     * Set true in initData and false in onDestroy. Every network callback returns early once it is
     * false.
     */
    private boolean mActivityIsCreate;
    private User mUser;
    /**
     * Time of the last accepted tap, shared by onClick, onMyItemClick and
     * onMyPartialTextViewClick. A tap within 800 ms of it is dropped in any of the three.
     */
    private long mClickTime;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mParentPopupView;
    private View mChildPopupView;
    private View mDynamicItemView;
    /**
     * Index into mDynamicList for the row last tapped. The popup delete, like and unlike actions
     * use it after the tap.
     */
    private int mCurrentClickPosition;
    private Dialog mCurrentDialog;
    /**
     * Scratch list rebuilt from the cache file on every findDataFromSD call, then written back in
     * full.
     */
    private List<Dynamic> mUnUpLoadDynamicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initListener because initListener needs the adapter, the retry text
        // and the popup views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        initView();
        initData();
        initListener();
    }

    /**
     * Finds the views, builds the reusable popup and the recycler view, and wires the swipe
     * refresh that drives server refreshes.
     */
    private void initView() {
        mContext = this;
        mDynamicList = new LinkedList<>();
        mUnUpLoadDynamicList = new ArrayList<>();
        mLoadFailedLayout = (LinearLayout) findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        mNoDynamicLayout = (LinearLayout) findViewById(R.id.ll_no_dynamic);
        mTv_new_dynamic = (TextView) findViewById(R.id.tv_new_dynamic);
        // The popup layout is inflated once and reused for every row. mChildPopupView is the inner
        // panel that slides in and out.
        mParentPopupView = LayoutInflater.from(mContext).inflate(R.layout.dream_group_popup_layout, null);
        mPopupWindow = new PopupWindowCtrlView(mContext, mParentPopupView);
        mChildPopupView = mParentPopupView.findViewById(R.id.ll_popup_view);
        //加载Loading 图的设置
        mSfl_Loading = (SwipeRefreshLayout) findViewById(R.id.sfl_loading);
        // Starts the full-screen spinner at once, because initData fires the first request right
        // after this method.
        mSfl_Loading.setRefreshing(true);
        //设置Loading 的颜色
        mSfl_Loading.setColorSchemeColors(mContext.getResources().getColor(R.color.text_blue_color));
        //加载Refresh图的设置
        mSfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        //设置Refresh 的颜色
        mSfl_refresh.setColorSchemeColors(mContext.getResources().getColor(R.color.text_blue_color));
        //设置下拉刷新否可以用
        mSfl_refresh.setEnabled(true);
        //设置下拉刷新的监听
        mSfl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //下拉刷新时调用的方法
            @Override
            public void onRefresh() {
                // Load-more stays off while the refresh runs, so an append cannot run while the
                // refresh clears and refills the list. Every end path of the refresh turns it back
                // on.
                mXRecyclerView.setLoadingMoreEnabled(false);
                if (MethodUtil.getInstance().checkNetwork(mContext)) {
                    refreshDynamicServer();
                } else {
                    // When offline, the spinner stays up for 2 s before it stops and the network
                    // error toast shows.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSfl_refresh.setRefreshing(false);
                            mXRecyclerView.setLoadingMoreEnabled(true);
                            MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
                        }
                    }, 2000);
                }
            }
        });
        initRecyclerView();
    }

    /**
     * XRecyclerView's own pull refresh is enabled but finished straight away in onRefresh. The
     * real refresh is the surrounding SwipeRefreshLayout.
     */
    private void initRecyclerView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrv_my_dynamic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mDynamicXrvAdapter = new DreamGroupDynamicXrvAdapter(mDynamicList, mContext);
        mXRecyclerView.setAdapter(mDynamicXrvAdapter);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLoadingMoreProgressStyle(2);
        mXRecyclerView.setRefreshProgressStyle(-1);
        mXRecyclerView.cancelRefresh();
    }

    /**
     * Loads the stored user before the first request, because every URL and request body reads
     * mUser for the user id, logo and name.
     */
    private void initData() {
        mActivityIsCreate = true;
        MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
        mUser = dbManager.getUserIfExist();
        getDynamicFromNet(20);
    }

    /**
     * The popup's delete and cancel buttons, and the retry text, all go through this activity's
     * onClick.
     */
    private void initListener() {
        mTvLoadFailed.setOnClickListener(this);
        mXRecyclerView.setLoadingListener(this);
        mDynamicXrvAdapter.setOnMyItemClickListener(this);

        // 设置监听器
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // 设置布局的响应
        mParentPopupView.setOnClickListener(new View.OnClickListener() {
            // Tapping outside the panel plays the slide-out animation first and dismisses the
            // window 200 ms later, so the animation is seen.
            public void onClick(View v) {
                mChildPopupView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                }, 200);
            }
        });
        mParentPopupView.findViewById(R.id.btn_del).setOnClickListener(this);
        mParentPopupView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * 刷新轻动态最新数据
     */
    private void refreshDynamicServer() {
        // The URL is the count endpoint followed by the encrypted user id and the newest item's
        // create time. The response body decrypts to the number of newer posts.
        StringBuilder url = new StringBuilder();
        url.append(URLS.MY_REFRESH_DYNAMIC_COUNT);
        url.append(Cryption.encryptionToStr(String.valueOf(mUser.getUserID()), true));
        url.append("&timestamp=");
        url.append(mTopDynamicCreateTime);
        MxrRequest dynamicRequest = new MxrRequest(Request.Method.GET, url.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!mActivityIsCreate) {
                    return;
                }
                if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    int errCode = ResponseHelper.getResponseHeader(response).getErrCode();
                    // A 404 means there are no newer posts. The banner's out-animation then stops
                    // the refresh spinner; any other error stops it here.
                    if (errCode == 404) {
                        tipNewDynamicCount(mContext.getString(R.string.have_no_new_dynamic));
                    } else {
                        mSfl_refresh.setRefreshing(false);
                    }
                    return;
                }
                String encryptionStr = response.optString("Body");
                String body = Cryption.decryption(encryptionStr);
                // The decrypted body must be a plain integer. For example "3" sets the count to 3,
                // and the banner after the reload then reports 3.
                mNewDynamicCount = Integer.parseInt(body);
                if (MethodUtil.getInstance().checkNetwork(mContext)) {
                    // Reloads a larger page of 60 rows, which replaces the whole list rather than
                    // adding new rows to the top.
                    getDynamicFromNet(60);
                } else {
                    mSfl_refresh.setRefreshing(false);
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!mActivityIsCreate) {
                    return;
                }
                mSfl_refresh.setRefreshing(false);
                mXRecyclerView.setLoadingMoreEnabled(true);
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_bad), Toast.LENGTH_SHORT);
            }
        });
        VolleyManager.getInstance().addRequest(dynamicRequest);
    }

    /**
     * 从网络获取轻动态
     */
    private void getDynamicFromNet(int rows) {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            StringBuilder url = new StringBuilder();
            url.append(URLS.GET_MT_DYNAMIC_LIST);
            url.append(Cryption.encryptionToStr(String.valueOf(mUser.getUserID()), true));
            url.append("&rows=");
            url.append(rows);
            final MxrRequest getDynamicListRequest = new MxrRequest(Request.Method.GET, url.toString(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    // An error response stops the refresh spinner. A 404 shows the empty layout
                    // and any other code shows the failed layout.
                    if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                        mSfl_refresh.setRefreshing(false);
                        mXRecyclerView.setLoadingMoreEnabled(true);
                        int errCode = ResponseHelper.getResponseHeader(response).getErrCode();
                        if (errCode == 404) {
                            mNoDynamic = true;
                            differentLoadState(THE_NO_DYNAMIC);
                        } else {
                            differentLoadState(FAILED_STATE);
                        }
                        return;
                    }
                    // Clears the empty flag first, so THE_NO_DYNAMIC shows the list container
                    // rather than the empty layout.
                    mNoDynamic = false;
                    differentLoadState(THE_NO_DYNAMIC);
                    mDynamicList.clear();
                    // Resets the load-more footer, because the list now starts again from the
                    // newest page.
                    mXRecyclerView.setNoMore(false);
                    String encryptionStr = response.optString("Body");
                    String body = Cryption.decryption(encryptionStr);
                    try {
                        JSONObject bodyJsonObj = new JSONObject(body);
                        JSONArray result = bodyJsonObj.optJSONArray("list");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                            mDynamicList.add(dynamic);
                        }
                        // Recomputes both timestamps from the new first and last items before the
                        // next refresh or load-more uses them.
                        setParameter();
                        // The banner appears only on reloads after the first success. It then
                        // carries the count from the last refresh, for example 0 gives the
                        // no-new-posts text. Its out-animation is what stops the swipe spinner on
                        // this path.
                        if (!isFirstRequestData) {
                            if (mNewDynamicCount == 0) {
                                tipNewDynamicCount(mContext.getString(R.string.have_no_new_dynamic));
                            } else {
                                tipNewDynamicCount(String.format(mContext.getString(R.string.have_new_dynamic), mNewDynamicCount));
                            }
                        }
                        isFirstRequestData = false;
                        mDynamicXrvAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    mSfl_refresh.setRefreshing(false);
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    // Whatever timeOutError reports, the failed layout is shown.
                    boolean isTimeOut = MxrRequest.timeOutError(mContext, error);
                    if(isTimeOut)
                        differentLoadState(FAILED_STATE);
                    else
                        differentLoadState(FAILED_STATE);
                }
            });
            VolleyManager.getInstance().addRequest(getDynamicListRequest);
        } else {
            // When offline, the failed layout appears after a 2 s delay instead of at once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    differentLoadState(FAILED_STATE);
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce. For example, with a tap accepted at 1000 ms, a tap at 1500 ms is ignored and a
        // tap at 1900 ms (900 ms later) is accepted.
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }
        switch (v.getId()) {
            case R.id.btn_del:
                // Closes the popup and any earlier dialog before building a new confirm dialog, so
                // only one is ever on screen. Only the positive button deletes.
                dismissPopupWindow();
                dismissConfirmDialog();
                mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
                ((MaterialDialog) mCurrentDialog).getBuilder()
                        .cancelable(true)
                        .content(R.string.SureToDeleteThisDynamic)
                        .positiveText(getResources().getString(R.string.confirm_message))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteDynamic();
                            }
                        }).negativeText(getResources().getString(R.string.cancel_message))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.btn_cancel:
                dismissPopupWindow();
                break;
            case R.id.tv_load_failed:
                // Retry shows the loading state first. On a first load that never succeeded this
                // is the full-screen spinner; otherwise it is the small loading layout.
                differentLoadState(LOADING_STATE);
                getDynamicFromNet(20);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Ends XRecyclerView's built-in refresh at once, because refreshing is handled by the
        // SwipeRefreshLayout listener.
        mXRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Swipe refresh is blocked while older rows load, so a refresh cannot clear the list
        // during the append. Every end path enables it again.
        mSfl_refresh.setEnabled(false);
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            StringBuilder url = new StringBuilder();
            // The URL is the load-more endpoint, the encrypted user id, the oldest item's create
            // time and a fixed page of 20 rows.
            url.append(URLS.LOAD_MORE_MY_DYNAMIC);
            url.append(Cryption.encryptionToStr(String.valueOf(mUser.getUserID()), true));
            url.append("&timestamp=");
            url.append(mBottomDynamicCreateTime);
            url.append("&rows=");
            url.append(20);
            final MxrRequest loadMoreRequest = new MxrRequest(Request.Method.GET, url.toString(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                        int errCode = ResponseHelper.getResponseHeader(response).getErrCode();
                        // A 404 means no older posts exist. The footer shows no-more and load-more
                        // stays off until a refresh path turns it back on.
                        if (errCode == 404) {
                            mSfl_refresh.setEnabled(true);
                            mXRecyclerView.setNoMore(true);
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mXRecyclerView.loadMoreComplete();
                            mXRecyclerView.smoothToHideFooterView();
                            mSfl_refresh.setEnabled(true);
                        }
                        return;
                    }
                    String encryptionStr = response.optString("Body");
                    String body = Cryption.decryption(encryptionStr);
                    try {
                        JSONObject bodyObject = new JSONObject(body);
                        JSONArray result = bodyObject.optJSONArray("list");

                        // An empty page leaves the list and timestamps unchanged, but the load
                        // still completes. A non-empty page is appended and moves the bottom
                        // timestamp to its last row.
                        if (result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {  //循环遍历
                                JSONObject jsonObject = result.getJSONObject(i);
                                Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                                mDynamicList.add(dynamic);
                            }
                            setParameter();
                            mDynamicXrvAdapter.notifyDataSetChanged();
                        }
                        mXRecyclerView.loadMoreComplete();
                        mSfl_refresh.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    boolean isTimeOut = MxrRequest.timeOutError(mContext, error);
                    // Both outcomes finish the load and hide the footer. Only the non-timeout path
                    // shows the bad-network toast here.
                    if (isTimeOut) {
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.smoothToHideFooterView();
                        mSfl_refresh.setEnabled(true);
                    } else {
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.smoothToHideFooterView();
                        mSfl_refresh.setEnabled(true);
                        MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                    }
                }
            });
            VolleyManager.getInstance().addRequest(loadMoreRequest);
        } else {
            // When offline, the footer is held for 2 s before the load ends and the network error
            // toast shows.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.smoothToHideFooterView();
                    mSfl_refresh.setEnabled(true);
                    MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
            }, 2000);
        }
    }

    /**
     * 提示用户有新的轻动态
     */
    private void tipNewDynamicCount(String text) {
        mTv_new_dynamic.setVisibility(View.VISIBLE);
        mTv_new_dynamic.setText(text);
        final Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
        mTv_new_dynamic.startAnimation(animIn);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
                mTv_new_dynamic.startAnimation(animOut);
                animOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mSfl_refresh.setRefreshing(false);
                        mXRecyclerView.setLoadingMoreEnabled(true);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The banner is hidden only after the slide-out ends, so the animation
                        // stays visible.
                        mTv_new_dynamic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onMyItemClick(View parentView, View v, int position) {
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }
        mDynamicItemView = parentView;
        // Adapter positions are one ahead of list indexes, and the result is clamped at 0. For
        // example, position 1 maps to index 0, and position 0 also maps to 0.
        mCurrentClickPosition = position - 1;
        if (mCurrentClickPosition < 0)
            mCurrentClickPosition = 0;
        switch (v.getId()) {
            case R.id.iv_edit_list:
                // Any open popup is closed before it is shown again for the newly tapped row.
                dismissPopupWindow();
                showPopupWindow();
                break;

            case R.id.tv_join_qa:
                // The quiz screen opens only if checkNetAndLogin passes.
                if (MethodUtil.getInstance().checkNetAndLogin(this)) {
                    Intent intent = new Intent(this, ExamActivity.class);
                    intent.putExtra("qaId", mDynamicList.get(mCurrentClickPosition).getQaId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_like:
                clickPraise();
                break;
            case R.id.ll_book_info:
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookGUID", mDynamicList.get(mCurrentClickPosition).getContentBookId());
                intent.putExtra("download_source_type", 13);
                startActivity(intent);
                break;

            case R.id.ll_comment:
                Intent commentIntent = new Intent(mContext, DynamicDetailActivity.class);
                commentIntent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
                startActivity(commentIntent);
                break;

            case R.id.ll_transmit:
                // Forwarding passes the whole post with transmit code 100 and starts the screen
                // for result with request code 109.
                Intent transmitIntent = new Intent(mContext, PublishDynamicActivity.class);
                transmitIntent.putExtra("transmit_or_publish_code", 100);
                transmitIntent.putExtra("dynamic", mDynamicList.get(mCurrentClickPosition));
                startActivityForResult(transmitIntent, 109);
                break;

            case R.id.ll_dream_group_dynamic:
                Intent dynamicIntent = new Intent(mContext, DynamicDetailActivity.class);
                dynamicIntent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
                startActivity(dynamicIntent);
                break;

            case R.id.ll_transpond_book_info:
                Intent transpondIntent = new Intent(mContext, BookDetailActivity.class);
                transpondIntent.putExtra("bookGUID", mDynamicList.get(mCurrentClickPosition).getContentBookId());
                transpondIntent.putExtra("download_source_type", 13);
                startActivity(transpondIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyPartialTextViewClick(View parentView, View v, int position, String topicName) {
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }
        mDynamicItemView = parentView;
        mCurrentClickPosition = position - 1;
        if (mCurrentClickPosition < 0)
            mCurrentClickPosition = 0;
        switch (v.getId()) {
            case R.id.ptv_transpond_content:
            case R.id.ptv_dynamic_content:
                // Only text wrapped in # on both ends opens a topic page. For example, "#travel#"
                // opens one and "travel" does nothing; a lone "#" also passes both checks.
                if (topicName.startsWith("#") && topicName.endsWith("#")) {
                    Intent intent = new Intent(mContext, TopicPageActivity.class);
                    intent.putExtra("topicName", topicName);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void dismissConfirmDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    /**
     * The popup layout is shared, so each show first sets its rows. Here only the delete row is
     * visible.
     */
    private void showPopupWindow() {
        mParentPopupView.findViewById(R.id.ll_not_like).setVisibility(View.GONE);
        mParentPopupView.findViewById(R.id.ll_del).setVisibility(View.VISIBLE);
        mParentPopupView.findViewById(R.id.ll_inform).setVisibility(View.GONE);
        Animation animDown = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        mChildPopupView.startAnimation(animDown);
        mPopupWindow.showAtLocation(mXRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 点赞
     */
    private void clickPraise() {
        final TextView textView = (TextView) mDynamicItemView.findViewById(R.id.tv_comment_praise_ani);
        int likeCount = mDynamicList.get(mCurrentClickPosition).getPraiseNum();
        // A final copy, because the animation listener below needs an effectively final value.
        final int likeCount1 = likeCount;
        if (!mDynamicList.get(mCurrentClickPosition).isHasPraised()) {
            //点赞
            textView.clearAnimation();
            //设置缩放动画
            Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f,
                    1.0f, 1.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnim.setDuration(500);
            textView.setVisibility(View.VISIBLE);
            textView.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textView.setVisibility(View.INVISIBLE);
                    // For example, 5 likes becomes 6 and the liked flag turns on when the
                    // animation ends, not when it is tapped.
                    mDynamicList.get(mCurrentClickPosition).setPraiseNum(likeCount1 + 1);
                    mDynamicList.get(mCurrentClickPosition).setHasPraised(true);
                    mDynamicXrvAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            dynamicPraise();
        } else {
            //取消点赞
            textView.clearAnimation();
            textView.setVisibility(View.INVISIBLE);
            // For example, 6 likes drops to 5 straight away, and no animation plays.
            mDynamicList.get(mCurrentClickPosition).setPraiseNum(likeCount - 1);
            mDynamicList.get(mCurrentClickPosition).setHasPraised(false);
            mDynamicXrvAdapter.notifyDataSetChanged();
            cancelDynamicPraise();
        }
    }

    /**
     * 点赞接口
     */
    private void dynamicPraise() {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            // Captured before sending, so the callbacks queue this post even if
            // mCurrentClickPosition changes before the response.
            final Dynamic praisedDynamic = mDynamicList.get(mCurrentClickPosition);
            MxrRequest dynamicPraiseRequest = new MxrRequest(Request.Method.POST, URLS.DYNAMIC_PRAISE_URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                        int errCode = ResponseHelper.getResponseHeader(response).getErrCode();
                        if (errCode != 600002) {
                            unUpLoadDataWriterToCache(praisedDynamic, 3);
                        }
                        return;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    unUpLoadDataWriterToCache(praisedDynamic, 3);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The body holds the user id, post id, logo and name, and is passed through
                    // encryptionBody.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", mUser.getUserID());
                    params.put("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
                    params.put("userLogo", mUser.getImagePath());
                    params.put("userName", mUser.getName());
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(dynamicPraiseRequest);
        } else {
            // When offline, the like is queued through the index overload, which checks the index
            // first.
            unUpLoadDataWriterToCache(3);
        }
    }

    /**
     * 取消点赞
     */
    private void cancelDynamicPraise() {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            final Dynamic cancelledDynamic = mDynamicList.get(mCurrentClickPosition);
            StringBuilder url = new StringBuilder();
            url.append(URLS.CANCEL_DYNAMIC_PRAISE_URL);
            url.append(mDynamicList.get(mCurrentClickPosition).getDynamicId());
            url.append("/unlike?uid=");
            url.append(Base64.encode(Cryption.encryption(String.valueOf(mUser.getUserID()), true)));
            MxrRequest cancelDynamicPraiseRequest = new MxrRequest(Request.Method.DELETE, url.toString(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                        int errCode = ResponseHelper.getResponseHeader(response).getErrCode();
                        if (errCode != 600002) {
                            unUpLoadDataWriterToCache(cancelledDynamic, 4);
                        }
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    unUpLoadDataWriterToCache(cancelledDynamic, 4);
                }
            });
            VolleyManager.getInstance().addRequest(cancelDynamicPraiseRequest);
        } else {
            unUpLoadDataWriterToCache(4);
        }
    }

    /**
     * 删除梦圈动态
     */
    private void deleteDynamic() {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            final Dynamic deletedDynamic = mDynamicList.get(mCurrentClickPosition);
            StringBuilder url = new StringBuilder();
            url.append(String.format(URLS.DELETE_DYNAMIC, mDynamicList.get(mCurrentClickPosition).getDynamicId()));
            url.append(Cryption.encryptionToStr(String.valueOf(mUser.getUserID()), true));
            MxrRequest deleteDynamicRequest = new MxrRequest(Request.Method.DELETE, url.toString(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    if (ResponseHelper.isErrorResponse(response, MyDynamicActivity.this)) {
                        unUpLoadDataWriterToCache(deletedDynamic, 5);
                        return;
                    }
                    String encryptionStr = response.optString("Body");
                    String body = Cryption.decryption(encryptionStr);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mActivityIsCreate) {
                        return;
                    }
                    unUpLoadDataWriterToCache(deletedDynamic, 5);
                }
            });
            VolleyManager.getInstance().addRequest(deleteDynamicRequest);
        } else {
            unUpLoadDataWriterToCache(5);
        }
        // Runs after the request is queued or the operation is cached, so the cached operation
        // still reads the post before it leaves the list.
        if (mDynamicList != null && !mDynamicList.isEmpty()) {
            mDynamicXrvAdapter.deleteItemDataNoHead(mCurrentClickPosition);
        }
    }

    /**
     * Used for offline operations. It returns without queuing when the saved index is past the end
     * of the list.
     */
    private void unUpLoadDataWriterToCache(int operateType) {
        if (mDynamicList == null || mCurrentClickPosition >= mDynamicList.size()) {
            return;
        }
        unUpLoadDataWriterToCache(mDynamicList.get(mCurrentClickPosition), operateType);
    }

    /**
     * Writes the operation type and login user details into the post object itself, which is also
     * the list's item, before merging it into the cache queue.
     */
    private void unUpLoadDataWriterToCache(Dynamic dynamic, int operateType) {
        dynamic.setOperateType(operateType);
        dynamic.setLoginUserId(mUser.getUserID());
        dynamic.setLoginUserLogo(mUser.getImagePath());
        dynamic.setLoginUserName(mUser.getName());
        findDataFromSD(dynamic, operateType);
    }

    /**
     * Loads the queued operations from the cache file, merges in the new one and rewrites the
     * whole file under the key "list". If the stored text does not parse, the list stays empty and
     * only the new operation is written.
     */
    private void findDataFromSD(Dynamic dynamic, int operateType) {
        mUnUpLoadDynamicList.clear();
        boolean startLoadData = false;
        //从缓存中读取数据
        String result = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            JSONArray result1 = jsonObject1.optJSONArray("list");
            if (result1 != null && result1.length() > 0) {
                for (int i = 0; i < result1.length(); i++) {  //循环遍历
                    JSONObject jsonObject = result1.optJSONObject(i);
                    Dynamic dynamic1 = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                    mUnUpLoadDynamicList.add(dynamic1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 点赞与取消点赞相互抵消，其余操作直接追加
        if (operateType == 3 || operateType == 4) {
            Iterator iterator = mUnUpLoadDynamicList.iterator();
            while (iterator.hasNext()) {
                Dynamic dynamic1 = (Dynamic) iterator.next();
                if (!TextUtils.isEmpty(dynamic.getClientUuid())
                        ? dynamic.getClientUuid().equals(dynamic1.getClientUuid())
                        : dynamic.getDynamicId() == dynamic1.getDynamicId()) {
                    startLoadData = true;
                    iterator.remove();
                }
            }
            if (!startLoadData) {
                mUnUpLoadDynamicList.add(dynamic);
            }
        } else {
            mUnUpLoadDynamicList.add(dynamic);
        }
        OperateJsonObject.writerDataToCache(mUnUpLoadDynamicList, MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, "list");
    }

    // 加载轻动态去 加载中的状态
    private static final int LOADING_STATE = 1;
    // 加载距动态去 加载失败的状态
    private static final int FAILED_STATE = 2;
    // 加载距动态去 无动态的状态
    private static final int THE_NO_DYNAMIC = 3;

    /**
     * 设置控件的显示和隐藏
     *
     * @param stateFlag 刷新状态的标志
     */
    private void differentLoadState(int stateFlag) {
        switch (stateFlag) {
            case LOADING_STATE:
                if (isFirstRequestData) {
                    mLoadFailedLayout.setVisibility(View.GONE);
                    mSfl_Loading.setVisibility(View.VISIBLE);
                    mSfl_Loading.setRefreshing(true);
                    mLoadingLayout.setVisibility(View.GONE);
                } else {
                    mLoadFailedLayout.setVisibility(View.GONE);
                    mSfl_Loading.setVisibility(View.GONE);
                    mSfl_Loading.setRefreshing(false);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case FAILED_STATE:
                mLoadFailedLayout.setVisibility(View.VISIBLE);
                mSfl_Loading.setVisibility(View.GONE);
                mSfl_Loading.setRefreshing(false);
                mSfl_refresh.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mNoDynamicLayout.setVisibility(View.GONE);
                break;
            case THE_NO_DYNAMIC:
                // The caller must set mNoDynamic first: true shows the empty layout, false shows
                // the list container.
                if (mNoDynamic) {
                    mSfl_Loading.setVisibility(View.GONE);
                    mSfl_Loading.setRefreshing(false);
                    mLoadFailedLayout.setVisibility(View.GONE);
                    mSfl_refresh.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.GONE);
                    mNoDynamicLayout.setVisibility(View.VISIBLE);
                } else {
                    mSfl_Loading.setVisibility(View.GONE);
                    mSfl_Loading.setRefreshing(false);
                    mLoadFailedLayout.setVisibility(View.GONE);
                    mSfl_refresh.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.GONE);
                    mNoDynamicLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置属性参数
     */
    private void setParameter() {
        if (mDynamicList == null || mDynamicList.isEmpty()) {
            mTopDynamicCreateTime = 0;
            mBottomDynamicCreateTime = 0;
            return;
        } else {
            Dynamic dynamic = mDynamicList.getFirst();
            mTopDynamicCreateTime = dynamic.getCreateTime();
            dynamic = mDynamicList.getLast();
            mBottomDynamicCreateTime = dynamic.getCreateTime();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag makes pending network callbacks return early. The handler is emptied
        // so delayed steps cannot touch views, and the popup and dialog are closed so their
        // windows are not left attached.
        super.onDestroy();
        mActivityIsCreate = false;
        mHandler.removeCallbacksAndMessages(null);
        dismissPopupWindow();
        dismissConfirmDialog();
    }
}
