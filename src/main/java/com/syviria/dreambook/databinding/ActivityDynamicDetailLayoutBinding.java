/*
 * Binds the activity_dynamic_detail_layout tree, a FrameLayout root holding an XRecyclerView, four
 * RelativeLayouts, two ImageViews, a LinearLayout and a TextView. inflate builds the tree and
 * passes its root to bind. bind reuses the root itself as flContent and looks up the other nine
 * views by ID, returning an instance only when all are found. getRoot and flContent therefore
 * refer to one and the same FrameLayout.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityDynamicDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a separate child: bind fills it with the root view, so anything done to it acts on the
   * whole layout.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDynamicZan;

  @NonNull
  public final ImageView ivTransmit;

  @NonNull
  public final LinearLayout llOutsideFloat;

  @NonNull
  public final RelativeLayout rlDynamicComment;

  @NonNull
  public final RelativeLayout rlDynamicTransmit;

  @NonNull
  public final RelativeLayout rlDynamicZan;

  @NonNull
  public final RelativeLayout rlNoDynamic;

  @NonNull
  public final TextView tvOutsideComment;

  @NonNull
  public final XRecyclerView xrvComment;

  private ActivityDynamicDetailLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDynamicZan,
      @NonNull ImageView ivTransmit, @NonNull LinearLayout llOutsideFloat,
      @NonNull RelativeLayout rlDynamicComment, @NonNull RelativeLayout rlDynamicTransmit,
      @NonNull RelativeLayout rlDynamicZan, @NonNull RelativeLayout rlNoDynamic,
      @NonNull TextView tvOutsideComment, @NonNull XRecyclerView xrvComment) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDynamicZan = ivDynamicZan;
    this.ivTransmit = ivTransmit;
    this.llOutsideFloat = llOutsideFloat;
    this.rlDynamicComment = rlDynamicComment;
    this.rlDynamicTransmit = rlDynamicTransmit;
    this.rlDynamicZan = rlDynamicZan;
    this.rlNoDynamic = rlNoDynamic;
    this.tvOutsideComment = tvOutsideComment;
    this.xrvComment = xrvComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the view is attached afterwards through
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dynamic_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicDetailLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-view message; no ID is ever checked for
      // flContent, so it can never trigger that message.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.iv_dynamic_zan;
      ImageView ivDynamicZan = rootView.findViewById(id);
      if (ivDynamicZan == null) {
        break missingId;
      }

      id = R.id.iv_transmit;
      ImageView ivTransmit = rootView.findViewById(id);
      if (ivTransmit == null) {
        break missingId;
      }

      id = R.id.ll_outside_float;
      LinearLayout llOutsideFloat = rootView.findViewById(id);
      if (llOutsideFloat == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, which keeps id naming the view that was being
      // sought when the block is left.
      id = R.id.rl_dynamic_comment;
      RelativeLayout rlDynamicComment = rootView.findViewById(id);
      if (rlDynamicComment == null) {
        break missingId;
      }

      id = R.id.rl_dynamic_transmit;
      RelativeLayout rlDynamicTransmit = rootView.findViewById(id);
      if (rlDynamicTransmit == null) {
        break missingId;
      }

      id = R.id.rl_dynamic_zan;
      RelativeLayout rlDynamicZan = rootView.findViewById(id);
      if (rlDynamicZan == null) {
        break missingId;
      }

      id = R.id.rl_no_dynamic;
      RelativeLayout rlNoDynamic = rootView.findViewById(id);
      if (rlNoDynamic == null) {
        break missingId;
      }

      id = R.id.tv_outside_comment;
      TextView tvOutsideComment = rootView.findViewById(id);
      if (tvOutsideComment == null) {
        break missingId;
      }

      // Checked last, so if only this view is absent every other lookup has already passed and the
      // message names xrv_comment.
      id = R.id.xrv_comment;
      XRecyclerView xrvComment = rootView.findViewById(id);
      if (xrvComment == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both this argument and flContent
      // end up as the same object.
      return new ActivityDynamicDetailLayoutBinding((FrameLayout) rootView, flContent, ivDynamicZan,
          ivTransmit, llOutsideFloat, rlDynamicComment, rlDynamicTransmit, rlDynamicZan,
          rlNoDynamic, tvOutsideComment, xrvComment);
    }
    // getResourceName renders the failing ID in package:type/entry form, giving a message ending
    // in text such as ":id/rl_no_dynamic".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
