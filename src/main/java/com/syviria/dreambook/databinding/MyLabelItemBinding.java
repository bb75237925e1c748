/*
 * Exposes the my_label_item view tree, rooted in a RelativeLayout, through five typed child
 * references, one of them the project's WrapTextView widget. Either inflate overload builds the
 * tree and hands it to bind. bind resolves iv_label, ll_left_parent, ll_right_parent, tv_label and
 * wrapTextView in that order and stops at the first that is absent, reporting that ID's resource
 * name in a NullPointerException.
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
import com.syviria.dreambook.view.widget.WrapTextView;

public final class MyLabelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final LinearLayout llLeftParent;

  @NonNull
  public final LinearLayout llRightParent;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final WrapTextView wrapTextView;

  private MyLabelItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLabel,
      @NonNull LinearLayout llLeftParent, @NonNull LinearLayout llRightParent,
      @NonNull TextView tvLabel, @NonNull WrapTextView wrapTextView) {
    this.rootView = rootView;
    this.ivLabel = ivLabel;
    this.llLeftParent = llLeftParent;
    this.llRightParent = llRightParent;
    this.tvLabel = tvLabel;
    this.wrapTextView = wrapTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and false, which produces a detached tree with no
    // layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params from it; attaching is
    // handled separately just below.
    View root = inflater.inflate(R.layout.my_label_item, parent, false);
    // addView runs before bind, so if a required child is then found missing, the failed view is
    // already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLabelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_label;
      ImageView ivLabel = (ImageView) rootView.findViewById(id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.ll_left_parent;
      LinearLayout llLeftParent = (LinearLayout) rootView.findViewById(id);
      if (llLeftParent == null) {
        break missingId;
      }

      id = R.id.ll_right_parent;
      LinearLayout llRightParent = (LinearLayout) rootView.findViewById(id);
      if (llRightParent == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.wrapTextView;
      WrapTextView wrapTextView = (WrapTextView) rootView.findViewById(id);
      if (wrapTextView == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a root of another type throws ClassCastException instead of the
      // missing-view error.
      return new MyLabelItemBinding((RelativeLayout) rootView, ivLabel, llLeftParent, llRightParent,
          tvLabel, wrapTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
