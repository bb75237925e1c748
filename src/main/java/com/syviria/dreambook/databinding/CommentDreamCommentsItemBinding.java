/*
 * Binds the comment_dream_comments_item row: the RelativeLayout root, also exposed as commentMain,
 * and fourteen typed children, including three separate image views with a LinearLayout next to
 * them, an avatar, markers, containers and five text views. Either inflate overload creates the
 * tree unattached and passes its root to bind. bind resolves the children one by one in a fixed
 * order and either returns a complete binding or throws with the resource name of the first
 * missing ID. Nothing here changes a view; the object only holds references.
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

public final class CommentDreamCommentsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of the root RelativeLayout, set by casting rootView in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout commentMain;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * ivDreamMoments1 to ivDreamMoments3 are three distinct image views, each looked up and required
   * on its own in bind.
   */
  @NonNull
  public final ImageView ivDreamMoments1;

  @NonNull
  public final ImageView ivDreamMoments2;

  @NonNull
  public final ImageView ivDreamMoments3;

  @NonNull
  public final LinearLayout ivDreamMomentsLayout;

  @NonNull
  public final ImageView ivRedComment;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final LinearLayout llMyComment;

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

  private CommentDreamCommentsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentMain, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivDreamMoments1, @NonNull ImageView ivDreamMoments2,
      @NonNull ImageView ivDreamMoments3, @NonNull LinearLayout ivDreamMomentsLayout,
      @NonNull ImageView ivRedComment, @NonNull ImageView ivReplay,
      @NonNull LinearLayout llMyComment, @NonNull LinearLayout llParentView,
      @NonNull TextView tvMyComment, @NonNull TextView tvReplyMessage, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.commentMain = commentMain;
    this.ivAvatar = ivAvatar;
    this.ivDreamMoments1 = ivDreamMoments1;
    this.ivDreamMoments2 = ivDreamMoments2;
    this.ivDreamMoments3 = ivDreamMoments3;
    this.ivDreamMomentsLayout = ivDreamMomentsLayout;
    this.ivRedComment = ivRedComment;
    this.ivReplay = ivReplay;
    this.llMyComment = llMyComment;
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
  public static CommentDreamCommentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDreamCommentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this row for bind instead of parent; a true
    // attachToParent requires parent to be non-null for addView.
    View root = inflater.inflate(R.layout.comment_dream_comments_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDreamCommentsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the ID that was
    // not found, and the lookup order picks which of several missing views is reported.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child is
      // checked.
      RelativeLayout commentMain = (RelativeLayout) rootView;

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_1;
      ImageView ivDreamMoments1 = rootView.findViewById(id);
      if (ivDreamMoments1 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_2;
      ImageView ivDreamMoments2 = rootView.findViewById(id);
      if (ivDreamMoments2 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_3;
      ImageView ivDreamMoments3 = rootView.findViewById(id);
      if (ivDreamMoments3 == null) {
        break missingId;
      }

      id = R.id.iv_dream_moments_layout;
      // The target type is LinearLayout, so a different view class under this ID throws
      // ClassCastException rather than being reported as a missing ID.
      LinearLayout ivDreamMomentsLayout = rootView.findViewById(id);
      if (ivDreamMomentsLayout == null) {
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

      id = R.id.ll_my_comment;
      LinearLayout llMyComment = rootView.findViewById(id);
      if (llMyComment == null) {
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

      // Reached only after all fourteen lookups succeeded, so every field passed in is non-null.
      return new CommentDreamCommentsItemBinding((RelativeLayout) rootView, commentMain, ivAvatar,
          ivDreamMoments1, ivDreamMoments2, ivDreamMoments3, ivDreamMomentsLayout, ivRedComment,
          ivReplay, llMyComment, llParentView, tvMyComment, tvReplyMessage, tvTime, tvTitle,
          tvUserName);
    }
    // Converts the failing int ID into a package:type/name string, ending in id/iv_dream_moments_2
    // when that image view was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
