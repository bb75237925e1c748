/*
 * Gives typed access to the slide_layout layout, whose root is a SlidingLayout holding a
 * FrameLayout and an ImageView. bind looks up content_view and iv_preview, then casts the root
 * twice, once for rootView and once for slideLayout, so both fields hold the same object. A
 * missing child raises a NullPointerException with its resource name.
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
import com.syviria.dreambook.view.widget.SlidingLayout;

public final class SlideLayoutBinding implements ViewBinding {
  @NonNull
  private final SlidingLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Same object as rootView, so slideLayout and getRoot() return one view.
   */
  @NonNull
  public final SlidingLayout slideLayout;

  private SlideLayoutBinding(@NonNull SlidingLayout rootView, @NonNull FrameLayout contentView,
      @NonNull ImageView ivPreview, @NonNull SlidingLayout slideLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ivPreview = ivPreview;
    this.slideLayout = slideLayout;
  }

  @Override
  @NonNull
  public SlidingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the SlidingLayout root itself, and parent only lends
    // LayoutParams. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.slide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.content_view;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      // A root that is not a SlidingLayout throws ClassCastException here, after both children
      // were found.
      SlidingLayout slideLayout = (SlidingLayout) rootView;

      return new SlideLayoutBinding((SlidingLayout) rootView, contentView, ivPreview, slideLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
