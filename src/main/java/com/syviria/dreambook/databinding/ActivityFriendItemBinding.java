/*
 * Binds the activity_friend_item layout, a FrameLayout root holding a LinearLayout, a
 * CircleImageView, a plain View and a TextView. bind checks the four IDs in order and constructs
 * the holder only when all are present; otherwise it throws with the first missing resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityFriendItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final CircleImageView imgMsgSenderLogo;

  /**
   * Declared as a plain View, so whatever class the layout uses at line passes the assignment.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvMsgSenderName;

  private ActivityFriendItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frontView, @NonNull CircleImageView imgMsgSenderLogo,
      @NonNull View line, @NonNull TextView tvMsgSenderName) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.imgMsgSenderLogo = imgMsgSenderLogo;
    this.line = line;
    this.tvMsgSenderName = tvMsgSenderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the item root; when attachToParent is
    // true it is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_friend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendItemBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.front_view;
      LinearLayout frontView = rootView.findViewById(id);
      if (frontView == null) {
        break missingId;
      }

      id = R.id.img_msg_sender_logo;
      // The found view is assigned to the app's CircleImageView type, so the layout must use that
      // class or a subclass at this ID.
      CircleImageView imgMsgSenderLogo = rootView.findViewById(id);
      if (imgMsgSenderLogo == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_msg_sender_name;
      TextView tvMsgSenderName = rootView.findViewById(id);
      if (tvMsgSenderName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivityFriendItemBinding((FrameLayout) rootView, frontView, imgMsgSenderLogo, line,
          tvMsgSenderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
