/*
 * Shows one topic's page: a header with the topic image, name and dynamic count, and a list of the
 * topic's dynamics with pull-to-refresh and paged load-more. initData starts loading, and the
 * server callbacks fill mDynamicList. On the initial load and on refresh, the callbacks drop
 * dynamics this user removed before (their ids are kept in preferences), ask the server for pinned
 * dynamics to merge in, and recompute the top and bottom paging cursors. Praise, cancel-praise,
 * delete and report go to the server when online, and otherwise into a local cache file or the
 * report cache. Otto events keep the list in step with other screens, and finish posts the ids
 * deleted on this page.
 */
package com.syviria.dreammoments.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.ToolbarActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.view.widget.PopupWindowCtrlView;
import com.syviria.dreammoments.adapter.DreamGroupDynamicXrvAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.DynamicServerUtil;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.dreammoments.util.StringUtil;
import com.syviria.report.constant.ReportConstant;
import com.syviria.report.util.ReportDataUpload;
import com.syviria.wondar.R;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题主页
 */
public class TopicPageActivity extends ToolbarActivity implements View.OnClickListener,
        DreamGroupDynamicXrvAdapter.MyItemClickListener, XRecyclerView.LoadingListener, DynamicServerUtil.IRefreshTopicData,
        DynamicServerUtil.IErrorCode, DynamicServerUtil.IGetTopicData, DynamicServerUtil.ILoadMoreTopicDynamic,
        DynamicServerUtil.IDeleteDynamic, DynamicServerUtil.IInformDynamic, DynamicServerUtil.IDynamicPraise,
        DynamicServerUtil.ICancelDynamicPraise, DynamicServerUtil.IGetSortDynamic {
    /**
     * Event type values compared with OttoEvent.getType() in refreshData. 1 puts a newly published
     * dynamic at the top. 2 does the same for a forwarded one, but only when the list already has
     * items. 3 copies comment and praise counts onto the matching dynamic.
     */
    private static final int TYPE_SRC_DYNAMIC = 1;//添加原创动态
    private static final int TYPE_TRANSMIT_DYNAMIC = 2;//添加转载动态
    private static final int TYPE_REFRESH_DYNAMIC = 3;//刷新

    private XRecyclerView mXrvDynamic;//动态列表
    private DreamGroupDynamicXrvAdapter mDynamicAdapter;
    private DynamicServerUtil mDynamicServerUtil;
    private ReportDataUpload mReportDataUpload;

    /**
     * The adapter reads this list directly, so every add, remove or reorder here has to be
     * followed by a notify call on mDynamicAdapter.
     */
    private LinkedList<Dynamic> mDynamicList;//服务器上获取的所有动态
    /**
     * Scratch list reused by onRefreshTopicSuccess. It is cleared at the start of each non-empty
     * refresh and then inserted as a block at the head of mDynamicList.
     */
    private List<Dynamic> mRefreshDynamicList;//刷新获取的动态
    /**
     * Rebuilt from the cache file on each findDataFromSD call, so it only mirrors the file while a
     * single write is being prepared.
     */
    private List<Dynamic> mUnUpLoadDynamicList;//未上传的操作动态（点赞、取消点赞、删除）
    /**
     * Ids the server reported as gone during praise, cancel-praise or report. dynamicPraise,
     * cancelDynamicPraise and informDynamic check this list first and send no request for these
     * ids.
     */
    private List<Long> mHasDeleteDynamics;//已被删除的动态记录
    /**
     * Posted in an OttoEvent from finish, so other screens can drop the same dynamics.
     */
    private List<Long> mDeleteDynamicIds;//当前页面删除的动态

    private ImageView mIvShare;
    private TextView mTvJoin;
    private TextView mTvNewDynamic;//刷新显示新动态的消息通知
    private SwipeRefreshLayout mSflRefresh;//下拉刷新
    private LinearLayout mLlLoading;//非首次加载数据时显示
    private LinearLayout mLoadFailed;//加载数据失败时显示
    private SwipeRefreshLayout mSflLoading;//加载数据时显示
    private TextView mTvLoadFailed;

    private ImageView mIvTopic;//头部headView
    private TextView mTvTopic;
    private TextView mTvJoinNum;

    /**
     * Row view from the latest item click. clickPraise looks up the praise animation label inside
     * it.
     */
    private View mDynamicItemView;//当前点击的动态条目
    private Topic mTopic;
    private User mUser;
    private View mParentPopupView;
    private View mChildPopupView;
    private View mInformDialogView;
    private Dialog mCurrentDialog;
    private PopupWindow mPopupWindow;
    /**
     * The adapter position minus the two list headers, clamped at 0. The delete, report and praise
     * actions all read the dynamic at this index of mDynamicList.
     */
    private int mCurrentClickPosition;//当前点击对应的动态position
    /**
     * Shared by onClick, onMyItemClick and onMyPartialTextViewClick. A click that comes less than
     * 800 ms after any earlier handled click is ignored, across all three handlers.
     */
    private long mClickTime;//上一次点击的时间
    private long mStatisticStartTime;

    /**
     * Reset to 0 when a pull refresh starts. onRefreshTopicSuccess adds one for each
     * already-listed dynamic that the refresh returns, and the new-dynamic banner shows status
     * minus this count.
     */
    private int mRepeatDynamic;//刷新请求返回的数据中有重复的个数
    /**
     * Paging cursor set by setTopAndBottomCreateTime from the first and last unpinned dynamics.
     * The top pair goes to refreshTopicData and the bottom pair to loadMoreTopicDynamic. All four
     * values are 0 when no unpinned dynamic is listed.
     */
    private long mTopDynamicCreateTime;
    private long mBottomDynamicCreateTime;
    private int mTopOrderNum;
    private int mBottomOrderNum;
    /**
     * Set to -1 when the intent has no topicId extra. initData treats -1 together with an empty
     * topicName as nothing to load and shows the error view.
     */
    private int mTopicId;
    private String mTopicName;
    /**
     * When this is empty, onNotFoundData posts the topic name as deleted. When it is non-empty,
     * onNotFoundData only shows a no-dynamics toast.
     */
    private String mFromWhere;//判断从哪进入的
    private boolean mHasNextPage;
    private final Handler mHandler = new Handler();
    private String mShareDesc;
    private boolean isFirstRequestData = true;//页面第一次加载数据
    private boolean mDynamicIsDelete;
    /**
     * The list is revealed only after both this flag and mLoadSortDynamicSuccess are true.
     * Whichever of the topic and sort callbacks arrives second is the one that calls
     * differentLoadState(3).
     */
    private boolean mLoadTopicDynamicSuccess = false;//获取话题动态是否成功
    private boolean mLoadSortDynamicSuccess = false;//排序数据是否获取成功
    /**
     * Captured when the delete request is sent, so onDeleteDynamicFailed queues that exact dynamic
     * even if mCurrentClickPosition has changed since.
     */
    private Dynamic mServerDeleteDynamic;//发送到服务器删除的动态
    /**
     * Set before each praise or cancel-praise request for the same reason. The failure callbacks
     * queue this dynamic with type 3 or 4.
     */
    private Dynamic mServerPraiseDynamic;//发送到服务器点赞或取消点赞的动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_page);
        initParameter();
        initView();
        initData();
        initListener();
        OttoBus.getInstance().register(this);
    }

    private void initParameter() {
        mDynamicList = new LinkedList<>();
        mRefreshDynamicList = new ArrayList<>();
        mUnUpLoadDynamicList = new ArrayList<>();
        mHasDeleteDynamics = new ArrayList<>();
        mDeleteDynamicIds = new ArrayList<>();
        mDynamicServerUtil = new DynamicServerUtil();
        mReportDataUpload = new ReportDataUpload(this);
        // Nothing later sets this back to true. As a result, differentLoadState(1) takes its
        // second branch and shows mLlLoading instead of the full-screen spinner.
        isFirstRequestData = false;
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
    }

    private void initView() {
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        FrameLayout flTopic = (FrameLayout) findViewById(R.id.fl_topic);
        mXrvDynamic = (XRecyclerView) findViewById(R.id.xrv_topic);//列表
        mLoadFailed = (LinearLayout) findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mSflLoading = (SwipeRefreshLayout) findViewById(R.id.sfl_loading);
        // The full-screen spinner runs from creation until differentLoadState switches to the list
        // or the error view.
        mSflLoading.setRefreshing(true);
        mSflLoading.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_blue_color));
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setVisibility(View.VISIBLE);
        mTvJoin = (TextView) findViewById(R.id.tv_join);
        mTvNewDynamic = (TextView) findViewById(R.id.tv_new_dynamic);
        mSflRefresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mSflRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_blue_color));
        mSflRefresh.setEnabled(true);
        // Page refresh. Load-more is switched off while it runs. The request carries the top
        // cursor pair and the topic id, so mTopic must already have been loaded by
        // onGetTopicSuccess.
        mSflRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mXrvDynamic.setLoadingMoreEnabled(false);
                mRepeatDynamic = 0;
                if (MethodUtil.getInstance().checkNetwork(TopicPageActivity.this)) {
                    mDynamicServerUtil.refreshTopicData(TopicPageActivity.this, TopicPageActivity.this, mTopic.getId(),
                            mTopDynamicCreateTime, mTopOrderNum);
                } else {
                    // When offline, the spinner keeps turning for 2 seconds. It then stops,
                    // load-more is enabled again, and a network-error toast is shown.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSflRefresh.setRefreshing(false);
                            mXrvDynamic.setLoadingMoreEnabled(true);
                            MethodUtil.getInstance().showCustomToast(TopicPageActivity.this, getString(R.string.network_error),
                                    Toast.LENGTH_SHORT);
                        }
                    }, 2000);
                }
            }
        });
        // The join button stays disabled and gray until onGetTopicSuccess has a Topic, because the
        // tv_join click branch reads mTopic.
        mTvJoin.setFocusable(false);
        mTvJoin.setClickable(false);
        mTvJoin.setEnabled(false);
        mTvJoin.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
        // The popup and the report dialog views are inflated once here and reused on every show.
        // llContent is passed only for layout params; with attachToRoot false the views are not
        // added to it.
        mParentPopupView = LayoutInflater.from(this).inflate(R.layout.dream_group_popup_layout, llContent, false);
        mPopupWindow = new PopupWindowCtrlView(this, mParentPopupView);
        mChildPopupView = mParentPopupView.findViewById(R.id.ll_popup_view);
        mInformDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_inform_dynamic, llContent, false);

        mXrvDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDynamicAdapter = new DreamGroupDynamicXrvAdapter(mDynamicList, this);
        mXrvDynamic.setAdapter(mDynamicAdapter);
        mXrvDynamic.setLoadingMoreEnabled(true);
        mXrvDynamic.setPullRefreshEnabled(true);
        mXrvDynamic.setLoadingListener(this);
        mXrvDynamic.setItemAnimator(new DefaultItemAnimator());
        mXrvDynamic.setLoadingMoreProgressStyle(2);
        mXrvDynamic.setRefreshProgressStyle(-1);
        mXrvDynamic.cancelRefresh();

        View headView = LayoutInflater.from(this).inflate(R.layout.topic_page_head, flTopic, false);
        mIvTopic = (ImageView) headView.findViewById(R.id.iv_topic);
        mTvTopic = (TextView) headView.findViewById(R.id.tv_topic);
        mTvJoinNum = (TextView) headView.findViewById(R.id.tv_join_num);
        //设置头部的高度<按照屏幕宽度的比例走>
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The header height follows the screen width times a fixed factor, so the header keeps its
        // proportions on every screen. For example, a 1080 px wide screen gives (int)(1080 ×
        // 0.4932735…) = 532 px.
        int height = (int) (displayMetrics.widthPixels * 0.49327354260089684f);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mXrvDynamic.addHeaderView(headView);
    }

    /**
     * A topic name takes precedence: the id is requested only when the name extra is empty. With
     * both missing, the error view is shown at once. With no network, it is shown after 2 seconds.
     * The tv_load_failed retry calls this method again.
     */
    private void initData() {
        Intent intent = getIntent();
        mTopicName = intent.getStringExtra("topicName");
        mTopicId = intent.getIntExtra("topicId", -1);
        mFromWhere = intent.getStringExtra("fromwhere");

        if (TextUtils.isEmpty(mTopicName) && mTopicId == -1) {
            differentLoadState(2);
            return;
        }
        if (MethodUtil.getInstance().checkNetwork(this)) {
            if (TextUtils.isEmpty(mTopicName)) {
                mDynamicServerUtil.getTopicDataById(this, this, String.valueOf(mTopicId));
            } else {
                mDynamicServerUtil.getTopicData(this, this, mTopicName);
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    differentLoadState(2);
                }
            }, 2000);
        }
    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mTvJoin.setOnClickListener(this);
        mTvLoadFailed.setOnClickListener(this);
        mInformDialogView.findViewById(R.id.btn_opinion_reason).setOnClickListener(this);
        mInformDialogView.findViewById(R.id.btn_attack_reason).setOnClickListener(this);
        mInformDialogView.findViewById(R.id.btn_sexy_reason).setOnClickListener(this);
        mInformDialogView.findViewById(R.id.btn_others_reason).setOnClickListener(this);
        mDynamicAdapter.setOnMyItemClickListener(this);
        // The toolbar back arrow goes through finish, so the ids deleted on this page are still
        // posted.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The parent view fills the popup, so a tap outside the child panel closes it. The
        // slide-out animation starts first, and the window is dismissed 200 ms later so the
        // animation can play. The isShowing check skips the dismiss if a button has already closed
        // the popup.
        mParentPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChildPopupView.startAnimation(AnimationUtils.loadAnimation(TopicPageActivity.this, R.anim.push_bottom_out));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                }, 200);
            }
        });
        mParentPopupView.findViewById(R.id.btn_del).setOnClickListener(this);
        mParentPopupView.findViewById(R.id.btn_inform).setOnClickListener(this);
        mParentPopupView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * The XRecyclerView's own pull refresh is completed at once. Page refresh is driven by
     * mSflRefresh's listener instead.
     */
    @Override
    public void onRefresh() {
        mXrvDynamic.refreshComplete();
    }

    /**
     * Swipe refresh is disabled while a page loads, so a refresh and a load-more do not run
     * together. Every exit path enables it again: no next page, offline after 2 seconds, or the
     * load callbacks. The request uses the bottom cursor pair from setTopAndBottomCreateTime.
     */
    @Override
    public void onLoadMore() {
        mSflRefresh.setEnabled(false);
        if (!mHasNextPage) {
            mXrvDynamic.loadMoreComplete();
            mXrvDynamic.setNoMore(true);
            mXrvDynamic.setLoadingMoreEnabled(false);
            mSflRefresh.setEnabled(true);
        } else {
            if (MethodUtil.getInstance().checkNetwork(this)) {
                mDynamicServerUtil.loadMoreTopicDynamic(this, this, mTopic.getId(), mBottomDynamicCreateTime, mBottomOrderNum);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXrvDynamic.loadMoreComplete();
                        mXrvDynamic.smoothToHideFooterView();
                        mSflRefresh.setEnabled(true);
                        MethodUtil.getInstance().showCustomToast(TopicPageActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Only the author's own dynamic is deleted on the server, or queued with operate type 5 when
     * offline. In every case the id is saved to the per-user removed list, recorded for finish and
     * removed from the adapter, so it stays hidden on later loads. The cursors are then
     * recomputed, and an empty list closes the page after 300 ms.
     */
    private void deleteDynamic() {
        if (MethodUtil.getInstance().checkNetwork(this)) {
            if (mDynamicList.get(mCurrentClickPosition).getUserId() == MXRDBManager.getInstance(this).getLoginUserID()) {
                // Kept for onDeleteDynamicFailed, which queues it with type 5.
                mServerDeleteDynamic = mDynamicList.get(mCurrentClickPosition);
                mDynamicServerUtil.deleteDynamic(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
            }
            saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
        } else {
            if (mDynamicList.get(mCurrentClickPosition).getUserId() == MXRDBManager.getInstance(this).getLoginUserID()) {
                unUpLoadDataWriterToCache(5);
            }
            saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
        }
        if (mDynamicList != null && !mDynamicList.isEmpty()) {
            mDeleteDynamicIds.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
            mDynamicAdapter.deleteItemData(mCurrentClickPosition);
        }
        setTopAndBottomCreateTime();

        if (mDynamicList.isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    /**
     * A dynamic already in mHasDeleteDynamics gets an inform-failed toast and no request.
     * mDynamicIsDelete works as a one-shot flag and is cleared right after it is read. When
     * offline, the report goes to the report cache and the dynamic is hidden exactly as after a
     * successful report.
     */
    private void informDynamic(String reason) {
        //判断当前要举报的动态引起的错误是否导致动态删除了
        for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
            if (mHasDeleteDynamics.get(i).longValue() == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
                mDynamicIsDelete = true;
                break;
            }
        }
        if (mDynamicIsDelete) {
            MethodUtil.getInstance().showCustomToast(this, getString(R.string.inform_failed), Toast.LENGTH_SHORT);
            mDynamicIsDelete = false;
        } else {
            if (MethodUtil.getInstance().checkNetwork(this)) {
                mDynamicServerUtil.informDynamic(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId(), reason);
            } else {//网络错误写入
                mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_TOPICPAGE_DYNAMIC_REPORT,
                        mDynamicList.get(mCurrentClickPosition).getDynamicId(), reason);
                removeDynamicReport();
            }
        }
    }

    /**
     * 删除举报的动态数据
     */
    private void removeDynamicReport() {
        // The same removal steps as deleteDynamic, without any server call. The id is saved to the
        // per-user removed list and added to mDeleteDynamicIds, the row is dropped from the
        // adapter, the cursors are recomputed, and the page closes 300 ms after the list becomes
        // empty.
        saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
        if (mDynamicList != null && !mDynamicList.isEmpty()) {
            mDeleteDynamicIds.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
            mDynamicAdapter.deleteItemData(mCurrentClickPosition);
        }
        setTopAndBottomCreateTime();

        if (mDynamicList.isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    /**
     * For a dynamic not yet praised, a 500 ms scale from 1 to 1.5 about the center plays on the
     * praise label. The request is sent at once, but the count and flag change only when the
     * animation ends; for example, 7 likes becomes 8 at that point. Undoing a praise updates the
     * row immediately, 7 becoming 6, and then sends the cancel request.
     */
    private void clickPraise() {
        final TextView tvPraiseAni = (TextView) mDynamicItemView.findViewById(R.id.tv_comment_praise_ani);
        int likeCount = mDynamicList.get(mCurrentClickPosition).getPraiseNum();
        if (!mDynamicList.get(mCurrentClickPosition).isHasPraised()) {
            tvPraiseAni.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            tvPraiseAni.setVisibility(View.VISIBLE);
            tvPraiseAni.startAnimation(scaleAnimation);
            // Copied into a final local because the anonymous listener reads the count later, when
            // the animation ends.
            final int finalLikeCount = likeCount;
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tvPraiseAni.setVisibility(View.INVISIBLE);
                    mDynamicList.get(mCurrentClickPosition).setPraiseNum((finalLikeCount + 1));
                    mDynamicList.get(mCurrentClickPosition).setHasPraised(true);
                    mDynamicAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            dynamicPraise();
        } else {
            tvPraiseAni.clearAnimation();
            tvPraiseAni.setVisibility(View.INVISIBLE);
            mDynamicList.get(mCurrentClickPosition).setPraiseNum((likeCount - 1));
            mDynamicList.get(mCurrentClickPosition).setHasPraised(false);
            mDynamicAdapter.notifyDataSetChanged();
            cancelDynamicPraise();
        }
    }

    /**
     * Sends no request for ids in mHasDeleteDynamics, and the local count set by clickPraise is
     * not rolled back. When offline, the dynamic is queued with type 3.
     */
    private void dynamicPraise() {
        //判断当前要点赞的动态引起的错误是否导致动态删除了
        for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
            if (mHasDeleteDynamics.get(i).longValue() == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
                mDynamicIsDelete = true;
                break;
            }
        }
        if (mDynamicIsDelete) {
            mDynamicIsDelete = false;
        } else {
            if (MethodUtil.getInstance().checkNetwork(this)) {
                mServerPraiseDynamic = mDynamicList.get(mCurrentClickPosition);
                mDynamicServerUtil.dynamicPraise(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
            } else {
                unUpLoadDataWriterToCache(3);
            }
        }
    }

    /**
     * Mirror of dynamicPraise for undoing a praise. The id check is the same, and the offline
     * queue type is 4.
     */
    private void cancelDynamicPraise() {
        //判断当前要取消点赞的动态引起的错误是否导致动态删除了
        for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
            if (mHasDeleteDynamics.get(i).longValue() == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
                mDynamicIsDelete = true;
                break;
            }
        }
        if (mDynamicIsDelete) {
            mDynamicIsDelete = false;
        } else {
            if (MethodUtil.getInstance().checkNetwork(this)) {
                mServerPraiseDynamic = mDynamicList.get(mCurrentClickPosition);
                mDynamicServerUtil.cancelDynamicPraise(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
            } else {
                unUpLoadDataWriterToCache(4);
            }
        }
    }

    /**
     * 将点赞、取消点赞、删除失败的动态写入到本地缓存中
     */
    private void unUpLoadDataWriterToCache(int operateType) {
        // Operate types as the callers pass them: 3 praise, 4 cancel praise, 5 delete. The size
        // check skips the write when mCurrentClickPosition no longer points inside the list.
        if (mDynamicList != null && mCurrentClickPosition < mDynamicList.size()) {
            unUpLoadDataWriterToCache(mDynamicList.get(mCurrentClickPosition), operateType);
        }
    }

    /**
     * Stamps the dynamic with the logged-in user's id, name and account (the account goes through
     * setLoginUserLogo) before merging it into the cache file. The Dynamic object passed in is
     * changed in place.
     */
    private void unUpLoadDataWriterToCache(Dynamic dynamic, int operateType) {
        dynamic.setOperateType(operateType);
        User user = MXRDBManager.getInstance(this).getUserIfExist();
        dynamic.setLoginUserId(user.getUserID());
        dynamic.setLoginUserLogo(user.getAccount());
        dynamic.setLoginUserName(user.getName());
        findDataFromSD(dynamic, operateType);
    }

    /**
     * Rewrites the whole cache file on every call. The stored array under the key "list" is parsed
     * into mUnUpLoadDynamicList, this operation is merged in, and the full list is written back
     * under the same key. If the content does not parse, the exception is printed and only this
     * operation is written.
     */
    private void findDataFromSD(Dynamic dynamic, int operateType) {
        String fileContent;
        mUnUpLoadDynamicList.clear();
        JSONArray dynamicArray;//上传失败的点赞、取消点赞、删除操作数组

        fileContent = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
        try {
            JSONObject json = new JSONObject(fileContent);
            dynamicArray = json.optJSONArray("list");
            if (dynamicArray != null && dynamicArray.length() > 0) {
                for (int i = 0; i < dynamicArray.length(); i++) {
                    JSONObject jsonObject = dynamicArray.optJSONObject(i);
                    Dynamic unUpLoadDynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                    mUnUpLoadDynamicList.add(unUpLoadDynamic);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //将本次操作失败的动态添加到集合中
        if (operateType == 3 || operateType == 4) {
            //点赞和取消点赞：本地已有同一动态的失败操作时，两者相互抵消
            boolean hasRepeatDynamic = false;
            // An entry matches by clientUuid when this dynamic has one, and otherwise by
            // dynamicId; every match is removed. Example: an offline praise queues a type 3 entry.
            // A later offline cancel of the same dynamic removes that entry and adds nothing, so
            // neither request is ever sent. A delete (type 5) is appended without this check.
            Iterator iterator = mUnUpLoadDynamicList.iterator();
            while (iterator.hasNext()) {
                Dynamic unUploadDynamic = (Dynamic) iterator.next();
                if (!TextUtils.isEmpty(dynamic.getClientUuid())
                        ? dynamic.getClientUuid().equals(unUploadDynamic.getClientUuid())
                        : dynamic.getDynamicId() == unUploadDynamic.getDynamicId()) {
                    iterator.remove();
                    hasRepeatDynamic = true;
                }
            }
            if (!hasRepeatDynamic) {
                mUnUpLoadDynamicList.add(dynamic);
            }
        } else {
            mUnUpLoadDynamicList.add(dynamic);
        }
        OperateJsonObject.writerDataToCache(mUnUpLoadDynamicList, MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, "list");
    }

    /**
     * All handled clicks share the 800 ms guard in mClickTime, so a double tap runs once. The four
     * reason buttons close the report dialog before sending the report with that reason's text.
     */
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - mClickTime >= 800L) {
            mClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                case R.id.btn_opinion_reason:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissConfirmDialog();
                    informDynamic(getString(R.string.opinion_error));
                    break;
                case R.id.btn_attack_reason:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissConfirmDialog();
                    informDynamic(getString(R.string.attack_error));
                    break;
                case R.id.btn_sexy_reason:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissConfirmDialog();
                    informDynamic(getString(R.string.sexy_error));
                    break;
                case R.id.btn_others_reason:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissConfirmDialog();
                    informDynamic(getString(R.string.others_error));
                    break;
                case R.id.iv_share:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    // Sharing needs the network and a loaded topic with a name. In any other case
                    // the network-error toast is shown.
                    if (MethodUtil.getInstance().checkNetwork(this) && mTopic != null && mTopic.getName() != null) {
                        goShare(mTopic);
                    } else {
                        MethodUtil.getInstance().showCustomToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.tv_join:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    // Code 101 with the topic extra opens the publish screen for this topic. A
                    // topic with bound content uses BindPublishDynamicActivity, and any other
                    // topic uses PublishDynamicActivity. A user who is not logged in is sent to
                    // login.
                    if (MethodUtil.getInstance().isUserLogin(this)) {
                        if (mTopic.getBindTopicContent() != null) {//绑定了内容
                            Intent intent = new Intent(this, BindPublishDynamicActivity.class);
                            intent.putExtra("transmit_or_publish_code", 101);
                            intent.putExtra("topic", mTopic);
                            startActivity(intent);
                        } else {//没有绑定内容
                            Intent intent = new Intent(this, PublishDynamicActivity.class);
                            intent.putExtra("transmit_or_publish_code", 101);
                            intent.putExtra("topic", mTopic);
                            startActivity(intent);
                        }
                    } else {
                        DataStatistics.getInstance(this).DreamCircle_TopicShare_Click();
                        intentToLoginActivity();
                    }
                    break;
                case R.id.tv_load_failed:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    // A retry reruns initData. mDynamicList is cleared first, so results are not
                    // added twice.
                    mDynamicList.clear();
                    mDynamicAdapter.notifyDataSetChanged();
                    differentLoadState(1);
                    initData();
                    break;

                // Deleting goes through a confirmation dialog, and only its positive button calls
                // deleteDynamic. deleteDynamic acts on mCurrentClickPosition from the item click
                // that opened the popup.
                case R.id.btn_del://删除点击
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissPopupWindow();
                    dismissConfirmDialog();
                    mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
                    ((MaterialDialog) mCurrentDialog).getBuilder()
                            .cancelable(true)
                            .content(R.string.SureToDeleteThisDynamic)
                            .positiveText(getResources().getString(R.string.confirm_message))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    deleteDynamic();
                                }
                            }).negativeText(getResources().getString(R.string.cancel_message))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case R.id.btn_inform://举报点击
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissPopupWindow();
                    // The report dialog wraps the single shared mInformDialogView. Its reason
                    // buttons were wired to onClick in initListener.
                    mCurrentDialog = new MaterialDialog.Builder(this).cancelable(true).canceledOnTouchOutside(true)
                            .customView(mInformDialogView, true).build();
                    mCurrentDialog.show();
                    break;
                case R.id.btn_cancel://取消点击
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    dismissPopupWindow();
                    break;
            }
        }
    }

    /**
     * Request code 112. onActivityResult below is empty, so the result is ignored here.
     */
    private void intentToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 112);
        overridePendingTransition(R.anim.anim_login_up, 0);
    }

    @Override
    public void onMyItemClick(View itemView, View v, int position) {
        if (System.currentTimeMillis() - mClickTime >= 800L) {
            mClickTime = System.currentTimeMillis();
            mDynamicItemView = itemView;
            // Example: adapter position 5 maps to index 3 of mDynamicList. Positions 0 and 1, the
            // two headers, both map to 0.
            mCurrentClickPosition = position - 2;//position包含列表的两个头部
            mCurrentClickPosition = mCurrentClickPosition >= 0 ? mCurrentClickPosition : 0;
            switch (v.getId()) {
                case R.id.ll_dream_group_dynamic://动态点击
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    Intent intent = new Intent(this, DynamicDetailActivity.class);
                    intent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
                    startActivity(intent);
                    break;
                case R.id.ll_zone_info://作品介绍点击
                case R.id.ll_transpond_zone_info:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    Intent bookIntent = new Intent(this, BooksActivity.class);
                    bookIntent.putExtra("tagId", mDynamicList.get(mCurrentClickPosition).getContentZoneId());
                    bookIntent.putExtra("tagName", mDynamicList.get(mCurrentClickPosition).getContentZoneName());
                    bookIntent.putExtra("dynamicPage", true);
                    bookIntent.putExtra("download_source_type", 6);
                    startActivity(bookIntent);
                    break;
                case R.id.ll_comment://评论
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    if (MethodUtil.getInstance().isUserLogin(this)) {
                        Intent dynamicIntent = new Intent(this, DynamicDetailActivity.class);
                        dynamicIntent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
                        startActivity(dynamicIntent);
                    } else {
                        intentToLoginActivity();
                    }
                    break;
                case R.id.ll_transmit:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    if (MethodUtil.getInstance().isUserLogin(this)) {
                        if (mTopic.getBindTopicContent() != null) {//绑定了内容
                            Intent transmitDynamicIntent = new Intent(this, BindPublishDynamicActivity.class);
                            // Code 100 with the dynamic extra is the forward case. tv_join uses
                            // 101 with the topic extra instead.
                            transmitDynamicIntent.putExtra("transmit_or_publish_code", 100);
                            transmitDynamicIntent.putExtra("dynamic", mDynamicList.get(mCurrentClickPosition));
                            startActivity(transmitDynamicIntent);
                        } else {//没有绑定内容
                            Intent transmitIntent = new Intent(this, PublishDynamicActivity.class);
                            transmitIntent.putExtra("transmit_or_publish_code", 100);
                            transmitIntent.putExtra("dynamic", mDynamicList.get(mCurrentClickPosition));
                            startActivity(transmitIntent);
                        }
                    } else {
                        intentToLoginActivity();
                    }
                    break;
                case R.id.ll_like:
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    if (MethodUtil.getInstance().isUserLogin(this)) {
                        clickPraise();
                    } else {
                        intentToLoginActivity();
                    }
                    break;
                case R.id.iv_edit_list://编辑条目点击
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    if (MethodUtil.getInstance().isUserLogin(this)) {
                        dismissPopupWindow();
                        showPopupWindow();
                    } else {
                        intentToLoginActivity();
                    }
                    break;
                case R.id.tv_join_qa:
                    // The exam screen opens only when checkNetAndLogin returns true. It is given
                    // the qaId of the clicked dynamic.
                    if (MethodUtil.getInstance().checkNetAndLogin(this)) {
                        intent = new Intent(this, ExamActivity.class);
                        intent.putExtra("qaId", (mDynamicList.get(mCurrentClickPosition)).getQaId());
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_book_info:
                    Intent bookInfoIntent = new Intent(this, BookDetailActivity.class);
                    bookInfoIntent.putExtra("bookGUID", (mDynamicList.get(mCurrentClickPosition)).getContentBookId());
                    bookInfoIntent.putExtra("download_source_type", 13);
                    startActivity(bookInfoIntent);
                    break;
                case R.id.ll_transpond_book_info:
                    bookInfoIntent = new Intent(this, BookDetailActivity.class);
                    bookInfoIntent.putExtra("bookGUID", (mDynamicList.get(mCurrentClickPosition)).getContentBookId());
                    bookInfoIntent.putExtra("download_source_type", 13);
                    startActivity(bookInfoIntent);
                    break;
            }
        }
    }

    @Override
    public void onMyPartialTextViewClick(View itemView, View v, int position, String topic) {
        if (System.currentTimeMillis() - mClickTime >= 800L) {
            mClickTime = System.currentTimeMillis();
            mDynamicItemView = itemView;
            mCurrentClickPosition = position - 2;//position包含列表的两个头部
            mCurrentClickPosition = mCurrentClickPosition >= 0 ? mCurrentClickPosition : 0;
            switch (v.getId()) {
                case R.id.ptv_dynamic_content://点击dynamicContent中的自定义标签
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    // Another topic page opens only for a tag that differs from the current
                    // topic's name and starts and ends with '#'. For example, "#abc#" on topic
                    // "#xyz#" opens a page, while "abc" does not. The new page receives only
                    // topicName, so it loads the topic by name.
                    if (!topic.equals(mTopic.getName()) && topic.startsWith("#") && topic.endsWith("#")) {
                        Intent intentTopic = new Intent(this, TopicPageActivity.class);
                        intentTopic.putExtra("topicName", topic);
                        startActivity(intentTopic);
                    }
                    break;
                case R.id.ptv_transpond_content://点击转发内容中的自定义标签
                    DataStatistics.getInstance(this).mengXiangQuanClick();
                    if (!topic.equals(mTopic.getName()) && topic.startsWith("#") && topic.endsWith("#")) {
                        Intent intentTopic = new Intent(this, TopicPageActivity.class);
                        intentTopic.putExtra("topicName", topic);
                        startActivity(intentTopic);
                    }
                    break;
            }
        }
    }

    /**
     * 自己发表的动态显示删除，别人发表的动态显示举报
     */
    private void showPopupWindow() {
        // The popup is shared, so each show resets which rows are visible. The not-like row is
        // always hidden. The author of the dynamic sees delete, and any other user sees report.
        mParentPopupView.findViewById(R.id.ll_not_like).setVisibility(View.GONE);
        if (mDynamicList.get(mCurrentClickPosition).getUserId() == MXRDBManager.getInstance(this).getLoginUserID()) {
            mParentPopupView.findViewById(R.id.ll_inform).setVisibility(View.GONE);
            mParentPopupView.findViewById(R.id.ll_del).setVisibility(View.VISIBLE);
        } else {
            mParentPopupView.findViewById(R.id.ll_del).setVisibility(View.GONE);
            mParentPopupView.findViewById(R.id.ll_inform).setVisibility(View.VISIBLE);
        }
        mChildPopupView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mPopupWindow.showAtLocation(mXrvDynamic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
     * Closes out each successful refresh. The banner slides in, stays for 1500 ms, then slides
     * out. At the start of that exit the refresh spinner stops, and load-more returns if there is
     * a next page. At the end of the exit the banner is hidden.
     */
    private void tipNewDynamicCount(String result) {
        mTvNewDynamic.setVisibility(View.VISIBLE);
        mTvNewDynamic.setText(result);
        Animation showDown = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        mTvNewDynamic.startAnimation(showDown);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation hiddenDown = AnimationUtils.loadAnimation(TopicPageActivity.this, R.anim.push_top_out);
                mTvNewDynamic.startAnimation(hiddenDown);
                hiddenDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mSflRefresh.setRefreshing(false);
                        if (mHasNextPage) {
                            mXrvDynamic.setLoadingMoreEnabled(true);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTvNewDynamic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start time for the usage-duration statistic that onPause reports.
        mStatisticStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time between the last resume and this pause as usage duration.
        DataStatistics.getInstance(this).calculateDreamGroupDuration(mStatisticStartTime, System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a StoreBook to carry the topic into ShareUtil: share type 4, the topic picture as
     * cover, the name, the type "topic_page_type" and the topic id as press id. The link adds
     * appId and tpid query parameters. The title is TOPIC_TITLE followed by the name. The
     * description is kept in mShareDesc and also saved through ARUtil.
     */
    private void goShare(Topic topic) {
        DataStatistics.getInstance(this).DreamCircle_TopicShare_Click();
        StoreBook shareBook = new StoreBook();
        shareBook.setSdkShareType(4);
        shareBook.setCoverImagePath(topic.getPic());
        String topicName = topic.getName();
        String desc = topic.getDescription();
        setShareDesc(desc);
        shareBook.setBookName(topicName);
        ARUtil.getInstance().saveTopicNameAndDescription(this, topicName, desc);
        shareBook.setBookType("topic_page_type");
        shareBook.setPressID(String.valueOf(topic.getId()));
        String shareUrl = URLS.TOPIC_SHARE_URL + "/community/topic/share.html?"
                + "appId=" + MXRConstant.MXR_APPID + "&tpid=" + topic.getId();
        ShareUtil.getInstance().share(this, shareBook, topic.getPic(), shareUrl, MXRConstant.TOPIC_TITLE + topicName, "");
    }

    private void setShareDesc(String desc) {
        mShareDesc = desc;
    }

    /**
     * Returns the description from the last goShare call, or null before any share.
     */
    public String getShareDesc() {
        return mShareDesc;
    }

    /**
     * Called by Otto when a dynamic finishes uploading. The first list item with the same
     * clientUuid is replaced at the same index by the uploaded copy. An empty list simply receives
     * the dynamic. A non-empty list with no match is left unchanged.
     */
    @Subscribe
    public void upLoadSuccessDynamic(Dynamic succuessUpLoadDynamic) {//通过clientUUID进行动态的替换
        if (!mDynamicList.isEmpty()) {
            for (int i = 0; i < mDynamicList.size(); i++) {
                if (mDynamicList.get(i).getClientUuid().equals(succuessUpLoadDynamic.getClientUuid())) {
                    mDynamicList.remove(i);
                    mDynamicList.add(i, succuessUpLoadDynamic);
                    mDynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            mDynamicList.add(succuessUpLoadDynamic);
            mDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Other screens report new, forwarded or updated dynamics here. A type 3 event updates every
     * listed item that has the same dynamicId. The adapter is notified for every event, including
     * unknown types.
     */
    @Subscribe
    public void refreshData(OttoEvent event) {
        Dynamic dynamic = event.getDynamic();
        switch (event.getType()) {
            case TYPE_SRC_DYNAMIC:
                if (dynamic != null) {
                    mDynamicList.addFirst(dynamic);
                }
                break;
            case TYPE_TRANSMIT_DYNAMIC:
                if (dynamic != null && mDynamicList.size() > 0) {
                    mDynamicList.addFirst(dynamic);
                }
                break;
            case TYPE_REFRESH_DYNAMIC:
                if (!mDynamicList.isEmpty()) {
                    for (int i = 0; i < mDynamicList.size(); i++) {
                        if (mDynamicList.get(i).getDynamicId() == event.getDynamic().getDynamicId()) {
                            mDynamicList.get(i).setCommentNum(event.getDynamic().getCommentNum());
                            mDynamicList.get(i).setPraiseNum(event.getDynamic().getPraiseNum());
                            mDynamicList.get(i).setHasPraised(event.getDynamic().isHasPraised());
                        }
                    }
                }
                break;
        }
        mDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Posting here means the back arrow and the delayed finish calls all report the deleted ids
     * before the activity closes. A post that throws is printed and does not stop the finish.
     */
    @Override
    public void finish() {
        //finish前发送本页删除的动态ID
        if (mDeleteDynamicIds != null && !mDeleteDynamicIds.isEmpty()) {
            OttoEvent ottoEvent = new OttoEvent();
            ottoEvent.setDeleteDynamicIds(mDeleteDynamicIds);
            try {
                OttoBus.getInstance().post(ottoEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        // Drops every pending delayed task, including the delayed finish calls and the offline and
        // failure toasts.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 页面不同加载状态显示
     */
    private void differentLoadState(int type) {
        // Type 1 is loading, 2 is error and 3 is the list. Type 2 hides mSflRefresh and type 3
        // shows it again, so the list only appears once a load has fully succeeded.
        switch (type) {
            case 1://显示loading页面
                if (isFirstRequestData) {
                    mLoadFailed.setVisibility(View.GONE);
                    mSflLoading.setVisibility(View.VISIBLE);
                    mSflLoading.setRefreshing(true);
                    mLlLoading.setVisibility(View.GONE);
                } else {
                    mLoadFailed.setVisibility(View.GONE);
                    mSflLoading.setVisibility(View.GONE);
                    mSflLoading.setRefreshing(false);
                    mLlLoading.setVisibility(View.VISIBLE);
                }
                break;
            case 2://显示error页面
                mSflRefresh.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);

                mSflLoading.setRefreshing(false);
                mSflLoading.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                break;
            case 3://显示服务器上的列表数据
                mSflRefresh.setVisibility(View.VISIBLE);
                mLoadFailed.setVisibility(View.GONE);

                mSflLoading.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mSflLoading.setRefreshing(false);
                break;
        }
    }

    /**
     * Pinned dynamics (getIsSort() not 0) are left out, so the cursors come only from the first
     * and last unpinned items. Example: the items [pinned, A, B] give A's time and order number as
     * top and B's as bottom.
     */
    private void setTopAndBottomCreateTime() {
        LinkedList<Dynamic> dynamics = new LinkedList<>();
        if (mDynamicList != null && !mDynamicList.isEmpty()) {
            for (Dynamic dynamic : mDynamicList) {
                if (dynamic.getIsSort() == 0) {
                    dynamics.add(dynamic);
                }
            }
        }
        if (!dynamics.isEmpty()) {
            mTopOrderNum = dynamics.getFirst().getOrderNum();
            mTopDynamicCreateTime = dynamics.getFirst().getCreateTime();
            mBottomOrderNum = dynamics.getLast().getOrderNum();
            mBottomDynamicCreateTime = dynamics.getLast().getCreateTime();
        } else {
            mTopOrderNum = 0;
            mBottomOrderNum = 0;
            mTopDynamicCreateTime = 0;
            mBottomDynamicCreateTime = 0;
        }
    }

    /**
     * A topic that cannot be found closes the page after 500 ms. When no fromwhere extra was
     * given, it first posts the topic name as deleted and shows a topic-deleted toast. Otherwise
     * it only tells the user that the topic has no dynamics.
     */
    @Override
    public void onNotFoundData(int code) {
        switch (code) {
            case DynamicServerUtil.ERROR_GET_TOPIC_DATA:
                OttoEvent ottoEvent = new OttoEvent();
                if (TextUtils.isEmpty(mFromWhere)) {
                    ottoEvent.setIsDeleteTopicName(mTopicName);
                    OttoBus.getInstance().post(ottoEvent);
                    MethodUtil.getInstance().showCustomToast(this, getString(R.string.this_topic_is_delete), Toast.LENGTH_SHORT);
                } else {
                    MethodUtil.getInstance().showCustomToast(this, getString(R.string.this_topic_have_not_dynamic), Toast.LENGTH_SHORT);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Routes server error codes. A praise error marks the dynamic as deleted. Cancel-praise and
     * delete errors queue types 4 and 5. A refresh error stops the spinner. Topic and sort errors
     * show the error view. A load-more error closes the footer with a toast.
     */
    @Override
    public void onOthersError(int code) {
        switch (code) {
            case DynamicServerUtil.ERROR_DYNAMIC_PRAISE:
                if (mHasDeleteDynamics != null && mDynamicList != null
                        && mCurrentClickPosition < mDynamicList.size()) {
                    mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
                }
                break;
            case DynamicServerUtil.ERROR_CANCEL_DYNAMIC_PRAISE:
                unUpLoadDataWriterToCache(4);
                break;
            case DynamicServerUtil.ERROR_DELETE_DYNAMIC:
                unUpLoadDataWriterToCache(5);
                break;
            case DynamicServerUtil.ERROR_REFRESH_TOPIC_DATA:
                mSflRefresh.setRefreshing(false);
                mXrvDynamic.setLoadingMoreEnabled(true);
                break;
            case DynamicServerUtil.ERROR_GET_TOPIC_DATA:
                differentLoadState(2);
                break;
            case DynamicServerUtil.ERROR_LOAD_MORE_TOPIC_DYNAMIC://加载更多功能点击
                mXrvDynamic.loadMoreComplete();
                mXrvDynamic.smoothToHideFooterView();
                mSflRefresh.setEnabled(true);
                MethodUtil.getInstance().showCustomToast(this, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                break;
            case DynamicServerUtil.ERROR_GET_SORT_DYNAMIC:
                differentLoadState(2);
                break;
        }
    }

    /**
     * A praise on a dynamic the server reports deleted is still queued with type 3. A cancel or a
     * report instead records the id in mHasDeleteDynamics, and a report also shows the
     * inform-failed toast.
     */
    @Override
    public void onSrcDynamicDeleted(int errorCode) {
        switch (errorCode) {
            case DynamicServerUtil.ERROR_DYNAMIC_PRAISE:
                unUpLoadDataWriterToCache(3);
                break;
            case DynamicServerUtil.ERROR_CANCEL_DYNAMIC_PRAISE:
                if (mHasDeleteDynamics != null && mDynamicList != null
                        && mCurrentClickPosition < mDynamicList.size()) {
                    mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
                }
                break;
            case DynamicServerUtil.ERROR_INFORM_DYNAMIC:
                if (mHasDeleteDynamics != null && mDynamicList != null
                        && mCurrentClickPosition < mDynamicList.size()) {
                    mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
                }
                MethodUtil.getInstance().showCustomToast(this, getString(R.string.inform_failed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Handled like an offline report: the report is cached for a later upload and the dynamic is
     * hidden.
     */
    @Override
    public void onInformError(String reason) {
        mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_TOPICPAGE_DYNAMIC_REPORT,
                mDynamicList.get(mCurrentClickPosition).getDynamicId(), reason);
        removeDynamicReport();
    }

    /**
     * status is used as the number of new dynamics. At 20 or more, the list is replaced by the
     * response. Below 20, each returned dynamic first removes any listed copy (same non-empty
     * clientUuid or same dynamicId), and each removal is counted in mRepeatDynamic. The new items
     * go to the top, removed ids are filtered out, pinned dynamics are requested again and the
     * cursors are recomputed.
     */
    @Override
    public void onRefreshTopicSuccess(int status, Topic topic, JSONArray dynamicArray) {
        mTopic = topic;
        mLoadTopicDynamicSuccess = true;
        // The header count is taken from the refreshed Topic even when no dynamics came back.
        mTvJoinNum.setText(String.format(getString(R.string.dynamic_count), mTopic.getPublishDynamicNum()));
        try {
            if (dynamicArray.length() > 0) {
                mRefreshDynamicList.clear();
                if (status >= 20) {
                    mDynamicList.clear();
                    for (int i = 0; i < dynamicArray.length(); i++) {
                        JSONObject jsonObject = dynamicArray.getJSONObject(i);
                        Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                        mRefreshDynamicList.add(dynamic);
                    }
                } else {
                    for (int i = 0; i < dynamicArray.length(); i++) {
                        JSONObject jsonObject = dynamicArray.getJSONObject(i);
                        Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                        //遍历原数组中的动态是否有重复，如果有则直接删除存在的动态，重新添加新的数据
                        for (Iterator itrAll = mDynamicList.iterator(); itrAll.hasNext(); ) {
                            Dynamic dynamicAll = (Dynamic) itrAll.next();
                            // A listed item with an empty clientUuid can still match by dynamicId.
                            if ((!TextUtils.isEmpty(dynamicAll.getClientUuid()) && dynamic.getClientUuid().equals(dynamicAll.getClientUuid()))
                                    || dynamic.getDynamicId() == dynamicAll.getDynamicId()) {
                                itrAll.remove();
                                mRepeatDynamic++;
                            }
                        }
                        mRefreshDynamicList.add(dynamic);
                    }
                }
                mDynamicList.addAll(0, mRefreshDynamicList);
                filterRemoveDynamic(mDynamicList);
                //进行动态的排序处理
                mDynamicServerUtil.getSortDynamic(this, this, mTopicId, mTopicName);
                setTopAndBottomCreateTime();
                mDynamicAdapter.notifyDataSetChanged();
                // Example: status 5 with 2 returned dynamics already listed shows 3 new. Status 2
                // with 2 repeats shows the no-new message.
                if (status - mRepeatDynamic > 0) {
                    tipNewDynamicCount(String.format(getString(R.string.have_new_dynamic), status - mRepeatDynamic));
                } else {
                    tipNewDynamicCount(getString(R.string.have_no_new_dynamic));
                }
            } else {
                mDynamicServerUtil.getSortDynamic(this, this, mTopicId, mTopicName);
                tipNewDynamicCount(getString(R.string.have_no_new_dynamic));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshTopicFailed() {
        // Keeps the spinner turning for 3 seconds, then stops it, enables load-more and shows the
        // bad-network toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSflRefresh.setRefreshing(false);
                mXrvDynamic.setLoadingMoreEnabled(true);
                MethodUtil.getInstance().showCustomToast(TopicPageActivity.this, getString(R.string.network_bad), Toast.LENGTH_SHORT);
            }
        }, 3000);
    }

    /**
     * First load. It stores the Topic, enables the join button, fills the header and appends the
     * first page. It then drops removed ids, requests the pinned dynamics, sets the cursors and
     * records whether a next page exists.
     */
    @Override
    public void onGetTopicSuccess(Topic topic, JSONArray dynamicArray, boolean hasNext) {
        TopicPageActivity.this.mTopic = topic;
        mLoadTopicDynamicSuccess = true;
        mTvJoin.setFocusable(true);
        mTvJoin.setClickable(true);
        mTvJoin.setEnabled(true);
        mTvJoin.setBackgroundResource(R.drawable.topic_corner_blue);
        // Names longer than 8 by StringUtil.getLength get a 14 dip text size. Shorter names keep
        // the size set in the layout.
        if (StringUtil.getLength(this.mTopic.getName()) > 8.0) {
            int textSize = 14;
            mTvTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        mTvTopic.setText(this.mTopic.getName());
        mTvJoinNum.setText(String.format(getString(R.string.dynamic_count), this.mTopic.getPublishDynamicNum()));
        if (TextUtils.isEmpty(this.mTopic.getPic())) {
            // Without a picture URL, the default drawable is loaded directly. With a URL, the same
            // drawable serves as placeholder and error image.
            Picasso.with(this).load(R.drawable.defalt).into(mIvTopic);
        } else {
            Picasso.with(this).load(this.mTopic.getPic()).placeholder(R.drawable.defalt).error(R.drawable.defalt).into(mIvTopic);
        }
        for (int i = 0; i < dynamicArray.length(); i++) {
            JSONObject jsonObject = dynamicArray.optJSONObject(i);
            Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
            mDynamicList.add(dynamic);
        }
        filterRemoveDynamic(mDynamicList);
        //进行动态的排序处理
        mDynamicServerUtil.getSortDynamic(this, this, mTopicId, mTopicName);
        setTopAndBottomCreateTime();
        mDynamicAdapter.notifyDataSetChanged();
        // Shows the list only if the sort callback has already arrived; otherwise
        // onGetSortDynamicSuccess does it later.
        if (mLoadTopicDynamicSuccess && mLoadSortDynamicSuccess) {
            differentLoadState(3);
        }
        // When the first page is also the last, the footer switches to no-more at once and
        // load-more is turned off.
        mHasNextPage = hasNext;
        if (!mHasNextPage) {
            onLoadMoreTopicDynamicNoData(mHasNextPage);
        }
    }

    @Override
    public void onGetTopicFailed() {
        differentLoadState(2);
    }

    /**
     * Appends the page and drops removed ids. Any dynamic already listed is removed, keeping the
     * first copy. The bottom cursor moves to the new last unpinned item, and swipe refresh is
     * enabled again.
     */
    @Override
    public void onLoadMoreTopicDynamicSuccess(LinkedList<Dynamic> moreDynamic, boolean hasNext) {
        this.mHasNextPage = hasNext;
        mDynamicList.addAll(moreDynamic);  //获取加载更多数据
        filterRemoveDynamic(mDynamicList);
        removeDuplicatedElements(mDynamicList);
        setTopAndBottomCreateTime();
        mDynamicAdapter.notifyDataSetChanged();
        mXrvDynamic.loadMoreComplete();
        mSflRefresh.setEnabled(true);
    }

    /**
     * Keeps the first occurrence of each dynamicId. Example: the ids [5, 3, 5, 2] become [5, 3,
     * 2].
     */
    private void removeDuplicatedElements(LinkedList<Dynamic> dynamicList) {
        HashSet<Long> dynamicIds = new HashSet<>();
        for (Iterator<Dynamic> iterator = dynamicList.iterator(); iterator.hasNext(); ) {
            Dynamic value = iterator.next();
            if (!dynamicIds.contains(value.getDynamicId())) {
                dynamicIds.add(value.getDynamicId());
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onLoadMoreTopicDynamicFailed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mXrvDynamic.loadMoreComplete();
                mXrvDynamic.smoothToHideFooterView();
                mSflRefresh.setEnabled(true);
                MethodUtil.getInstance().showCustomToast(TopicPageActivity.this, getString(R.string.network_bad), Toast.LENGTH_SHORT);
            }
        }, 2000);
    }

    /**
     * Tells the adapter there is no next page, turns load-more off, shows the no-more footer and
     * enables swipe refresh again. onGetTopicSuccess also calls this directly when the first page
     * is the last.
     */
    @Override
    public void onLoadMoreTopicDynamicNoData(boolean hasNext) {
        this.mHasNextPage = hasNext;
        mDynamicAdapter.setHasNextPage(mHasNextPage);
        mDynamicAdapter.notifyDataSetChanged();
        mXrvDynamic.setNoMore(true);
        mXrvDynamic.setLoadingMoreEnabled(false);
        mSflRefresh.setEnabled(true);
    }

    @Override
    public void onDeleteDynamicSuccess() {
    }

    /**
     * The dynamic is already hidden and its id saved locally, so a failed request is queued with
     * type 5 for a later upload.
     */
    @Override
    public void onDeleteDynamicFailed() {
        if (mServerDeleteDynamic != null) {
            unUpLoadDataWriterToCache(mServerDeleteDynamic, 5);
        }
    }

    /**
     * The reported dynamic is hidden only after the server accepts the report.
     */
    @Override
    public void onInformDynamicSuccess() {
        removeDynamicReport();
        MethodUtil.getInstance().showCustomToast(this, getString(R.string.inform_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onInformDynamicFailed(String reason) {
        mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_TOPICPAGE_DYNAMIC_REPORT,
                mDynamicList.get(mCurrentClickPosition).getDynamicId(), reason);//上传失败
        removeDynamicReport();
    }

    @Override
    public void onDynamicPraiseSuccess() {
    }

    @Override
    public void onDynamicPraiseFailed() {
        if (mServerPraiseDynamic != null) {
            unUpLoadDataWriterToCache(mServerPraiseDynamic, 3);
        }
    }

    @Override
    public void onCancelDynamicPraiseSuccess() {
    }

    @Override
    public void onCancelDynamicPraiseFailed() {
        if (mServerPraiseDynamic != null) {
            unUpLoadDataWriterToCache(mServerPraiseDynamic, 4);
        }
    }

    /**
     * Each pinned dynamic's sort value is 1-based. Any listed copy is removed first, then the
     * dynamic is inserted at sort − 1 (at least 0), or appended when that index is past the end.
     * Example: sort 3 in a list of 10 goes to index 2, and sort 15 in a list of 4 goes last.
     * Pinned items are handled in the order returned, so a later insertion can shift an earlier
     * one.
     */
    @Override
    public void onGetSortDynamicSuccess(LinkedList<Dynamic> sortDynamicList) {
        mLoadSortDynamicSuccess = true;
        if (sortDynamicList != null && sortDynamicList.size() > 0) {
            for (Dynamic topDynamic : sortDynamicList) {
                int order = topDynamic.getSort() - 1;
                order = order >= 0 ? order : 0;
                for (Iterator<Dynamic> itrAll = mDynamicList.iterator(); itrAll.hasNext(); ) {
                    Dynamic dynamicAll = itrAll.next();
                    if ((!TextUtils.isEmpty(dynamicAll.getClientUuid()) && topDynamic.getClientUuid().equals(dynamicAll.getClientUuid()))
                            || topDynamic.getDynamicId() == dynamicAll.getDynamicId()) {
                        itrAll.remove();
                    }
                }
                if (order < mDynamicList.size()) {
                    mDynamicList.add(order, topDynamic);
                } else {
                    mDynamicList.add(mDynamicList.size(), topDynamic);
                }
            }
        }
        filterRemoveDynamic(mDynamicList);
        mDynamicAdapter.notifyDataSetChanged();
        if (mLoadTopicDynamicSuccess && mLoadSortDynamicSuccess) {
            differentLoadState(3);
        }
    }

    /**
     * A failed sort request shows the error view even when the topic itself loaded, and the
     * bad-network toast is shown.
     */
    @Override
    public void onGetSortDynamicFailed() {
        differentLoadState(2);
        mXrvDynamic.setLoadingMoreEnabled(true);
        MethodUtil.getInstance().showCustomToast(this, getString(R.string.network_bad), Toast.LENGTH_SHORT);
    }

    /**
     * 将已移除的动态ID追加保存到当前用户的本地记录中
     */
    private void saveRemoveDynamicID(long dynamicId) {
        // Ids are stored comma-terminated under a key that ends with the login user id. For
        // example, appending 34 to "12," gives "12,34,". The same id can appear more than once;
        // filterRemoveDynamic needs only one match.
        String ids = PreferenceKit.getString(this, ".remove_dynamic" + MXRDBManager.getInstance(this)
                .getLoginUserID());
        if (!TextUtils.isEmpty(ids)) {
            StringBuilder sb = new StringBuilder(ids);
            sb.append(String.valueOf(dynamicId)).append(",");
            PreferenceKit.putString(this, ".remove_dynamic" + MXRDBManager.getInstance(this).getLoginUserID(), sb.toString());
        } else {
            PreferenceKit.putString(this, ".remove_dynamic" + MXRDBManager.getInstance(this).getLoginUserID(), String.valueOf(dynamicId) + ",");
        }
    }

    /**
     * Removes, in place, every dynamic whose id string equals an entry of the current user's
     * stored list. When no ids are stored, nothing is removed.
     */
    private void filterRemoveDynamic(LinkedList<Dynamic> list) {
        String ids = PreferenceKit.getString(this, ".remove_dynamic" + MXRDBManager.getInstance(this).getLoginUserID());
        String[] removeDynamicId;
        if (!TextUtils.isEmpty(ids)) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                String removeIds = String.valueOf(((Dynamic) iterator.next()).getDynamicId());
                removeDynamicId = ids.split(",");
                for (String id : removeDynamicId) {
                    if (id != null && id.equals(removeIds)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Empty override, so results from the login screen started with code 112 are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
