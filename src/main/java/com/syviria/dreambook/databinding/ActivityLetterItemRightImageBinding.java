/*
 * Binds the activity_letter_item_right_image layout to typed fields. It has the same children as
 * ActivityLetterItemLeftImageBinding except ivRedLetter: a BubbleView, the rlLoading, ivLoading
 * and tvProgress views, the avatar, and the send-time TextView. Inflation goes through bind, which
 * requires six IDs and throws an exception naming the first one missing.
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
import com.syviria.dreambook.view.widget.BubbleView;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityLetterItemRightImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleView ivChatcontent;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSendtime;

  /**
   * Receives the six views plus the root, passed by bind in lookup order.
   */
  private ActivityLetterItemRightImageBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleView ivChatcontent, @NonNull ImageView ivLoading,
      @NonNull CircleImageView ivUserhead, @NonNull RelativeLayout rlLoading,
      @NonNull TextView tvProgress, @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.ivChatcontent = ivChatcontent;
    this.ivLoading = ivLoading;
    this.ivUserhead = ivUserhead;
    this.rlLoading = rlLoading;
    this.tvProgress = tvProgress;
    this.tvSendtime = tvSendtime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterItemRightImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout params. The view is added to it
   * afterwards when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityLetterItemRightImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_letter_item_right_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemRightImageBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, a failed lookup leaves it pointing at the missing
    // view. With rl_loading absent, the exception names rl_loading after three successful lookups.
    missingId: {
      id = R.id.iv_chatcontent;
      // A view with this ID but of another type throws a ClassCastException here, rather than the
      // missing-view error.
      BubbleView ivChatcontent = (BubbleView) rootView.findViewById(id);
      if (ivChatcontent == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = (ImageView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_userhead;
      CircleImageView ivUserhead = (CircleImageView) rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = (RelativeLayout) rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = (TextView) rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      // Reached once all six views are found. The root must itself be a LinearLayout, or the cast
      // throws.
      return new ActivityLetterItemRightImageBinding((LinearLayout) rootView, ivChatcontent,
          ivLoading, ivUserhead, rlLoading, tvProgress, tvSendtime);
    }
    // The report uses the resource name in package:type/entry form. Throwing a
    // NullPointerException makes the failure happen at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
