/*
 * Builds the user's personal page: avatar, display name, coin and diamond balances, VIP expiry,
 * reading grade, unread-message badge and the daily check-in button. In onViewCreated it registers
 * a broadcast receiver and two Otto buses, reads the user id and device id from local storage, and
 * calls refreshData. refreshData sends several independent network requests. Each reply is checked
 * with ResponseHelper, its "Body" field is decrypted with Cryption and parsed as JSON, and the
 * result updates the views and sometimes the stored user record. The check-in flow runs from
 * onClick through an optional device-id fetch to getCoinBySign, whose success path shows the
 * reward dialog and re-reads the balances and sign days. mHasSigned and the sign button state are
 * set by getSignDaysFromServer, refreshSignInButton and the Otto subscribers.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.ExchangeCouponsActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.MyCommentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.activity.NotificationActivity;
import com.syviria.dreambook.activity.PersonalInfoActivity;
import com.syviria.dreambook.activity.SetReminderActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.Message;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.SignInHelper;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.MyReadingGrade;
import com.syviria.dreambook.view.dialog.RankDialog;
import com.syviria.dreammoments.activity.MyDynamicActivity;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMyFragment extends Fragment
    implements View.OnClickListener, SignInHelper.SignInHelperListener {
  /**
   * The only message code the handler acts on; the coin reply posts it after storing userMxb in
   * mCoinNum.
   */
  private static final int RESET_COIN = 0;
  private static final String GET_NEW_MESSAGE = "new";
  /**
   * Request code shared by the notification screen and the message center; a result under it asks
   * the host activity to redraw its unread dot.
   */
  public static final int REFRESH_MESSAGE_COUNT = 7;
  /**
   * Request code for the coin page; its result refreshes both balances.
   */
  public static final int EXCHANGE_MONEY = 50;
  /**
   * Intent extra read under LOGIN_AND_MONEY; only BACK_NEED_LOGIN (1) also reloads the name and
   * avatar.
   */
  public static final String BACK_LOGIN = "BackLogin";
  public static final int BACK_NO_NEED_LOGIN = 0;
  public static final int BACK_NEED_LOGIN = 1;

  /**
   * 1:个人信息修改
   */
  public static final int PERSONAL_INFO = 1;
  /**
   * Request code for the settings and coupon screens; the purchase-history branch passes the
   * literal 2, which equals this value, so all three refresh balances and sign days on RESULT_OK.
   */
  private static final int MAKE_MONEY = 2;
  public static final int SHARE_CODE = 3;
  public static final int LOGIN_AND_MONEY = 4;
  /**
   * Reading volumes at or above this value jump straight to the top level in getUserGrade.
   */
  private static int MAX_RANK = 9999;
  private final int LOGIN = 1;
  public MainManageActivity mContext;
  public ImageView mAvatarView;
  public FrameLayout mPurchaseHistory;
  public TextView mUserNameView;
  public FrameLayout mFrameLayoutCoupon, mFrameLayoutMyTask;
  public FrameLayout mFlSpecialZoneRecord;
  public FrameLayout mFrameLayoutMyKnowledgeTree;
  public TextView inviteFriendText;
  public FrameLayout mFrameLayoutMyDynamic;
  public RelativeLayout topRelative;
  public LinearLayout topLinear, signImageLin, signLin, mxrMeLin;
  public FrameLayout mFrameLayoutMyBook;
  protected ImageView mMyRankView;
  private int mCurrentvolumeNum = 0;//当前阅历
  private ImageView mNewMsgIcon, mNewMsgSmall;//消息提示
  private FrameLayout mFrameLayoutMsgRemind;
  private FrameLayout mFrameLayoutMyComment, mFrameLayoutSetting, mFrameLayoutInviteFriends, mFrameLayoutMyRank;
  private RelativeLayout mFrameLayoutMakeMoney;
  private TextView mTextViewUserCoin;//用户麦芽币
  private TextView mTextViewUserCoinUnit;
  private RelativeLayout mFrameLayoutMxz;
  private Button mBtnRecharge;
  private TextView mTextViewMxz;
  private TextView mTextViewMxzUnit;
  private RelativeLayout mRankLoginLayout;
  /**
   * Grade name set by changeLevel; the rank dialog is not opened while this is still empty.
   */
  private String mCurrentGrade;
  private int mDefeatRatio = 0;//击败%
  private int mUserID = 0;// 用户Id
  private int mUserType = 0;// 账号类型
  private String mStringJsonObject = "";
  /**
   * Time of the last accepted click, used by onClick to drop clicks that come within 800 ms of it.
   */
  private long mCurrentTime = 0l;
  private String mDeviceID = null;// 设备id
  private int mCoinNum = 0;//麦芽币
  /**
   * Coins a check-in grants, taken from the CoinNum field of the sign-days reply; it is sent in
   * the sign request body and shown in the reward dialog.
   */
  private int mSignCoinNum = 0;
  private int mMxzCoin = 0;//麦芽钻
  private TextView mTvContinueDays;
  private TextView mBtnSign;
  /**
   * Recomputed from checkNetwork before the sign button is styled; while true the button is not
   * turned back to its green "sign" state.
   */
  private boolean mIsNetError = false;
  private RefreshBroadcast refreshBroadcast;
  /**
   * True once the server or SignInHelper reports today's check-in; a failed MyOttoEvent only greys
   * the button when this is false.
   */
  private boolean mHasSigned = false;
  private String mPhoneID;
  private TextView tvMyVip;
  private List<Message> mList;
  private Bitmap mBitmap;
  private FrameLayout mNewMsgLayout;
  private TextView mNewMsgTv;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
   * coin reply posts RESET_COIN here, so the coin text is written on that thread.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      // Defensive guard; a null message is ignored.
      if(msg == null){
        return;
      }
      // Shows the latest coin count from mCoinNum and reveals its unit label, which may have been
      // hidden until the first reply.
      if (msg.what == RESET_COIN) {
        mTextViewUserCoin.setText(mCoinNum + "");
        mTextViewUserCoinUnit.setVisibility(View.VISIBLE);
      }
    }
  };
  /**
   * 加载进度条
   */
  private ProgressBar mLoadingProgressbar;
  /**
   * 当前用户等级
   */
  private int currentLevel;

  @Override
  public void onAttach(Activity activity) {
    // The host must be MainManageActivity or this cast throws ClassCastException. mContext is then
    // used for every later view, dialog and activity call, including displayNewMsg and
    // getSupportFragmentManager.
    mContext = (MainManageActivity)activity;
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // With no parent container no view is inflated. initView then never runs and the view fields
    // stay null, and onViewCreated is not called for a null view.
    if(container == null){
      return null;
    }
    View view = inflater.inflate(R.layout.fragment_bookmine, container, false);
    // Clicks on the root view also reach onClick, where they fall through to the default branch.
    view.setOnClickListener(this);
    initView(view);
    // Draws the unread badge from the stored count as soon as the views are bound.
    displayNewMsgIcon();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The receiver and both buses are registered before any request is sent, so events raised
    // while the page loads reach this fragment.
    registerReceiver();
    MyOttoBus.getInstance().register(this);
    OttoBus.getInstance().register(this);
    // 检测网络
    if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
      mIsNetError = true;
      mBtnSign.setClickable(false);
    } else {
      mIsNetError = false;
      mBtnSign.setClickable(false);
    }

    // Reads the ids before the login check so the requests that setUserNameAndAvatar fires carry
    // the current user and device.
    getUIdAndDid();
    // The dynamic entry depends on login state; the knowledge-tree entry is hidden in both cases.
    if (MethodUtil.getInstance()
        .isUserLogin(mContext)) {
      mFrameLayoutMyDynamic.setVisibility(View.VISIBLE);
      mFrameLayoutMyKnowledgeTree.setVisibility(View.GONE);
    } else {
      mFrameLayoutMyDynamic.setVisibility(View.GONE);
      mFrameLayoutMyKnowledgeTree.setVisibility(View.GONE);
    }
    setUserNameAndAvatar();
    // Sets this fragment as the helper's listener, clears the helper lock and asks it to fetch
    // sign days; the answer arrives in refreshSignInButton, which sets the lock again.
    SignInHelper.getInstance()
        .setmSignInHelperListener(this);
    SignInHelper.getInstance()
        .mlock = false;
    SignInHelper.getInstance()
        .getSignDaysFromServerByTimeCount();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Public entry to the same three helper steps, also run at the start of refreshData.
   */
  public void refreshSignPattern() {
    SignInHelper.getInstance()
        .setmSignInHelperListener(this);
    SignInHelper.getInstance()
        .mlock = false;
    SignInHelper.getInstance()
        .getSignDaysFromServerByTimeCount();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Only runs when ARUtil's stored flag is set. The flag is cleared first, so each setting of it
    // causes a single refresh of the balances and sign days.
    if (ARUtil.getInstance()
        .getNeedRefreshCoinFlag(mContext)) {
      ARUtil.getInstance()
          .setNeedRefreshCoinFlag(mContext, false);
      refreshMxzAndMxb();
      getSignDaysFromServer();
    }
  }

  /**
   * Sends the coin request, then the diamond request; the replies are independent and may arrive
   * in either order.
   */
  public void refreshMxzAndMxb() {
    refreshUserCoin();
    refreshMxz();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads network state and disables the sign button. It then reloads everything through
    // setUserNameAndAvatar, whose sign-days reply restores the button.
    if (ConnectServerFacade.getInstance()
        .checkNetwork(mContext) == null) {
      mIsNetError = true;
    } else {
      mIsNetError = false;
    }
    mBtnSign.setClickable(false);
    setUserNameAndAvatar();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  /**
   * Gets user headpic.
   */
  public void initAvatarImage() {
    // The image path comes from the local user record. Empty, the literal "null", "register" and
    // "login" all show the default head. Any other value is loaded by Picasso with head_default as
    // placeholder and error image.
    MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
    String img_path = dbManager.getLoginUserImgPath();
    if (TextUtils.isEmpty(img_path) || "null".equals(img_path)) {
      mAvatarView.setImageResource(R.drawable.head_default_new);
    } else {
      if (img_path.equals("register") || img_path.equals("login")) {
        mAvatarView.setImageResource(R.drawable.head_default_new);
      } else {
        Picasso.with(mContext)
            .load(img_path)
            .placeholder(R.drawable.head_default)
            .error(R.drawable.head_default)
            .into(mAvatarView);
      }
    }
  }

  public void resetUserName() {
    // The user record is read before the view check, so it is read even when the name view is not
    // bound.
    MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
    User user = dbManager.getUserIfExist();
    if (mUserNameView == null) {
      return;
    }
    // With no stored user, or no login, the view shows the login prompt and the VIP label is
    // hidden.
    if (user == null || !MethodUtil.getInstance()
        .isUserLogin(mContext)) {
      mUserNameView.setText(getResources().getString(R.string.need_login_message));
      tvMyVip.setVisibility(View.GONE);
    } else {
      String userName = user.getName();
      String fullName = user.getFullName();
      String account = user.getAccount();
      // Name precedence: user name, then full name, then the account up to its last "@". For
      // example, account "abc@xyz" shows "abc" and an account without "@" shows an empty name. A
      // null account leaves the previous text in place.
      if (!TextUtils.isEmpty(userName) && !"null".equals(userName)) {
        mUserNameView.setText(userName);
      }
      else if(!TextUtils.isEmpty(fullName) && !"null".equals(fullName)){
        mUserNameView.setText(fullName);
      }
      else {
        if (account != null) {
          int count = account.lastIndexOf("@");
          if (count != -1) {
            String str = account.substring(0, count);
            mUserNameView.setText(str);
          } else {
            mUserNameView.setText("");
          }
        }
      }
    }
  }

  /**
   * Binds every view, registers this fragment as their click listener, and loads the user id,
   * account type and device id from local storage. The sign button starts unclickable and the
   * invite entry starts hidden.
   */
  public void initView(View view) {
    // 购买历史
    mPurchaseHistory=view.findViewById(R.id.fl_purchase_history);
    tvMyVip = view.findViewById(R.id.tv_vip_time);

    topRelative = (RelativeLayout) view.findViewById(R.id.top_relative);
    topLinear = (LinearLayout) view.findViewById(R.id.top_linear);
    signImageLin = (LinearLayout) view.findViewById(R.id.sign_image_lin);
    signLin = (LinearLayout) view.findViewById(R.id.sign_lin);
    mxrMeLin = (LinearLayout) view.findViewById(R.id.mxr_me_lin);
    inviteFriendText = (TextView) view.findViewById(R.id.invite_friend_text);
    mFrameLayoutMyKnowledgeTree = (FrameLayout) view.findViewById(R.id.my_knowledge_tree);
    mLoadingProgressbar  = (ProgressBar) view.findViewById(R.id.loading_progress);

    mAvatarView = (ImageView) view.findViewById(R.id.iv_avatar);
    mFrameLayoutMyComment = (FrameLayout) view.findViewById(R.id.fl_my_comment);
    mFrameLayoutCoupon = (FrameLayout) view.findViewById(R.id.fl_coupon);

    mFrameLayoutMyTask = view.findViewById(R.id.fl_my_task);
    mFlSpecialZoneRecord = view.findViewById(R.id.fl_special_zone_record);

    mFrameLayoutMyRank = (FrameLayout) view.findViewById(R.id.fl_my_rank);
    mFrameLayoutSetting = (FrameLayout) view.findViewById(R.id.fl_setting);
    mFrameLayoutMyDynamic = (FrameLayout) view.findViewById(R.id.fl_my_dynamic);
    mFrameLayoutInviteFriends = (FrameLayout) view.findViewById(R.id.fl_invite_friends);
    mUserNameView = (TextView) view.findViewById(R.id.tv_user_name);
    mFrameLayoutMxz = (RelativeLayout) view.findViewById(R.id.fl_my_dream_diamond);
    mBtnRecharge = (Button) view.findViewById(R.id.button_recharge);
    mFrameLayoutMakeMoney = (RelativeLayout) view.findViewById(R.id.fl_my_dream_money);
    mFrameLayoutMsgRemind = (FrameLayout) view.findViewById(R.id.fl_msg_remind);
    mFrameLayoutMyBook = (FrameLayout) view.findViewById(R.id.fl_my_book);
    mTextViewUserCoin = (TextView) view.findViewById(R.id.tv_user_coin);
    mTextViewUserCoinUnit = (TextView) view.findViewById(R.id.tv_user_coin_unit);
    mTextViewMxz = (TextView) view.findViewById(R.id.tv_user_diamond);
    mTextViewMxzUnit = (TextView) view.findViewById(R.id.tv_user_diamond_unit);
    mTvContinueDays = (TextView) view.findViewById(R.id.tv_continue_days);
    mBtnSign = (TextView) view.findViewById(R.id.tv_continue_sign_now);
    mRankLoginLayout = (RelativeLayout) view.findViewById(R.id.ll_rank_login);
    mMyRankView = (ImageView) view.findViewById(R.id.iv_my_rank);
    view.findViewById(R.id.fl_notification)
        .setOnClickListener(this);
    view.findViewById(R.id.fl_duration_reminder)
        .setOnClickListener(this);
    mFrameLayoutSetting.setOnClickListener(this);
    mAvatarView.setOnClickListener(this);
    mPurchaseHistory.setOnClickListener(this);
    mFrameLayoutMyComment.setOnClickListener(this);
    mFrameLayoutMyTask.setOnClickListener(this);
    mFlSpecialZoneRecord.setOnClickListener(this);
    mFrameLayoutMyRank.setOnClickListener(this);
    mFrameLayoutMxz.setOnClickListener(this);
    mBtnRecharge.setOnClickListener(this);
    mTextViewMxzUnit.setOnClickListener(this);
    mFrameLayoutMakeMoney.setOnClickListener(this);
    mFrameLayoutMsgRemind.setOnClickListener(this);
    mFrameLayoutCoupon.setOnClickListener(this);
    mFrameLayoutMyBook.setOnClickListener(this);
    mFrameLayoutMyDynamic.setOnClickListener(this);
    mFrameLayoutInviteFriends.setOnClickListener(this);
    mRankLoginLayout.setOnClickListener(this);
    mFrameLayoutMyKnowledgeTree.setOnClickListener(this);
    mMyRankView.setOnClickListener(this);

    mNewMsgIcon = (ImageView) view.findViewById(R.id.iv_icon_news);
    mNewMsgLayout = (FrameLayout) view.findViewById(R.id.fl_icon_news);
    mNewMsgTv = (TextView) view.findViewById(R.id.tv_icon_news);
    mNewMsgSmall = (ImageView) view.findViewById(R.id.fl_icon_small);
    mUserNameView.setOnClickListener(this);

    mBtnSign.setOnClickListener(this);
    // 用户信息
    MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
    mUserID = dbManager.getLoginUserID();
    mUserType = dbManager.getLoginAccountType();
    mPhoneID = DBUserManager.getInstance()
        .getDeviceId(mContext, String.valueOf(mUserID));
    mBtnSign.setClickable(false);
    mFrameLayoutInviteFriends.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Debounce: a click within 800 ms of the last accepted one is dropped, and only accepted
    // clicks update mCurrentTime. For example, with the last accepted click at 1000, a click at
    // 1500 is ignored and one at 1900 is handled; Math.abs also rejects clicks just after a
    // backward clock change.
    if (Math.abs(System.currentTimeMillis() - mCurrentTime) < 800) {
      return;
    }
    mCurrentTime = System.currentTimeMillis();
    if (v == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.fl_notification:
        if (MethodUtil.getInstance()
            .isUserLogin(mContext)) {
          Intent notifaction = new Intent(mContext, NotificationActivity.class);
          notifaction.putExtra("jsonObject", mStringJsonObject);
          // Started from the fragment, so the result returns to this fragment's onActivityResult.
          startActivityForResult(notifaction, REFRESH_MESSAGE_COUNT);
        } else {
          goLoginActivity();
        }
        break;
      case R.id.fl_setting:
        DataStatistics.getInstance(mContext)
            .mySetting();
        // Started through the host activity, so the result is delivered to MainManageActivity's
        // onActivityResult, not directly to this fragment.
        mContext.startActivityForResult(new Intent(mContext, SettingActivity.class), MAKE_MONEY);
        break;

      case R.id.fl_purchase_history:
        // 跳转到购买历史
        if (MethodUtil.getInstance().isUserLogin(mContext)) {
          Intent intent_ = new Intent(mContext, ExchangeCouponsActivity.class);
          // Type 2 opens the purchase-history view of the coupon screen; type 0 below opens the
          // coupons themselves.
          intent_.putExtra("type", 2);
          startActivityForResult(intent_, 2);
        } else {
          goLoginActivity();
        }
        break;

      case R.id.fl_my_comment:
        DataStatistics.getInstance(mContext)
            .myComment();
        startActivity(new Intent(mContext, MyCommentActivity.class));
        break;
      case R.id.fl_coupon:
        if (MethodUtil.getInstance().isUserLogin(mContext)) {
          DataStatistics.getInstance(mContext).myYouHuiJuan();
          Intent couponIntent = new Intent(mContext, ExchangeCouponsActivity.class);
          couponIntent.putExtra("type", 0);
          startActivityForResult(couponIntent, MAKE_MONEY);
        } else{
          goLoginActivity();
        }
        break;

      case R.id.fl_special_zone_record:
        if (MethodUtil.getInstance().isUserLogin(mContext)) {
          startActivity(new Intent(mContext, SpecialZonePurchaseRecordActivity.class));
        } else {
          goLoginActivity();
        }
        break;

      case R.id.fl_my_dynamic:
        startActivity(new Intent(mContext, MyDynamicActivity.class));
        break;

      case R.id.fl_my_rank:
        DataStatistics.getInstance(mContext)
            .myLevel();
        // The rank row and the rank icon both open the same grade dialog and differ only in the
        // statistics event they log.
        goMyGrade();
        break;
      case R.id.iv_my_rank:
        DataStatistics.getInstance(mContext)
            .clickMyGrade();
        goMyGrade();
        break;
      case R.id.iv_avatar:
      // Avatar and name share one branch; logged-in users edit their profile, others go to login.
      case R.id.tv_user_name:
        if (MethodUtil.getInstance()
            .isUserLogin(mContext)) {
          DataStatistics.getInstance(mContext)
              .MyMeun_EditMyInfo_Click();
          Intent intent = new Intent(mContext, PersonalInfoActivity.class);
          // Passes the level last computed by getUserGrade, which is 0 until the grade reply
          // arrives.
          intent.putExtra("currentLevel", currentLevel);
          startActivityForResult(intent, PERSONAL_INFO);
        } else {
          goLoginActivity();
        }
        break;
      case R.id.fl_my_dream_money:
        DataStatistics.getInstance(mContext)
            .buyMXB();
        Intent moneyIntent = new Intent(mContext, BooksActivity.class);
        // Opens the coin page of the book list; its EXCHANGE_MONEY result refreshes both balances.
        moneyIntent.putExtra("tagId", 31);
        moneyIntent.putExtra("tagName", getString(R.string.my_mxb_balance));
        moneyIntent.putExtra("moneyPage", true);
        moneyIntent.putExtra("download_source_type", 6);
        startActivityForResult(moneyIntent, EXCHANGE_MONEY);
        break;
      case R.id.fl_msg_remind:
        // 跳转到消息中心界面
        DataStatistics.getInstance(mContext)
            .myMessage();
        Intent intent1 = new Intent();
        intent1.setClass(mContext, NewMessageCenterActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putString("mMessageType", "private-message");
        intent1.putExtras(mbundle);
        // Started through the host activity, so REFRESH_MESSAGE_COUNT from here is delivered to
        // the activity.
        mContext.startActivityForResult(intent1, REFRESH_MESSAGE_COUNT);
        break;
      case R.id.fl_duration_reminder:
        Intent intent_time = new Intent(mContext, SetReminderActivity.class);
        startActivity(intent_time);
        break;
      // Logged-in users get the rank dialog once a grade is known; others get a confirmation
      // dialog that can lead to login.
      case R.id.ll_rank_login:
        DataStatistics.getInstance(mContext)
            .rankClick();
        if (MethodUtil.getInstance()
            .isUserLogin(mContext)) {
          if (TextUtils.isEmpty(mCurrentGrade)) {
            return;
          }
          RankDialog rankDialog = RankDialog.newInstance(mContext,
              mContext.getString(R.string.my_rank), mUserID, mCurrentGrade);
          rankDialog.show(mContext.getSupportFragmentManager(), "rank");
        } else {
          final MaterialDialog dialog
              = MaterialDialogUtil.getDialogCtrlView(mContext);

          // Not cancelable, so only the two buttons close the dialog.
          dialog.setCancelable(false);

          dialog.setContent(R.string.go_login);
          dialog.setActionButton(DialogAction.POSITIVE, getResources().getText(
              R.string.confirm_message));
          dialog.getActionButton(DialogAction.POSITIVE)
              .setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View unused) {
                      goLoginActivity();

                      dialog.dismiss();
                    }
                  });
          dialog.setActionButton(DialogAction.NEGATIVE, getResources().getText(
              R.string.cancel_message));
          dialog.getActionButton(DialogAction.NEGATIVE)
              .setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View unused) {
                      dialog.dismiss();
                    }
                  });
          dialog.show();
        }
        break;
      case R.id.tv_continue_sign_now:
        if (MethodUtil.getInstance()
            .isUserLogin(mContext)) {
          // 点击签到，显示加载状态
          DataStatistics.getInstance(mContext)
              .clickMyCheckIn();
          // The button is made unclickable before any request, so repeated taps cannot start a
          // second check-in while this one runs.
          showLoading();
          mDeviceID = DBUserManager.getInstance()
              .getDeviceId(mContext, String.valueOf(mUserID));
          // With no device id stored for this user, one is fetched first and saved under the user
          // id. Signing then continues with that id. On failure a toast is shown and the button is
          // re-enabled.
          if (TextUtils.isEmpty(mDeviceID)) {
            ConnectServerFacade.getInstance()
                .getDeviceID(
                    new BaseServer.IServerGetDeviceListener() {
                      @Override
                      public void onGetFailed(String errorMessage) {
                        UiUtils.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                            setBtnSignClickable(true);
                            Toast.makeText(mContext, R.string.str_signed_failed,
                                Toast.LENGTH_SHORT)
                                .show();
                          }
                        });
                      }

                      @Override
                      public void onGetCompleted(String completeMessage) {
                        mDeviceID = completeMessage;
                        DBUserManager.getInstance()
                            .setDeviceId(mContext, String.valueOf(mUserID),
                                mDeviceID);
                        // The new device id is stored under the user id before signing, so later
                        // reads from DBUserManager return it.
                        getCoinBySign();
                      }
                    }, "2", MethodUtil.getInstance()
                        .getDeviceMsg());
          } else {
            // A device id is already known, so the sign request is sent at once.
            getCoinBySign();
          }
        } else {
          goLoginActivity();
        }
        break;
      default:
        break;
    }
  }

  /**
   * With a connection the button already shows the grey "signed" look while loading; the spinner
   * and the disabled click apply in every case.
   */
  private void showLoading() {
    if (!mIsNetError) {
      mBtnSign.setTextColor(getResources().getColor(R.color.gray_color_999999));
      mBtnSign.setText(R.string.text_have_sign);
    }

    mLoadingProgressbar.setVisibility(View.VISIBLE);
    mBtnSign.setClickable(false);
  }


  /**
   * Hides the spinner and re-enables clicks; callers then set the final text and color.
   */
  private void stopLoading() {
    mLoadingProgressbar.setVisibility(View.GONE);
    mBtnSign.setClickable(true);
  }

  /**
   * With clickable true and a connection, the button turns green with "sign" text. Without a
   * connection it stays clickable from stopLoading but keeps its previous text and color. With
   * clickable false it is disabled and grey with "signed" text.
   */
  private void setBtnSignClickable(boolean clickable) {
    try {
      if (ConnectServerFacade.getInstance()
          .checkNetwork(mContext) == null) {
        mIsNetError = true;
      } else {
        mIsNetError = false;
      }
      if (clickable) {
        stopLoading();
        if (!mIsNetError) {
          mBtnSign.setClickable(true);
          mBtnSign.setTextColor(getResources().getColor(R.color.new_green_00c5cf));
          mBtnSign.setText(R.string.text_sign);
        }
      } else {
        stopLoading();
        mBtnSign.setClickable(false);
        mBtnSign.setTextColor(getResources().getColor(R.color.gray_color_999999));
        mBtnSign.setText(R.string.text_have_sign);
      }
    } catch (Exception e) {
    }
  }

  /**
   * 去登录界面
   */
  private void goLoginActivity() {
    // Type 1 is passed to the login screen. The result, under PERSONAL_INFO, goes to the host
    // activity, and the screen slides up with the login animation.
    Intent intent = new Intent(mContext, LoginActivity.class);
    intent.putExtra("type", 1);
    mContext.startActivityForResult(intent, PERSONAL_INFO);
    mContext.overridePendingTransition(R.anim.anim_login_up, 0);
  }

  public void goMyGrade() {
    // Uses the current ids; mDeviceID is null when no device id is stored for this user.
    MyReadingGrade grade = MyReadingGrade.newInstance(mUserID, mDeviceID);
    grade.setmContext(mContext);
    grade.show(getActivity().getSupportFragmentManager(), "myGrade");
  }

  @Override
  public void onDestroyView() {
    // 释放广播
    unregisterReceiver();
    if (mBitmap != null && !mBitmap.isRecycled()) {
      mBitmap.recycle();
      mBitmap = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MyOttoBus.getInstance()
        .unregister(this);
    OttoBus.getInstance()
        .unregister(this);
  }

  /**
   * 显示未读消息 num
   */
  public void displayNewMsgIcon() {
    // Nothing is done before the views are bound or when no user is logged in (stored id 0).
    if(mNewMsgLayout == null || MXRDBManager.getInstance(mContext).getLoginUserID() == 0){
      return;
    }
    // The count is stored per user under ".unread_count_all" plus the id. A positive count shows
    // the badge, and counts above 99 show the "99+" string; for example 5 shows "5", 120 shows
    // "99+" and 0 hides the badge.
    int count =
        PreferenceKit.getInt(getActivity(), ".unread_count_all" + mUserID, 0);
    if (count > 0) {
      mNewMsgLayout.setVisibility(View.VISIBLE);
    } else {
      mNewMsgLayout.setVisibility(View.GONE);
    }
    if (count > 99) {
      mNewMsgTv.setText(R.string.string_99_plus);
    } else {
      mNewMsgTv.setText(String.valueOf(count));
    }
  }

  /**
   * Re-reads the ids, then reloads every section of the page.
   */
  public void setUserNameAndAvatar() {
    getUIdAndDid();
    refreshData();
  }

  private void getUIdAndDid() {
    mUserID = MXRDBManager.getInstance(mContext)
        .getLoginUserID();
    mDeviceID = DBUserManager.getInstance()
        .getDeviceId(mContext, String.valueOf(mUserID));
  }

  /**
   * Fans out the sign helper, the diamond, coin and grade requests and the sign-days request, and
   * redraws the name and avatar from local data. Network replies land in any order; the diamond
   * reply reloads the avatar again after it updates the stored image path.
   */
  private void refreshData() {
    refreshSignPattern();
    refreshMxz();
    refreshUserCoin();
    resetUserName();
    getUserGradeData();
    initAvatarImage();
    getSignDaysFromServer();
  }

  // Send request to refresh coin
  public void refreshUserCoin() {
    // Without a connection a toast is shown and no request is made.
    if (ConnectServerFacade.getInstance()
        .checkNetwork(mContext) == null) {
      MethodUtil.getInstance()
          .showCustomToast(mContext, mContext.getString(R.string.network_error),
              Toast.LENGTH_SHORT);
      return;
    }
    String url = URLS.USER_URL + "/mxb/all";
    MxrRequest request = new MxrRequest(Method.GET, url, null,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            if (ResponseHelper.isErrorResponse(response)){
              return;
            }
            String decStr =
                Cryption.decryption(response.optString("Body"));
            try {
              JSONObject jsonObject = new JSONObject(decStr);
              // getInt throws when userMxb is missing, and the catch below then leaves the coin
              // text unchanged.
              mCoinNum = jsonObject.getInt("userMxb");
              mHandler.sendEmptyMessage(RESET_COIN);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });
    VolleyManager.getInstance()
        .addRequest(request);
  }

  /**
   * 获取用户阅历等级
   */
  public void getUserGradeData() {
    // Without a connection nothing is requested and the grade stays as it was.
    if (ConnectServerFacade.getInstance()
        .checkNetwork(mContext) != null) {
      MxrRequest request =
          new MxrRequest(Method.GET, URLS.MYCOIN_READ, null,
              new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                  if (ResponseHelper.isErrorResponse(response)){
                    return;
                  }
                  String decStr = Cryption.decryption(response.optString("Body"));
                  try {
                    JSONObject jsonObject = new JSONObject(decStr);
                    // coinNum is the reading volume used to compute the level; ratio is kept in
                    // mDefeatRatio.
                    mCurrentvolumeNum = jsonObject.getInt("coinNum");
                    mDefeatRatio = jsonObject.getInt("ratio");
                    getUserGrade(mCurrentvolumeNum);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
          }
          );
      VolleyManager.getInstance()
          .addRequest(request);
    }
  }

  /**
   * 根据阅历计算用户等级
   */
  private void getUserGrade(int volumeNum) {
    // The level is volume / 500, capped at 5, and volumes of MAX_RANK or more give 5. For example,
    // 1200 gives 2, 2600 gives 5 and 3200 gives 6, which is capped to 5.
    int currentLevel = 0;
    if (volumeNum < MAX_RANK) {
      int currentLeastNum = volumeNum % 500;
      currentLevel = volumeNum / 500;// 除以500为当前等级
    } else {
      currentLevel = 5;
    }

    if (currentLevel >= 6) {
      currentLevel = 5;
    }
    this.currentLevel = currentLevel;
    changeLevel(currentLevel);
  }

  /**
   * 更改阅历等级
   */
  private void changeLevel(int level) {
    // Maps the level to a grade name and icon; levels 4 and 5 share icon_rank_5, and any other
    // value leaves both unchanged.
    switch (level) {
      case 0:
        mCurrentGrade = mContext.getString(R.string.mxr_commoner);
        mMyRankView.setImageResource(R.drawable.icon_rank_1);
        break;
      case 1:
        mCurrentGrade = mContext.getString(R.string.mxr_child);
        mMyRankView.setImageResource(R.drawable.icon_rank_2);
        break;
      case 2:
        mCurrentGrade = mContext.getString(R.string.mxr_scholar);
        mMyRankView.setImageResource(R.drawable.icon_rank_3);
        break;
      case 3:
        mCurrentGrade = mContext.getString(R.string.mxr_candidate);
        mMyRankView.setImageResource(R.drawable.icon_rank_4);
        break;
      case 4:
        mCurrentGrade = mContext.getString(R.string.mxr_jinshi);
        mMyRankView.setImageResource(R.drawable.icon_rank_5);
        break;
      case 5:
        mCurrentGrade = mContext.getString(R.string.mxr_master);
        mMyRankView.setImageResource(R.drawable.icon_rank_5);
        break;
    }
  }

  // Send request to refresh mxz coin
  public void refreshMxz() {
    // Logged-out users see 0 diamonds and no request is sent; the VIP label is not touched on this
    // path.
    if (!MethodUtil.getInstance()
        .isUserLogin(mContext)) {
      mTextViewMxz.setText(0 + "");
      mTextViewMxzUnit.setVisibility(View.VISIBLE);
      return;
    }
    String url = URLS.GET_USER_INFO_NEW;
    MxrRequest request = new MxrRequest(Method.GET, url, null,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            if (ResponseHelper.isErrorResponse(response)){
              return;
            }

            String decStr =
                Cryption.decryption(response.optString("Body"));
            Log.d("GET_USER_INFO_NEW", decStr);
            try {
              JSONObject jsonObject = new JSONObject(decStr);
              // optInt yields 0 when userMXZ is absent, which shows as 0 below.
              mMxzCoin = jsonObject.optInt("userMXZ");
              MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
              User user = dbManager.getUserIfExist();
              int authority = jsonObject.optInt("userAuthority");
              String ids = jsonObject.optString("userPressIds");
              String age = jsonObject.optString("age");
              // Image path selection: auditStatus 0 uses auditUserIcon, 1 uses userIcon or "", and
              // other statuses keep the stored path. A reply without auditStatus clears it to "",
              // which initAvatarImage shows as the default head.
              if (jsonObject.has("auditStatus")){
                int status = jsonObject.getInt("auditStatus");
                if (status == 0){
                  String auditUserIcon = jsonObject.getString("auditUserIcon");
                  user.setImagePath(auditUserIcon);
                }else if (status == 1){
                  String userIcon = jsonObject.has("userIcon") ? jsonObject.getString("userIcon") :"";
                  user.setImagePath(userIcon);
                }
              }else {
                user.setImagePath("");
              }
              // Age normalisation: values 1 to 15 are kept, while values above 15 or at most 0
              // become "15+". For example, "9" stays "9", "20" becomes "15+" and "0" becomes
              // "15+".
              if (StringKit.isNotEmpty(age)) {
                int i = Integer.parseInt(age);
                if (i > 0) {
                  if (i > 15) {
                    age = "15+";
                  }
                } else {
                  age = "15+";
                }
                user.setAge(age);
              }
              user.setUserAuthority(authority);
              user.setUserPressIds(ids);
              // Only vipFlag 1 stores the VIP dates and shows the label with the end date. If
              // endDate does not parse, timestamp stays 0 and the label shows the date for time 0
              // in the device zone.
              int vipFlag = jsonObject.optInt("vipFlag");
              if(vipFlag == 1){
                String startTime = jsonObject.optString("startDate");
                String endTime = jsonObject.optString("endDate");
                user.setVipStartDate(startTime);
                user.setVipEndDate(endTime);
                user.setVipOverDays(jsonObject.optInt("vipEndDays"));
                // 设置vip时间
                long timestamp = 0;
                try {
                  timestamp = DateUtil.parse(endTime).getTime();
                } catch (ParseException e) {
                  e.printStackTrace();
                }
                tvMyVip.setText(String.format(mContext.getString(R.string.my_vip_time), getDateForTime(timestamp)));
                tvMyVip.setVisibility(View.VISIBLE);
              } else {
                tvMyVip.setVisibility(View.GONE);
              }
              user.setVipFlag(vipFlag);
              // The user record is saved before the diamond text is set and before initAvatarImage
              // reads the new image path.
              dbManager.updateUser(user);
              // Positive counts are shown as they are and any other value shows 0, for example -3
              // shows "0"; the unit is visible in both cases.
              if (mMxzCoin > 0) {
                mTextViewMxz.setText(mMxzCoin + "" + "");
                mTextViewMxzUnit.setVisibility(View.VISIBLE);
              } else {
                mTextViewMxz.setText(0 + "");
                mTextViewMxzUnit.setVisibility(View.VISIBLE);
              }
              initAvatarImage();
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
    VolleyManager.getInstance()
        .addRequest(request);
  }

  /**
   * 获取VIP的过期日期
   */
  public static String getDateForTime(long mDateTime){
    // Formats the time as day/month/year in the default time zone, adding 1 to Calendar's
    // zero-based month; for example, day 5 of month index 2 gives "5/3/" followed by the year.
    Calendar mCalendar = Calendar.getInstance();
    mCalendar.setTimeInMillis(mDateTime);
    int mCurrentYear = mCalendar.get(Calendar.YEAR);
    int mCurrentMonth = mCalendar.get(Calendar.MONTH);
    int mDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
    return mDayOfMonth + "/" + (mCurrentMonth + 1) + "/" + mCurrentYear;
  }

  public void getSignDaysFromServer() {
    // Both ids are encrypted and sent as query parameters; a null device id is first turned into
    // the text "null".
    String mUserIDs = Cryption.encryptionToStr(mUserID + "", true);
    String mDeviceIDs = Cryption.encryptionToStr(mDeviceID + "", true);
    String url = URLS.GET_SING_DAYS + "?userId=" + mUserIDs + "&deviceId=" + mDeviceIDs;
    MxrRequest request =
        new MxrRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            // On an error reply the button is re-enabled so the user can still try to sign.
            if (ResponseHelper.isErrorResponse(response)){
              setBtnSignClickable(true);
              return;
            }
            String decStr =
                Cryption.decryption(response.optString("Body"));
            try {
              JSONObject jsonObject = new JSONObject(decStr);
              boolean signState = jsonObject.optBoolean("signState");
              String signDays = jsonObject.optString("signDays");
              String coinNum = jsonObject.optString("CoinNum");
              /*签到获取金币的数量*/
              if (StringKit.isNotEmpty(coinNum)) {
                mSignCoinNum = Integer.parseInt(coinNum);
              }
              // signState true marks today as signed and greys the button; false enables it. The
              // day count is shown either way.
              if (signState) {
                setBtnSignClickable(false);
                mHasSigned = true;
              } else {
                setBtnSignClickable(true);
                mHasSigned = false;
              }
              mTvContinueDays.setText(signDays);
            } catch (JSONException e) {
              setBtnSignClickable(true);
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        setBtnSignClickable(true);
        MXRDebug.print("error");
      }
    });
    VolleyManager.getInstance()
        .addRequest(request);
  }

  //从服务器获取签到获得的麦芽币
  private void getCoinBySign() {
    // Without a connection the user is told and the button is restored, so the check-in can be
    // retried.
    if (ConnectServerFacade.getInstance()
        .checkNetwork(mContext) == null) {
      MethodUtil.getInstance()
          .showCustomToast(mContext, mContext.getString(R.string.network_error),
              Toast.LENGTH_SHORT);
      setBtnSignClickable(true);
      return;
    }
    MxrRequest mxrRequest =
        new MxrRequest(Method.POST, URLS.SIGN, null, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            if (ResponseHelper.isErrorResponse(response)){
              setBtnSignClickable(true);
              Toast.makeText(mContext, R.string.str_signed_failed, Toast.LENGTH_SHORT).show();
              return;
            }
            String decStr = Cryption.decryption(response.optString("Body"));
            // The decrypted body is a quoted string. "True" shows the reward dialog and re-reads
            // the coins and sign days, and that sign-days reply disables the button. "False" shows
            // the failure toast and re-reads the sign days. An empty body returns without changing
            // the button, and any other text shows the network-error toast.
            if (TextUtils.isEmpty(decStr)) {
              return;
            } else if ("\"True\"".equals(decStr)) {
              showDialogWithGoldAnimation();
              refreshUserCoin();
              getSignDaysFromServer();
            } else if ("\"False\"".equals(decStr)) {
              Toast.makeText(mContext, R.string.str_signed_failed, Toast.LENGTH_SHORT).show();
              getSignDaysFromServer();
            } else {
              MethodUtil.getInstance()
                  .showCustomToast(mContext, mContext.getString(R.string.network_error),
                      Toast.LENGTH_SHORT);
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        setBtnSignClickable(true);
        Toast.makeText(mContext, R.string.str_signed_failed, Toast.LENGTH_SHORT).show();
        MXRDebug.print("error");
      }
    }) {
      @Override
      public byte[] getBody() {
        HashMap<String, Object> signBody = new HashMap<String, Object>();
        signBody.put("userId", mUserID);
        signBody.put("deviceId", mDeviceID);
        signBody.put("wayNo", 10);
        signBody.put("coinNum", mSignCoinNum);
        return encryptionBody(signBody);
      }
    };
    VolleyManager.getInstance()
        .addRequest(mxrRequest);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only RESULT_OK results are handled; super is called for every result.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case PERSONAL_INFO:
          // 刷新个人中心的昵称和头像
          resetUserName();
          initAvatarImage();
          break;
        case MAKE_MONEY:
        // Shares the MAKE_MONEY branch, reloading both balances and the sign state.
        case SHARE_CODE:
          refreshMxzAndMxb();
          getSignDaysFromServer();
          break;
        case REFRESH_MESSAGE_COUNT:
          // 刷新小圆点
          mContext.displayNewMsg();
          break;
        case LOGIN_AND_MONEY:
          if (data.getIntExtra(BACK_LOGIN, BACK_NO_NEED_LOGIN) == BACK_NEED_LOGIN) {
            resetUserName();
            initAvatarImage();
          }
          refreshMxzAndMxb();
          getSignDaysFromServer();
          break;
        case EXCHANGE_MONEY:
          refreshMxzAndMxb();
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  // 根据事件结果刷新签到按钮
  @Subscribe
  public void refreshSignBtn(MyOttoEvent event) {

    // A successful event reloads the whole page. A failed one, while today is not signed, marks
    // the network as down and shows "sign" text in grey with clicks disabled.
    if (event.isSuccess()) {
      mIsNetError = false;
      setUserNameAndAvatar();
    } else {
      if (!event.isSuccess() && !mHasSigned) {
        mIsNetError = true;
        mBtnSign.setText(R.string.text_sign);
        mBtnSign.setTextColor(getResources().getColor(R.color.gray_color_999999));
        mBtnSign.setClickable(false);
      }
    }
  }

  @Subscribe
  public void refreshUserLogin(BusLogin busLogin) {
    // Takes the ids from the login event instead of local storage, then reloads every section with
    // them.
    mUserID = busLogin.getUserId();
    mDeviceID = busLogin.getDeviceId();
    refreshData();
  }

  @Override
  public void refreshSignInButton(boolean isSign, String count) {
    // Both branches show the day count and set the helper lock, which refreshSignPattern clears
    // before the next fetch; they differ only in the button state and mHasSigned.
    if (isSign) {
      setBtnSignClickable(false);
      mHasSigned = true;
      mTvContinueDays.setText(count);
      SignInHelper.getInstance().mlock = true;
    } else {
      setBtnSignClickable(true);
      mHasSigned = false;
      mTvContinueDays.setText(count);
      SignInHelper.getInstance().mlock = true;
    }
  }

  /*分享*/
  private void clickShare() {
  }

  /*注册刷新广播*/
  private void registerReceiver() {
    // A new receiver for the "novice_root" action is created on each call and stored for
    // unregisterReceiver.
    refreshBroadcast = new RefreshBroadcast();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("novice_root");
    getActivity().registerReceiver(refreshBroadcast, intentFilter);
  }

  /*反注册广播*/
  public void unregisterReceiver() {
    // Any failure while unregistering, for example with no registered receiver, is printed and
    // ignored.
    try {
      if (refreshBroadcast != null) {
        getActivity().unregisterReceiver(refreshBroadcast);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    /** The reward of today's check-in: the coins the sign-days answer named. */
    private void showDialogWithGoldAnimation() {
      new GatherGoldDialog(mContext, mContext.getString(R.string.acquire_coins, mSignCoinNum)).show();
    }

  /**
   * 刷新麦芽币的广播接收者
   */
  private class RefreshBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the "novice_root" action triggers a coin refresh; the diamond balance is not reloaded
      // here.
      if (intent.getAction().equals("novice_root")) {
        BookMyFragment.this.refreshUserCoin();
      }
    }
  }
}
