/*
 * Gives typed access to the new_fragment_card_4d_dabaike_online_layout tree. This is a FrameLayout
 * root containing a gallery area, a photo scroller, a footer and several image views, among them
 * the project's OpearationGallery and RoundAngleImageView widgets. inflate builds the tree, and
 * bind resolves every child by ID in a fixed order, throwing a NullPointerException that names the
 * first absent ID. One field, flParentView, is never looked up: it is the root itself, so it and
 * getRoot refer to the same FrameLayout.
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

public final class NewFragmentCard4dDabaikeOnlineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flDown;

  /**
   * bind casts this ID to RelativeLayout, so the layout must declare it on a RelativeLayout or a
   * subclass, or binding throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout flGalleryView;

  /**
   * The same object as rootView, assigned from the root cast in bind rather than from a
   * findViewById lookup.
   */
  @NonNull
  public final FrameLayout flParentView;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final OpearationGallery gallery;

  @NonNull
  public final ScrollView hsvPhotos;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivFuwei;

  @NonNull
  public final RoundAngleImageView ivHasAlbum;

  @NonNull
  public final ImageView ivModelLock;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivThumbnailDown;

  @NonNull
  public final ImageView ivThumbnailUp;

  @NonNull
  public final LinearLayout llPhotos;

  private NewFragmentCard4dDabaikeOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flDown, @NonNull RelativeLayout flGalleryView,
      @NonNull FrameLayout flParentView, @NonNull LinearLayout footerView,
      @NonNull OpearationGallery gallery, @NonNull ScrollView hsvPhotos,
      @NonNull ImageView ivAlbum, @NonNull ImageView ivFuwei,
      @NonNull RoundAngleImageView ivHasAlbum, @NonNull ImageView ivModelLock,
      @NonNull ImageView ivRecord, @NonNull ImageView ivThumbnailDown,
      @NonNull ImageView ivThumbnailUp, @NonNull LinearLayout llPhotos) {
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
    this.ivThumbnailDown = ivThumbnailDown;
    this.ivThumbnailUp = ivThumbnailUp;
    this.llPhotos = llPhotos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFragmentCard4dDabaikeOnlineLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attach, so the root receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFragmentCard4dDabaikeOnlineLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent.
    // The explicit addView below then attaches it when asked, and throws a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.new_fragment_card_4d_dabaike_online_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFragmentCard4dDabaikeOnlineLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_down;
      FrameLayout flDown = (FrameLayout) rootView.findViewById(id);
      if (flDown == null) {
        break missingId;
      }

      id = R.id.fl_gallery_view;
      RelativeLayout flGalleryView = (RelativeLayout) rootView.findViewById(id);
      if (flGalleryView == null) {
        break missingId;
      }

      // The root layout itself is exposed as flParentView
      FrameLayout flParentView = (FrameLayout) rootView;

      // The root step sets no id because it cannot fail, so id moves straight from fl_gallery_view
      // to footer_view.
      id = R.id.footer_view;
      LinearLayout footerView = (LinearLayout) rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.gallery;
      // A view of another class under this ID throws ClassCastException rather than the
      // missing-view error.
      OpearationGallery gallery = (OpearationGallery) rootView.findViewById(id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.hsv_photos;
      ScrollView hsvPhotos = (ScrollView) rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = (ImageView) rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_fuwei;
      ImageView ivFuwei = (ImageView) rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      id = R.id.iv_has_album;
      RoundAngleImageView ivHasAlbum = (RoundAngleImageView) rootView.findViewById(id);
      if (ivHasAlbum == null) {
        break missingId;
      }

      id = R.id.iv_model_lock;
      ImageView ivModelLock = (ImageView) rootView.findViewById(id);
      if (ivModelLock == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = (ImageView) rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail_down;
      ImageView ivThumbnailDown = (ImageView) rootView.findViewById(id);
      if (ivThumbnailDown == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail_up;
      ImageView ivThumbnailUp = (ImageView) rootView.findViewById(id);
      if (ivThumbnailUp == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = (LinearLayout) rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      // Fourteen references follow the root, with flParentView third among them, and they must
      // match the constructor's parameter order. Several are ImageViews, so swapping two of them
      // would still compile but bind the wrong views.
      return new NewFragmentCard4dDabaikeOnlineLayoutBinding((FrameLayout) rootView, flDown,
          flGalleryView, flParentView, footerView, gallery, hsvPhotos, ivAlbum, ivFuwei, ivHasAlbum,
          ivModelLock, ivRecord, ivThumbnailDown, ivThumbnailUp, llPhotos);
    }
    // Worked case for the thirteen lookups: in a layout lacking iv_record, the first nine succeed,
    // id is left at R.id.iv_record, and the message ends with its package:id/iv_record resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
