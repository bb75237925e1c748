/*
 * Drives app startup from the splash screen to the main screen. onCreate shows the splash or a
 * publisher launch image and asks for runtime permissions; goToNextStep, reached once they are
 * granted or directly below Android M, starts Volley, sets up user and device identity, handles an
 * incoming view link, asks the server for an ad image and starts a Timer countdown. Timer ticks
 * and several network callbacks reach the UI through MXRHandler messages, which onMXRHandler
 * dispatches on the main thread. mIsTimerStopServerAccess makes a GO_MAIN message that arrives
 * after handleNextPage do nothing. An ad image downloaded now is stored on disk with its id in the
 * "ecnu" preferences and is shown on a later launch.
 */
package com.syviria.dreambook.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviria.collection.DataCollectService;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.RefreshInviteManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.DIYBook;
import com.syviria.dreambook.model.ExternalLinkInfo;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ApklCommentUtils;
import com.syviria.dreambook.util.BadgeUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.BookDownloadListUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.GetTemporaryId;
import com.syviria.dreambook.util.HandleMessage;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.RewardColorEggUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.ServerSysNoticeManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Serves as its own callback target: goToNextStep passes this to BookDetailUtils.getBookDetail,
 * which reports to the BookDetail methods at the end, and initUser passes it to
 * ConnectServerFacade.getDeviceID.
 */
