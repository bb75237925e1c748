package com.syviria.dreambook.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.collection.DataCollectService;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.BookMyFragment;
import com.syviria.dreambook.fragment.BookSecondFragment;
import com.syviria.dreambook.fragment.ShelfPageFragment;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusShelfZoneChange;
import com.syviria.dreambook.model.ConfigModel;
import com.syviria.dreambook.model.GiveMXB;
import com.syviria.dreambook.model.GooglePayReqBean;
import com.syviria.dreambook.model.HttpCallbackInterface;
import com.syviria.dreambook.model.IBookDeleteListener;
import com.syviria.dreambook.broadcase.PushReceiver;
import com.syviria.dreambook.model.IMessageListener;
import com.syviria.dreambook.model.KillUnity;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.MemoryNotEnoughCallback;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.presenter.VipPresenter;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataCollection;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.IPUtil;
import com.syviria.dreambook.util.ImageCache;
import com.syviria.dreambook.util.IntentUtils;
import com.syviria.dreambook.util.InviteUtil;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.JsonParser;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MXRCaiDanManager;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MagicglassUtils;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.Md5Encode;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.ReceiveNewLetter;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBSerialManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.ServerSearchManager;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;
import com.syviria.dreambook.util.upload.MxrUploadManger;
import com.syviria.dreambook.view.dialog.ClearCacheDialog;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.SecurityWarningDialog;
import com.syviria.dreambook.view.dialog.VersionUpdateDialog;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.fragment.DreamGroupFragment;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.network.BaseObserver;
import com.syviria.network.ServerException;
import com.syviria.pagination.NetworkUtil;
import com.syviria.snap.ComingSoonFragment;
import com.syviria.snap.ComingSoonMeFragment;
import com.syviria.snap.MxrPkFragment;
import com.squareup.otto.Subscribe;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity implements several callback interfaces, so the push receiver, the keyword search
 * manager, the colour-egg manager, HTTP state tracking and book-detail lookup all report back
 * here. onCreate registers it with the colour-egg manager, the keyword request and both Otto
 * buses, and onResume registers it with PushReceiver.
 */
