/*
 * Runs the dream-group feed screen: a list of posts with a horizontal topic strip as a header row,
 * backed by on-disk JSON caches and by DynamicServerUtil requests whose callbacks all come back to
 * this fragment. Cached posts and topics are shown first. Then the server is asked for a new-post
 * count, the first page and the pinned posts. Three readiness flags gate one handler message that
 * switches the screen from the loader to the list or to the empty view. Likes, deletes and reports
 * change the list at once, and when offline or on failure they are queued in a pending-operations
 * cache file. Every action reads the clicked item from the shared position and view fields that
 * each click handler sets first.
 */
package com.syviria.dreammoments.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.BrainWarActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.ToolbarFragment;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.widget.PopupWindowCtrlView;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.activity.TopicSearchActivity;
import com.syviria.dreammoments.adapter.DreamGroupDynamicXrvAdapter;
import com.syviria.dreammoments.adapter.DreamGroupTopicRvAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.DynamicServerUtil;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.report.constant.ReportConstant;
import com.syviria.report.util.ReportDataUpload;
import com.syviria.wondar.R;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, list loading, adapter item clicks and each
 * DynamicServerUtil callback interface. Each server request passes the fragment for both listener
 * arguments, and the reply arrives in one of the success, failure, not-found or error methods
 * below.
 */