public class LaunchActivity extends Activity implements
		IDownloadListener, BaseServer.IServerGetDeviceListener,
		BookDetailUtils.BookDetail {
	private final static String TAG = "LaunchActivity";
	private View mContentView;
	/**
	 * Message codes for mHandler, handled in onMXRHandler. GO_MAIN shares the value 1000 with
	 * REQUEST_CODE_PERMISSION_MULTI, but one is a Message.what and the other a permission request
	 * code, so they never meet.
	 */
	private final int GO_MAIN = 1000;
	/**
	 * Template ids that init resets to "1" in the "appType" preference once "InternalBookKey"
	 * holds "-1".
	 */
	private final String TEMPLATEID_RZK = "6";
	private final String TEMPLATEID_ZS = "5";
	private final int TIMER_GO_MAIN = 1002;
	/**
	 * Set in onCreate; the GO_MAIN and TIMER_GO_MAIN branches compare against it so the splash
	 * stays up at least 2000 ms from creation.
	 */
	private long mCurrentTime;
	private boolean mIsFirstAccess = false;
	private final int UPDATE_PURCHASE_LOGS = 1004;
	private final int SHOW_AD = 1005;
	private final int CHANGE_TIME = 1006;


	/**
	 * Message codes BindDevice sends to mxrHandler; mxrHandler acts on LINK_TO_DEVICE and ignores
	 * LINK_TO_DEVICE_FAILED.
	 */
	private final int LINK_TO_DEVICE = 1;
	private final int LINK_TO_DEVICE_FAILED = 2;

	private RelativeLayout mRlRoot;//总跟布局
	private RelativeLayout mRlSplash;//之前的splash
	private RelativeLayout mRlTimeBackground;//点击进入Main界面的界面
	private TextView mTvTime;//显示秒的
	private int adImageId = 0;//ADid
	/**
	 * Countdown length in seconds: 3 until getLaunchImage replaces it with the server's
	 * showSeconds, which the Timer task reads on each tick.
	 */
	private int mShowSeconds = 3;//秒
	/**
	 * Holds "0" until initUser reads the login user; for a visitor the GetTemporaryId callback may
	 * replace it later, after goToNextStep has already read it.
	 */
	private String mUserID = "0"; //保存用户ID
	private AlarmManager mAlarmManager;
	private boolean mHasRewardColorEgg = false; // 首次启动是否发放彩蛋奖励
	private Timer mTimer = new Timer();//计时器
	/**
	 * Set by handleNextPage; a GO_MAIN message that arrives afterwards is ignored, so it does not
	 * start a second jump to the next screen.
	 */
	private boolean mIsTimerStopServerAccess = false;
	private ExternalLinkInfo mExternalLinkInfo;
	/**
	 * One week: 7 × 24 = 168 hours × 3,600,000 ms = 604,800,000 ms, computed as an int (below
	 * Integer.MAX_VALUE) and widened to long; setAlarmTime uses it as both the first delay and the
	 * repeat period.
	 */
	private static final long INTERVAL_MILLIS = 7 * 24 * 3600000;// 每周广播一次

	/**
	 * Ticks since the countdown started, changed only by the Timer task; the first tick comes 2500
	 * ms after scheduling, then one per second.
	 */
	private int count = 0;// 计时 秒
	/**
	 * Cleared on the tick that first sends SHOW_AD, so the ad message goes out at most once per
	 * launch.
	 */
	private boolean isNeddLoadADImage = true;//是否需要加载广告启动页标志
	/**
	 * Set on the main thread after SHOW_AD decoded an image; while false the Timer sends no
	 * CHANGE_TIME updates.
	 */
	private boolean isLoadADImage = false;//是否已经加载广告启动页标志

	private boolean showAD = false;//是否显示广告界面,第一次广告尚未加载本地的时候此处值为false，本地有广告图片以后会变为true(因为加载的地方在此页面下面会耽误跳转界面)

	private final String age = "16";

	private MXRFileListManager fileListManager;

	/**
	 * Null until goToNextStep creates it and again after onDestroy; each sender in this class
	 * checks for null first.
	 */
	private MXRHandler mHandler;

	/**
	 * 静态MXRHandler
	 */
	private static class MXRHandler extends Handler {
		/**
		 * Holds the activity only through a SoftReference, so a queued message does not keep a
		 * finished LaunchActivity reachable. handleMessage drops the message once the reference is
		 * cleared and otherwise casts to LaunchActivity, so this handler must be built with a
		 * LaunchActivity.
		 */
		private SoftReference<Activity> mSRActivity = null;

		public MXRHandler(Activity activity) {
			mSRActivity = new SoftReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mSRActivity != null) {
				if (mSRActivity.get() != null) {
					((LaunchActivity) mSRActivity.get()).onMXRHandler(msg);
				}
			}
		}
	}

	private static final int REQUEST_CODE_PERMISSION_MULTI = 1000;
	private static final int REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW = 1003;

	/**
	 * Requested together under REQUEST_CODE_PERMISSION_MULTI on Android M and above; the outcome
	 * reaches mPermissionListener by way of onRequestPermissionsResult.
	 */
	public static final String[] PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
			"android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"};

	/**
	 * 回调监听。
	 */
	private PermissionListener mPermissionListener = new PermissionListener() {
		// Granting the whole set resumes startup in goToNextStep; the request code check keeps
		// results of other AndPermission requests out.
		@Override
		public void onSucceed(int requestCode, List<String> grantedList) {
			if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {
				Log.i("moveDirectory","1111");
				goToNextStep();

			}

		}

		@Override
		public void onFailed(int requestCode, List<String> deniedList) {
			if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {

				// Denied but still askable: a non-cancelable dialog either resends the same
				// request, whose answer comes back to this listener, or finishes the activity.
				if (!AndPermission.hasAlwaysDeniedPermission(LaunchActivity.this,
						deniedList)) {
					MaterialDialogUtil.getDialogCtrlView(LaunchActivity.this).getBuilder()
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.title(R.string.title_dialog_tips)
							.titleGravity(GravityEnum.START)
							.titleColor(getResources().getColor(R.color.text_normal_color))
							.content(
									R.string.message_permission_failed_centent)
							.positiveText(
									getResources().getString(
											R.string.btn_dialog_yes_permission))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									// @setPositiveButton
									AndPermission.with(LaunchActivity.this)
											.requestCode(
													REQUEST_CODE_PERMISSION_MULTI)
											.permission(PERMISSION).send();
									dialog.dismiss();
								}
							})

							.negativeText(
									getResources().getString(
											R.string.btn_dialog_no_permission))
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {

									// @setNegativeButton
									dialog.dismiss();
									LaunchActivity.this.finish();
								}
							}).show();
				}
				// Permanently denied: the system will not prompt again, so the positive button
				// opens this app's settings page. The activity finishes in either case, so the
				// user relaunches the app after changing the permissions.
				if (AndPermission.hasAlwaysDeniedPermission(LaunchActivity.this,
						deniedList)) {
					MaterialDialogUtil.getDialogCtrlView(LaunchActivity.this).getBuilder()
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.title(R.string.title_dialog)
							.titleGravity(GravityEnum.START)
							.titleColor(getResources().getColor(R.color.text_normal_color))
							.content(R.string.message_permission_failed)
							.positiveText(
									getResources().getString(
											R.string.btn_dialog_yes_permission))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivityForResult(intent, 999);
									dialog.dismiss();
									LaunchActivity.this.finish();
								}
							})
							.negativeText(
									getResources().getString(
											R.string.btn_dialog_no_permission))
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									// @setNegativeButton
									dialog.dismiss();
									LaunchActivity.this.finish();

								}
							}).show();
				}
			}

		}
	};

	/**
	 * 绑定设备结果处理，成功后更新上墙标志
	 */
	private Handler mxrHandler = new Handler() {
		// mxrHandler is bound to the main looper because the field is initialised while the
		// activity is built on the main thread. Setting the hot-point flag to 2 after a successful
		// bind keeps onGetCompleted from binding again, since it binds only while the flag is 1.
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.what == LINK_TO_DEVICE) {
				ARUtil.getInstance().setDeltaHotPointFlag(LaunchActivity.this, 2);
			}
		}
	};



	/**
	 * 处理消息
	 * 
	 * @param msg
	 */
	private void onMXRHandler(Message msg) {
		// Runs on the main thread; the Timer task and onGetCompleted send here instead of touching
		// views or the purchase logs themselves.
		switch (msg.what) {
		case GO_MAIN:
			try {
				// Skips the jump if handleNextPage already ran; otherwise stops the countdown
				// first so its Timer cannot also fire handleNextPage.
				if(!mIsTimerStopServerAccess){
					stopTimer();
					if (mContentView != null) {
						// Waits out the rest of the 2000 ms minimum: with 1200 ms elapsed since
						// onCreate the jump is posted 800 ms later; at 2000 ms or more it runs at
						// once.
						if (System.currentTimeMillis() - mCurrentTime < 2000) { // 进入欢迎界面2s以后才放动画
							mContentView.postDelayed(new Runnable() {
								@Override
								public void run() {
									goMainActivityOld();
								}
							}, 2000 - (System.currentTimeMillis() - mCurrentTime));
							return;
						}
					}
					goMainActivityOld();
				}
			} catch (Exception e) {
			}

			break;
		// Sent by handleNextPage for a returning user; it applies the same 2000 ms minimum but
		// goes straight to goMainActivity without the flag check.
		case TIMER_GO_MAIN: // 计时器 开始主界面
			try {
				if (mContentView != null) {
					if (System.currentTimeMillis() - mCurrentTime < 2000) { // 进入欢迎界面2s以后才放动画
						mContentView.postDelayed(new Runnable() {
							@Override
							public void run() {
								goMainActivity();
							}
						}, 2000 - (System.currentTimeMillis() - mCurrentTime));
						return;
					}
				}
				goMainActivity();
			} catch (Exception e) {
			}

			break;
		case UPDATE_PURCHASE_LOGS:
			// 更新购买日志UI
			String downloadCode = msg.obj.toString();
			// msg.obj is the non-null download code posted by onGetCompleted; the purchase log
			// update runs with the current mUserID.
			PurchaseLogsManager.getInstance().updateDownLoadLogs(downloadCode,
					mUserID, true, null);
			break;
		case SHOW_AD://显示广告页
			// Shows the image saved by an earlier launch; if the file is missing or does not
			// decode, the background and countdown label stay as they were and isLoadADImage stays
			// false.
			Bitmap bitmap = getLoacalBitmap();//获取广告本地图片
			if(bitmap!=null){
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				mRlRoot.setBackground(bd);
				mRlTimeBackground.setVisibility(View.VISIBLE);
				mTvTime.setText(mShowSeconds+getString(R.string.pass_ad_second));
				isLoadADImage = true;
			}

			break;
		case CHANGE_TIME:
			// The seconds value is computed on the Timer thread and only written to the label
			// here.
			mTvTime.setText(msg.getData().getInt("time")+getString(R.string.pass_ad_second));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before any setup so the 2000 ms minimum splash time counts from creation.
		mCurrentTime = System.currentTimeMillis();
		mContentView = View.inflate(this, R.layout.activity_launch_layout, null);
		setContentView(mContentView);
		// Deletes any book left under ".file_external_book"; onDetailSuccess writes one again when
		// a link names a book.
		FileKit.remove(this, ".file_external_book");
		initView();





		// Android M and above must grant the runtime permissions first, so goToNextStep waits for
		// mPermissionListener; older versions hold them from install and continue at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			//申请权限
			AndPermission.with(this)
					.permission(PERMISSION)
					.requestCode(REQUEST_CODE_PERMISSION_MULTI)
					.send();

		}else{
			Log.i("moveDirectory","22");
			goToNextStep();
		}

	}

	/**
	 * 初始化控件和数据
	 */
	private void initView() {
		// Chooses the splash background: the default image with its splash layout when the publish
		// id is "0" or no launch icon path exists for it, otherwise the icon file drawn over the
		// whole root with the default layout hidden. The countdown area starts hidden until
		// SHOW_AD.
		mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
		mRlSplash = (RelativeLayout) findViewById(R.id.rl_splash);

		mRlTimeBackground = (RelativeLayout) findViewById(R.id.relativelayout_launch_background);
		mTvTime = (TextView) findViewById(R.id.textview_launch_time);


		mRlTimeBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleNextPage();
				stopTimer();//停止Timer
			}
		});
		mRlTimeBackground.setVisibility(View.GONE);
		String publishID = ARUtil.getInstance().getPublishID(LaunchActivity.this);
		if ("0".equals(publishID)) {
			//ID为0，使用原始图片
			mRlRoot.setBackgroundResource(R.drawable.splash_bg);
			mRlSplash.setVisibility(View.VISIBLE);
		}else{
			String filePath = MethodUtil.getInstance().getLaunchIconPath(LaunchActivity.this, publishID);
			if (TextUtils.isEmpty(filePath)) {
				//如果图标不存在，也使用原始图片
				mRlRoot.setBackgroundResource(R.drawable.splash_bg);
				mRlSplash.setVisibility(View.VISIBLE);
			}else{
				//有图标，将其作为背景图
				mRlSplash.setVisibility(View.GONE);
				Drawable d = Drawable.createFromPath(filePath);
				mRlRoot.setBackgroundDrawable(d);
			}
		}
	}

	/**
	 * 停止timer
	 */
	private void stopTimer() {
		// Timer.cancel discards any scheduled task; nulling the field lets goToNextStep build a
		// new Timer and turns a second call into a no-op.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Chooses between the internal-book reset and install reporting. The channel key comes from
	 * ApklCommentUtils.readComment, with MXRConstant.INTERNAL_BOOK_KEY as the fallback when that
	 * is empty.
	 */
	private void init() {
		SharedPreferences sp = getSharedPreferences("ecnu", MODE_PRIVATE);
		mIsFirstAccess = MethodUtil.getInstance().isFirstIn(this);
		String comment = ApklCommentUtils.readComment(this);
		if (TextUtils.isEmpty(comment)) {
			comment = MXRConstant.INTERNAL_BOOK_KEY;
		}
		String appKeyStr = null;
		// Read only when DOWNLOAD_INTERNAL_BOOK is false; the stored value defaults to the
		// encrypted channel key, and in this class getInformation is what writes "-1" to it.
		if (!MXRConstant.DOWNLOAD_INTERNAL_BOOK) {
			appKeyStr = sp.getString("InternalBookKey", Cryption.encryptionToStr(comment, true));
		}
		// With the key marked "-1", an appType of "6" or "5" is set back to "1" and nothing is
		// reported.
		if (!TextUtils.isEmpty(appKeyStr) && "-1".equals(appKeyStr)) {
			String appTypeStr = sp.getString("appType", "1");
			if (appTypeStr.equals(TEMPLATEID_RZK) || appTypeStr.equals(TEMPLATEID_ZS)) {
				sp.edit().putString("appType", "1").commit();
			}
		} else {
			boolean isDownLoadOfflineBook = MXRConstant.DOWNLOAD_INTERNAL_BOOK;
			if (mExternalLinkInfo != null
					&& !TextUtils.isEmpty(mExternalLinkInfo.getKey())) {
				String key = mExternalLinkInfo.getKey();
			}
			// Without a stored device id the channel key is reported through statisticInstall;
			// with one, the purchase logs are refreshed for that id.
			String code = DBUserManager.getInstance().getDeviceId(this, mUserID);
			if (TextUtils.isEmpty(code)) {
				statisticInstall(comment);
			} else {
				PurchaseLogsManager.getInstance().updateDownLoadLogs(code,
						mUserID, true, null);
			}
		}
	}

	/**
	 * Reports the channel key with source type "1" in an encrypted POST body; the body is built in
	 * getBody when Volley sends the request, and the reply is not used.
	 */
	private void statisticInstall(final String key) {
		//此处走接口统计渠道号
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.STATISTIC_INSTALL, null, new Response.Listener<JSONObject>() {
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
				Map<String, Object> params = new HashMap<String, Object>();
				//渠道号
				params.put("sourceID", key);
				//来源类型
				params.put("sourceType", "1");
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Fetches books bound to appType and key from ServerSysNoticeManager and continues to
	 * goNextPage whether that succeeds or fails. Books are handed to MainApplication.setAppBooks
	 * only when the list is non-empty.
	 */
	private void getInformation(final SharedPreferences sp, int appType, String key) {
		ServerSysNoticeManager.getInstance().getInformationByPageUrl(new ServerSysNoticeManager.IServerGetAppBindedByQRListener() {
			@Override
			public void onAccessAppBindCompleted(ArrayList<Book> books) {
				SharedPreferences.Editor editor = sp.edit();
				if (books != null && books.size() > 0) {
					for (Book book : books) {
						if (book != null) {
							if (book.getHandleType() == 1) {
								MXRFileListManager fileListManager = new MXRFileListManager();
								if(!fileListManager.isLoaded(LaunchActivity.this, book.getGUID())){
									BookDownloadListUtils.getBookDownloadList(book.getGUID(),new BookDownloadListUtils.BookDownLoadList() {
										@Override
										public void onListSuccess(String fileList) {
											if(fileList != null){
												json = fileList;
											}
										}

										@Override
										public void onListFailed(VolleyError error) {
											error.printStackTrace();
										}
									},true);
									if(!TextUtils.isEmpty(json)){
										fileListManager.saveFileList(LaunchActivity.this,book.getGUID(),json);
									}
								}
							}
							// The first book with a non-empty template id sets "appType" and ends
							// the loop. Without DOWNLOAD_INTERNAL_BOOK the commit happens below
							// together with "InternalBookKey" = "-1", which sends init down its
							// reset branch on later launches.
							String appType = book.getTemplateId();
							if (!TextUtils.isEmpty(appType)) {
								editor.putString("appType", appType);
								if (MXRConstant.DOWNLOAD_INTERNAL_BOOK) {
									editor.commit();
								}
								break;
							}
						}
					}
					((MainApplication) getApplicationContext()).setAppBooks(books);
					if (!MXRConstant.DOWNLOAD_INTERNAL_BOOK) {
						editor.putString("InternalBookKey", "-1");
						editor.commit();
					}
				}
				goNextPage();
			}

			@Override
			public void onAccessAppBindFailed(String msg) {
				goNextPage();
			}
		}, appType, key);
	}
	private String json = "";
	/**
	 * A returning user gets the colour-egg reward call and a GO_MAIN message, which honours the
	 * 2000 ms minimum; a first-time user has the default age saved and goes to the main screen
	 * directly.
	 */
	private void goNextPage() {
		if (!mIsFirstAccess) {// 非第一次进入
			if (!mHasRewardColorEgg) {
				RewardColorEggUtil.getInstance().rewardColorEggsFirstStartApp(LaunchActivity.this);
			}

			if (mHandler != null) {
				mHandler.sendEmptyMessage(GO_MAIN);
			}
		} else {

			if (mHandler != null) {
				saveAge();
				goMainActivity();
			}

		}
	}

	/**
	 * Posts the fixed age field in an encrypted body; the reply's ErrCode is parsed but changes
	 * nothing here.
	 */
	private void saveAge() {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String header = response.optString("Header");
				try {
					JSONObject headerJb = new JSONObject(header);
					int errCode = Integer.parseInt(headerJb.getString("ErrCode"));
					if (errCode == ErrorCode.CODE_SUCCESS) {
						//saveSuccess
					} else {
						//saveFail
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wz","ageerror = "+error.getMessage());
			}
		}) {
			@Override
			public byte[] getBody() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("age", age);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	private void goMainActivity() {
		// The default age "16" is stored and sent only when no login age exists, so an age the
		// user chose is kept, here and on the server.
		if (MXRDBManager.getInstance(this).getLoginAge() == null) {
			saveAge();
			PreferenceKit.putString(this, "user_age", age);
			MXRDBManager.getInstance(this).updateUserAge(age);
		}

		Log.e("wz", "age110 = " + PreferenceKit.getString(this, "user_age"));
		// The launch intent is reused with only its target class changed, so its action, data and
		// extras reach MainManageActivity; overridePendingTransition(0, 0) removes the switch
		// animation.
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent(LaunchActivity.this, MainManageActivity.class);
		} else {
			intent.setClass(LaunchActivity.this, MainManageActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(0, 0);
		LaunchActivity.this.finish();
	}

	/**
	 * Picks the destination from the stored login age: a usable age fades to the main screen,
	 * anything else goes to age selection.
	 */
	private void goMainActivityOld() {
		Log.e("wz", "old");
		//先不走联网登录流程，走本地登录流程，如果本地登录流程不走，再选岁数
		String age = MXRDBManager.getInstance(this).getLoginAge();
		// An age counts as set when it is non-null, non-empty, has no "-" and is not "0"; "7"
		// passes, while "0", "" and "-1" fall through to age selection.
		if (age != null && !age.contains("-") && !age.equals("") && !age.equals("0") && !age.equals("-1")) {
			// A 200 ms fade from full to 0.8 alpha; the main screen is started from
			// onAnimationEnd.
			ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "alpha", 1.0F, 0.8F);
			animator.setDuration(200);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {

					Intent intent = getIntent();
					if (intent == null) {
						intent = new Intent(LaunchActivity.this, MainManageActivity.class);
					} else {
						intent.setClass(LaunchActivity.this, MainManageActivity.class);
					}
					try {
						throw new NullPointerException("onAnimationEnd 触发得");
					} catch (NullPointerException e) {
						e.printStackTrace();
						startActivity(intent);
						overridePendingTransition(0, 0);
						LaunchActivity.this.finish();
					}

				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animator.start();
		} else {
			//没登陆的话，检查一下数据库里面有没有visitor用户，有的话要设为真实登录用户，然后跳转选岁数
			User visitor = MXRDBManager.getInstance(this).getUserIfExist();
			if (visitor.getUserID() != 0) {
				visitor.setIsRealLogin(1);
				MXRDBManager.getInstance(this).updateUser(visitor);
			}

			//走选岁数的流程
			Intent intent = new Intent(this, SelecteAgeActivity.class);
			startActivity(intent);
			finish();

		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes pending GO_MAIN, SHOW_AD and countdown messages. Nulling mHandler also makes the
		// callbacks skip sending, and the Timer is stopped so its thread ends with the screen.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		stopTimer();
		super.onDestroy();
	}

	/**
	 * 获取外部链接进入时的GUID信息
	 * 
	 * @param intent
	 * @return
	 */
	private ExternalLinkInfo getExternalGUIDFromLink(Intent intent) {
		// Reads a book link from an ACTION_VIEW intent with data; other intents give null. The
		// uppercase "GUID" form pairs with "key" and records the EcunTecherOpen extra for that
		// guid; otherwise lowercase "guid" pairs with "type".
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if(uri != null){
				ExternalLinkInfo mExternalLinkInfo = new ExternalLinkInfo();
				String guid = uri.getQueryParameter("GUID");
				String key = "";
				if(!TextUtils.isEmpty(guid)){
					ARUtil.getInstance().setEcunTecherOpen(LaunchActivity.this, intent.getBooleanExtra("EcunTecherOpen",false), guid);
					key = uri.getQueryParameter("key");
				}else{
					guid = uri.getQueryParameter("guid");
					key = uri.getQueryParameter("type");
				}
				mExternalLinkInfo.setGuid(guid);
				mExternalLinkInfo.setKey(key);
				if(guid!=null && key!=null){
					Log.i("Test",guid);
					Log.i("Test",key);
				}

				// When the stored EcunTecherOpen flag is set the intent is forwarded to the main
				// screen at once, but the info is still returned, so goToNextStep goes on to fetch
				// the book's details.
				if(ARUtil.getInstance().getEcunTecherOpen(LaunchActivity.this)) {
					Log.d(TAG, "getExternalGUIDFromLink: 直接跳转至main");

					intent.setClass(this, MainManageActivity.class);
					intent.putExtra("meihuishu",true);
					intent.putExtra("Message",false);
					startActivity(intent);
					LaunchActivity.this.finish();
				}

				return mExternalLinkInfo;
			}
		}
		return null;
	}

	/**
	 * 初始化用户信息
	 */
	private void initUser() {
		((MainApplication) getApplicationContext()).setUUID(this);
		//获取用户ID。如果有闯关用户 则取闯关用户,否则为0
		MXRDBManager mxrdbManager = MXRDBManager.getInstance(this);
		// Reads the login user id, where 0 means no logged-in user, and reports it to
		// MainApplication.identify; the device id is looked up for that id before any temporary id
		// is known.
		mUserID = String.valueOf(mxrdbManager.getLoginUserID());
		MainApplication.getInstance().identify(mUserID);
		String code = DBUserManager.getInstance().getDeviceId(this, mUserID);
		if (mUserID.equals("0")) {
			// 如果不存在闯关用户则创建闯关用户并获取ID
			if (!MethodUtil.getInstance().isUserLogin(this) && !DBUserManager.getInstance().isVisitorExist(this)) {
				// A device with neither a login nor a visitor gets a visitor row with user id 0
				// and a random uppercase UUID as its device id.
				User user = new User();
				user.setLogin(true);
				user.setUserID(0);
				user.setIsRealLogin(0);
				user.setDeviceId(UUID.randomUUID().toString().toUpperCase());
				mxrdbManager.saveUser(user);
			}

			// Asynchronous: the temporary id reaches mUserID and identify only when the callback
			// runs, so code right after initUser may still see "0".
			GetTemporaryId.getUserID(this, new GetTemporaryId.TemporaryListener() {
				@Override
				public void onDetailSuccess(int userId) {
					mUserID = String.valueOf((userId));
					MainApplication.getInstance().identify(mUserID);
				}

				@Override
				public void onDetailFailed() {

				}
			});

		} else {
			// A logged-in user without a stored device id asks the server for one, passing "2" and
			// the device description, with this activity as the listener.
			if (TextUtils.isEmpty(code)) {
				ConnectServerFacade.getInstance().getDeviceID(this,
						"2", MethodUtil
								.getInstance().getDeviceMsg());
			}
		}
	}

	/**
	 * 设置定时器的时间
	 */
	@SuppressLint("NewApi")
	private void setAlarmTime() {
		// Arms a weekly wake-up broadcast with action "action_custom_notification".
		// FLAG_CANCEL_CURRENT cancels an earlier PendingIntent for the same intent, so its alarm
		// no longer delivers and each launch starts a fresh one-week cycle.
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("action_custom_notification");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + INTERVAL_MILLIS, INTERVAL_MILLIS,
				pi);
	}

	@Override
	public void onDownLoading(LoadInfor loadInfor) {

	}

	@Override
	public void onDownloadSuccessful(LoadInfor loadInfor) {

	}

	@Override
	public void onUpdateQueueView() {

	}

	@Override
	public void onGetCompleted(String downloadCode) {
		// A null code is ignored. Otherwise the purchase-log update is handed to the main thread,
		// the code is stored as this user's device id, and a logged-in user with hot-point flag 1
		// has the device bound through BindDevice.
		if (downloadCode != null) {
			if (mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.obj = downloadCode;
				message.what = UPDATE_PURCHASE_LOGS;
				message.sendToTarget();
			}
			DBUserManager.getInstance().setDeviceId(this, mUserID, downloadCode);
			if (!"0".equals(mUserID)){
				// 新用户做上墙处理
				if(ARUtil.getInstance().getDeltaHotPointFlag(this) == 1){
					//上墙
					BindDevice(mUserID,downloadCode);
				}
			}
		}


	}

	@Override
	public void onGetFailed(String msg) {
		MXRDebug.print(msg);
	}

	/**
	 *  从服务器获取默认消息
	 */
	public void getDefaultMsgFromServer() {
		// Network and database work run on a new thread. Each default message is inserted into the
		// inbox when selectMessge finds no row for it and updated otherwise, then the badge count
		// is set to the number received; a null or empty result changes nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<com.syviria.dreambook.model.Message> messages = new ArrayList<com.syviria.dreambook.model.Message>();
				ConnectServerFacade connectServerFacade = ConnectServerFacade
						.getInstance();
				String uuid = MethodUtil.getInstance().getUUID(LaunchActivity.this);
				messages = connectServerFacade.getMessages(0, "default", uuid, 0);
				if(messages!=null&&messages.size()!=0){

					MXRDBManager mxrDBManager = MXRDBManager
							.getInstance(LaunchActivity.this);
					// 判断是否已经存在消息,没有则存,有则更新
					for (int i = 0; i < messages.size(); i++) {
						com.syviria.dreambook.model.Message message = messages.get(i);
						if (mxrDBManager.selectMessge(
								MXRDBManager.Tables.TABLE_INBOX, message,
								-1) == 0) {
							mxrDBManager.saveMessage(
									MXRDBManager.Tables.TABLE_INBOX, message,
									-1);
						} else {
							mxrDBManager.updateMessageByMsgId(
									MXRDBManager.Tables.TABLE_INBOX,
									-1, message);
						}
					}

					BadgeUtil.getInstance(LaunchActivity.this)
							.saveMessageCount(LaunchActivity.this,
									messages.size());
				}


			}
		}).start();
	}

	private void saveOneMessage() {
		List<com.syviria.dreambook.model.Message> messages = new ArrayList<com.syviria.dreambook.model.Message>();
		com.syviria.dreambook.model.Message message = new com.syviria.dreambook.model.Message();
		message.setCreateDate("2015-07-06 18:04:59");
		message.setCreaterName("小梦");
		message.setCreaterType(null);
		message.setHasread(0);
		message.setIsimportant(0);
		message.setMessageID("86");
		message.setMessagePraise(null);
		message.setMessageThumbImg("");
		message.setMessageTitle("您好，欢迎来到4D书城！");
		message.setMessageUrl("https://www.baidu.com/");
		messages.add(message);

		com.syviria.dreambook.model.Message message2 = new com.syviria.dreambook.model.Message();
		message2.setCreateDate("2015-07-06 18:04:59");
		message2.setCreaterName("小梦");
		message2.setCreaterType(null);
		message2.setHasread(0);
		message2.setIsimportant(0);
		message2.setMessageID("87");
		message2.setMessagePraise(null);
		message2.setMessageThumbImg("");
		message2.setMessageTitle("4D书城图书种类介绍");
		message2.setMessageUrl("https://www.baidu.com/");
		messages.add(message2);
		MXRDBManager mxrDBManager = MXRDBManager.getInstance(this);
		mxrDBManager.saveMessage(MXRDBManager.Tables.TABLE_INBOX, messages,
				-1);
	}

	private void getGiftCoinNum() {
		// Reads the reward coin amounts from the decrypted body; optInt yields 0 for a missing
		// key.
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_GIFT_COIN_NUM, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String body = response.optString("Body");
				String jsonResult = Cryption.decryption(body);
				try {
					JSONObject object = new JSONObject(jsonResult);
					int t = object.optInt("tpos");
					int share = object.optInt("share");
					int regist = object.optInt("register");
					int qrcode = object.optInt("qrcode");
					int shareFriend = object.optInt("shareToFriends");
					int shareMoment = object.optInt("shareToMoment");

					// saveGiftCoinNum receives the six values by position, so the order here fixes
					// which amount sits at which index.
					int result[] = new int[]{t, share, regist, qrcode, shareFriend, shareMoment};
					ARUtil.getInstance().saveGiftCoinNum(LaunchActivity.this, result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.printServerError(error, URLS.GET_GIFT_COIN_NUM);
			}
		});
		VolleyManager.getInstance().addRequest(request);

	}

	private void getCoinByFirstInstall(final String deviceId) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FIRST_INSTALL, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				((MainApplication)getApplication()).setGetCoinByInstall(true);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.printServerError(error, URLS.FIRST_INSTALL);
			}
		}) {
			@Override
			public byte[] getBody() {
				Map<String, Object> params = new HashMap<String, Object>();
				// 设备ID
				params.put("deviceId", deviceId);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);

	}

	private void getIpAndPosition(String deviceId) {
		StringRequest request = new StringRequest(Request.Method.GET, URLS.IP_AND_POSITION + "?deviceId=" + deviceId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					if (response.contains("true")) {
						ARUtil.getInstance().saveNeedRequestPosition(LaunchActivity.this, false);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.printServerError(error, URLS.IP_AND_POSITION);
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	private void updateDiyBookState() {
		// The user id is encrypted and Base64-encoded into the URL path. A body that fastjson
		// cannot parse is dropped and no local book changes.
		String path = URLS.GET_DIYBOOK_LIST + Base64.encode(Cryption.encryption(mUserID, true));
		MxrRequest request = new MxrRequest(Request.Method.GET, path , null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String body = response.optString("Body");
				String jsonResult = Cryption.decryption(body);
				try {
					List<DIYBook> diyBooks = JSON.parseArray(jsonResult, DIYBook.class);
					updateBookStateByGuid(diyBooks);
				} catch (com.alibaba.fastjson.JSONException e) {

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

	//根据diybookguid更新本地书的状态
	public void updateBookStateByGuid(List<DIYBook> diyBooks) {


		// Only books already in the local database change: status 2 leaves the book as it is,
		// status 3 sets its download state to -6, and any other status sets it to 3, so status 1
		// stores 3.
		if (diyBooks == null || diyBooks.size() == 0) {
			return;
		}
		for (DIYBook diyBook : diyBooks) {
			String GUID = diyBook.getBookGUID();
			if (MXRDBManager.getInstance(this).getBook(GUID) == null) {
				continue;
			} else {
				if (diyBook.getBookStatus() != 2) {
                    if (diyBook.getBookStatus() == 3) {
                        MXRDBManager.getInstance(this).updateDownloadStateForBook(GUID, -6);
                    } else {
                        MXRDBManager.getInstance(this).updateDownloadStateForBook(GUID, 3);
                    }
				}
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// AndPermission needs the raw result to call mPermissionListener; without this the granted
		// path never reaches goToNextStep on Android M and above.
		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);

	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Resumes startup for REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW; other request codes,
		// including 999 from the settings page, do nothing here.
		if (requestCode == REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW) {
			Log.i("moveDirectory","333");
				goToNextStep();

		}



	}


	/**
	 * Main startup sequence, run once permissions are in place. The order matters: VolleyManager
	 * is initialised before the first request, initUser sets mUserID before the DIY books are
	 * read, and mHandler exists before the link check, init and the countdown, whose callbacks
	 * send through it.
	 */
	private void goToNextStep() {
		setAlarmTime();
		((MainApplication) getApplicationContext()).registerReceiver();

		VolleyManager.getInstance().init(getApplicationContext()); //初始化VolleyManager
		VolleyManager.getInstance().start();
		// Runs HandleMessage and a device-id lookup for the login user while
		// getNeedRequestPosition is true.
		if (ARUtil.getInstance().getNeedRequestPosition(this)) {
			int userID = MXRDBManager.getInstance(this).getLoginUserID();
			HandleMessage.handle(this, String.valueOf(userID));
			DBUserManager.getInstance().getDeviceId(this, String.valueOf(userID));
		}
		getGiftCoinNum();//获取奖币数(必须放到volley初始化以后)
		initUser();
		// Asks the server for DIY book states only when this user has DIY books stored locally.
		List<Book> books = MXRDBManager.getInstance(this).getDiyBooks(mUserID);
		if (books != null && books.size() > 0) {

			updateDiyBookState();
		}
		mHandler = new MXRHandler(this);
		// A link with a guid either loads that book's details (EcunTecherOpen set, main screen
		// already started by getExternalGUIDFromLink) or forwards the intent to the main screen;
		// without a link, init runs the normal key and install handling.
		mExternalLinkInfo = getExternalGUIDFromLink(getIntent());
		if (mExternalLinkInfo != null && !TextUtils.isEmpty(mExternalLinkInfo.getGuid())) {
			if(ARUtil.getInstance().getEcunTecherOpen(LaunchActivity.this)) {
				Log.d(TAG, "goToNextStep: 美惠树跳转进来");
				BookDetailUtils.getBookDetail(mExternalLinkInfo.getGuid(), this, false, true);
			}else{
				Log.d(TAG,"goToNextStep: 没有获取到外部跳转信息");
				Intent intent = getIntent();
				intent.setClass(LaunchActivity.this, MainManageActivity.class);
				startActivity(intent);
				LaunchActivity.this.finish();
			}
		} else {
			init();
		}
		RefreshInviteManager refreshInviteManager = new RefreshInviteManager(this);
		refreshInviteManager.refresh();

		MethodUtil.getInstance().initUserInfo(this);
		DataCollectService.startDataCollectionService(this, 1);
		// The ad request runs alongside the countdown; its reply can change mShowSeconds and
		// showAD before later ticks read them.
		getLaunchImage();//获取启动页图片
		if (mTimer == null) {//初始化timer
			mTimer = new Timer();
		}
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				++count;
				// showAD turns true only after getLaunchImage finds a saved AD_ID, so the ad
				// cannot appear before that reply.
				if(isNeddLoadADImage && showAD) {
					isNeddLoadADImage = false;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(SHOW_AD);
						Log.d("LaunchActivitytest","show ad");
					}
				}
				if(isLoadADImage) {
					if (mHandler != null) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						// Label value: with mShowSeconds 3, ticks 1, 2 and 3 show 3, 2 and 1.
						bundle.putInt("time", mShowSeconds + 1 - count);
						message.setData(bundle);
						message.what = CHANGE_TIME;
						mHandler.sendMessage(message);
					}
				}
				// Runs on the first tick where count reaches mShowSeconds, then the task cancels
				// itself. By then mShowSeconds may already hold the server value set in
				// getLaunchImage, which may be at or below count.
				if(count >= mShowSeconds)//走到mShowSeconds了,跳转至下个界面
				{
					cancel();
					handleNextPage();
				}


			}
		}, 2500, 1000);
	}



	private void handleNextPage() {
		// Setting this first makes any GO_MAIN still in the queue a no-op. First-launch state is
		// read again here rather than taken from init.
		mIsTimerStopServerAccess = true;
		mIsFirstAccess = MethodUtil.getInstance().isFirstIn(LaunchActivity.this);
		if (!mIsFirstAccess) {// 非第一次进入
			if (mHandler != null) {
				mHandler.sendEmptyMessage(TIMER_GO_MAIN);
			}
		} else {
			if (mHandler != null) {
				// The countdown calls this on the Timer thread; the jump runs on the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						saveAge();
						goMainActivity();
					}
				});
			}
		}
	}

	/**
	 * Posts user and device id in an encrypted body; ErrCode decides which result goes to
	 * mxrHandler, and a network error or malformed header sends nothing.
	 */
	public void BindDevice(final String userID,final String deviceId) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.BIND_DEVICE, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String header = response.optString("Header");
				try {
					JSONObject headerJb = new JSONObject(header);

					int errCode = Integer.parseInt(headerJb.getString("ErrCode"));
					if (errCode == ErrorCode.CODE_SUCCESS) {
						mxrHandler.sendEmptyMessage(LINK_TO_DEVICE);
					} else {
						mxrHandler.sendEmptyMessage(LINK_TO_DEVICE_FAILED);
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
		}) {
			@Override
			public byte[] getBody() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", userID);
				params.put("deviceId", deviceId);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 获取启动页广告图片信息
	 */
	public void getLaunchImage() {

		// Fetches ad settings: on ErrCode success the decrypted body gives the ad id, image URL
		// and display seconds; any other code turns showAD off.
		Log.d(TAG,URLS.GET_AD_IMAGE);
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_AD_IMAGE, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response)) {
					return;
				}
				String header = response.optString("Header");
				try {
					JSONObject headerJb = response.getJSONObject("Header");
					String errCode = headerJb.getString("ErrCode");
					Log.d("LaunchActivitytest", response.toString());
					Log.d("LaunchActivitytest", errCode);
					if (Integer.parseInt(errCode) == ErrorCode.CODE_SUCCESS) {
						//获取广告图片
						String body = response.getString("Body");
						Log.d("LaunchActivitytest", body);
						String json = Cryption.decryption(body);
						Log.d("LaunchActivitytest",json);
						JSONObject jsonObject = new JSONObject(json);
						int id = jsonObject.getInt("id");
						adImageId = id;
						String imageUrl = jsonObject.getString("imageUrl");
						Log.d("LaunchActivitytest","id = " +id+"; imageUrl = "+imageUrl);
						int showSeconds = jsonObject.getInt("showSeconds");
						mShowSeconds = showSeconds;
						//如果跟SP中的id相同表示无需下载新图片，直接在第一个启动页显示广告点击进入界面即可
						SharedPreferences sp = getSharedPreferences("ecnu", MODE_PRIVATE);

						// showAD follows the saved AD_ID, not the new one: saved 12 and server 15
						// shows the stored image now while 15 downloads for a later launch; saved
						// 0 shows nothing yet.
						int imageId = sp.getInt("AD_ID",0);
						if(imageId == 0)//SP里AD_ID字段默认为0，如果是0表示没有广告图片
							showAD = false;
						else
							showAD = true;
						if(id != imageId) {
							downloadImageByVolley(imageUrl);
						}

					}else{
						//没有解析出来图片 无图可显示 则直接走原逻辑，不走显示图片逻辑
						showAD = false;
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
		}) {
			@Override
			public byte[] getBody() {
				// Sends an empty parameter map, encrypted like the other requests.
				Map<String, Object> params = new HashMap<String, Object>();
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);

	}


	/**
	 * 使用volley下载广告图片
	 * @param url
	 */
	private void downloadImageByVolley(String url){
		// Uses its own RequestQueue rather than VolleyManager. Max width and height of 0 keep the
		// full size, and RGB_565 stores two bytes per pixel.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
					Log.d("LaunchActivitytest", "ad picture response success");
					save(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					Log.d("LaunchActivitytest", "ad picture response error");
					}
				});
		mQueue.add(imageRequest);
	}

	/**
	 * 保存图片
	 * @param bitmap
	 */
	private void save(Bitmap bitmap){
		// Overwrites the single file SnapLearn/Launch.jpg under the app's files directory, the
		// path getLoacalBitmap reads. mkdir creates only the last directory level, which is enough
		// because getFilesDir creates the parent.
		String dir = getFilesDir() + File.separator + "SnapLearn";
		File file = new File(getFilesDir() + File.separator + "SnapLearn" + File.separator + "Launch.jpg");
		FileOutputStream fos = null;
		try {
			if(!new File(dir).exists()){
				new File(dir).mkdir();
			}
			if(!file.exists())
				file.createNewFile();
			fos=new FileOutputStream(file);
			// JPEG at quality 90; adImageId at this point is the id from the latest getLaunchImage
			// reply.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The file could not be opened: nothing was written, so AD_ID is left for a later download.
		if (fos == null) {
			return;
		}
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("LaunchActivitytest","save dir is： " +getFilesDir() + File.separator + "SnapLearn");
		SharedPreferences sp = getSharedPreferences("ecnu",MODE_PRIVATE);
		// AD_ID changes only after the stream was opened, written and closed, so the next
		// getLaunchImage treats this id as already downloaded.
		sp.edit().putInt("AD_ID",adImageId).commit();
	}

	/**
	 * 加载本地图片
	 *
	 * @return
	 */
	public Bitmap getLoacalBitmap() {
		// Returns null when the file does not exist; BitmapFactory.decodeStream can also return
		// null for data it cannot decode. The stream is closed in finally either way.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getFilesDir() + File.separator + "SnapLearn" + File.separator + "Launch.jpg");
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDetailSuccess(Book book) {
		// Needs a book with a file list URL; otherwise the method returns and nothing is saved or
		// started.
		if (book == null || TextUtils.isEmpty(book.getFileListURL())) {
			return;
		}else{

			fileListManager = new MXRFileListManager();
			boolean isLoaded = fileListManager.isLoaded(this, book.getGUID());
			// Fetches the file list off the UI thread before saving the book and handing it to the
			// main screen getExternalGUIDFromLink already opened (its onNewIntent, not a second
			// one); a book that is already loaded is handed over at once.
			if(!isLoaded){
				Log.d("onDetailSuccess", "onDetailSuccess: 请求fileList文件接口");
				new Thread(new Runnable() {
					@Override
					public void run() {
						BookDownloadListUtils.getBookDownloadList(book.getGUID(),new BookDownloadListUtils.BookDownLoadList() {
							@Override
							public void onListSuccess(String fileList) {
								if(fileList != null){
									json = fileList;
								}
							}

							@Override
							public void onListFailed(VolleyError error) {
								error.printStackTrace();
							}
						},true);
						if(!TextUtils.isEmpty(json)){
							fileListManager.saveFileList(LaunchActivity.this,book.getGUID(),json);
							Log.d("onDetailSuccess", "run: saveFileList到share ");
						}
						LaunchActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(book==null){
									MethodUtil.getInstance().

											showCustomToast(LaunchActivity.this,getString(R.string.request_failed),1);
									Log.d("onDetailSuccess", "run: 请求失败");
								}else{
									// The book is stored under ".file_external_book", the name
									// onCreate clears at the next launch.
									FileKit.save(LaunchActivity.this, book, ".file_external_book");
									Log.d("onDetailSuccess", "onDetailSuccess: 保存文件数据");
									Intent intent = getIntent();
									intent.setClass(LaunchActivity.this, MainManageActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
									LaunchActivity.this.finish();
								}
								init();
							}
						});
					}
				}).start();

			}else{
				Log.d("onDetailSuccess", "onDetailSuccess: 保存文件数据");
				FileKit.save(LaunchActivity.this, book, ".file_external_book");
				// Same handover as the threaded branch, done directly on the calling thread with
				// no network call.
				Intent intent = getIntent();
				intent.setClass(LaunchActivity.this, MainManageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				LaunchActivity.this.finish();
			}
		}
	}

	@Override
	public void onDetailFailed(VolleyError error) {

	}
}
