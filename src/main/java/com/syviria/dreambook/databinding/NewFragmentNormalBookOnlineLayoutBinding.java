/*
 * Binds the views of the new_fragment_normal_book_online_layout layout to typed fields. Either
 * inflate overload inflates that layout and passes the root to bind. bind finds ten children by id
 * in a fixed order and takes the root, which must be a FrameLayout, as flParentView. An instance
 * is made only when every lookup succeeds; otherwise bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.OpearationGallery;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class NewFragmentNormalBookOnlineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final RelativeLayout flGalleryView;

  @Nullable
  public final FrameLayout flParentView;

  @Nullable
  public final LinearLayout footerView;

  @Nullable
  public final OpearationGallery gallery;

  @Nullable
  public final ImageView ivAlbum;

  @Nullable
  public final ImageView ivArOffline;

  @Nullable
  public final ImageView ivFuwei;

  @Nullable
  public final RoundAngleImageView ivHasAlbum;

  @Nullable
  public final ImageView ivModelLock;

  @Nullable
  public final ImageView ivRecord;

  /**
   * Its lookup is the last one in bind, so a missing load_progress id is reported only when all
   * earlier ids were found.
   */
  @Nullable
  public final MaterialProgressBar loadProgress;

  /**
   * Private constructor; bind is its only caller, and it stores the references as given.
   */
  private NewFragmentNormalBookOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @Nullable RelativeLayout flGalleryView, @Nullable FrameLayout flParentView,
      @Nullable LinearLayout footerView, @Nullable OpearationGallery gallery,
      @Nullable ImageView ivAlbum, @Nullable ImageView ivArOffline, @Nullable ImageView ivFuwei,
      @Nullable RoundAngleImageView ivHasAlbum, @Nullable ImageView ivModelLock,
      @Nullable ImageView ivRecord, @Nullable MaterialProgressBar loadProgress) {
    this.rootView = rootView;
    this.flGalleryView = flGalleryView;
    this.flParentView = flParentView;
    this.footerView = footerView;
    this.gallery = gallery;
    this.ivAlbum = ivAlbum;
    this.ivArOffline = ivArOffline;
    this.ivFuwei = ivFuwei;
    this.ivHasAlbum = ivHasAlbum;
    this.ivModelLock = ivModelLock;
    this.ivRecord = ivRecord;
    this.loadProgress = loadProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static NewFragmentNormalBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and then added by hand, so parent must be non-null
   * whenever attachToParent is true.
   */
  @NonNull
  public static NewFragmentNormalBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_fragment_normal_book_online_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout; it is cast both for flParentView and for the stored root.
   */
  @NonNull
  public static NewFragmentNormalBookOnlineLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw, and id keeps the value that failed.
    missingId: {
      id = R.id.fl_gallery_view;
      RelativeLayout flGalleryView = rootView.findViewById(id);
      if (flGalleryView == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id, so no null check applies.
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

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_ar_offline;
      ImageView ivArOffline = rootView.findViewById(id);
      if (ivArOffline == null) {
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

      id = R.id.load_progress;
      MaterialProgressBar loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      return new NewFragmentNormalBookOnlineLayoutBinding((FrameLayout) rootView, flGalleryView,
          flParentView, footerView, gallery, ivAlbum, ivArOffline, ivFuwei, ivHasAlbum, ivModelLock,
          ivRecord, loadProgress);
    }
    // Example: if only load_progress is absent, all nine earlier lookups pass and id holds
    // R.id.load_progress. getResourceName then turns it into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
