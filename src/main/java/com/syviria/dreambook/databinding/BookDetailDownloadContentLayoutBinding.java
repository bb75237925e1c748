/*
 * Holds typed references to the image view and text view of the
 * book_detail_download_content_layout resource, whose root is a RelativeLayout. inflate builds the
 * tree and passes it to bind, which resolves both children by ID and throws on the first one
 * missing. As a result, both public fields are non-null on any returned instance.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookDetailDownloadContentLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivDetailDownload;

  public final TextView tvDetailDownload;

  private BookDetailDownloadContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDetailDownload, @NonNull TextView tvDetailDownload) {
    this.rootView = rootView;
    this.ivDetailDownload = ivDetailDownload;
    this.tvDetailDownload = tvDetailDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailDownloadContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches the root itself afterwards. If attachToParent is
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static BookDetailDownloadContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_detail_download_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks iv_detail_download before tv_detail_download. If both are absent, the message names
   * iv_detail_download.
   */
  @NonNull
  public static BookDetailDownloadContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_detail_download;
      ImageView ivDetailDownload = rootView.findViewById(id);
      if (ivDetailDownload == null) {
        break missingId;
      }

      id = R.id.tv_detail_download;
      TextView tvDetailDownload = rootView.findViewById(id);
      if (tvDetailDownload == null) {
        break missingId;
      }

      return new BookDetailDownloadContentLayoutBinding((RelativeLayout) rootView, ivDetailDownload,
          tvDetailDownload);
    }
    // The ID left in id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
