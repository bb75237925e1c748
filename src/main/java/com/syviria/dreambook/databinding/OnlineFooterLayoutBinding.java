/*
 * Binds the online_footer_layout tree, a FrameLayout root holding fourteen required views, so
 * callers can use them as typed fields. Among them are a Chronometer, two Buttons, an
 * OpearationGallery and a RoundAngleImageView. inflate produces the tree and passes its root to
 * bind. bind resolves the fourteen ids in a fixed order and returns a fully populated holder, or
 * throws naming the first id that is absent. Instances come only from bind, so every public field
 * is non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.OpearationGallery;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class OnlineFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chronometer arChronometer;

  @NonNull
  public final Button btnMultiView;

  @NonNull
  public final Button btnTeach;

  @NonNull
  public final LinearLayout footerView;

  /**
   * Typed as OpearationGallery, so the layout must declare that class, or a subclass, for the cast
   * in bind to succeed.
   */
  @NonNull
  public final OpearationGallery gallery;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivAlbumHelp;

  /**
   * Typed as TextView, matching the cast in bind, so the layout must declare a TextView or a
   * subclass under this id.
   */
  @NonNull
  public final TextView ivFuwei;

  @NonNull
  public final ImageView ivFuweiHelp;

  /**
   * Typed as RoundAngleImageView, so the plain ImageView class at this id would fail the cast in
   * bind.
   */
  @NonNull
  public final RoundAngleImageView ivHasAlbum;

  /**
   * Also typed as TextView. bind casts the view under iv_model_lock accordingly.
   */
  @NonNull
  public final TextView ivModelLock;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final FrameLayout llFooterView;

  @NonNull
  public final TextView tvPhotoCheckVideoTip;

  /**
   * Private, and called only by bind after every argument has passed its null check.
   */
  private OnlineFooterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Chronometer arChronometer, @NonNull Button btnMultiView, @NonNull Button btnTeach,
      @NonNull LinearLayout footerView, @NonNull OpearationGallery gallery,
      @NonNull ImageView ivAlbum, @NonNull ImageView ivAlbumHelp, @NonNull TextView ivFuwei,
      @NonNull ImageView ivFuweiHelp, @NonNull RoundAngleImageView ivHasAlbum,
      @NonNull TextView ivModelLock, @NonNull ImageView ivRecord,
      @NonNull FrameLayout llFooterView, @NonNull TextView tvPhotoCheckVideoTip) {
    this.rootView = rootView;
    this.arChronometer = arChronometer;
    this.btnMultiView = btnMultiView;
    this.btnTeach = btnTeach;
    this.footerView = footerView;
    this.gallery = gallery;
    this.ivAlbum = ivAlbum;
    this.ivAlbumHelp = ivAlbumHelp;
    this.ivFuwei = ivFuwei;
    this.ivFuweiHelp = ivFuweiHelp;
    this.ivHasAlbum = ivHasAlbum;
    this.ivModelLock = ivModelLock;
    this.ivRecord = ivRecord;
    this.llFooterView = llFooterView;
    this.tvPhotoCheckVideoTip = tvPhotoCheckVideoTip;
  }

  /**
   * Returns the root as FrameLayout, the type bind cast it to, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the caller to add getRoot() to a container.
   */
  @NonNull
  public static OnlineFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false makes the inflater return the layout root, not parent, and
   * bind needs that root. addView then attaches it when asked, which requires parent to be
   * non-null.
   */
  @NonNull
  public static OnlineFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For instance, if iv_fuwei is absent, the seven lookups before it succeed, the break leaves id
   * at R.id.iv_fuwei, and iv_fuwei_help through tv_photo_check_video_tip are never searched.
   */
  @NonNull
  public static OnlineFooterLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.ar_chronometer;
      Chronometer arChronometer = (Chronometer) rootView.findViewById(id);
      if (arChronometer == null) {
        break missingId;
      }

      id = R.id.btn_multi_view;
      Button btnMultiView = (Button) rootView.findViewById(id);
      if (btnMultiView == null) {
        break missingId;
      }

      id = R.id.btn_teach;
      Button btnTeach = (Button) rootView.findViewById(id);
      if (btnTeach == null) {
        break missingId;
      }

      id = R.id.footer_view;
      LinearLayout footerView = (LinearLayout) rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.gallery;
      // A view found under this id but of another class makes the cast throw ClassCastException,
      // which bypasses the missing-view message at the end.
      OpearationGallery gallery = (OpearationGallery) rootView.findViewById(id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = (ImageView) rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_album_help;
      ImageView ivAlbumHelp = (ImageView) rootView.findViewById(id);
      if (ivAlbumHelp == null) {
        break missingId;
      }

      id = R.id.iv_fuwei;
      TextView ivFuwei = (TextView) rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      id = R.id.iv_fuwei_help;
      ImageView ivFuweiHelp = (ImageView) rootView.findViewById(id);
      if (ivFuweiHelp == null) {
        break missingId;
      }

      id = R.id.iv_has_album;
      RoundAngleImageView ivHasAlbum = (RoundAngleImageView) rootView.findViewById(id);
      if (ivHasAlbum == null) {
        break missingId;
      }

      id = R.id.iv_model_lock;
      TextView ivModelLock = (TextView) rootView.findViewById(id);
      if (ivModelLock == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = (ImageView) rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_footer_view;
      FrameLayout llFooterView = (FrameLayout) rootView.findViewById(id);
      if (llFooterView == null) {
        break missingId;
      }

      id = R.id.tv_photo_check_video_tip;
      TextView tvPhotoCheckVideoTip = (TextView) rootView.findViewById(id);
      if (tvPhotoCheckVideoTip == null) {
        break missingId;
      }

      // Reached only after all fourteen views were found. The root cast to FrameLayout is the last
      // check that can fail.
      return new OnlineFooterLayoutBinding((FrameLayout) rootView, arChronometer, btnMultiView,
          btnTeach, footerView, gallery, ivAlbum, ivAlbumHelp, ivFuwei, ivFuweiHelp, ivHasAlbum,
          ivModelLock, ivRecord, llFooterView, tvPhotoCheckVideoTip);
    }
    // Looks up the readable name of whichever id was current when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
