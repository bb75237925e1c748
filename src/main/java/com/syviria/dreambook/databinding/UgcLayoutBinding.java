/*
 * Holds typed references to the ugc_layout view tree: a TextView bound to read_time and an
 * ImageView bound to ugc_image under a FrameLayout root. inflate builds the tree from the resource
 * and passes its root to bind, which looks both views up by id and keeps them in final fields.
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

public final class UgcLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView readTime;

  @NonNull
  public final ImageView ugcImage;

  private UgcLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView readTime,
      @NonNull ImageView ugcImage) {
    this.rootView = rootView;
    this.readTime = readTime;
    this.ugcImage = ugcImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the root is added to it below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // read_time is checked before ugc_image, so when both are absent the exception names
    // read_time.
    missingId: {
      id = R.id.read_time;
      TextView readTime = (TextView) rootView.findViewById(id);
      if (readTime == null) {
        break missingId;
      }

      id = R.id.ugc_image;
      ImageView ugcImage = (ImageView) rootView.findViewById(id);
      if (ugcImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; otherwise it throws
      // ClassCastException after both lookups passed.
      return new UgcLayoutBinding((FrameLayout) rootView, readTime, ugcImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
