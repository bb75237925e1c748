/*
 * Wraps the ar_face_record_layout tree, a FrameLayout root holding an ImageView under iv_mask and
 * a TextureView under vv_video, and builds the holder through inflate or bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ArFaceRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final TextureView vvVideo;

  private ArFaceRecordLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMask,
      @NonNull TextureView vvVideo) {
    this.rootView = rootView;
    this.ivMask = ivMask;
    this.vvVideo = vvVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArFaceRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArFaceRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false so the FrameLayout root is returned for bind; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ar_face_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArFaceRecordLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // iv_mask is checked first, so when both views are absent the error names iv_mask.
    missingId: {
      id = R.id.iv_mask;
      ImageView ivMask = rootView.findViewById(id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.vv_video;
      // The view under vv_video must be a TextureView, or this assignment throws
      // ClassCastException instead of the missing-view error.
      TextureView vvVideo = rootView.findViewById(id);
      if (vvVideo == null) {
        break missingId;
      }

      return new ArFaceRecordLayoutBinding((FrameLayout) rootView, ivMask, vvVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
