/*
 * Binds dialog_pano_loading_layout, whose LinearLayout root also serves as rlWait, to two required
 * image views. inflate creates the tree unattached and optionally adds it to the parent before
 * bind looks up both IDs. If either view is missing, a NullPointerException names it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogPanoLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPanoloading;

  @NonNull
  public final ImageView ivPanoloadingcopy;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout rlWait;

  private DialogPanoLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPanoloading, @NonNull ImageView ivPanoloadingcopy,
      @NonNull LinearLayout rlWait) {
    this.rootView = rootView;
    this.ivPanoloading = ivPanoloading;
    this.ivPanoloadingcopy = ivPanoloadingcopy;
    this.rlWait = rlWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPanoLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPanoLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the following addView is the only place it joins parent; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pano_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPanoLoadingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup so that, on a break, it still names the view that was not
    // found. iv_panoloading is checked before iv_panoloadingcopy.
    missingId: {
      id = R.id.iv_panoloading;
      ImageView ivPanoloading = rootView.findViewById(id);
      if (ivPanoloading == null) {
        break missingId;
      }

      id = R.id.iv_panoloadingcopy;
      ImageView ivPanoloadingcopy = rootView.findViewById(id);
      if (ivPanoloadingcopy == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup or null check is needed, but a root that is
      // not a LinearLayout fails the cast.
      LinearLayout rlWait = (LinearLayout) rootView;

      return new DialogPanoLoadingLayoutBinding((LinearLayout) rootView, ivPanoloading,
          ivPanoloadingcopy, rlWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
