/*
 * Inflates the banner layout and gathers four required child views, two frames, a GuideGallery, an
 * ImageView and a PageControlView, into final fields so callers can reach them without their own
 * lookups. Both inflate overloads end in bind, which looks up each id in turn and throws on the
 * first one that is absent. A binding is only built once every view has been found, so no field is
 * ever null. The root must be a FrameLayout, because bind casts it without checking.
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
import com.syviria.dreambook.view.widget.GuideGallery;
import com.syviria.dreambook.view.widget.PageControlView;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGalleryParent;

  @NonNull
  public final GuideGallery imageWallGallery;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final PageControlView pageControl;

  private BannerLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flGalleryParent,
      @NonNull GuideGallery imageWallGallery, @NonNull ImageView ivBanner,
      @NonNull PageControlView pageControl) {
    this.rootView = rootView;
    this.flGalleryParent = flGalleryParent;
    this.imageWallGallery = imageWallGallery;
    this.ivBanner = ivBanner;
    this.pageControl = pageControl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout parameters from the parent
    // without adding the view to it. Attaching, when asked for, is done by addView just below, so
    // a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. When a check breaks out of this labeled block, id
    // still holds the id that failed, and the code after the block reports it.
    missingId: {
      id = R.id.fl_gallery_parent;
      FrameLayout flGalleryParent = (FrameLayout) rootView.findViewById(id);
      if (flGalleryParent == null) {
        break missingId;
      }

      id = R.id.image_wall_gallery;
      GuideGallery imageWallGallery = (GuideGallery) rootView.findViewById(id);
      if (imageWallGallery == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = (ImageView) rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.page_control;
      PageControlView pageControl = (PageControlView) rootView.findViewById(id);
      if (pageControl == null) {
        break missingId;
      }

      return new BannerLayoutBinding((FrameLayout) rootView, flGalleryParent, imageWallGallery,
          ivBanner, pageControl);
    }
    // getResourceName turns the numeric id back into its full resource name. For example, a layout
    // without page_control gives a message ending in id/page_control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
