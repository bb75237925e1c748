/*
 * Wraps banner_item, whose whole layout is a single ImageView, so the root and galleryImage are
 * one view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Alias of rootView: bind casts the root once for each field and does no ID lookup.
   */
  @NonNull
  public final ImageView galleryImage;

  private BannerItemBinding(@NonNull ImageView rootView, @NonNull ImageView galleryImage) {
    this.rootView = rootView;
    this.galleryImage = galleryImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    // Needed because casting null to ImageView succeeds, so without this check a null root would
    // be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView galleryImage = (ImageView) rootView;

    return new BannerItemBinding((ImageView) rootView, galleryImage);
  }
}
