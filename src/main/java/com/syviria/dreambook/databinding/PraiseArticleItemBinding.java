/*
 * Binds one praise_article_item view tree, whose root is a RelativeLayout, giving typed access to
 * its avatar, red-comment image, container, comment text, reply image, time, title and user-name
 * views. inflate creates the tree and passes its root to bind, and an existing tree can be passed
 * to bind directly. bind requires all eight views and, if any is absent, throws naming the first
 * missing id in lookup order.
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
import com.syviria.dreambook.view.widget.CircleImageView;

public final class PraiseArticleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivRedComment;

  @NonNull
  public final LinearLayout llParentView;

  @NonNull
  public final TextView tvMyComment;

  /**
   * Typed ImageView: bind assigns the tv_reply_message lookup to ImageView, so a view of another
   * class under that id throws ClassCastException.
   */
  @NonNull
  public final ImageView tvReplyMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private PraiseArticleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivRedComment,
      @NonNull LinearLayout llParentView, @NonNull TextView tvMyComment,
      @NonNull ImageView tvReplyMessage, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivRedComment = ivRedComment;
    this.llParentView = llParentView;
    this.tvMyComment = tvMyComment;
    this.tvReplyMessage = tvReplyMessage;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PraiseArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PraiseArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.praise_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PraiseArticleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so breaking out leaves it on the first view that was not
    // found, and later views are not searched.
    missingId: {
      id = R.id.iv_avatar;
      // findViewById searches the root and its descendants; a view with this id that is not a
      // CircleImageView throws ClassCastException at this assignment.
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_red_comment;
      ImageView ivRedComment = rootView.findViewById(id);
      if (ivRedComment == null) {
        break missingId;
      }

      id = R.id.ll_parent_view;
      LinearLayout llParentView = rootView.findViewById(id);
      if (llParentView == null) {
        break missingId;
      }

      id = R.id.tv_my_comment;
      TextView tvMyComment = rootView.findViewById(id);
      if (tvMyComment == null) {
        break missingId;
      }

      id = R.id.tv_reply_message;
      ImageView tvReplyMessage = rootView.findViewById(id);
      if (tvReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new PraiseArticleItemBinding((RelativeLayout) rootView, ivAvatar, ivRedComment,
          llParentView, tvMyComment, tvReplyMessage, tvTime, tvTitle, tvUserName);
    }
    // For example, if tv_time is missing, the first five lookups succeed, id is R.id.tv_time, and
    // the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