@SuppressWarnings("rawtypes")
public class MainManageActivity extends AppCompatActivity implements
		View.OnClickListener, IMessageListener,
		ServerSearchManager.IServerKeywordsListener,
		MXRCaiDanManager.IColorEggListener, HttpCallbackInterface, BookDetailUtils.BookDetail,
        ReceiveNewLetter.NewLetterListener {
	private static final String TAG = "MainManageActivity";
	/**
	 * Boolean intent extra read in onNewIntent. When it is true and the shelf fragment already
	 * exists, setTabSelection calls pageTo(2) on that fragment before refreshing it.
	 */
	public static final String SHELF_PAGE_BOOKLIST = "shelf_page_bookshelf";
	/**
	 * QA, BOOKDETAIL, TOPIC and NOTIFICATION are compared with the "type" query parameter of a
	 * VIEW intent in getExternalLink to pick the target screen.
	 */
	private static final String QA = "qa";
	private static final String BOOKDETAIL = "bookdetail";
	private static final String TOPIC = "topic";
	private static final String NOTIFICATION = "notification";
	/**
	 * Compared with the push extra in onReceiveInfo; a match lights the found-tab dot.
	 */
	private static final String RESEARCH = "research";
	/**
	 * Push messages whose title equals this value are not shown as a dialog in onReceiveMsg.
	 */
	private static final String UNSHELVE = "unshelve";
	/**
	 * Broadcast action handled by registerColorRewardReceiver; it makes the bookstore fragment
	 * reload its banner, category info and egg.
	 */
	private static final String REFRESH_BANNER = "refresh_banner";
	/**
	 * Boolean extra checked in onNewIntent; when true the bookstore tab is selected instead of the
	 * shelf.
	 */
	private static final String CARDS_4D_DABAIKE_TYPE = "cards_4d_dabaike_type";
	/** 当前登录用户 */
	private int mUserId;
	/** 当前登录用户的设备id */
	private String mDeviceId;
	/** 调用登录界面时的请求码 */
	public static final int LOGIN_OR_REGISTER_CODE = 1;
	/** 切换账号 */
	public static final int SWITCH_ACCOUNT = 2;
	/** 更新我的界面用户信息 */
	public static final int INVITE_REFRESH_BOOKMYFRAGMENT = 9;
	/**
	 * Request code handled in onActivityResult; on RESULT_OK it only reloads the user tag list.
	 */
	private static final int REFRESH_BOOKSTORE = 6;
	/** 获取通知数量 */
	private static final int REFRESH_MESSAGE_COUNT = 7;
	/** 设备唯一码 **/
	private static final int GET_UNIQUE_CODE = 8;
	/** 获得真实ip以及地区 **/
	private static final int REGION_AND_ISP = 12;
	/** 启动Intent中携带的WebView信息 **/
	public static final String WEBVIEW_INFO = "webView_info";
	/** 下载外部书籍 */
	private final int DOWNLOAD_EXTERNAL_BOOK = 1;
	/** 下载应用内书籍 */
	private final int DOWNLOAD_APP_BOOK = 2;
	private final int MAINMANAGE_ACTIVITY = 0;
	private static final String STRING_0 = "0";
	private FrameLayout mParentColorEggView;
	private FrameLayout mNewMsgLayout;
	private TextView mNewMsgTv;
    private RelativeLayout rlGuide;
    private LinearLayout llGuideSub;
    private LinearLayout llGuideScan;
    private ImageView mGuideBook;
    private ImageView mGuidSocial;
    private ImageView mGuideBuyHistory;
    private ImageView mGuideScan;
	private TextView mGetColorEggMsgView;
	private SharedPreferences mShares;
	private SharedPreferences mMagicLampPref;
	private ImageView mBookStoreView;
	private DreamGroupFragment mFoundFragment;
	private ImageView mFoundView;
	private ImageView mPkView;
	private MxrPkFragment mPkFragment;
    private ComingSoonFragment mComingSoonFragment;
    private ComingSoonMeFragment mComingSoonMeFragment;
	private ImageView mNewFoundMsgIcon;
	private ImageView mBookShelfView;
	private ShelfPageFragment mBookShelfFragment;
	private ImageView mBookMyView;
	private BookMyFragment mBookMyFragment;
    private TextView mBookStoreText;
    private TextView mPkText;
	private TextView mFoundText;
	private TextView mBookShelfText;
	private TextView mBookMyText;
	private BookSecondFragment mBookSecondFragment;
	/**
	 * Compared with MyOttoEvent.getUpdateOther() in refreshPersonInfo, which acts only on events
	 * carrying this exact value.
	 */
	private static final String LOGIN_FROM_MESSAGE_CENTER = "LOGIN_FROM_MESSAGE_CENTER";
	private View mStatusBar;
	/** 临时存放动态数据 */
	private ArrayList<Dynamic> mLocalDynamicData;
	
	private FragmentManager mFragmentManager;
	/** 当前控件 */
	private ImageView mCurrentFocusView;
	private ImageView mNewMsgIcon;

	/**
	 * Starts as BOOKSTORE, so the setTabSelection call in onCreate opens the bookstore tab unless
	 * something changes the type first.
	 */
	private MXRConstant.FRAGMENT_TYPE mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSTORE;
	/**
	 * Set from the SHELF_PAGE_BOOKLIST extra in onNewIntent and read only when an existing shelf
	 * fragment is shown again.
	 */
	private boolean mPageToBookList = false;
	/**
	 * SINGLE_PRESS and DOUBLE_PRESS are Message.what codes in handleMyMessage. They share that
	 * space with HANDLE_CHECK_VERSION (1), GET_UNIQUE_CODE (8) and 1002, so a new code must avoid
	 * all of these values.
	 */
	private static final int SINGLE_PRESS = 2;
	private static final int DOUBLE_PRESS = 3;
	private long mCurTime;
	private long mLastTime;
	private InviteUtil mInviteUtil;
	/**
	 * Time of the last accepted click; onClick ignores clicks that arrive within 200 ms of it.
	 */
	private long mCurrentTime = 0;

	/**
	 * Message code sent by checkNewVersion; the message object carries the NewVersionInfo to show.
	 */
	private final int HANDLE_CHECK_VERSION = 1;

	/**
	 * Push tag set filled by setJpushTag and resetJpushTag. Because it is a HashSet, the repeated
	 * calls from onStart do not create duplicate tags.
	 */
	private Set<String> mTags = new HashSet<String>();
	/**
	 * Shared slot for the visible dialog. showDownloadAppDialog, the update dialogs, the exit
	 * dialog and others replace it, and dismissDialog closes whatever it currently holds.
	 */
	private Dialog mCurrentDialog;
	private Dialog mToastDialog;
	/**
	 * True between onStop and the next onResume. handleMyMessage, checkNewVersion and the
	 * colour-egg callbacks check it so that no UI work starts while the screen is stopped.
	 */
	private boolean mIsStop = false;
	/**
	 * Guards getCoinByRead. While it is GETTING no second request is sent, and every response path
	 * sets it back to SUCCESS.
	 */
	private MXRConstant.HTTP_STATE_TYPE mHttpStateType = MXRConstant.HTTP_STATE_TYPE.UN_KNOW;
	/**
	 * Book GUIDs returned through REQUEST_BOOK_GRADE results; other classes read the list through
	 * getBookGrade.
	 */
	private final ArrayList<String> mBookGrade = new ArrayList<String>();

	/**
	 * Download percent that counts as complete; it is compared with the float percent kept in
	 * Book.
	 */
	private static final float FULL_DOWNLOAD_PERCENT = 100;

	private BroadcastReceiver mColorRewardReceiver;

	private final static int NUMBER_2 = 2;
	private final static int NUMBER_3 = 3;
	private final static int REQUEST_BOOK_GRADE = 10;
	private final static int NUMBER_100 = 100;
	/**
	 * Coin count shown in the dialog after a registration result in onActivityResult.
	 */
	private final static int REGISTER_COIN_NUM = 200;
	/**
	 * Unread counts above this value are shown with a fixed string resource instead of the number.
	 */
	private final static int MAX_SHOWN_MSG_COUNT = 99;

	/**
	 * mUserID, mUserType and mUserName are filled in showNewMsgDialog so that its positive-button
	 * callback can build the message URL later.
	 */
	private int mUserID = 0;
	private int mUserType = 0;
	private String mUserName = null;
	/**
	 * Created once per activity. Its messages reach handleMyMessage only while the activity is
	 * still reachable.
	 */
	private final Handler mHandler = new MyHandler(this);

	/**
	 * Single worker thread for IP lookup, unlock-book resolution, statistics upload and collection
	 * saving. onDestroy shuts it down and sets it to null, and getCollectList checks for null
	 * before submitting work.
	 */
	private ExecutorService mExecutor;
	/**
	 * mIp is fetched on the executor and mWebViewInfo comes from the launch intent. Both are
	 * joined in the GET_UNIQUE_CODE handler to build the device key.
	 */
	private String mIp;
	private String mWebViewInfo;
	/** 外部激活码已使用次数 */
	private int mCodeUsedTimes;
	/** 外部激活码剩余次数 */
	private int mCodeLastTimes;

	/**
	 * 消息处理
	 */
	private static class MyHandler extends Handler {
		/**
		 * The handler keeps only a weak reference, so a queued message does not keep a destroyed
		 * activity in memory.
		 */
		private final WeakReference<MainManageActivity> weakReference;

		private MyHandler(MainManageActivity activity) {
			weakReference = new WeakReference<MainManageActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A message that arrives after the activity has been collected is dropped silently.
			if (weakReference.get() != null && null != msg) {
				weakReference.get().handleMyMessage(msg);
			}
		}
	}

	/**
	 * Dispatches handler messages on the main thread. Every message is discarded while mIsStop is
	 * true, so a version dialog, a re-queued book or a device-key lookup that arrives in the
	 * background is lost, not deferred.
	 */
	private void handleMyMessage(Message msg) {
		if (mIsStop) {
			return;
		}
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case HANDLE_CHECK_VERSION:
			if (msg.obj != null) {
				NewVersionInfo versionInfo = (NewVersionInfo) msg.obj;
				VersionUpdateDialog dialog = new VersionUpdateDialog(this,
						versionInfo);
				dialog.show();
			}
			break;
		// Code 1002 is sent by updateBook 300 ms after a book is removed from the download
		// manager; this branch adds the book back to the download flow.
		case 1002:
			if (msg.obj instanceof Book) {
				Book book = (Book) msg.obj;
				MXRDownloadManager.getInstance(MainManageActivity.this)
						.ctrlAddItemToFlow(book, false, DOWNLOAD_EXTERNAL_BOOK);
			}
			break;
		// Both branches dereference mFoundFragment, which exists only after the found tab has been
		// opened once or restored by tag in onCreate.
		case SINGLE_PRESS:
			mFoundFragment.scrollToFirstPosition();
			break;
		case DOUBLE_PRESS:
			mFoundFragment.scrollToFirstPosition();
			mFoundFragment.refreshData();
			break;
		case GET_UNIQUE_CODE:
			String unique = mIp + mWebViewInfo;
			unique = unique.replace("U;", "").replace("en-us;", "").replace("zh-cn;", "")
					.replace("zh-CN;", "").replace(";wv", "");
			String md5 = Md5Encode.getsInstance().stringToMD5(unique);
			getExternalActivateBook(md5);
			break;
		default:
			break;
		}
	}

	/**
	 * 将外部存储中的书籍目录移动到应用私有目录
	 */
	private Thread moveBookThread = null;

	/**
	 * Starts the directory move at most once per activity instance. The thread reference is never
	 * cleared, so later calls do nothing, and synchronized stops two callers from both seeing
	 * null.
	 */
	private synchronized void moveBookToSandbox() {
		if (moveBookThread == null) {
			Log.i("moveDirectory", "come in");
			moveBookThread = new Thread(new Runnable() {
				@Override
				public void run() {
					long t = System.currentTimeMillis();
					com.syviria.mcl.Log.i("moveDirectory", "开始 t = " + t);
					// Source is a "SnapLearn" folder under external storage and destination is the
					// same folder name under getFilesDir(). An IOException is only printed, and
					// the elapsed time is logged either way.
					String bookSDPath = Environment.getExternalStorageDirectory() + File.separator + "SnapLearn" + File.separator;
					String bookPath = getFilesDir() + File.separator + "SnapLearn" + File.separator;
					try {
						FileOperator.moveDirectory(bookSDPath, bookPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					com.syviria.mcl.Log.i("moveDirectory", " , 耗时：" + (System.currentTimeMillis() - t));
				}
			});
			moveBookThread.start();
		}
	}

	/** 悬浮窗权限请求码 */
	private final static int REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW = 1003;

	/**
	 * Call order matters. setContentView comes before any findViewById, mShares must be set before
	 * getFirstOpen, initView must run before setTabSelection, checkFirstOpen and checkWarning
	 * touch views, and vipPresenter must exist before checkGPayOrderResult replays purchases.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_layout);
		moveBookToSandbox();
		// Requests storage, camera and microphone together. The result arrives in
		// onRequestPermissionsResult and is handled by mPermissionListener.
		AndPermission.with(this)
				.requestCode(REQUEST_CODE_PERMISSION_MULTI)
				.permission(PERMISSION)
				.send();
		// Fetches the VIP template ID asynchronously; see getConfigServer.
		getConfigServer();
		vipPresenter = new VipPresenter(this);
		// The executor must exist before getWebViewInfo, getConfigInfo and the getCollectList
		// callback submit work to it.
		if (null == mExecutor) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		// The user and device IDs read here feed getCollectList and statisticLoginLog further
		// down.
		mUserId = MXRDBManager.getInstance(this).getLoginUserID();
		mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
		// Registered on MyOttoBus here and on OttoBus below; onDestroy unregisters from both.
		MyOttoBus.getInstance().register(this);
		// Must be assigned before getFirstOpen, which reads the "first_open" key from this file.
		mShares = getSharedPreferences("first_open", Context.MODE_PRIVATE);
		// Multi-process preferences for magic-lamp data; onDestroy clears them.
		mMagicLampPref = getSharedPreferences("magic_lamp_data",
				Context.MODE_MULTI_PROCESS);
		// 初始化第一次打开手机数据
		if (getFirstOpen() == -1 && getFirstOpen() != SWITCH_ACCOUNT) {
			saveFirstOpen();
		}

		// 检查书籍更新或下架情况
		ShelfBookStatusCheckHelper.getInstance(this).refreshDataFromServer(this);

		// After process recreation the fragment manager already holds the old fragments.
		// Reattaching them by class-name tag keeps setTabSelection from adding second copies, and
		// it relies on the same tags being used when fragments are added.
		mFragmentManager = getSupportFragmentManager();
		if (null != savedInstanceState) {
			mBookShelfFragment = (ShelfPageFragment) mFragmentManager.findFragmentByTag(ShelfPageFragment.class.getSimpleName());
			mBookSecondFragment = (BookSecondFragment) mFragmentManager.findFragmentByTag(BookSecondFragment.class.getSimpleName());
			mPkFragment = (MxrPkFragment) mFragmentManager.findFragmentByTag(MxrPkFragment.class.getSimpleName());
			mFoundFragment = (DreamGroupFragment) mFragmentManager.findFragmentByTag(DreamGroupFragment.class.getSimpleName());
			mBookMyFragment = (BookMyFragment) mFragmentManager.findFragmentByTag(BookMyFragment.class.getSimpleName());
            mComingSoonFragment = (ComingSoonFragment) mFragmentManager.findFragmentByTag(ComingSoonFragment.class.getSimpleName());
            mComingSoonMeFragment = (ComingSoonMeFragment) mFragmentManager.findFragmentByTag(ComingSoonMeFragment.class.getSimpleName());
		}

		((MainApplication) getApplicationContext()).setUUID(MainManageActivity.this);

		// Matched by MXRCaiDanManager.close() in onDestroy.
		MXRCaiDanManager.getInstance().registerColorEggListener(this);

		// 重置用户标签
		TagListManager.getInstance(this).getTagList();

		// Registers the Otto subscriber methods below on the second bus, so a BusLogin or
		// MyOttoEvent posted on either bus reaches them.
		OttoBus.getInstance().register(this);

		// 监听Home键事件.
		regirestHomeKeyEventReceiver();

		// initData runs first because it sets the account type that checkDownloadBook reads.
		// initView must come before setTabSelection, which styles the tab views.
		initData();
		initView();
		// Type 1 handles a book handed in from outside and type 2 handles books passed inside the
		// app; see checkDownloadBook.
		checkDownloadBook(1);
		checkDownloadBook(2);
		checkNewVersion();
		// 标识此版本已经不是首次安装App应用
		MethodUtil.getInstance().setFirstIn(MainManageActivity.this, false);
		// Shows the tab held in mFragmentType, which is BOOKSTORE unless set earlier.
		setTabSelection();
		setMessagCount();
		// 获取搜索关键字
		ServerSearchManager.getInstance().getKeywords(this);
		getExternalLink();
		getConfigInfo();

		// Fills mLocalDynamicData, which initView created; running after initView keeps
		// onPostExecute from seeing a null list.
		getDynamicDataFromSD();
		loadDownloadInfo();
		// 有设备id时，请求收藏列表
		if (!TextUtils.isEmpty(mDeviceId)) {
			getCollectList();
			statisticLoginLog();
		}

		// Does nothing unless the launch intent carries WEBVIEW_INFO; otherwise it starts the IP
		// lookup that leads to getExternalActivateBook.
		getWebViewInfo();
		getRegionBySohu();
		getGiveMXB();

		showClearDialog();
		// When smooth mode has never been set and the application reports too little memory,
		// smooth mode is switched on in the "ecnu" preferences using commit, which writes
		// synchronously.
		if (!PreferenceKit.getBoolean(this, "is_smooth_mode_set", false) && !((MainApplication) getApplication()).hasEnoughMemory()) {
			getSharedPreferences("ecnu", MODE_MULTI_PROCESS).edit().putBoolean("is_smooth_mode", true).commit();
		}
		// These three calls come last. checkFirstOpen and checkWarning need the views from
		// initView, and the purchase check needs vipPresenter.
		checkFirstOpen();
        checkWarning();
        checkGPayOrderResult();
	}

	/**
	 * Chooses which first-run guide to show from stored flags. If the book guide is not done, the
	 * overlay appears without the book image. Otherwise, if the scan guide is not done, the
	 * overlay appears and the scan flag is saved at once. Otherwise, if the social guide is not
	 * done, only the social image is hidden. onClick advances the flags as the user taps.
	 */
	private void checkFirstOpen() {
        rlGuide.setOnClickListener(this);
        mGuideBook.setOnClickListener(this);
        mGuidSocial.setOnClickListener(this);
		// In the first two branches the sub-guide layout is hidden when its own flag is already
		// set.
		if (!FirstSharePreference.isBookFirst()) {
            mGuideBook.setVisibility(View.GONE);
            rlGuide.setVisibility(View.VISIBLE);
            if (FirstSharePreference.isSubFirst()) {
                llGuideSub.setVisibility(View.GONE);
            }
        } else if (!FirstSharePreference.isScanFirst()) {
            rlGuide.setVisibility(View.VISIBLE);
            if (FirstSharePreference.isSubFirst()) {
                llGuideSub.setVisibility(View.GONE);
            }
            FirstSharePreference.setScanFirst(true);
        } else if (!FirstSharePreference.isSocialFirst()) {
            mGuidSocial.setVisibility(View.GONE);
        }
	}

	/**
	 * Offers the cache-clearing dialog only when the "is_clear_cache" preference is true (the
	 * default) and FileOperator reports low space.
	 */
	private void showClearDialog() {
		boolean needClear = PreferenceKit.getBoolean(MainManageActivity.this, "is_clear_cache", true);
		if (needClear) {
			boolean clearNeed = FileOperator.isOutOfSpace();
			if (clearNeed) {
				ClearCacheDialog dialog = ClearCacheDialog.newInstance(true);
				dialog.show(getSupportFragmentManager(), "ClearCacheDialog");
			}
		}
	}

	/**
	 * Asks a public IP-location endpoint for the user's region and stores it through MethodUtil.
	 * Network errors store nothing, while a parse failure stores an empty region.
	 */
	private void getRegionBySohu() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://pv.sohu.com/cityjson?ie=utf-8", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String region = "";
				if (response != null) {
					try {
						// The region is cut out by position. start skips 9 characters past "cname"
						// and end drops the last 3 characters of the reply; the text after the
						// first match of the sheng_text string resource is then kept. If "cname"
						// starts at index 20, start is 29. If sheng_text is absent, indexOf gives
						// -1 and the cut starts at 0, so the whole piece is kept.
						int start = response.indexOf("cname") + 9;
						int end = response.length() - 3;
						String result = response.substring(start, end);
						start = result.indexOf(MainManageActivity.this.getString(R.string.sheng_text)) + 1;
						end = result.length();
						region = result.substring(start, end);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				MethodUtil.getInstance().setCurrentRegion(MainManageActivity.this, region);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		VolleyManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * Does nothing unless the launch intent carries WEBVIEW_INFO. The IP is fetched on the
	 * executor, and only a non-empty IP sends GET_UNIQUE_CODE, so the key is always built on the
	 * main thread.
	 */
	private void getWebViewInfo() {
		mWebViewInfo = getIntent().getStringExtra(WEBVIEW_INFO);
		if (!TextUtils.isEmpty(mWebViewInfo)) {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					mIp = IPUtil.getInstance().getIP();
					if (!TextUtils.isEmpty(mIp)) {
						mHandler.sendEmptyMessage(GET_UNIQUE_CODE);
					}
				}
			});
		}
	}

	/**
	 * Passes the result on to AndPermission, which calls mPermissionListener with the granted or
	 * denied list.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
	}

	/** 权限申明 */
	private final static String[] PERMISSION = {
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.CAMERA,
		Manifest.permission.RECORD_AUDIO
	};

	/**
	 * Request multiple permissions.
	 */
	private final static int REQUEST_CODE_PERMISSION_MULTI = 1000;

	//权限监听
	private final PermissionListener mPermissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
		}

		// Denied permissions that can still be requested are asked for again with the same code,
		// so the prompt repeats until everything is granted or something is permanently denied. A
		// permanent denial shows a dialog that cannot be cancelled, and both of its buttons finish
		// the activity; the positive button first opens this app's system settings page.
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {

				if (!AndPermission.hasAlwaysDeniedPermission(MainManageActivity.this, deniedPermissions)) {
					AndPermission.with(MainManageActivity.this)
							.requestCode(REQUEST_CODE_PERMISSION_MULTI)
							.permission(PERMISSION)
							.send();
				}
				if (AndPermission.hasAlwaysDeniedPermission(MainManageActivity.this, deniedPermissions)) {
					MaterialDialogUtil.getDialogCtrlView(MainManageActivity.this)
							.getBuilder()
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.positiveText(getResources().getString(R.string.edit_confirm))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.fromParts("package", getPackageName(), null));
									startActivityForResult(intent, 999);
									dialog.dismiss();
									finish();
								}
							})

							.negativeText(getResources().getString(R.string.str_cancel))
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									dialog.dismiss();
									finish();
								}
							})
							.show();
				}
			}
		}
	};

    /**
     * Shows the security warning until the warn flag is set; the check on isFinishing avoids
     * showing a window for an activity that is closing.
     */
    private void checkWarning() {
        if (!FirstSharePreference.isWarnFirst()) {
            SecurityWarningDialog warningDialog = new SecurityWarningDialog(MainManageActivity.this);
            if (!isFinishing()) {
                warningDialog.show();
            }
        }
    }

	/**
	 * 检测应用是否有可用更新
	 */
	private void checkNewVersion() {
		// Runs only when the network is available. The response body is decrypted before parsing,
		// and any version string different from the installed version name, older or newer,
		// produces the dialog because the comparison is plain equals.
		if (MethodUtil.getInstance().checkNetwork(this)) {
			String url = URLS.BASIC_URL + "/core/app/version/check";
			MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if (ResponseHelper.isErrorResponse(response)) {
						return;
					}
					String body = response.optString("Body");
					String decrypt = Cryption.decryption(body);
					NewVersionInfo newVersionInfo = new NewVersionInfo();
					JSONObject object;
					try {
						object = new JSONObject(decrypt);
						String desc = JsonParser.parseString(object, "desc");
						String path = JsonParser.parseString(object, "path");
						boolean isForce = JsonParser.parseBoolean(object, "isForce");
						newVersionInfo.setNewVersionDesc(desc);
						newVersionInfo.setAppDownloadPath(path);
						newVersionInfo.setForce(isForce);
						String newVersion = JsonParser.parseString(object, "version");
						String currentVersion = MethodUtil.getInstance().getVersionName(MainManageActivity.this);
						if (newVersion.equals(currentVersion)) {
							return;
						}
						// mIsStop is checked here and again in handleMyMessage, because the
						// activity can stop between these two points.
						if (mIsStop) {
							return;
						}
						Message message = new Message();
						message.what = HANDLE_CHECK_VERSION;
						message.obj = newVersionInfo;
						mHandler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			VolleyManager.getInstance().addRequest(request);
		}
	}

	/**
	 * Called when the activity is already running and receives a new launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		// An open teacher entry forces the organisation account type and marks it bound, the same
		// way initData does.
		if (ARUtil.getInstance().getEcunTecherOpen(this)) {
			// 教师入口打开时，强制设置帐号类型并标记为已绑定
			((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
			((MainApplication) getApplication()).setIsBindEcunAccount(true);
		}

		// Pending books are checked before setIntent; checkDownloadBook does not read the intent.
		checkDownloadBook(1);
		checkDownloadBook(2);
		// setIntent must come before getExternalLink, which reads getIntent() and must see the new
		// link.
		setIntent(intent);
		getExternalLink();
		
		// A "4D" card launch selects the bookstore. Any launch that is not a message launch
		// selects the shelf, and a message launch keeps the current tab.
		boolean isDabaiKe = intent.getBooleanExtra(CARDS_4D_DABAIKE_TYPE, false);
		boolean isMessage = intent.getBooleanExtra("Message", false);
		if (isDabaiKe) {
			mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSTORE;
			setTabSelection();
		} else if (!isMessage){
			// 切换到书架
			mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSHELF;
			mPageToBookList = intent.getBooleanExtra(SHELF_PAGE_BOOKLIST, false);
			setTabSelection();
		}
	}

	/**
	 * Looks up the tab views and resets every icon and label to the unselected look, because
	 * mCurrentFocusView is still null and the set*FragmentView methods only restyle the tab being
	 * left.
	 */
	private void initView() {
		mLocalDynamicData = new ArrayList<Dynamic>();
		mBookStoreView = (ImageView) findViewById(R.id.iv_bookstore);
		mPkView = (ImageView) findViewById(R.id.iv_pk);
		mFoundView = (ImageView) findViewById(R.id.iv_found);
		mBookShelfView = (ImageView) findViewById(R.id.iv_bookshelf);
		mBookMyView = (ImageView) findViewById(R.id.iv_bookmy);
        mBookStoreText = (TextView) findViewById(R.id.tv_bookstore);
        mPkText = (TextView) findViewById(R.id.tv_pk);
		mFoundText = (TextView) findViewById(R.id.tv_found);
		mBookShelfText = (TextView) findViewById(R.id.tv_bookshelf);
		mBookMyText = (TextView) findViewById(R.id.tv_bookmy);

		LinearLayout linearBookStore = (LinearLayout) findViewById(R.id.linear_bookstore);
		LinearLayout linearPk = (LinearLayout) findViewById(R.id.linear_pk);
		LinearLayout linearFound = (LinearLayout) findViewById(R.id.linear_found);
		LinearLayout linearBookShelf = (LinearLayout) findViewById(R.id.linear_bookshelf);
		LinearLayout linearBookMy = (LinearLayout) findViewById(R.id.linear_bookmy);
		ImageView scanView = (ImageView) findViewById(R.id.iv_scan);
        mGuideBuyHistory = (ImageView) findViewById(R.id.iv_guide_buy_history);
		mGuideScan = (ImageView) findViewById(R.id.iv_guide_scan);
        mGuideBook = (ImageView) findViewById(R.id.iv_guide_book);
        mGuidSocial = (ImageView) findViewById(R.id.iv_guide_social);

        // All five labels share one pixel size taken from a dimension resource; COMPLEX_UNIT_PX
        // stops the size from being scaled a second time.
        int dim = getResources().getDimensionPixelSize(R.dimen.login_register_085);
        mBookStoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        mPkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        mFoundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        mBookShelfText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        mBookMyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);

        mBookStoreView.setImageResource(R.drawable.btn_bookstore_snap);
        mPkView.setImageResource(R.drawable.btn_quiz_snap);
		mFoundView.setImageResource(R.drawable.btn_found_snap);
		mBookShelfView.setImageResource(R.drawable.btn_bookshelf_snap);
		mBookMyView.setImageResource(R.drawable.btn_personal_snap);
		scanView.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_scan_green_snap));

        mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.black));
        mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.black));
        mPkText.setTextColor(ContextCompat.getColor(this, R.color.black));
		mFoundText.setTextColor(ContextCompat.getColor(this, R.color.black));
        mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.black));

		scanView.setOnClickListener(this);
		linearBookShelf.setOnClickListener(this);
		linearBookStore.setOnClickListener(this);
        linearPk.setOnClickListener(this);
		linearBookMy.setOnClickListener(this);
		mNewMsgIcon = (ImageView) findViewById(R.id.iv_tab_news);
		mNewMsgLayout = (FrameLayout) findViewById(R.id.fl_tab_news);
		mNewMsgTv = (TextView) findViewById(R.id.tv_tab_news);

		mNewFoundMsgIcon = (ImageView) findViewById(R.id.iv_found_news);

		mParentColorEggView = (FrameLayout) findViewById(R.id.color_egg_container);
        ImageView colorEggView = (ImageView) findViewById(R.id.iv_color_egg);
		mGetColorEggMsgView = (TextView) findViewById(R.id.tv_get_color_egg_msg);
        mStatusBar = findViewById(R.id.status_bar);
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        llGuideScan = (LinearLayout) findViewById(R.id.ll_guide_scan);
        llGuideSub = (LinearLayout) findViewById(R.id.ll_guide_sub);
        // The placeholder status-bar view takes the system status-bar height, which
        // showOrHideStatusBar later shows or hides.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ARUtil.getInstance().getStatusBarHeight(this));
        mStatusBar.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The sub-guide sits 75 dp plus the status-bar height below the top. At density 3 with a
        // 72 px status bar the margin is about 225 + 72 = 297 px.
        params2.setMargins(0, DensityUtil.dip2px(this, 75) + ARUtil.getInstance().getStatusBarHeight(this), 0, 0);
        llGuideSub.setLayoutParams(params2);

        colorEggView.setOnClickListener(this);
		mParentColorEggView.setOnClickListener(this);
        mGuideBuyHistory.setOnClickListener(this);
		
		// The found tab has its own listener instead of onClick, so the 200 ms click debounce does
		// not apply to it.
		linearFound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFragmentType != MXRConstant.FRAGMENT_TYPE.FOUND) {
					mFragmentType = MXRConstant.FRAGMENT_TYPE.FOUND;
					setTabSelection();
				}
			}
		});
	}

	/**
	 * 初始化一些数据，在Activity初始方法中调用，但又不属于初始化控件部分，单独提出来
	 */
	private void initData() {
		// A heap limit under 60 MB shows an 8-second warning, which is stored in mCurrentDialog so
		// that later dialogs close it.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if ((activityManager != null) && activityManager.getMemoryClass() < 60) {
			mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.heap_size_error), 8000L);
		}

		//查询用户用户类型等状态
		MXRDBManager instance = MXRDBManager.getInstance(this);
		// The account type is set from the stored login. Type 1 or an open teacher entry makes an
		// organisation account marked as bound; otherwise an authorised user becomes a related
		// account, and anyone else is UN_KNOW.
		int id = instance.getLoginUserID();
		int accountType = instance.getLoginAccountType();
		boolean isECNUAccountAuthorized = MXRDBManager.getInstance(this).isUserAuthorized(id, 1);

		if (accountType == 1 || ARUtil.getInstance().getEcunTecherOpen(this)) {
			// 机构帐号
			((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
			((MainApplication) getApplication()).setIsBindEcunAccount(true);
		} else {
			if (isECNUAccountAuthorized) {
				// 已授权的关联帐号
				((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
			} else {
				((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
			}
		}
		// DIY书籍审核消息提示
		String[] states = ARUtil.getInstance().getDIYBookCheckMsg(MainManageActivity.this, String.valueOf(id));
		// The stored review notice is an array read by position: status, content, check time and
		// message ID.
		String status = states[0];
		String content = states[1];
		String checkTime = states[2];
		String messageId = states[3];
		// A stored review notice is shown once, and only if the inbox still holds a matching
		// unread message. Afterwards the notice is saved again with empty content, and the loop
		// stops at the first match.
		if (!TextUtils.isEmpty(content)) {
			final ArrayList<com.syviria.dreambook.model.Message> list = instance.selectMessages(MXRDBManager.Tables.TABLE_INBOX, id);
			if (list != null && list.size() != 0) {
				for (final com.syviria.dreambook.model.Message message : list) {
					if (messageId.equals(message.getMessageID()) && 1 != message.getHasRead()) {// 系统通知未读，需要弹出提示
						final MXRDBManager mgr = MXRDBManager.getInstance(MainManageActivity.this);
						final int userID = mgr.getLoginUserID();
						final int userType = mgr.getLoginAccountType();
						final String userName = mgr.getLoginUserName();
						// Status "0" to "3" swap the content for a fixed string; any other status
						// keeps the stored text; an empty status or content leaves an empty
						// message.
						if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(content)) {
							if ("0".equals(status)) {
								content = getString(R.string.check_pass_message);
							} else if ("1".equals(status)) {
								content = getString(R.string.check_not_pass_message);
							} else if ("2".equals(status)) {
								content = getString(R.string.book_up_shelf);
							} else if ("3".equals(status)) {
								content = getString(R.string.book_down_shelf);
							}
						} else {
							content = "";
						}
						MaterialDialogUtil.getDialogCtrlView(MainManageActivity.this)
								.getBuilder()
								.title(getResources().getString(R.string.check_message))
								.titleGravity(GravityEnum.CENTER)
								.content(content)
								.positiveText(R.string.look_detail)
								.onPositive(new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										message.setHasread(1);
										mgr.updateHasRead(message);
										Intent intent = new Intent(MainManageActivity.this, MessagePushContentActivity.class);
										String reviseUrl = ConnectServerFacade.getInstance().getFinalUrl(message.getMessageUrl(),
												userID, MethodUtil.getInstance().getUUID(MainManageActivity.this), userType, userName);
										intent.putExtra("MessageUrl", reviseUrl);
										startActivity(intent);
									}
								})
								.negativeText(R.string.look_after)
								.onNegative(new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										dialog.dismiss();
									}
								})
								.show();
						// Clearing the content here keeps the dialog from appearing on the next
						// launch, whichever button the user presses.
						ARUtil.getInstance().saveDIYBookCheckMsg(MainManageActivity.this, String.valueOf(id),
								status, "", checkTime, messageId);
						break;
					}
				}
			}
		}
		mInviteUtil = new InviteUtil(MainManageActivity.this);
	}

	/**
	 * Hides the tab bar and removes the content's bottom margin. exitFullScreen brings the bar
	 * back with a bottom margin of one dimension resource.
	 */
	public void fullScreen() {
		View currentview = findViewById(R.id.tab_view);
		currentview.setVisibility(View.GONE);
		View contentView = findViewById(R.id.content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
	}

	public void exitFullScreen() {
		View currentview = findViewById(R.id.tab_view);
		currentview.setVisibility(View.VISIBLE);
		View contentView = findViewById(R.id.content);
		int height = (int) getResources().getDimension(
				R.dimen.login_register_55);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		params.setMargins(0, 0, 0, height);
	}

	/**
	 * Shows the tab bar but leaves a zero bottom margin. setTabSelection calls exitFullScreen for
	 * every tab and then this method only for the bookstore tab, so only bookstore content reaches
	 * under the bar.
	 */
	public void exitFull() {
		View currentview = findViewById(R.id.tab_view);
		currentview.setVisibility(View.VISIBLE);
		View contentView = findViewById(R.id.content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
	}

	/**
	 * Sets the target tab without switching to it; the caller must then call setTabSelection.
	 */
	public void setFragmentType(MXRConstant.FRAGMENT_TYPE type) {
		mFragmentType = type;
	}

    /**
     * Handles clicks on the tabs, the scan button, the colour egg and the guide views.
     */
    @Override
    public void onClick(View v) {
        // Debounce: a click within 200 ms of the last accepted one is ignored. The absolute value
        // also covers the clock moving backwards. Clicks at 1000, 1150 and 1250 ms give accept,
        // ignore, accept, because only accepted clicks update mCurrentTime.
        if (Math.abs(System.currentTimeMillis() - mCurrentTime) < 200) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_color_egg:
            case R.id.color_egg_container:
                showColorEggDisappearAni();
                break;
            // The magic-lamp view and the scan icon open the scanner the same way. A bitmap of the
            // root content view goes into the intent through IntentUtils.
            case R.id.rl_magic_lamp:
            case R.id.iv_scan:// 扫描
                DataStatistics.getInstance(MainManageActivity.this).pressQRcodeScanButton();
                MainApplication.getInstance().track("Homepg_Activation");
                DataStatistics.getInstance(MainManageActivity.this).goToScan();
                Intent intent = new Intent(MainManageActivity.this, ScanActivity.class);
                intent.putExtra("fromwhere", "bookStore");
                IntentUtils.getInstance().putBitmapToIntent(intent, findViewById(android.R.id.content));
                startActivity(intent);
                break;
            case R.id.linear_bookstore: // 首页
                if (mFragmentType != MXRConstant.FRAGMENT_TYPE.BOOKSTORE) {
                    mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSTORE;
                    setTabSelection();
                }
                break;
            case R.id.linear_bookshelf: // 书架
                if (mFragmentType != MXRConstant.FRAGMENT_TYPE.BOOKSHELF) {
                    mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSHELF;
                    setTabSelection();
                }
                break;
            case R.id.linear_pk: // PK
                if (mFragmentType != MXRConstant.FRAGMENT_TYPE.PK) {
                    MainApplication.getInstance().track("Homepg_Quiz");
                    mFragmentType = MXRConstant.FRAGMENT_TYPE.PK;
                    setTabSelection();
                }
                break;
            case R.id.linear_bookmy: // 我的
                if (mFragmentType != MXRConstant.FRAGMENT_TYPE.BOOKMY) {
                    mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKMY;
                    setTabSelection();
                }
                break;
            // The first tap on the overlay closes the sub-guide and saves its flag. A later tap
            // hides the overlay, and if the social guide is still pending, the scan, book and
            // social flags are all marked done.
            case R.id.rl_guide:
                if (llGuideSub.getVisibility() == View.VISIBLE) {
                    FirstSharePreference.setSubFirst(true);
                    llGuideSub.setVisibility(View.GONE);
                } else {
                    rlGuide.setVisibility(View.GONE);
                    if (!FirstSharePreference.isSocialFirst()) {
                        FirstSharePreference.setScanFirst(true);
                        FirstSharePreference.setBookFirst(true);
                        FirstSharePreference.setSocialFirst(true);
                        rlGuide.setVisibility(View.GONE);
                    }
                }
                break;
            // Closing the book guide re-opens the overlay for the scan guide when that guide is
            // still pending.
            case R.id.iv_guide_book:
                mGuideBook.setVisibility(View.GONE);
                if (!FirstSharePreference.isScanFirst()) {
                    FirstSharePreference.setBookFirst(true);
                    rlGuide.setVisibility(View.VISIBLE);
                    if (FirstSharePreference.isSubFirst()) {
                        llGuideSub.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_guide_social:
                FirstSharePreference.setSocialFirst(true);
                mGuidSocial.setVisibility(View.GONE);
                break;
            case R.id.iv_guide_buy_history:
                mGuideBuyHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

	/**
	 * Public entry for other screens; it switches only when the bookstore is not already showing.
	 */
	public void showBookStoreTab() {
		if (mFragmentType != MXRConstant.FRAGMENT_TYPE.BOOKSTORE) {
			mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSTORE;
			setTabSelection();
		}
	}

	/**
	 * 根据选中的Tab设置显示的Fragment
	 */
	public void setTabSelection() {
		// Builds one transaction. Every fragment is hidden first, then the chosen one is added or
		// shown, and the final commitAllowingStateLoss does not throw when called after state is
		// saved, though such a commit can be lost on recreation.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);

		// The magic-glass download listener is removed for every tab and registered again only in
		// the bookshelf branch.
		MagicglassUtils.getInstance().unregisterDownloadListener();
		exitFullScreen();
		switch (mFragmentType) {
		// exitFull after exitFullScreen gives the bookstore a zero bottom margin. showMain is
		// called only on an existing instance, and its exceptions are printed.
		case BOOKSTORE: // 首页（Book Store）
			DataStatistics.getInstance(MainManageActivity.this).goToBookStore();
            setStoreFragmentView();
			exitFull();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showOrHideStatusBar(false);
            }
			if (null == mBookSecondFragment) {
				mBookSecondFragment = BookSecondFragment.newInstance();
				transaction.add(R.id.content, mBookSecondFragment,
						BookSecondFragment.class.getSimpleName());
			} else {
				transaction.show(mBookSecondFragment);
                mBookSecondFragment.loadEgg();
				try {
					mBookSecondFragment.showMain();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case PK:// PK
            setPKFragmentView();
			if (null == mPkFragment) {
				mPkFragment = MxrPkFragment.newInstance(this);
				transaction.add(R.id.content, mPkFragment, MxrPkFragment.class.getSimpleName());
			} else {
				transaction.show(mPkFragment);
			}
			break;
		// The "my" tab shows ComingSoonMeFragment, not mBookMyFragment, and it shows the
		// bind-phone dialog and refreshes the unread count on every visit.
		case BOOKMY:// 我的
			DataStatistics.getInstance(MainManageActivity.this).goToBookMy();
            setMyFragmentView();
            if (null == mComingSoonMeFragment) {
                mComingSoonMeFragment = new ComingSoonMeFragment();
                transaction.add(R.id.content, mComingSoonMeFragment, ComingSoonMeFragment.class.getSimpleName());
            } else {
                transaction.show(mComingSoonMeFragment);
            }

            MaterialDialogUtil.showBindPhoneDialog(this);
			setMessagCount();
			break;
		// An existing shelf fragment is refreshed, optionally paged, shown, and announced with
		// BusShelfZoneChange. A new one only gets resetState. Both paths register the magic-glass
		// listener.
		case BOOKSHELF:// 书架
			DataStatistics.getInstance(MainManageActivity.this).Bookshelf_Click();
            setShelfFragmentView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showOrHideStatusBar(false);
            }
			if (null == mBookShelfFragment) {
				mBookShelfFragment = ShelfPageFragment.newInstance();
				transaction.add(R.id.content, mBookShelfFragment,
                        ShelfPageFragment.class.getSimpleName());
			} else {
				if (mPageToBookList) {
					mBookShelfFragment.pageTo(2);
				}
				mBookShelfFragment.refreshDataAndView(true);
				transaction.show(mBookShelfFragment);
				try {
					mBookShelfFragment.showMain();
				} catch (Exception e) {
					e.printStackTrace();
				}
                OttoBus.getInstance().post(new BusShelfZoneChange());
			}
			mBookShelfFragment.resetState();
			MagicglassUtils.getInstance().registerDownloadListener();
			break;
		// Entering the found tab clears its news dot. A new fragment receives the same
		// mLocalDynamicData list object that GetCacheDataTask refills.
		case FOUND:
			DataStatistics.getInstance(MainManageActivity.this).goToFound();
            setFoundFragmentView();
            if (mNewFoundMsgIcon.getVisibility() == View.VISIBLE) {
                mNewFoundMsgIcon.setVisibility(View.GONE);
            }
			if (null == mFoundFragment) {
				mFoundFragment = DreamGroupFragment.newInstance(mLocalDynamicData);
				transaction.add(R.id.content, mFoundFragment, DreamGroupFragment.class.getSimpleName());
			} else {
				transaction.show(mFoundFragment);
			}
			
			break;
		default:
			break;
		}
		// Newly added fragments carry their class simple name as a tag, which is how onCreate
		// finds them again after recreation.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Every fragment field must be hidden here. A fragment left out would stay visible under
		// the selected one.
		if (mBookShelfFragment != null) {
			transaction.hide(mBookShelfFragment);
		}
		if (mBookSecondFragment != null) {
			transaction.hide(mBookSecondFragment);
		}
		if (mBookMyFragment != null) {
			transaction.hide(mBookMyFragment);
		}
		if (mPkFragment != null) {
			transaction.hide(mPkFragment);
		}
		if (mFoundFragment != null) {
			transaction.hide(mFoundFragment);
		}
        if (mComingSoonFragment != null) {
            transaction.hide(mComingSoonFragment);
        }
        if (mComingSoonMeFragment != null) {
            transaction.hide(mComingSoonMeFragment);
        }
	}

	/**
	 * 下载APP
	 */
	public void showDownloadAppDialog(final String urlPath, String des, final boolean downloadApk) {
		// The previous dialog is always closed, even when an empty URL means no new one appears.
		// When downloadApk is false the server description is replaced by fixed text.
		dismissDialog();
		if (!TextUtils.isEmpty(urlPath)) {
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
			String content = des;
			if (!downloadApk) {
				content = getResources().getString(R.string.download_app_content);
			}
            ((MaterialDialog) mCurrentDialog).getBuilder().cancelable(false)
					.title(getResources().getString(R.string.update_message))
					.titleGravity(GravityEnum.CENTER)
					.content(content)
					.positiveText(getResources().getString(R.string.update_now))
					.onPositive(
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(
										@NonNull MaterialDialog dialog,
										@NonNull DialogAction which) {
									dialog.dismiss();
									// The update itself runs in UpdateService, which receives the
									// URL and a startActivity flag of 0.
									Intent intent = new Intent(
											MainManageActivity.this,
											UpdateService.class);
									intent.putExtra("url", urlPath);
									intent.putExtra("startActivity", 0);
									startService(intent);
								}
							})
					.negativeText(
							getResources().getString(R.string.update_later))
					.onNegative(
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(
										@NonNull MaterialDialog dialog,
										@NonNull DialogAction which) {
									dialog.dismiss();
								}
							}).show();

		}
	}

	/**
	 * 更新书籍
	 */
	public void showNeedUpdateBookDialog(final Book book) {
		// A null book only closes the current dialog.
		dismissDialog();
		if (book != null) {
			List<Book> updateBooks = ShelfBookStatusCheckHelper.getInstance(this).getCheckedStatusBooks();
			// If the helper holds no checked books yet, the local update records are loaded and
			// read again, so the count in the text covers all books awaiting an update.
			if (updateBooks.isEmpty()) {
				ShelfBookStatusCheckHelper.getInstance(this).loadLocalUpdate(this);
				updateBooks = ShelfBookStatusCheckHelper.getInstance(this).getCheckedStatusBooks();
			}
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
            ((MaterialDialog) mCurrentDialog).setContent(
					getResources().getString(R.string.shelf_book_update,  updateBooks.size()));
            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, getResources().getString(R.string.only_this_book));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateBook(book);
					mCurrentDialog.dismiss();
				}
			});
            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.all));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateAllBook();
					mCurrentDialog.dismiss();
				}
			});
            mCurrentDialog.show();
		}
	}

	/**
	 * 更新书架上全部待更新的书籍
	 */
	private void updateAllBook() {
		// Iterates a copy, so removals that updateBook makes through the helper do not change the
		// list being walked.
		List<Book> books = new ArrayList<Book>();
		books.addAll(ShelfBookStatusCheckHelper.getInstance(this).getCheckedStatusBooks());
		for (Book book : books) {
			updateBook(book);
		}
	}

	/**
	 * 点击更新按钮或者小红点, 更新书架数据和资源
	 */
	public void showUpdateAllBookDialog() {
		// With no books awaiting an update, the old dialog is closed and nothing new appears.
		dismissDialog();
		List<Book> books = ShelfBookStatusCheckHelper.getInstance(this).getCheckedStatusBooks();
		if (!books.isEmpty()) {
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
            ((MaterialDialog) mCurrentDialog).setContent(
                    getResources().getString(R.string.shelf_book_update, books.size()));
            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, getResources().getString(R.string.cancel));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentDialog.dismiss();
                }
            });
            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.all_update));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAllBook();
                    mCurrentDialog.dismiss();
                }
            });
            mCurrentDialog.show();
		}
	}

	/**
	 * 提示有新的系统消息未读
	 * @param title
	 * @param msgContent
	 * @param messageUrl
	 */
	private void showNewMsgDialog(String title, String msgContent, final String messageUrl) {
		// Caches the user ID, account type and name in fields, because the positive-button
		// callback builds the message URL later from them.
		dismissDialog();
		MXRDBManager mgr = MXRDBManager.getInstance(MainManageActivity.this);
		mUserID = mgr.getLoginUserID();
		mUserType = mgr.getLoginAccountType();
		mUserName = mgr.getLoginUserName();

        mCurrentDialog = MaterialDialogUtil.getNewMessageDialog(this);
        View contentView = ((MaterialDialog) mCurrentDialog).getCustomView();
		if (contentView != null) {
			TextView msgTitile = (TextView) contentView.findViewById(R.id.tv_msg_title);
			msgTitile.setText(title);
			TextView content = (TextView) contentView.findViewById(R.id.tv_content);
			content.setText(msgContent);
		}
        ((MaterialDialog) mCurrentDialog).getBuilder().onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				Intent intent = new Intent();
				intent.setClass(MainManageActivity.this, MessagePushContentActivity.class);
				// 补充url
				String reviseUrl = ConnectServerFacade.getInstance().getFinalUrl(messageUrl, mUserID, MethodUtil.getInstance().getUUID(MainManageActivity.this), mUserType, mUserName);
				intent.putExtra("MessageUrl", reviseUrl);
				MainManageActivity.this.startActivity(intent);
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				dialog.dismiss();
			}
		});
        mCurrentDialog.show();
	}

	/**
	 * 更新书籍并重新加入下载队列
	 * @param book
	 */
	private void updateBook(final Book book) {
		// Marks a book as no longer needing an update and, on the shelf tab, sends it through the
		// download manager again.
		if (book != null) {
			// 沿用本地书籍的创建时间
			Book local = MXRDBManager.getInstance(this).getBook(book.getGUID());
			if (local != null) {
				book.setCreateDate(local.getCreateDate());
			}
			// 刷新可更新状态数据
			ShelfBookStatusCheckHelper.getInstance(this).removeBookFromCheckedStatusBooks(book.getGUID());
			// 更新成功后，更新状态
			book.setIsNeedUpdate(false);
			// Everything below runs only when the shelf tab is current and its fragment exists. On
			// other tabs only the bookkeeping above happens and nothing is downloaded again.
			if (mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF) {
				if (mBookShelfFragment != null) {
					// 设置书籍的更新状态为否
					if (mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF) {
						if (null != mBookShelfFragment) {
							mBookShelfFragment.resetUpdateState(book.getGUID());
						}
					}
					// The second argument to ctrlRemoveItem is true only when the book's load
					// state is 3 or its percent has reached 100. Re-adding goes through mHandler
					// code 1002 after 300 ms, so it is dropped if the activity stops in that
					// window.
					if (book.getLoadState() != 3 && book.getDownloadPercent() < FULL_DOWNLOAD_PERCENT) {
						MXRDownloadManager.getInstance(MainManageActivity.this).ctrlRemoveItem(book.getGUID(), false);
					} else {
						MXRDownloadManager.getInstance(MainManageActivity.this).ctrlRemoveItem(book.getGUID(), true);
					}
					// 延时后添加至下载队列中
					mBookStoreView.postDelayed(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1002;
							message.obj = book;
							mHandler.sendMessage(message);
						}
					}, 300);
				}
			}
		}
	}

	/**
	 * 删除书籍并更新书架列表
	 * @param guid
	 *            书籍的GUID
	 */
	public void deleteBookByPosition(String guid) {
		// The parameter is a GUID despite the method name; an empty GUID does nothing.
		if (TextUtils.isEmpty(guid)) {
			return;
		}
		// Magic-glass download data is deleted on every tab; the download, upload, shelf and
		// listener clean-up below runs only on the shelf tab.
		MagicglassUtils.getInstance().deleteDownloadBook(guid);
		if (mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF) {
			if (null != mBookShelfFragment) {
				MXRDownloadManager.getInstance(MainManageActivity.this).ctrlRemoveItem(guid, false);
				MxrUploadManger.getInstance().ctrlRemoveItem(guid);
				mBookShelfFragment.deleteBookByPosition(guid);
				HashMap<String, IBookDeleteListener> bookDeleteListeners = MXRDownloadManager
						.getInstance(this).getBookDeleteListeners();
				if (null != bookDeleteListeners) {
					for (IBookDeleteListener listener : bookDeleteListeners.values()) {
						listener.onDeleteCompleted(guid);
					}
				}
			}
		}
	}

	/**
	 * Each set*FragmentView method restyles whichever previously selected icon it recognises back
	 * to normal, then records its own icon as mCurrentFocusView in the pressed drawable with a
	 * light-green label.
	 */
	private void setShelfFragmentView() {
		if (null != mCurrentFocusView) {
			if (mCurrentFocusView == mBookStoreView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_bookstore_snap);
				mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mBookMyView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_personal_snap);
				mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mFoundView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_found_snap);
				mFoundText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mPkView){
                mCurrentFocusView.setImageResource(R.drawable.btn_quiz_snap);
                mPkText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
		}
		mCurrentFocusView = mBookShelfView;
		mCurrentFocusView.setImageResource(R.drawable.btn_bookshelf_snap_press);
		mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.green_light));
	}
	
	private void setStoreFragmentView() {
		if (null != mCurrentFocusView) {
			if (mCurrentFocusView == mBookShelfView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_bookshelf_snap);
				mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mBookMyView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_personal_snap);
				mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mFoundView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_found_snap);
				mFoundText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mPkView){
                mCurrentFocusView.setImageResource(R.drawable.btn_quiz_snap);
                mPkText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
		}
		mCurrentFocusView = mBookStoreView;
		mCurrentFocusView.setImageResource(R.drawable.btn_bookstore_snap_press);
		mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.green_light));
	}

    private void setPKFragmentView() {
        if (null != mCurrentFocusView) {
            if (mCurrentFocusView == mBookShelfView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_bookshelf_snap);
                mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else if (mCurrentFocusView == mBookStoreView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_bookstore_snap);
                mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else if (mCurrentFocusView == mBookMyView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_personal_snap);
                mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
        mCurrentFocusView = mPkView;
        mCurrentFocusView.setImageResource(R.drawable.btn_quiz_snap_press);
        mPkText.setTextColor(ContextCompat.getColor(this, R.color.green_light));
    }

	private void setFoundFragmentView() {
		if (null != mCurrentFocusView) {
            if (mCurrentFocusView == mBookShelfView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_bookshelf_snap);
                mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else if (mCurrentFocusView == mBookStoreView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_bookstore_snap);
                mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else if (mCurrentFocusView == mBookMyView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_personal_snap);
                mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
        mCurrentFocusView = mFoundView;
        mCurrentFocusView.setImageResource(R.drawable.btn_found_snap_press);
        mFoundText.setTextColor(ContextCompat.getColor(this, R.color.green_light));
	}
	
	private void setMyFragmentView() {
		if (null != mCurrentFocusView) {
			if (mCurrentFocusView == mBookShelfView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_bookshelf_snap);
				mBookShelfText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mBookStoreView) {
				mCurrentFocusView.setImageResource(R.drawable.btn_bookstore_snap);
				mBookStoreText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (mCurrentFocusView == mFoundView) {
                mCurrentFocusView.setImageResource(R.drawable.btn_found_snap);
                mFoundText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
            else if (mCurrentFocusView == mPkView){
				mCurrentFocusView.setImageResource(R.drawable.btn_quiz_snap);
                mPkText.setTextColor(ContextCompat.getColor(this, R.color.black));
			}
		}
		mCurrentFocusView = mBookMyView;
		mCurrentFocusView.setImageResource(R.drawable.btn_personal_snap_press);
		mBookMyText.setTextColor(ContextCompat.getColor(this, R.color.green_light));
	}

	/**
	 * 释放下载管理器
	 */
	private void saveLoad() {
		// Called from onDestroy after the status helper and managers are closed.
		MXRDownloadManager.getInstance(this).release();
	}

	/**
	 * Back never reaches super; it stops the rest reminder and asks for exit confirmation.
	 */
	@Override
	public void onBackPressed() {
		AppWork.stopRemind(this);
		showExitAppDialog();
	}

	/**
	 * Runs on every return to the foreground: it may award reading coins, refresh push tags and
	 * perform deferred actions.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getCoinByRead();
		resetJpushTag();
        MethodUtil methodUtil = MethodUtil.getInstance();
		// One-shot flag set by onGetColorEgg. It is cleared before the shelf is opened and the
		// congratulation toast shown.
		if (methodUtil.canGo2ShelfDirectly(this)) {
			methodUtil.enableGo2ShelfDirectly(this, false);
			mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSHELF;
			setTabSelection();
			MethodUtil.getInstance().showCustomToast(this, getString(R.string.congratulate_get_color_egg), 1);
		}
		// A requested re-download resets the stored book to state 0 and 0 percent, removes it from
		// the flow and queues it again.
		if (methodUtil.isNeedRedownloadBook(this)) {
			String bookGuid = methodUtil.getRedownloadBookGUID(this);
			if (!TextUtils.isEmpty(bookGuid)) {
				Book redownloadBook = MXRDBManager.getInstance(this).getBook(bookGuid);
				if (null != redownloadBook) {
					redownloadBook.setLoadState(0);
					redownloadBook.setDownloadPercent(0);// 下载百分比重置为0
					MXRDownloadManager.getInstance(this).ctrlRemoveItem(bookGuid, false);
					MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(redownloadBook, false, 0);
				}
			}
			// The re-download flag is cleared even when the GUID is empty or the book is missing,
			// so a failed lookup is not retried.
			methodUtil.disableRedownloadBook(this);
		}
		// Logged-in users have their profile refreshed; see refreshUserInfo.
		if(MethodUtil.getInstance().isUserLogin(this)){
			refreshUserInfo();
		}
	}

	/**
	 * Re-reads the user and device IDs before asking for the unread count; does nothing for a
	 * logged-out user.
	 */
	private void setMessagCount() {
		if(!MethodUtil.getInstance().isUserLogin(this)) return;
		mUserId = MXRDBManager.getInstance(this).getLoginUserID();
		mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
		getNoticeNumber();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posts KillUnity on every resume, and clears mIsStop here because onStop may already have
		// run before this screen came to the front.
		MyOttoBus.getInstance().post(new KillUnity());
		mIsStop = false;// 避免从启动页面跳转过来，onStop方法也已经执行，但是mIsStop没有及时恢复
		// The static exist flag makes this screen finish straight after resuming; onDestroy sets
		// the flag to false.
		if (MXRConstant.exist) {
			finish();
		}
		// The push listener is set here and removed in onPause, so push callbacks only arrive
		// while the screen is in the foreground.
		PushReceiver.setMessageListener(this);
	}

	@Override
	protected void onPause() {
		PushReceiver.removeMessageListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsStop = true;
	}

	/**
	 * Tear-down order: magic-lamp preferences cleared, home-key receiver unregistered, dialogs
	 * closed, caches and managers closed, exist flag reset, download manager released, both buses
	 * unregistered, then the executor stopped.
	 */
	@Override
	protected void onDestroy() {
		SharedPreferences.Editor editor = mMagicLampPref.edit();
		editor.clear();
		editor.apply();
		// Removes the receiver that regirestHomeKeyEventReceiver registered for four actions.
		unregisterReceiver(mHomeKeyEventReceiver);
		dismissToastDialog();
		dismissDialog();
		resetClickBackCount();

		ImageCache.getInstance().clearCache();
		MXRCaiDanManager.getInstance().close();
		MXRBookUpdateManager.getInstance().close();
		ShelfBookStatusCheckHelper.getInstance(this).recyleInstance(this);
		// 标记应用没有运行
		MXRConstant.exist = false;
		// 关闭软件时释放下载管理器
		saveLoad();
		OttoBus.getInstance().unregister(this);
		MyOttoBus.getInstance().unregister(this);
		// When the collection rule reads "0", the data-collection service is started as the
		// activity ends.
		if ("0".equals(com.syviria.collection.util.MethodUtil.getInstance().getCollectRegulation(this))) {
			DataCollectService.startDataCollectionService(this,0);
		}
        mInviteUtil.setContext(null);
        if (null != mExecutor) {
            mExecutor.shutdown();
            mExecutor = null;
        }
		super.onDestroy();
	}
	

	// 重置点击返回键记录次数
	private void resetClickBackCount() {
		// Stores a back-press count of 0 so the count starts over next time.
		ARUtil.getInstance().saveBackClickTimes(this, 0);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getBookGrade() {
		return mBookGrade;
	}
	/**
	 * 监听Activity的result的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; every result still reaches super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOGIN_OR_REGISTER_CODE:
			case SWITCH_ACCOUNT:
					// Login or account switch refreshes the unread count. A registration
					// (getCoinType 1) shows the fixed 200-coin text, and a first login (2) shows
					// the gift amount stored under "tpos", defaulting to 100.
					setMessagCount();
					if(data != null){
						int getCoinType = data.getIntExtra("getCoinType", 0);
						if(getCoinType == 1){//注册获取MXB数
							GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(this, getString(R.string.register_acquire_coins, REGISTER_COIN_NUM));
							gatherGoldDialog.show();
						}else if(getCoinType == 2){//登录首次获取MXB数
							int registrMxbNum = ARUtil.getInstance().getGiftCoinNumByKey(this, "tpos", 100);
							GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(this, getString(R.string.login_acquire_coins, registrMxbNum));
							gatherGoldDialog.show();
						}
					}
				// Marks the bookstore for reload and asks InviteUtil to refresh the balance.
				resetBookStoreData();
				// 刷新余额接口
				mInviteUtil.inviteCheckMoney();
				break;
			case REFRESH_BOOKSTORE:
				// 刷新用户标签
				TagListManager.getInstance(this).getTagList();
				break;
			case REFRESH_MESSAGE_COUNT:
				displayNewMsg();
				break;
			case INVITE_REFRESH_BOOKMYFRAGMENT:
				// 更新头像，昵称等信息
                if (mBookMyFragment != null) {
                    mBookMyFragment.setUserNameAndAvatar();
                }
				break;
			// The returned "BookGUID" extra is appended to mBookGrade and the bookstore is marked
			// for reload.
			case REQUEST_BOOK_GRADE:
				String grade = data.getStringExtra("BookGUID");
				mBookGrade.add(grade);
				resetBookStoreData();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void displayNewMsg() {
		if (MethodUtil.getInstance().isUserLogin(MainManageActivity.this)) {
			// The badge uses the cached unread count for mUserId. A count of 0 or less hides it, 7
			// shows "7", and 150 shows the fixed over-99 string.
			int count = PreferenceKit.getInt(MainManageActivity.this, ".unread_count_all" + mUserId, 0);
			if (count <= 0) {
				mNewMsgLayout.setVisibility(View.GONE);
			} else {
				mNewMsgLayout.setVisibility(View.VISIBLE);
			}
			if (count > MAX_SHOWN_MSG_COUNT) {
				mNewMsgTv.setText(R.string.string_99_plus);
			} else {
				mNewMsgTv.setText(String.valueOf(count));
			}

		}
        // Both "my" fragments refresh their own icon whether or not the user is logged in.
        if (mBookMyFragment != null) {
            mBookMyFragment.displayNewMsgIcon();
        }
        if (mComingSoonMeFragment != null) {
            mComingSoonMeFragment.displayNewMsgIcon();
        }

	}

	/**
	 * 跳转到帐号绑定界面
	 */
	public void goBindEcunAccountActivity(StoreBook storeBook, int downLoadType) {
		// storeBook is optional; the download type is always passed to the binding screen.
		Intent intent = new Intent();
		intent.setClass(this, EcnuAccountBindActivity.class);

		if (storeBook != null) {

			intent.putExtra("storeBook", storeBook);
		}
		intent.putExtra("KEY_BIND_DOWNLOAD_TYPE", downLoadType);
		this.startActivity(intent);
	}

	/**
	 * 跳转到帐号绑定界面
	 */
	private void goBindEcunAccountActivity(int downLoadType, Book book) {
		// Builds a minimal StoreBook (GUID, name, type, cover, date, file list) from the Book,
		// because the binding screen receives a StoreBook.
		StoreBook storeBook = new StoreBook();
		storeBook.setGUID(book.getGUID());
		storeBook.setBookName(book.getBookName());
		storeBook.setBookType(book.getBookType());
		storeBook.setCoverImagePath(book.getCoverImagePath());
		storeBook.setCreateDate(book.getCreateDate());
		storeBook.setFileListURL(book.getFileListURL());
		Intent intent = new Intent();
		intent.setClass(this, EcnuAccountBindActivity.class);
		intent.putExtra("storeBook", storeBook);
		intent.putExtra("KEY_BIND_DOWNLOAD_TYPE", downLoadType);
		this.startActivity(intent);
	}

	/**
	 * 跳转到书籍详情界面
	 */
	public void goBookDetailActivity(StoreBook storeBook, int downloadSourceType) {
		// A null book is ignored; otherwise ARUtil opens the detail screen with the given source
		// type.
		if(storeBook != null){
			ARUtil.getInstance().goBookDetailActivity(this, storeBook, downloadSourceType);
		}
	}

	/**
	 * 用户退出程序时，弹出对话框。
	 */
	private void showExitAppDialog() {

		// Reading-duration data is sent before the question is asked, so it is sent even when the
		// user cancels.
		dismissDialog();
		// 退出的时候进行书籍环形图的数据收集，收集的数据集是本次登录后的使用时间
		ConnectServerFacade.getInstance().collectBookDurationData(this);

        // The dialog can be cancelled by back or an outside touch. Confirming stops the reminder,
        // runs the application's exit and finishes this screen.
        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
        ((MaterialDialog) mCurrentDialog).getBuilder().cancelable(true)
				.canceledOnTouchOutside(true)
				.content(getResources().getString(R.string.exit_app_message))
				.positiveText(getResources().getString(R.string.confirm_message))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						AppWork.stopRemind(MainManageActivity.this);
						((MainApplication) getApplication()).exit();
						MainManageActivity.this.finish();
					}
				})
				.negativeText(getResources().getString(R.string.cancel_message))
				.onNegative(
						new MaterialDialog.SingleButtonCallback() {

							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 标记书城需要重新加载数据
	 */
	private void resetBookStoreData() {
        // The reload flag is set only when the bookstore fragment exists.
        if (mBookSecondFragment != null) {
            ((MainApplication) getApplication()).setFirstIn(true);
        }
	}

	@Override
	public void onReceiveInfo() {
	}

	/**
	 * A RESEARCH push lights the found-tab dot unless the found tab is already showing.
	 */
	@Override
    public void onReceiveInfo(String pushExtra) {
        if (RESEARCH.equals(pushExtra)) {
            if ((mFragmentType != MXRConstant.FRAGMENT_TYPE.FOUND)) {
                if (mNewFoundMsgIcon.getVisibility() == View.GONE) {
                    mNewFoundMsgIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows every push message as a dialog except those titled UNSHELVE.
     */
    @Override
	public void onReceiveMsg(String pushTitle, String pushPlainContent,
			String pushUrl) {
        if (!UNSHELVE.equals(pushTitle)) {
             showNewMsgDialog(pushTitle, pushPlainContent, pushUrl);
        }
	}

    /**
     * Inbox pushes only refresh the shelf list, and only while the shelf tab is showing.
     */
    @Override
    public void onReceiveMsg(String pushTitle, String pushPlainContent, String pushUrl, String inbox, String messageType) {
        if(mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF){
            if (null != mBookShelfFragment) {
                mBookShelfFragment.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyLetterNotice(int msgCount) {
    }

	// 设置极光标签
	private void setJpushTag() {
		// 给书架书籍获取书籍更新信息指定标签
		mUserId = MXRDBManager.getInstance(this).getLoginUserID();
		// Builds push tags from the device ID with dashes removed (for example "ab-cd" becomes
		// "abcd"), the user ID when logged in, and two fixed app-wide tags.
		String deviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
		if (!TextUtils.isEmpty(deviceId)) {
			deviceId = deviceId.replace("-", "");
			mTags.add(deviceId);
		}
		if(MethodUtil.getInstance().isUserLogin(this)){
			mTags.add(String.valueOf(mUserId));
		}
		// 给所有APP指定的标签
		mTags.add("dds");
		// 书籍状态检测的
		mTags.add("dds_book_update");
	}

	/**
	 * 重置用户的标签列表(JPush)
	 */
	private void resetJpushTag() {
		// Only users of account type 1 get location tags, each a prefix plus an ID; school 12
		// gives "school_12".
		User user = MXRDBManager.getInstance(this).getUserIfExist();
		if (user != null && user.getAccountType() == 1) {
			String schoolID = user.getSchoolID();
			String classID = user.getClassID();
			String provinceID = user.getProvinceID();
			String cityID = user.getCityID();
			String areaID = user.getAreaID();
			String accountTag = "accountType_" + user.getAccountType();
			String schoolTag = "school_" + schoolID;
			String classTag = "class_" + classID;
			String provinceTag = "province_" + provinceID;
			String cityTag = "city_" + cityID;
			String areaTag = "area_" + areaID;
			mTags.add(accountTag);
			mTags.add(schoolTag);
			mTags.add(classTag);
			mTags.add(provinceTag);
			mTags.add(cityTag);
			mTags.add(areaTag);
			if(MethodUtil.getInstance().isUserLogin(this)){
				mTags.add(String.valueOf(mUserId));
			}
		}

	}

	/**
	 * 检查外部或应用内传入的书籍并下载
	 * 
	 * @param type
	 *            书籍的来源类型：外部或内部
	 */
	private void checkDownloadBook(int type) {
		// Collects pending books from one source and chooses how each one is handled.
		ArrayList<Book> appBooks = null;
		// The external book is read back from the ".file_external_book" file and marked with
		// handle type 1, the mark the second branch below checks.
		if (type == DOWNLOAD_EXTERNAL_BOOK) {// 从外部显式的Intent获取的数据
			Book externalBook = (Book) FileKit.getObject(this, ".file_external_book");
			if (externalBook != null) {
				appBooks = new ArrayList<Book>();
				externalBook.setHandleType(1);
				appBooks.add(externalBook);
			}
		} else if (type == DOWNLOAD_APP_BOOK) {// 应用内书籍
			// In-app books are each recorded as needing to open and flagged as coming from a scan,
			// which later makes downloadBook use the priority queue.
			appBooks = ((MainApplication) getApplicationContext())
					.getAppBooks();
			// 把需要打开的书籍记录下来
			if (appBooks != null) {
				for (Book book : appBooks) {
					ARUtil.getInstance().setBookNeedOpen(this, book.getGUID());
					book.setFromScanToDownload(true);
				}
			}
		}
		if (appBooks != null) {// 下载
			for (Book book : appBooks) {
				// Books with a known file list and unlock type other than -1 use the first rules;
				// other books continue only if they carry handle type 1.
				if (new MXRFileListManager().getBookInfo(this, book.getGUID(), false) != null
						&& book.getUnlockType() != -1) {

					// Unlock type other than 3 downloads at once. Type 3 with press 2 needs an
					// organisation account or stored authorisation, and an unauthorised external
					// book opens the binding screen. Press 1 downloads, and so does a GUID
					// matching the teacher-entry book. Any other case is skipped.
					if (book.getUnlockType() != 3) {
						downloadBook(book, type);
					} else if (Integer.valueOf(book.getPressID()) == 2) {// 需要帐号授权
						if (((MainApplication) getApplication()).getAccountType() == MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT) {
							downloadBook(book, type);
						} else {
							int loginUserID = MXRDBManager.getInstance(this).getLoginUserID();
							boolean ecunAuthorized = MXRDBManager.getInstance(this).isUserAuthorized(loginUserID, 1);
							if (ecunAuthorized) {
								downloadBook(book, type);
							} else if (type == DOWNLOAD_EXTERNAL_BOOK) {
								goBindEcunAccountActivity(null, 1);
							}
						}
					} else if (Integer.valueOf(book.getPressID()) == 1) {
						downloadBook(book, type);
					} else if (ARUtil.getInstance().getEcunTecherOpenGuid(this).equals(book.getGUID())) {
						downloadBook(book, type);
					}

				} else if (null != book && book.getHandleType() == 1) {

					// For external books, press IDs outside 0, 888, 3, 4 and 2 whose press name
					// differs from the app's own string need the same account check; every other
					// book downloads directly.
					if (Integer.valueOf(book.getPressID()) != 0 && Integer.valueOf(book.getPressID()) != 888
							&& Integer.valueOf(book.getPressID()) != 3 && Integer.valueOf(book.getPressID()) != 4
							&& Integer.valueOf(book.getPressID()) != 2 && !book.getPressName().equals(getString(R.string.mxr))) {
						// 外部书籍需要帐号情况
						if (((MainApplication) getApplication()).getAccountType() == MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT) {
							downloadBook(book, type);
						} else {
							int loginUserID = MXRDBManager.getInstance(this).getLoginUserID();
							boolean ecunAuthorized = MXRDBManager.getInstance(this).isUserAuthorized(loginUserID, 1);
							if (ecunAuthorized) {
								downloadBook(book, type);
							} else if (type == DOWNLOAD_EXTERNAL_BOOK) {
								goBindEcunAccountActivity(null, 1);
							}
						}
					} else {
						downloadBook(book, type);
					}

				}
			}
		}
	}
	/**
	 * 下载逻辑
	 * 
	 * @param book
	 * @param type
	 */
	private void downloadBook(Book book, int type) {
		// Decides between opening, queueing, pausing other downloads, or sending the user to the
		// detail screen.
		String bookGuid = book.getGUID();
		Book downloadBook = MXRDBManager.getInstance(this).getBook(bookGuid);
		// A scanned book, or any pending need-open record, together with the "APP_BOOk_" flag set
		// at the end of an earlier run, makes a fully downloaded stored copy open straight away.
		// Execution then continues below.
		boolean isExisAndNew = book.isFromScanToDownload() || !TextUtils.isEmpty(ARUtil.getInstance().getBookNeedOpen(this));
		SharedPreferences eecnuSp = getSharedPreferences("ecnu", Context.MODE_PRIVATE);
		// 已经存在于书架中且下载完毕时直接打开
		boolean isExist = eecnuSp.getBoolean("APP_BOOk_" + bookGuid, false);
		if (isExist && isExisAndNew) {
			ARUtil.getInstance().setBookNeedOpen(this, null);
			ARUtil.getInstance().setBookFromScanToOpen(this, false);
			if (downloadBook != null && book != null && (downloadBook.getLoadState() == 3 || downloadBook.getDownloadPercent() == FULL_DOWNLOAD_PERCENT)) {
				ARUtil.getInstance().openBook(downloadBook, this);
			}
		}
		// copyBook also records this GUID as the book to open, overwriting the value cleared just
		// above.
		Book initBook = copyBook(book);
		//判断当前是否存在数据库中，
		boolean isBookExist = MXRDBManager.getInstance(this).isBookExist(bookGuid);
		// A book not yet in the database is marked to open after scanning.
		if (!isBookExist) {// 不存在
						ARUtil.getInstance().setBookFromScanToOpen(this, true);
						// An external book is queued with priority only when it is the
						// teacher-entry book; otherwise the detail screen opens with source type
						// 19.
						if (type == DOWNLOAD_EXTERNAL_BOOK) {
							if (ARUtil.getInstance().getEcunTecherOpenGuid(this).equals(initBook.getGUID())) {
								MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemToFlowForPriority(initBook, false, 19);
							} else {
								goBookDetailActivity(ConversionUtils.bookToStoreBook(initBook), 19);
							}
						}
						else {
                            // When the shelf fragment has been created, the download manager takes
                            // the book directly, with priority for scanned books.
                            if (ShelfPageFragment.sIsCreated) {
                                if (initBook.isFromScanToDownload()) {
                                    MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemToFlowForPriority(initBook, false, 19);
                                } else {
                                    MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemToFlow(initBook, false, 19);
                                }
                            } else {
                                // Without a shelf fragment the flow is closed and the book is only
                                // saved with an initial state. A scanned book gets 2 when nothing
                                // is downloading or when the internal-download flag is on, in
                                // which case every other downloading book is set to 0. Otherwise
                                // it gets 0, and an unscanned book gets 0 when others are
                                // downloading, else 2.
                                MXRDownloadManager.getInstance(MainManageActivity.this).closeDownloadFlow();
                                List<Book> downloadingBooks = MXRDBManager.getInstance(MainManageActivity.this).getDownloadingBooks();
                                if (initBook.isFromScanToDownload()) {
                                    if (downloadingBooks != null) {
                                        if (MXRConstant.DOWNLOAD_INTERNAL_BOOK) {// 其他正在下载的书籍全部暂停
                                            for (Book downloadingBook : downloadingBooks) {
                                                MXRDBManager.getInstance(MainManageActivity.this).updateDownloadStateForBook(downloadingBook.getGUID(), 0);
                                            }
                                            initBook.setLoadState(2);
                                        } else {
                                            initBook.setLoadState(0);
                                        }
                                    } else {
                                        initBook.setLoadState(2);
                                    }
                                } else {
                                    if (downloadingBooks != null) {
                                        initBook.setLoadState(0);
                                    } else {
                                        initBook.setLoadState(2);
                                    }
                                }
                                MXRDBManager.getInstance(MainManageActivity.this).saveBook(initBook);
                            }

						}

		} else {
			// The book is already in the database; the saved external book is read for the
			// comparison below.
			Book external_book = (Book) FileKit.getObject(this, ".file_external_book");

			// An unfinished stored copy in state 0, 1 or 4 is handed to the manager when the shelf
			// exists; otherwise every downloading book is set to 0 and this one to 2.
			if (downloadBook != null && downloadBook.getDownloadPercent() != FULL_DOWNLOAD_PERCENT) {

				int state = downloadBook.getLoadState();
				if (state == 0 || state == 1 || state == 4) {
                    if (ShelfPageFragment.sIsCreated) {
                        MXRDownloadManager.getInstance(this).ctrlPauseOrWaitToDownload(bookGuid, false, 19);
                    } else {
                        MXRDownloadManager.getInstance(this).closeDownloadFlow();
                        List<Book> downloadingBooks = MXRDBManager.getInstance(this).getDownloadingBooks();
                        if (null != downloadingBooks) {
                            for (Book downloadingBook : downloadingBooks) {
                                MXRDBManager.getInstance(this).updateDownloadStateForBook(downloadingBook.getGUID(), 0);
                            }
                        }
                        MXRDBManager.getInstance(this).updateDownloadStateForBook(bookGuid, 2);
                    }
				}

			} else if (external_book != null && downloadBook != null && downloadBook.getGUID().equals(external_book.getGUID())) {
				// 已经下载完毕，直接打开
				ARUtil.getInstance().openBook(downloadBook, MainManageActivity.this);
				return;
			}
			// Reached for every stored book except the opened external one, so the "already on
			// shelf" toast also follows the state changes above.
			showToastDialog(getString(R.string.existed_in_bookshelf));
			// Deleting the saved external book means the next checkDownloadBook(1) finds nothing.
			if (type == DOWNLOAD_EXTERNAL_BOOK) {
				FileKit.remove(this, ".file_external_book");
			}
		}
		// 只有应用之间的书籍跳转才这样处理
		if (type == DOWNLOAD_APP_BOOK) {
			((MainApplication) getApplicationContext()).setAppBooks(null);
			// In-app books clear the application's list and set the "APP_BOOk_" flag that the
			// first check in this method reads.
			SharedPreferences.Editor edit = eecnuSp.edit();
			edit.putBoolean("APP_BOOk_" + bookGuid, true);
			edit.apply();
		}

	}

	/**
	 * 复制书籍数据，生成新的book
	 * 
	 * @return
	 */
	private Book copyBook(Book book) {
		// Copies the listed fields into a new Book. Fields not listed here, such as the file-list
		// URL and handle type, are not carried over.
		Book book2 = new Book();
		book2.setBookID(book.getBookID());
		book2.setBookName(book.getBookName());
		book2.setBookType(book.getBookType());
		book2.setDescription(book.getDescription());
		book2.setBookMailURL(book.getBookMailURL());
		book2.setBookPublisherID(book.getBookPublisherID());
		book2.setCoverImagePath(book.getCoverImagePath());
		book2.setDownloadPercent(book.getDownloadPercent());
		book2.setGUID(book.getGUID());
		book2.setHotPoints(book.getHotPoints());
		book2.setID(book.getID());
		book2.setISBN(book.getISBN());
		book2.setLastReadIndex(book.getLastReadIndex());
		book2.setLoadState(book.getLoadState());
		book2.setPath(book.getPath());
		book2.setPressID(book.getPressID());
		book2.setPressName(book.getPressName());
		book2.setReadedHotPoints(book.getReadedHotPoints());
		book2.setReadTime(book.getReadTime());
		book2.setSeries(book.getSeries());
		book2.setSeriesID(book.getSeriesID());
		book2.setSplashImagePath(book.getSplashImagePath());
		book2.setCreateDate(book.getCreateDate());
		book2.setBookSize(book.getBookSize());
		book2.setFromScanToDownload(book.isFromScanToDownload());
		book2.setBookTagList(book.getBookTagList());
		book2.setBookListID(book.getBookListID());
		book2.setUnlockType(book.getUnlockType());
		// Side effect: records this GUID as the book to open.
		ARUtil.getInstance().setBookNeedOpen(this, book.getGUID());
		return book2;
	}

	/**
	 * 关闭对话框。
	 */
	public void dismissDialog() {
		// Closes only a dialog that is still showing; the reference is kept.
		if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
			mCurrentDialog.dismiss();
		}
	}

	/**
	 * 关闭提示对话框。
	 */
	private void dismissToastDialog() {
		if (mToastDialog != null && mToastDialog.isShowing()) {
			mToastDialog.dismiss();
		}
	}

	/**
	 * 弹出对话框。
	 */
	public void showToastDialog(String toastMessage) {
		// An empty message does nothing. Otherwise the current dialog is closed, but an earlier
		// toast held in mToastDialog is not.
		if (TextUtils.isEmpty(toastMessage)) {
			return;
		}
		dismissDialog();
		mToastDialog = MethodUtil.getInstance().showToast(this, toastMessage);
	}

	/**
	 * 弹出对话框。
	 */
	private void showToastDialog(String toastMessage, long duration) {
		if (TextUtils.isEmpty(toastMessage)) {
			return;
		}
		dismissDialog();
		mToastDialog = MethodUtil.getInstance().showToast(this, toastMessage, duration);
	}

	/**
	 * 打开书籍时存储空间不足时提示dialog
	 */
	public void showBookNotEnoughMemDialog(final Book book) {
		// The AtomicBoolean is shared by the dialog and the callback. The callback's own handling
		// in super.onClick runs before the book is opened.
		dismissDialog();
		AtomicBoolean flag = new AtomicBoolean();
        mCurrentDialog = MaterialDialogUtil.getBookNotEnoughMemDialog(this, flag);
        ((MaterialDialog) mCurrentDialog).getBuilder().
				onPositive(new MemoryNotEnoughCallback.SubMemoryNotEnoughCallback(this,flag) {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						super.onClick(dialog, which);
						ARUtil.getInstance().openBook(book, MainManageActivity.this);
					}
				});
        mCurrentDialog.show();
	}

	/** 当从服务端成功获取搜索关键字时的回调 **/
	@Override
	public void onAccessKeywordCompleted(ArrayList<String> keywords) {
		((MainApplication) getApplication()).setKeywords(keywords);
	}

	/** 当从服务端获取搜索关键字失败时的回调 **/
	@Override
	public void onAccessKeywordFailed(String msg) {
		MXRDebug.printError(getString(R.string.get_keyword_failed));
	}

	/**
	 * Sends reading coins the server has not yet recorded. It returns early when a request is
	 * already in flight, the network is down, or there is nothing to send.
	 */
	private void getCoinByRead() {
		if (mHttpStateType == MXRConstant.HTTP_STATE_TYPE.GETTING) {
			return;
		}
		NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
		if (null == info) {
			return;
		}

		// For a stored but logged-out user whose flag is 1, the whole hot-point count becomes the
		// delta, and the flag moves to 2 so this happens only once.
		final User user = MXRDBManager.getInstance(this).getUserIfExist();
		if (user != null && !MethodUtil.getInstance().isUserLogin(this)
				&& ARUtil.getInstance().getDeltaHotPointFlag(this) == 1) {
			user.setDeltaHotPointCount(user.getHotPointCount());
			ARUtil.getInstance().setDeltaHotPointFlag(this, 2);
		}
		if (null == user || user.getDeltaHotPointCount() <= 0) {
			return;
		}
		// Example: a delta of 30 sends {"mxb": 30}. On success the stored delta becomes 0, so the
		// next onStart returns at the check above.
		MxrRequest request = new MxrRequest(Request.Method.POST,
				URLS.BASIC_URL + "/core/my/coin/read/add",
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							setHttpState(MXRConstant.HTTP_STATE_TYPE.SUCCESS);
							return;
						}
						DBUserCoinManager.getInstance().setDeltaHotPointCount(
								MainManageActivity.this, 0, user.getUserID());
						setHttpState(MXRConstant.HTTP_STATE_TYPE.SUCCESS);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setHttpState(MXRConstant.HTTP_STATE_TYPE.SUCCESS);
					}
				}) {
			// The body is built when Volley sends it, reading the user's delta at that moment,
			// then encrypted with encryptionBody.
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>(16);
				int mxbNum = user.getDeltaHotPointCount();
				params.put("mxb", mxbNum);
				return encryptionBody(params);
			}
		};
		// Marked GETTING before queueing; every listener path sets SUCCESS, which opens the guard
		// again even after errors.
		setHttpState(MXRConstant.HTTP_STATE_TYPE.GETTING);
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Only records the go-to-shelf flag; onStart acts on it the next time the screen starts. A
	 * stopped screen or an empty book list records nothing.
	 */
	@Override
	public void onGetColorEgg(int colorEggNum, List<Book> books) {
		if (mIsStop) {
			return;
		}
		if (books == null || books.size() <= 0) {
			return;
		}
		MethodUtil.getInstance().enableGo2ShelfDirectly(MainManageActivity.this, true);
	}
    @Override
    public void setTagHttpState(MXRConstant.HTTP_STATE_TYPE httpStateType) {

    }

	@Override
	public void onOpenColorEgg(Book openBook) {
		if (mIsStop) {
			return;
		}

		if (openBook != null) {
			// Posted to the main thread. A posted Runnable skips handleMyMessage, so mIsStop is
			// not checked again when it runs.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					showToastDialog(getString(R.string.getted_egg_later), 5000);
				}
			});
		}
	}

	@Override
	public void setHttpState(MXRConstant.HTTP_STATE_TYPE httpStateType) {
		mHttpStateType = httpStateType;
	}

	/**
	 * Makes the egg container visible and slides it in; showColorEggDisappearAni clears the
	 * animation and hides the container.
	 */
	private void showColorEggAppearAni() {
		mParentColorEggView.setVisibility(View.VISIBLE);
		Animation appearAni = AnimationUtils.loadAnimation(this,
				R.anim.push_top_in);
		mParentColorEggView.startAnimation(appearAni);
	}

	private void showColorEggDisappearAni() {
		mParentColorEggView.clearAnimation();
		mParentColorEggView.setVisibility(View.GONE);
	}

	/**
	 * 注册彩蛋奖励及刷新banner的广播
	 */
	private void registerColorRewardReceiver() {
		// Listens for the colour-egg action and REFRESH_BANNER with one receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_get_color_egg");
		filter.addAction(REFRESH_BANNER);
		mColorRewardReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// For either action, on the shelf tab after the first shelf visit, the egg appears
				// with the intent's "msg" text and the sticky broadcast is removed so it is not
				// delivered again.
				if (mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF
						&& !ARUtil.getInstance().isFirstGoBookShelf(MainManageActivity.this)) {
					showColorEggAppearAni();
					removeStickyBroadcast(intent);
					mGetColorEggMsgView.setText(intent.getStringExtra("msg"));
				}
				// A banner refresh makes the bookstore fragment reload its banner, categories and
				// egg, creating the instance if it is missing.
				if (REFRESH_BANNER.equals(action)) {
					if (mBookSecondFragment == null) {
						mBookSecondFragment = BookSecondFragment.newInstance();
					}
					mBookSecondFragment.loadBanner();
					mBookSecondFragment.loadCategoryInfo();
					mBookSecondFragment.loadEgg();
				}
			}
		};
		registerReceiver(mColorRewardReceiver, filter);
	}

	/**
	 * Refreshes name, avatar, balances and sign-in days only when the older "my" fragment exists.
	 */
	public void loginAndRefreshMoney() {
		if (mBookMyFragment != null) {
			mBookMyFragment.resetUserName();
			mBookMyFragment.initAvatarImage();
			mBookMyFragment.refreshMxzAndMxb();
			mBookMyFragment.getSignDaysFromServer();
		}
	}

	/**
	 * Writes 1; getFirstOpen returns -1 until this has run once.
	 */
	private void saveFirstOpen() {
		SharedPreferences.Editor editor = mShares.edit();
		editor.putInt("first_open", 1);
		editor.apply();
	}

	private int getFirstOpen() {
		return mShares.getInt("first_open", -1);
	}

	/**
	 * true hides the placeholder status bar and false shows it.
	 */
	public void showOrHideStatusBar(boolean flag) {
		if (flag) {
			mStatusBar.setVisibility(View.GONE);
		} else {
			mStatusBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both this method and refreshUserLogin subscribe to BusLogin, so one post updates the IDs,
	 * reloads collections and reloads cached dynamics.
	 */
	@Subscribe
	public void getBookStoreParam(BusLogin busLogin) {
		mUserId = busLogin.getUserId();
		mDeviceId = busLogin.getDeviceId();
		getCollectList();
	}

	/**
	 * 获取未读消息数
	 */
	private void getNoticeNumber() {
		// On success the badge is redrawn from the cached count. On error notifyInfo posts an
		// event asking other subscribers to fetch user info.
		NoticeApi.getNoticeUnReadCount(this, mUserId, new NoticeApi.OnNoticeApiCallBack() {

			@Override
			public void onResponse(Object obj) {
				displayNewMsg();
			}

			@Override
			public void onErrorResponse() {
				notifyInfo();
			}
		});
	}

	/**
	 * The buy-history guide appears once; the shown flag is saved as soon as it becomes visible.
	 */
	public void showGuideBuyHistory(boolean isShow) {
	    if (isShow && !ARUtil.getInstance().getHasShowGuideBuyHistory(this)) {
	        mGuideBuyHistory.setVisibility(View.VISIBLE);
            ARUtil.getInstance().saveHasShowGuideBuyHistory(this, true);
        }
    }

    @Override
    public void onDetailFailed(VolleyError error) {

    }

    /**
     * Result of BookDetailUtils.getBookDetail started by a "bookdetail" link; the detail screen
     * opens with source type 19, and failures are ignored.
     */
    @Override
    public void onDetailSuccess(Book book) {
        if (book == null) return;
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookGUID", book.getGUID());
        intent.putExtra("download_source_type", 19);
        startActivity(intent);
    }

    @Subscribe
	public void refreshUserLogin(BusLogin busLogin) {
		mUserId = busLogin.getUserId();
		getDynamicDataFromSD();
	}

	/**
	 * Acts only on successful events marked LOGIN_FROM_MESSAGE_CENTER.
	 */
	@Subscribe
	public void refreshPersonInfo(MyOttoEvent myOttoEvent) {
		if (myOttoEvent.isSuccess() && myOttoEvent.getUpdateOther() != null && LOGIN_FROM_MESSAGE_CENTER.equals(myOttoEvent.getUpdateOther())) {
			if (mBookMyFragment != null) {
				setMessagCount();
				mBookMyFragment.setUserNameAndAvatar();
				// Coin dialogs appear only when mBookMyFragment exists. Registration uses the
				// "register" gift amount and first login the "tpos" amount, each defaulting to
				// 100.
				int getCoinType = myOttoEvent.getGetCoinType();
				if (getCoinType == 1) {//注册获取MXB数
					int registrMxbNum = ARUtil.getInstance().getGiftCoinNumByKey(this, "register", 100);
					GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(this, getString(R.string.register_acquire_coins, registrMxbNum));
					gatherGoldDialog.show();
				} else if (getCoinType == 2) {//登录首次获取MXB数
					int registrMxbNum = ARUtil.getInstance().getGiftCoinNumByKey(this, "tpos", 100);
					GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(this, getString(R.string.login_acquire_coins, registrMxbNum));
					gatherGoldDialog.show();
				}
			}
			resetBookStoreData();
		}

	}

	/**
	 * The event is posted on MyOttoBus, where this activity is also registered, so its own
	 * MyOttoEvent subscribers receive it as well.
	 */
	private void notifyInfo() {
		MyOttoEvent myOttoEvent = new MyOttoEvent();
		myOttoEvent.setStartGetInfo(true);
		MyOttoBus.getInstance().post(myOttoEvent);
	}


	/**
	 * Both this method and refreshPersonInfo receive every MyOttoEvent; this one redraws the badge
	 * only when the event asks for it.
	 */
	@Subscribe
	public void refreshRedDot(MyOttoEvent myOttoEvent) {
		if (myOttoEvent.isRefreshRedDot()) {
			displayNewMsg();
		}
	}

	/**
	 * Activation records are saved before asking, so they exist even if the user cancels.
	 */
	private void dealExternalActivate(final List<Book> books, int codeUsedTimes, int codeLastTimes) {
		saveBookActivateState(books);
		// One book shows its name and the remaining code uses. Any other count, including an empty
		// list, shows the multi-book text with the list size.
		if (books.size() == 1) {
			Book book = books.get(0);
			mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
					.content(R.string.single_activated_and_no_downloaded, book.getBookName(), codeLastTimes)
					.positiveText(R.string.immediately_download)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							activateBookDownload(books);
							dialog.dismiss();
						}
					})
					.negativeText(R.string.cancel)
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}).build();
			mCurrentDialog.show();
		} else {
			mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
					.content(R.string.multi_activated_and_no_downloaded, books.size(), codeLastTimes)
					.positiveText(R.string.immediately_download)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							activateBookDownload(books);
							dialog.dismiss();
						}
					})
					.negativeText(R.string.cancel)
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}).build();
			mCurrentDialog.show();
		}
	}

	/**
	 * 下载已激活的书籍
	 */
	private void activateBookDownload(List<Book> books) {
		// Checks run in order: no network shows a toast, then low disk space shows a dialog, then
		// a non-Wi-Fi connection asks first.
		NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
		if (info == null) {
			showToastDialog(getString(R.string.network_error));
		} else if (FileOperator.isOutOfDiskSpace()) {
			mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
			((MaterialDialog) mCurrentDialog).getBuilder()
					.content(R.string.out_of_disk_space)
					.positiveText(getString(R.string.i_see))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							mCurrentDialog.dismiss();
						}
					}).show();
		} else if (info.getType() != 1) {// 非WiFi网络
			// Type 1 is ConnectivityManager.TYPE_WIFI, so any other connection type is asked about
			// first.
			showNoWifiDownloadDialog(books);
		} else if (books.size() == 1) {
			// Only the single-book path checks the serial lock and sends a locked book to the
			// binding screen. Multiple books are queued and recorded without that check.
			Book book = books.get(0);
			DataCollection.getInstance().addBookCollection(this, book.getGUID());
			if (book.isSerialLock() && DBSerialManager.getInstance().isSerialLocked(this, book.getSerialNum())) {
				goBindEcunAccountActivity(2, book);
			} else {
				MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book, false, 0);
				DownloadHelper.getInstance().addDownloadRecord(book);
			}
		} else {
			for (Book book : books) {
				DataCollection.getInstance().addBookCollection(this, book.getGUID());
				MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book, false, 0);
				DownloadHelper.getInstance().addDownloadRecord(book);
			}
		}
	}

	/**
	 * 根据设备唯一码获取外部激活的书籍
	 */
	private void getExternalActivateBook(final String uniqueCode) {
		// Resolves the books unlocked for this device and then offers to download them.
		final List<Book> allBooks = new ArrayList<Book>();
		final List<Book> bookList = new ArrayList<Book>();
		// The POST body carries the device ID and the hashed device key.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.GET_EXTERNAL_ACTIVATE_BOOK, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							return;
						}
						String body = JSONObjectHelper.optString(response, "Body");
						if (!TextUtils.isEmpty(body)) {
							String origin = Cryption.decryption(body);
							try {
								JSONArray array = new JSONArray(origin);
								// Only the last element of the decrypted array is read, for the
								// used and remaining code counts and the list of unlocked names
								// and GUIDs.
								JSONObject lastObject = array.optJSONObject(array.length() - 1);
								if (lastObject != null) {
									mCodeUsedTimes = lastObject.optInt("codeUsedTimes");
									mCodeLastTimes = lastObject.optInt("codeLastTimes");
									JSONArray unlockBooks = lastObject.optJSONArray("unlockBooksList");
									if (unlockBooks != null) {
										for (int i = 0; i < unlockBooks.length(); i++) {
											Book book = new Book();
											JSONObject bookObject = unlockBooks.optJSONObject(i);
											if (bookObject != null) {
												book.setBookName(bookObject.optString("bookName"));
												book.setGUID(bookObject.optString("bookGuid"));
												bookList.add(book);
											}
										}
										if (!bookList.isEmpty()) {
											// Each GUID is resolved on the executor because
											// getBookFromPlanarBarcode returns its books directly;
											// null results are skipped.
											mExecutor.execute(new Runnable() {
												@Override
												public void run() {
													for (Book unlockBook : bookList) {
														List<Book> books = ConnectServerFacade.getInstance()
																.getBookFromPlanarBarcode(unlockBook.getGUID());
														if (books != null) {
															allBooks.addAll(books);
														}
													}
													// The dialog is built back on the UI thread. Two
													// GUIDs that each resolve to one book give two books
													// and the multi-book text.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															dealExternalActivate(allBooks, mCodeUsedTimes, mCodeLastTimes);
														}
													});
												}
											});
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>(16);
				params.put("deviceId", mDeviceId);
				params.put("deviceUnique", uniqueCode);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 非WiFi网络下载提示
	 */
	private void showNoWifiDownloadDialog(final List<Book> books) {
		// The built dialog is not stored in mCurrentDialog, so dismissDialog does not close it.
		// Its positive button repeats the queueing rules of activateBookDownload.
		dismissDialog();
		MaterialDialogUtil.getDialogCtrlView(this)
				.getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.no_wifi_entry_book))
				.positiveText(getResources().getString(R.string.continues_read))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if (books.size() == 1) {
							Book book = books.get(0);
							DataCollection.getInstance().addBookCollection(MainManageActivity.this, book.getGUID());
							if (book.isSerialLock() && DBSerialManager.getInstance().isSerialLocked(MainManageActivity.this, book.getSerialNum())) {
								goBindEcunAccountActivity(2, book);
							} else {
								MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemToFlow(book, false, 0);
								DownloadHelper.getInstance().addDownloadRecord(book);
							}
						} else {
							for (Book book : books) {
								DataCollection.getInstance().addBookCollection(MainManageActivity.this, book.getGUID());
								MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemToFlow(book, false, 0);
								DownloadHelper.getInstance().addDownloadRecord(book);
							}
						}
					}
				})
				.negativeText(getResources().getString(R.string.cancle_read))
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 保存书籍的激活状态
	 */
	private void saveBookActivateState(List<Book> books) {
		// Saves one activation record with state 0 for each non-null book.
		for (Book book : books) {
			if (book != null) {
				BookActivation activation = new BookActivation();
				activation.setBookGUID(book.getGUID());
				activation.setActivatState(0);
				DBActivationManager.getInstance().saveBookActivation(this, activation);
			}
		}
	}

	public InviteUtil getInviteUtil() {
		return mInviteUtil;
	}

	/**
	 * 加载本地下载记录并加入下载队列
	 */
	@SuppressWarnings("unchecked")
	private void loadDownloadInfo() {
		// Runs on an IO thread. It marks records that have a second part, then rebuilds the
		// download flow from the stored records.
		Observable.create(new Observable.OnSubscribe<List<LoadInfor>>() {
			@Override
			public void call(Subscriber<? super List<LoadInfor>> subscriber) {
				List<LoadInfor> downloadInfo = MXRDBManager.getInstance(MainManageActivity.this).getDownloadInfo();
				List partTwoInfos = MXRDBManager.getInstance(MainManageActivity.this).getAllPartTwoInfo();
				// Each record is compared with the part-two records through
				// DownloadHelper.getPart2Guid. With three records and one matching part-two
				// record, only that record gets part number 1.
				for (LoadInfor loadInfor : downloadInfo) {
					for (LoadInfor partTwoInfo : (List<LoadInfor>) partTwoInfos) {
						if (partTwoInfo.getBookGUID().equals(DownloadHelper.getPart2Guid(loadInfor.getBookGUID()))) {
							loadInfor.setPartNum(1);
							break;
						}
					}
				}
				// The old flow is closed and a new one created before the records are added.
				MXRDownloadManager.getInstance(MainManageActivity.this).closeAndCreateNewDownloadFlow();
				MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddItemsToFlow(downloadInfo);
				NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(MainManageActivity.this);
				// Second parts are queued only when the connection is Wi-Fi (type 1).
				if (info != null && info.getType() == 1) {// WiFi下才下载第二部分
					MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddPart2ItemsToFlow(partTwoInfos);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
	}

	/**
	 * Also called from refreshUserLogin, so the cache is reloaded for the new user ID.
	 */
	private void getDynamicDataFromSD() {
		new GetCacheDataTask().execute();
	}

	public class GetCacheDataTask extends AsyncTask<Object, Object, JSONArray> {
		@Override
		protected JSONArray doInBackground(Object... params) {
			JSONArray array = null;
			// The cache file path is made by formatting the user ID into a constant path. A
			// missing or unparsable file leaves the array null.
			String filePath = String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, mUserId);
			String jsonStr = DreamGroupCacheDataUtilOperate.getDataFromCache(filePath);
			JSONObject json = null;
			try {
				json = new JSONObject(jsonStr);
				array = json.optJSONArray("list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray jsonArray) {
			// The list is cleared before it is refilled, so a failed read leaves it empty and
			// never keeps the previous user's entries.
			mLocalDynamicData.clear();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonArray.optJSONObject(i));
					mLocalDynamicData.add(dynamic);
				}
			}
		}
	}

	/**
	 * 构造个人中心收藏列表的URL，发送请求
	 */
	private void getCollectList() {
		// The user ID and device ID are each encrypted and Base64-encoded before going into the
		// URL. If encryption returns null, String.format fills that slot with the text "null".
		byte[] uid = Cryption.encryption(String.valueOf(mUserId), true);
		String userId = null;
		if (uid != null) {
			userId = Base64.encode(uid);
		}
		byte[] did = Cryption.encryption(mDeviceId, true);
		String deviceId = null;
		if (did != null) {
			deviceId = Base64.encode(did);
		}
		String formatUrl = String.format(URLS.COLLECT_LIST, userId, deviceId);
		MxrRequest request = new MxrRequest(Request.Method.GET, formatUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							return;
						}
						String body = response.optString("Body");
						String origin = Cryption.decryption(body);
						// Decrypted collections are saved on the executor, and only while it still
						// exists.
						if (!TextUtils.isEmpty(origin) && null != mExecutor) {
							SaveCollectBook saveCollectBook = new SaveCollectBook(origin);
							mExecutor.execute(saveCollectBook);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 将书籍保存至BOOK表，放于书架
	 */
	class SaveCollectBook implements Runnable {

		private final String mBookArray;

		public SaveCollectBook(String bookArray) {
			mBookArray = bookArray;
		}

		/**
		 * Turns each collected entry into a shelf book with shelf type 7 and load type 4. A book
		 * new to the device is added to the flow as paused; a stored book whose category is still
		 * 0 takes the server's category and VIP flag.
		 */
		@Override
		public void run() {
			try {
				JSONArray jsonArray = new JSONArray(mBookArray);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Book book = new Book();
					book.setGUID(object.optString("bookGUID"));
					book.setCoverImagePath(object.optString("bookCoverURL"));
					book.setBookName(object.optString("bookName"));
					// getInt throws when bookSize is missing or not numeric; the loop stops at
					// that entry and earlier books stay saved.
					book.setBookSize(object.getInt("bookSize"));
					book.setBookType(object.optString("bookType", "0"));
					book.setFileListURL(object.optString("bookFileList"));
					book.setCreateDate(object.optString("createDate"));
					book.setShelfType(7);
					book.setBookCategory(object.optInt("bookCategory"));
					book.setLoadType(4);
					book.setVipFlag(object.optInt("vipFlag"));
					// The maximum order index is read again for each entry, so each new book goes
					// after the one before it.
					book.setOrderIndex(DBBookShelfManager.getInstance().getMaxOrderIndex(MainManageActivity.this) + 1);
					Book bookLocal = MXRDBManager.getInstance(MainManageActivity.this).getBook(book.getGUID());
					if (null == bookLocal) {
						MXRDownloadManager.getInstance(MainManageActivity.this).ctrlAddPauseItemToFlow(book,true);
					} else if (bookLocal.getBookCategory() == 0 && book.getBookCategory() != 0) {
						bookLocal.setBookCategory(book.getBookCategory());
						bookLocal.setVipFlag(book.getVipFlag());
						MXRDBManager.getInstance(MainManageActivity.this).syncServerBookData(bookLocal);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs in only for a logged-in user; the response is ignored.
	 */
	private void statisticLoginLog() {
		if(!MethodUtil.getInstance().isUserLogin(this)) return;
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.LOGIN_LOG, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>(16);
				params.put("userId", String.valueOf(mUserId));
				params.put("deviceId", mDeviceId);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 获取赠送的梦想币并弹窗提示
	 */
	private void getGiveMXB() {
		// Each gift entry in the decrypted list shows its own coin dialog, so three gifts give
		// three dialogs.
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GIVE_MXB, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String body = response.optString("Body");
				String origin = Cryption.decryption(body);
				try {
					JSONArray array = new JSONArray(origin);
					List<GiveMXB> giveMXBList = GiveMXB.parseList(array);
					for (GiveMXB giveMXB : giveMXBList) {
						int num = Integer.parseInt(giveMXB.mxbNum);
						GatherGoldDialog dialog = new GatherGoldDialog(MainManageActivity.this, getString(R.string.give_mxb, num));
						dialog.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Handles VIEW intents only, routing on the "type" query parameter to a message page, a topic
	 * page, book details, or a quiz screen.
	 */
	private void getExternalLink() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) { // 判断来意：VIEW
			Uri uri = getIntent().getData();
			if (uri != null) {
				String type = uri.getQueryParameter("type");
				Intent manageIntent = new Intent();

				if (NOTIFICATION.equals(type)) { // 外部链接打开的系统消息
					manageIntent.setClass(this, MessagePushContentActivity.class);
					String notificationUrl = uri.getQueryParameter("notificationUrl");
					// The encrypted "para" value is cut from the whole query string, not taken
					// with getQueryParameter. For "type=notification&para=ABC&x=1", indexOf gives
					// 18, the cut starts at 23, and the value ends at the next "&", giving "ABC".
					String para = uri.getQuery();
					para = para.substring(para.indexOf("para=") + 5);
					int lastIndex = para.indexOf("&");
					if (lastIndex == -1) {
						lastIndex = para.length();
					}
					para = para.substring(0, lastIndex);

					String msgId = Cryption.decryption(para);

					MXRDBManager db = MXRDBManager.getInstance(this);
					mUserId = db.getLoginUserID();
					mUserName = db.getLoginUserName();
					mUserType = db.getLoginAccountType();
					mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
					String urlWithPara = notificationUrl + "&para=" + para;
					String finalUrl = urlWithPara;
					// App-server URLs are completed with the user fields and get "&user_id="
					// appended. Version and type are then added to every URL.
					if (UrlHelper.isAppServer(urlWithPara)) {
						String realUrl = ConnectServerFacade.getInstance().getFinalUrl(urlWithPara, mUserId, mDeviceId, mUserType, mUserName);
						finalUrl = realUrl + "&user_id=" + mUserId;
					}
					String addVersionAndType = UrlHelper.addVersionAndType(this, finalUrl);
					manageIntent.putExtra("MessageUrl", addVersionAndType);
					// "cancomment" is forwarded as an int only when present.
					String canComment = uri.getQueryParameter("cancomment");
					if (!TextUtils.isEmpty(canComment)) {
						int canCommentInt = Integer.parseInt(canComment);
						manageIntent.putExtra("cancomment", canCommentInt);
					}
					manageIntent.putExtra("mMsgId", msgId);
					manageIntent.putExtra("mCurrentPage", 4);

					startActivity(manageIntent);
				} else if (TOPIC.equals(type)) {
					manageIntent.setClass(this, TopicPageActivity.class);
					String topicName = uri.getQueryParameter("topicName");
					manageIntent.putExtra("topicName", topicName);
					startActivity(manageIntent);
				} else if (BOOKDETAIL.equals(type)){
					String guid = uri.getQueryParameter("guid");
					BookDetailUtils.getBookDetail(guid, this, false);
				} else if (QA.equals(type)) {
					// qaId "0" opens the quiz-battle screen; any other value must parse as an int,
					// or nothing is opened.
					String qaId = uri.getQueryParameter("qaId");
					if ("0".equals(qaId)) {
						manageIntent.setClass(this, BrainWarActivity.class);
						startActivity(manageIntent);
					} else {
						manageIntent.setClass(this, ExamActivity.class);
						int id;
						try {
							id = Integer.parseInt(qaId);
						} catch (NumberFormatException e) {
							return;
						}
						manageIntent.putExtra("qaId", id);
						startActivity(manageIntent);
					}
				}
			}
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	    // On the shelf tab the shelf fragment sees each touch first. Returning false from it drops
	    // the event before any view receives it.
	    if (mFragmentType == MXRConstant.FRAGMENT_TYPE.BOOKSHELF) {
	        if (!mBookShelfFragment.onTouch(ev)) {
	            return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

	/**
	 * 获取app配置信息
	 */
	private void getConfigInfo() {
		// Stores server flags: "book_download_https" is false only for "0". "can_mxz_to_mxb" falls
		// back to 0 when not numeric. "rest_remind_time" in minutes is stored in seconds, so 30
		// becomes 1800, and the reminder starts.
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_ALL_CONFIG, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							return;
						}
						String body = JSONObjectHelper.optString(response, "Body");
						String origin = Cryption.decryption(body);
						Log.d(TAG, URLS.GET_ALL_CONFIG + "\n onResponse: " + origin);
						try {
							JSONArray array = new JSONArray(origin);
							List<ConfigModel> configModelList = ConfigModel.parseList(array);
							if (configModelList != null && configModelList.size() > 0) {
								for (int i = 0; i < configModelList.size(); i++) {
									ConfigModel configModel = configModelList.get(i);
									if (configModel != null && "book_download_https".equals(configModel.configName)) {
										String value = configModel.configValue;
										if ("0".equals(value)) {
											PreferenceKit.putBoolean(MainManageActivity.this, ".https_download", false);
										} else {
											PreferenceKit.putBoolean(MainManageActivity.this, ".https_download", true);
										}
									} else if (configModel != null && "can_mxz_to_mxb".equals(configModel.configName)) {
										int value = 0;
										try {
											value = Integer.parseInt(configModel.configValue);
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										PreferenceKit.putInt(getApplicationContext(), "can_mxz_to_mxb", value);
									} else if ("rest_remind_time".equals(configModel.configName)) {//久坐提醒
										// The whole loop sits inside one catch of Exception, so a
										// non-numeric rest time stops the entries after it from
										// being read.
										PreferenceKit.putInt(MainManageActivity.this, "server_config_time", Integer.parseInt(configModel.configValue)*60);
										PreferenceKit.putInt(MainManageActivity.this, "alarm_time", Integer.parseInt(configModel.configValue)*60);
										AppWork.startRemind(MainManageActivity.this);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		VolleyManager.getInstance().addRequest(request);

		// Cached statistics are uploaded on the executor, and the local file is deleted only after
		// a successful send.
		if (MethodUtil.getInstance().checkNetwork(this)) {
			// 上传本地缓存的统计数据，成功后删除文件
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> collectionData = JSONBuild.getInstance().parseDataStatistics();
					if (collectionData != null && collectionData.size() > 0) {
						boolean isSuccess = ConnectServerFacade.getInstance().sendDataCollection(collectionData.get("Para1"), collectionData.get("Para2"),
								collectionData.get("Para3"), collectionData.get("Para4"));
						if (isSuccess) {
							FileOperator.delFile(MXRConstant.APP_ROOT_PATH + "dataCollection.json");
						}
					}
				}
			});
		}
	}


	/**
	 * 定时赠送书籍
	 * @param books
	 */
	public void postGiveBook(List<Book> books) {
		// Exactly three books trigger activation, saving and queueing, with the first as the main
		// item. Books with unlock type 0 are not activated.
		try {
			if (books != null && books.size() == 3) {
				for (int i = 0; i < books.size(); i++) {
					Book book = books.get(i);
					if (book.getUnlockType() != 0) {
						DBActivationManager.getInstance().activateBook(this, book);
					}
				}
				Book mainBook = books.get(0);
				Book book2 = books.get(1);
				Book book3 = books.get(2);

				FileKit.save(this, books, ".give_book_download_list");
				MXRDownloadManager.getInstance(this).ctrlAddGiveItemToFlow(mainBook,book2,book3,false,10,true);
			}
			// The record request and the switch to the shelf happen for any input, including a
			// list that is not three long.
			MxrRequest request = new MxrRequest(Request.Method.GET, URLS.RECORD_GIVE_BOOKS_URL, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			VolleyManager.getInstance().addRequest(request);
			mFragmentType = MXRConstant.FRAGMENT_TYPE.BOOKSHELF;
			setTabSelection();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 监听Home键事件.
	 */
	private void regirestHomeKeyEventReceiver() {
		// One receiver object is registered for four system actions; onDestroy unregisters it.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		final String SYSTEM_REASON = "reason";
		final String SYSTEM_HOME_KEY = "homekey";
		final String SYSTEM_HOME_KEY_LONG = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * 获取配置信息
	 */
	public void getConfigServer() {
		// Saves the value of "vip_default_template_id" as "VIP_TEMP_ID" and stops at the first
		// matching entry.
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.CONFIG_SERVER, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							return;
						}
						String body = JSONObjectHelper.optString(response, "Body");
						if (!TextUtils.isEmpty(body)) {
							String origin = Cryption.decryption(body);
							try {
								JSONArray array = new JSONArray(origin);
								List<ConfigModel> configModelList = ConfigModel.parseList(array);
								if (configModelList != null && configModelList.size() > 0) {
									for (int i = 0; i < configModelList.size(); i++) {
										ConfigModel configModel = configModelList.get(i);
										if (configModel != null) {
											//获取会员模版ID
											if ("vip_default_template_id".equals(configModel.configName)) {
												PreferenceKit.putString(MainManageActivity.this, "VIP_TEMP_ID", configModel.configValue);
												break;
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Updates the stored user only when the server's VIP flag differs from the stored one; in that
	 * case avatar, age, authority, presses and VIP dates are all rewritten.
	 */
	public void refreshUserInfo() {
		String url = URLS.GET_USER_INFO_NEW;
		MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String body = response.optString("Body");
				String decrypt = Cryption.decryption(body);
				Log.d("GET_USER_INFO_NEW", decrypt);
				JSONObject object;
				try {
					object = new JSONObject(decrypt);
					User dbUser = MXRDBManager.getInstance(MainManageActivity.this).getUserIfExist();
					int vipFlag = object.optInt("vipFlag");
					if (vipFlag != dbUser.getVipFlag()) {
						//会员相关信息
						int userAuthority = object.optInt("userAuthority");
						String userPressIds = object.optString("userPressIds");
						String age = object.optString("age");
						// Audit status 0 uses the audited icon, and status 1 uses "userIcon" or an
						// empty path. Any other status keeps the old path, and a missing status
						// clears it.
						if (object.has("auditStatus")) {
							int auditStatus = object.getInt("auditStatus");
							if (auditStatus == 0) {
								dbUser.setImagePath(object.getString("auditUserIcon"));
							} else if (auditStatus == 1) {
								if (object.has("userIcon")) {
									dbUser.setImagePath(object.getString("userIcon"));
								} else {
									dbUser.setImagePath("");
								}
							}
						} else {
							dbUser.setImagePath("");
						}
						// Ages of 0 or less or above 15 become "15+". "20" becomes "15+" while "7"
						// is stored unchanged.
						if (StringKit.isNotEmpty(age)) {
							int ageNum = Integer.parseInt(age);
							if (ageNum <= 0) {
								age = "15+";
							} else if (ageNum > 15) {
								age = "15+";
							}
							dbUser.setAge(age);
						}
						dbUser.setUserAuthority(userAuthority);
						dbUser.setUserPressIds(userPressIds);
						String startDate = object.optString("startDate");
						String endDate = object.optString("endDate");
						dbUser.setVipStartDate(startDate);
						dbUser.setVipEndDate(endDate);
						int vipOverDay = object.optInt("vipEndDays");
						dbUser.setVipOverDays(vipOverDay);
						dbUser.setVipFlag(vipFlag);
						// After saving, BusLoadShelfBooks asks shelf subscribers to reload, since
						// VIP status can change which books they show.
						MXRDBManager.getInstance(MainManageActivity.this).updateUser(dbUser);
                        OttoBus.getInstance().post(new BusLoadShelfBooks());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print(error.getMessage());
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	//region 校验Google充值结果
	private BillingClient billingClient;
	/**
	 * Only logs the consume result; nothing else depends on it.
	 */
	private ConsumeResponseListener acknowledgePurchaseResponseListener = new ConsumeResponseListener() {
		@Override
		public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
			Log.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
		}
	};

	/**
	 * Builds a new client on each call, with a purchase listener that does nothing. check runs
	 * when setup finishes, whatever the result code.
	 */
	private void billingClientConnect () {
		billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {

			}
		}).enablePendingPurchases().build();

		if (!billingClient.isReady()) {
			Log.d(TAG, "BillingClient: Start connection...");
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
					check();
				}
				@Override
				public void onBillingServiceDisconnected() {
				}
			});
		}
	}

	/**
	 * count and countCheckSuccess are shared by the asynchronous callbacks of one check run and
	 * are reset at its start.
	 */
	private VipPresenter vipPresenter;
	private int count = 0;
	private int countCheckSuccess = 0;

	/**
	 * 网络可用时连接Google结算服务，校验本地保存的未完成订单
	 */
	private void checkGPayOrderResult() {
		// The billing connection is made only when the network is available.
		if (NetworkUtil.isNetworkAvailable(this)) {
			billingClientConnect();
		}
	}

	/**
	 * Replays purchases stored for the logged-in user that the server has not confirmed. Any
	 * missing piece (user, purchases, order number or presenter) just ends the billing connection.
	 */
	private void check() {
		final int userId = MXRDBManager.getInstance(this).getLoginUserID();
		if (userId > 0) {
			String purchasesJson = PreferenceKit.getString(this, "GPayPurchasesLog_" + userId);
			final String orderNo = PreferenceKit.getString(this, "GPayPurchasesOrderNo_" + userId);
			// The stored purchases are read back from JSON with Gson under the key
			// "GPayPurchasesLog_" plus the user ID.
			final List<Purchase> purchasesList = new Gson().fromJson(purchasesJson, new TypeToken<List<Purchase>>() {}.getType());
			if (purchasesList != null && purchasesList.size() > 0 && !TextUtils.isEmpty(orderNo)) {
				if (vipPresenter != null) {
					count = 0;
					countCheckSuccess = 0;
					for (final Purchase purchase : purchasesList) {
						String sku = purchase.getSku();
						String inAppDataSignature = purchase.getSignature(); //本次订单的签名
						String orgJson = purchase.getOriginalJson();
						Log.d(TAG, "Register purchase with sku: " + sku);
						GooglePayReqBean googlePayReqBean = new GooglePayReqBean();
						googlePayReqBean.setOrderNo(orderNo);
						googlePayReqBean.setInappDataSignature(inAppDataSignature);
						googlePayReqBean.setThirdOrderNo(purchase.getOrderId());
						// The original purchase JSON is encrypted and Base64-encoded, with
						// carriage returns and line feeds removed, before it goes into the
						// request.
						googlePayReqBean.setInappPurchaseData(com.syviria.network.utils.retrofitUtils.Base64.encode(com.syviria.network.utils.retrofitUtils.Cryption.encryption(orgJson, true)).replace("\r", "").replace("\n", ""));
						final String body = JSON.toJSONString(googlePayReqBean);
						// Each confirmed purchase is consumed when the client is ready. A success
						// adds to both counters and a failure only to count, and whichever
						// callback reaches the list size calls showCheckResult.
						vipPresenter.checkOrder(body, new BaseObserver<String>(this) {
							@Override
							public void onNext(String s) {
								Log.d(TAG, "orderNo ->" + orderNo + " check success!");
								if (billingClient != null && billingClient.isReady()) {
									ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
									billingClient.consumeAsync(consumeParams, acknowledgePurchaseResponseListener);
								}
								count++;
								countCheckSuccess++;
								if (count >= purchasesList.size()) {
									com.syviria.mcl.Log.i(TAG, "onNext -> count = " + count);
									showCheckResult(userId);
								}
							}

							@Override
							public void onException(ServerException e) {
								super.onException(e);
								e.printStackTrace();
								count++;
								if (count >= purchasesList.size()) {
									com.syviria.mcl.Log.i(TAG, "onException -> count = " + count);
									showCheckResult(userId);
								}
							}
						});
					}
				} else {
					disConnectBilling();
				}
			} else {
				disConnectBilling();
			}
		} else {
			disConnectBilling();
		}
	}

	private void showCheckResult(int userId) {
		// Stored keys are removed only when every purchase succeeded. With three purchases and one
		// failure, count is 3 and successes 2, so the records stay for the next launch.
		if (countCheckSuccess == count) {
			Log.i(TAG, "removeKey: --> " + "GPayPurchasesLog_" + userId + "," + "GPayPurchasesOrderNo_" + userId);
			PreferenceKit.removeKey(this, "GPayPurchasesLog_" + userId);
			PreferenceKit.removeKey(this, "GPayPurchasesOrderNo_" + userId);
		}
		disConnectBilling();
	}

	/**
	 * Ends the connection only when the client is ready; a client that never connected is left as
	 * it is.
	 */
	private void disConnectBilling() {
		if (billingClient != null && billingClient.isReady()) {
			Log.d(TAG, "BillingClient can only be used once -- closing connection");
			billingClient.endConnection();
		}
	}
	//endregion 校验Google充值结果
}
