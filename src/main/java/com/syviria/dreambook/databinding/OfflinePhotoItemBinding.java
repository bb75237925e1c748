/*
 * Binds the offline_photo_item layout, a LinearLayout root with four required children, so callers
 * use them as typed fields. inflate builds the tree and delegates to bind, which checks each child
 * in order and throws, naming the first one that is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class OfflinePhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ahBookMarker;

  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivPhotoContent;

  @NonNull
  public final TextView tvPhotoSelected;

  /**
   * Reachable only from bind, which guarantees that all four views are non-null.
   */
  private OfflinePhotoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ahBookMarker,
      @NonNull FrameLayout flPhoto, @NonNull ImageView ivPhotoContent,
      @NonNull TextView tvPhotoSelected) {
    this.rootView = rootView;
    this.ahBookMarker = ahBookMarker;
    this.flPhoto = flPhoto;
    this.ivPhotoContent = ivPhotoContent;
    this.tvPhotoSelected = tvPhotoSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflinePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the layout's own root comes back for bind.
   * attachToParent set to true then needs a non-null parent for addView.
   */
  @NonNull
  public static OfflinePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if fl_photo is missing, ah_book_marker is found first, the break leaves id at
   * R.id.fl_photo, and iv_photo_content and tv_photo_selected are never searched.
   */
  @NonNull
  public static OfflinePhotoItemBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.ah_book_marker;
      ImageView ahBookMarker = (ImageView) rootView.findViewById(id);
      if (ahBookMarker == null) {
        break missingId;
      }

      id = R.id.fl_photo;
      FrameLayout flPhoto = (FrameLayout) rootView.findViewById(id);
      if (flPhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo_content;
      ImageView ivPhotoContent = (ImageView) rootView.findViewById(id);
      if (ivPhotoContent == null) {
        break missingId;
      }

      id = R.id.tv_photo_selected;
      TextView tvPhotoSelected = (TextView) rootView.findViewById(id);
      if (tvPhotoSelected == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all four children are found, so a wrong root
      // class shows up as ClassCastException only when the tree is otherwise complete.
      return new OfflinePhotoItemBinding((LinearLayout) rootView, ahBookMarker, flPhoto,
          ivPhotoContent, tvPhotoSelected);
    }
    // Converts the id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
