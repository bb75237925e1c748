/*
 * Exposes the same three typed views as OnlineVideoLayoutBinding but binds them from the
 * online_video_layout_old resource. The ids, the checking order and the failure behaviour are the
 * same. Only the inflated layout and the binding type that bind returns differ.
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

public final class OnlineVideoLayoutOldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final MaterialProgressBar pbLoading;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, and invoked only by bind once the zoom view, the progress bar and the video view have
   * all been found.
   */
  private OnlineVideoLayoutOldBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivZoomOut,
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
  public static OnlineVideoLayoutOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates online_video_layout_old with attach set to false, so the layout root reaches bind.
   * addView runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static OnlineVideoLayoutOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_video_layout_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if video_view is the only missing view, both earlier lookups succeed and the
   * break leaves id at R.id.video_view. A view present under an id but of the wrong class throws
   * ClassCastException instead.
   */
  @NonNull
  public static OnlineVideoLayoutOldBinding bind(@NonNull View rootView) {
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

      // Built only when all three lookups succeeded. The root must be a FrameLayout for this cast.
      return new OnlineVideoLayoutOldBinding((FrameLayout) rootView, ivZoomOut, pbLoading,
          videoView);
    }
    // Maps the id held at the break to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
