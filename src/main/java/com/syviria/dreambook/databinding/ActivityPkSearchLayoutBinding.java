/*
 * Gives screen code typed access to the views of the activity_pk_search_layout layout, whose root
 * is a FrameLayout, including avatar images, five star icons, the searching, success and failed
 * sections, and a toolbar. Inflation builds the tree and forwards it to bind, which resolves each
 * ID once in a fixed order and constructs the instance through the private constructor. Because
 * bind throws on the first absent view, every public field is non-null once an instance exists.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityPkSearchLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot, whose narrowed return type lets callers use it as a
   * FrameLayout without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView civRival;

  @NonNull
  public final CircleImageView civSearchingMe;

  @NonNull
  public final CircleImageView civSuccessCompetitor;

  @NonNull
  public final CircleImageView civSuccessMe;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSearchSuccess;

  @NonNull
  public final ImageView ivSearching;

  /**
   * The five star icons are separate fields rather than an array, so code that walks over them
   * must name all five itself.
   */
  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final ImageView ivVs;

  @NonNull
  public final LinearLayout llJin;

  @NonNull
  public final LinearLayout llSearchFailed;

  @NonNull
  public final LinearLayout llSearchSuccess;

  @NonNull
  public final LinearLayout llSearching;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final RelativeLayout rlSuccessAvatarCompetitor;

  @NonNull
  public final RelativeLayout rlSuccessAvatarMe;

  /**
   * A plain androidx Toolbar view rather than a nested binding, so bind resolves none of its
   * children and makes no second binding call for it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRival;

  @NonNull
  public final TextView tvSearchingMe;

  @NonNull
  public final TextView tvSuccessCompetitor;

  @NonNull
  public final TextView tvSuccessMe;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  /**
   * Only bind calls this constructor, after confirming each argument is non-null. The parameter
   * order must match the argument list in bind's return statement.
   */
  private ActivityPkSearchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView civRival, @NonNull CircleImageView civSearchingMe,
      @NonNull CircleImageView civSuccessCompetitor, @NonNull CircleImageView civSuccessMe,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivSearchSuccess,
      @NonNull ImageView ivSearching, @NonNull ImageView ivStar1, @NonNull ImageView ivStar2,
      @NonNull ImageView ivStar3, @NonNull ImageView ivStar4, @NonNull ImageView ivStar5,
      @NonNull ImageView ivSuccess, @NonNull ImageView ivVs, @NonNull LinearLayout llJin,
      @NonNull LinearLayout llSearchFailed, @NonNull LinearLayout llSearchSuccess,
      @NonNull LinearLayout llSearching, @NonNull LinearLayout llTip,
      @NonNull RelativeLayout rlSuccessAvatarCompetitor,
      @NonNull RelativeLayout rlSuccessAvatarMe, @NonNull Toolbar toolbar,
      @NonNull TextView tvRival, @NonNull TextView tvSearchingMe,
      @NonNull TextView tvSuccessCompetitor, @NonNull TextView tvSuccessMe,
      @NonNull TextView tvSure, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.civRival = civRival;
    this.civSearchingMe = civSearchingMe;
    this.civSuccessCompetitor = civSuccessCompetitor;
    this.civSuccessMe = civSuccessMe;
    this.ivRefresh = ivRefresh;
    this.ivSearchSuccess = ivSearchSuccess;
    this.ivSearching = ivSearching;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.ivSuccess = ivSuccess;
    this.ivVs = ivVs;
    this.llJin = llJin;
    this.llSearchFailed = llSearchFailed;
    this.llSearchSuccess = llSearchSuccess;
    this.llSearching = llSearching;
    this.llTip = llTip;
    this.rlSuccessAvatarCompetitor = rlSuccessAvatarCompetitor;
    this.rlSuccessAvatarMe = rlSuccessAvatarMe;
    this.toolbar = toolbar;
    this.tvRival = tvRival;
    this.tvSearchingMe = tvSearchingMe;
    this.tvSuccessCompetitor = tvSuccessCompetitor;
    this.tvSuccessMe = tvSuccessMe;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPkSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without container layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPkSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so inflate returns the layout root, which bind needs. When
    // attachToParent is true the root is added to parent afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_pk_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPkSearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so a break leaves id set to the missing view's ID. For
    // example, if iv_vs is absent, every view before it was found, nothing after it is searched,
    // and the message names iv_vs.
    missingId: {
      id = R.id.civ_rival;
      // findViewById checks rootView itself and then its descendants, returning the first view
      // whose ID matches.
      CircleImageView civRival = rootView.findViewById(id);
      if (civRival == null) {
        break missingId;
      }

      id = R.id.civ_searching_me;
      CircleImageView civSearchingMe = rootView.findViewById(id);
      if (civSearchingMe == null) {
        break missingId;
      }

      id = R.id.civ_success_competitor;
      CircleImageView civSuccessCompetitor = rootView.findViewById(id);
      if (civSuccessCompetitor == null) {
        break missingId;
      }

      id = R.id.civ_success_me;
      CircleImageView civSuccessMe = rootView.findViewById(id);
      if (civSuccessMe == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_search_success;
      ImageView ivSearchSuccess = rootView.findViewById(id);
      if (ivSearchSuccess == null) {
        break missingId;
      }

      id = R.id.iv_searching;
      ImageView ivSearching = rootView.findViewById(id);
      if (ivSearching == null) {
        break missingId;
      }

      // The star IDs are written in camel case, unlike the other IDs here, and are looked up in
      // order from 1 to 5.
      id = R.id.ivStar1;
      ImageView ivStar1 = rootView.findViewById(id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.ivStar2;
      ImageView ivStar2 = rootView.findViewById(id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.ivStar3;
      ImageView ivStar3 = rootView.findViewById(id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.ivStar4;
      ImageView ivStar4 = rootView.findViewById(id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.ivStar5;
      ImageView ivStar5 = rootView.findViewById(id);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = rootView.findViewById(id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.iv_vs;
      ImageView ivVs = rootView.findViewById(id);
      if (ivVs == null) {
        break missingId;
      }

      id = R.id.ll_jin;
      LinearLayout llJin = rootView.findViewById(id);
      if (llJin == null) {
        break missingId;
      }

      id = R.id.ll_search_failed;
      LinearLayout llSearchFailed = rootView.findViewById(id);
      if (llSearchFailed == null) {
        break missingId;
      }

      id = R.id.ll_search_success;
      LinearLayout llSearchSuccess = rootView.findViewById(id);
      if (llSearchSuccess == null) {
        break missingId;
      }

      id = R.id.ll_searching;
      LinearLayout llSearching = rootView.findViewById(id);
      if (llSearching == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = rootView.findViewById(id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.rl_success_avatar_competitor;
      RelativeLayout rlSuccessAvatarCompetitor = rootView.findViewById(id);
      if (rlSuccessAvatarCompetitor == null) {
        break missingId;
      }

      id = R.id.rl_success_avatar_me;
      RelativeLayout rlSuccessAvatarMe = rootView.findViewById(id);
      if (rlSuccessAvatarMe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Assigning to Toolbar casts the result, so a widget of another class under the toolbar ID
      // throws ClassCastException before the null check is reached.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_rival;
      TextView tvRival = rootView.findViewById(id);
      if (tvRival == null) {
        break missingId;
      }

      id = R.id.tv_searching_me;
      TextView tvSearchingMe = rootView.findViewById(id);
      if (tvSearchingMe == null) {
        break missingId;
      }

      id = R.id.tv_success_competitor;
      TextView tvSuccessCompetitor = rootView.findViewById(id);
      if (tvSuccessCompetitor == null) {
        break missingId;
      }

      id = R.id.tv_success_me;
      TextView tvSuccessMe = rootView.findViewById(id);
      if (tvSuccessMe == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind receives a root of another
      // class. Arguments follow the constructor's parameter order exactly.
      return new ActivityPkSearchLayoutBinding((FrameLayout) rootView, civRival, civSearchingMe,
          civSuccessCompetitor, civSuccessMe, ivRefresh, ivSearchSuccess, ivSearching, ivStar1,
          ivStar2, ivStar3, ivStar4, ivStar5, ivSuccess, ivVs, llJin, llSearchFailed,
          llSearchSuccess, llSearching, llTip, rlSuccessAvatarCompetitor, rlSuccessAvatarMe,
          toolbar, tvRival, tvSearchingMe, tvSuccessCompetitor, tvSuccessMe, tvSure, tvTip);
    }
    // This is reached only through a break, so id holds the first missing ID. getResourceName
    // turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
