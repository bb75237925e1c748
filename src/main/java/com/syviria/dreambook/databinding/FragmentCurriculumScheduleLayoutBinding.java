/*
 * Binds every view that callers use from the fragment_curriculum_schedule_layout resource to typed
 * final fields. inflate builds the tree, can attach it to a parent, and always hands the root to
 * bind. bind checks the twenty child ids one after another in a fixed order. It stops at the first
 * one it cannot find and throws a NullPointerException naming that id; otherwise it passes all
 * twenty views and the root to the private constructor. Every field is required, so on a returned
 * binding none of them is null.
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
import com.syviria.dreambook.view.widget.ScheduleLinearLayout;

public final class FragmentCurriculumScheduleLayoutBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to FrameLayout; getRoot returns this instance on every call.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required here, like every child field, so code using this binding may read it without a null
   * check.
   */
  @NonNull
  public final Chronometer arChronometer;

  @NonNull
  public final Button btnMultiView;

  /**
   * Typed as ScheduleLinearLayout, so the view with id footer_view must be that class;
   * findViewById casts to the declared type, and a different widget would fail with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ScheduleLinearLayout footerView;

  /**
   * Typed as the OpearationGallery widget class; the view with id gallery must be of that class
   * for the lookup to succeed.
   */
  @NonNull
  public final OpearationGallery gallery;

  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivAlbumHelp;

  @NonNull
  public final ImageView ivFuwei;

  @NonNull
  public final ImageView ivFuweiHelp;

  /**
   * Typed as RoundAngleImageView rather than plain ImageView, so the view with id iv_has_album
   * must be of that class.
   */
  @NonNull
  public final RoundAngleImageView ivHasAlbum;

  @NonNull
  public final ImageView ivLeftHelp;

  @NonNull
  public final ImageView ivModelLock;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivThumbnailLeft;

  @NonNull
  public final ImageView ivThumbnailRight;

  @NonNull
  public final LinearLayout llFooterView;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final RelativeLayout rlFooterView;

  @NonNull
  public final TextView tvPhotoCheckVideoTip;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind after all twenty lookups have succeeded; arguments
   * are stored unchanged.
   */
  private FragmentCurriculumScheduleLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Chronometer arChronometer, @NonNull Button btnMultiView,
      @NonNull ScheduleLinearLayout footerView, @NonNull OpearationGallery gallery,
      @NonNull HorizontalScrollView hsvPhotos, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivAlbumHelp, @NonNull ImageView ivFuwei, @NonNull ImageView ivFuweiHelp,
      @NonNull RoundAngleImageView ivHasAlbum, @NonNull ImageView ivLeftHelp,
      @NonNull ImageView ivModelLock, @NonNull ImageView ivRecord,
      @NonNull ImageView ivThumbnailLeft, @NonNull ImageView ivThumbnailRight,
      @NonNull LinearLayout llFooterView, @NonNull LinearLayout llPhotos,
      @NonNull RelativeLayout rlFooterView, @NonNull TextView tvPhotoCheckVideoTip,
      @NonNull View vLine) {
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
  public static FragmentCurriculumScheduleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurriculumScheduleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the root. Attaching is always left to
    // the addView below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_curriculum_schedule_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    // Any missing-view exception from bind happens after this attachment, so the root can already
    // sit in the parent when the call fails.
    return bind(root);
  }

  @NonNull
  public static FragmentCurriculumScheduleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Checks run in the order of the fields, and id is reassigned before each lookup. A break
      // therefore leaves id pointing at the first absent view. For example, if ar_chronometer and
      // btn_multi_view exist but footer_view does not, the exception names footer_view, and no
      // later view is looked up.
      id = R.id.ar_chronometer;
      Chronometer arChronometer = rootView.findViewById(id);
      if (arChronometer == null) {
        break missingId;
      }

      id = R.id.btn_multi_view;
      Button btnMultiView = rootView.findViewById(id);
      if (btnMultiView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      // Passes the null check only when a view with this id exists; a view of the wrong class
      // fails with ClassCastException here instead.
      ScheduleLinearLayout footerView = rootView.findViewById(id);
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

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_album_help;
      ImageView ivAlbumHelp = rootView.findViewById(id);
      if (ivAlbumHelp == null) {
        break missingId;
      }

      id = R.id.iv_fuwei;
      ImageView ivFuwei = rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      id = R.id.iv_fuwei_help;
      ImageView ivFuweiHelp = rootView.findViewById(id);
      if (ivFuweiHelp == null) {
        break missingId;
      }

      id = R.id.iv_has_album;
      RoundAngleImageView ivHasAlbum = rootView.findViewById(id);
      if (ivHasAlbum == null) {
        break missingId;
      }

      id = R.id.iv_left_help;
      ImageView ivLeftHelp = rootView.findViewById(id);
      if (ivLeftHelp == null) {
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

      id = R.id.iv_thumbnail_left;
      ImageView ivThumbnailLeft = rootView.findViewById(id);
      if (ivThumbnailLeft == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail_right;
      ImageView ivThumbnailRight = rootView.findViewById(id);
      if (ivThumbnailRight == null) {
        break missingId;
      }

      id = R.id.ll_footer_view;
      LinearLayout llFooterView = rootView.findViewById(id);
      if (llFooterView == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.rl_footer_view;
      RelativeLayout rlFooterView = rootView.findViewById(id);
      if (rlFooterView == null) {
        break missingId;
      }

      id = R.id.tv_photo_check_video_tip;
      TextView tvPhotoCheckVideoTip = rootView.findViewById(id);
      if (tvPhotoCheckVideoTip == null) {
        break missingId;
      }

      // vLine is declared as a plain View, so any widget with id v_line satisfies this check.
      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all twenty lookups were non-null; the cast still throws
      // ClassCastException if the root is not a FrameLayout.
      return new FragmentCurriculumScheduleLayoutBinding((FrameLayout) rootView, arChronometer,
          btnMultiView, footerView, gallery, hsvPhotos, ivAlbum, ivAlbumHelp, ivFuwei, ivFuweiHelp,
          ivHasAlbum, ivLeftHelp, ivModelLock, ivRecord, ivThumbnailLeft, ivThumbnailRight,
          llFooterView, llPhotos, rlFooterView, tvPhotoCheckVideoTip, vLine);
    }
    // getResourceName converts the numeric id left by the break into its package:id/entry name, so
    // the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
