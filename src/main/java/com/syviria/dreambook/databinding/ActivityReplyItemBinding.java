/*
 * Binds the reply item layout, a FrameLayout root with ten required child views. Callers get an
 * instance from inflate, which builds the view tree from R.layout.activity_reply_item, or from
 * bind on an existing root. bind checks the children one at a time in a fixed order and stops at
 * the first missing one, throwing with that view's resource name. Only when all ten are found does
 * it build the binding, whose public fields are then final and non-null.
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

public final class ActivityReplyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final CircleImageView imgMsgSenderLogo;

  /**
   * Typed as plain View, so any view class under R.id.line is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlMsgSender;

  @NonNull
  public final TextView tvMsgMyComment;

  @NonNull
  public final TextView tvMsgReplyerContent;

  @NonNull
  public final TextView tvMsgReplyerName;

  @NonNull
  public final TextView tvMsgReplyerReplyTime;

  /**
   * Although the name starts with tv, this is a RelativeLayout. The lookup below assigns into that
   * type, so the layout must declare a RelativeLayout or a subclass under this id.
   */
  @NonNull
  public final RelativeLayout tvMsgSendContent;

  private ActivityReplyItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frontView, @NonNull ImageView imgHasMessage,
      @NonNull CircleImageView imgMsgSenderLogo, @NonNull View line,
      @NonNull RelativeLayout rlMsgSender, @NonNull TextView tvMsgMyComment,
      @NonNull TextView tvMsgReplyerContent, @NonNull TextView tvMsgReplyerName,
      @NonNull TextView tvMsgReplyerReplyTime, @NonNull RelativeLayout tvMsgSendContent) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.imgHasMessage = imgHasMessage;
    this.imgMsgSenderLogo = imgMsgSenderLogo;
    this.line = line;
    this.rlMsgSender = rlMsgSender;
    this.tvMsgMyComment = tvMsgMyComment;
    this.tvMsgReplyerContent = tvMsgReplyerContent;
    this.tvMsgReplyerName = tvMsgReplyerName;
    this.tvMsgReplyerReplyTime = tvMsgReplyerReplyTime;
    this.tvMsgSendContent = tvMsgSendContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout attributes have no parent to build
    // params from and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that was
    // missing, and all later lookups are skipped.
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
      CircleImageView imgMsgSenderLogo = rootView.findViewById(id);
      if (imgMsgSenderLogo == null) {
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

      id = R.id.tv_msg_my_comment;
      TextView tvMsgMyComment = rootView.findViewById(id);
      if (tvMsgMyComment == null) {
        break missingId;
      }

      id = R.id.tv_msg_replyer_content;
      TextView tvMsgReplyerContent = rootView.findViewById(id);
      if (tvMsgReplyerContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_replyer_name;
      TextView tvMsgReplyerName = rootView.findViewById(id);
      if (tvMsgReplyerName == null) {
        break missingId;
      }

      id = R.id.tv_msg_replyer_reply_time;
      TextView tvMsgReplyerReplyTime = rootView.findViewById(id);
      if (tvMsgReplyerReplyTime == null) {
        break missingId;
      }

      id = R.id.tv_msg_send_content;
      RelativeLayout tvMsgSendContent = rootView.findViewById(id);
      if (tvMsgSendContent == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every lookup passes, so a root of another class
      // fails with ClassCastException instead of the missing-view message.
      return new ActivityReplyItemBinding((FrameLayout) rootView, frontView, imgHasMessage,
          imgMsgSenderLogo, line, rlMsgSender, tvMsgMyComment, tvMsgReplyerContent, tvMsgReplyerName,
          tvMsgReplyerReplyTime, tvMsgSendContent);
    }
    // getResourceName turns the int id into its full resource name for the message; for example,
    // an absent line view reports a name ending in id/line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
