/*
 * Binds the dialog_face_record_layout views: a FrameLayout root with two image views, an
 * OvalProgressBar, two tip text views and an AutoFitTextureView. The root is also exposed as
 * flRootview, which bind takes from the root itself rather than by id lookup. Every other field
 * comes from findViewById, and a missing one aborts with that id's name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.AutoFitTextureView;
import com.syviria.dreambook.view.widget.OvalProgressBar;

public final class DialogFaceRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, but public, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final OvalProgressBar ovalProgressbar;

  @NonNull
  public final TextView tvFaceTip;

  @NonNull
  public final TextView tvFaceTip2;

  @NonNull
  public final AutoFitTextureView tvVideo;

  private DialogFaceRecordLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRootview, @NonNull ImageView ivBack, @NonNull ImageView ivMask,
      @NonNull OvalProgressBar ovalProgressbar, @NonNull TextView tvFaceTip,
      @NonNull TextView tvFaceTip2, @NonNull AutoFitTextureView tvVideo) {
    this.rootView = rootView;
    this.flRootview = flRootview;
    this.ivBack = ivBack;
    this.ivMask = ivMask;
    this.ovalProgressbar = ovalProgressbar;
    this.tvFaceTip = tvFaceTip;
    this.tvFaceTip2 = tvFaceTip2;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaceRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaceRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_face_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaceRecordLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any id is checked, so a non-FrameLayout root throws
      // ClassCastException here instead of a missing-view error. id is still unassigned here,
      // which works because no break can run before the next assignment.
      FrameLayout flRootview = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = rootView.findViewById(id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.oval_progressbar;
      OvalProgressBar ovalProgressbar = rootView.findViewById(id);
      if (ovalProgressbar == null) {
        break missingId;
      }

      id = R.id.tv_face_tip;
      TextView tvFaceTip = rootView.findViewById(id);
      if (tvFaceTip == null) {
        break missingId;
      }

      id = R.id.tv_face_tip2;
      TextView tvFaceTip2 = rootView.findViewById(id);
      if (tvFaceTip2 == null) {
        break missingId;
      }

      id = R.id.tv_video;
      // Like oval_progressbar, this typed lookup needs the view under the id to be of the
      // project's own widget class, or the assignment throws ClassCastException.
      AutoFitTextureView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so rootView and flRootview end up
      // identical.
      return new DialogFaceRecordLayoutBinding((FrameLayout) rootView, flRootview, ivBack, ivMask,
          ovalProgressbar, tvFaceTip, tvFaceTip2, tvVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
