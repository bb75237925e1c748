/*
 * Gives typed access to the views of the fragment_bookmine layout, whose root is a ScrollView.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up every required
 * view by ID under that root and, only if all are present, hands them to the private constructor.
 * The resulting object keeps those same view instances in final fields for its whole life, and no
 * state is shared between instances. A single missing ID stops the lookup and raises a
 * NullPointerException naming that ID, so a layout that drops or renames a view fails at binding
 * time rather than on first use.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing the
 * layout's view types; every field is final and set exactly once by the private constructor.
 */
public final class FragmentBookmineBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView; it is both the search root for every lookup and
   * the value getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRecharge;

  @NonNull
  public final FrameLayout flCoupon;

  @NonNull
  public final FrameLayout flIconNews;

  /**
   * Declared as ImageView, so the view under fl_icon_small must be an ImageView or a subclass;
   * bind assigns the lookup to this type, and any other view class under that ID throws
   * ClassCastException there instead of the missing-view error.
   */
  @NonNull
  public final ImageView flIconSmall;

  @NonNull
  public final FrameLayout flInviteFriends;

  @NonNull
  public final FrameLayout flMsgRemind;

  @NonNull
  public final FrameLayout flMyBook;

  @NonNull
  public final FrameLayout flMyComment;

  /**
   * Typed as RelativeLayout, so the XML must declare that layout class under fl_my_dream_diamond
   * for the typed assignment in bind to succeed.
   */
  @NonNull
  public final RelativeLayout flMyDreamDiamond;

  @NonNull
  public final RelativeLayout flMyDreamMoney;

  @NonNull
  public final FrameLayout flMyDynamic;

  @NonNull
  public final FrameLayout flMyRank;

  @NonNull
  public final FrameLayout flMyTask;

  @NonNull
  public final FrameLayout flNotification;

  @NonNull
  public final FrameLayout flPurchaseHistory;

  @NonNull
  public final FrameLayout flSetting;

  @NonNull
  public final FrameLayout flSpecialZoneRecord;

  @NonNull
  public final TextView inviteFriendText;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivIconNews;

  @NonNull
  public final ImageView ivMyRank;

  @NonNull
  public final RelativeLayout llRankLogin;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout mxrMeLin;

  @NonNull
  public final FrameLayout myKnowledgeTree;

  @NonNull
  public final LinearLayout signImageLin;

  @NonNull
  public final LinearLayout signLin;

  @NonNull
  public final LinearLayout topLinear;

  @NonNull
  public final RelativeLayout topRelative;

  @NonNull
  public final TextView tvContinueDays;

  @NonNull
  public final TextView tvContinueSignNow;

  @NonNull
  public final TextView tvIconNews;

  @NonNull
  public final TextView tvUserCoin;

  @NonNull
  public final TextView tvUserCoinUnit;

  @NonNull
  public final TextView tvUserDiamond;

  @NonNull
  public final TextView tvUserDiamondUnit;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVipTime;

  /**
   * Private, so the only way to obtain an instance is bind, directly or through inflate, which has
   * already ruled out null for every argument. The parameter order must match the call in bind,
   * because many parameters share a type and a swap would still compile.
   */
  private FragmentBookmineBinding(@NonNull ScrollView rootView, @NonNull Button buttonRecharge,
      @NonNull FrameLayout flCoupon, @NonNull FrameLayout flIconNews,
      @NonNull ImageView flIconSmall, @NonNull FrameLayout flInviteFriends,
      @NonNull FrameLayout flMsgRemind, @NonNull FrameLayout flMyBook,
      @NonNull FrameLayout flMyComment, @NonNull RelativeLayout flMyDreamDiamond,
      @NonNull RelativeLayout flMyDreamMoney, @NonNull FrameLayout flMyDynamic,
      @NonNull FrameLayout flMyRank, @NonNull FrameLayout flMyTask,
      @NonNull FrameLayout flNotification, @NonNull FrameLayout flPurchaseHistory,
      @NonNull FrameLayout flSetting, @NonNull FrameLayout flSpecialZoneRecord,
      @NonNull TextView inviteFriendText, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivIconNews, @NonNull ImageView ivMyRank,
      @NonNull RelativeLayout llRankLogin, @NonNull ProgressBar loadingProgress,
      @NonNull LinearLayout mxrMeLin, @NonNull FrameLayout myKnowledgeTree,
      @NonNull LinearLayout signImageLin, @NonNull LinearLayout signLin,
      @NonNull LinearLayout topLinear, @NonNull RelativeLayout topRelative,
      @NonNull TextView tvContinueDays, @NonNull TextView tvContinueSignNow,
      @NonNull TextView tvIconNews, @NonNull TextView tvUserCoin, @NonNull TextView tvUserCoinUnit,
      @NonNull TextView tvUserDiamond, @NonNull TextView tvUserDiamondUnit,
      @NonNull TextView tvUserName, @NonNull TextView tvVipTime) {
    // Plain assignments with no checks; the non-null promise of the fields rests entirely on bind
    // having rejected any missing view first.
    this.rootView = rootView;
    this.buttonRecharge = buttonRecharge;
    this.flCoupon = flCoupon;
    this.flIconNews = flIconNews;
    this.flIconSmall = flIconSmall;
    this.flInviteFriends = flInviteFriends;
    this.flMsgRemind = flMsgRemind;
    this.flMyBook = flMyBook;
    this.flMyComment = flMyComment;
    this.flMyDreamDiamond = flMyDreamDiamond;
    this.flMyDreamMoney = flMyDreamMoney;
    this.flMyDynamic = flMyDynamic;
    this.flMyRank = flMyRank;
    this.flMyTask = flMyTask;
    this.flNotification = flNotification;
    this.flPurchaseHistory = flPurchaseHistory;
    this.flSetting = flSetting;
    this.flSpecialZoneRecord = flSpecialZoneRecord;
    this.inviteFriendText = inviteFriendText;
    this.ivAvatar = ivAvatar;
    this.ivIconNews = ivIconNews;
    this.ivMyRank = ivMyRank;
    this.llRankLogin = llRankLogin;
    this.loadingProgress = loadingProgress;
    this.mxrMeLin = mxrMeLin;
    this.myKnowledgeTree = myKnowledgeTree;
    this.signImageLin = signImageLin;
    this.signLin = signLin;
    this.topLinear = topLinear;
    this.topRelative = topRelative;
    this.tvContinueDays = tvContinueDays;
    this.tvContinueSignNow = tvContinueSignNow;
    this.tvIconNews = tvIconNews;
    this.tvUserCoin = tvUserCoin;
    this.tvUserCoinUnit = tvUserCoinUnit;
    this.tvUserDiamond = tvUserDiamond;
    this.tvUserDiamondUnit = tvUserDiamondUnit;
    this.tvUserName = tvUserName;
    this.tvVipTime = tvVipTime;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no ViewGroup to build LayoutParams from, so
   * the returned root carries none until it is added to a container.
   */
  @NonNull
  public static FragmentBookmineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so LayoutInflater returns the layout's own root rather
    // than parent, which is what bind needs; parent is still passed so the root gets LayoutParams
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_bookmine, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same tree as attachToRoot=true while keeping root
      // pointing at the layout's own root view.
      parent.addView(root);
    }
    // Lookups run from root, not parent, so views elsewhere in parent are never matched.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one made by inflate. rootView must be a
   * ScrollView, and since the cast comes after all lookups, a wrong root type shows up as
   * ClassCastException only once every ID has been found.
   */
  @NonNull
  public static FragmentBookmineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // Labelled block: each failed lookup breaks out of it with id still holding the ID just tried,
    // so the code after the block knows which view was missing; control never falls off the end
    // because the block finishes with a return.
    missingId: {
      // id is overwritten before every lookup, keeping it equal to the current ID for the error
      // path.
      id = R.id.button_recharge;
      // findViewById checks rootView itself and then its descendants depth-first, returning the
      // first match, so a repeated ID deeper in the tree is never reached; the generic result is
      // cast to Button at this assignment.
      Button buttonRecharge = rootView.findViewById(id);
      if (buttonRecharge == null) {
        break missingId;
      }

      id = R.id.fl_coupon;
      FrameLayout flCoupon = rootView.findViewById(id);
      if (flCoupon == null) {
        break missingId;
      }

      id = R.id.fl_icon_news;
      FrameLayout flIconNews = rootView.findViewById(id);
      if (flIconNews == null) {
        break missingId;
      }

      id = R.id.fl_icon_small;
      ImageView flIconSmall = rootView.findViewById(id);
      if (flIconSmall == null) {
        break missingId;
      }

      id = R.id.fl_invite_friends;
      FrameLayout flInviteFriends = rootView.findViewById(id);
      if (flInviteFriends == null) {
        break missingId;
      }

      id = R.id.fl_msg_remind;
      FrameLayout flMsgRemind = rootView.findViewById(id);
      if (flMsgRemind == null) {
        break missingId;
      }

      id = R.id.fl_my_book;
      FrameLayout flMyBook = rootView.findViewById(id);
      if (flMyBook == null) {
        break missingId;
      }

      id = R.id.fl_my_comment;
      FrameLayout flMyComment = rootView.findViewById(id);
      if (flMyComment == null) {
        break missingId;
      }

      id = R.id.fl_my_dream_diamond;
      RelativeLayout flMyDreamDiamond = rootView.findViewById(id);
      if (flMyDreamDiamond == null) {
        break missingId;
      }

      id = R.id.fl_my_dream_money;
      RelativeLayout flMyDreamMoney = rootView.findViewById(id);
      if (flMyDreamMoney == null) {
        break missingId;
      }

      id = R.id.fl_my_dynamic;
      FrameLayout flMyDynamic = rootView.findViewById(id);
      if (flMyDynamic == null) {
        break missingId;
      }

      id = R.id.fl_my_rank;
      FrameLayout flMyRank = rootView.findViewById(id);
      if (flMyRank == null) {
        break missingId;
      }

      id = R.id.fl_my_task;
      FrameLayout flMyTask = rootView.findViewById(id);
      if (flMyTask == null) {
        break missingId;
      }

      id = R.id.fl_notification;
      FrameLayout flNotification = rootView.findViewById(id);
      if (flNotification == null) {
        break missingId;
      }

      id = R.id.fl_purchase_history;
      FrameLayout flPurchaseHistory = rootView.findViewById(id);
      if (flPurchaseHistory == null) {
        break missingId;
      }

      id = R.id.fl_setting;
      FrameLayout flSetting = rootView.findViewById(id);
      if (flSetting == null) {
        break missingId;
      }

      id = R.id.fl_special_zone_record;
      FrameLayout flSpecialZoneRecord = rootView.findViewById(id);
      if (flSpecialZoneRecord == null) {
        break missingId;
      }

      id = R.id.invite_friend_text;
      TextView inviteFriendText = rootView.findViewById(id);
      if (inviteFriendText == null) {
        break missingId;
      }

      // RoundedImageView is the app's own widget; the XML must declare that class or a subclass
      // under iv_avatar for this assignment to pass.
      id = R.id.iv_avatar;
      RoundedImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_icon_news;
      ImageView ivIconNews = rootView.findViewById(id);
      if (ivIconNews == null) {
        break missingId;
      }

      id = R.id.iv_my_rank;
      ImageView ivMyRank = rootView.findViewById(id);
      if (ivMyRank == null) {
        break missingId;
      }

      id = R.id.ll_rank_login;
      RelativeLayout llRankLogin = rootView.findViewById(id);
      if (llRankLogin == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.mxr_me_lin;
      LinearLayout mxrMeLin = rootView.findViewById(id);
      if (mxrMeLin == null) {
        break missingId;
      }

      id = R.id.my_knowledge_tree;
      FrameLayout myKnowledgeTree = rootView.findViewById(id);
      if (myKnowledgeTree == null) {
        break missingId;
      }

      id = R.id.sign_image_lin;
      LinearLayout signImageLin = rootView.findViewById(id);
      if (signImageLin == null) {
        break missingId;
      }

      id = R.id.sign_lin;
      LinearLayout signLin = rootView.findViewById(id);
      if (signLin == null) {
        break missingId;
      }

      id = R.id.top_linear;
      LinearLayout topLinear = rootView.findViewById(id);
      if (topLinear == null) {
        break missingId;
      }

      id = R.id.top_relative;
      RelativeLayout topRelative = rootView.findViewById(id);
      if (topRelative == null) {
        break missingId;
      }

      id = R.id.tv_continue_days;
      TextView tvContinueDays = rootView.findViewById(id);
      if (tvContinueDays == null) {
        break missingId;
      }

      id = R.id.tv_continue_sign_now;
      TextView tvContinueSignNow = rootView.findViewById(id);
      if (tvContinueSignNow == null) {
        break missingId;
      }

      id = R.id.tv_icon_news;
      TextView tvIconNews = rootView.findViewById(id);
      if (tvIconNews == null) {
        break missingId;
      }

      id = R.id.tv_user_coin;
      TextView tvUserCoin = rootView.findViewById(id);
      if (tvUserCoin == null) {
        break missingId;
      }

      id = R.id.tv_user_coin_unit;
      TextView tvUserCoinUnit = rootView.findViewById(id);
      if (tvUserCoinUnit == null) {
        break missingId;
      }

      id = R.id.tv_user_diamond;
      TextView tvUserDiamond = rootView.findViewById(id);
      if (tvUserDiamond == null) {
        break missingId;
      }

      id = R.id.tv_user_diamond_unit;
      TextView tvUserDiamondUnit = rootView.findViewById(id);
      if (tvUserDiamondUnit == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Final check. Lookup order only decides which ID is reported when several are missing,
      // since the first absent one in this sequence ends the search.
      id = R.id.tv_vip_time;
      TextView tvVipTime = rootView.findViewById(id);
      if (tvVipTime == null) {
        break missingId;
      }

      // Reached only when all 38 lookups returned non-null; the arguments follow the constructor's
      // parameter order exactly.
      return new FragmentBookmineBinding((ScrollView) rootView, buttonRecharge, flCoupon, flIconNews,
          flIconSmall, flInviteFriends, flMsgRemind, flMyBook, flMyComment, flMyDreamDiamond,
          flMyDreamMoney, flMyDynamic, flMyRank, flMyTask, flNotification, flPurchaseHistory,
          flSetting, flSpecialZoneRecord, inviteFriendText, ivAvatar, ivIconNews, ivMyRank,
          llRankLogin, loadingProgress, mxrMeLin, myKnowledgeTree, signImageLin, signLin, topLinear,
          topRelative, tvContinueDays, tvContinueSignNow, tvIconNews, tvUserCoin, tvUserCoinUnit,
          tvUserDiamond, tvUserDiamondUnit, tvUserName, tvVipTime);
    }
    // For example, if tv_user_coin is absent, the lookups through tv_icon_news succeed and that
    // lookup returns null, so id holds R.id.tv_user_coin. getResourceName then yields its
    // package-qualified name ending in id/tv_user_coin. The label and this local share a name
    // without conflict, because Java keeps statement labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, in keeping with the @NonNull return. When reached from
    // inflate with attachToParent true, the root has already been added to parent and stays there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
