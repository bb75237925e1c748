/*
 * Wraps the advert_viewpage_layout tree, exposing an ImageView found by ID and the LinearLayout
 * root itself as llRoot. bind searches only for adv_image; llRoot is taken from the root with a
 * cast.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class AdvertViewpageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advImage;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  private AdvertViewpageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView advImage,
      @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.advImage = advImage;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertViewpageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertViewpageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout root comes back for bind, and attachment is
    // done separately.
    View root = inflater.inflate(R.layout.advert_viewpage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertViewpageLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // adv_image is the sole lookup, so a missing-view failure always names it.
    missingId: {
      id = R.id.adv_image;
      ImageView advImage = rootView.findViewById(id);
      if (advImage == null) {
        break missingId;
      }

      // Casting after the lookup means a root of the wrong type throws ClassCastException only
      // once adv_image has been found; if adv_image is absent, the NullPointerException comes
      // first.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new AdvertViewpageLayoutBinding((LinearLayout) rootView, advImage, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
