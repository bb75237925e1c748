/*
 * Shows the subscription book-store list: on view creation a background task reads a cached JSON
 * copy and shows it, then the list is refreshed from the network when a connection exists. The
 * network path first needs a template id, taken from preferences or fetched through
 * getConfigServer, before getCategoryInfoFromNet requests the categories. Both the cache and
 * network paths refill the one mBookStoreCategories list that the adapter also holds, then call
 * differentLoadState to show exactly one of the loading, failure or list views. Click handlers
 * open detail or list screens and share one 800 ms debounce through mClickTime.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.collection.MXRDataCollect;
import com.syviria.collection.util.MethodUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SpecialTopicActivity;
import com.syviria.dreambook.adapter.BookStoreAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.model.ConfigModel;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.BookStoreDecoration;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

//订阅
public class SubscriptionFragment extends Fragment implements View.OnClickListener, BookStoreAdapter.BookStoreItemCallBack {

	private final String DEFAULT_TAGID = "1";
	/**
	 * Set true in initView and false in onDestroy; the network and getConfigServer error callbacks
	 * check it and drop their results once the fragment is destroyed.
	 */
	private boolean mActivityIsCreate;
	/**
	 * True from initData until the cache is shown or the first network reply arrives; while it is
	 * true, a network failure with a non-empty list shows the list without the network_bad toast.
	 */
	private boolean mIsFirstOpenFragment;
	/**
	 * Time of the last accepted click, shared by all three click handlers, so a click on any of
	 * them blocks the others for 800 ms.
	 */
	private long mClickTime;
	private int mCurrentOffset;
	private final String BOOK_STORE_DATA = "BookStoreData";
	private LinearLayout mLoadingFailedLayout;
	private LinearLayout mLoadingLayout;
	private TextView mTvLoadFailed;
	private TextView mTvLoadFailedNet;
	private XRecyclerView mXrvBookList;

	private BookStoreAdapter mBookStoreAdapter;
	/**
	 * The same instance is handed to the adapter in initView, so it is always cleared and refilled
	 * in place and followed by notifyDataSetChanged; assigning a new list would leave the adapter
	 * showing the old one.
	 */
	private List<BookStoreCategory> mBookStoreCategories;

	private int mScreenWidth;
	/**
	 * Reset to 0 whenever a network refresh replaces the list and scrolls it back to the top.
	 */
	private int offset;// RecyclerView的偏移量
	private int mAlpha;
	private int mUserType = 0;
	private String mDeviceID;
	private int mUserId;// 用户id
	private MainManageActivity mContext;

	private String mUserName;
	/**
	 * Read only in getCategoryInfoFromNet: when true and the server returns an empty list, the
	 * list is cleared and the flag reset.
	 */
	private boolean isFromScan = false;// 是否是扫码进来

	// 获取首页分类接口参数（用于书籍分类排序参数）
	private String search = "normal";
	private int param = 0;// 排序方式
	private int region = MXRConstant.REGION;

	/**
	 * Null until getSubscription reads the preference; it is formatted into the category URL, so
	 * it must be set before getCategoryInfoFromNet runs.
	 */
	private String tempId = null;//订阅分类功能所需的模板ID

	public static SubscriptionFragment newInstance() {
		return new SubscriptionFragment();
	}

	/**
	 * Both onAttach overloads cast the host, so this fragment can only live in MainManageActivity;
	 * any other host throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (MainManageActivity)activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (MainManageActivity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_book_store_subscription, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first because initData starts the cache task, whose result fills the
		// adapter and toggles the views created there.
		initView(view);
		initData();
		initListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivityIsCreate = false;
	}

	private void initView(View view) {
		// Set here rather than in onCreate, so callbacks are accepted only once the views they
		// touch exist.
		mActivityIsCreate = true;
		mBookStoreCategories = new ArrayList<>();

		mLoadingFailedLayout = (LinearLayout)view.findViewById(R.id.load_failed);// 书城异常页面
		mLoadingLayout = (LinearLayout)view.findViewById(R.id.ll_loading);// 书城加载中页面
		mTvLoadFailed = (TextView)view.findViewById(R.id.tv_load_failed);// 重新加载按钮
		mTvLoadFailedNet = (TextView)view.findViewById(R.id.tv_load_failed_net);

		mXrvBookList = (XRecyclerView)view.findViewById(R.id.xrv_book_list);// 书部类列表
		mXrvBookList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		mBookStoreAdapter = new BookStoreAdapter(mContext, mBookStoreCategories);
		mXrvBookList.setAdapter(mBookStoreAdapter);
		mXrvBookList.addItemDecoration(new BookStoreDecoration((int)mContext.getResources().getDimension(R.dimen.login_register_10)));
		mXrvBookList.setPullRefreshEnabled(false);
		mXrvBookList.setLoadingMoreEnabled(false);

		// The size is applied with COMPLEX_UNIT_PX because the dimension is already converted to
		// pixels; using the default unit would scale it a second time.
		int textSizePx = getResources().getDimensionPixelSize(R.dimen.login_register_13);
		mTvLoadFailed.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		mTvLoadFailedNet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	}

	private void initData() {
		mIsFirstOpenFragment = true;

		mScreenWidth = mContext.getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度

		// Any failure reading the login user is swallowed, leaving mUserId at 0 and mDeviceID
		// null; both still go into the category URL.
		try {
			MXRDBManager mxrdbManager = MXRDBManager.getInstance(mContext);
			mUserId = mxrdbManager.getLoginUserID();
			mUserName = mxrdbManager.getLoginUserName();
			mUserType = mxrdbManager.getLoginAccountType();
			mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
		} catch (Exception e) {
		}

		// 从SD卡获取分类信息，并更新
		loadCategoryInfo();
	}

	private void initListener() {
		mTvLoadFailed.setOnClickListener(this);
		mBookStoreAdapter.setOnBookStoreItemClickListener(this);
	}

	/**
	 * 如果本地之前文件存在，先拿本地显示，再从网上拉数据
	 */
	public void loadCategoryInfo() {
		// 获取本地数据
		getCategoryInfoFromSD();
	}

	/**
	 * 从SD卡获取分类信息
	 */
	private void getCategoryInfoFromSD() {

		GetCategoryInfoTask categoryInfoTask = new GetCategoryInfoTask();
		categoryInfoTask.execute();
	}

	/**
	 * doInBackground reads and parses the cache off the main thread and returns its "list" array,
	 * or null when the cache is empty or not valid JSON; onPostExecute then runs on the main
	 * thread and updates the views.
	 */
	public class GetCategoryInfoTask extends AsyncTask<Object, Object, JSONArray> {

		@Override
		protected JSONArray doInBackground(Object... params) {
			String bookStoreJson = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.BOOK_STORE_DATA_VIP_FILE);
			if (!TextUtils.isEmpty(bookStoreJson)) {
				try {
					JSONObject jsonObject = new JSONObject(bookStoreJson);
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					// Copies search and param from the cached object so a later see-all click uses
					// the same sort settings that produced the cached list.
					setParam(false, jsonObject);
					return jsonArray;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// With no usable cache: fetch directly when online, otherwise show the failure view
			// after 2 seconds. mIsFirstOpenFragment is left true on this path.
			if (result == null || result.length() <= 0) {
				if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {
					// 直接拉去网络数据
					getSubscription();
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							differentLoadState(2);
						}
					}, 2000);
				}
				return;
			}

			// Clearing the flag here means a later network failure will show the network_bad toast
			// over the cached list.
			mIsFirstOpenFragment = false;

			mBookStoreCategories.clear();
			for (int i = 0; i < result.length(); i++) {
				BookStoreCategory bookStoreCategory =
						OperateJsonObject.getBookStoreCategoryFromJsonObject(result.optJSONObject(i));
				// Categories whose getItems() is null are skipped, so the list can hold fewer
				// entries than the JSON array.
				if (bookStoreCategory.getItems() != null) {
					mBookStoreCategories.add(bookStoreCategory);
				}
			}
			mBookStoreAdapter.notifyDataSetChanged();
			differentLoadState(3);
			// The cached list stays visible while the network request runs; a successful reply
			// replaces it.
			if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {// 拉取网络数据重新填充
				getSubscription();
			}
		}
	}

	/**
	 * 处理xrv的点击
	 * 分栏目点击查看更多
	 */
	@Override
	public void onSeeAllItemClick(int position, BookStoreCategory bookStoreCategory) {
		long currentTimeMillis = System.currentTimeMillis();
		// For example, a click at 1300 ms after an accepted one at 1000 ms (300 < 800) is dropped,
		// and mClickTime stays at 1000.
		if (currentTimeMillis - mClickTime < 800) {
			return;
		}
		mClickTime = currentTimeMillis;

		DataStatistics.getInstance(mContext).pressFloorSeeMoreButton(bookStoreCategory.getModuleName());

		// Adapter positions 3 and 4 open the special-topic screen with no extras; every other
		// position opens BooksActivity for that module.
		if (position == 3 || position == 4) {
			Intent intent = new Intent(mContext, SpecialTopicActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, BooksActivity.class);
			intent.putExtra("tagId", bookStoreCategory.getModuleId());// 所点击的栏目id
			intent.putExtra("tagName", bookStoreCategory.getModuleName());// 所点击的栏目名称

			// With search "normal", param 0 and tempId "5", this ends in
			// "&search=normal&param=0&tempId=5". A null tempId is appended as "null".
			intent.putExtra("homePageParam", "&region=" + region + "&search=" + search + "&param=" + param + "&tempId=" + tempId);
			intent.putExtra("homePage", true);
			intent.putExtra("download_source_type", 5);
			startActivity(intent);
		}
	}

	/**
	 * 处理xrv的点击
	 * 分栏目内条目的点击
	 */
	@Override
	public void onBookStoreItemClick(int homePageId, BookStoreModuleInfo bookStoreModuleInfo) {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - mClickTime < 800) {
			return;
		}
		mClickTime = currentTimeMillis;

		// Ids 1 and 2 both open the book detail screen with source type 7, id 3 opens a topic list
		// with source type 6, and any other id does nothing beyond updating mClickTime.
		switch (homePageId) {
			case 1:
				DataStatistics.getInstance(mContext).pressItemBookCoverButton();
				Intent intent = new Intent(mContext, BookDetailActivity.class);
				intent.putExtra("bookGUID", bookStoreModuleInfo.getItemId());
				intent.putExtra("download_source_type", 7);
				startActivity(intent);
				break;
			case 2:
				DataStatistics.getInstance(mContext).pressItemBookCoverButton();
				Intent bookDetailIntent = new Intent(mContext, BookDetailActivity.class);
				bookDetailIntent.putExtra("bookGUID", bookStoreModuleInfo.getItemId());
				bookDetailIntent.putExtra("download_source_type", 7);
				startActivity(bookDetailIntent);
				break;
			case 3:
				String moduleItemsId = bookStoreModuleInfo.getItemId();
				// The item id becomes an int only when it is non-empty and all digits, else 0:
				// "42" gives 42 and "a1" gives 0; a digit string beyond int range still reaches
				// parseInt, which throws NumberFormatException.
				MXRDataCollect.getInstance().addStatisticsLink(
						!TextUtils.isEmpty(moduleItemsId) && TextUtils.isDigitsOnly(moduleItemsId) ? Integer.parseInt(moduleItemsId) : 0, 4, 0,
						MXRDBManager.getInstance(mContext).getLoginUserID(), "", -1,
						MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
				DataStatistics.getInstance(mContext).pressItemButton(bookStoreModuleInfo.getItemName());
				Intent specialTopicIntent = new Intent(mContext, BooksActivity.class);
				specialTopicIntent.putExtra("tagId", !TextUtils.isEmpty(bookStoreModuleInfo.getItemId()) && TextUtils.isDigitsOnly(bookStoreModuleInfo.getItemId()) ?
						Integer.parseInt(bookStoreModuleInfo.getItemId()) : 0);
				specialTopicIntent.putExtra("tagName", bookStoreModuleInfo.getItemName());
				specialTopicIntent.putExtra("special_icon", bookStoreModuleInfo.getItemIcon());
				specialTopicIntent.putExtra("special_desc", bookStoreModuleInfo.getItemDesc());
				specialTopicIntent.putExtra("download_source_type", 6);
				startActivity(specialTopicIntent);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - mClickTime < 800) {
			return;
		}
		mClickTime = currentTimeMillis;

		// The null check runs after mClickTime is updated, so even a null view starts a new 800 ms
		// window.
		if (view == null) {
			return;
		}

		if (view.getId() == R.id.tv_load_failed) {// 重新加载-书城
			// The loading view is shown first; without a network, the failure view returns after 2
			// seconds, the same fallback used on a cache miss.
			differentLoadState(1);

			if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {
				getSubscription();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						differentLoadState(2);
					}
				}, 2000);
			}
		}
	}

	public void getSubscription() {
		// A stored template id skips the config request; without one, getConfigServer fetches it
		// and saves it under the same key for later calls.
		tempId = PreferenceKit.getString(mContext, "VIP_TEMP_ID");
		if (TextUtils.isEmpty(tempId) || !(tempId.length() > 0)) {
			getConfigServer();
		} else {
			getCategoryInfoFromNet();
		}
	}

	//首先从配置项中获取会员模板ID
	public void getConfigServer() {
		// The decrypted Body is parsed as an array of config entries; the first entry named
		// vip_default_template_id is saved, copied into tempId and triggers the category request,
		// and the loop stops there.
		MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.CONFIG_SERVER, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					differentLoadState(2);
				} else {
					String mRet = JSONObjectHelper.optString(response, "Body");
					if (!TextUtils.isEmpty(mRet)) {
						String json = Cryption.decryption(mRet);
						try {
							JSONArray it = new JSONArray(json);
							List<ConfigModel> configList = ConfigModel.parseList(it);
							if (configList != null && configList.size() > 0) {
								for (int i = 0; i < configList.size(); i++) {
									ConfigModel tModel = configList.get(i);
									if (tModel != null) {
										if ("vip_default_template_id".equals(tModel.configName)) {
											PreferenceKit.putString(mContext, "VIP_TEMP_ID", tModel.configValue);
											tempId = tModel.configValue;
											getCategoryInfoFromNet();
											break;
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// An empty Body, a parse failure or no matching entry leaves tempId empty, so
					// the failure view is shown instead of requesting categories.
					if (TextUtils.isEmpty(tempId)) {
						differentLoadState(2);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!mActivityIsCreate) {
					return;
				}
				differentLoadState(2);
				mIsFirstOpenFragment = false;
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}

	private void getCategoryInfoFromNet() {
		// The template id is formatted into the URL pattern; the query asks for page 1 with 20
		// rows and topNums 20, and the user id is encrypted and then Base64-encoded before being
		// sent.
		String url = String.format(URLS.GET_CATEGORY_DATA, tempId) + "?rows=" + 20
				+ "&page=" + 1 + "&search=" + search + "&param=" + param + "&region=" + region
				+ "&topNums=20" + "&uid=" + Base64.encode(Cryption.encryption(String.valueOf(mUserId), true)) + "&deviceId=" + mDeviceID;
		MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (!mActivityIsCreate) {
					return;
				}
				// On a server error reply, an existing list stays visible; the failure view is
				// shown only when there is nothing to display.
				if (ResponseHelper.isErrorResponse(response)) {
					ResponseHelper.getResponseHeader(response);
					if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
						differentLoadState(2);
					} else {
						differentLoadState(3);
						if (!mIsFirstOpenFragment) {
							com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
						}
					}
					mIsFirstOpenFragment = false;
				} else {
					// The Body field is encrypted; after decryption it must be a JSON object
					// holding a "list" array.
					String decryptionResponse = Cryption.decryption(response.optString("Body"));
					try {
						JSONObject mHttpRetJsonObject = new JSONObject(decryptionResponse);
						JSONArray mHttpRetJsonArray = mHttpRetJsonObject.optJSONArray("list");
						if (mHttpRetJsonArray != null && mHttpRetJsonArray.length() > 0) {
							//设置模板信息
							setParam(false, mHttpRetJsonObject);
							mBookStoreCategories.clear();
							for (int i = 0; i < mHttpRetJsonArray.length(); i++) {
								BookStoreCategory bookStoreCategory =
										OperateJsonObject.getBookStoreCategoryFromJsonObject(mHttpRetJsonArray.getJSONObject(i));
								if (bookStoreCategory.getItems() != null) {
									mBookStoreCategories.add(bookStoreCategory);
								}
							}
							mBookStoreAdapter.notifyDataSetChanged();
							// Scrolling to the top and resetting offset keep the view aligned with
							// the replaced content.
							mXrvBookList.scrollToPosition(0);
							offset = 0;

							//保存书城模块数据到本地
							DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.BOOK_STORE_DATA_VIP_FILE, decryptionResponse);
							differentLoadState(3);
						} else {
							// 扫码进来，当网络获取的数据为空时，清空列表
							if (isFromScan) {
								mBookStoreCategories.clear();
								mBookStoreAdapter.notifyDataSetChanged();

								isFromScan = false;
								// This early return skips the view-state update and leaves
								// mIsFirstOpenFragment unchanged.
								return;
							}

							if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
								differentLoadState(2);
							} else {
								differentLoadState(3);
							}
						}
						mIsFirstOpenFragment = false;
					} catch (JSONException e) {
						// A JSONException after clear() keeps whatever categories were added
						// before it; the list is redrawn and the failure view is shown only if
						// none were added.
						e.printStackTrace();
						mBookStoreAdapter.notifyDataSetChanged();
						differentLoadState(mBookStoreCategories.isEmpty() ? 2 : 3);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors follow the same rules as an error reply: keep an existing list,
				// and toast only after the first open.
				if (!mActivityIsCreate) {
					return;
				}
				if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
					differentLoadState(2);
				} else {
					differentLoadState(3);
					if (!mIsFirstOpenFragment) {
						com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
					}
				}
				mIsFirstOpenFragment = false;
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}

	/**
	 * With isInit true the defaults "normal" and 0 are restored; otherwise a non-null object
	 * supplies the values, where a missing "param" becomes 0 through optInt; isInit false with a
	 * null object changes nothing.
	 */
	private void setParam(boolean isInit, JSONObject ret) {
		if (isInit) {
			search = "normal";
			param = 0;
		} else if (ret != null) {
			search = JSONObjectHelper.optString(ret, "search");
			param = ret.optInt("param");
		}
	}

	/**
	 * 加载状态判断
	 *
	 * @param loadState 1:加载中...;2:加载失败;3:加载成功
	 */
	private void differentLoadState(int loadState) {
		// All three views are hidden first, so exactly one is visible afterwards for states 1 to
		// 3, and any other value leaves all three hidden.
		mLoadingLayout.setVisibility(View.GONE);
		mLoadingFailedLayout.setVisibility(View.GONE);
		mXrvBookList.setVisibility(View.GONE);

		switch (loadState) {
			case 1:
				mLoadingLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				mLoadingFailedLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				mXrvBookList.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
}
