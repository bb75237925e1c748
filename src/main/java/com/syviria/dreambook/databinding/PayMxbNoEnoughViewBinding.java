/*
 * Gives typed, cached access to eleven child views of the pay_mxb_no_enough_view layout (two
 * ImageViews, three LinearLayouts and six TextViews) under a LinearLayout root. Callers reach the
 * views through the public final fields after inflate or bind. bind performs every lookup once, in
 * a fixed order, and either returns a binding with all eleven fields set or throws, so no field of
 * a returned binding is null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class PayMxbNoEnoughViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareFriend;

  @NonNull
  public final ImageView ivSignin;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llFriendsShare;

  @NonNull
  public final LinearLayout llSign;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFeedbackCount;

  @NonNull
  public final TextView tvShareFriend;

  @NonNull
  public final TextView tvShareFriendCount;

  @NonNull
  public final TextView tvSignin;

  @NonNull
  public final TextView tvSigninCount;

  /**
   * Private, so the only way to obtain an instance is through bind, which finds every argument
   * before construction. The argument order here must match the call at the end of bind.
   */
  private PayMxbNoEnoughViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShareFriend, @NonNull ImageView ivSignin,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llFriendsShare,
      @NonNull LinearLayout llSign, @NonNull TextView tvFeedback, @NonNull TextView tvFeedbackCount,
      @NonNull TextView tvShareFriend, @NonNull TextView tvShareFriendCount,
      @NonNull TextView tvSignin, @NonNull TextView tvSigninCount) {
    this.rootView = rootView;
    this.ivShareFriend = ivShareFriend;
    this.ivSignin = ivSignin;
    this.llFeedback = llFeedback;
    this.llFriendsShare = llFriendsShare;
    this.llSign = llSign;
    this.tvFeedback = tvFeedback;
    this.tvFeedbackCount = tvFeedbackCount;
    this.tvShareFriend = tvShareFriend;
    this.tvShareFriendCount = tvShareFriendCount;
    this.tvSignin = tvSignin;
    this.tvSigninCount = tvSigninCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMxbNoEnoughViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMxbNoEnoughViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent used only for layout params. When
    // attachToParent is true the parent must be non-null, and the returned binding's root is the
    // newly inflated view, not the parent.
    View root = inflater.inflate(R.layout.pay_mxb_no_enough_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMxbNoEnoughViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order, and the first one returning null ends the block with id still
      // holding that ID. For example, if both iv_signin and tv_feedback were absent, the check at
      // iv_signin breaks out first and the exception names iv_signin.
      id = R.id.iv_share_friend;
      ImageView ivShareFriend = rootView.findViewById(id);
      if (ivShareFriend == null) {
        break missingId;
      }

      id = R.id.iv_signin;
      ImageView ivSignin = rootView.findViewById(id);
      if (ivSignin == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      // Assigning the findViewById result to a LinearLayout variable inserts a cast. So a view
      // with this ID but an unrelated type throws ClassCastException here instead of being
      // reported as missing.
      LinearLayout llFeedback = rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_friends_share;
      LinearLayout llFriendsShare = rootView.findViewById(id);
      if (llFriendsShare == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      LinearLayout llSign = rootView.findViewById(id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_feedback_count;
      TextView tvFeedbackCount = rootView.findViewById(id);
      if (tvFeedbackCount == null) {
        break missingId;
      }

      id = R.id.tv_share_friend;
      TextView tvShareFriend = rootView.findViewById(id);
      if (tvShareFriend == null) {
        break missingId;
      }

      id = R.id.tv_share_friend_count;
      TextView tvShareFriendCount = rootView.findViewById(id);
      if (tvShareFriendCount == null) {
        break missingId;
      }

      id = R.id.tv_signin;
      TextView tvSignin = rootView.findViewById(id);
      if (tvSignin == null) {
        break missingId;
      }

      id = R.id.tv_signin_count;
      TextView tvSigninCount = rootView.findViewById(id);
      if (tvSigninCount == null) {
        break missingId;
      }

      return new PayMxbNoEnoughViewBinding((LinearLayout) rootView, ivShareFriend, ivSignin,
          llFeedback, llFriendsShare, llSign, tvFeedback, tvFeedbackCount, tvShareFriend,
          tvShareFriendCount, tvSignin, tvSigninCount);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message shows
    // the readable ID name from the layout rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
