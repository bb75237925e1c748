/*
 * Binds the two required views of the activity_model_view_layout layout. inflate builds the tree
 * and hands its root to bind, which finds fl_content_view and iv_back by id and builds the binding
 * only if both exist.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityModelViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContentView;

  @NonNull
  public final ImageView ivBack;

  private ActivityModelViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContentView, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.flContentView = flContentView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it below only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_model_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If either lookup returns null, the block is left early and id still names the absent view,
    // which the exception below reports by resource name.
    missingId: {
      id = R.id.fl_content_view;
      FrameLayout flContentView = rootView.findViewById(id);
      if (flContentView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityModelViewLayoutBinding((FrameLayout) rootView, flContentView, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
