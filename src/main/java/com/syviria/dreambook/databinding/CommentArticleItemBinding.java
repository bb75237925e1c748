/*
 * Binds the comment_article_item row: a RelativeLayout root, also exposed as commentMain, plus
 * nine children made up of an avatar, two image markers, a LinearLayout and five text views.
 * Callers either inflate through one of the overloads or pass an existing root to bind. bind looks
 * up each child in a fixed order and returns a binding only when all nine are found; otherwise it
 * throws naming the first missing ID. All fields are final, so a binding never changes after
 * construction.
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

public final class CommentArticleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of the root RelativeLayout, assigned by casting rootView in bind.
   */
  @NonNull
  public final RelativeLayout commentMain;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivRedComment;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final LinearLayout llParentView;

  @NonNull
  public final TextView tvMyComment;

  @NonNull
  public final TextView tvReplyMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private CommentArticleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentMain, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivRedComment, @NonNull ImageView ivReplay,
      @NonNull LinearLayout llParentView, @NonNull TextView tvMyComment,
      @NonNull TextView tvReplyMessage, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.commentMain = commentMain;
    this.ivAvatar = ivAvatar;
    this.ivRedComment = ivRedComment;
    this.ivReplay = ivReplay;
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
  public static CommentArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row itself for bind; a true attachToParent then adds
    // it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.comment_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentArticleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a check breaks out of this block it still
    // holds the ID that failed; the lookup order therefore decides which view is reported when
    // several are absent.
    missingId: {
      RelativeLayout commentMain = (RelativeLayout) rootView;

      id = R.id.iv_avatar;
      // findViewById searches rootView and its descendants, so a view with this ID nested at any
      // depth satisfies the check.
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_red_comment;
      ImageView ivRedComment = rootView.findViewById(id);
      if (ivRedComment == null) {
        break missingId;
      }

      id = R.id.iv_replay;
      ImageView ivReplay = rootView.findViewById(id);
      if (ivReplay == null) {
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
      TextView tvReplyMessage = rootView.findViewById(id);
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

      return new CommentArticleItemBinding((RelativeLayout) rootView, commentMain, ivAvatar,
          ivRedComment, ivReplay, llParentView, tvMyComment, tvReplyMessage, tvTime, tvTitle,
          tvUserName);
    }
    // getResourceName turns the int ID into a readable package:type/name string, ending in
    // id/tv_time when tvTime was the one missing, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
