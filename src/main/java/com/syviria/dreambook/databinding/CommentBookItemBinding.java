/*
 * Binds the comment_book_item row, exposing twelve typed children, among them a rounded book icon,
 * a StarView rating and two LinearLayout containers, plus the RelativeLayout root again as
 * commentMain. inflate builds the tree unattached and passes its root to bind, which checks the
 * children in a fixed order and throws with the resource name of the first missing ID. A binding
 * only exists once every child has been found, and it holds nothing but these references.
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
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class CommentBookItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself under another name; bind obtains it by casting rootView, not by a lookup.
   */
  @NonNull
  public final RelativeLayout commentMain;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RoundedImageView ivBookIcon;

  @NonNull
  public final ImageView ivRedComment;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final LinearLayout llMyComment;

  @NonNull
  public final LinearLayout llParentView;

  /**
   * Declared as StarView, so the assignment from findViewById in bind throws ClassCastException if
   * the view with this ID is a different class.
   */
  @NonNull
  public final StarView rbHeart;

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

  private CommentBookItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentMain, @NonNull CircleImageView ivAvatar,
      @NonNull RoundedImageView ivBookIcon, @NonNull ImageView ivRedComment,
      @NonNull ImageView ivReplay, @NonNull LinearLayout llMyComment,
      @NonNull LinearLayout llParentView, @NonNull StarView rbHeart,
      @NonNull TextView tvMyComment, @NonNull TextView tvReplyMessage, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.commentMain = commentMain;
    this.ivAvatar = ivAvatar;
    this.ivBookIcon = ivBookIcon;
    this.ivRedComment = ivRedComment;
    this.ivReplay = ivReplay;
    this.llMyComment = llMyComment;
    this.llParentView = llParentView;
    this.rbHeart = rbHeart;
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
  public static CommentBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row rather than parent, giving bind the right root; a
    // true attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.comment_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBookItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
    // view that was not found; with several absent, the earliest in this order is reported.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child
      // lookup.
      RelativeLayout commentMain = (RelativeLayout) rootView;

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_book_icon;
      RoundedImageView ivBookIcon = rootView.findViewById(id);
      if (ivBookIcon == null) {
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

      id = R.id.rb_heart;
      StarView rbHeart = rootView.findViewById(id);
      if (rbHeart == null) {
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

      // Reached only after all twelve lookups succeeded, so every field passed here is non-null as
      // the annotations state.
      return new CommentBookItemBinding((RelativeLayout) rootView, commentMain, ivAvatar,
          ivBookIcon, ivRedComment, ivReplay, llMyComment, llParentView, rbHeart, tvMyComment,
          tvReplyMessage, tvTime, tvTitle, tvUserName);
    }
    // Converts the failing int ID into a package:type/name string, ending in id/rb_heart when the
    // rating view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
