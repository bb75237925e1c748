/*
 * Binds dialog_book_loading_layout_land to a RelativeLayout root plus an ImageView, a ProgressBar
 * and a TextView found by id. inflate creates the tree and calls bind. bind resolves iv_loading,
 * iv_loading_plane and tv_loading in that order and throws a NullPointerException naming the first
 * that is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogBookLoadingLayoutLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  /**
   * Declared as ProgressBar, so the view with id iv_loading_plane must be a ProgressBar or a
   * subclass; an ImageView there throws ClassCastException.
   */
  @NonNull
  public final ProgressBar ivLoadingPlane;

  @NonNull
  public final TextView tvLoading;

  private DialogBookLoadingLayoutLandBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoading, @NonNull ProgressBar ivLoadingPlane,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.ivLoadingPlane = ivLoadingPlane;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookLoadingLayoutLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookLoadingLayoutLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind; attachToParent true then adds
    // it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_book_loading_layout_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookLoadingLayoutLandBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_loading_plane;
      ProgressBar ivLoadingPlane = rootView.findViewById(id);
      if (ivLoadingPlane == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      return new DialogBookLoadingLayoutLandBinding((RelativeLayout) rootView, ivLoading,
          ivLoadingPlane, tvLoading);
    }
    // getResourceName turns the failing id into its package-qualified name, so the message points
    // at the exact layout entry; a missing tv_loading, for example, yields a name ending in
    // id/tv_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
