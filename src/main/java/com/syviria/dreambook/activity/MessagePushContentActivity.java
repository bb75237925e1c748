/*
 * Shows a pushed message page in a WebView and surrounds it with native praise, comment, share and
 * delete controls. onCreate reads the intent extras and picks a page version from the URL.
 * initView then loads the URL with an appId appended and registers the JsComment, JsCoin, JsMxr
 * and JsShare bridges, which the page calls to open the comment dialog, delete entries, report
 * coins or ask for a share. mCurrentPage (4 detail, 5 comment list, 6 comment detail) and
 * mLastPage form a one-step navigation state that onClick, the bridges and goBack move between;
 * after each move, setCommentView must run to redraw the bottom bar, toolbar title and share icon.
 * Server calls go through Volley with encrypted bodies, and their responses update the local
 * praise and comment counters.
 */
package com.syviria.dreambook.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.URLParse;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.DeleteCommentDialog;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.dreammoments.model.Topic;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Implements OnCommentListener to receive results from the comment dialog, TextWatcher for the
 * bottom text field, and BookDetail to receive the book lookups that the page starts through
 * addDownloadItem.
 */
public class MessagePushContentActivity extends ToolbarActivity
		implements View.OnClickListener, MessageComment.OnCommentListener, TextWatcher, BookDetailUtils.BookDetail {

	/**
	 * Request code used by openDialogRemindLogin; on RESULT_OK, onActivityResult rereads the user
	 * fields and loads the reply page.
	 */
	private static final int LOGIN_REQUEST = 1;

	/**
	 * Request code whose only effect in onActivityResult is a WebView reload.
	 */
	private static final int REQUEST_HASREAD = 0;
	private static final String WECHAT_SHARE = "Wechat";
	private static final String MOMENTS_SHARE = "Moments";
	private static final String QZONE_SHARE = "QZone";
	/**
	 * Marker substrings in the message URL: onCreate sets V1_VERSION only when the URL contains
	 * v1.html, so every other URL is handled as v2.
	 */
	private static final String V1_VERSION = "v1.html";
	private static final String V2_VERSION = "v2.html";

	/** loading页面*/
	private RelativeLayout mLoadingLayout;
	/**
	 * Bottom-bar entry shown only on the detail page; tapping it opens the comment list.
	 */
	private FrameLayout mFlCommentDetail;

	/** 数字图标*/
	private ImageView mIvNews;
	/** 评论数*/
	private TextView mTvNews;
	/**
	 * Badges over the praise and comment icons, filled by displayNewMsgIconPraise and
	 * displayNewMsgIconComment from mPraiseCount and mCommentCount.
	 */
	private TextView mTvIconNewsPraise;
	private TextView mTvIconNewsComment;

	/**
	 * Praise and comment frames, hidden on v2 pages because those pages provide their own entry
	 * points.
	 */
	private FrameLayout mFlComment;
	private FrameLayout mFlZan;

	private LinearLayout mLlComment;


	private String mBookGuid;//书籍的guid
	/**
	 * Content id handed to the comment dialog; initView replaces the intent value with the
	 * contentid query parameter of the message URL, and several bridge methods overwrite it again
	 * when the reply target is a user.
	 */
	private String mBCUserId;
	private EditText mCommentTextView;
	private RelativeLayout mRefreshViewGroup;
	private int mUserId;
	private int mUserType;
	private String mDeviceId;
	/**
	 * Whether the logged-in user has praised this message; a tap on the praise icon sends a cancel
	 * when true and a praise when false.
	 */
	private Boolean mHasPraise = false;
	private String mTopicName;
	private String mReplyedUserName;
	private String mReplyedCommentUserName;
	/**
	 * Id of the comment or reply being answered; the bridges write it and newMessageComment passes
	 * it to the dialog under the mMsgID key.
	 */
	private int mReplyID = 0;
	private int mReplyeredID;
	private String mMsgId;
	/**
	 * Message type given to the dialog: the comment-entry clicks reset it to 3, and the bridges
	 * set 1 or 4 depending on what the page is replying to.
	 */
	private int mMsgType = 3;
	private String mUserName;
	private Button mButtonComment;
	private Button mBtnJoin;
	/**
	 * Comment type for the dialog and for onCommentSucceed: 0 is a top-level comment on the
	 * message, while 1 and 2 only make onCommentSucceed reload the page.
	 */
	private int mCommentType;
	/**
	 * Navigation state: 4 message detail, 5 comment list, 6 comment detail. mLastPage is where
	 * goBack returns to, and goBack resets it to 4, so only one level is remembered. onCreate
	 * overwrites this initialiser with the intent value, which defaults to 0.
	 */
	public int mCurrentPage = 4;
	public int mLastPage = 4;
	private WebView mMessageWebView;
	private ProgressBar mProgressbar;
	private String mMessageUrl;// 存储Url
	private boolean mCommentBook = false;
	private ImageView mImageBack;
	private ImageView mShareView;// 分享按钮
	/**
	 * Time of the last accepted click, used by the 800 ms debounce in onClick.
	 */
	private long mClickTime = 0;// 记录时间，避免多次点击
	private int mPraiseCount = 0;// 点赞数量
	private int mCommentCount = 0;// 评论数量
	private int mReplyMessageID = 0;

	private String mTitleName = "";
	private String typeNotice;
	private String msgType = null;
	private String mShareContent;

	/** 评论弹窗*/
	private MessageComment messageComment;
	/**
	 * Set after the first single-media statistics link is recorded in onPageFinished, so later
	 * loads of the same URL don't record it again.
	 */
	private boolean mHasRecord = false;
	/**
	 * Set when the screen is left through goBack's finish or the toolbar arrow; onDestroy then
	 * skips posting the red-dot refresh event.
	 */
	private boolean isNotScrollBack = false;
	/**
	 * Source code from the comfrom extra; onDestroy posts the refresh event only when this is not
	 * 0.
	 */
	private int mComFrom = 10;
	private ImageView mIvPraise;
	private ImageView mIvComment;
	/**
	 * Value of the isCanComment extra: 1 shows the comment entry views, 0 hides them, and any
	 * other value (default -1) leaves them as the earlier steps set them.
	 */
	private int isCanComment=0;
	private FrameLayout frameComment;
	private String comeFrom = null;
	/**
	 * Holds either V1_VERSION or V2_VERSION; on v2, the praise and comment frames are hidden,
	 * sharing goes through the page's script, and top-level comments are posted natively by
	 * replyMessage.
	 */
	private String mPageVersion;

	public static String COMMENT_BOOK = "commentBook";
	public static String COMMENT_TYPE = "commentType";
	/**
	 * One-shot marker set by the four-argument showCommentBox; newMessageComment copies it into
	 * the dialog arguments and clears it, so the next dialog is built without it.
	 */
	private String diffRply = null;

	/**
	 * {@inheritDoc}
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content_push_layout);
		MXRDBManager dbManager = MXRDBManager.getInstance(this);
		mUserId = dbManager.getLoginUserID();
		mUserName = dbManager.getLoginUserName();
		mUserType = dbManager.getLoginAccountType();
		mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
		mMsgId = getIntent().getStringExtra("mMsgId");
		comeFrom = getIntent().getStringExtra("comeFrom");
		// The default here is 0, so the detail-page controls in initView appear only when the
		// caller passes 4 explicitly.
		mCurrentPage = getIntent().getIntExtra("mCurrentPage", 0);
		mReplyedUserName = getIntent().getStringExtra("mReplyedUserName");
		mCommentType = getIntent().getIntExtra("commentType", 0);
		mBCUserId = getIntent().getStringExtra("commentId");
		mMessageUrl = getIntent().getStringExtra("MessageUrl");
		mCommentBook = getIntent().getBooleanExtra(COMMENT_BOOK, false);
		mBookGuid = getIntent().getStringExtra("guid");
		mTitleName = getIntent().getStringExtra("mTitleName");
		msgType = getIntent().getStringExtra("msgType");
		// -1 means no statistics id, which turns off the single-media link recorded in
		// onPageFinished.
		mExternalId = getIntent().getIntExtra("externalId", -1);
		typeNotice = getIntent().getStringExtra("typeNotice");
		mComFrom = getIntent().getIntExtra("comfrom", 10);
		mTopicName = getIntent().getStringExtra("topicName");
		// The MessageUrl extra must be present, because contains is called on it directly. For
		// example, a URL ending in message_page_v1.html?id=3 gives v1, and any URL without v1.html
		// gives v2.
		if(mMessageUrl.contains(V1_VERSION)){
			mPageVersion= V1_VERSION;
		} else {
			mPageVersion=V2_VERSION;
		}

		// initView runs first because setListener attaches listeners to the views that initView
		// looks up.
		initView();
		setListener();
	}

	private void initView() {
		mLoadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		mBtnJoin = (Button) findViewById(R.id.btn_join);
		// The join button appears only when a topic name arrives; publicDynamic uses that name.
		if (!TextUtils.isEmpty(mTopicName)) {
			mBtnJoin.setVisibility(View.VISIBLE);
		} else {
			mBtnJoin.setVisibility(View.GONE);
		}
		mFlCommentDetail = (FrameLayout) findViewById(R.id.fl_comment_detail);
		mIvNews = (ImageView) findViewById(R.id.iv_news);
		mTvNews = (TextView) findViewById(R.id.tv_news);
		mTvIconNewsPraise = (TextView) findViewById(R.id.tv_icon_news_praise);
		mTvIconNewsComment = (TextView) findViewById(R.id.tv_icon_news_comment);
		mFlComment = (FrameLayout) findViewById(R.id.fl_comment);
		mFlZan = (FrameLayout) findViewById(R.id.fl_zan);
		mLlComment = (LinearLayout)findViewById(R.id.ll_comment);
		mCommentTextView = (EditText) findViewById(R.id.tv_comment_text);
		mShareView = (ImageView) findViewById(R.id.iv_share);
		mShareView.setVisibility(View.GONE);
		frameComment = (FrameLayout)findViewById(R.id.frame_comment);
		mShareView.setOnClickListener(this);
		// Share starts visible unless the page is an external web page; setCommentView can
		// override this later, depending on the page state, msgType and comeFrom.
		if(getIntent().getBooleanExtra("externalWeb",false)){
			mShareView.setVisibility(View.GONE);
		}else{
			mShareView.setVisibility(View.VISIBLE);
		}
		mIvPraise = (ImageView) findViewById(R.id.iv_praise);
		mIvComment = (ImageView) findViewById(R.id.iv_comment);
		// On the detail page with a real message id (not empty and not "-1"), the counters and
		// share are shown. The praise and comment icons also show unless cancomment is exactly 0;
		// the default -1 counts as allowed.
		if (mCurrentPage == 4) {
			if (StringKit.isNotEmpty(mMsgId) && !"-1".equals(mMsgId)) {
				if(this.getIntent().getIntExtra("cancomment", -1) != 0){
					mIvPraise.setVisibility(View.VISIBLE);
					mIvComment.setVisibility(View.VISIBLE);
				}
				mShareView.setVisibility(View.VISIBLE);
				mTvIconNewsPraise.setVisibility(View.VISIBLE);
				mTvIconNewsComment.setVisibility(View.VISIBLE);
				// The praise check needs a user id, so it only runs for a logged-in user; the
				// count fetch below runs for everyone.
				if (MethodUtil.getInstance().isUserLogin(this)) {
					messagePraiseCheck();// 检查是否已点赞
				}
				initPraiseAndCommentCount();
			}
		}
		// This runs after the detail-page block, so isCanComment 0 hides the comment icon even
		// when cancomment allowed it.
		isCanComment = getIntent().getIntExtra("isCanComment", -1);
		if (isCanComment == 1) {
			mIvComment.setVisibility(View.VISIBLE);
			mFlComment.setVisibility(View.VISIBLE);
			frameComment.setVisibility(View.VISIBLE);
		} else if(isCanComment == 0){
			mIvComment.setVisibility(View.GONE);
			mFlComment.setVisibility(View.GONE);
			frameComment.setVisibility(View.GONE);
		}
		// Every page other than detail shows the bottom comment bar.
		if (mCurrentPage != 4) {
			mLlComment.setVisibility(View.VISIBLE);
		}
		mRefreshViewGroup = (RelativeLayout) findViewById(R.id.rl_refresh);
		// Keeps the keyboard from opening on the bottom text field, so that a tap reaches onClick
		// and opens the comment dialog instead.
		disableShowSoftInput(mCommentTextView);
		mButtonComment = (Button) findViewById(R.id.btn_comment);

		mMessageWebView = (WebView) findViewById(R.id.wv_ack_msg_content);
		// The query parameters of the original URL, read before appId is appended; contentid
		// becomes the dialog's content id.
		HashMap<String,String> params = (HashMap<String,String>)URLParse.URLRequest(mMessageUrl);
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mBCUserId = params.get("contentid");
		mProgressbar = (ProgressBar) findViewById(R.id.website_progress);
		mMessageWebView.getSettings().setJavaScriptEnabled(true);
		mMessageWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mMessageWebView.getSettings().setSupportZoom(false);
		// Mixed-content mode lets an https page load http resources on KitKat and later;
		// NoSuchMethodError is caught for builds that lack the method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// WebView 加载http 网页支持
			try {
				mMessageWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}

		}
		// The appId is appended with &, so the URL is expected to already have a query. This
		// extended URL is what reloads, the reply-page replacements and the equality check in
		// onPageFinished all use.
		mMessageUrl = new StringBuilder(mMessageUrl).append("&appId="+MXRConstant.MXR_APPID).toString();
		mMessageWebView.loadUrl(mMessageUrl);
		// JsMxr is registered under both MXR and LOAD, so a page can call reload, showMore and
		// addDownloadItem through either name.
		mMessageWebView.addJavascriptInterface(new JsComment(), "COMMENT");
		mMessageWebView.addJavascriptInterface(new JsCoin(), "GETCOIN");
		mMessageWebView.addJavascriptInterface(new JsMxr(), "MXR");
		mMessageWebView.addJavascriptInterface(new JsMxr(), "LOAD");
		mMessageWebView.addJavascriptInterface(new JsShare(), "SHARE");
		mMessageWebView.setWebViewClient(new MessageWebViewClient());
		mMessageWebView.setWebChromeClient(new CustomWebChromeClient());
		mCommentTextView.requestFocus();

		// v2 页面隐藏赞和评论入口
		if(V2_VERSION.equals(mPageVersion)){
			mFlZan.setVisibility(View.GONE);
			mFlComment.setVisibility(View.GONE);
		}

		// First draw of the bottom bar for the starting page; the count request below redraws it
		// once the counts arrive.
		setCommentView();
	}

	/**
	 * 从服务器获取
	 * 通过Url(msgId) 获取赞/评论数量
	 */
	private void initPraiseAndCommentCount() {
		// GET the comment-reply info for this message. The Body string is decrypted with Cryption
		// and parsed for praiseCount and commentCount; optInt turns a missing key into 0. Both
		// badges and the bottom bar are then redrawn, and a parse failure leaves the old counts in
		// place.
		String checkUrl = URLS.COMMENT_REPLY_INFO + "/" + mMsgId;
		MxrRequest praiseCheckRequest = new MxrRequest(Request.Method.GET, checkUrl, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						String body = response.optString("Body");
						body = Cryption.decryption(body);
						JSONObject bodyJson;
						try {
							bodyJson = new JSONObject(body);
							mPraiseCount = bodyJson.optInt("praiseCount");
							mCommentCount = bodyJson.optInt("commentCount");
							displayNewMsgIconPraise();
							displayNewMsgIconComment();
							setCommentView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
						MXRDebug.print("error");

			}
		});
		// This is the only method in the class that calls init and start on the VolleyManager
		// before adding its request.
		VolleyManager.getInstance().init(this);
		VolleyManager.getInstance().start();
		VolleyManager.getInstance().addRequest(praiseCheckRequest);
	}

	public void displayNewMsgIconPraise() {
		mTvIconNewsPraise.setVisibility(View.VISIBLE);
		// Counts from 1 to 99 are shown as digits, 100 and above as 99+, and 0 or less as empty
		// text; for example, 7 shows "7" and 150 shows "99+".
		if (mPraiseCount > 0) {
			if(mPraiseCount<100){
				mTvIconNewsPraise.setText(String.valueOf(mPraiseCount));
			}else{
				mTvIconNewsPraise.setText("99+");
			}


		} else {
			mTvIconNewsPraise.setText("");
		}
	}

	public void displayNewMsgIconComment() {
		mTvIconNewsComment.setVisibility(View.VISIBLE);
		// Same display rule as the praise badge: 1 to 99 as digits, 100 or more as 99+, and empty
		// text otherwise.
		if (mCommentCount > 0) {
			if(mCommentCount<100){
				mTvIconNewsComment.setText(String.valueOf(mCommentCount));

			}else{
				mTvIconNewsComment.setText("99+");
			}
		} else {
			mTvIconNewsComment.setText("");
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// 避免频繁点击，防抖动
		if (System.currentTimeMillis() - mClickTime < 800) {
			// Taps less than 800 ms after the last accepted tap are dropped, and only accepted
			// taps move the timestamp; taps at 0, 500 and 900 ms accept the first and the last.
			return;
		} else {
			mClickTime = System.currentTimeMillis();
		}
		switch (v.getId()) {
			case R.id.btn_comment:
				// The comment button builds the dialog only if none exists, then calls
				// clickComment on it directly.
				if (messageComment == null) {
					newMessageComment();
				}
				messageComment.clickComment();

				break;
			case R.id.fl_comment_detail://@nt  条目评论
				// On v2, the comment-detail tap opens the reply list only when there is at least
				// one comment and the detail page is showing; it rewrites message_page_v2.html to
				// message_page_v2_reply.html and skips the v1 login check.
				if(V2_VERSION.equals(mPageVersion)){
					if (mCommentCount > 0) {
						if(mCurrentPage == 4 ){//详情页面跳转评论详情
							mMessageWebView.loadUrl(mMessageUrl.replace("_v2.","_v2_reply."));
							mLastPage = 4;
							mCurrentPage = 5;
							setCommentView();
						}
					}
					return;
				}
				// The state moves to 5 before the login check, so it changes even when the login
				// dialog is shown instead.
				if (mCurrentPage == 4 ) {//详情页面跳转评论框
					mLastPage = 4;
					mCurrentPage = 5;
				}
				if (!MethodUtil.getInstance().isUserLogin(this)) {
					openDialogRemindLogin(4);
				} else {
					mCommentType = 0;
					mIvPraise.setVisibility(View.GONE);
					mIvComment.setVisibility(View.GONE);
					mShareView.setVisibility(View.GONE);
					mTvIconNewsPraise.setVisibility(View.GONE);
					mTvIconNewsComment.setVisibility(View.GONE);
					mLlComment.setVisibility(View.VISIBLE);
					// Login data is read again here because the user may have logged in since
					// onCreate.
					mUserId = MXRDBManager.getInstance(this).getLoginUserID();
					mUserName = MXRDBManager.getInstance(this).getLoginUserName();
					mUserType = MXRDBManager.getInstance(this).getLoginAccountType();
					mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
					mMsgType = 3;
					// The reply page is loaded by swapping .html for _reply.html in a copy of the
					// URL; mMessageUrl itself keeps the original value, so this check is made
					// against the original URL.
					if (mMessageUrl.indexOf("_reply.html") == -1) {
						mLoadingLayout.setVisibility(View.VISIBLE);
						mMessageWebView.loadUrl(mMessageUrl.replace(".html", "_reply.html"));
						setCommentView();
					}
				}
				break;
			case R.id.iv_praise://@nt 赞
				if (!MethodUtil.getInstance().isUserLogin(this)) {
					openDialogRemindLogin(5);
				} else {
					// The request sent depends on the praise state that messagePraiseCheck or the
					// last praise response left behind.
					if(mHasPraise){
						messagePraiseCancel();
					}else{
						messagePraise();
					}
				}
				break;
			case R.id.iv_comment://@bt 我要评论
				if (mCurrentPage == 4 ) {
					mLastPage = 4;
					mCurrentPage = 5;
				}
				if (!MethodUtil.getInstance().isUserLogin(this)) {
					openDialogRemindLogin(4);
				} else {
					mCommentType = 0;
					mIvPraise.setVisibility(View.GONE);
					mIvComment.setVisibility(View.GONE);
					mShareView.setVisibility(View.GONE);
					mTvIconNewsPraise.setVisibility(View.GONE);
					mTvIconNewsComment.setVisibility(View.GONE);
					mLlComment.setVisibility(View.VISIBLE);
					MXRDBManager dbManager = MXRDBManager.getInstance(this);
					mUserId = dbManager.getLoginUserID();
					mUserName = dbManager.getLoginUserName();
					mUserType = dbManager.getLoginAccountType();
					mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
					mMsgType = 3;
					if (mMessageUrl.indexOf("_reply.html") == -1) {
						mLoadingLayout.setVisibility(View.VISIBLE);
						mMessageWebView.loadUrl(mMessageUrl.replace(".html","_reply.html"));
						setCommentView();
					}
				}
				break;
			case R.id.btn_join:
				publicDynamic();
				break;
			case R.id.iv_share:
				// On v2, the share icon asks the page to run getShareContentByAndroid, which calls
				// back into JsShare.getShareContentAndroid with the link, image and title.
				if (V2_VERSION.equals(mPageVersion)) {
					mMessageWebView.loadUrl("javascript:getShareContentByAndroid()");
					return;
				}
				// The share carries share type 2 and the same fixed GUID used by the JsShare
				// methods.
				StoreBook mStoreBook = new StoreBook();
				mStoreBook.setSdkShareType(2);
				mStoreBook.setGUID("011C3EEAB8C342559C0A141DC9056B58");
				// The shared link tells the receiving page whether comments are allowed, based on
				// whether the comment icon is currently visible.
				int commentAllow = (mIvComment.getVisibility() == View.VISIBLE) ? 1 : 0;
				if (!TextUtils.isEmpty(mMessageUrl)) {
					// The share link inserts _share before the first .html and appends the type
					// and comment flag; for example, h/p.html?id=1 with comments shown becomes
					// h/p_share.html?id=1&type=notification&cancomment=1.
					int splitPos = mMessageUrl.indexOf(".html");
					if (splitPos != -1) {
						String url = mMessageUrl.substring(0, splitPos) + "_share"
								+ mMessageUrl.substring(splitPos, mMessageUrl.length())
								+ "&type=notification&cancomment=" + commentAllow;

						// The image and title come from the launching intent; the content text is
						// left empty.
						String imgUrl = getIntent().getStringExtra("shareBitmapUrl");
						String title = getIntent().getStringExtra("shareTitle");
						String content = "";
						ShareUtil.getInstance().share(this, mStoreBook, imgUrl, url, title, content);
					}
				}
				break;
			// The refresh overlay hides itself and reloads the base URL.
			case R.id.rl_refresh:
				mRefreshViewGroup.setVisibility(View.GONE);
				mMessageWebView.loadUrl(mMessageUrl);
				setCommentView();
				break;
			case R.id.tv_comment_text:
				// On the comment detail page, the reply goes to the commenter whose name
				// showCommentDetail captured.
				if (mCurrentPage == 6) {
					mReplyedUserName = mReplyedCommentUserName;
				}
				goCommentDialog();
				break;
			case R.id.iv_back:
				goBack();
				break;
			default:
				break;
		}
	}

	/**
	 * 发布话题动态
	 */
	private void publicDynamic() {
		// Opens the publish screen with a Topic that holds only the name; 101 and
		// from_message_center tell that screen how it was opened.
		Intent intent = new Intent(this, PublishDynamicActivity.class);
		intent.putExtra("transmit_or_publish_code", 101);
		intent.putExtra("from_where", "from_message_center");
		Topic topic = new Topic();
		topic.setName(mTopicName);
		intent.putExtra("topic", topic);
		startActivity(intent);
	}

	/**
	 * 判断是否已点赞
	 */
	private void messagePraiseCheck() {
		// GET with the user id and message id in the path. Only a hasPraised of exactly 1 changes
		// state, so any other value leaves mHasPraise false and the icon unchanged.
		String checkUrl = URLS.MESSAGE_NOTICE_PRAISE_CHECK + "/" + mUserId + "/" + mMsgId;
				MxrRequest praiseCheckRequest = new MxrRequest(Request.Method.GET, checkUrl, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						String result = response.optString("Body");
						result = Cryption.decryption(result);
						JSONObject bodyJson;
						try {
							bodyJson = new JSONObject(result);
							// A missing key gives optInt 0, which is treated as not praised.
							boolean isPraise = (1 == bodyJson.optInt("hasPraised"));
							if (isPraise) {
								mHasPraise = true;
								mIvPraise.setImageDrawable(getResources().getDrawable(R.drawable.select_book_detail_praise_fill_white));
								mTvIconNewsPraise.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		});
		VolleyManager.getInstance().addRequest(praiseCheckRequest);
	}

	/**
	 * 消息点赞
	 */
	public void messagePraise() {
		// POST a praise. On success, the state flips, the icon switches to the filled drawable,
		// and the local count goes up by one rather than being fetched again.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.MESSAGE_NOTICE_PRAISE, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						String result = response.optString("Body");
						result = Cryption.decryption(result);
						mHasPraise = true;
						mIvPraise.setImageDrawable(getResources().getDrawable(R.drawable.select_book_detail_praise_fill_white));
						mTvIconNewsPraise.setVisibility(View.VISIBLE);
						// 点赞数＋1
						mPraiseCount++;
						displayNewMsgIconPraise();
						Toast.makeText(MessagePushContentActivity.this, R.string.praise_success, Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
				MXRDebug.printServerError(error, URLS.COMMENT_REPLY_MESSAGE);

			}
		}) {
					// The body is the user id and message id, passed through encryptionBody; the
					// cancel request sends the same pair.
					public byte[] getBody() {
						HashMap<String, Object> vals = new HashMap<String, Object>();
						vals.put("userID", mUserId);
						vals.put("messageID", mMsgId);
						return encryptionBody(vals);
					}
				};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 取消赞
	 */
	public void messagePraiseCancel() {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.MESSAGE_NOTICE_PRAISE_CANCEL, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						String result = response.optString("Body");
						result = Cryption.decryption(result);
						// On success, the state flips back and the count drops by one; going from
						// 1 to 0 blanks the badge through displayNewMsgIconPraise.
						mHasPraise = false;
						mIvPraise.setImageDrawable(getResources().getDrawable(R.drawable.select_btn_praise_white));
						mTvIconNewsPraise.setVisibility(View.VISIBLE);
						Toast.makeText(MessagePushContentActivity.this, R.string.cancel_praise, Toast.LENGTH_SHORT).show();
						// 点赞数-1
						mPraiseCount--;
						displayNewMsgIconPraise();
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
				MXRDebug.printServerError(error, URLS.COMMENT_REPLY_MESSAGE);
			}
		}) {
					public byte[] getBody() {
						HashMap<String, Object> vals = new HashMap<String, Object>();
						vals.put("userID", mUserId);
						vals.put("messageID", mMsgId);
						return encryptionBody(vals);
					}
				};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * @param commentType 评论类型
	 */
	@Override
	public void onCommentSucceed(int commentType, String commentContent) {
		// The dialog is dismissed and released so that the next goCommentDialog builds one with
		// the current reply fields.
		if (messageComment != null && messageComment.isVisible()) {
			messageComment.mEditTextCommentText.setText("");
			messageComment.hideSoftKeyBoard();
			messageComment.dismiss();
			messageComment = null;
		}

		switch (commentType) {
			// Top-level comment: v2 posts it natively through replyMessage, while v1 passes it to
			// the page's SendMessageReply function.
			case 0:
				if (V2_VERSION.equals(mPageVersion)) {
					replyMessage(commentContent);
				} else {
					// The text is encrypted, Base64-encoded and stripped of CRLF line breaks, so
					// it fits on one line inside the quoted string of the javascript: URL.
					mMessageWebView.loadUrl("javascript:SendMessageReply('"
							+ Base64.encode(Cryption.encryption(commentContent, true)).replace("\r\n", "") + "')");
				}
				break;
			// For reply types, the page is only reloaded so the new entry appears.
			case 1:
				mCommentType = 1;
				mMessageWebView.reload();
				break;
			case 2:
				mCommentType = 2;
				mMessageWebView.reload();
				break;
		}

		mCommentTextView.setText("");
		// The counts are fetched again only on the detail page, where the badges are visible.
		if (mCurrentPage == 4) {
			initPraiseAndCommentCount();
		}
	}

	/**
	 * v2 top-level comment: POST the message id, user, device and raw content.
	 */
	private void replyMessage(final String content) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.REPLY_MESSAGE, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						// Only the local counter goes up; the badges are not redrawn here, so the
						// new value shows on the next redraw.
						mCommentCount++;
						Toast.makeText(MessagePushContentActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();

					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}) {
			public byte[] getBody() {
				HashMap<String, Object> vals = new HashMap<String, Object>();
				vals.put("messageId", mMsgId);
				vals.put("userId", mUserId);
				vals.put("deviceId", mDeviceId);
				vals.put("replyContent", content);
				return encryptionBody(vals);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	public void onCommentFailed(int commentType, String commentContent) {
		// A failure also closes and releases the dialog, and clears the bottom field.
		if (messageComment != null && messageComment.isVisible()) {
			messageComment.dismiss();
			messageComment = null;
		}
		mCommentTextView.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The comment button is enabled only while the field has text; for example, clearing it
		// after a send disables the button again.
		if (s.length() > 0) {
			mButtonComment.setEnabled(true);
		} else {
			mButtonComment.setEnabled(false);
		}
	}

	/**
	 * 消息详情页面删除评论服务
	 */
	private void delComment(final int bcID, final int userID) {
		// The endpoint and the replyID field are both tied to pages 4, 5 and 6; the userId field
		// always carries the id passed in.
		String url = null;
		if (mCurrentPage == 4 || mCurrentPage == 5 || mCurrentPage == 6) {
			url = URLS.MESSAGE_NOTICE_COMMENT_DELETE;
		}
		MxrRequest request = new MxrRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						// After a delete, the detail page fetches its counts again, and the page
						// reloads to drop the entry.
						if (mCurrentPage == 4) {
							initPraiseAndCommentCount();
						}
						mMessageWebView.reload();
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}) {
					public byte[] getBody() {
						HashMap<String, Object> vals = new HashMap<String, Object>();
						if (mCurrentPage == 4 || mCurrentPage == 5 || mCurrentPage == 6) {
							vals.put("replyID", bcID);
						}
						vals.put("userId", userID);
						return encryptionBody(vals);
					}
				};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 消息详情页面删除回复服务
	 */
	private void delReply(final int replyId, final int userID) {
		// Pages 0 to 2 use the comment-reply endpoint, and pages 4 to 6 use the message-notice
		// reply endpoint.
		String url = null;
		if (mCurrentPage == 0 || mCurrentPage == 1 || mCurrentPage == 2) {
			url = URLS.COMMENT_REPLY_DELETE;
		} else {
			if (mCurrentPage == 4 || mCurrentPage == 5
					|| mCurrentPage == 6) {
				url = URLS.MESSAGE_NOTICE_REPLY_DELETE;
			}
		}
		MxrRequest request = new MxrRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, MessagePushContentActivity.this)) {
							return;
						}
						mMessageWebView.reload();
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}
		}) {
					public byte[] getBody() {
						HashMap<String, Object> vals = new HashMap<String, Object>();
						// The two page groups send different fields: bpcId with the passed user
						// id, or replyId with the logged-in user and device instead of the passed
						// userID.
						if (mCurrentPage == 0 || mCurrentPage == 1 || mCurrentPage == 2) {
							vals.put("bpcId", replyId);
							vals.put("userId", userID);
						} else {
							if (mCurrentPage == 4 || mCurrentPage == 5 || mCurrentPage == 6) {
								vals.put("replyId", replyId);
								vals.put("userId", mUserId);
								vals.put("deviceId", mDeviceId);
							}
						}
						return encryptionBody(vals);
					}
				};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Statistics id from the externalId extra, used both for book links and for the single-media
	 * page link.
	 */
	private int mExternalId;
	@Override
	public void onDetailSuccess(Book book) {
		// Reached after the page calls addDownloadItem; a null book is ignored. Otherwise a
		// statistics link with the book GUID is recorded, and the book detail opens with download
		// source 14.
		if(book == null)
			return;
		MXRDataCollect.getInstance().addStatisticsLink(mExternalId, 0, 2, mUserId, book.getGUID(), 0, com.syviria.collection.util.MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("bookGUID", book.getGUID());
		intent.putExtra("download_source_type", 14);
		this.startActivity(intent);
	}

	@Override
	public void onDetailFailed(VolleyError error) {

	}

	public class JsShare {
		/**
		 * The page picks the platform (accountModelType, as ShareSDK names it) and gives the link
		 * (accountModelString): the share goes to that platform without the choices.
		 */
		@JavascriptInterface
		public void sharePlatform(final String accountModelString, final String accountModelType, final String shareImgUrl, final String shareTitle, final String shareContent) {
			final StoreBook mStoreBook = new StoreBook();
			mStoreBook.setSdkShareType(2);
			mStoreBook.setGUID("011C3EEAB8C342559C0A141DC9056B58");
			// JavaScript interface methods are called on a WebView thread, so the share is started
			// on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareUtil.getInstance().share(MessagePushContentActivity.this, mStoreBook, shareImgUrl, accountModelString, shareTitle, shareContent, accountModelType);
				}
			});
		}

		/**
		 * Callback for the getShareContentByAndroid script run by the share icon on v2 pages; the
		 * first argument is the link to share, and the comment flag is appended to it.
		 */
		@JavascriptInterface
		public void getShareContentAndroid(String imageUrl,
										   String shareImg,
										   String title,
										   String content) {
			StoreBook mStoreBook = new StoreBook();
			mStoreBook.setSdkShareType(2);
			mStoreBook.setGUID("011C3EEAB8C342559C0A141DC9056B58");
			imageUrl = imageUrl + "&type=notification&cancomment=" + ((mIvComment.getVisibility() == View.VISIBLE) ? 1 : 0);
			// An empty or .gif image is replaced by the app icon saved under APP_ROOT_PATH, which
			// writeImage creates the first time it is needed.
			if (StringKit.isEmpty(shareImg)) {
				if (!FileOperator.isFileExist(MXRConstant.APP_ROOT_PATH + "ic_launcher.png")) {
					writeImage();
				}
				shareImg = MXRConstant.APP_ROOT_PATH + "ic_launcher.png";
			} else if (String.valueOf(shareImg).endsWith(".gif")) {
				if (!FileOperator.isFileExist(MXRConstant.APP_ROOT_PATH + "ic_launcher.png")) {
					writeImage();
				}
				shareImg = MXRConstant.APP_ROOT_PATH + "ic_launcher.png";
			}
			ShareUtil.getInstance().share(MessagePushContentActivity.this, mStoreBook, shareImg, imageUrl, title, "");
		}
	}

	/**
	 * Decodes the launcher drawable and saves it as a PNG at APP_ROOT_PATH; failures are only
	 * printed.
	 */
	private void writeImage() {
		Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

		FileOutputStream fout;
		try {
			fout = new FileOutputStream(MXRConstant.APP_ROOT_PATH + "ic_launcher.png");
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class JsComment {
		/**
		 * On message pages (4 to 6), the login dialog returns a result, so onActivityResult can
		 * refresh the page; on other pages, a plain dialog starts LoginActivity without a request
		 * code.
		 */
		@JavascriptInterface
		public void needLogin() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			if(mCurrentPage == 4 || mCurrentPage == 5 || mCurrentPage == 6){
				openDialogRemindLogin(5);
			}else{
				final MaterialDialog dialog = MaterialDialogUtil.getDialogCtrlView(MessagePushContentActivity.this);
				dialog.setCancelable(false);
				dialog.setContent(R.string.upload_after_login);
				dialog.setActionButton(DialogAction.POSITIVE,getResources().getText(R.string.confirm_message));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MessagePushContentActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_login_up, 0);
						dialog.dismiss();
					}
				});
				dialog.setActionButton(DialogAction.NEGATIVE,getResources().getText(R.string.cancel_message));
				dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
				}
			});
		}

		/**
		 * Top-level comment from the page: comment type 0 with message type 1.
		 */
		@JavascriptInterface
		public void openCommentBox() {
			mCommentType = 0;
			mMsgType = 1;
			goCommentDialog();
		}

		/**
		 * Stores the page's share text in ShareUtil for later shares.
		 */
		@JavascriptInterface
		public void getShareContent(String shareContent) {
			mShareContent = shareContent;
			ShareUtil.getInstance().setShareContent(mShareContent);

		}

		/**
		 * Reply to a comment: stores the target ids and name, then opens the dialog with comment
		 * type 2.
		 */
		@JavascriptInterface
		public void showCommentBox(int replyedCommentID, int replyeredID, String _replyedUserName) {
			mReplyID = replyedCommentID;
			mReplyeredID = replyeredID;
			mReplyedUserName = _replyedUserName;
			mCommentType = 2;
			mMsgType = 1;
			goCommentDialog();
		}

		/**
		 * Moves to page 6 and remembers the current page in mLastPage, so goBack returns to where
		 * the user came from.
		 */
		@JavascriptInterface
		public void showCommentDetail(final int replyID, final int replyeredID, String replyeredCommentUserName) {
			mReplyID = replyID;
			mReplyeredID = replyeredID;
			mReplyedCommentUserName = replyeredCommentUserName;
			mCommentType = 2;
			mMsgType = 1;
			mLastPage = mCurrentPage;
			mCurrentPage = 6;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mIvPraise.setVisibility(View.GONE);
					mIvComment.setVisibility(View.GONE);
					mTvIconNewsPraise.setVisibility(View.GONE);
					mTvIconNewsComment.setVisibility(View.GONE);
					mLlComment.setVisibility(View.VISIBLE);

					// The para value joins the encrypted message id, user id and device id with
					// dashes.
					String messageID = Cryption.encryptionToStr(mMsgId + "", true);
					String userID = Cryption.encryptionToStr(mUserId + "", true);
					String deviceID = Cryption.encryptionToStr(mDeviceId + "", true);
					String url;
					if(V2_VERSION.equals(mPageVersion)){
						String[] splitedUrl = mMessageUrl.split("message_page_"+V2_VERSION);
						url = splitedUrl[0] + "message_page_v2_comment_reply_list.html?replyid=" + replyID
								+ "&user_id=" + mUserId + "&username="
								+ mUserName + "&para=" + messageID + "-"
								+ userID + "-" + deviceID;

					}else{
						String[] splitedUrl = mMessageUrl.split("message_page_"+V1_VERSION);
						url = splitedUrl[0] + "commentdetail.html?replyid=" + replyID
								+ "&user_id=" + mUserId + "&username="
								+ mUserName + "&para=" + messageID + "-"
								+ userID + "-" + deviceID;
					}
					// Version and type parameters are added by UrlHelper before the load.
					url = UrlHelper.addVersionAndType(MessagePushContentActivity.this, url);
					mMessageWebView.loadUrl(url);
					setCommentView();
				}
			});
		}

		/**
		 * 消息对评论的评论
		 *
		 * @param toCommentID   被评论的那条评论ID
		 * @param replyeredID  被回复评论的那条回复ID
		 * @param deltedID     评论或者回复的ID
		 * @param deltedUserName 被评论或者回复的用户名
		 */
		@JavascriptInterface
		public void ShowCommentInput(int toCommentID, int replyeredID,
									 int deltedID, String deltedUserName) {
			// Message type 4 marks a comment on a comment; the id of the reply being answered
			// becomes the content id as a string.
			mCommentType = 2;
			mMsgType = 4;
			mBCUserId = replyeredID + "";
			try {
				// The page sends the name URL-encoded; if decoding fails, the previous name is
				// kept.
				mReplyedUserName = URLDecoder.decode(deltedUserName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mReplyID = deltedID;
			goCommentDialog();
		}

		/**
		 * 消息对回复的评论
		 *
		 * @param replyID        被回复的那条回复ID
		 * @param replyeredID    回复评论ID
		 * @param replyeredUserId 被回复的用户ID
		 * @param replyeredName   被回复的用户名
		 */
		@JavascriptInterface
		public void showCommentInputBox(int replyID, int replyeredID,
										int replyeredUserId, String replyeredName) {
			mReplyID = replyID;
			// Here mReplyeredID receives the id of the user being answered, not the second
			// argument.
			mReplyeredID = replyeredUserId;
			try {
				mReplyedUserName = URLDecoder.decode(replyeredName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mMsgType = 1;
			mCommentType = 2;
			goCommentDialog();
		}

		/**
		 * 消息详情页面删除评论
		 */
		@JavascriptInterface
		public void deleteComment(final int bcID, final int userID) {
			// Deletion waits for confirmation in the dialog; this overload sends the user id
			// supplied by the page.
			DeleteCommentDialog dialog = DeleteCommentDialog.newInstance();
			dialog.setConfirmClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delComment(bcID, userID);
				}
			});
			dialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
		}

		/**
		 * Opens the dialog with whatever reply fields earlier calls left behind.
		 */
		@JavascriptInterface
		public void showCommentBox() {
			goCommentDialog();
		}

		/**
		 * 评论的评论
		 */
		@JavascriptInterface
		public void showCommentBox(int replyID, int replyeredID, int replyeredUserId, String _replyedUserName) {
			// Same as the three-argument form, but also sets the one-shot diffRply marker for the
			// dialog.
			mReplyID = replyID;
			mReplyeredID = replyeredID;
			mReplyedUserName = _replyedUserName;
			mCommentType = 2;
			mMsgType = 1;
			diffRply = "diffRply";
			goCommentDialog();
		}

		/**
		 * 详情页面评论
		 */
		@JavascriptInterface
		public void showUserCommentBox(final String userName, String userID) {
			// Reply addressed to a user; mMsgType keeps its previous value.
			mCommentType = 2;
			mBCUserId = userID;
			mReplyedUserName = userName;
			goCommentDialog();
		}

		@JavascriptInterface
		public void showUserCommentBox(int replyID, int replyeredID, int replyeredUserId, String replyedUserName) {
			mReplyID = replyID;
			mReplyeredID = replyeredID;
			mCommentType = 2;
			mMsgType = 1;
			goCommentDialog();
		}

		/**
		 * +++++评论明细页面删除评论+++++
		 */
		@JavascriptInterface
		public void deleteComment(final int replyID) {
			// This overload deletes with the logged-in user's id.
			DeleteCommentDialog dialog = DeleteCommentDialog.newInstance();
			dialog.setConfirmClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delComment(replyID, mUserId);
				}
			});
			dialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
		}

		/**
		 * +++++评论明细页面删除回复+++++
		 */
		@JavascriptInterface
		public void deleteReply(final int replyID, final int userID) {
			DeleteCommentDialog dialog = DeleteCommentDialog.newInstance();
			// Same confirm dialog as for deleting a comment, with the reply wording.
			dialog.setContent(getResources().getString(R.string.delete_reply));
			dialog.setConfirmClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delReply(replyID, userID);
				}
			});
			dialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
		}

		@JavascriptInterface
		public void goComment(final String userName, String content, String userID) {
			mCommentType = 2;
			mBCUserId = userID;
			mReplyedUserName = userName;
			goCommentDialog();
		}
	}

	public class JsCoin {
		@JavascriptInterface
		public void getCoin(final String coinType) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page hands over the coins the server gave for reading it ("0" when they
					// were given before).
					int coins = 0;
					// A value that isn't a number is logged and counted as 0; for example, " 5 "
					// gives 5.
					try {
						coins = Integer.parseInt(coinType.trim());
					} catch (NumberFormatException e) {
						MXRDebug.print("coins: " + coinType);
					}
					// Only a positive amount shows the coin dialog and flags the coin total for
					// refresh.
					if (coins > 0) {
						new GatherGoldDialog(MessagePushContentActivity.this, getString(R.string.acquire_coins, coins)).show();
						ARUtil.getInstance().setNeedRefreshCoinFlag(MessagePushContentActivity.this, true);
					}
				}
			});

		}
	}

	public class JsMxr {
		@JavascriptInterface
		public void reload() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reloads the base URL and redraws the bar for the current page state.
					mMessageWebView.loadUrl(mMessageUrl);
					setCommentView();

					// History is cleared a second later, after the new load has started, so back
					// navigation finishes the screen rather than stepping into older pages.
					mMessageWebView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mMessageWebView.clearHistory();
						}
					}, 1000);// 延迟清除历史记录
				}
			});
		}

		/**
		 * "我要评论"新方法
		 */
		@JavascriptInterface
		public void showMore() {
			// The login check runs on the calling thread; only the v2 switch from detail to reply
			// list is posted to the UI thread.
			if (!MethodUtil.getInstance().isUserLogin(MessagePushContentActivity.this)) {
				openDialogRemindLogin(5);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The _v2. to _v2_reply. rewrite matches the one used by the
						// comment-detail tap.
						if(V2_VERSION.equals(mPageVersion)){
							if (mCurrentPage == 4 ) {
								mMessageWebView.loadUrl(mMessageUrl.replace("_v2.","_v2_reply."));
								mLastPage = 4;
								mCurrentPage = 5;
								setCommentView();
							}
						}
					}
				});
			}
		}

		/**
		 * @param bookGuid
		 *            进入书籍详情界面
		 */
		@JavascriptInterface
		public void addDownloadItem(final String bookGuid) {
			// Looks up the book; the result arrives in onDetailSuccess or onDetailFailed.
			BookDetailUtils.getBookDetail(bookGuid, MessagePushContentActivity.this, false);

		}

	}

	private class MessageWebViewClient extends WebViewClient {
		/**
		 * webview出错网页显示
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any reported error replaces the page with the bundled 404 page.
			super.onReceivedError(view, errorCode, description, failingUrl);
			mMessageWebView.loadUrl("file:///android_asset/404.html");
			setCommentView();

			// The delayed clear removes the failed URL from history, so back leaves the screen
			// instead of retrying it.
			mMessageWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMessageWebView.clearHistory();
				}
			}, 1000);// 延迟清除历史记录
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The loading overlay hides 5 s after each finished load, through a one-shot Timer
			// that cancels itself; the WebView is shown at once.
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					runOnUiThread(new Runnable() {
						public void run() {
							mLoadingLayout.setVisibility(View.GONE);
						}
					});
				}
			};
			timer.schedule(timerTask, 5000);
			mMessageWebView.setVisibility(View.VISIBLE);
			// The single-media statistic is recorded only when the finished URL equals the base
			// URL with appId, and at most once per activity.
			if (url.equals(mMessageUrl)) {
				if(!TextUtils.isEmpty(typeNotice) && typeNotice.equals("singleMedia") && mExternalId != -1){
					if(!mHasRecord){
						MXRDataCollect.getInstance().addStatisticsLink(mExternalId, 0, 1, mUserId, "", -1, com.syviria.collection.util.MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
					}
					mHasRecord = true;
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String host = request.getUrl().getHost();
			// Links to another host, or with no host at all (for example mailto:), are logged and
			// handed to an external app; if no app can handle them, the error is only printed.
			if (host == null || !host.equalsIgnoreCase(Uri.parse(mMessageUrl).getHost())) {
				MXRDataCollect.getInstance().addStatisticsLink(mExternalId, 0, 2, mUserId, request.getUrl().toString(), 1, com.syviria.collection.util.MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			{
				// Same-host navigation hides the praise and comment icons and counters, but leaves
				// mCurrentPage unchanged.
				mIvPraise.setVisibility(View.GONE);
				mIvComment.setVisibility(View.GONE);
				mTvIconNewsPraise.setVisibility(View.GONE);
				mTvIconNewsComment.setVisibility(View.GONE);
			}
			Cryption.encryptionToStr(mMsgId + "", true);
			Cryption.encryptionToStr(mUserId + "", true);
			Cryption.encryptionToStr(mDeviceId + "", true);
			// The link is loaded again with version and type added; returning true stops the
			// WebView from also loading the unmodified URL.
			String url = UrlHelper.addVersionAndType(MessagePushContentActivity.this, request.getUrl().toString());
			view.loadUrl(url);
			setCommentView();
			MXRDataCollect.getInstance().addStatisticsLink(mExternalId, 0, 2, mUserId, request.getUrl().toString(), 1, com.syviria.collection.util.MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
			return true;
		}


		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Every exit from this dialog (continue, cancel or the back key) calls handler.cancel,
			// so the page with the failing certificate is never loaded.
			AlertDialog.Builder builder = new AlertDialog.Builder(MessagePushContentActivity.this);
			builder.setMessage("SSL certificate verification failed");
			builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
						handler.cancel();
						dialog.dismiss();
						return true;
					} else {
						return false;
					}
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();

		}

	}

	/**
	 * WebView进度
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// On the detail page, the toolbar shows the passed title or a default; any page other
			// than -1 shows the comment title; the title sent by the page is never used.
			if (mCurrentPage == 4) {
				if (!TextUtils.isEmpty(mTitleName)) {
					mToolbar.setTitle(mTitleName);
				} else {
					mToolbar.setTitle(getResources().getString(R.string.message_detail));
				}
			} else if (mCurrentPage != -1) {
                    mToolbar.setTitle(getResources().getString(R.string.comment_message));
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar hides at 100 and is shown and updated for any lower value.
			if (newProgress == 100) {
				mProgressbar.setVisibility(View.GONE);
			} else {
				if (mProgressbar.getVisibility() == View.GONE)
					mProgressbar.setVisibility(View.VISIBLE);
				mProgressbar.setProgress(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	private void setListener() {
		mButtonComment.setOnClickListener(this);
		mBtnJoin.setOnClickListener(this);
		mCommentTextView.setOnClickListener(this);
		mCommentTextView.addTextChangedListener(this);
		mRefreshViewGroup.setOnClickListener(this);
		mIvPraise.setOnClickListener(this);
		mIvComment.setOnClickListener(this);
		mFlCommentDetail.setOnClickListener(this);
		if (mTitleName != null && !"".equals(mTitleName)) {
			mToolbar.setTitle(mTitleName);
		}
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the exit as user-initiated before goBack, so onDestroy doesn't post the
				// red-dot event.
				isNotScrollBack = true;
				goBack();
			}
		});
	}

	/**
	 * 登录或评论之后结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		// Only RESULT_OK is handled; cancelled results go straight to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_HASREAD:
					mMessageWebView.reload();

					break;
				case LOGIN_REQUEST:
					MXRDBManager dbManager = MXRDBManager.getInstance(this);
					mUserId = dbManager.getLoginUserID();
					mUserType = dbManager.getLoginAccountType();
					mUserName = dbManager.getLoginUserName();
					mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
					// If no device id is stored for the new user, nothing is refreshed.
					if (mDeviceId == null) {
						break;
					}
                    if (MethodUtil.getInstance().isUserLogin(this)) {
						if (mCurrentPage == 4) {
							messagePraiseCheck();// 检查是否已点赞
						}

						// After login, the reply page is loaded no matter which action asked for
						// the login.
						mMessageWebView.loadUrl(mMessageUrl.replace(".html", "_reply.html"));

						setCommentView();
						Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
					}

					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, dataIntent);
	}

	private void openDialogRemindLogin(int requestCode) {
		// The dialog appears only when the user is not logged in; Yes starts LoginActivity for a
		// result under LOGIN_REQUEST.
		if (!MethodUtil.getInstance().isUserLogin(this)) {
			final MaterialDialog dialog = MaterialDialogUtil.getDialogCtrlView(MessagePushContentActivity.this);
			dialog.setCancelable(false);
			dialog.setContent(R.string.operation_after_login);
			dialog.setActionButton(DialogAction.POSITIVE,getResources().getText(R.string.login_yes));
			dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessagePushContentActivity.this, LoginActivity.class);
					intent.putExtra("type", 1);
					startActivityForResult(intent, LOGIN_REQUEST);
					overridePendingTransition(R.anim.anim_login_up, 0);
					dialog.dismiss();
				}
			});
			dialog.setActionButton(DialogAction.NEGATIVE,getResources().getText(R.string.login_no));
			dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is blanked and destroyed before the refresh event is posted.
		mMessageWebView.loadUrl("");
		mMessageWebView.destroy();
        // The event is posted only when the screen wasn't closed through goBack or the toolbar and
        // comfrom is not 0.
        if (!isNotScrollBack && mComFrom != 0) {
            MyOttoEvent event = new MyOttoEvent();
            event.setRefreshInnerNoticeRedDot(true);
            MyOttoBus.getInstance().post(event);
        }
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回按钮事件
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// Restores the remembered page and resets mLastPage to 4; for example, page 6 entered from
		// 5 goes back to 5, and a second back goes to 4.
		mCurrentPage = mLastPage;
		mLastPage = 4;
		if (mCurrentPage == 4) {
			mIvPraise.setVisibility(View.VISIBLE);
			mIvComment.setVisibility(View.VISIBLE);
			mTvIconNewsPraise.setVisibility(View.VISIBLE);
			mTvIconNewsComment.setVisibility(View.VISIBLE);
			mShareView.setVisibility(View.VISIBLE);
		}

		// WebView history is used only while the refresh overlay is hidden; otherwise, or when
		// there is no history, the screen finishes with RESULT_OK.
		if (mMessageWebView.canGoBack()
				&& mRefreshViewGroup.getVisibility() == View.GONE) {
            mMessageWebView.goBack();
            // Page 1 adopts the WebView's original URL as the new base and switches to book
            // comments.
            if (mCurrentPage == 1) {
                mMessageUrl = mMessageWebView.getOriginalUrl();
				mCommentType = 1;
				mToolbar.setTitle(getResources().getString(R.string.book_comments));
			} else if (mCurrentPage == 4 && "-1".equals(mMsgId)) {
				mToolbar.setTitle(getResources().getString(R.string.detail_information));
				displayNewMsgIconPraise();
				displayNewMsgIconComment();
			} else if (mCurrentPage == 5) {
				mToolbar.setTitle(getResources().getString(R.string.information_comment));
			}
		} else {
			// Finishing through back counts as a user exit for onDestroy.
			isNotScrollBack = true;
			setResult(RESULT_OK);
			finish();
		}
		setCommentView();
	}

	public void setCommentText(String text) {
		mCommentTextView.setText(text);
		mCommentTextView.requestFocus();
	}

	public String getCommentText() {
		return mCommentTextView.getText().toString();
	}

	/**
	 * 弹出评论对话框
	 */
	private void goCommentDialog() {
		// The dialog is rebuilt on every call so it carries the current reply fields; show is
		// posted to the UI thread because bridge methods call this from a WebView thread.
		if (!MethodUtil.getInstance().isUserLogin(this)) {
			openDialogRemindLogin(5);
		} else {
			newMessageComment();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageComment.show(getSupportFragmentManager(), "comment");
				}
			});

		}
	}

	/**
	 * 弹出评论对话框
	 */
	private void goCommentDialog(int replyID) {
		// Unlike the no-argument form, this overload skips the login check and shows the dialog on
		// the calling thread.
		mReplyID = replyID;
		newMessageComment();
		messageComment.show(getSupportFragmentManager(), "comment");
	}

	/**
	 * 使edittext禁止弹软键盘
	 *
	 * @param editText
	 */
	@SuppressWarnings("TryWithIdenticalCatches")
	private void disableShowSoftInput(EditText editText) {
		// Up to API 10, the input type is cleared. Later versions try setShowSoftInputOnFocus and
		// setSoftInputShownOnFocus by reflection, and whichever is missing is ignored.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			java.lang.reflect.Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {

			}

			try {
				method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {

			}
		}
	}

	private void newMessageComment() {
		// 取消全屏
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fullscreen is cleared so the dialog and keyboard layout sit below the status
				// bar.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});

		// A new dialog instance each time, with all reply state copied into its arguments.
		messageComment = MessageComment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString("guid", mBookGuid);//書籍guid
		// The key is spelled conentId, and the same value is put again further down.
		bundle.putString("conentId", mBCUserId);
		bundle.putString("replyedUserName", mReplyedUserName);
		bundle.putInt("msgType", mMsgType);
		bundle.putInt("commentType", mCommentType);
		// The mMsgID key carries mReplyID, the id of the comment or reply being answered.
		bundle.putInt("mMsgID", mReplyID);
		//@nt 评论的评论
		if (diffRply != null) {
			bundle.putString("diffRply", diffRply);
			diffRply = null;
		}
		bundle.putInt("mReplyeredID", mReplyeredID);
		bundle.putInt("mCurrentPage", mCurrentPage);
		bundle.putString("conentId", mBCUserId);
		messageComment.setArguments(bundle);
		messageComment.setOnCommentListener(this);
	}

	/**
	 * mCurrentPage 4:信息中心的消息详情页
	 * 5:信息消息详情进入评论页面
	 * 6：信息评论详情进入评论页面
	 */
	private void setCommentView() {
		// The detail page shows the comment entry frame with a count badge (hidden at 0) and the
		// message title; every other page shows the comment button and the comment title, without
		// share.
		if (mCurrentPage == 4) {// @nt 消息详情页
			mButtonComment.setVisibility(View.GONE);
			mFlCommentDetail.setVisibility(View.VISIBLE);
			// The badge here shows the raw count; the toolbar icons use the 99+ cap instead.
			if (mCommentCount > 0) {
				mIvNews.setVisibility(View.VISIBLE);
				mTvNews.setVisibility(View.VISIBLE);
				mTvNews.setText(String.valueOf(mCommentCount));
			} else {
				mIvNews.setVisibility(View.GONE);
				mTvNews.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(mTitleName)) {
				mToolbar.setTitle(mTitleName);
			} else {
				mToolbar.setTitle(getResources().getString(R.string.message_detail));
			}
			mShareView.setVisibility(View.VISIBLE);
		} else {
			mButtonComment.setVisibility(View.VISIBLE);
			mFlCommentDetail.setVisibility(View.GONE);
			mToolbar.setTitle(getResources().getString(R.string.comment_message));
			mShareView.setVisibility(View.GONE);
		}
		// msgType "100" hides the comment frame and share whatever the page state.
		if(StringKit.isNotEmpty(msgType) && msgType.equals("100")){
			frameComment.setVisibility(View.GONE);
			mShareView.setVisibility(View.GONE);
		}
		// For just_url launches, cancomment=1 in the URL alone decides whether share and the
		// comment frame are shown, overriding the earlier steps.
		if(StringKit.isNotEmpty(comeFrom) && comeFrom.equals("just_url")){
			if(mMessageUrl.contains("cancomment=1")){
				mShareView.setVisibility(View.VISIBLE);
				frameComment.setVisibility(View.VISIBLE);
			} else {
				mShareView.setVisibility(View.GONE);
				frameComment.setVisibility(View.GONE);
			}
		}
	}
}
