/*
 * Binds the dialog_model_loading_layout layout, a RelativeLayout root with an ImageView and a
 * MaterialProgressBar from the materialprogressbar library. inflate builds the tree and hands it
 * to bind. bind looks up the two children by id and exposes the root again as rlWait.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class DialogModelLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final MaterialProgressBar mpbLoad;

  /**
   * This is the same object as rootView, so getRoot and rlWait are interchangeable.
   */
  @NonNull
  public final RelativeLayout rlWait;

  private DialogModelLoadingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoading, @NonNull MaterialProgressBar mpbLoad,
      @NonNull RelativeLayout rlWait) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.mpbLoad = mpbLoad;
    this.rlWait = rlWait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModelLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModelLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that addView below is the only place the root joins parent, while passing
    // parent still gives the root layout parameters suited to it.
    View root = inflater.inflate(R.layout.dialog_model_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModelLoadingLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.mpb_load;
      // The assignment casts to the library's MaterialProgressBar, so the view under mpb_load must
      // be that class or a subclass of it, or a ClassCastException is thrown.
      MaterialProgressBar mpbLoad = rootView.findViewById(id);
      if (mpbLoad == null) {
        break missingId;
      }

      RelativeLayout rlWait = (RelativeLayout) rootView;

      return new DialogModelLoadingLayoutBinding((RelativeLayout) rootView, ivLoading, mpbLoad,
          rlWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
