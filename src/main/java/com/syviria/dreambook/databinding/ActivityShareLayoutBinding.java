/*
 * Binds the activity_share_layout layout: a FrameLayout root holding a RelativeLayout, a
 * ShelfProgress and two TextViews. Callers inflate through an inflate overload or pass a ready
 * root to bind. bind looks up cancel, video_upload_pb, video_upload_percent and video_upload_view
 * in that order and stops at the first missing ID. The returned holder exposes these four views as
 * final fields alongside the root from getRoot.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ShelfProgress;

public final class ActivityShareLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ShelfProgress videoUploadPb;

  @NonNull
  public final TextView videoUploadPercent;

  @NonNull
  public final RelativeLayout videoUploadView;

  /**
   * Only bind calls this, after each argument has been checked as non-null.
   */
  private ActivityShareLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull ShelfProgress videoUploadPb, @NonNull TextView videoUploadPercent,
      @NonNull RelativeLayout videoUploadView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.videoUploadPb = videoUploadPb;
    this.videoUploadPercent = videoUploadPercent;
    this.videoUploadView = videoUploadView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back unattached and without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_layout, parent, false);
    // Requires a non-null parent; the inflated root is appended as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.video_upload_pb;
      // The cast needs the view to be a ShelfProgress or a subclass; a different class throws
      // ClassCastException, not the missing-view error.
      ShelfProgress videoUploadPb = (ShelfProgress) rootView.findViewById(id);
      if (videoUploadPb == null) {
        break missingId;
      }

      id = R.id.video_upload_percent;
      TextView videoUploadPercent = (TextView) rootView.findViewById(id);
      if (videoUploadPercent == null) {
        break missingId;
      }

      id = R.id.video_upload_view;
      RelativeLayout videoUploadView = (RelativeLayout) rootView.findViewById(id);
      if (videoUploadView == null) {
        break missingId;
      }

      return new ActivityShareLayoutBinding((FrameLayout) rootView, cancel, videoUploadPb,
          videoUploadPercent, videoUploadView);
    }
    // The ID is turned into its resource name only on failure, so successful binds skip that
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
