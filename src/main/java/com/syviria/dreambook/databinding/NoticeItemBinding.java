/*
 * Binds the views of the notice_item layout: a FrameLayout root holding a front LinearLayout, an
 * ImageView, a CircleImageView, a plain View, a RelativeLayout and three TextViews. inflate builds
 * the tree and passes the root to bind. bind looks up eight ids in a fixed order and builds the
 * binding only when all of them are found. Otherwise it throws a NullPointerException naming the
 * first missing id. The root cast at the end throws a ClassCastException if the root is not a
 * FrameLayout.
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

public final class NoticeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final CircleImageView imgMsgReceived;

  /**
   * Typed as a plain View, so callers need a cast to use any widget-specific method.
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

  private NoticeItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout frontView,
      @NonNull ImageView imgHasMessage, @NonNull CircleImageView imgMsgReceived,
      @NonNull View line, @NonNull RelativeLayout rlMsgSender,
      @NonNull TextView tvMsgReceivedTime, @NonNull TextView tvMsgReceivedTitle,
      @NonNull TextView tvMsgSenderName) {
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
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params from that parent
   * without adding it. With true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the throw can name the one that failed.
    int id;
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

      // The root is cast only here, after all eight lookups, so a missing id is reported before
      // any wrong root type.
      return new NoticeItemBinding((FrameLayout) rootView, frontView, imgHasMessage,
          imgMsgReceived, line, rlMsgSender, tvMsgReceivedTime, tvMsgReceivedTitle, tvMsgSenderName);
    }
    // Example: with front_view and img_has_message found but img_msg_received absent, id is
    // R.id.img_msg_received when control reaches here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
