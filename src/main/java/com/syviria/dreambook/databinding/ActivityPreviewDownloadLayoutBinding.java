/*
 * Wraps the preview download layout, a RelativeLayout holding a circular progress widget and a
 * back image. inflate loads the layout and bind looks up both children, download_cp_downloading
 * first and iv_back_download second. bind returns the binding only when both exist and otherwise
 * throws with the resource name of the first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleProgress;

public final class ActivityPreviewDownloadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The assignment in bind casts to the app's CircleProgress widget, so a different view type
   * under this id raises ClassCastException.
   */
  @NonNull
  public final CircleProgress downloadCpDownloading;

  @NonNull
  public final ImageView ivBackDownload;

  private ActivityPreviewDownloadLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgress downloadCpDownloading, @NonNull ImageView ivBackDownload) {
    this.rootView = rootView;
    this.downloadCpDownloading = downloadCpDownloading;
    this.ivBackDownload = ivBackDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root itself reaches bind. addView then attaches it
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewDownloadLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.download_cp_downloading;
      CircleProgress downloadCpDownloading = rootView.findViewById(id);
      if (downloadCpDownloading == null) {
        break missingId;
      }

      id = R.id.iv_back_download;
      ImageView ivBackDownload = rootView.findViewById(id);
      if (ivBackDownload == null) {
        break missingId;
      }

      return new ActivityPreviewDownloadLayoutBinding((RelativeLayout) rootView,
          downloadCpDownloading, ivBackDownload);
    }
    // If both views are missing, id still holds download_cp_downloading, because the block is left
    // at the first failed check and iv_back_download is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
