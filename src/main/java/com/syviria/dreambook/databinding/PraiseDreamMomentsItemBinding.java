/*
 * Inflates the praise_dream_moments_item layout and gathers its thirteen child views into one
 * immutable holder. Both inflate overloads end in bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only after every lookup has succeeded, so a returned
 * instance never holds a null view. If an id is absent, bind stops at the first missing one and
 * throws a NullPointerException that names it. getRoot returns the RelativeLayout the lookups
 * started from, and instances share no state.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class PraiseDreamMomentsItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivDreamMoments1;

  @NonNull
  public final ImageView ivDreamMoments2;

  @NonNull
  public final ImageView ivDreamMoments3;

  @NonNull
  public final LinearLayout ivDreamMomentsLayout;

  @NonNull
  public final ImageView ivRedComment;

  @NonNull
  public final LinearLayout llMyComment;

  @NonNull
  public final LinearLayout llParentView;

  @NonNull
  public final TextView tvMyComment;

  /**
   * Holds an ImageView despite its tv prefix, because bind looks it up and assigns it as one.
   */
  @NonNull
  public final ImageView tvReplyMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private PraiseDreamMomentsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivDreamMoments1,
      @NonNull ImageView ivDreamMoments2, @NonNull ImageView ivDreamMoments3,
      @NonNull LinearLayout ivDreamMomentsLayout, @NonNull ImageView ivRedComment,
      @NonNull LinearLayout llMyComment, @NonNull LinearLayout llParentView,
      @NonNull TextView tvMyComment, @NonNull ImageView tvReplyMessage, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivDreamMoments1 = ivDreamMoments1;
    this.ivDreamMoments2 = ivDreamMoments2;
    this.ivDreamMoments3 = ivDreamMoments3;
    this.ivDreamMomentsLayout = ivDreamMomentsLayout;
    this.ivRedComment = ivRedComment;
    this.llMyComment = llMyComment;
    this.llParentView = llParentView;
    this.tvMyComment = tvMyComment;
    this.tvReplyMessage = tvReplyMessage;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PraiseDreamMomentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's XML layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PraiseDreamMomentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater would return the
    // parent instead of the new root and bind would search from the wrong view; attaching is done
    // by hand below instead.
    View root = inflater.inflate(R.layout.praise_dream_moments_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PraiseDreamMomentsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if iv_avatar and iv_dream_moments_1 are found but iv_dream_moments_2 is not, id
    // still holds R.id.iv_dream_moments_2 at the break, so the thrown message names that view and
    // no later lookup runs.
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_1;
      ImageView ivDreamMoments1 = rootView.findViewById(id);
      if (ivDreamMoments1 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_2;
      ImageView ivDreamMoments2 = rootView.findViewById(id);
      if (ivDreamMoments2 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_3;
      ImageView ivDreamMoments3 = rootView.findViewById(id);
      if (ivDreamMoments3 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_layout;
      LinearLayout ivDreamMomentsLayout = rootView.findViewById(id);
      if (ivDreamMomentsLayout == null) {
        break missingId;
      }

      id = R.id.iv_red_comment;
      ImageView ivRedComment = rootView.findViewById(id);
      if (ivRedComment == null) {
        break missingId;
      }

      id = R.id.ll_my_comment;
      LinearLayout llMyComment = rootView.findViewById(id);
      if (llMyComment == null) {
        break missingId;
      }

      id = R.id.ll_parent_view;
      LinearLayout llParentView = rootView.findViewById(id);
      if (llParentView == null) {
        break missingId;
      }

      id = R.id.tv_my_comment;
      TextView tvMyComment = rootView.findViewById(id);
      if (tvMyComment == null) {
        break missingId;
      }

      id = R.id.tv_reply_message;
      ImageView tvReplyMessage = rootView.findViewById(id);
      if (tvReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new PraiseDreamMomentsItemBinding((RelativeLayout) rootView, ivAvatar, ivDreamMoments1,
          ivDreamMoments2, ivDreamMoments3, ivDreamMomentsLayout, ivRedComment, llMyComment,
          llParentView, tvMyComment, tvReplyMessage, tvTime, tvTitle, tvUserName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
