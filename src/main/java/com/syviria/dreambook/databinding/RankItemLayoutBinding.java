/*
 * Inflates rank_item_layout and binds its five children, a CircleImageView, an ImageView and three
 * TextViews, to public final fields. inflate leads to bind, which resolves iv_avatar, iv_level,
 * tv_finish_day, tv_rank_num and tv_user_name in that order. It builds the binding only when none
 * of them is null. Otherwise a NullPointerException names the first id not found.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class RankItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvFinishDay;

  @NonNull
  public final TextView tvRankNum;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, with all five views already checked.
   */
  private RankItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivLevel, @NonNull TextView tvFinishDay, @NonNull TextView tvRankNum,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivLevel = ivLevel;
    this.tvFinishDay = tvFinishDay;
    this.tvRankNum = tvRankNum;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind starts from the new root rather than from the parent that
    // attachToRoot true would return; with attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.rank_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: a root with iv_avatar and iv_level but no tv_finish_day breaks with id set to
    // R.id.tv_finish_day, so tv_rank_num and tv_user_name are never looked up.
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tv_finish_day;
      TextView tvFinishDay = rootView.findViewById(id);
      if (tvFinishDay == null) {
        break missingId;
      }

      id = R.id.tv_rank_num;
      TextView tvRankNum = rootView.findViewById(id);
      if (tvRankNum == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new RankItemLayoutBinding((RelativeLayout) rootView, ivAvatar, ivLevel, tvFinishDay,
          tvRankNum, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
