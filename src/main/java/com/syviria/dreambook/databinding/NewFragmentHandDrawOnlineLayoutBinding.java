/*
 * Binds the views of the new_fragment_hand_draw_online_layout layout to typed fields, so callers
 * reach each child without their own findViewById calls. Both inflate overloads build the view
 * tree from that layout and hand its root to bind. bind looks up fourteen child ids in a fixed
 * order and builds an instance only if every one is found. The root itself must be a FrameLayout,
 * because getRoot returns it and it is also stored as flParentView. If any lookup fails, bind
 * throws a NullPointerException naming the first missing id in that order, and no instance is
 * made.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.OpearationGallery;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class NewFragmentHandDrawOnlineLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the same object as flParentView.
   */
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final FrameLayout flDown;

  @Nullable
  public final RelativeLayout flGalleryView;

  @Nullable
  public final FrameLayout flParentView;

  @Nullable
  public final LinearLayout footerView;

  @Nullable
  public final OpearationGallery gallery;

  @Nullable
  public final ScrollView hsvPhotos;

  @Nullable
  public final ImageView ivAlbum;

  @Nullable
  public final ImageView ivFuwei;

  @Nullable
  public final RoundAngleImageView ivHasAlbum;

  @Nullable
  public final ImageView ivModelLock;

  @Nullable
  public final ImageView ivRecord;

  @Nullable
  public final ImageView ivScan;

  @Nullable
  public final ImageView ivThumbnailDown;

  @Nullable
  public final ImageView ivThumbnailUp;

  @Nullable
  public final LinearLayout llPhotos;

  /**
   * Private, so instances come only from bind; it stores the references without checks, because
   * bind has already done the null checks before calling it.
   */
  private NewFragmentHandDrawOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @Nullable FrameLayout flDown, @Nullable RelativeLayout flGalleryView,
      @Nullable FrameLayout flParentView, @Nullable LinearLayout footerView,
      @Nullable OpearationGallery gallery, @Nullable ScrollView hsvPhotos,
      @Nullable ImageView ivAlbum, @Nullable ImageView ivFuwei,
      @Nullable RoundAngleImageView ivHasAlbum, @Nullable ImageView ivModelLock,
      @Nullable ImageView ivRecord, @Nullable ImageView ivScan, @Nullable ImageView ivThumbnailDown,
      @Nullable ImageView ivThumbnailUp, @Nullable LinearLayout llPhotos) {
    this.rootView = rootView;
    this.flDown = flDown;
    this.flGalleryView = flGalleryView;
    this.flParentView = flParentView;
    this.footerView = footerView;
    this.gallery = gallery;
    this.hsvPhotos = hsvPhotos;
    this.ivAlbum = ivAlbum;
    this.ivFuwei = ivFuwei;
    this.ivHasAlbum = ivHasAlbum;
    this.ivModelLock = ivModelLock;
    this.ivRecord = ivRecord;
    this.ivScan = ivScan;
    this.ivThumbnailDown = ivThumbnailDown;
    this.ivThumbnailUp = ivThumbnailUp;
    this.llPhotos = llPhotos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static NewFragmentHandDrawOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent lets the inflater build layout params for the root. Inflating with false and
   * then calling addView attaches the same root that gets bound. When attachToParent is true,
   * parent must not be null, or the addView call on it throws a NullPointerException.
   */
  @NonNull
  public static NewFragmentHandDrawOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_fragment_hand_draw_online_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in turn. rootView must be a FrameLayout, because
   * it is cast for flParentView and again for the root field; a root of another type throws a
   * ClassCastException.
   */
  @NonNull
  public static NewFragmentHandDrawOnlineLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // The labeled block lets any failed lookup break straight past the return to the throw below;
    // the return is reached only when every lookup succeeds.
    missingId: {
      id = R.id.fl_down;
      FrameLayout flDown = rootView.findViewById(id);
      if (flDown == null) {
        break missingId;
      }

      id = R.id.fl_gallery_view;
      RelativeLayout flGalleryView = rootView.findViewById(id);
      if (flGalleryView == null) {
        break missingId;
      }

      // flParentView is the root itself, not a child found by id, so it needs no null check; this
      // cast runs after fl_down and fl_gallery_view are found.
      FrameLayout flParentView = (FrameLayout) rootView;

      id = R.id.footer_view;
      LinearLayout footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.gallery;
      OpearationGallery gallery = rootView.findViewById(id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.hsv_photos;
      ScrollView hsvPhotos = rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_fuwei;
      ImageView ivFuwei = rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      id = R.id.iv_has_album;
      RoundAngleImageView ivHasAlbum = rootView.findViewById(id);
      if (ivHasAlbum == null) {
        break missingId;
      }

      id = R.id.iv_model_lock;
      ImageView ivModelLock = rootView.findViewById(id);
      if (ivModelLock == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail_down;
      ImageView ivThumbnailDown = rootView.findViewById(id);
      if (ivThumbnailDown == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail_up;
      ImageView ivThumbnailUp = rootView.findViewById(id);
      if (ivThumbnailUp == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      return new NewFragmentHandDrawOnlineLayoutBinding((FrameLayout) rootView, flDown,
          flGalleryView, flParentView, footerView, gallery, hsvPhotos, ivAlbum, ivFuwei, ivHasAlbum,
          ivModelLock, ivRecord, ivScan, ivThumbnailDown, ivThumbnailUp, llPhotos);
    }
    // Example: if iv_album and iv_scan are both absent, the break at iv_album happens first and id
    // still holds R.id.iv_album. The message therefore names that resource, and the later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
