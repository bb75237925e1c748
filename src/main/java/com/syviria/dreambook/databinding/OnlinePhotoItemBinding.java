/*
 * Binds the online_photo_item layout, a FrameLayout root with four required children, one of them
 * a RoundAngleImageView, exposing them as typed fields. inflate builds the tree and hands its root
 * to bind, which finds each child in order or throws naming the first absent id.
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
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class OnlinePhotoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLineFrame;

  @NonNull
  public final ImageView ivMarkBg;

  /**
   * OfflinePhotoItemBinding looks up the same iv_photo_content id as a plain ImageView. Each
   * binding casts against its own layout, so the two types do not conflict.
   */
  @NonNull
  public final RoundAngleImageView ivPhotoContent;

  @NonNull
  public final TextView tvPhotoSelected;

  /**
   * Only bind calls this, after the four lookups have all returned non-null views.
   */
  private OnlinePhotoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLineFrame,
      @NonNull ImageView ivMarkBg, @NonNull RoundAngleImageView ivPhotoContent,
      @NonNull TextView tvPhotoSelected) {
    this.rootView = rootView;
    this.ivLineFrame = ivLineFrame;
    this.ivMarkBg = ivMarkBg;
    this.ivPhotoContent = ivPhotoContent;
    this.tvPhotoSelected = tvPhotoSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the layout root is what reaches bind. With
   * attachToParent true, parent must be non-null.
   */
  @NonNull
  public static OnlinePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if iv_mark_bg is missing, iv_line_frame is found, id stays at R.id.iv_mark_bg,
   * and the remaining two ids are not searched.
   */
  @NonNull
  public static OnlinePhotoItemBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_line_frame;
      ImageView ivLineFrame = (ImageView) rootView.findViewById(id);
      if (ivLineFrame == null) {
        break missingId;
      }

      id = R.id.iv_mark_bg;
      ImageView ivMarkBg = (ImageView) rootView.findViewById(id);
      if (ivMarkBg == null) {
        break missingId;
      }

      id = R.id.iv_photo_content;
      RoundAngleImageView ivPhotoContent = (RoundAngleImageView) rootView.findViewById(id);
      if (ivPhotoContent == null) {
        break missingId;
      }

      id = R.id.tv_photo_selected;
      TextView tvPhotoSelected = (TextView) rootView.findViewById(id);
      if (tvPhotoSelected == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child has been found.
      return new OnlinePhotoItemBinding((FrameLayout) rootView, ivLineFrame, ivMarkBg,
          ivPhotoContent, tvPhotoSelected);
    }
    // Produces the package:type/entry name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
