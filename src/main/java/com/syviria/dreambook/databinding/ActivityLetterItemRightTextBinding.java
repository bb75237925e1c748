/*
 * Binds the views of the activity_letter_item_right_text layout: a CircleImageView and two
 * TextViews under a LinearLayout root. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child by ID and returns a binding that holds direct references
 * to them. It fails fast with a NullPointerException naming the first absent ID, so a binding
 * never holds a null view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityLetterItemRightTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final TextView tvChatcontent;

  @NonNull
  public final TextView tvSendtime;

  private ActivityLetterItemRightTextBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivUserhead, @NonNull TextView tvChatcontent,
      @NonNull TextView tvSendtime) {
    this.rootView = rootView;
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
  public static ActivityLetterItemRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterItemRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so root is the layout's own LinearLayout rather
    // than the parent, and the parent, if any, only supplies layout parameters. Attaching is then
    // done by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_letter_item_right_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemRightTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_userhead;
      CircleImageView ivUserhead = rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.tv_chatcontent;
      TextView tvChatcontent = rootView.findViewById(id);
      if (tvChatcontent == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root passed to bind
      // to be a LinearLayout.
      return new ActivityLetterItemRightTextBinding((LinearLayout) rootView, ivUserhead,
          tvChatcontent, tvSendtime);
    }
    // The lookups run in a fixed order, so the first absent one decides the message: with
    // iv_userhead present and tv_chatcontent absent, id still holds R.id.tv_chatcontent at the
    // break and that resource is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
