/*
 * Binds the activity_notice_item layout, a FrameLayout root holding eight required views. Its
 * front_view container, message icons, separator and three text views become final fields.
 * Inflation flows through inflate into bind, which looks each ID up once in order and either
 * builds the immutable holder or throws a NullPointerException naming the first missing ID. No
 * other state is kept.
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
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

/**
 * Fields are final and set only by the private constructor, so a binding always matches the single
 * tree it was built from.
 */
public final class ActivityNoticeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final CircleImageView imgMsgReceived;

  /**
   * Typed as a plain View, so the line ID may sit on any view class without failing the cast in
   * bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlMsgSender;

  @NonNull
  public final TextView tvMsgReceivedTime;

  @NonNull
  public final TextView tvMsgReceivedTitle;

  @NonNull
  public final TextView tvMsgSenderName;

  /**
   * Receives references that bind has already checked for null and stores them unchanged.
   */
  private ActivityNoticeItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frontView, @NonNull ImageView imgHasMessage,
      @NonNull CircleImageView imgMsgReceived, @NonNull View line,
      @NonNull RelativeLayout rlMsgSender, @NonNull TextView tvMsgReceivedTime,
      @NonNull TextView tvMsgReceivedTitle, @NonNull TextView tvMsgSenderName) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.imgHasMessage = imgHasMessage;
    this.imgMsgReceived = imgMsgReceived;
    this.line = line;
    this.rlMsgSender = rlMsgSender;
    this.tvMsgReceivedTime = tvMsgReceivedTime;
    this.tvMsgReceivedTitle = tvMsgReceivedTitle;
    this.tvMsgSenderName = tvMsgSenderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated item detached from any parent, with its root's layout parameters
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout parameters that fit that container. The false
    // flag defers attaching to the check below, so the method returns the item's own root.
    View root = inflater.inflate(R.layout.activity_notice_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means that a break carries the failing ID out of the block.
    // The first absent view, in declaration order, is the one reported.
    missingId: {
      id = R.id.front_view;
      LinearLayout frontView = rootView.findViewById(id);
      if (frontView == null) {
        break missingId;
      }

      id = R.id.img_has_message;
      ImageView imgHasMessage = rootView.findViewById(id);
      if (imgHasMessage == null) {
        break missingId;
      }

      id = R.id.img_msg_received;
      CircleImageView imgMsgReceived = rootView.findViewById(id);
      if (imgMsgReceived == null) {
        break missingId;
      }

      id = R.id.line;
      // Because the target type is View, only a missing ID can fail this step, never a type
      // mismatch.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_msg_sender;
      RelativeLayout rlMsgSender = rootView.findViewById(id);
      if (rlMsgSender == null) {
        break missingId;
      }

      id = R.id.tv_msg_received_time;
      TextView tvMsgReceivedTime = rootView.findViewById(id);
      if (tvMsgReceivedTime == null) {
        break missingId;
      }

      id = R.id.tv_msg_received_title;
      TextView tvMsgReceivedTitle = rootView.findViewById(id);
      if (tvMsgReceivedTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_sender_name;
      TextView tvMsgSenderName = rootView.findViewById(id);
      if (tvMsgSenderName == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException even though every
      // child was found.
      return new ActivityNoticeItemBinding((FrameLayout) rootView, frontView, imgHasMessage,
          imgMsgReceived, line, rlMsgSender, tvMsgReceivedTime, tvMsgReceivedTitle, tvMsgSenderName);
    }
    // A missing tv_msg_sender_name, for example, yields "Missing required view with ID:
    // com.syviria.dreambook:id/tv_msg_sender_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
