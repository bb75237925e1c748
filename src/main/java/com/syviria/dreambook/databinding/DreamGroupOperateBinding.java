/*
 * Binds the dream_group_operate layout, a LinearLayout root holding three action groups (comment,
 * like and transmit) plus tvCommentPraiseAni. Each group has a container, an icon and a text view.
 * inflate builds the tree and delegates to bind. bind finds all ten children by ID before
 * constructing the object, so a returned instance has every reference set.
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

/**
 * Holds direct references so the three action groups can be updated without repeated lookups. The
 * private constructor leaves bind as the only way to create an instance.
 */
public final class DreamGroupOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivTransmit;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llTransmit;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentPraiseAni;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvTransmit;

  private DreamGroupOperateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivComment,
      @NonNull ImageView ivLike, @NonNull ImageView ivTransmit, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llTransmit, @NonNull TextView tvComment,
      @NonNull TextView tvCommentPraiseAni, @NonNull TextView tvLike,
      @NonNull TextView tvTransmit) {
    this.rootView = rootView;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivTransmit = ivTransmit;
    this.llComment = llComment;
    this.llLike = llLike;
    this.llTransmit = llTransmit;
    this.tvComment = tvComment;
    this.tvCommentPraiseAni = tvCommentPraiseAni;
    this.tvLike = tvLike;
    this.tvTransmit = tvTransmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is not looked up or stored in a public field; it is reachable only through this
    // method.
    return rootView;
  }

  @NonNull
  public static DreamGroupOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreamGroupOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout params; attachment happens below when
    // requested. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dream_group_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreamGroupOperateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_transmit;
      ImageView ivTransmit = rootView.findViewById(id);
      if (ivTransmit == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = rootView.findViewById(id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_transmit;
      LinearLayout llTransmit = rootView.findViewById(id);
      if (llTransmit == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_praise_ani;
      TextView tvCommentPraiseAni = rootView.findViewById(id);
      if (tvCommentPraiseAni == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = rootView.findViewById(id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_transmit;
      TextView tvTransmit = rootView.findViewById(id);
      if (tvTransmit == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives a view that is not a
      // LinearLayout, even if every child was found.
      return new DreamGroupOperateBinding((LinearLayout) rootView, ivComment, ivLike, ivTransmit,
          llComment, llLike, llTransmit, tvComment, tvCommentPraiseAni, tvLike, tvTransmit);
    }
    // Only the first missing ID in lookup order is reported. If iv_comment is absent, the message
    // names it no matter which of the other nine views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
