/*
 * Runs the book search screen: until a query is entered it shows keyword chips and saved search
 * history, then it fetches paged results from the server with Volley and lists them along with
 * each book's download state. A query can start from onQueryTextSubmit, a keyword chip, a history
 * row or a suggestion row. Each of these sets mClickKeyWord, hides the keyword panel and calls
 * startSearch, which resets paging and runs a SearchTask; the response handler then appends to
 * mListItems and advances mPageCount. Download, delete, update and push callbacks change entries
 * of mListItems and refresh the adapter through mHandler or runOnUiThread. The isLoadSearchLead
 * flag decides whether a text change fetches suggestions, and mCurrentTime throttles taps.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SearchAdapter;
import com.syviria.dreambook.adapter.SearchHistoryAdapter;
import com.syviria.dreambook.adapter.SearchLeadAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.HttpCallbackInterface;
import com.syviria.dreambook.model.IBookDeleteListener;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.broadcase.PushReceiver;
import com.syviria.dreambook.model.IMessageListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MXRCaiDanManager;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.ServerSearchManager;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.widget.MyScrollView;
import com.syviria.dreambook.view.widget.SlidingLayout;
import com.syviria.dreambook.view.widget.WrapTextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends ToolbarActivity implements IMessageListener
, View.OnClickListener, View.OnTouchListener
		, ServerSearchManager.IServerKeywordsListener, HttpCallbackInterface
		, IDownloadListener, IBookDeleteListener, BookDetailUtils.BookDetail, MXRBookUpdateManager.IBookUpdateListener,
		MXRCaiDanManager.IColorEggListener ,SearchView.OnQueryTextListener
		, SearchHistoryAdapter.onSearchHistoryItemClickListener, XRecyclerView.LoadingListener
		, SearchLeadAdapter.onSearchLeadItemClickListener {

	/**
	 * Request code checked in onActivityResult; on RESULT_OK the returned BookGUID is added to
	 * mBookGrade and the result list is redrawn.
	 */
	public static final int CALLBACK_DATA = 0x05;
	/**
	 * Request code used when the category page is opened from the category entry; on RESULT_OK its
	 * only effect is hiding the soft keyboard.
	 */
	public static final int BOOK_CATEGORY_CALLBACK_DATA = 0x06;
    /**
     * Intent extra key whose value onCreate stores in mSearchTip.
     */
    public static final String  SEARCH_RANGE="search_range";
	/**
	 * 是否是NS版
	 */
	public final static boolean isNS = false;
	
	/**
	 * 搜索
	 */
	private SearchView mSearchView;
	/**
	 * 输入栏
	 */
	private SearchView.SearchAutoComplete mSearchAutoComplete;
	/**
	 * 搜索类型：0图书，1图书（根据出版社）
	 */
	private final int TYPE_DEFAULT = 0;
    /**
     * 推荐图书：0图书，1图书（根据网络返回的推荐信息）
     */
	private final int TYPE_BOOK_CATEGORY = 1;

	/**
	 * 载入图书数据
	 */
	private final int LOAD_BOOKDATA = 1;
	/**
	 * 查询彩蛋
	 */
	private final int HANDLER_LOOK_COLOR_EGG = 10;
	/**
	 * 搜索结果状态：0有结果，1无结果，2出错
	 */
	private int mKey = 0;
	/**
	 * 搜索页面
	 */
	private final int SEARCH_ACTIVITY = 0x01;
	
	/**
	 * 搜索来源
	 */
	public static final String FROM_WHERE = "FROM_WHERE";
	/**
	 * 退出页面
	 */
	private boolean mExitActivity = false;
	/**
	 * 取消按键
	 */
	private View mCloseView;
	/**
	 * 数据项
	 */
	private List<StoreBook> mListItems = new ArrayList<StoreBook>();
	/**
	 * 搜索类型：0图书，1图书（根据出版社）
	 */
	private int mCurSearchType;
	/**
	 * 需要搜索关键字，当无参数时 
	 */
	private String mBookName;
	/**
	 *  按照出版社搜索
	 */
	private String mPressID;
	/**
	 * 搜索ID的参数名
	 */
	public static final String SEARCH_ID = "SEARCH_ID";
	/**
	 *  按照出版社的下级标签搜索
	 */
	private int mSearchID = 0;
	/**
	 * 搜索是否完成
	 */
	private boolean mIsCompleted = true;
	/**
	 * search result
	 */
	private RelativeLayout mSearchHeader;
	/**
	 * 搜索到有内容时显示的view
	 */
	private View mRsltView;
	/**
	 * 没有搜索结果时显示的View
	 */
	private View mNoRsltView;
	/**
	 * 没有搜索结果时的image
	 */
	private ImageView mIvNoRstView;
	/**
	 * 没有搜索结果时的搜索分类按钮
	 */
	private View mGoSearchView;
	/**
	 * 没有搜索图书时的显示文字
	 */
	private TextView mTxtNoRslt;
	/**
	 * 热门搜索
	 */
	private TextView mTxtHotSaerch;
	/**
	 * 搜索历史
	 */
	private TextView mTxtHis;
	/**
	 * 搜索分类
	 */
	private TextView mTxtCategory;
	/**
	 * 是否是最后一页
	 */
	private boolean isLastPage = false;
	/**
	 * 是否有下一页
	 */
	private boolean hasNextPage = false;
	/**
	 * 预载入图书详情表徽
	 */
	private StoreBook mStoreBook;
	/**
	 * 列表对应的控件
	 */
	private XRecyclerView mRecyclerView;
	/**
	 * 搜索适配器
	 */
	private SearchAdapter mSearchAdapter;
	/**
	 * 是否需要加载关键字
	 */
	private boolean isLoadData = true;
	/**
	 * slidingLayout的Scrollview监听事件
	 */
	private MyScrollView mScrollView;
	/**
	 * 关键字父节点
	 */
	private RelativeLayout mRLKeywordView;
	/**
	 * 关键字Layout
	 */
	private WrapTextView mSearchTextView;
	/**
	 * 是否更新按钮状态
	 */
	private boolean isUpdate = false;
	/**
	 * Holds the most recent UnlockBook created by downloadBook or onDetailSuccess, so the
	 * unlock-and-download helper stays referenced while it runs.
	 */
	private UnlockBook mUnlockBook;
	/**
	 * Fetched lazily by showSoftKeyBoard or hideSoftKeyBoard, whichever runs first.
	 */
	private InputMethodManager mImm;

	/**
	 * RecyclerView
	 */
	private RecyclerView mSearchHistoryRecyclerView;
	/**
	 * 搜索历史适配器
	 */
	private SearchHistoryAdapter mSearchHistoryAdapter;
	/**
	 * 搜索历史列表
	 */
	private ArrayList<String> mSearchHistoryList = new ArrayList<String>();
	/**
	 * RecyclerViewLinearLayoutManager
	 */
	private LinearLayoutManager mHistoryLinearLayoutManager;
	/**
	 * 删除按钮
	 */
	private View mClearView;

	/**
	 * 目前是否正在加载关键词
	 */
	private boolean isLoadSearchLead = true;
	/**
	 * 当前点击的关键词
	 */
	private String mClickKeyWord;
	/**
	 * 关键字联想提示
	 */
	private RecyclerView mLeadRecyclerView;
	/**
	 * RecyclerViewAdapter
	 */
	private SearchLeadAdapter mSearchLeadAdapter;
	/**
	 * Loading
	 */
	private RelativeLayout mRlLoading;
	/**
	 * 当前页数
	 */
	private int mPageCount = 1;
	/**
	 * 每页请求的图书数量
	 */
	private int mBookNumForOnePage = 15;

	/**
	 * 选中的位置
	 */
	private int mSelectItem = 0;
	/**
	 * 提示表徽
	 */
	private String mSearchTip;
	/**
	 * 搜索来源
	 */
	private String mSearchFromWhere;

	/**
	 * Entry that opens the category page; onCreate hides it in both of its branches.
	 */
	private View mBookCategoryView;
	/**
	 * 已评分的图书GUID
	 */
	private ArrayList<String> mBookGrade = new ArrayList<String>();

	/**
	 * Time of the last accepted tap. onClick and onSearchHistoryItemClick share it, so any two
	 * taps less than 800 ms apart count as one.
	 */
	private long mCurrentTime = 0;

	/**
	 * Search bar container, hidden at the end of initView.
	 */
	private RelativeLayout rlSearch;

	//无搜索历史提示
	private TextView mTvNoSearchHistory;

	/**
	 * Registers with the download, update and colour-egg managers first; onDestroy unregisters
	 * them. initView must run before setListener because setListener attaches to the views that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始隐藏键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_search_layout);
		MXRDownloadManager.getInstance(this).registerDownloadListener(this);
		MXRDownloadManager.getInstance(this).registerBookDeleteListener(this);
		MXRBookUpdateManager.getInstance().registerListener(this);
		MXRCaiDanManager.getInstance().registerColorEggListener(this);
		initView();
		setListener();
		// A searchKey extra starts a search at once; without it the keyword panel, the history and
		// the keyboard are shown instead.
		if (getIntent() != null) {
			mPressID = getIntent().getStringExtra("pressID");
			mBookName = getIntent().getStringExtra("searchKey");
			mSearchFromWhere = getIntent().getStringExtra(FROM_WHERE);
			//按照出版社搜索，需要的出版社提示
			mSearchTip = getIntent().getStringExtra(SEARCH_RANGE);
			//按照出版社搜索，需要的出版社ID
			mSearchID = getIntent().getIntExtra(SEARCH_ID, -1);
			// Any non-empty FROM_WHERE selects type 1, which makes SearchTask add the region
			// parameter to the request URL.
			if (TextUtils.isEmpty(mSearchFromWhere)) {
				mCurSearchType = TYPE_DEFAULT;
				mBookCategoryView.setVisibility(View.GONE);
			}else{
				mCurSearchType = 1;
				mBookCategoryView.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(mBookName)) {
				// setQuery fires onQueryTextChange first; clearing the flag here makes that one
				// change skip the suggestion request. The change handler then sets the flag again,
				// and the submit that follows sees a non-empty mBookName.
				isLoadSearchLead = false;
				mSearchView.setQuery(mBookName, true);
			} else {
				showKeywordView();
				showKeywordSearchHistory();
				showSoftKeyBoard();
			}
		}
		((MainApplication) getApplication()).setIsBindEcunAccount(false);
	}

	@Override
	protected void onStart() {
		// The bind flag is cleared in onCreate, so this refresh only happens when the flag is set
		// again while the screen is in the background, for example after an account is bound on
		// another page.
		if (((MainApplication) getApplication()).isBindEcunAccount()) {
		 // 登录账号 更新账号 
	   		 if(mRecyclerView!=null && mSearchAdapter!=null){
	    		 mSearchAdapter.resetAccountType(((MainApplication) getApplication()).getAccountType());
	        	 mSearchAdapter.notifyDataSetChanged();
	    	 }
			
		}
		
		super.onStart();
		// Cleared here and set in onStop; the colour-egg callbacks check it so they do nothing
		// while the screen is not visible.
		mIsActivityStop=false;
	}
	
	
	@Override
	protected void onStop() {
		mIsActivityStop=true;
		super.onStop();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// Looks up every view field used later; setListener and the other handlers depend on these
		// lookups having run.
		rlSearch = (RelativeLayout) findViewById(R.id.rl_search);

		SlidingLayout layout = (SlidingLayout) findViewById(R.id.slide_layout);
		// Turns off the sliding gesture of the enclosing layout.
		layout.setNeedSliding(false);
		initRecyclerView();

		// 适配器
		mSearchAdapter = new SearchAdapter(this, mListItems);
		// The adapter is given the same mListItems instance that the response handlers fill, so
		// notifyDataSetChanged is enough to show new items.
		mRecyclerView.setAdapter(mSearchAdapter);

		// Recyclerview
		mSearchHistoryRecyclerView = (RecyclerView) findViewById(R.id.rv_history);
		mHistoryLinearLayoutManager = new LinearLayoutManager(SearchActivity.this,
				LinearLayoutManager.VERTICAL, false);
		mSearchHistoryRecyclerView.setLayoutManager(mHistoryLinearLayoutManager);
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		mSearchHistoryRecyclerView.setItemAnimator(itemAnimator);

		mSearchHeader = (RelativeLayout) findViewById(R.id.fl_search_header);
		mRsltView = findViewById(R.id.rslt_view);
		mNoRsltView = findViewById(R.id.no_rslt_view);
		mIvNoRstView = (ImageView) findViewById(R.id.img_search_icon);
		mGoSearchView = findViewById(R.id.tv_category_search);
		mTxtNoRslt = (TextView) findViewById(R.id.txt_no_search_rslt);
		mTxtHotSaerch = (TextView) findViewById(R.id.tv_hot_search);
		mTxtHis = (TextView) findViewById(R.id.search_history);
		mTxtCategory = (TextView) findViewById(R.id.tv_category);
		mScrollView = (MyScrollView) findViewById(R.id.my_scrollView);
		mRLKeywordView = (RelativeLayout) findViewById(R.id.rl_keywrod_view);
		mSearchTextView = (WrapTextView) findViewById(R.id.tv_wrap);
		mClearView = findViewById(R.id.iv_clear);
		mCloseView = findViewById(R.id.cancel_view);
		mTvNoSearchHistory = (TextView) findViewById(R.id.tv_no_search_history);
		mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		mBookCategoryView = findViewById(R.id.rl_book_category);

		// 设定搜索栏
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mSearchView = (SearchView) findViewById(R.id.search_view);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// Links the SearchView to this activity's searchable configuration from the system
		// SearchManager.
		mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		int padding = getResources().getDimensionPixelSize(R.dimen.login_register_6);
		ImageView magicImage = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
		// One LayoutParams object, wrapping and vertically centred, is shared by the magnifier
		// icon and the close button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		magicImage.setLayoutParams(lp);
		magicImage.setImageResource(R.drawable.search_icon_new);

		ImageView closeBtn = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
		closeBtn.setLayoutParams(lp);
		closeBtn.setImageResource(R.drawable.delete_pic);

		// Keeps the SearchView expanded as a text field rather than collapsing it to an icon.
		mSearchView.setIconifiedByDefault(false);
		mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);

		mSearchAutoComplete.setPadding(padding, 0, padding, 0);

		// 设定光标颜色
		Field f;
		try {
			// Points the text field's private cursor drawable at a custom drawable through
			// reflection. If the field is missing or cannot be accessed, the exception is ignored
			// and the default cursor remains.
			f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(mSearchAutoComplete, R.drawable.color_cursor);
		} catch (Exception e) {
		}
		mSearchAutoComplete.setOnClickListener(this);
		mSearchAutoComplete.setHintTextColor(getResources().getColor(R.color.gray_color_999999));
		mSearchAutoComplete.setTextColor(getResources().getColor(R.color.gray_color_333333));
		mSearchAutoComplete.setHint(getResources().getString(R.string.at_message));
		mSearchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_register_14));
		
		int searchHeaderTextSizeBig = getResources().getDimensionPixelSize(R.dimen.login_register_14);
		int searchHeaderTextSizeSmall = getResources().getDimensionPixelSize(R.dimen.login_register_12);
		int searchHeaderTextSizeNormal = getResources().getDimensionPixelSize(R.dimen.login_register_13);
		
		mTxtNoRslt.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHeaderTextSizeBig);
		mTxtHotSaerch.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHeaderTextSizeSmall);
		mTxtHis.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHeaderTextSizeSmall);
		mTvNoSearchHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHeaderTextSizeNormal);
		// Runs after the earlier setTextSize on the same field, so the normal size is the one that
		// takes effect.
		mSearchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHeaderTextSizeNormal);
		rlSearch.setVisibility(View.GONE);

	}

	/**
	 * 初始化图书列表
	 */
	private void initRecyclerView() {
		mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
		// Pull-to-refresh is disabled, so this listener only receives load-more events, which call
		// onLoadMore for the next page.
		mRecyclerView.setLoadingMoreFooterText("");
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setLoadingMoreProgressStyle(2);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		// mLeadRecyclerView
		mLeadRecyclerView = (RecyclerView) findViewById(R.id.lead_recyclerView);
		LinearLayoutManager leadLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mLeadRecyclerView.setLayoutManager(leadLayoutManager);
	}

	/**
	 * 设定监听器
	 */
	private void setListener() {
		// 模拟搜索
		mSearchTextView.setOnItemClickListener(this);
		// The scroll listener locks the outer scroll view once the history holds six or more
		// entries.
		mSearchHistoryRecyclerView.addOnScrollListener(new RecyclerScrollListener());
		mNoRsltView.setOnClickListener(this);
		mClearView.setOnClickListener(this);
		mCloseView.setOnClickListener(this);
		// Any touch on the scroll view hides the keyboard and re-enables its scrolling; see
		// onTouch.
		mScrollView.setOnTouchListener(this);
		// 查询监听
		mSearchView.onActionViewExpanded();
		mSearchView.setOnQueryTextListener(this);
		mSearchAutoComplete.setOnClickListener(this);

		mBookCategoryView.setOnClickListener(this);
		findViewById(R.id.tv_category_search).setOnClickListener(this);
	}

	/**
	 * 重置当前下载状态
	 * book
	 */
	private void resetDownloadPercent(Book book) {
		// Uses the cached byte count for unfinished books, capped at the book size. Example: 50
		// cached of 200 gives 25%. A zero size or zero progress gives 0, and a book already at 100
		// stays at 100.
		if (book.getDownloadPercent() < 100) {
			long downloadSize = DownloadHelper.getInstance()
					.getCachedProgressData(book.getGUID());
			downloadSize = downloadSize > book.getBookSize() ? book.getBookSize()
					: downloadSize;
			if (downloadSize != 0 && book.getBookSize() != 0) {
				book.setDownloadPercent(downloadSize * 100f / book.getBookSize());
			} else {
				book.setDownloadPercent(0);
			}
		} else {
			book.setDownloadPercent(100);
		}
	}



	//SearchView 回车键监听
	@Override
	public boolean onQueryTextSubmit(String query) {
		// An empty submit returns false and does nothing.
		if (TextUtils.isEmpty(query)) {
			return false;
		}
		// When the screen was opened with a searchKey, suggestions stay enabled after this submit;
		// otherwise the next text change skips one suggestion request.
		if(!TextUtils.isEmpty(mBookName)) {
			isLoadSearchLead = true;
		}else{
			isLoadSearchLead = false;
		}
		// The trimmed text is what SearchTask encodes into the request URL, while the untrimmed
		// query is what gets stored in history.
		mClickKeyWord = query.trim();
		// 设定是否失效
		setFocusable(false);
		dismissKeywordView();
		clearSearchList();
		// 添加到搜索历史
		addKeyWordToList(query);
		// 搜索
		startSearch(mCurSearchType, query);
		DataStatistics.getInstance(SearchActivity.this).pressSearch();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Clearing the text hides the suggestion list after 500 ms and returns to the keyword and
		// history panel.
		if (TextUtils.isEmpty(newText)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLeadRecyclerView.setVisibility(View.GONE);
				}
			},500);
			isLoadSearchLead = false;
			setFocusable(true);
			resetSearch();
		}else {
			// Suggestions are requested only while the flag is set. The flag is set again
			// afterwards, so a programmatic setQuery that cleared it suppresses exactly one
			// request.
			if(isLoadSearchLead) {
				mClickKeyWord = newText.trim();
				// 进行联想查询
				getSearchLeadKeyWords();
			}

			isLoadSearchLead = true;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Ignores a tap that comes less than 800 ms after the previous accepted one, for example a
		// double tap that would otherwise start two searches.
		if (System.currentTimeMillis() - mCurrentTime < 800) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		// Any TextView whose id is not in the list below is treated as a keyword chip: its text
		// becomes the query and a search starts. Views with the listed ids are handled by the
		// second switch.
		if (v instanceof TextView) {
			switch (v.getId()) {
			case R.id.iv_clear:         //清除所有记录
			case R.id.btn_cancel:       //取消
			case R.id.search_src_text:  //模拟框
			case R.id.tv_category_search:   //点击搜索
			case R.id.cancel_view:      //点返回键
				break;
			default:
			
				// 云统计，查看点击率
				DataStatistics.getInstance(this).BookStore_Recommend_Click();
				// 当前搜索关键字
				String curKeyWord = ((TextView) v).getText().toString();
				// 获得输入栏搜索历史点击的关键字
				mClickKeyWord = curKeyWord;
				if (!TextUtils.isEmpty(curKeyWord)) {
					isLoadSearchLead = false;
					// 搜索文字显示
					dismissKeywordView();
					mSearchView.setQuery(curKeyWord, false);
					// 设定是否得到焦点
					setFocusable(false);
					// 搜索
					startSearch(mCurSearchType, curKeyWord);
				}
				break;
			}
		}

		switch (v.getId()) {

		// Opens the category page for a result; the result comes back in onActivityResult under
		// BOOK_CATEGORY_CALLBACK_DATA.
		case R.id.rl_book_category: {
			DataStatistics.getInstance(this).PressClassificationButton();
			// 进入图书分类
			Intent intent = new Intent(this, BookCategoriesActivity.class);
			intent.putExtra("firstRank", true);
			intent.putExtra("tagName", getString(R.string.total_message));
			startActivityForResult(intent, BOOK_CATEGORY_CALLBACK_DATA);
			break;
		}

		case R.id.iv_clear:     //删除所有历史记录
			MainApplication app = (MainApplication) this.getApplication();
			app.clearSearchHistory();
			// 刷新历史显示
			showKeywordSearchHistory();
			break;
		case R.id.cancel_view:      //点返回键  关闭搜索页
			finish();
			break;
		// Searches the text currently in the field with TYPE_DEFAULT, whatever the current search
		// type is.
		case R.id.tv_category_search:   //书架无此书点搜索
			// 当前搜索关键字
			String category = null;
			category = mSearchAutoComplete.getText().toString();
			mClickKeyWord = category;
			// 搜索文字显示
			dismissKeywordView();
			isLoadSearchLead=false;
			// 搜索栏显示
			mSearchView.setQuery(category, false);
			// 设定是否得到焦点
			setFocusable(false);
			// 搜索
			startSearch(TYPE_DEFAULT, category);
			break;
		// Tapping the field leaves the result view: paging restarts at 1, the suggestion list and
		// loading overlay are hidden, and the keyword and history panels are shown again.
		case R.id.search_src_text:
			// 重置页码
			mPageCount = 1;
			mLeadRecyclerView.setVisibility(View.GONE);
			// 设定是否失效
			setFocusable(true);
			// 停止Loading
			stopLoadingAni();
			// 显示关键字页面
			showKeywordView();
			// 显示关键字历史
			showKeywordSearchHistory();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSearchHistoryItemClick(View view, Object item) {
		// Shares mCurrentTime with onClick, so a tap on a history row right after any other tap is
		// ignored.
		if (System.currentTimeMillis() - mCurrentTime < 800) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		if (view == null) {
			return;
		}
		switch (view.getId()) {
		// A history row searches its text without adding it to history again.
		case R.id.tv_item:  //点字
			mClickKeyWord = (String) item;
			String keyWord = (String) item;
			if(!TextUtils.isEmpty(keyWord)) {
				// 隐藏关键字页面
				dismissKeywordView();
				// 设定真正开始搜索
				isLoadSearchLead = false;
				// 搜索文字显示
				mSearchView.setQuery(keyWord, false);
				// 设定是否得到焦点
				setFocusable(false);
				// 搜索
				startSearch(mCurSearchType, keyWord);
			}
			break;
		case R.id.iv_item:      //点X
			// Removing a row only changes the adapter's data; no shown code writes that removal
			// back to the application's history.
			if (mSearchHistoryAdapter != null) {
				mSearchHistoryAdapter.removeData((String) item);
			}
		}

	}

	@Override
	public void onSearchLeadItemClick(View view) {
		if (view == null) {
			return;
		}
		// The suggestion text is read from the row's tag, not from the view's displayed text.
		String word = (String) view.getTag();
		if (!TextUtils.isEmpty(word)) {
			// 设定不进行联想查询
			isLoadSearchLead=false;
			mClickKeyWord = word;
			// 隐藏联想view
			mLeadRecyclerView.setVisibility(View.GONE);
			// 隐藏关键字页面
			dismissKeywordView();
			// 存到搜索历史列表中
			addKeyWordToList(word);
			// 搜索文字显示
			mSearchView.setQuery(word, false); 
			// 设定是否得到焦点
			setFocusable(false);
			startSearch(mCurSearchType,word);
			// 滑动到最顶端
			mRecyclerView.scrollToPosition(0);
		}
	}

	/**
	 * 设定是否处于启用状态
	 * @param focusable 是否启用
	 */
	private void setFocusable(boolean focusable) {
		mSearchAutoComplete.setCursorVisible(focusable);
		mSearchView.setFocusableInTouchMode(focusable);
		mSearchView.setFocusable(focusable);
	}

	/**
	 * 重置搜索
	 */
	private void resetSearch() {
		// 停止Loading
		stopLoadingAni();
		mThreadSwitch.clear();
		// 显示关键字页面
		showKeywordView();
		// 显示输入框
		showSoftKeyBoard();
		// 显示历史数据
		showKeywordSearchHistory();
	}

	/**
	 * 添加到搜索历史
	 */
	private void addKeyWordToList(String keyword) {
		// The keyword is inserted at the head only when it is not already in the list. After it
		// has been inserted, later passes of the outer loop find it and add nothing, so no
		// duplicate is stored. A list of ten or more entries drops its last entry first, which
		// keeps it at ten: size 10 loses one and gains one.
		if (mSearchHistoryList == null || mSearchHistoryList.size() == 0) {
			mSearchHistoryList.add(0, keyword);
		} else {
			for (int i = 0; i < mSearchHistoryList.size(); i++) {
				boolean isWordEquals = false;
				for (String text : mSearchHistoryList) {
					if (text.equals(keyword)) {
						isWordEquals = true;
						break;
					}
				}
				if (!isWordEquals) {
					if (mSearchHistoryList.size() > 9) {
						mSearchHistoryList.remove(mSearchHistoryList.size() - 1);
						mSearchHistoryList.add(0, keyword);
					} else {
						mSearchHistoryList.add(0, keyword);
					}
				}
			}
		}
		((MainApplication) getApplication()).setSearchHistoryList(mSearchHistoryList);
	}

	@Override
	public void finish() {
		// The keyboard is hidden while the current focus still exists; otherwise the keyboard
		// could remain open over the previous screen.
		super.finish();
		// 隐藏输入框
		hideSoftKeyBoard();
	}

	public void showSoftKeyBoard() {
		// The keyboard is requested after 500 ms on a Timer thread, giving the window time to
		// settle focus first.
		if (mImm == null) {
			mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mImm.showSoftInput(SearchActivity.this.getCurrentFocus(),
						InputMethodManager.SHOW_FORCED);
			}
		}, 500);
	}

	public void hideSoftKeyBoard() {
		if (mImm == null) {
			mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		try {
			// When no view has focus, getCurrentFocus returns null and the resulting exception is
			// caught, so the call does nothing.
			mImm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			
		}

	}

	/**
	 * 下载
	 */
	public void downloadPress(StoreBook storeBook) {
		mStoreBook = storeBook;
		// An app-version requirement is checked first; if a download path exists, the update
		// dialog is shown and the book is not downloaded.
		if (storeBook.isAppNeedUpdate() && !TextUtils.isEmpty(storeBook.getAppDownloadPath())) {
			// 弹出更新的对话框
			showDownloadAppDialog(storeBook.getAppDownloadPath(), false);
			return;
		}

		// A VIP book downloads only when the logged-in user's stored VIP flag is 1. A user without
		// that flag, or with no login, is sent to the subscription page instead.
		if (storeBook.getVipFlag() == 1) {
			if(MethodUtil.getInstance().isUserLogin(this)){
			int userId = MXRDBManager.getInstance(this).getLoginUserID();
			// VIP图书需要判断当前的用户是否具有VIP权限
			if (DBUserManager.getInstance().getVipFlag(this,userId) == 1) {
				downloadBook(storeBook);
			} else {
				//未订阅
				startActivity(new Intent(SearchActivity.this,SubscriptionActivity.class));
				overridePendingTransition(0, 0);
			}
			}else {
				//未登录
				startActivity(new Intent(SearchActivity.this,SubscriptionActivity.class));
				overridePendingTransition(0, 0);
			}
		} else {
			downloadBook(storeBook);
		}
	}

	public void downloadBook(StoreBook storeBook) {
		// Books in load state -1 or 4 first fetch their full details; the download then continues
		// in onDetailSuccess. Books in other states go straight to unlock-and-download.
		if (storeBook.getLoadState() == -1 || storeBook.getLoadState() == 4) {
			BookDetailUtils.getBookDetail(storeBook.getGUID(),this,false);
			DataStatistics.getInstance(SearchActivity.this).Reading_page_pressDownload();
		} else {
			mUnlockBook = new UnlockBook(SearchActivity.this, storeBook);
			mUnlockBook.unLockAndDownload(3);
		}
	}

	/** Callback when the book details get success */
	@Override
	public void onDetailSuccess(Book book) {
		if (book != null) {
			StoreBook storeBook = ConversionUtils.bookToStoreBook(book);
			// Carries load state 4 over from the book chosen in downloadPress, because the freshly
			// converted book does not keep it.
			if (mStoreBook != null && mStoreBook.getLoadState() == 4) {
				storeBook.setLoadState(4);
			}
			mUnlockBook = new UnlockBook(SearchActivity.this, storeBook);
			mUnlockBook.unLockAndDownload(3);
		}
	}

	/** Callback when the book details get failed */
	@Override
	public void onDetailFailed(VolleyError error) {
		Toast.makeText(this, getString(R.string.get_book_detail_fail), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 清除搜索列表
	 */
	private void clearSearchList() {
		// Runs only when there are items. Load-more is re-enabled because a previous search that
		// reached its last page turned it off.
		if (mListItems != null && mListItems.size() > 0 && mSearchAdapter != null) {
			mListItems.clear();
			mRecyclerView.setLoadingMoreEnabled(true);
			mRecyclerView.reset();
			mSearchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		SearchTask searchTask = new SearchTask(mCurSearchType);
		mThreadSwitch.put(searchTask.getKey(), true);
		searchTask.run();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true, so the scroll view consumes every touch after hiding the keyboard and
		// re-enabling scrolling.
		hideSoftKeyBoard();
		mScrollView.setViewNoScroll(false);
		return true;
	}

	/**
	 * 用于控制模拟的RecyclerView
	 */
	private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// With six or more history entries, scrolling the history list locks the outer scroll
			// view so the two do not scroll together.
			if (mSearchHistoryList.size() >= 6) {
				mScrollView.setViewNoScroll(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		// Listeners are unregistered by this activity's toString value.
		MXRDownloadManager.getInstance(this).unregisterDownloadListener(this.toString());
		MXRDownloadManager.getInstance(this).unregisterBookDeleteListener(this.toString());
		MXRBookUpdateManager.getInstance().unregisterListener(this.toString());
		MXRCaiDanManager.getInstance().unregisterColorEggListener(this.toString());
		// Clearing mHandler makes every later download or update callback skip its refresh,
		// because each one checks for null.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push messages are received only while the screen is in the foreground; onPause removes
		// the listener.
		PushReceiver.setMessageListener(this);
	}

	@Override
	protected void onPause() {
		PushReceiver.removeMessageListener(this);
		super.onPause();
	}

	/**
	 * Maps each search task's timestamp key to true; startSearch and onLoadMore add entries, and
	 * resetSearch clears them.
	 */
	private HashMap<String, Boolean> mThreadSwitch = new HashMap<String, Boolean>();

	/**
	 * 搜索任务
	 */
	private class SearchTask {
		private String mThreadkey = "";

		public SearchTask(int searchType) {
			// The key is the creation time in milliseconds, so two tasks created in the same
			// millisecond share a key.
			mThreadkey = System.currentTimeMillis() + "";
		}

		public String getKey() {
			return mThreadkey;
		}

		/**
		 * Runs on the calling thread and only builds the URL; the request itself runs
		 * asynchronously in Volley. Example: keyword "dream book" on page 2 gives
		 * "?keyWord=dream+book&page=2", and type 1 adds region before page.
		 */
		public void run() {
			if (mCurSearchType != 1) {
				try {
					String url = URLS.NEW_SEARCH_HOME + "?keyWord=" + URLEncoder.encode(mClickKeyWord, "UTF-8") +
						"&page=" + mPageCount;
					startSearchFromServer(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					String url = URLS.NEW_SEARCH_HOME + "?keyWord=" + URLEncoder.encode(mClickKeyWord, "UTF-8")
						+ "&region=" + MXRConstant.REGION + "&page=" + mPageCount;
					startSearchFromServer(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 执行搜索
	 * 
	 * @param searchType
	 *            搜索类型
	 */
	private void startSearch(int searchType, String key) {
		// Stores the type so that later load-more pages use the same URL form.
		mCurSearchType = searchType;
		startLoadingAni();
		// Every new search starts at page 1 with an empty list, even if the keyword has not
		// changed.
		mPageCount = 1;
		clearSearchList();
		// 若网络没有连接，则提示用户
		if (!checkNetwork()) {
			// 设定是否得到焦点
			setFocusable(true);
			stopLoadingAni();
			showKeywordView();
			// 显示关键字历史
			showKeywordSearchHistory();
			return;
		}
		hideSoftKeyBoard();
		SearchTask searchTask = new SearchTask(searchType);
		mThreadSwitch.put(searchTask.getKey(), true);
		searchTask.run();
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return 是否可用
	 */
	private boolean checkNetwork() {
		// A null result from the facade means no connection; the error prompt is kept in
		// mCurrentDialog so the next dismissDialog can close it.
		if (ConnectServerFacade.getInstance().checkNetwork(SearchActivity.this) == null) {
			hideSoftKeyBoard();
			dismissDialog();
			mCurrentDialog = MethodUtil.getInstance().showToast(this,getString(R.string.network_error));
			return false;

		} else {
			return true;
		}
	}
	
	
	/**
	 * 跳转道绑定账号页面
	 *
	 */
	public void goBindEcunAccountActivity(StoreBook storeBook,int downloadType) {
		Intent intent = new Intent();
		intent.setClass(this, EcnuAccountBindActivity.class);
		if(storeBook!=null){
			intent.putExtra("storeBook", storeBook);
		}
		// 下载类型
		intent.putExtra("KEY_BIND_DOWNLOAD_TYPE",downloadType);
		startActivity(intent);
	}
	/**
	 * 跳转到详情页面
	 * */
	public void goBookDetailActivity(StoreBook storeBook,int flag){
		// A null book is ignored.
		if(storeBook!=null){
			ARUtil.getInstance().goBookDetailActivity(this, storeBook,flag);
		}
	}
	
	/**
	 * The single dialog or toast dialog currently shown; every method that shows one calls
	 * dismissDialog first, so at most one stays open.
	 */
	private Dialog mCurrentDialog;

	/**
	 * Show the update dialog
	 * 
	 * @param url
	 *            The update URL
	 * @param isForceUpdate
	 *            whether it is force update
	 */
	public void showDownloadAppDialog(final String url,boolean isForceUpdate) {
		// Closes any current dialog first. An empty URL shows nothing, and a forced update shows
		// the dialog with empty content text.
		dismissDialog();
		if (!TextUtils.isEmpty(url)) {
			mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
			String content = isForceUpdate ? "" : getResources().getString(R.string.download_app_content);
			((MaterialDialog) mCurrentDialog).getBuilder()
					.cancelable(false)
			  		.title(getResources().getString(R.string.update_message))
					.titleGravity(GravityEnum.CENTER)
					.content(content)
					.positiveText(getResources().getString(R.string.update_now))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							// Starts UpdateService with the download URL and a startActivity flag
							// of 1.
							Intent updateIntent = new Intent(SearchActivity.this, UpdateService.class);
							updateIntent.putExtra("url", url);
							updateIntent.putExtra("startActivity", 1);
							startService(updateIntent);
						}
					})
					.negativeText(getResources().getString(R.string.update_later))
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
						}
					})
					.show();
		}

	}

	/**
	 * 关闭提示框
	 */
	public void dismissDialog() {
		// Posts the dismissal to the UI thread, so callback threads can call it; when called on
		// the UI thread it runs immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
					mCurrentDialog.dismiss();
				}
				mCurrentDialog = null;
			}
		});
	}

	/**
	 * 弹出提示框
	 *
	 * @param msg 要显示的提示信息
	 */
	public void showToastDialog(String msg) {
		// Empty messages are ignored and leave any current dialog open.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		dismissDialog();
		mCurrentDialog = MethodUtil.getInstance().showToast(this, msg);
	}

	/**
	 * 弹出提示框
	 *
	 * @param msg 要显示的提示信息
	 * @param time 显示多长时间
	 */
	public void showToastDialog(String msg,long time) {
		// Same as the one-argument version, but passes the display time in milliseconds.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		dismissDialog();
		mCurrentDialog = MethodUtil.getInstance().showToast(this, msg,time);
	}

	/**
	 * 显示关键字
	 */
	private void showKeywordView() {
		// 得到关键字并记录
		ArrayList<String> list = ((MainApplication) getApplication())
				.getKeywordList();
		// With no cached keywords the panel is hidden and a server fetch begins. Its result is
		// only cached by onAccessKeywordCompleted, so the chips appear the next time this method
		// runs.
		if (list == null || list.size() == 0) {
			mRLKeywordView.setVisibility(View.GONE);
			ServerSearchManager.getInstance().getKeywords(
					SearchActivity.this);
			if (!checkNetwork()) {
				return;
			}
		} else {
			mRLKeywordView.setVisibility(View.VISIBLE);
			// isLoadData makes chips get added only once, so calling this method repeatedly does
			// not duplicate them in the wrap layout.
			if (isLoadData) {
				for (int i = 0; i < list.size(); i++) {
					TextView textView = new TextView(SearchActivity.this);
					textView.setText(list.get(i));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimension(R.dimen.login_register_11));
					textView.setTextColor(getResources().getColor(R.color.primary));
					mSearchTextView.addView(textView);
				}
				isLoadData = false;
			}
		}
		// 隐藏结果界面
		mRsltView.setVisibility(View.GONE);
		mNoRsltView.setVisibility(View.GONE);
	}


	/**
	 * 显示搜索历史
	 */
	public void showKeywordSearchHistory() {
		// 得到关键字并记录
		MainApplication app = (MainApplication) this.getApplication();
		// Reloads the list from the application object, replacing this activity's reference to it.
		mSearchHistoryList = app.getSearchHistoryList();
		if (mSearchHistoryList == null || mSearchHistoryList.size() == 0) {
            // 显示无历史界面
			mTvNoSearchHistory.setVisibility(View.VISIBLE);
			// 隐藏清除图标
			mClearView.setVisibility(View.GONE);
			// 不可见
			mSearchHistoryRecyclerView.setVisibility(View.GONE);
		} else {
			// 隐藏无历史界面
			mTvNoSearchHistory.setVisibility(View.GONE);
			// 显示清除图标
			mClearView.setVisibility(View.VISIBLE);
			// 显示RecyclerView
			mSearchHistoryRecyclerView.setVisibility(View.VISIBLE);
			// The adapter is created once; after that it is given the reloaded list and redrawn.
			if (mSearchHistoryAdapter == null) {
				mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryList);
				mSearchHistoryAdapter.setOnSearchHistoryItemClickListener(this);
				mSearchHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
			} else {
				mSearchHistoryAdapter.setList(mSearchHistoryList);
				mSearchHistoryAdapter.notifyDataSetChanged();
			}
		}

	}