public class DreamGroupFragment extends ToolbarFragment implements View.OnClickListener, XRecyclerView.LoadingListener,
		DreamGroupDynamicXrvAdapter.MyItemClickListener, DreamGroupTopicRvAdapter.TopicItemClickListener, DynamicServerUtil.IGetNewDynamicCount
		, DynamicServerUtil.IGetDynamicData, DynamicServerUtil.IGetRecommendTopic, DynamicServerUtil.ILoadMoreDynamic, DynamicServerUtil.IDynamicPraise,
		DynamicServerUtil.ICancelDynamicPraise, DynamicServerUtil.IErrorCode, DynamicServerUtil.IGetSortDynamic, DynamicServerUtil.IDeleteDynamic,
		DynamicServerUtil.IInformDynamic, DynamicServerUtil.ICancelInterestDynamic,DynamicServerUtil.IGetDreamGroupBanner {
	/**
	 * Set in onAttach, where the cast requires the host activity to be a MainManageActivity.
	 */
	private MainManageActivity mContext;
	private SwipeRefreshLayout mSflLoading;
	private SwipeRefreshLayout mSflRefresh;
	private LinearLayout mLlLoading;
	private LinearLayout mLoadFailed;
	private TextView mTvLoadFailed;
	private ImageView mIvEdit;
	private ImageView mIvQuestion;
	private LinearLayout mLlNoDynamic;
	private TextView mTvNoDynamic;
	private XRecyclerView mXrvDynamic;
	private RecyclerView mRvTopic;
	private TextView mTvNewDynamic;
	private DynamicServerUtil mDynamicServerUtil;
	private DreamGroupDynamicXrvAdapter mDynamicAdapter;
	private DreamGroupTopicRvAdapter mTopicAdapter;
	private List<Topic> mTopicList;//推荐话题的集合
	private LinkedList<Dynamic> mDynamicList;//动态列表的集合
	private List<Dynamic> mUnUploadDynamicList;//上传失败、缓存到本地的未上传动态集合
	private List<Long> mHasDeleteDynamics;//记录服务器上已经被删除的动态，之后不再对其操作
	/**
	 * Read in initParameter and replaced on a login event. It keys the per-user cache file and the
	 * removed-ids preference, and decides whether a post counts as the user's own for delete and
	 * for the popup rows.
	 */
	private int mUserId;
	/**
	 * Already corrected for the two header rows. Callbacks that index by it, such as
	 * onInformDynamicFailed or onOthersError, act on whatever item it points to when they run.
	 */
	private int mCurrentClickPosition;//当前点击的位置
	private View mDynamicItemView;//当前点击的item的View
	/**
	 * Both boundary times are reset to 0 by setTopAndBottomCreateTime when the list holds no
	 * non-pinned post.
	 */
	private long mTopDynamicCreateTime;//第一条非置顶动态的创建时间，用以从服务器获取新动态数量
	private long mBottomDynamicCreateTime;//最后一条非置顶动态的创建时间，用以从服务器加载更多动态
	/**
	 * Chooses which loader differentLoadState(1) shows. It is set false as soon as the first cache
	 * read or server request starts.
	 */
	private boolean isFirstRequestData = true;
	/**
	 * Set when the server reports no posts at all; it makes the all-loaded state show the empty
	 * view instead of the list.
	 */
	private boolean mNoDynamic = false;
	/**
	 * These three readiness flags gate LOAD_ALL_DATA_SUCCESS. Each callback that sets one of them
	 * checks the other two and sends the message only when all are true.
	 */
	private boolean mLoadDynamicSuccess = false;
	private boolean mLoadRecommendTopicSuccess = false;
	private boolean mLoadSortDynamicSuccess = false;
	private View mParentPopupView;
	private PopupWindow mPopupWindow;
	private View mLlPopupView;
	private View mInformDialogView;
	private Dialog mCurrentDialog;
	/**
	 * Time of the last accepted tap. All four click handlers share it, so a tap on a button, a
	 * list item or a topic blocks the others for 800 ms.
	 */
	private long mClickTime;
	private boolean mDynamicIsDelete;//当前操作的动态已被删除的标记
	/**
	 * These fields keep the exact post sent to the server, so a failure callback queues the
	 * operation for that post even if another item has been clicked since.
	 */
	private Dynamic mServerDeleteDynamic;//发送到服务器删除的动态
	private Dynamic mServerPraiseDynamic;//发送到服务器点赞或取消点赞的动态
	private int mNewDynamicCount;//下拉刷新获取的新动态数量
	private int mStatusBarHeight;
	private ReportDataUpload mReportDataUpload;
	/**
	 * Message id handled in handleMyMessage.
	 */
	private static final int LOAD_ALL_DATA_SUCCESS = 1;
	private static final int TYPE_SRC_DYNAMIC = 1;//类型原创动态
	private static final int TYPE_TRANSMIT_DYNAMIC = 2;//类型转发动态
	/**
	 * Also used as the all-loaded state value in differentLoadState, whose loading and failed
	 * cases are written as the literals 1 and 2.
	 */
	private static final int TYPE_REFRESH_DYNAMIC = 3;//类型刷新动态(评论数、点赞数等)
	/**
	 * A MyHandler bound to this fragment. onDestroy clears it, which removes the delayed runnables
	 * posted throughout the class.
	 */
	private final Handler mHandler = new MyHandler(this);
	private long mStatisticStartTime;//统计时间开始(梦翔圈)

	/**
	 * Stores the cached posts under the key that initData reads back. An empty list makes initData
	 * go to the server, and a null list skips post loading entirely.
	 */
	public static DreamGroupFragment newInstance(ArrayList<Dynamic> dynamicList) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("localDynamicData", dynamicList);
		DreamGroupFragment fragment = new DreamGroupFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Holds the fragment only weakly, so a queued message does not keep it reachable. A message
	 * that arrives after the fragment is gone is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<DreamGroupFragment> weakReference;

		private MyHandler(DreamGroupFragment dreamGroupFragment) {
			weakReference = new WeakReference<>(dreamGroupFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakReference.get() != null && msg != null) {
				weakReference.get().handleMyMessage(msg);
			}
		}
	}

	/**
	 * After the first switch, any LOAD_ALL_DATA_SUCCESS messages still queued are removed, so
	 * several callbacks that each saw all three flags set cause one screen switch.
	 */
	private void handleMyMessage(Message msg) {
		switch (msg.what) {
			case LOAD_ALL_DATA_SUCCESS:
				differentLoadState(TYPE_REFRESH_DYNAMIC);//所有数据加载完毕后统一更新界面
				mHandler.removeMessages(LOAD_ALL_DATA_SUCCESS);
				break;
			default:
				break;
		}
	}

	/**
	 * Works with onResume and onPause: showing the fragment restarts the timer, and hiding it
	 * reports the time elapsed since the last start.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mStatisticStartTime = System.currentTimeMillis();
		} else {
			DataStatistics.getInstance(mContext).calculateDreamGroupDuration(mStatisticStartTime, System.currentTimeMillis());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (MainManageActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dream_group, container, false);
	}

	/**
	 * The order matters. initParameter creates the lists the adapters wrap, initView builds the
	 * views and adapters that initListener hooks up, and initData needs both the adapters and the
	 * loading views.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initParameter();
		initView(view);
		initListener();
		initData();
	}

	/**
	 * Bus events such as login, upload success and OttoEvent reach the fragment from here until
	 * onDestroy unregisters it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OttoBus.getInstance().register(this);
	}

	//初始化参数
	private void initParameter() {
		// Must run before initView. The dynamic adapter is built around this same mDynamicList
		// instance, so adds and removes on it show up after notifyDataSetChanged.
		mDynamicServerUtil = new DynamicServerUtil();
		mDynamicList = new LinkedList<>();
		mTopicList = new ArrayList<>();
		mUnUploadDynamicList = new ArrayList<>();
		mHasDeleteDynamics = new ArrayList<>();
		mReportDataUpload = new ReportDataUpload(mContext);
		mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
	}

	//初始化数据
	private void initData() {
		// Topics come from the file cache first. getRecommendTopicFromSD ends by requesting them
		// from the network too, through its finally block.
		getRecommendTopicFromSD();
		// With no arguments, or a null list, only the topics and the banner load here; the post
		// list stays empty until a login event or a refresh fills it.
		if (getArguments() != null) {
			ArrayList<Dynamic> localList = getArguments().getParcelableArrayList("localDynamicData");
			if (localList != null) {
				if (localList.isEmpty()) {//本地没有缓存的动态，从服务器获取
					mSflLoading.setVisibility(View.VISIBLE);
					isFirstRequestData = false;
					if (MethodUtil.getInstance().checkNetwork(mContext)) {
						mDynamicServerUtil.getDynamicData(this, this, false);
					} else {
						// When offline, the spinner stays up for 2 s and then the failure view
						// replaces it.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								differentLoadState(2);//设置加载失败
							}
						}, 2000);
					}
				} else {//本地有缓存的动态，先显示缓存
					// Cached posts are shown at once with the removed-id filter applied, and they
					// are marked loaded so the list becomes visible before any network reply.
					mDynamicList.addAll(localList);
					filterRemoveDynamic(mDynamicList);
					mDynamicAdapter.notifyDataSetChanged();//刷新数据
					isFirstRequestData = false;
					mLoadDynamicSuccess = true;
					differentLoadState(TYPE_REFRESH_DYNAMIC);//设置正常刷新状态
					// Must follow the filter, so the top time comes from the first remaining
					// non-pinned post; getNewDynamicCount uses that time as its boundary.
					setTopAndBottomCreateTime();
					//本地数据显示后，再从服务器获取新动态数量
					if (MethodUtil.getInstance().checkNetwork(mContext)) {
						mSflRefresh.setRefreshing(true);//下拉刷新
						mDynamicServerUtil.getNewDynamicCount(this, this, mTopDynamicCreateTime);
					}
				}
			}
		}
		//从服务器获取顶部banner
		mDynamicServerUtil.getDreamGroupBanner(this);
	}

	//初始化布局
	private void initView(View view) {
		mToolbar.setTitle(getString(R.string.str_dream_group));
		mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, com.syviria.common.R.color.white));
		FrameLayout flTopic = (FrameLayout) view.findViewById(R.id.fl_topic);
		LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
		mXrvDynamic = (XRecyclerView) view.findViewById(R.id.xrv_dynamic);
		mTvNewDynamic = (TextView) view.findViewById(R.id.tv_new_dynamic);
		mLoadFailed = (LinearLayout) view.findViewById(R.id.load_failed);
		mTvLoadFailed = (TextView) view.findViewById(R.id.tv_load_failed);
		mLlNoDynamic = (LinearLayout) view.findViewById(R.id.ll_no_dynamic);
		mTvNoDynamic = (TextView) view.findViewById(R.id.tv_no_dynamic);
		mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
		mSflLoading = (SwipeRefreshLayout) view.findViewById(R.id.sfl_loading);
		// The full-screen spinner starts in the refreshing state, and differentLoadState later
		// hides it.
		mSflLoading.setRefreshing(true);
		mSflLoading.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.text_blue_color));
		mSflRefresh = (SwipeRefreshLayout) view.findViewById(R.id.sfl_refresh);
		mSflRefresh.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.text_blue_color));
		mSflRefresh.setEnabled(true);
		// Pull-to-refresh turns load-more off while it runs. Whichever path ends it turns
		// load-more back on: tipNewDynamicCount, onGetNewDynamicCountFailed, onGetDynamicNoData,
		// onGetDynamicFailed or the offline toast below.
		mSflRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mXrvDynamic.setLoadingMoreEnabled(false);
				if (MethodUtil.getInstance().checkNetwork(mContext)) {
					mDynamicServerUtil.getNewDynamicCount(DreamGroupFragment.this, DreamGroupFragment.this, mTopDynamicCreateTime);
					getRecommendTopicFromNet();
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mSflRefresh.setRefreshing(false);
							mXrvDynamic.setLoadingMoreEnabled(true);
							MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
						}
					}, 2000);
				}
			}
		});
		// Read here because setToolbarLocation needs it right after.
		mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(mContext);
		setToolbarLocation();

		//初始化popupwindow的父view
		mParentPopupView = LayoutInflater.from(mContext).inflate(R.layout.dream_group_popup_layout, llContent, false);
		// One popup instance serves the more-menu of every item; showPopupWindow adjusts its rows
		// for the clicked post.
		mPopupWindow = new PopupWindowCtrlView(mContext, mParentPopupView);
		mLlPopupView = mParentPopupView.findViewById(R.id.ll_popup_view);
		//举报对话框的布局
		mInformDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_inform_dynamic, llContent, false);

		//动态列表布局和适配器
		mXrvDynamic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		mDynamicAdapter = new DreamGroupDynamicXrvAdapter(mDynamicList, mContext);
		mXrvDynamic.setAdapter(mDynamicAdapter);
		mXrvDynamic.setLoadingMoreEnabled(true);
		mXrvDynamic.setPullRefreshEnabled(true);
		mXrvDynamic.setLoadingListener(this);
		mXrvDynamic.setItemAnimator(new DefaultItemAnimator());
		mXrvDynamic.setLoadingMoreProgressStyle(2);//设置加载更多的风格
		mXrvDynamic.setRefreshProgressStyle(-1);//设置下拉刷新风格，下拉刷新由SwipeRefreshLayout实现
		mXrvDynamic.cancelRefresh();

		//推荐话题列表布局和适配器
		View topicView = LayoutInflater.from(mContext).inflate(R.layout.dream_group_topic, flTopic, false);
		mIvQuestion = (ImageView) topicView.findViewById(R.id.iv_question);
		mIvQuestion.setVisibility(View.GONE);//隐藏答题按钮
		mRvTopic = (RecyclerView) topicView.findViewById(R.id.rv_topic);
		mRvTopic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		mTopicAdapter = new DreamGroupTopicRvAdapter(mTopicList, mContext);
		mRvTopic.setAdapter(mTopicAdapter);
		// The topic strip becomes a header row. Together with the XRecyclerView's own refresh
		// header, this is why item clicks subtract 2 from the adapter position.
		mXrvDynamic.addHeaderView(topicView);
	}

	//设置toolbar的位置高度
	private void setToolbarLocation() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
		int toolbarHeight;
		// getHeight returns 0 before the toolbar has been laid out, as on first creation, so the
		// fixed dimension is used instead.
		if (mToolbar.getHeight() != 0) {
			toolbarHeight = mToolbar.getHeight();
		} else {
			toolbarHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_56);
		}
		//系统版本大于20才显示沉浸式效果
		if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Example: a 24 px status bar and a 56 px toolbar give a height of 80 px with 24 px
			// top padding, which keeps the title below the status bar.
			layoutParams.height = mStatusBarHeight + toolbarHeight;
			mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
		} else {
			layoutParams.height = toolbarHeight;
		}
	}

	private void initDynamicData() {
		// Called after a login event. Clearing isFirstRequestData makes any later loading state
		// use the inline loader instead of the full-screen spinner.
		isFirstRequestData = false;
		//从本地获取数据
		getDynamicDataFromSD();
	}

	//异步从SD卡获取数据
	private void getDynamicDataFromSD() {
		// GetCacheDataTask parses the file in its background step, and its onPostExecute applies
		// the result to the list and the views.
		GetCacheDataTask getCacheDataTask = new GetCacheDataTask();
		getCacheDataTask.execute();
	}

	//获取推荐话题
	private void getRecommendTopicFromNet() {
		// The topic row is shown before the request. The offline path hides it again only when no
		// cached topics exist.
		boolean isNetwork = MethodUtil.getInstance().checkNetwork(mContext);
		mRvTopic.setVisibility(View.VISIBLE);
		if (isNetwork) {
			mDynamicServerUtil.getRecommendTopic(this, this);
		} else {
			// Offline counts as topics loaded, so the screen does not wait for topics before
			// leaving the loader.
			mLoadRecommendTopicSuccess = true;
			if (mTopicList.isEmpty()) {//没有话题时隐藏话题列表
				mRvTopic.setVisibility(View.GONE);
			}
			if (mLoadDynamicSuccess && mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess) {
				mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
			}
		}
	}

	//从SD卡获取推荐话题
	private void getRecommendTopicFromSD() {
		String recommendTopicJsonData = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE);
		// A parse error is logged and ignored, and the finally block still asks the network for
		// topics.
		try {
			JSONObject recommendTopicJsonObject = new JSONObject(recommendTopicJsonData);
			JSONArray topicJsonArray = recommendTopicJsonObject.optJSONArray("topic");
			// An absent or empty array keeps the current topics and leaves the flag unset, so
			// readiness then waits on the network reply.
			if (topicJsonArray != null && topicJsonArray.length() > 0) {
				mTopicList.clear();
				for (int i = 0; i < topicJsonArray.length(); i++) {
					JSONObject jsonObject = topicJsonArray.optJSONObject(i);
					Topic topic = OperateJsonObject.getTopicFromJsonObject(jsonObject);
					mTopicList.add(topic);
				}
				mLoadRecommendTopicSuccess = true;
				// Only the other two flags are checked, because this one was just set.
				if (mLoadDynamicSuccess && mLoadSortDynamicSuccess) {
					mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
				}
				mTopicAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			getRecommendTopicFromNet();
		}
	}

	//初始化事件监听器
	private void initListener() {
		// Every button and report-reason row goes to onClick, which dispatches on the view id.
		mIvEdit.setOnClickListener(this);
		mTvLoadFailed.setOnClickListener(this);
		mTvNoDynamic.setOnClickListener(this);
		mInformDialogView.findViewById(R.id.btn_opinion_reason).setOnClickListener(this);//政治敏感
		mInformDialogView.findViewById(R.id.btn_attack_reason).setOnClickListener(this);//人身攻击
		mInformDialogView.findViewById(R.id.btn_sexy_reason).setOnClickListener(this);//低俗色情
		mInformDialogView.findViewById(R.id.btn_others_reason).setOnClickListener(this);//其他
		mDynamicAdapter.setOnMyItemClickListener(this);//动态item内控件点击监听
		mTopicAdapter.setOnTopicItemClickListener(this);//话题的监听
		mIvQuestion.setOnClickListener(this);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		mParentPopupView.setOnClickListener(new View.OnClickListener() {//点击弹出层外部时播放退出动画后关闭
			@Override
			public void onClick(View v) {
				mLlPopupView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The isShowing check covers a popup that a button already closed during
						// the 200 ms delay.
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

	//下拉刷新由SwipeRefreshLayout处理，这里只需结束XRecyclerView的刷新状态
	@Override
	public void onRefresh() {
		mXrvDynamic.refreshComplete();
	}

	//提示新动态信息
	private void tipNewDynamicCount(String text) {
		// The banner slides in, stays for 1 s, then slides out. The refresh spinner is stopped and
		// load-more re-enabled when the exit animation starts, and the banner is hidden when it
		// ends.
		mTvNewDynamic.setVisibility(View.VISIBLE);
		mTvNewDynamic.setText(text);
		Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
		mTvNewDynamic.startAnimation(enterAnim);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
				mTvNewDynamic.startAnimation(exitAnim);
				exitAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						mSflRefresh.setRefreshing(false);
						mXrvDynamic.setLoadingMoreEnabled(true);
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
		}, 1000);
	}

	//加载更多
	@Override
	public void onLoadMore() {
		mSflRefresh.setEnabled(false);//加载更多时禁止下拉刷新
		if (MethodUtil.getInstance().checkNetwork(mContext)) {
			// Requests posts older than the last non-pinned post. The reply arrives in
			// onLoadMoreDynamicSuccess, onLoadMoreDynamicFailed, onNotFoundData or onOthersError.
			mDynamicServerUtil.loadMoreDynamic(DreamGroupFragment.this, DreamGroupFragment.this, mBottomDynamicCreateTime);
		} else {
			// When offline, after 2 s the footer is closed and pull-to-refresh restored, matching
			// onLoadMoreDynamicFailed.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mXrvDynamic.loadMoreComplete();
					mXrvDynamic.smoothToHideFooterView();//隐藏FootView
					mSflRefresh.setEnabled(true);//加载数据完毕之后恢复下拉刷新功能
					MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
				}
			}, 2000);
		}
	}

	//点赞操作
	private void clickPraise() {
		final TextView praiseAnimation = (TextView) mDynamicItemView.findViewById(R.id.tv_comment_praise_ani);
		// The count is captured before the animation starts. Example: 4 likes becomes 5 when the
		// 500 ms animation ends, while an unlike from 5 writes 4 at once.
		final int likeCount = mDynamicList.get(mCurrentClickPosition).getPraiseNum();
		if (!mDynamicList.get(mCurrentClickPosition).isHasPraised()) {
			praiseAnimation.clearAnimation();
			//创建放大动画，从原来大小的1.0倍放大到原来的1.5倍
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);//时间持续多久
			praiseAnimation.setVisibility(View.VISIBLE);
			praiseAnimation.startAnimation(scaleAnimation);
			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					praiseAnimation.setVisibility(View.INVISIBLE);
					mDynamicList.get(mCurrentClickPosition).setPraiseNum(likeCount + 1);
					mDynamicList.get(mCurrentClickPosition).setHasPraised(true);
					mDynamicAdapter.notifyDataSetChanged();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			// The server request goes out immediately; only the on-screen count waits for the
			// animation.
			dynamicPraise();
		} else {
			praiseAnimation.clearAnimation();
			praiseAnimation.setVisibility(View.INVISIBLE);
			mDynamicList.get(mCurrentClickPosition).setPraiseNum(likeCount - 1);
			mDynamicList.get(mCurrentClickPosition).setHasPraised(false);
			mDynamicAdapter.notifyDataSetChanged();
			cancelDynamicPraise();
		}
	}

	//点赞
	private void dynamicPraise() {
		//该动态已被删除时不再操作
		for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
			if (mHasDeleteDynamics.get(i) == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
				mDynamicIsDelete = true;
				break;
			}
		}
		if (mDynamicIsDelete) {
			mDynamicIsDelete = false;
			return;
		}
		if (MethodUtil.getInstance().checkNetwork(mContext)) {
			// Kept for onDynamicPraiseFailed, which queues the like for this same post.
			mServerPraiseDynamic = mDynamicList.get(mCurrentClickPosition);
			mDynamicServerUtil.dynamicPraise(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
		} else {
			// When offline, the like is queued as operation type 3.
			unUpLoadDataWriterToCache(3);
		}
	}

	//取消点赞
	private void cancelDynamicPraise() {
		//该动态已被删除时不再操作
		for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
			if (mHasDeleteDynamics.get(i) == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
				mDynamicIsDelete = true;
				break;
			}
		}
		if (mDynamicIsDelete) {
			mDynamicIsDelete = false;
			return;
		}
		if (MethodUtil.getInstance().checkNetwork(mContext)) {
			mServerPraiseDynamic = mDynamicList.get(mCurrentClickPosition);
			mDynamicServerUtil.cancelDynamicPraise(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
		} else {
			// When offline, the unlike is queued as operation type 4.
			unUpLoadDataWriterToCache(4);
		}
	}

	//删除动态
	private void deleteDynamic() {
		// Only the user's own posts are sent to, or queued for, the server. Every post, own or
		// not, is hidden for this user by saving its id and removing it through the adapter.
		if (MethodUtil.getInstance().checkNetwork(mContext)) {
			if (mDynamicList.get(mCurrentClickPosition).getUserId() == mUserId) {//只有自己的动态才请求服务器删除
				mServerDeleteDynamic = mDynamicList.get(mCurrentClickPosition);
				mDynamicServerUtil.deleteDynamic(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId());
			}
			//本地去移除数据，而不是在响应回调的时候
			saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
		} else {
			if (mDynamicList.get(mCurrentClickPosition).getUserId() == mUserId) {//只有自己的动态才缓存删除操作
				unUpLoadDataWriterToCache(5);
			}
			//本地去移除数据，而不是在响应回调的时候
			saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
		}
		// The guard keeps an empty list from reaching deleteItemData.
		if (mDynamicList != null && !mDynamicList.isEmpty()) {
			mDynamicAdapter.deleteItemData(mCurrentClickPosition);
		}
		//更新第一个元素和最后一个元素的数据
		setTopAndBottomCreateTime();
	}

	//把删除或者举报的动态id存到本地
	private void saveRemoveDynamicID(long removeDynamicId) {
		// Ids are kept as one comma-terminated string per user. Example: a stored "12," plus id 34
		// becomes "12,34,".
		String removeDynamicIds = PreferenceKit.getString(mContext, ".remove_dynamic" + mUserId);
		if (!TextUtils.isEmpty(removeDynamicIds)) {
			PreferenceKit.putString(mContext, ".remove_dynamic" + mUserId, removeDynamicIds + String.valueOf(removeDynamicId) + ",");
		} else {
			PreferenceKit.putString(mContext, ".remove_dynamic" + mUserId, String.valueOf(removeDynamicId) + ",");
		}
	}

	//过滤本地已经删除或举报的动态，防止其再次出现在列表中
	private void filterRemoveDynamic(LinkedList<Dynamic> dynamicList) {
		// An empty preference leaves the list untouched. split drops the trailing empty piece, so
		// "12,34," gives "12" and "34". Removing through the iterator avoids
		// ConcurrentModificationException during the loop.
		String removeDynamicIds = PreferenceKit.getString(mContext, ".remove_dynamic" + mUserId);
		if (!TextUtils.isEmpty(removeDynamicIds)) {
			Iterator<Dynamic> dynamicIterator = dynamicList.iterator();
			while (dynamicIterator.hasNext()) {
				Dynamic localDynamic = dynamicIterator.next();
				String localDynamicId = String.valueOf(localDynamic.getDynamicId());
				String[] splitRemoveDynamicIds = removeDynamicIds.split(",");
				for (int i = 0; i < splitRemoveDynamicIds.length; i++) {
					String removeDynamicId = splitRemoveDynamicIds[i];
					if (removeDynamicId != null && removeDynamicId.equals(localDynamicId)) {
						dynamicIterator.remove();
						break;
					}
				}
			}
		}
	}

	//举报动态
	private void informDynamic(String context) {
		//该动态已被删除时不再操作
		for (int i = 0; i < mHasDeleteDynamics.size(); i++) {
			// For a post known to be deleted on the server, no report is sent; the post is dropped
			// from the list directly, without saving its id.
			if (mHasDeleteDynamics.get(i) == mDynamicList.get(mCurrentClickPosition).getDynamicId()) {
				mDynamicIsDelete = true;
				break;
			}
		}
		if (mDynamicIsDelete) {
			mDynamicIsDelete = false;
			MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.inform_failed), Toast.LENGTH_SHORT);
			mDynamicList.remove(mCurrentClickPosition);
			mDynamicAdapter.notifyDataSetChanged();
			return;
		}
		if (MethodUtil.getInstance().checkNetwork(mContext)) {//有网络
			// Replies come back through the inform callbacks below, each of which hides the post
			// in the end.
			mDynamicServerUtil.informDynamic(this, this, mDynamicList.get(mCurrentClickPosition).getDynamicId(), context);
		} else {
			// When offline, the report is queued with its reason for later upload, and the post is
			// hidden as if it had been reported.
			mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_DREAMGROUP_HOMEPAGE_DYNAMIC_REPORT,
					mDynamicList.get(mCurrentClickPosition).getDynamicId(), context);
			//缓存举报后移除点击的条目
			removeDynamicReport();
		}
	}

	//移除被举报的动态
	private void removeDynamicReport() {
		// The id is saved before the item is removed, because the removal shifts the indexes so
		// that mCurrentClickPosition then points at the next post.
		saveRemoveDynamicID(mDynamicList.get(mCurrentClickPosition).getDynamicId());
		if (mDynamicList != null && !mDynamicList.isEmpty()) {
			mDynamicAdapter.deleteItemData(mCurrentClickPosition);
		}
		//更新第一个元素和最后一个元素的数据
		setTopAndBottomCreateTime();
	}

	//动态点赞、取消点赞、删除、取消关注失败时，把操作缓存到本地等待之后上传
	private void unUpLoadDataWriterToCache(int operateType) {
		// Bounds check on the shared index: a position past the end of the list queues nothing.
		if (mDynamicList != null && mCurrentClickPosition < mDynamicList.size()) {
			unUpLoadDataWriterToCache(mDynamicList.get(mCurrentClickPosition), operateType);
		}
	}

	private void unUpLoadDataWriterToCache(Dynamic dynamic, int operateType) {
		// The type codes used by the callers are 3 like, 4 unlike, 5 delete and 6 cancel interest.
		// The logged-in user's id, avatar path and name are then set on this Dynamic, so the
		// queued entry records who acted; a logged-in user is expected.
		dynamic.setOperateType(operateType);
		User loginUser = MXRDBManager.getInstance(mContext).getUserIfExist();
		dynamic.setLoginUserId(loginUser.getUserID());
		dynamic.setLoginUserLogo(loginUser.getImagePath());
		dynamic.setLoginUserName(loginUser.getName());
		findDataFromSD(dynamic, operateType);
	}

	private void findDataFromSD(Dynamic dynamic, int operateType) {
		// The whole pending list is reloaded from disk on each call, the new operation is applied,
		// and the file is rewritten. The file, not this field, is the lasting record.
		mUnUploadDynamicList.clear();
		String unUploadDynamicJson = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
		try {
			JSONObject unUploadDynamicJsonObject = new JSONObject(unUploadDynamicJson);
			JSONArray dynamicJsonArray = unUploadDynamicJsonObject.optJSONArray("list");
			if (dynamicJsonArray != null && dynamicJsonArray.length() > 0) {
				for (int i = 0; i < dynamicJsonArray.length(); i++) {
					JSONObject jsonObject = dynamicJsonArray.optJSONObject(i);
					Dynamic unUploadDynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
					mUnUploadDynamicList.add(unUploadDynamic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Example: a queued like for post 7 followed by an unlike for post 7 removes the queued
		// like and adds nothing, so a further like queues a fresh entry.
		if (operateType == 3 || operateType == 4) {//点赞和取消点赞会相互抵消
			boolean haveRepeatItem = false;
			Iterator<Dynamic> dynamicIterator = mUnUploadDynamicList.iterator();
			while (dynamicIterator.hasNext()) {
				Dynamic unUploadDynamicItem = dynamicIterator.next();
				// Posts not yet uploaded are matched by their client uuid, and server posts by
				// their id.
				if (!TextUtils.isEmpty(dynamic.getClientUuid())
						? dynamic.getClientUuid().equals(unUploadDynamicItem.getClientUuid())
						: dynamic.getDynamicId() == unUploadDynamicItem.getDynamicId()) {//同一条动态已缓存过点赞或取消点赞
					if (unUploadDynamicItem.getOperateType() == 3 || unUploadDynamicItem.getOperateType() == 4) {
						dynamicIterator.remove();
						haveRepeatItem = true;
					}
				}
			}
			if (!haveRepeatItem) {//没有可抵消的操作就添加
				mUnUploadDynamicList.add(dynamic);
			}
		} else if (operateType == 5 && dynamic.isNotUpLoad()) {//删除的是还未上传的动态，就从未上传集合中移除该动态
			Iterator<Dynamic> dynamicIterator = mUnUploadDynamicList.iterator();
			while (dynamicIterator.hasNext()) {
				Dynamic unUploadDynamicItem = dynamicIterator.next();
				if (dynamic.getClientUuid().equals(unUploadDynamicItem.getClientUuid())) {
					dynamicIterator.remove();
				}
			}
		} else {
			// All other cases append the entry, for example type 6 or the delete of a post that
			// was uploaded.
			mUnUploadDynamicList.add(dynamic);
		}
		OperateJsonObject.writerDataToCache(mUnUploadDynamicList, MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, "list");
	}

	@Override
	public void onClick(View v) {
		// A tap within 800 ms of the last accepted one is dropped, and the timestamp is updated
		// only on accepted taps.
		if (System.currentTimeMillis() - mClickTime < 800) {
			return;
		} else {
			mClickTime = System.currentTimeMillis();
		}
		switch (v.getId()) {
			case R.id.iv_question: {//跳到答题
				DataStatistics.getInstance(mContext).testIndexBtn();
				// Network presence here is judged by ConnectServerFacade returning non-null, while
				// the other checks in this class use MethodUtil.checkNetwork.
				boolean isNetwork = ConnectServerFacade.getInstance().checkNetwork(mContext) != null;
				if (isNetwork) {//判断有无网络
					boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
					if (isLogin) {
						Intent questionIntent = new Intent(mContext, BrainWarActivity.class);
						startActivity(questionIntent);
					} else {
						intentToLoginActivity();
					}
				} else {
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.iv_edit: {//发布动态
				DataStatistics.getInstance(mContext).DreamCircle_Add_Click();//梦翔圈添加
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆
					Intent addDynamicIntent = new Intent(mContext, PublishDynamicActivity.class);
					// Code 101 with request 108 opens the publish screen for a new post; the
					// forward action uses 100 and 109.
					addDynamicIntent.putExtra("transmit_or_publish_code", 101);
					startActivityForResult(addDynamicIntent, 108);
				} else {
					intentToLoginActivity();
				}
				break;
			}
			case R.id.tv_load_failed: {//加载失败的控件
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				// Only the post and topic flags are reset; the pinned-post flag keeps its earlier
				// value while the loader is shown.
				mLoadDynamicSuccess = false;
				mLoadRecommendTopicSuccess = false;
				differentLoadState(1);
				if (MethodUtil.getInstance().checkNetwork(mContext)) {//有网络的时候获取数据
					mDynamicServerUtil.getDynamicData(this, this, false);
					getRecommendTopicFromNet();
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							differentLoadState(2);//设置加载失败
						}
					}, 2000);
				}
				break;
			}
			case R.id.tv_no_dynamic: {//加载无动态的控件
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆
					Intent addDynamicIntent = new Intent(mContext, PublishDynamicActivity.class);
					addDynamicIntent.putExtra("transmit_or_publish_code", 101);
					startActivityForResult(addDynamicIntent, 108);
				} else {
					intentToLoginActivity();
				}
				break;
			}
			case R.id.btn_del: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				// The popup and any open dialog are closed before the confirm dialog is built, so
				// mCurrentDialog holds one dialog at a time.
				dismissPopupWindow();
				dismissConfirmDialog();
				mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
				((MaterialDialog) mCurrentDialog).getBuilder().cancelable(true)
						.content(R.string.SureToDeleteThisDynamic)
						.positiveText(getResources().getString(R.string.confirm_message))
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								//确定删除
								deleteDynamic();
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
			case R.id.btn_inform: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				//举报
				dismissPopupWindow();
				// The same inflated report view is set as the custom view each time the report
				// dialog is built.
				mCurrentDialog = new MaterialDialog.Builder(mContext)
						.cancelable(true)
						.canceledOnTouchOutside(true)
						.customView(mInformDialogView, true)
						.build();
				mCurrentDialog.show();
				break;
			}
			case R.id.btn_cancel: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				dismissPopupWindow();
				break;
			}
			case R.id.btn_opinion_reason: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				// Each reason button closes the report dialog and sends the localized reason
				// string as the report text.
				dismissConfirmDialog();
				informDynamic(getString(R.string.opinion_error));
				break;
			}
			case R.id.btn_attack_reason: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				dismissConfirmDialog();
				informDynamic(getString(R.string.attack_error));
				break;
			}
			case R.id.btn_sexy_reason: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				dismissConfirmDialog();
				informDynamic(getString(R.string.sexy_error));
				break;
			}
			case R.id.btn_others_reason: {
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				dismissConfirmDialog();
				informDynamic(getString(R.string.others_error));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Login opens for a result with request code 112 and type 1, and the host activity plays the
	 * slide-up transition.
	 */
	private void intentToLoginActivity() {
		Intent addDynamicIntent;
		addDynamicIntent = new Intent(mContext, LoginActivity.class);
		addDynamicIntent.putExtra("type", 1);
		startActivityForResult(addDynamicIntent, 112);
		mContext.overridePendingTransition(R.anim.anim_login_up, 0);
	}

	@Override
	public void onMyItemClick(View dynamicView, View clickView, int position) {
		if (System.currentTimeMillis() - mClickTime < 800) {
			return;
		} else {
			mClickTime = System.currentTimeMillis();
		}
		mDynamicItemView = dynamicView;
		mCurrentClickPosition = position - 2;//减去XRecyclerView的刷新头和话题头

		// Example: adapter position 5 gives list index 3. Positions 0 and 1 belong to the headers
		// and are clamped to index 0.
		if (mCurrentClickPosition < 0) {
			mCurrentClickPosition = 0;
		}
		switch (clickView.getId()) {
			case R.id.iv_edit_list://点击更多的按钮弹出popupWindow
			{
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆
					// Any popup still open from another item is closed before this one is shown.
					dismissPopupWindow();
					showPopupWindow();
				} else {
					intentToLoginActivity();
				}
				break;
			}
			case R.id.tv_join_qa://跳到答题页面
				Intent joinQAIntent = new Intent(mContext, ExamActivity.class);
				// Passes the post's qaId to ExamActivity with no login check, unlike the like,
				// comment and forward actions.
				joinQAIntent.putExtra("qaId", mDynamicList.get(mCurrentClickPosition).getQaId());
				startActivity(joinQAIntent);
				break;
			case R.id.ll_dream_group_dynamic: {//跳到详情页
				DataStatistics.getInstance(mContext).DreamCircle_Detail_Click();//梦翔圈详情点击
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				Intent intent = new Intent(mContext, DynamicDetailActivity.class);
				intent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
				startActivity(intent);
				break;
			}
			case R.id.ll_book_info://动态里的书
			case R.id.ll_transpond_book_info: {//转发动态里的书
				DataStatistics.getInstance(mContext).DreamCircle_Book_click();//梦翔圈书籍点击
				Intent jumpToBookPage = new Intent(mContext, BookDetailActivity.class);
				jumpToBookPage.putExtra("bookGUID", mDynamicList.get(mCurrentClickPosition).getContentBookId());
				jumpToBookPage.putExtra("download_source_type", 13);
				startActivity(jumpToBookPage);
				break;
			}
			case R.id.ll_zone_info://动态里的专区
			case R.id.ll_transpond_zone_info: {//转发动态里的专区
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				Intent jumpToBooks = new Intent(mContext, BooksActivity.class);
				jumpToBooks.putExtra("tagId", mDynamicList.get(mCurrentClickPosition).getContentZoneId());
				jumpToBooks.putExtra("tagName", mDynamicList.get(mCurrentClickPosition).getContentZoneName());
				jumpToBooks.putExtra("dynamicPage", true);
				jumpToBooks.putExtra("download_source_type", 6);
				startActivity(jumpToBooks);
				break;
			}

			case R.id.ll_like: {//点击点赞
				DataStatistics.getInstance(mContext).DreamCircle_Like_Click();//梦翔圈赞
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆
					clickPraise();
				} else {
					intentToLoginActivity();
				}
				break;
			}
			case R.id.ll_comment: {//点击评论
				DataStatistics.getInstance(mContext).DreamCircle_Comment_Click();//梦翔圈评论
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆,跳到详情
					Intent intent = new Intent(mContext, DynamicDetailActivity.class);
					intent.putExtra("dynamicId", mDynamicList.get(mCurrentClickPosition).getDynamicId());
					startActivity(intent);
				} else {
					intentToLoginActivity();
				}
				break;
			}
			case R.id.ll_transmit: {//点击转发
				DataStatistics.getInstance(mContext).DreamCircle_Forwarding_Click();//梦翔圈转发
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				boolean isLogin = MethodUtil.getInstance().isUserLogin(mContext);
				if (isLogin) {//判断是否登陆
					Intent intent = new Intent(mContext, PublishDynamicActivity.class);
					// The whole Dynamic goes as an extra with code 100, so the publish screen
					// receives the post to forward.
					intent.putExtra("dynamic", mDynamicList.get(mCurrentClickPosition));
					intent.putExtra("transmit_or_publish_code", 100);
					startActivityForResult(intent, 109);
				} else {
					intentToLoginActivity();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onMyPartialTextViewClick(View dynamicView, View clickView, int position, String text) {
		if (System.currentTimeMillis() - mClickTime < 800) {
			return;
		} else {
			mClickTime = System.currentTimeMillis();
		}
		mDynamicItemView = dynamicView;
		mCurrentClickPosition = position - 2;//减去XRecyclerView的刷新头和话题头

		if (mCurrentClickPosition < 0) {
			mCurrentClickPosition = 0;
		}
		switch (clickView.getId()) {
			case R.id.ptv_dynamic_content://动态文本
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				// Only text with a # at both ends counts as a topic link, and the full text
				// including the # marks is passed as topicName.
				if (text.startsWith("#") && text.endsWith("#")) {//跳转话题详情
					Intent jumpTopicPageIntent = new Intent(mContext, TopicPageActivity.class);
					jumpTopicPageIntent.putExtra("topicName", text);
					startActivity(jumpTopicPageIntent);
				}
				break;
			case R.id.ptv_transpond_content://转发动态文本
				DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
				if (text.startsWith("#") && text.endsWith("#")) {//跳转话题详情
					Intent jumpTopicPageIntent = new Intent(mContext, TopicPageActivity.class);
					jumpTopicPageIntent.putExtra("topicName", text);
					startActivity(jumpTopicPageIntent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onTopicItemClick(View topicView, View clickView, int position) {
		if (System.currentTimeMillis() - mClickTime < 800) {
			return;
		} else {
			mClickTime = System.currentTimeMillis();
		}
		DataStatistics.getInstance(mContext).DreamCircle_Toptopic_Click();//梦翔圈顶部话题点击
		DataStatistics.getInstance(mContext).mengXiangQuanClick();//梦翔圈点击
		switch (clickView.getId()) {
			case R.id.fl_topic:
				// An index equal to the topic count, one past the last topic, opens topic search.
				// A lower index opens that topic's page with its name and id.
				if (position == mTopicList.size()) {
					//跳转到话题搜索界面
					Intent jumpToTopicSearchIntent = new Intent(mContext, TopicSearchActivity.class);
					jumpToTopicSearchIntent.putExtra("tag", "topic_page_type");
					startActivity(jumpToTopicSearchIntent);
				} else {
					Intent jumpTopicPageIntent = new Intent(mContext, TopicPageActivity.class);
					jumpTopicPageIntent.putExtra("topicName", mTopicList.get(position).getName());
					jumpTopicPageIntent.putExtra("topicId", mTopicList.get(position).getId());
					startActivity(jumpTopicPageIntent);
				}
				break;
			default:
				break;
		}
	}

	private void showPopupWindow() {
		// For the user's own posts the report row is hidden. In both branches the not-like row is
		// hidden.
		if (mDynamicList.get(mCurrentClickPosition).getUserId() == mUserId) {//自己的动态不显示举报
			mParentPopupView.findViewById(R.id.ll_inform).setVisibility(View.GONE);
			mParentPopupView.findViewById(R.id.ll_not_like).setVisibility(View.GONE);
		} else {//别人的动态显示举报
			mParentPopupView.findViewById(R.id.ll_inform).setVisibility(View.VISIBLE);
			mParentPopupView.findViewById(R.id.ll_not_like).setVisibility(View.GONE);
		}
		Animation pushBottomIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		mLlPopupView.startAnimation(pushBottomIn);
		// Shown at the bottom centre of the window, with the slide-in animation started on the
		// inner panel.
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

	@Override
	public void onStop() {
		super.onStop();
		// Each stop writes the current posts and topics to disk, so the next start can show them
		// before the network replies.
		saveLocalData();
	}

	//保存本地数据
	private void saveLocalData() {
		if (mDynamicList != null && !mDynamicList.isEmpty()) {
			if (mDynamicList.size() <= 60) {//本地最多存储60条数据
				OperateJsonObject.writerDataToCache(mDynamicList, String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId), "list");
			} else {
				// Example: with 75 posts, indexes 0–59 are written, the top of the feed with
				// pinned posts at their current positions.
				List<Dynamic> firstSixtyDynamics = new ArrayList<>();
				for (int i = 0; i < 60; i++) {
					firstSixtyDynamics.add(mDynamicList.get(i));
				}
				OperateJsonObject.writerDataToCache(firstSixtyDynamics, String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId), "list");
			}
		} else if (mDynamicList != null && mDynamicList.isEmpty()) {
			//列表为空时删除本地缓存文件
			FileOperator.delFile(String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId));
		}
		// An empty topic list leaves the old topic cache file in place.
		if (mTopicList != null && !mTopicList.isEmpty()) {
			OperateJsonObject.writerDataToCache(mTopicList, MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE, "topic");
		}
	}

	//上传成功动态
	@Subscribe
	public void upLoadSuccessDynamic(Dynamic dynamic) {
		// The server copy of an uploaded post replaces the entry with the same client uuid at the
		// same index, keeping its place in the feed. If no entry matches, nothing changes; an
		// empty list simply takes the new post.
		if (!mDynamicList.isEmpty()) {
			for (int i = 0; i < mDynamicList.size(); i++) {
				if (mDynamicList.get(i).getClientUuid().equals(dynamic.getClientUuid())) {
					//找到相同本地uuid的数据，然后移除替换
					mDynamicList.remove(i);
					mDynamicList.add(i, dynamic);
					mDynamicAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else {
			mDynamicList.add(dynamic);
			mDynamicAdapter.notifyDataSetChanged();
		}
	}

	//用户登入消息
	@Subscribe
	public void refreshUserLogin(BusLogin login) {
		// Switches to the new user's id, empties the feed, and reloads it from that user's cache
		// file through initDynamicData.
		mUserId = login.getUserId();
		mDynamicList.clear();
		initDynamicData();
	}

	@Subscribe
	public void refreshData(OttoEvent event) {
		if (event.isDynamicIsDelete()) {
			// Uses mCurrentClickPosition, so the item removed is the one last clicked in this
			// fragment.
			mDynamicAdapter.deleteItemData(mCurrentClickPosition);
		}
		// Queued entries whose client uuid matches the event, or whose id equals its source id,
		// are removed. The toast appears only when the event did not come from a local upload.
		if (event.getErrorCode() == 600002) {
			//从未上传集合中移除对应的动态
			Iterator<Dynamic> dynamicIterator = mUnUploadDynamicList.iterator();
			while (dynamicIterator.hasNext()) {
				Dynamic dynamic = dynamicIterator.next();
				if (dynamic.getClientUuid().equals(event.getClientUuid())) {
					dynamicIterator.remove();
					continue;
				}
				if (dynamic.getDynamicId() == event.getSrcId()) {
					dynamicIterator.remove();
				}
			}
			if (!event.isLocalUpload()) {
				MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.oprate_error), Toast.LENGTH_SHORT);
			}
			mDynamicAdapter.notifyDataSetChanged();
		}
		//统一删除
		if (event.getDeleteDynamicIds() != null && !event.getDeleteDynamicIds().isEmpty()) {
			//搜索匹配对象
			for (int i = 0; i < event.getDeleteDynamicIds().size(); i++) {
				// For each id, the first post with that id is removed through the adapter; ids not
				// in the list are skipped.
				int position = -1;
				for (int j = 0; j < mDynamicList.size(); j++) {
					if (mDynamicList.get(j).getDynamicId() == event.getDeleteDynamicIds().get(i).longValue()) {
						position = j;
						break;
					}
				}
				//执行删除操作
				if (position >= 0) {
					mDynamicAdapter.deleteItemData(position);
				}
			}
		}
		//话题删除
		if (event.getIsDeleteTopicName() != null) {
			// Returns after removing the first topic with that name, so the boundary update and
			// type handling below do not run for this event.
			for (int i = 0; i < mTopicList.size(); i++) {
				if (mTopicList.get(i).getName().equals(event.getIsDeleteTopicName())) {//把对应的话题删除
					mTopicAdapter.deleteItemData(i);
					return;
				}
			}
		}
		//每次刷新更新第一项和最下面的一项的数据
		setTopAndBottomCreateTime();
		//刷新数据
		if (event.getType() == TYPE_REFRESH_DYNAMIC) {
			// Copies the comment count, like count and liked state from the event onto the
			// matching post.
			if (!mDynamicList.isEmpty()) {
				for (int i = 0; i < mDynamicList.size(); i++) {
					if (mDynamicList.get(i).getDynamicId() == event.getDynamic().getDynamicId()) {
						mDynamicList.get(i).setCommentNum(event.getDynamic().getCommentNum());
						mDynamicList.get(i).setPraiseNum(event.getDynamic().getPraiseNum());
						mDynamicList.get(i).setHasPraised(event.getDynamic().isHasPraised());
						mDynamicAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if (event.getType() == TYPE_SRC_DYNAMIC || event.getType() == TYPE_TRANSMIT_DYNAMIC) {
			// A new or forwarded post goes to the top. If the refresh list is hidden (empty or
			// failed view) and all three flags are set, mNoDynamic is cleared and the all-loaded
			// message brings the list back.
			if (event.getDynamic() != null) {
				mDynamicList.addFirst(event.getDynamic());
				mDynamicAdapter.notifyDataSetChanged();
				if (mLoadDynamicSuccess && mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess && mSflRefresh.getVisibility() == View.GONE) {
					mNoDynamic = false;
					mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters from the bus and removes every queued runnable and message, so no delayed
		// callback runs against the views after destroy.
		OttoBus.getInstance().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//用来区分加载中，加载出错，加载无动态，加载正常
	private void differentLoadState(int loadState) {
		// State 1 shows the full-screen spinner or the inline loader, chosen by
		// isFirstRequestData. State 2 shows the failure view and hides the list. State 3 shows the
		// list, or the empty view when mNoDynamic is set.
		switch (loadState) {
			case 1://请求数据中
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
			case 2://加载失败
				mLoadFailed.setVisibility(View.VISIBLE);
				mSflLoading.setVisibility(View.GONE);
				mSflLoading.setRefreshing(false);
				mSflRefresh.setVisibility(View.GONE);
				mLlLoading.setVisibility(View.GONE);
				break;
			case TYPE_REFRESH_DYNAMIC://所有数据加载完毕
				if (mNoDynamic) {
					mSflLoading.setVisibility(View.GONE);
					mSflLoading.setRefreshing(false);
					mLoadFailed.setVisibility(View.GONE);
					mSflRefresh.setVisibility(View.GONE);
					mLlLoading.setVisibility(View.GONE);
					mLlNoDynamic.setVisibility(View.VISIBLE);
				} else {
					mSflLoading.setVisibility(View.GONE);
					mSflLoading.setRefreshing(false);
					mLoadFailed.setVisibility(View.GONE);
					mSflRefresh.setVisibility(View.VISIBLE);
					mLlLoading.setVisibility(View.GONE);
					mLlNoDynamic.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	//记录第一条和最后一条非置顶动态的创建时间
	private void setTopAndBottomCreateTime() {
		// Pinned posts (getIsSort not 0) are skipped, so the range covers only regular posts.
		// Example: with pinned P at index 0 and regular posts A then B, the top time is A's and
		// the bottom time is B's.
		if (mDynamicList == null || mDynamicList.isEmpty()) {
			mTopDynamicCreateTime = 0;
			mBottomDynamicCreateTime = 0;
		} else {
			LinkedList<Dynamic> unSortedDynamics = new LinkedList<>();
			for (Dynamic dynamic : mDynamicList) {
				if (dynamic.getIsSort() == 0) {
					unSortedDynamics.add(dynamic);
				}
			}
			if (unSortedDynamics.isEmpty()) {//只剩置顶动态
				mTopDynamicCreateTime = 0;
				mBottomDynamicCreateTime = 0;
			} else {
				mTopDynamicCreateTime = unSortedDynamics.getFirst().getCreateTime();
				mBottomDynamicCreateTime = unSortedDynamics.getLast().getCreateTime();
			}
		}
	}

	//滚动到第一个位置
	public void scrollToFirstPosition() {
		mXrvDynamic.scrollToPosition(0);
	}

	//刷新数据
	public void refreshData() {
		// Queued on the refresh layout so it runs on the UI thread after pending work; the steps
		// inside match the pull-to-refresh listener.
		mSflRefresh.post(new Runnable() {
			@Override
			public void run() {
				mXrvDynamic.setLoadingMoreEnabled(false);
				if (MethodUtil.getInstance().checkNetwork(mContext)) {
					mSflRefresh.setRefreshing(true);
					mDynamicServerUtil.getNewDynamicCount(DreamGroupFragment.this, DreamGroupFragment.this, mTopDynamicCreateTime);
					getRecommendTopicFromNet();
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mSflRefresh.setRefreshing(false);
							mXrvDynamic.setLoadingMoreEnabled(true);
							MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
						}
					}, 2000);
				}
			}
		});
	}

	@Override
	public void onGetNewDynamicCountSuccess(int count) {
		// The count is kept for onGetDynamicSuccess, which shows it in the banner. Then the first
		// page is fetched with pullToRefresh set to true.
		mNewDynamicCount = count;
		if (MethodUtil.getInstance().checkNetwork(mContext)) {
			mDynamicServerUtil.getDynamicData(this, this, true);
		} else {
			mSflRefresh.setRefreshing(false);
			mXrvDynamic.setLoadingMoreEnabled(true);
			MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onGetNewDynamicCountFailed() {
		mSflRefresh.setRefreshing(false);
		mXrvDynamic.setLoadingMoreEnabled(true);
		MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_bad), Toast.LENGTH_SHORT);
	}

	@Override
	public void onGetDynamicSuccess(LinkedList<Dynamic> dynamics, boolean pullToRefresh) {
		// The list is replaced, not merged, so pinned posts drop out here and come back when
		// getSortDynamic replies.
		mDynamicList.clear();
		mDynamicList.addAll(dynamics);
		filterRemoveDynamic(mDynamicList);
		mDynamicAdapter.notifyDataSetChanged();
		//拿到新的动态列表之后再获取置顶动态
		mDynamicServerUtil.getSortDynamic(DreamGroupFragment.this, DreamGroupFragment.this, 0, null);
		setTopAndBottomCreateTime();
		if (pullToRefresh) {
			if (mNewDynamicCount == 0) {
				tipNewDynamicCount(mContext.getString(R.string.have_no_new_dynamic));
			} else {
				tipNewDynamicCount(String.format(mContext.getString(R.string.have_new_dynamic), mNewDynamicCount));
			}
		}
		// An empty result writes no cache and leaves mLoadDynamicSuccess as it was.
		if (mDynamicList != null && !mDynamicList.isEmpty()) {
			//保存数据到SD卡
			OperateJsonObject.writerDataToCache(mDynamicList, String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId), "list");
			mLoadDynamicSuccess = true;
		}
		if (mLoadDynamicSuccess && mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess) {
			mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);
		}
	}

	@Override
	public void onGetDynamicFailed() {
		differentLoadState(2);
		mXrvDynamic.setLoadingMoreEnabled(true);
		MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_bad), Toast.LENGTH_SHORT);
	}

	@Override
	public void onGetDynamicNoData() {
		mSflRefresh.setRefreshing(false);
		mXrvDynamic.setLoadingMoreEnabled(true);
	}

	@Override
	public void onGetRecommendTopicSuccess(ArrayList<Topic> topicList) {
		// Replaces the topics, saves them to the topic cache and marks topics as loaded.
		mTopicList.clear();
		mTopicList.addAll(topicList);
		mTopicAdapter.notifyDataSetChanged();
		//保存数据到SD
		OperateJsonObject.writerDataToCache(mTopicList, MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE, "topic");
		mLoadRecommendTopicSuccess = true;

		if (mLoadDynamicSuccess && mLoadSortDynamicSuccess) {
			mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
		}
	}

	@Override
	public void onGetRecommendTopicFailed() {
		// A failed topic request still counts as loaded, so the screen does not stay on the
		// loader.
		mLoadRecommendTopicSuccess = true;
		if (mLoadDynamicSuccess && mLoadSortDynamicSuccess) {
			mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
		}
	}

	@Override
	public void onLoadMoreDynamicSuccess(LinkedList<Dynamic> dynamics) {
		// Appends the older page, reapplies the removed-id filter across the whole list, and moves
		// the bottom boundary for the next load.
		mDynamicList.addAll(dynamics);
		filterRemoveDynamic(mDynamicList);
		setTopAndBottomCreateTime();
		mDynamicAdapter.notifyDataSetChanged();
		mXrvDynamic.loadMoreComplete();
		mSflRefresh.setEnabled(true);//加载数据完毕之后恢复下拉刷新功能
	}

	@Override
	public void onLoadMoreDynamicFailed() {
		mXrvDynamic.loadMoreComplete();
		mXrvDynamic.smoothToHideFooterView();
		mSflRefresh.setEnabled(true);//加载数据完毕之后恢复下拉刷新功能
		MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
	}

	@Override
	public void onDynamicPraiseSuccess() {

	}

	@Override
	public void onDynamicPraiseFailed() {
		// Queues the like for the stored post, not for the current click index.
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

	@Override
	public void onDeleteDynamicSuccess() {

	}

	@Override
	public void onDeleteDynamicFailed() {
		if (mServerDeleteDynamic != null) {
			unUpLoadDataWriterToCache(mServerDeleteDynamic, 5);
		}
	}

	@Override
	public void onCancelInterestDynamicSuccess() {//取消关注

	}

	@Override
	public void onCancelInterestDynamicFailed() {
		// Queues type 6 for the item at the current click index.
		unUpLoadDataWriterToCache(6);
	}

	@Override
	public void onInformDynamicSuccess() {
		// The reported post is hidden, and its id is saved like a deleted post's.
		removeDynamicReport();
		MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.inform_success), Toast.LENGTH_SHORT);
	}

	@Override
	public void onInformDynamicFailed(String reason) {
		// The report is queued with its reason, and the post is hidden anyway.
		mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_DREAMGROUP_HOMEPAGE_DYNAMIC_REPORT,
				mDynamicList.get(mCurrentClickPosition).getDynamicId(), reason);
		removeDynamicReport();
	}

	@Override
	public void onGetSortDynamicSuccess(LinkedList<Dynamic> sortDynamicList) {
		// Each pinned post is inserted at its 1-based sort position. Example: sort 1 goes to index
		// 0, sort 3 to index 2, and sort 9 in a 4-item list is appended at index 4. Each insert
		// shifts later items, so the result depends on the order the server returns.
		if (sortDynamicList != null && sortDynamicList.size() > 0) {
			for (Dynamic sortDynamic : sortDynamicList) {
				//排序位置从1开始
				int position = sortDynamic.getSort() - 1;
				if (position < 0) {
					position = 0;
				}
				if (position < mDynamicList.size()) {
					mDynamicList.add(position, sortDynamic);
				} else {//防止超出最大索引，直接添加到集合最尾
					mDynamicList.add(mDynamicList.size(), sortDynamic);
				}
			}
		}
		// The filter runs after insertion, so pinned posts this user removed stay hidden.
		filterRemoveDynamic(mDynamicList);
		if (mDynamicList != null && !mDynamicList.isEmpty()) {
			//保存数据到SD卡
			OperateJsonObject.writerDataToCache(mDynamicList, String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId), "list");
			// As with the main list, this flag is set only when the merged list is not empty.
			mLoadSortDynamicSuccess = true;
		}
		mDynamicAdapter.notifyDataSetChanged();
		if (mLoadDynamicSuccess && mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess) {
			mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);//发送所有数据加载成功的信号
		}
	}

	@Override
	public void onGetSortDynamicFailed() {
		// A failed pinned-post request sends the screen to the failure view.
		differentLoadState(2);
		mXrvDynamic.setLoadingMoreEnabled(true);
		MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_bad), Toast.LENGTH_SHORT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNotFoundData(int errorCode) {
		// Each not-found code ends its own flow. No new posts shows the banner, no topics hides
		// the strip, no posts marks the feed empty but loaded, and no older posts stops load-more.
		switch (errorCode) {
			case DynamicServerUtil.ERROR_GET_NEW_DYNAMIC_COUNT://没有新动态
				tipNewDynamicCount(mContext.getString(R.string.have_no_new_dynamic));
				break;
			case DynamicServerUtil.ERROR_GET_RECOMMEND_TOPIC://没有推荐话题
				if (mRvTopic.getVisibility() == View.VISIBLE) {
					mRvTopic.setVisibility(View.GONE);
					// The topic cache file is deleted only when the strip was visible.
					FileOperator.delFile(MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE);
				}
				mLoadRecommendTopicSuccess = true;
				if (mLoadDynamicSuccess && mLoadSortDynamicSuccess) {
					mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);
				}
				break;
			case DynamicServerUtil.ERROR_GET_DYNAMIC_DATA://没有动态
				mNoDynamic = true;
				mLoadDynamicSuccess = true;
				if (mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess) {
					mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);
				}
				break;
			case DynamicServerUtil.ERROR_LOAD_MORE_DYNAMIC://已经到底啦
				mSflRefresh.setEnabled(true);//加载数据完毕之后恢复下拉刷新功能
				// Load-more stays off until a refresh path re-enables it.
				mXrvDynamic.setNoMore(true);
				mXrvDynamic.setLoadingMoreEnabled(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onOthersError(int errorCode) {
		// Errors on the like, unlike, delete and cancel-interest requests queue the operation for
		// the item at the current click index.
		switch (errorCode) {
			case DynamicServerUtil.ERROR_GET_DYNAMIC_DATA:
				differentLoadState(2);
				break;
			case DynamicServerUtil.ERROR_LOAD_MORE_DYNAMIC:
				mXrvDynamic.loadMoreComplete();
				mXrvDynamic.smoothToHideFooterView();
				mSflRefresh.setEnabled(true);//加载数据完毕之后恢复下拉刷新功能
				break;
			//操作出错时把操作缓存到本地
			case DynamicServerUtil.ERROR_DYNAMIC_PRAISE:
				unUpLoadDataWriterToCache(3);
				break;
			case DynamicServerUtil.ERROR_CANCEL_DYNAMIC_PRAISE:
				unUpLoadDataWriterToCache(4);
				break;
			case DynamicServerUtil.ERROR_DELETE_DYNAMIC:
				unUpLoadDataWriterToCache(5);
				break;
			case DynamicServerUtil.ERROR_CANCEL_INTEREST_DYNAMIC:
				unUpLoadDataWriterToCache(6);
				break;
			case DynamicServerUtil.ERROR_GET_SORT_DYNAMIC:
				differentLoadState(2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSrcDynamicDeleted(int errorCode) {
		// Records the current item's id as gone on the server, so later like, unlike and report
		// attempts on it stop early; the list is not changed here.
		switch (errorCode) {
			case DynamicServerUtil.ERROR_DYNAMIC_PRAISE:
				if (mHasDeleteDynamics != null && mDynamicList != null && mCurrentClickPosition < mDynamicList.size()) {
					mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
				}
				break;
			case DynamicServerUtil.ERROR_CANCEL_DYNAMIC_PRAISE:
				if (mHasDeleteDynamics != null && mDynamicList != null && mCurrentClickPosition < mDynamicList.size()) {
					mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
				}
				break;
			case DynamicServerUtil.ERROR_INFORM_DYNAMIC:
				if (mHasDeleteDynamics != null && mDynamicList != null && mCurrentClickPosition < mDynamicList.size()) {
					mHasDeleteDynamics.add(mDynamicList.get(mCurrentClickPosition).getDynamicId());
				}
				MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.inform_failed), Toast.LENGTH_SHORT);
				break;
			default:
				break;
		}
	}

	@Override
	public void onInformError(String informReason) {
		// The report is queued with its reason and the post hidden, as in onInformDynamicFailed.
		mReportDataUpload.uploadDreamGroupDynamicReportToCache(ReportConstant.UPLOAD_DREAMGROUP_HOMEPAGE_DYNAMIC_REPORT,
				mDynamicList.get(mCurrentClickPosition).getDynamicId(), informReason);
		removeDynamicReport();
	}

	@Override
	public void onGetBannerSuccess(int resultType, String bannerUrl) {
		// Only result type 1 is handled. An empty URL uses the bundled image; otherwise Picasso
		// loads the URL with that image as placeholder and error fallback.
		switch (resultType) {
			case 1:
				if (TextUtils.isEmpty(bannerUrl)) {
					mIvQuestion.setImageResource(R.drawable.group_question);
				} else {
					Picasso.with(mContext).load(bannerUrl).
							placeholder(R.drawable.group_question).
							error(R.drawable.group_question).
							into(mIvQuestion);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onGetBannerFailed() {
		mIvQuestion.setImageResource(R.drawable.group_question);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the timer; onPause reports the time since this start.
		mStatisticStartTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		DataStatistics.getInstance(mContext).calculateDreamGroupDuration(mStatisticStartTime, System.currentTimeMillis());
	}

	/**
	 * Loads the current user's cached posts. doInBackground only reads and parses the file, while
	 * onPostExecute builds the posts and updates the list and views.
	 */
	private class GetCacheDataTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			//异步加载本地数据
			String dynamicListJsonData = DreamGroupCacheDataUtilOperate.getDataFromCache(String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId));
			JSONArray dynamicJsonArray = null;
			try {
				JSONObject dynamicJsonObject = new JSONObject(dynamicListJsonData);
				dynamicJsonArray = dynamicJsonObject.optJSONArray("list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A parse failure returns null, which onPostExecute treats as no cache.
			return dynamicJsonArray;
		}

		@Override
		protected void onPostExecute(Object localResult) {
			if (localResult != null && ((JSONArray) localResult).length() > 0) {//本地有缓存数据
				for (int i = 0; i < ((JSONArray) localResult).length(); i++) {
					JSONObject jsonObject = ((JSONArray) localResult).optJSONObject(i);
					Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
					mDynamicList.add(dynamic);
				}
				filterRemoveDynamic(mDynamicList);
				setTopAndBottomCreateTime();
				if (mDynamicList != null && !mDynamicList.isEmpty()) {
					mLoadDynamicSuccess = true;
				}
				mDynamicAdapter.notifyDataSetChanged();
				if (mLoadDynamicSuccess && mLoadRecommendTopicSuccess && mLoadSortDynamicSuccess) {
					mHandler.sendEmptyMessage(LOAD_ALL_DATA_SUCCESS);
				}
				// After the cache is shown, refreshData asks the server for a new-post count from
				// the cached top time.
				refreshData();
			} else {//无数据，从服务器加载
				// With no cache, the first page is fetched from the server, or the failure view is
				// shown after 2 s when offline.
				if (MethodUtil.getInstance().checkNetwork(mContext)) {
					mDynamicServerUtil.getDynamicData(DreamGroupFragment.this, DreamGroupFragment.this, false);
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							differentLoadState(2);
						}
					}, 2000);
				}
			}
		}
	}
}
