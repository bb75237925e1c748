/*
 * Binds the dreammoments_dynamic_detail_comment_item layout to typed fields. The inflate overloads
 * inflate the layout, optionally attach it, and pass the root to bind, which looks up seven child
 * ids in a fixed order and either builds the binding or throws, naming the first id not found. The
 * root itself fills llParent, so llParent and getRoot refer to the same view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.view.widget.PartialClickTextView;

public final class DreammomentsDynamicDetailCommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView ivCommentZan;

  /**
   * Not looked up by id, because bind assigns the root view here, so this field and rootView
   * always hold the same object.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final PartialClickTextView ptvCommentContent;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCommentPraiseAni;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvZanCount;

  private DreammomentsDynamicDetailCommentItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ImageView ivCommentZan,
      @NonNull LinearLayout llParent, @NonNull PartialClickTextView ptvCommentContent,
      @NonNull TextView tvAccount, @NonNull TextView tvCommentPraiseAni, @NonNull TextView tvTime,
      @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.ivCommentZan = ivCommentZan;
    this.llParent = llParent;
    this.ptvCommentContent = ptvCommentContent;
    this.tvAccount = tvAccount;
    this.tvCommentPraiseAni = tvCommentPraiseAni;
    this.tvTime = tvTime;
    this.tvZanCount = tvZanCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DreammomentsDynamicDetailCommentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreammomentsDynamicDetailCommentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment while the parent still shapes the root layout params. If
    // attachToParent is true and parent is null, the addView call below fails.
    View root = inflater.inflate(R.layout.dreammoments_dynamic_detail_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreammomentsDynamicDetailCommentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if civ_avatar through tv_comment_praise_ani are found but tv_time is missing,
      // id is left at R.id.tv_time and the thrown message names that resource.
      id = R.id.civ_avatar;
      CircleImageView civAvatar = rootView.findViewById(id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.iv_comment_zan;
      ImageView ivCommentZan = rootView.findViewById(id);
      if (ivCommentZan == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no id is recorded for it and it can never be what
      // bind reports as missing. The cast throws ClassCastException for a root that is not a
      // LinearLayout, before the remaining lookups run.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.ptv_comment_content;
      PartialClickTextView ptvCommentContent = rootView.findViewById(id);
      if (ptvCommentContent == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_comment_praise_ani;
      TextView tvCommentPraiseAni = rootView.findViewById(id);
      if (tvCommentPraiseAni == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView tvZanCount = rootView.findViewById(id);
      if (tvZanCount == null) {
        break missingId;
      }

      return new DreammomentsDynamicDetailCommentItemBinding((LinearLayout) rootView, civAvatar,
          ivCommentZan, llParent, ptvCommentContent, tvAccount, tvCommentPraiseAni, tvTime,
          tvZanCount);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
