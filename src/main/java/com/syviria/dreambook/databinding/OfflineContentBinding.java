/*
 * Binds the offline_content layout, a FrameLayout root holding two ImageViews found by ID. The
 * inflate methods create the layout and delegate to bind. bind builds the holder only if both
 * images exist, and otherwise throws with the missing ID's resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class OfflineContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFirstContent;

  @NonNull
  public final ImageView ivSecondContent;

  private OfflineContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFirstContent,
      @NonNull ImageView ivSecondContent) {
    this.rootView = rootView;
    this.ivFirstContent = ivFirstContent;
    this.ivSecondContent = ivSecondContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added below only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.offline_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineContentBinding bind(@NonNull View rootView) {
    int id;
    // iv_first_content is checked before iv_second_content, so if both are absent the exception
    // names only the first.
    missingId: {
      id = R.id.iv_first_content;
      ImageView ivFirstContent = rootView.findViewById(id);
      if (ivFirstContent == null) {
        break missingId;
      }

      id = R.id.iv_second_content;
      ImageView ivSecondContent = rootView.findViewById(id);
      if (ivSecondContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of another type passes the lookups and then fails
      // on this cast with ClassCastException.
      return new OfflineContentBinding((FrameLayout) rootView, ivFirstContent, ivSecondContent);
    }
    // id still holds the ID of the image that was not found, and getResourceName converts it to a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
