/*
 * Binds the online_video_layout tree, a FrameLayout root holding an ImageView, a
 * MaterialProgressBar and a VideoView, all required. inflate creates the tree and hands its root
 * to bind. bind returns the holder only when all three views are found, and otherwise throws
 * naming the first absent id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class OnlineVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivZoomOut;

  /**
   * Uses the progress bar class from the materialprogressbar library, so the layout has to declare
   * that class, or a subclass, for the cast in bind to succeed.
   */
  @NonNull
  public final MaterialProgressBar pbLoading;

  @NonNull
  public final VideoView videoView;

  private OnlineVideoLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivZoomOut,
      @NonNull MaterialProgressBar pbLoading, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivZoomOut = ivZoomOut;
    this.pbLoading = pbLoading;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is false at inflation so that the layout's root, not parent, comes back for bind.
   * addView then attaches the root, which needs a non-null parent.
   */
  @NonNull
  public static OnlineVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if pb_loading is absent, iv_zoom_out is found first, the break keeps
   * R.id.pb_loading, and video_view is never looked up.
   */
  @NonNull
  public static OnlineVideoLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_zoom_out;
      ImageView ivZoomOut = (ImageView) rootView.findViewById(id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      MaterialProgressBar pbLoading = (MaterialProgressBar) rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = (VideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only with all three views non-null. The root is cast to FrameLayout here.
      return new OnlineVideoLayoutBinding((FrameLayout) rootView, ivZoomOut, pbLoading, videoView);
    }
    // Turns the remaining id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
