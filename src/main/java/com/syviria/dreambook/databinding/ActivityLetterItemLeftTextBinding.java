/*
 * Binds the four children of activity_letter_item_left_text (red-letter image, avatar
 * CircleImageView, and the content and send-time TextViews) to fields. Inflation goes through
 * bind, which requires each ID and throws an exception naming the first one it cannot find.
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
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityLetterItemLeftTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRedLetter;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final TextView tvChatcontent;

  @NonNull
  public final TextView tvSendtime;

  private ActivityLetterItemLeftTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRedLetter, @NonNull CircleImageView ivUserhead,
      @NonNull TextView tvChatcontent, @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.ivRedLetter = ivRedLetter;
    this.ivUserhead = ivUserhead;
    this.tvChatcontent = tvChatcontent;
    this.tvSendtime = tvSendtime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterItemLeftTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params at inflation. When attachToParent is true, parent must be
   * non-null, and it receives the root via addView.
   */
  @NonNull
  public static ActivityLetterItemLeftTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_letter_item_left_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemLeftTextBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order red letter, avatar, content, send time. If tv_chatcontent is
    // missing, the block exits with id at that value and tv_sendtime is never searched.
    missingId: {
      id = R.id.iv_red_letter;
      ImageView ivRedLetter = (ImageView) rootView.findViewById(id);
      if (ivRedLetter == null) {
        break missingId;
      }

      id = R.id.iv_userhead;
      // Throws a ClassCastException if the view with this ID is not a CircleImageView, instead of
      // the missing-view error.
      CircleImageView ivUserhead = (CircleImageView) rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.tv_chatcontent;
      TextView tvChatcontent = (TextView) rootView.findViewById(id);
      if (tvChatcontent == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = (TextView) rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityLetterItemLeftTextBinding((LinearLayout) rootView, ivRedLetter, ivUserhead,
          tvChatcontent, tvSendtime);
    }
    // A missing view is reported as a NullPointerException carrying its resource name, so binding
    // fails before any field can be null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
