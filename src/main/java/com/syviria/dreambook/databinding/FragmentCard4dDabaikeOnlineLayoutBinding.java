/*
 * Binds the views of the fragment_card_4d_dabaike_online_layout resource to typed final fields so
 * callers can reach them without their own lookups. inflate builds the view tree from that
 * resource, can add it to a parent, and always hands the root to bind. bind looks up each id under
 * the root. It throws a NullPointerException naming the first required view it cannot find;
 * otherwise it passes every result to the private constructor. Eight views are required, and the
 * thirteen marked @Nullable may be null on any instance, so callers must check those before use.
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

public final class FragmentCard4dDabaikeOnlineLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this same instance on every call; it is the root that bind received, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the inflated tree has no view with id ar_chronometer, because bind stores the lookup
   * result without checking it.
   */
  @Nullable
  public final Chronometer arChronometer;

  /**
   * One of the eight views that bind requires, so a binding never holds null here.
   */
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

  @NonNull
  public final ImageView ivFuwei;

  @Nullable
  public final ImageView ivFuweiHelp;

  @Nullable
  public final RoundAngleImageView ivHasAlbum;

  @Nullable
  public final ImageView ivLeftHelp;

  @Nullable
  public final ImageView ivModelLock;

  @NonNull
  public final ImageView ivRecord;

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

  /**
   * Private, so instances come only from bind, which has already checked the required views; each
   * argument is stored as given.
   */
  private FragmentCard4dDabaikeOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @Nullable Chronometer arChronometer, @NonNull Button btnMultiView,
      @NonNull LinearLayout footerView, @NonNull OpearationGallery gallery,
      @NonNull HorizontalScrollView hsvPhotos, @Nullable ImageView ivAlbum,
      @Nullable ImageView ivAlbumHelp, @NonNull ImageView ivFuwei, @Nullable ImageView ivFuweiHelp,
      @Nullable RoundAngleImageView ivHasAlbum, @Nullable ImageView ivLeftHelp,
      @Nullable ImageView ivModelLock, @NonNull ImageView ivRecord, @Nullable ImageView ivScanHelp,
      @NonNull ImageView ivThumbnailLeft, @Nullable ImageView ivThumbnailRight,
      @Nullable LinearLayout llFooterView, @NonNull LinearLayout llPhotos,
      @Nullable RelativeLayout rlFooterView, @Nullable TextView tvPhotoCheckVideoTip,
      @Nullable View vLine) {
    this.rootView = rootView;
    this.arChronometer = arChronometer;
    this.btnMultiView = btnMultiView;
    this.footerView = footerView;
    this.gallery = gallery;
    this.hsvPhotos = hsvPhotos;
    this.ivAlbum = ivAlbum;
    this.ivAlbumHelp = ivAlbumHelp;
    this.ivFuwei = ivFuwei;
    this.ivFuweiHelp = ivFuweiHelp;
    this.ivHasAlbum = ivHasAlbum;
    this.ivLeftHelp = ivLeftHelp;
    this.ivModelLock = ivModelLock;
    this.ivRecord = ivRecord;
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
  public static FragmentCard4dDabaikeOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is attached nowhere,
    // so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCard4dDabaikeOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but attaching
    // is always refused here; when asked for, it is done by the addView below, so the returned
    // root is the inflated view in both cases.
    View root = inflater.inflate(R.layout.fragment_card_4d_dabaike_online_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view still throws even though the root is
    // already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCard4dDabaikeOnlineLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // This lookup sets neither id nor a null check, so an absent ar_chronometer leaves the field
      // null instead of failing the bind.
      Chronometer arChronometer = rootView.findViewById(R.id.ar_chronometer);

      // id is set before each required lookup so that a break leaves it holding the view that was
      // not found. For example, if btn_multi_view exists but footer_view does not, the footer
      // check breaks with id equal to R.id.footer_view.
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

      // Optional lookups leave id at the last required id, which does no harm because they never
      // break out of the block.
      ImageView ivAlbum = rootView.findViewById(R.id.iv_album);

      ImageView ivAlbumHelp = rootView.findViewById(R.id.iv_album_help);

      id = R.id.iv_fuwei;
      ImageView ivFuwei = rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      ImageView ivFuweiHelp = rootView.findViewById(R.id.iv_fuwei_help);

      RoundAngleImageView ivHasAlbum = rootView.findViewById(R.id.iv_has_album);

      ImageView ivLeftHelp = rootView.findViewById(R.id.iv_left_help);

      ImageView ivModelLock = rootView.findViewById(R.id.iv_model_lock);

      id = R.id.iv_record;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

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

      // Reached only when all eight required views were found; the cast still throws
      // ClassCastException if the root is not a FrameLayout.
      return new FragmentCard4dDabaikeOnlineLayoutBinding((FrameLayout) rootView, arChronometer,
          btnMultiView, footerView, gallery, hsvPhotos, ivAlbum, ivAlbumHelp, ivFuwei, ivFuweiHelp,
          ivHasAlbum, ivLeftHelp, ivModelLock, ivRecord, ivScanHelp, ivThumbnailLeft,
          ivThumbnailRight, llFooterView, llPhotos, rlFooterView, tvPhotoCheckVideoTip, vLine);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so the message shows a
    // readable name such as one ending in id/footer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