/**
 * 无历史图书了
 */
	public void isShowDelView() {
		// Unlike showKeywordSearchHistory, this method only switches to the empty state and never
		// shows the list again.
		MainApplication app = (MainApplication) this.getApplication();
		mSearchHistoryList = app.getSearchHistoryList();

		if (mSearchHistoryList == null || mSearchHistoryList.size() == 0) {
			// 显示无历史界面
			mTvNoSearchHistory.setVisibility(View.VISIBLE);
			// 隐藏清除图标
			mClearView.setVisibility(View.GONE);
			// 不可见
			mSearchHistoryRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏关键字
	 */
	private void dismissKeywordView() {
		mRLKeywordView.setVisibility(View.GONE);
	}

	/**
	 * 显示搜索结果
	 */
	private void showRsltView() {
		// Posted to the UI thread because it can be called from network callbacks.
		runOnUiThread(new Runnable() {
			public void run() {
				// 隐藏输入框
				hideSoftKeyBoard();

				mKey = 0;
				mRsltView.setVisibility(View.VISIBLE);
				mNoRsltView.setVisibility(View.GONE);
				mLeadRecyclerView.setVisibility(View.GONE);
				// 隐藏关键字页面
				dismissKeywordView();
			}
		});

	}

	/**
	 * 显示无检索结果
	 * 
	 * @param key 提示文字的资源ID
	 */
	private void showNoRsltView(final int key) {
		// key is a string resource id for the message. The method also stops the loading overlay,
		// which showRsltView does not do.
		runOnUiThread(new Runnable() {

			public void run() {
				mNoRsltView.setVisibility(View.VISIBLE);
				mTxtNoRslt.setText(key);
				mTxtNoRslt.setVisibility(View.VISIBLE);
				mIvNoRstView.setBackgroundResource(R.drawable.no_book_icon);
				mGoSearchView.setVisibility(View.GONE);
				mRsltView.setVisibility(View.GONE);
				mLeadRecyclerView.setVisibility(View.GONE);
				// 隐藏关键字页面
				dismissKeywordView();
				hideSoftKeyBoard();
				stopLoadingAni();
			}
		});

	}

	@Override
	public void onAccessKeywordCompleted(ArrayList<String> list) {
		((MainApplication) getApplication()).setKeywords(list);
	}

	@Override
	public void onAccessKeywordFailed(String msg) {
		MXRDebug.printError(getResources().getString(R.string.get_keyword_failed));
	}

	
	/**
	 * 刷新当前状态
	 */
	private void refreshBookState() {
		if (mListItems == null || mListItems.size() == 0) {
			return;
		}
		// Each book in the database is compared with every list item by GUID, so the cost is the
		// product of the two sizes.
		List<Book> dbBooks = MXRDBManager.getInstance(this).getAllBooks();
		if (dbBooks == null || dbBooks.size() == 0) {
			return;
		}
		for (Book dbBook : dbBooks) {

			if (dbBook.isNeedUpdate()) {
				// Marks the database copy only; the list item is set separately below.
				dbBook.setLoadState(-2);
			}
			for (int i = 0; i < mListItems.size(); i++) {
				StoreBook refreshWap;
				synchronized (mListLock) {
					refreshWap = mListItems.get(i);
					if (dbBook.getGUID().equals(refreshWap.getGUID())) {
						// A book that needs an update is shown as state -2, whatever its progress.
						if (dbBook.isNeedUpdate()) {
							refreshWap.setLoadState(-2);
							continue;
						}
						// A book that is complete or in state 3 is shown as 3 at 100%. Other books
						// get a recomputed percentage; for example, 40 of 160 cached bytes gives
						// 25% together with the database load state.
						if (dbBook.getDownloadPercent() >= 100 || dbBook.getLoadState() == 3) {
							refreshWap.setLoadState(3);
							refreshWap.setDownloadPercent(100);
						} else {
							resetDownloadPercent(dbBook);
							refreshWap.setLoadState(dbBook.getLoadState());
							refreshWap.setDownloadPercent(dbBook.getDownloadPercent());
						}
					}
				}
			}
		}
	}

	/**
	 * Guards the loops over mListItems in refreshBookState, onBookHasUpdate and onDeleteCompleted.
	 */
	private Object mListLock = new Object();

	/**
	 * 图书有更新：正在下载的先暂停下载，并标记为需要更新
	 */
	@Override
	public void onBookHasUpdate(List<String> bookIDList) {

		if (mListItems == null || bookIDList == null) {
			return;
		}
		for (int i = 0; i < bookIDList.size(); i++) {
			String tmpBookID = bookIDList.get(i);
			synchronized (mListLock) {
				for (StoreBook book : mListItems) {
					// A book that is downloading (state 2) is paused before it is marked -2; any
					// other matching book is only marked. Only the first list item with each GUID
					// is changed.
					if (book.getGUID().equals(tmpBookID) && book.getLoadState() == 2) {
						MXRDownloadManager.getInstance(this).ctrlDownloadToPause(book.getGUID(), false);
						book.setLoadState(-2);
						break;
					} else if (book.getGUID().equals(tmpBookID)) {
						book.setLoadState(-2);
						break;
					}
				}
			}
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(LOAD_BOOKDATA);
		}
	}

	@Override
	public void onDeleteCompleted(String guid) {
		if (mListItems == null || TextUtils.isEmpty(guid)) {
			return;
		}
		synchronized (mListLock) {
			for (StoreBook book : mListItems) {
				if (book.getGUID().equals(guid)) {
					book.setLoadState(-1);
					if (mHandler != null) {
						mHandler.sendEmptyMessage(LOAD_BOOKDATA);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onUpdateQueueView() {
		refreshBookState();
		if (mHandler != null) {
			mHandler.sendEmptyMessage(LOAD_BOOKDATA);
		}
	}

	@Override
	public void onDownLoading(LoadInfor loadInfor) {
		if (mListItems == null) {
			return;
		}
		if (loadInfor != null) {
			// Percentages are capped at 99.9 so that 100 is reached only through
			// onDownloadSuccessful. Example: 300 of 400 bytes gives 75; a size of 0 gives 0.
			long downloadSize = DownloadHelper.getInstance().getCachedProgressData(loadInfor.getBookGUID());
			downloadSize = downloadSize > loadInfor.getBookSize() ? loadInfor.getBookSize() : downloadSize;
			float downloadPercent = loadInfor.getBookSize() == 0 ? 0f : downloadSize * 100f / loadInfor.getBookSize();
			if (downloadPercent > 99.9f) {
				downloadPercent = 99.9f;
			}
			for (StoreBook streeBook : mListItems) {
				if (streeBook.getGUID().equals(loadInfor.getBookGUID())) {
					streeBook.setDownloadPercent(downloadPercent);
					// 下载中
					streeBook.setLoadState(2);
					if (mHandler != null) {
						mHandler.sendEmptyMessage(LOAD_BOOKDATA);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onDownloadSuccessful(LoadInfor loadInfor) {
		if ( loadInfor == null || mListItems == null) {
			return;
		}
		for (StoreBook streeBook : mListItems) {
			if (streeBook.getGUID().equals(loadInfor.getBookGUID())) {
				streeBook.setDownloadPercent(100);
				// 下载完成
				streeBook.setLoadState(3);
				break;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSearchAdapter != null) {
					mSearchAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onGetColorEgg(int type, List<Book> books) {
		// Found eggs only enable going straight to the shelf, and only while the screen is
		// visible.
		if (mIsActivityStop) {
			return ;
		}
		if (books != null && books.size() > 0) {
			MethodUtil.getInstance().enableGo2ShelfDirectly(this, true);
			return;
		}
	}

	@Override
	public void onOpenColorEgg(Book book) {
		if (mIsActivityStop) {
			return;
		}
		if (book != null && mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					showToastDialog(getString(R.string.getted_egg_later),5000);
				}
			});
		}
	}
	
	private  boolean mIsActivityStop=false;

	/**
	 * Returns the live list of GUIDs added by onActivityResult, not a copy.
	 */
	public ArrayList getBookGrade(){
		return mBookGrade;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the request code decides what happens. Result code 3 finishes this screen,
		// and any other result only hides the keyboard.
		if (resultCode == RESULT_OK){
			switch (requestCode){
				case CALLBACK_DATA:
					String bookGrade = data.getStringExtra("BookGUID");
					 mBookGrade.add(bookGrade);
					mSearchAdapter.notifyDataSetChanged();
					break;
				// HANDLER_LOOK_COLOR_EGG is used here as a request code as well as a message code.
				// A non-empty field re-runs the search with type 0.
				case HANDLER_LOOK_COLOR_EGG:
					String bookGUID = data.getStringExtra("BookGUID");
					 mBookGrade.add(bookGUID);
					mSearchAdapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(mSearchAutoComplete.getText().toString())){
						startSearch(0,mSearchAutoComplete.getText().toString());
					}
					break;
				case BOOK_CATEGORY_CALLBACK_DATA:
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							hideSoftKeyBoard();
						}
					});
					break;
			}

		}else if (resultCode == 3) {
			finish();
		}else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					hideSoftKeyBoard();
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示Loading
	 */
	private void startLoadingAni() {
		// Start is posted to the UI thread and also hides the keyword panel; stop changes
		// visibility directly on the calling thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mRlLoading != null) {
					mRlLoading.setVisibility(View.VISIBLE);
					mRLKeywordView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 关闭Loading
	 */
	private void stopLoadingAni() {
		if (mRlLoading != null) {
			mRlLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 收到下架消息时，从列表中移除对应图书
	 */
	@Override
	public void onReceiveMsg(String action, String data1, String data2) {
		// Only "unshelve" is handled: the first item whose GUID equals data1 is removed. The loop
		// breaks right after the removal because continuing the for-each over a changed list would
		// throw ConcurrentModificationException.
		if ("unshelve".equals(action)) {
			if (mListItems == null || mListItems.size() == 0) {
				return;
			}
			for (StoreBook listBook : mListItems) {
				if (listBook.getGUID().equals(data1)) {
					mListItems.remove(listBook);
					break;
				}
			}
			if (mSearchAdapter != null) {
				mSearchAdapter.notifyDataSetChanged();
			}

		}
	}
	
	@Override
	public void onReceiveInfo() {
		
	}

	@Override
	public void onReceiveMsg(String action, String data1, String data2,
			String data3, String data4) {
		
	}

	@Override
	public void onReceiveInfo(String bookGUID) {
		
	}

	private void startSearchFromServer(String url) {

		// On success the Body field is decrypted and parsed. It holds a content array and a last
		// flag.
		MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				//停止动画
				stopLoadingAni();
				if (!ResponseHelper.isErrorResponse(response, SearchActivity.this)) {

					String result = Cryption.decryption(response.optString("Body"));
					List<StoreBook> list = new ArrayList<StoreBook>();
					try {
						JSONObject bookObject = new JSONObject(result);
						JSONArray array = bookObject.optJSONArray("content");
						isLastPage = bookObject.optBoolean("last");
						if(array !=null){
							//空的时候进入404或真无
							if (array.length() == 0){
								mKey = 1;
								showNoRsltView(R.string.no_book);
							}else {
								//数据刷新
								for (int i = 0 ; i < array.length();i++){
									JSONObject bookJson = array.optJSONObject(i);
									StoreBook book = ARUtil.getInstance().parseStoreBook(bookJson);
									list.add(book);
								}
								// On the last page, load-more is turned off; otherwise the footer
								// is reset and mPageCount moves to the page the next onLoadMore
								// will request.
								if(isLastPage) {
									mRecyclerView.setNoMore(true);
									mRecyclerView.setLoadingMoreEnabled(false);
								}else {
									mRecyclerView.loadMoreComplete();
									mPageCount ++;
								}
								mListItems.addAll(list);
								// The new items get their download state from the database before
								// they are displayed.
								refreshBookState();
								showRsltView();
								mSearchAdapter.notifyDataSetChanged();
							}
						}else {
							mKey = 2;
							showNoRsltView(R.string.get_resource_error);
						}

						dismissDialog();

					} catch (JSONException e) {
						mKey = 2;
						showNoRsltView(R.string.get_resource_error);
						e.printStackTrace();
					}
				}else {
					try {
						JSONObject header = response.optJSONObject("Header");
						// An error response whose ErrMsg equals the not-found string is shown as
						// "no books". Other error responses show the error view and decrement the
						// page counter.
						if (header != null && getString(R.string.not_found_resources)
								.equals(header.optString("ErrMsg"))){
							mKey = 1;
							showNoRsltView(R.string.no_book);
						}else {
							getDataError();
							mPageCount --;
						}
					} catch (Exception e) {
						e.printStackTrace();
						getDataError();
						mPageCount --;
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure shows the error view and passes the error to
				// MxrRequest.timeOutError, without changing the page counter.
				stopLoadingAni();
				getDataError();
				MxrRequest.timeOutError(SearchActivity.this, error);
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}

	/**
	 * Records the error state and shows the generic resource-error message.
	 */
	private void getDataError() {
		mKey = 2;
		showNoRsltView(R.string.get_resource_error);
	}

	/**
	 * 从内部服务器搜索资源
	 * @param url
	 */
	private void startSearchFromInnerServer(String url) {

		// Same flow as startSearchFromServer, but reads a list array and a hasNextPage flag. Here
		// a null array is not checked before its length is read.
		MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				//停止动画
				stopLoadingAni();
				if (!ResponseHelper.isErrorResponse(response, SearchActivity.this)) {

					String result = Cryption.decryption(response.optString("Body"));
					List<StoreBook> list = new ArrayList<StoreBook>();
					try {
						JSONObject bookObject = new JSONObject(result);
						JSONArray array = bookObject.optJSONArray("list");
						hasNextPage = bookObject.optBoolean("hasNextPage");
						//空的时候进入404或真无
						if (array.length() == 0){
							mKey = 1;
							showNoRsltView(R.string.no_book);
						}else {
							//数据刷新
							for (int i = 0 ; i < array.length();i++){
								JSONObject bookJson = array.optJSONObject(i);
								StoreBook book = ARUtil.getInstance().parseStoreBook(bookJson);
								list.add(book);
							}
							// Load-more stops when the server reports no next page; otherwise the
							// page counter advances.
							if(!hasNextPage) {
								mRecyclerView.setNoMore(true);
								mRecyclerView.setLoadingMoreEnabled(false);
							}else {
								mRecyclerView.loadMoreComplete();
								mPageCount ++;
							}
							mListItems.addAll(list);
							refreshBookState();
							showRsltView();
							mSearchAdapter.notifyDataSetChanged();
						}
						dismissDialog();

					} catch (JSONException e) {
						mKey = 2;
						showNoRsltView(R.string.get_resource_error);
						e.printStackTrace();
					}
				}else {
					//数据请求失败，页码-1
					mPageCount --;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				stopLoadingAni();
				mKey = 2;
				showNoRsltView(R.string.get_resource_error);
				MxrRequest.timeOutError(SearchActivity.this, error);
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}


	/**
	 *
	 * 资源库关键字
	 * Request server for get keywords
	 */
	private void getSearchLeadKeyWords() {

		String url;
		try {
			// The query is URL-encoded as UTF-8; if encoding fails, the request is built with a
			// null URL.
			url = URLS.GET_SEARCH_LEAD + "?q=" + URLEncoder.encode(mClickKeyWord, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url = null;
		}
		MxrRequest mxrRequest= new MxrRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if(ResponseHelper.isErrorResponse(response, SearchActivity.this)) {
					return;
				}
				String body = Cryption.decryption(response.optString("Body"));
				try {
					JSONObject bodyObject = new JSONObject(body);
					JSONObject responseHeader = bodyObject.optJSONObject("responseHeader");
					int status = responseHeader.optInt("status");
					// A status of 0 means suggestions are present. They are keyed by the text they
					// were made for, under suggest.bookNameSuggester.
					if (status == 0) {
						List<String> list = new ArrayList<String>();
						JSONObject suggest =  bodyObject.optJSONObject("suggest");
                        JSONObject bookNameSuggester = suggest.optJSONObject("bookNameSuggester");
						Iterator<String> iterator = bookNameSuggester.keys();
						String keyStr;
						while (iterator.hasNext()) {
                            keyStr  = iterator.next();
							// Only the entry whose key equals the current mClickKeyWord is shown,
							// and the list is hidden for any other key. Example: a late reply for
							// "dr", after the user has typed "dre", is hidden. With several keys,
							// the last one visited decides visibility.
							if(mClickKeyWord.equals(keyStr) && !TextUtils.isEmpty(mClickKeyWord)) {
								mLeadRecyclerView.setVisibility(View.VISIBLE);
								JSONObject array = bookNameSuggester.optJSONObject(keyStr);
								JSONArray suggestions = array.optJSONArray("suggestions");
								if (suggestions != null) {
									for (int i = 0; i < suggestions.length(); i++) {
										JSONObject adapterObject = suggestions.optJSONObject(i);
										String term = adapterObject.optString("term");
										list.add(term);
									}
								}
								// The adapter is created with the first list and has its data
								// replaced on later responses.
								if (mSearchLeadAdapter == null) {
									mSearchLeadAdapter = new SearchLeadAdapter(SearchActivity.this, list);
									mSearchLeadAdapter.setOnSearchLeadItemClickListener(SearchActivity.this);
									mLeadRecyclerView.setAdapter(mSearchLeadAdapter);
								} else {
									mSearchLeadAdapter.setList(list);
									mSearchLeadAdapter.notifyDataSetChanged();
								}
							}else {
								mLeadRecyclerView.setVisibility(View.GONE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed suggestion request just hides the list.
				mLeadRecyclerView.setVisibility(View.GONE);
			}
		});
		VolleyManager.getInstance().addRequest(mxrRequest);
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity,
	 * normally the main thread. Every message hides the loading overlay first.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			//停止动画
			stopLoadingAni();
			switch (msg.what) {

				// Redraws the list only when it holds items.
				case LOAD_BOOKDATA:
					if (mListItems != null && mListItems.size() > 0) {
						mSearchAdapter.notifyDataSetChanged();
					}
					break;
				// msg.obj holds a book GUID. States 0 and 1 resume the download and show a prompt,
				// state 2 shows the prompt only, and state 3 opens the book.
				case HANDLER_LOOK_COLOR_EGG:
					String guid = msg.obj.toString();
					if (!TextUtils.isEmpty(guid)) {
						Book book = MXRDBManager.getInstance(SearchActivity.this).getBook(guid);
						int state = book.getLoadState();
						switch (state) {
							case 0:
							case 1:
								MXRDownloadManager.getInstance(SearchActivity.this).ctrlPauseOrWaitToDownload(guid, false);
								showToastDialog(getString(R.string.color_egg_is_downloading),3000);
								break;
							case 2:
								showToastDialog(getString(R.string.color_egg_is_downloading),3000);
								break;
							case 3:
								ARUtil.getInstance().openBook(book,SearchActivity.this);
								break;
						}
					}
			}
		}
	};

	@Override
	public void setHttpState(MXRConstant.HTTP_STATE_TYPE state) {

	}

	@Override
	public void setTagHttpState(MXRConstant.HTTP_STATE_TYPE state) {

	}
}
