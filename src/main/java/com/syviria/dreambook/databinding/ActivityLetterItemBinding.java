/*
 * Binds activity_letter_item to final fields. Its FrameLayout root holds a LinearLayout front
 * view, a message-flag ImageView, a CircleImageView, a plain View named line, a RelativeLayout and
 * three TextViews. Each instance wraps a single inflated tree. inflate creates that tree and calls
 * bind, and bind also accepts a tree from elsewhere that contains the same IDs. bind resolves the
 * eight children in declaration order and throws naming the first one it cannot find.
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

public final class ActivityLetterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final CircleImageView imgMsgSenderLogo;

  /**
   * Declared as a plain View, so any view class carrying the line ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlMsgSender;

  @NonNull
  public final TextView tvMsgSendContent;

  @NonNull
  public final TextView tvMsgSendTime;

  @NonNull
  public final TextView tvMsgSenderName;

  private ActivityLetterItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frontView, @NonNull ImageView imgHasMessage,
      @NonNull CircleImageView imgMsgSenderLogo, @NonNull View line,
      @NonNull RelativeLayout rlMsgSender, @NonNull TextView tvMsgSendContent,
      @NonNull TextView tvMsgSendTime, @NonNull TextView tvMsgSenderName) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.imgHasMessage = imgHasMessage;
    this.imgMsgSenderLogo = imgMsgSenderLogo;
    this.line = line;
    this.rlMsgSender = rlMsgSender;
    this.tvMsgSendContent = tvMsgSendContent;
    this.tvMsgSendTime = tvMsgSendTime;
    this.tvMsgSenderName = tvMsgSenderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and is not attached anywhere by
    // this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes layout params only. With attachToParent true, addView below
    // attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_letter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup and read only on the error path. Once a check breaks out, no
    // later view in the list is searched.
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

      id = R.id.img_msg_sender_logo;
      // The declared CircleImageView type makes findViewById cast the result. A view with this ID
      // of another class throws ClassCastException rather than taking the missing-view path.
      CircleImageView imgMsgSenderLogo = rootView.findViewById(id);
      if (imgMsgSenderLogo == null) {
        break missingId;
      }

      id = R.id.line;
      // Because the local is a plain View, this lookup can fail only by returning null, never by a
      // class mismatch.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_msg_sender;
      RelativeLayout rlMsgSender = rootView.findViewById(id);
      if (rlMsgSender == null) {
        break missingId;
      }

      id = R.id.tv_msg_send_content;
      TextView tvMsgSendContent = rootView.findViewById(id);
      if (tvMsgSendContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_send_time;
      TextView tvMsgSendTime = rootView.findViewById(id);
      if (tvMsgSendTime == null) {
        break missingId;
      }

      id = R.id.tv_msg_sender_name;
      TextView tvMsgSenderName = rootView.findViewById(id);
      if (tvMsgSenderName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException once
      // all eight lookups succeed.
      return new ActivityLetterItemBinding((FrameLayout) rootView, frontView, imgHasMessage,
          imgMsgSenderLogo, line, rlMsgSender, tvMsgSendContent, tvMsgSendTime, tvMsgSenderName);
    }
    // If only tv_msg_send_time were absent, id would still hold R.id.tv_msg_send_time, and the
    // thrown message would end with its resource name, of the form package:id/tv_msg_send_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
