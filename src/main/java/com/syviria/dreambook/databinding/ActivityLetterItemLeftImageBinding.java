/*
 * Binds the activity_letter_item_left_image layout to typed fields: a BubbleView, a RelativeLayout
 * rlLoading with the ImageView ivLoading and the TextView tvProgress, the red-letter and avatar
 * images, and a send-time TextView. The inflate overloads create the tree and delegate to bind.
 * bind looks up all seven child IDs, fails fast with the name of the first missing one, and
 * otherwise builds the holder around the LinearLayout root.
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

public final class ActivityLetterItemLeftImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleView ivChatcontent;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivRedLetter;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSendtime;

  /**
   * Only bind calls this constructor, and its parameters follow the order of the lookups in bind.
   */
  private ActivityLetterItemLeftImageBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleView ivChatcontent, @NonNull ImageView ivLoading,
      @NonNull ImageView ivRedLetter, @NonNull CircleImageView ivUserhead,
      @NonNull RelativeLayout rlLoading, @NonNull TextView tvProgress,
      @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.ivChatcontent = ivChatcontent;
    this.ivLoading = ivLoading;
    this.ivRedLetter = ivRedLetter;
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
  public static ActivityLetterItemLeftImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to compute layout params during inflation. It must be non-null if
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ActivityLetterItemLeftImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_letter_item_left_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemLeftImageBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can report which one was
    // missing.
    int id;
    missingId: {
      // The first lookup that returns null ends the block. For instance, a layout without
      // tv_progress passes the first five checks and leaves with id set to R.id.tv_progress.
      id = R.id.iv_chatcontent;
      BubbleView ivChatcontent = (BubbleView) rootView.findViewById(id);
      if (ivChatcontent == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = (ImageView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_red_letter;
      ImageView ivRedLetter = (ImageView) rootView.findViewById(id);
      if (ivRedLetter == null) {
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

      // All seven children were found. The root cast throws a ClassCastException if the layout's
      // top-level view is not a LinearLayout.
      return new ActivityLetterItemLeftImageBinding((LinearLayout) rootView, ivChatcontent,
          ivLoading, ivRedLetter, ivUserhead, rlLoading, tvProgress, tvSendtime);
    }
    // Converts the failing ID to its resource name and reports it as a NullPointerException, so
    // the error appears at binding time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
