/*
 * Carries one book, app or quiz share from a screen through ShareSDK to a platform, then on to the
 * server's coin reward and share statistics. share() stores the share's state in the single
 * instance's fields, fetches a web picture on a background thread, and picks the text. It then
 * either posts straight to a named platform or shows ShareDialog with the platforms and, when
 * enabled, the dream circle and letter entries. ShareCallback takes the platform's answer: it
 * records statistics, tells the complete listener and sends the coin request. That request's
 * answer decides whether the gold dialog shows before the share screen closes.
 */
package com.syviria.dreambook.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LetterFriendsActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.ShareActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataCollection;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.ShareDialog;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.dreammoments.activity.TopicPageActivity;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShareUtil {
	/**
	 * Created on the first getInstance() call and kept for the process, so every caller works on
	 * the same fields and a newer share replaces them for any step still pending.
	 */
	private static ShareUtil shareUtil;
	private boolean mHorizontalScroll = false;
	private boolean supportShareToDreamCircle = false;
	private boolean supportShareQrCode = false;
	private boolean fromShareVideo = false;
	/**
	 * The screen of the latest share. The dream circle and letter listeners cast it to Activity,
	 * so those entries need an Activity here.
	 */
	private Context mContext;
	/**
	 * Both ids are taken in share() and sent in the coin and topic requests; the letter entry
	 * treats an mUserId of "0" as logged out.
	 */
	private String mDeviceID;
	private String mUserId;
	private String mImagePath;
	/**
	 * Coins for a friends share and for a circle share, read in share() with 0 passed as the
	 * default; mShareCoinNum is the count the gold dialog shows.
	 */
	private int mNumByShareFriends;
	private int mNumByShareCircle;
	private int mShareCoinNum;
	private StoreBook mStoreBook;
	/**
	 * The link handed to the platform. share() sets it and falls back to getShareSiteUrl when the
	 * link it is given is blank.
	 */
	private String shareUrl;
	private String mShareContent;
	private String mTitle;
	/** What is shared, for the share statistics: the book's sdk share type, or the quiz kind. */
	private String mShareType;
	/** The platforms of the share choices, by ShareDialog's type code (1 to 4). */
	private static final String[] PLATFORMS = { Facebook.NAME, Twitter.NAME, Instagram.NAME, WhatsApp.NAME };
	/**
	 * resetParams leaves this set, so the listener is also told about later shares until it is
	 * replaced.
	 */
	public shareCompleteListener shareCompleteListener;
	private int mDynamicUserId;
	/**
	 * Request code of the letter screen; the calling Activity's onActivityResult receives it.
	 */
	public static final int REQUEST_LETTER = 2;
	private static final int LOGIN_REQUEST = 1;

	public void setCompleteListener(shareCompleteListener shareCompleteListener) {
		this.shareCompleteListener = shareCompleteListener;
	}

	/**
	 * Called from ShareCallback.onComplete after the share is counted and before the coin request,
	 * whatever that request answers.
	 */
	public interface shareCompleteListener {
		void complete();
	}

	/** 梦想圈 */
	private android.view.View.OnClickListener mDreamCircleClickListener = new android.view.View.OnClickListener() {

		/** 梦想圈分享 */
		@Override
		public void onClick(View v) {

			// Login is checked afresh on each tap. Without a login, the login screen opens for a
			// result and the share screen stays, so the user can tap again afterwards.
			if (!MethodUtil.getInstance().isUserLogin(mContext)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				((Activity) mContext).startActivityForResult(intent, LOGIN_REQUEST);
				((Activity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
			} else {
				Intent intent = new Intent(mContext, PublishDynamicActivity.class);
				intent.putExtra("from_where", "from_share");
				intent.putExtra("StoreBook", mStoreBook);
				// The test is by substring, so any path containing "bookIcon" is sent as empty.
				// mImagePath is read here, so it must be non-null by the time the entry is tapped.
				intent.putExtra("imagePath", mImagePath.contains("bookIcon") ? "" : mImagePath);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				// This runs after the share screen is finished, so the next share shows these
				// entries only if they are enabled again.
				resetParams();
			}
		}
	};

	/** 分享二维码 */
	private android.view.View.OnClickListener mQrCodeClickListener = new android.view.View.OnClickListener() {

		/** 分享二维码 */
		@Override
		public void onClick(View v) {

		}
	};

	/** 分享给书信好友 */
	private android.view.View.OnClickListener mLetterShareOnclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Login is taken from mUserId as it was when share() ran, not from a new check, so a
			// login made afterwards counts only after the next share().
			if ("0".equals(mUserId)) {
				Intent toLogin = new Intent(mContext, LoginActivity.class);
				toLogin.putExtra("type", 1);
				((Activity) mContext).startActivityForResult(toLogin, LOGIN_REQUEST);
				((Activity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
			} else {
				Intent intent = new Intent(mContext, LetterFriendsActivity.class);
				intent.putExtra("image_path", mImagePath);
				intent.putExtra("StoreBook", mStoreBook);
				((Activity) mContext).startActivityForResult(intent, REQUEST_LETTER);
			}
		}
	};

	public static ShareUtil getInstance() {
		// Created lazily on first use; later calls return the same object with whatever state the
		// last share left.
		if (shareUtil == null) {
			shareUtil = new ShareUtil();
		}
		return shareUtil;

	}

	public void setShareContent(String mShareContent) {
		this.mShareContent = mShareContent;
		// Every "<br>" tag is dropped, so "Hi<br>there" becomes "Hithere"; null or empty text is
		// stored as given.
		if (!TextUtils.isEmpty(mShareContent)) {
			this.mShareContent = this.mShareContent.replaceAll("<br>", "");
		}

	}

	/**
	 * This one flag shows both the dream circle and letter entries. finishActivity and the dream
	 * circle entry turn it off again.
	 */
	public void supportShareToDreamCircle(boolean supportShareToDreamCircle) {
		this.supportShareToDreamCircle = supportShareToDreamCircle;
	}

	public void fromShareVideo(boolean fromVideo) {
		this.fromShareVideo = fromVideo;
	}

	public void setSupportShareQrCode(boolean supportShareQrCode) {
		this.supportShareQrCode = supportShareQrCode;
	}

	private class ShareCallback implements PlatformActionListener {

		/**
		 * The screen the share started from, kept per callback so that closing reaches that screen
		 * even if mContext has since changed.
		 */
		private Context context;

		public ShareCallback(Context context) {
			this.context = context;
		}

		public void onCancel(Platform platform, int action) {
			// Closing at once also resets the entry flags; nothing is counted and no coins are
			// asked for.
			finishActivity(context, 0);
		}

		/**
		 * The share is counted (STATISTIC_SHARE) and a screen waiting for it is told. Then the coins:
		 * a chat with friends (WhatsApp) earns the friends' coins, the platforms that post to one's
		 * followers earn the circle's.
		 */
		public void onComplete(final Platform platform, int action, HashMap<String, Object> arg2) {
			int shareWay = shareWay(platform.getName());
			// mStoreBook is non-null here because share() has already read its share type.
			DataCollection.getInstance().shareCollection(context, mShareContent, mShareType, shareWay, mStoreBook.getGUID());
			if (shareCompleteListener != null) {
				shareCompleteListener.complete();
			}
			// For example, WhatsApp maps to the friends way and asks with wayNo 9; Twitter and
			// Facebook fall to the circle request with wayNo 7.
			if (shareWay == DataCollection.SHARE_WAY_WECHAT) {
				earnCoinByShareFriends(context, platform.getName());
			} else {
				earnCoinByShareCircle(context, platform.getName());
			}
		}

		/** Nothing was shared: the user is told, and the share screen closes. */
		public void onError(Platform platform, int i, Throwable arg2) {
			Toast.makeText(context, R.string.worng_share, Toast.LENGTH_SHORT).show();
			finishActivity(context, 0);
		}
	}

	/** 分享最新的下载连接
	 * @param context
	 * @param shareContent */
	public void shareDownloadApp(final Context context, String shareContent) {
		// Records this entry's statistic before the share is built.
		DataStatistics.getInstance(context).pressShareFromAbout();
		StoreBook storeBook = new StoreBook();
		// The StoreBook built here describes the app rather than a book. Its name "downloadapp"
		// makes getShareSiteUrl choose the download page, and share type 3 reaches the statistics
		// as "3".
		storeBook.setCoverImagePath("about");
		storeBook.setGUID("011C3EEAB8C342559C0A141DC9056B58");
		storeBook.setBookName("downloadapp");
		storeBook.setBookType("102");
		storeBook.setBookPress("1");
		storeBook.setSdkShareType(3);// sdk 分享
		// The launcher icon is written once as a full-quality PNG into the app folder and reused
		// after that. If writing fails, the error is printed and the share still goes on with that
		// path.
		boolean fileExist = FileOperator.isFileExist(MXRConstant.APP_ROOT_PATH + "ic_launcher.png");
		if (!fileExist) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			try {
				BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(MXRConstant.APP_ROOT_PATH
						+ "ic_launcher.png"));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The path is local, so share() skips the download; sdkShareData is null, so the choices
		// dialog is shown.
		share(context, storeBook, MXRConstant.APP_ROOT_PATH + "ic_launcher.png", getShareSiteUrl(context, storeBook), MXRConstant.SHARE_TITLE, shareContent);
	}

	public void share(final Context context, final StoreBook storeBook, final String imagePath, final String siteUrl, final String title, final String shareContent) {
		// A null sdkShareData means the choices dialog rather than a fixed platform.
		share(context, storeBook, imagePath, siteUrl, title, shareContent, null);
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;

	}

	/**
	 * Example: bookGUID "B1" appends "&bookGUID=B1&tagID=0&v=", then the current version, then
	 * "&t=android&culture=en-us". tagID and culture are fixed.
	 */
	public String getShareUrlByTagId(String bookGUID) {
		StringBuffer sb = new StringBuffer();
		sb.append(URLS.SHARE_BOOKSTORE_HTML).append("&bookGUID=").append(bookGUID).append("&tagID=0").append("&v=").append(MXRConstant.CURRENT_VERSION).append("&t=android")
				.append("&culture=").append("en-us");
		return sb.toString();
	}

	/** 获取分享时的链接地址 */
	public String getShareSiteUrl(Context context, StoreBook storeBook) {
		StringBuffer url = new StringBuffer();

		// Every part after the base link is added with "&". For a locked book named "downloadapp",
		// the tail reads "&pageType=download&guid=..." and ends "&isLock=1&versions=1&series="
		// followed by its serial number.
		url.append(URLS.SHARE_CONTENT_HTML);

		if ("downloadapp".equals(storeBook.getBookName())) {
			url.append("&pageType=download");
		} else {
			url.append("&pageType=share");
		}
		url.append("&guid=").append(storeBook.getGUID());

		url.append("&PressID=").append(storeBook.getPressID());
		url.append("&appType=").append("DreamBook(HandDraw).apk");
		url.append("&bookType=").append(storeBook.getBookType());
		// ARUtil supplies the picture part, and it goes in as given.
		url.append("&pictureID=").append(ARUtil.getInstance().getScreenShotsUrl(context));

		url.append("&isLock=");
		if (storeBook.isSerialLock()) {
			url.append(1);
		} else {
			url.append(0);
		}

		url.append("&versions=").append(1).append("&series=").append(storeBook.getSerialNum());
		return url.toString();
	}

	/**
	 * Asks the server for the friends-share coins. Only a non-error response whose decrypted Body
	 * is exactly "True" with its quotation marks shows the gold dialog. Any other non-empty Body
	 * shows the completed toast and goes on to the statistics. An empty Body or an error response
	 * ends here.
	 */
	private void earnCoinByShareFriends(final Context context, final String platformName) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SHARE_TO_FRIENDS, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {

				if (ResponseHelper.isErrorResponse(jsonObject)) {
					return;
				}
				String result = Cryption.decryption(jsonObject.optString("Body"));
				if (!TextUtils.isEmpty(result)) {
					// The quotation marks belong to the text, so the Body must be the JSON string
					// "True"; an unquoted True, or any other word, takes the else branch.
					if ("\"True\"".equals(result)) {
						showDialogWithGoldAnimation(context, 0, platformName);
					} else {
						Toast.makeText(context, R.string.ssdk_oks_share_completed, Toast.LENGTH_LONG).show();
						topicShareStatistics(platformName, false);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure is only logged: no toast shows, and the share screen is not
				// closed here.
				MXRDebug.print("error");
			}
		}) {

			@Override
			public byte[] getBody() {
				// Volley builds the body when it sends, so these fields are read then, not when
				// the request is queued.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", mUserId);
				params.put("deviceId", mDeviceID);
				params.put("wayNo", 9);
				params.put("coinNum", mNumByShareFriends);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/** 分享到梦想圈获取金币 */
	private void earnCoinByShareCircle(final Context context, final String platformName) {
		// Handled like earnCoinByShareFriends, but a "True" answer shows the gold dialog with
		// wayNO 1, the circle count.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SHARE_TO_CIRCLE, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				if (ResponseHelper.isErrorResponse(jsonObject)) {
					return;
				}
				String result = Cryption.decryption(jsonObject.optString("Body"));
				if (!TextUtils.isEmpty(result)) {
					if ("\"True\"".equals(result)) {
						showDialogWithGoldAnimation(context, 1, platformName);
					} else {
						Toast.makeText(context, R.string.ssdk_oks_share_completed, Toast.LENGTH_LONG).show();
						topicShareStatistics(platformName, false);
					}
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
				// Same body as the friends request, but with wayNo 7 and the circle coin count.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", mUserId);
				params.put("deviceId", mDeviceID);
				params.put("wayNo", 7);
				params.put("coinNum", mNumByShareCircle);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * Reports a topic share to the server. Only a non-error response closes the share screen:
	 * after a wait when the gold dialog is showing, otherwise at once. An error response or a
	 * network failure leaves the screen open.
	 */
	private void topicShareStatistics(final int shareWay, final boolean isNeedAnimation) {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.TOPIC_SHARE_STATISTICS, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				if (ResponseHelper.isErrorResponse(jsonObject)) {
					return;
				}
				if (isNeedAnimation) {
					finishActivity(mContext, 2000);
				} else {
					finishActivity(mContext, 0);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The topic's id travels in the book's press ID.
				params.put("topicId", mStoreBook.getPressID());
				// The code from shareWay(); for example, Twitter gives SHARE_WAY_SINAWEIBO.
				params.put("shareWay", shareWay);
				params.put("sharerId", mUserId);
				params.put("deviceId", mDeviceID);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * wayNO 0 means friends and 1 means circle. Any other value keeps the previous mShareCoinNum.
	 * An exception from the dialog is logged, and the coin-refresh flag and stats call still run.
	 */
	private void showDialogWithGoldAnimation(Context context, int wayNO, final String platformName) {
		try {
			if (wayNO == 0) {
				mShareCoinNum = mNumByShareFriends;
			} else if (1 == wayNO) {
				mShareCoinNum = mNumByShareCircle;
			}
			// The coin count fills the string's placeholder; for example, a friends share shows 5
			// when the shareToFriends value is 5.
			new GatherGoldDialog(context, context.getString(R.string.share_acquire_coins, mShareCoinNum)).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when the dialog threw.
		ARUtil.getInstance().setNeedRefreshCoinFlag(context, true);
		// true makes the later close wait, so the gold animation can be seen.
		topicShareStatistics(platformName, true);
	}

	private void finishActivity(final Context context, int millis) {
		// The flags are reset for any context, even one that is not a ShareActivity and so stays
		// open.
		resetParams();
		if (!(context instanceof ShareActivity)) {
			return;
		}
		// Any non-zero millis waits a fixed two seconds; the value itself is not used.
		if (millis == 0) {
			((ShareActivity) context).finish();
		} else {
			Timer timer = new Timer();
			// java.util.Timer runs the task on its own background thread, so finish() is called
			// from there.
			timer.schedule(new TimerTask() {
				public void run() {
					((ShareActivity) context).finish();
				}
			}, 2 * 1000);
		}
	}

	/** 分享重置参数 */
	private void resetParams() {
		// Only the two entry flags are cleared. Title, text, picture and ids keep the last share's
		// values until share() sets them again.
		supportShareToDreamCircle = false;
		supportShareQrCode = false;
	}

	/**
	 * 跳转到分享平台. A platform the caller names (sdkShareData, as ShareSDK names it) gets the post
	 * at once. Otherwise the share choices are shown: the four platforms and, where the share offers
	 * them, the dream circle and a letter to a friend. Backing out of the choices closes the share
	 * screen.
	 */
	private void goToShare(final Context context, final String shareImgPath, Object sdkShareData) {
		// A platform name goes straight to that platform with no dialog; any other value, null
		// included, shows the choices.
		if (sdkShareData instanceof String) {
			shareToPlatform(context, (String) sdkShareData, shareImgPath);
			return;
		}
		ShareDialog dialog = new ShareDialog(context, mTitle, mShareContent, shareImgPath);
		dialog.setCallBackShares(true);
		dialog.setCallBack(new ShareDialog.CallBack() {
			@Override
			public void onShare(int type) {
				// type runs from 1 to 4 onto PLATFORMS indices 0 to 3, so 3 picks Instagram; a
				// type outside that range throws.
				shareToPlatform(context, PLATFORMS[type - 1], shareImgPath);
			}
		});
		if (supportShareToDreamCircle) {
			dialog.addMenu(context.getString(R.string.str_dream_group), mDreamCircleClickListener);
			dialog.addMenu(context.getString(R.string.sixing), mLetterShareOnclick);
		}
		// Only cancelling ends the share here; a chosen platform ends it through ShareCallback.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				finishActivity(context, 0);
			}
		});
		dialog.show();
	}

	/** Hands the post (title, text, picture, link) to the platform; its answer comes to ShareCallback. */
	private void shareToPlatform(Context context, String platformName, String imagePath) {
		// ShareSDK looks the platform up by its name.
		Platform platform = ShareSDK.getPlatform(platformName);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(mTitle);
		params.setText(mShareContent);
		params.setImagePath(imagePath);
		// This is the link share() chose, so share() must run before this.
		params.setUrl(shareUrl);
		// A new callback for each post, holding this context for the close.
		platform.setPlatformActionListener(new ShareCallback(context));
		platform.share(params);
	}

	/** The share way the statistics know a platform by: friends (chat), microblog, or circle. */
	private static int shareWay(String platformName) {
		// For example, WhatsApp gives SHARE_WAY_WECHAT and Twitter gives SHARE_WAY_SINAWEIBO;
		// Facebook, Instagram and any other name give SHARE_WAY_WECHATMOMENTS.
		if (WhatsApp.NAME.equals(platformName)) {
			return DataCollection.SHARE_WAY_WECHAT;
		}
		if (Twitter.NAME.equals(platformName)) {
			return DataCollection.SHARE_WAY_SINAWEIBO;
		}
		return DataCollection.SHARE_WAY_WECHATMOMENTS;
	}

	/**
	 * 获取绘本分享的内容: the picture is on the web. It is fetched into the app folder as
	 * bookIcon.png (which the dream circle leaves out, showing the book instead); without it the
	 * share goes on with no picture.
	 */
	private void getBookShareContent(final Context context, final StoreBook storeBook, final String imagePath, final String shareContent, final Object sdkShareData) {
		// Created on the calling thread but bound to the main looper, so the rest of the share
		// runs on the main thread, where dialogs can be shown.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// try-with-resources closes the stream. A failed download leaves bitmap null, and
				// so does data that BitmapFactory cannot decode.
				try (InputStream in = new URL(imagePath).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String local = "";
				if (bitmap != null) {
					// Every fetch uses the same file name, so each one overwrites the last.
					local = MXRConstant.APP_ROOT_PATH + "bookIcon.png";
					ARUtil.getInstance().savePicture(local, bitmap, 100);
				}
				final String path = local;
				main.post(new Runnable() {
					@Override
					public void run() {
						// mImagePath is replaced only if it still holds the URL. shareExam sets it
						// to the circle picture right after share() returns, and that value is
						// kept.
						if (imagePath.equals(mImagePath)) {
							mImagePath = path;
						}
						// Goes on with the local path, or with "" when nothing was fetched.
						getBookShareContentNew(context, storeBook, path, shareContent, sdkShareData);
					}
				});
			}
		}).start();
	}

	/**
	 * 获取绘本分享的内容: the text is the caller's, else the topic page's description, else the
	 * book's. Without any, the text given last (the message page hands its own to setShareContent)
	 * stays.
	 */
	private void getBookShareContentNew(Context context, StoreBook storeBook, String imagePath, String shareContent, Object sdkShareData) {
		// Example: on a TopicPageActivity with no text given, the topic's description wins over
		// the book's.
		if (!TextUtils.isEmpty(shareContent)) {
			setShareContent(shareContent);
		} else if (context instanceof TopicPageActivity && !TextUtils.isEmpty(((TopicPageActivity) context).getShareDesc())) {
			setShareContent(((TopicPageActivity) context).getShareDesc());
		} else if (!TextUtils.isEmpty(storeBook.getBookDesc())) {
			setShareContent(storeBook.getBookDesc());
		}
		goToShare(context, imagePath, sdkShareData);
	}

	/**
	 * A topic's share (the topic's id stands in the press ID) is counted for the topic, which then
	 * closes the share screen; any other share closes it at once.
	 */
	private void topicShareStatistics(final String platformName, final boolean isNeedAnimation) {
		// A topic share is known by the book type "topic_page_type"; a null mStoreBook counts as
		// not a topic.
		if (mStoreBook != null && "topic_page_type".equals(mStoreBook.getBookType())) {
			topicShareStatistics(shareWay(platformName), isNeedAnimation);
		} else {
			// Here 2000 or 0 only picks between the two-second wait and closing at once.
			finishActivity(mContext, isNeedAnimation ? 2000 : 0);
		}
	}

	/**
	 * Keeps the share's state for the choices, the platform's answer and the coins, then takes the
	 * picture: one on the web is fetched first. A blank link (the quizzes give " ") becomes the
	 * book's share page.
	 */
	public void share(final Context context, final StoreBook storeBook, final String imagePath, final String siteUrl, final String title, final String shareContent, Object sdkShareData) {
		mContext = context;
		mStoreBook = storeBook;
		mImagePath = imagePath;
		mTitle = title;
		// storeBook must be non-null because it is read here. The share type is kept as text, so 3
		// gives "3", until shareExam replaces it.
		mShareType = String.valueOf(storeBook.getSdkShareType());
		// Example: " " trims to empty, so the link becomes getShareSiteUrl(context, storeBook);
		// any other text is used as given.
		setShareUrl(TextUtils.isEmpty(siteUrl) || TextUtils.isEmpty(siteUrl.trim()) ? getShareSiteUrl(context, storeBook) : siteUrl);
		mUserId = String.valueOf(MXRDBManager.getInstance(context).getLoginUserID());
		mDeviceID = DBUserManager.getInstance().getDeviceId(context, mUserId);
		// 0 is the default passed for each key.
		mNumByShareFriends = ARUtil.getInstance().getGiftCoinNumByKey(context, "shareToFriends", 0);
		mNumByShareCircle = ARUtil.getInstance().getGiftCoinNumByKey(context, "shareToMoment", 0);
		// The "http" prefix covers "https" links too; a null path goes the local way.
		if (imagePath != null && imagePath.startsWith("http")) {
			getBookShareContent(context, storeBook, imagePath, shareContent, sdkShareData);
		} else {
			getBookShareContentNew(context, storeBook, imagePath, shareContent, sdkShareData);
		}
	}

	/**
	 * A quiz result: the platforms get imagePath, the dream circle and a letter the picture at
	 * circleImagePath (the quiz screens' "dream" capture); the statistics name the quiz kind (quizKind).
	 */
	public void shareExam(final Context context, final StoreBook storeBook, final String imagePath, final String siteUrl, final String title, final String shareContent, final String circleImagePath, Object sdkShareData,
			final String quizKind) {
		// Runs the common share first; the two lines below then replace what share() stored.
		share(context, storeBook, imagePath, siteUrl, title, shareContent, sdkShareData);
		// The dream circle and letter entries read mImagePath only when tapped, so they get the
		// circle picture.
		mImagePath = circleImagePath;
		// ShareCallback reads mShareType when the platform answers, so from here on the statistics
		// get the quiz kind.
		mShareType = quizKind;
	}
}
