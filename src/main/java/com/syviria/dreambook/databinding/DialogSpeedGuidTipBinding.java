/*
 * Binds dialog_speed_guid_tip: a horizontal photo strip, several icon-and-container pairs, a seek
 * bar inside a relative layout and four text labels. It holds seventeen references. Sixteen are
 * found by ID in bind, and speedTipContent is the root view itself. Lookups stop at the first
 * missing child and report its resource name. Every field is final and comes from a lookup that
 * passed its null check or from the root, so callers can use any field without checking it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogSpeedGuidTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @NonNull
  public final ImageView ivContinueRead;

  @NonNull
  public final ImageView ivContinueRead1;

  @NonNull
  public final ImageView ivExplore;

  @NonNull
  public final ImageView ivReadThrough;

  @NonNull
  public final LinearLayout llContinueRead1;

  @NonNull
  public final LinearLayout llExplore;

  @NonNull
  public final LinearLayout llOfflineFooter;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final LinearLayout llReadThrough;

  @NonNull
  public final RelativeLayout rlSeekLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout speedTipContent;

  @NonNull
  public final TextView tvContinueRead1Txt;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotal;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument.
   */
  private DialogSpeedGuidTipBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hsvPhotos, @NonNull ImageView ivContinueRead,
      @NonNull ImageView ivContinueRead1, @NonNull ImageView ivExplore,
      @NonNull ImageView ivReadThrough, @NonNull LinearLayout llContinueRead1,
      @NonNull LinearLayout llExplore, @NonNull LinearLayout llOfflineFooter,
      @NonNull LinearLayout llPhotos, @NonNull LinearLayout llReadThrough,
      @NonNull RelativeLayout rlSeekLayout, @NonNull SeekBar seekBar,
      @NonNull LinearLayout speedTipContent, @NonNull TextView tvContinueRead1Txt,
      @NonNull TextView tvSpeed, @NonNull TextView tvStart, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.hsvPhotos = hsvPhotos;
    this.ivContinueRead = ivContinueRead;
    this.ivContinueRead1 = ivContinueRead1;
    this.ivExplore = ivExplore;
    this.ivReadThrough = ivReadThrough;
    this.llContinueRead1 = llContinueRead1;
    this.llExplore = llExplore;
    this.llOfflineFooter = llOfflineFooter;
    this.llPhotos = llPhotos;
    this.llReadThrough = llReadThrough;
    this.rlSeekLayout = rlSeekLayout;
    this.seekBar = seekBar;
    this.speedTipContent = speedTipContent;
    this.tvContinueRead1Txt = tvContinueRead1Txt;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedGuidTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedGuidTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Adding the root happens
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_speed_guid_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedGuidTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Check order matters only for the error message. If both hsv_photos and seekBar were
      // absent, the message names hsv_photos because it is checked first.
      id = R.id.hsv_photos;
      HorizontalScrollView hsvPhotos = (HorizontalScrollView) rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.iv_continue_read;
      ImageView ivContinueRead = (ImageView) rootView.findViewById(id);
      if (ivContinueRead == null) {
        break missingId;
      }

      id = R.id.iv_continue_read_1;
      ImageView ivContinueRead1 = (ImageView) rootView.findViewById(id);
      if (ivContinueRead1 == null) {
        break missingId;
      }

      id = R.id.iv_explore;
      ImageView ivExplore = (ImageView) rootView.findViewById(id);
      if (ivExplore == null) {
        break missingId;
      }

      id = R.id.iv_read_through;
      ImageView ivReadThrough = (ImageView) rootView.findViewById(id);
      if (ivReadThrough == null) {
        break missingId;
      }

      id = R.id.ll_continue_read_1;
      LinearLayout llContinueRead1 = (LinearLayout) rootView.findViewById(id);
      if (llContinueRead1 == null) {
        break missingId;
      }

      id = R.id.ll_explore;
      LinearLayout llExplore = (LinearLayout) rootView.findViewById(id);
      if (llExplore == null) {
        break missingId;
      }

      id = R.id.ll_offline_footer;
      LinearLayout llOfflineFooter = (LinearLayout) rootView.findViewById(id);
      if (llOfflineFooter == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = (LinearLayout) rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.ll_read_through;
      LinearLayout llReadThrough = (LinearLayout) rootView.findViewById(id);
      if (llReadThrough == null) {
        break missingId;
      }

      id = R.id.rlSeekLayout;
      RelativeLayout rlSeekLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlSeekLayout == null) {
        break missingId;
      }

      // The cast assumes the seekBar element is a SeekBar or a subclass; any other widget type
      // throws ClassCastException instead of the missing-view error.
      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is reused as speedTipContent without changing id. If the root is not a
      // LinearLayout, this cast throws ClassCastException before the later lookups run.
      LinearLayout speedTipContent = (LinearLayout) rootView;

      // After the root step, id is set again before each remaining check, so the error path still
      // names the right view.
      id = R.id.tv_continue_read_1_txt;
      TextView tvContinueRead1Txt = (TextView) rootView.findViewById(id);
      if (tvContinueRead1Txt == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = (TextView) rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = (TextView) rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = (TextView) rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast rootView is the same object as speedTipContent, so getRoot() and speedTipContent
      // return one view.
      return new DialogSpeedGuidTipBinding((LinearLayout) rootView, hsvPhotos, ivContinueRead,
          ivContinueRead1, ivExplore, ivReadThrough, llContinueRead1, llExplore, llOfflineFooter,
          llPhotos, llReadThrough, rlSeekLayout, seekBar, speedTipContent, tvContinueRead1Txt,
          tvSpeed, tvStart, tvTotal);
    }
    // For a missing tvTotal, the message reads "Missing required view with ID: " followed by the
    // package, then :id/tvTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
