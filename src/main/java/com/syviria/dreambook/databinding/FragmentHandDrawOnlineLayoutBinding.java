/*
 * Wraps the inflated hand-draw-online layout and holds typed references to its child views, so
 * callers can reach them without repeated findViewById calls. The inflate overloads inflate the
 * layout resource and hand the root to bind. bind looks up every child by id, checking only the
 * @NonNull ones, and builds the instance. If a required view is absent, bind throws a
 * NullPointerException that names that view's resource. After construction, fields are final, so
 * the references stay fixed for the life of the binding.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.OpearationGallery;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class FragmentHandDrawOnlineLayoutBinding implements ViewBinding {
  /**
   * Root of the hierarchy, returned by getRoot; it is the same object bind received, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final Chronometer arChronometer;

  @NonNull
  public final Button btnMultiView;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final OpearationGallery gallery;

  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @Nullable
  public final ImageView ivAlbum;

  @Nullable
  public final ImageView ivAlbumHelp;

  @Nullable
  public final ImageView ivArOffline;

  /**
   * Typed as plain View, so only View members are reachable without a cast by the caller.
   */
  @NonNull
  public final View ivFuwei;

  @Nullable
  public final ImageView ivFuweiHelp;

  @Nullable
  public final RoundAngleImageView ivHasAlbum;

  @Nullable
  public final ImageView ivLeftHelp;

  @Nullable
  public final TextView ivModelLock;

  @NonNull
  public final ImageView ivRecord;

  @Nullable
  public final TextView ivScan;

  @Nullable
  public final ImageView ivScanHelp;

  @NonNull
  public final ImageView ivThumbnailLeft;

  @Nullable
  public final ImageView ivThumbnailRight;

  @Nullable
  public final LinearLayout llFooterView;

  @NonNull
  public final LinearLayout llPhotos;

  @Nullable
  public final RelativeLayout rlFooterView;

  @Nullable
  public final TextView tvPhotoCheckVideoTip;

  @Nullable
  public final View vLine;

  private FragmentHandDrawOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @Nullable Chronometer arChronometer, @NonNull Button btnMultiView,
      @NonNull LinearLayout footerView, @NonNull OpearationGallery gallery,
      @NonNull HorizontalScrollView hsvPhotos, @Nullable ImageView ivAlbum,
      @Nullable ImageView ivAlbumHelp, @Nullable ImageView ivArOffline, @NonNull View ivFuwei,
      @Nullable ImageView ivFuweiHelp, @Nullable RoundAngleImageView ivHasAlbum,
      @Nullable ImageView ivLeftHelp, @Nullable TextView ivModelLock, @NonNull ImageView ivRecord,
      @Nullable TextView ivScan, @Nullable ImageView ivScanHelp, @NonNull ImageView ivThumbnailLeft,
      @Nullable ImageView ivThumbnailRight, @Nullable LinearLayout llFooterView,
      @NonNull LinearLayout llPhotos, @Nullable RelativeLayout rlFooterView,
      @Nullable TextView tvPhotoCheckVideoTip, @Nullable View vLine) {
    this.rootView = rootView;
    this.arChronometer = arChronometer;
    this.btnMultiView = btnMultiView;
    this.footerView = footerView;
    this.gallery = gallery;
    this.hsvPhotos = hsvPhotos;
    this.ivAlbum = ivAlbum;
    this.ivAlbumHelp = ivAlbumHelp;
    this.ivArOffline = ivArOffline;
    this.ivFuwei = ivFuwei;
    this.ivFuweiHelp = ivFuweiHelp;
    this.ivHasAlbum = ivHasAlbum;
    this.ivLeftHelp = ivLeftHelp;
    this.ivModelLock = ivModelLock;
    this.ivRecord = ivRecord;
    this.ivScan = ivScan;
    this.ivScanHelp = ivScanHelp;
    this.ivThumbnailLeft = ivThumbnailLeft;
    this.ivThumbnailRight = ivThumbnailRight;
    this.llFooterView = llFooterView;
    this.llPhotos = llPhotos;
    this.rlFooterView = rlFooterView;
    this.tvPhotoCheckVideoTip = tvPhotoCheckVideoTip;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandDrawOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent supplies LayoutParams for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandDrawOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root rather than the
    // parent, which is what bind needs; a non-null parent is used only to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_hand_draw_online_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent since addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandDrawOnlineLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the required lookup in progress, so the code after the block can name the
    // view that was missing.
    int id;
    // A null from any required lookup breaks out of this labeled block to the throw below; the
    // block is left normally only through the return, once every required view is found.
    missingId: {
      // Optional lookups never assign id, so a missing ar_chronometer can neither trigger nor be
      // named by the exception.
      Chronometer arChronometer = rootView.findViewById(R.id.ar_chronometer);

      id = R.id.btn_multi_view;
      Button btnMultiView = rootView.findViewById(id);
      if (btnMultiView == null) {
        break missingId;
      }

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
      HorizontalScrollView hsvPhotos = rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      ImageView ivAlbum = rootView.findViewById(R.id.iv_album);

      ImageView ivAlbumHelp = rootView.findViewById(R.id.iv_album_help);

      ImageView ivArOffline = rootView.findViewById(R.id.iv_ar_offline);

      id = R.id.iv_fuwei;
      View ivFuwei = rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      ImageView ivFuweiHelp = rootView.findViewById(R.id.iv_fuwei_help);

      RoundAngleImageView ivHasAlbum = rootView.findViewById(R.id.iv_has_album);

      ImageView ivLeftHelp = rootView.findViewById(R.id.iv_left_help);

      TextView ivModelLock = rootView.findViewById(R.id.iv_model_lock);

      id = R.id.iv_record;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      TextView ivScan = rootView.findViewById(R.id.iv_scan);

      ImageView ivScanHelp = rootView.findViewById(R.id.iv_scan_help);

      id = R.id.iv_thumbnail_left;
      ImageView ivThumbnailLeft = rootView.findViewById(id);
      if (ivThumbnailLeft == null) {
        break missingId;
      }

      ImageView ivThumbnailRight = rootView.findViewById(R.id.iv_thumbnail_right);

      LinearLayout llFooterView = rootView.findViewById(R.id.ll_footer_view);

      id = R.id.ll_photos;
      LinearLayout llPhotos = rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      RelativeLayout rlFooterView = rootView.findViewById(R.id.rl_footer_view);

      TextView tvPhotoCheckVideoTip = rootView.findViewById(R.id.tv_photo_check_video_tip);

      View vLine = rootView.findViewById(R.id.v_line);

      // The cast requires the bound root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new FragmentHandDrawOnlineLayoutBinding((FrameLayout) rootView, arChronometer,
          btnMultiView, footerView, gallery, hsvPhotos, ivAlbum, ivAlbumHelp, ivArOffline, ivFuwei,
          ivFuweiHelp, ivHasAlbum, ivLeftHelp, ivModelLock, ivRecord, ivScan, ivScanHelp,
          ivThumbnailLeft, ivThumbnailRight, llFooterView, llPhotos, rlFooterView, tvPhotoCheckVideoTip,
          vLine);
    }
    // getResourceName gives the full "package:id/entry" name; for example, if btn_multi_view is
    // absent, id still holds R.id.btn_multi_view when the break runs, and its full name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing required view, in lookup order, is reported, because later lookups
    // are never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
