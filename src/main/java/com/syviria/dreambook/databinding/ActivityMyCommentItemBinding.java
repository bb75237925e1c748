/*
 * Binds the nine child views of one activity_my_comment_item layout to typed fields. inflate
 * creates the tree, attaching to a parent only on request, and hands the root to bind. bind finds
 * each view by id in declaration order and builds the binding only when every lookup succeeds;
 * otherwise it throws, naming the first absent id. No field refers to the root itself; it is
 * reached only through getRoot.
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

public final class ActivityMyCommentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final CircleImageView imgMyLogo;

  @NonNull
  public final RelativeLayout rlMsgSender;

  /**
   * Declared and looked up as a RelativeLayout, so code using it gets RelativeLayout methods, not
   * TextView ones.
   */
  @NonNull
  public final RelativeLayout tvMsgSendContent;

  @NonNull
  public final TextView tvMyNickname;

  @NonNull
  public final TextView tvMyReplyContent;

  @NonNull
  public final TextView tvReplyTime;

  @NonNull
  public final TextView tvReplyedContent;

  /**
   * Reachable only from bind, which passes non-null views in the same order as the fields.
   */
  private ActivityMyCommentItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frontView, @NonNull ImageView imgHasMessage,
      @NonNull CircleImageView imgMyLogo, @NonNull RelativeLayout rlMsgSender,
      @NonNull RelativeLayout tvMsgSendContent, @NonNull TextView tvMyNickname,
      @NonNull TextView tvMyReplyContent, @NonNull TextView tvReplyTime,
      @NonNull TextView tvReplyedContent) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.imgHasMessage = imgHasMessage;
    this.imgMyLogo = imgMyLogo;
    this.rlMsgSender = rlMsgSender;
    this.tvMsgSendContent = tvMsgSendContent;
    this.tvMyNickname = tvMyNickname;
    this.tvMyReplyContent = tvMyReplyContent;
    this.tvReplyTime = tvReplyTime;
    this.tvReplyedContent = tvReplyedContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. attachToParent decides that separately, and parent
    // must be non-null when it is true.
    View root = inflater.inflate(R.layout.activity_my_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCommentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id at the failing view. If
    // img_my_logo and tv_reply_time are both absent, only img_my_logo is reported, because it is
    // checked first.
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

      id = R.id.img_my_logo;
      // findViewById returns the found view as CircleImageView; a view of another class under this
      // id makes the assignment throw ClassCastException.
      CircleImageView imgMyLogo = rootView.findViewById(id);
      if (imgMyLogo == null) {
        break missingId;
      }

      id = R.id.rl_msg_sender;
      RelativeLayout rlMsgSender = rootView.findViewById(id);
      if (rlMsgSender == null) {
        break missingId;
      }

      id = R.id.tv_msg_send_content;
      RelativeLayout tvMsgSendContent = rootView.findViewById(id);
      if (tvMsgSendContent == null) {
        break missingId;
      }

      id = R.id.tv_my_nickname;
      TextView tvMyNickname = rootView.findViewById(id);
      if (tvMyNickname == null) {
        break missingId;
      }

      id = R.id.tv_my_reply_content;
      TextView tvMyReplyContent = rootView.findViewById(id);
      if (tvMyReplyContent == null) {
        break missingId;
      }

      id = R.id.tv_reply_time;
      TextView tvReplyTime = rootView.findViewById(id);
      if (tvReplyTime == null) {
        break missingId;
      }

      id = R.id.tv_replyed_content;
      TextView tvReplyedContent = rootView.findViewById(id);
      if (tvReplyedContent == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException if the layout's root is another
      // type.
      return new ActivityMyCommentItemBinding((FrameLayout) rootView, frontView, imgHasMessage,
          imgMyLogo, rlMsgSender, tvMsgSendContent, tvMyNickname, tvMyReplyContent, tvReplyTime,
          tvReplyedContent);
    }
    // getResourceName maps the id to a name such as package:id/tv_reply_time, for a readable
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
