/*
 * Gives typed access to the views of the shelf_progress_layout layout: a ShelfBookProgress, two
 * images and a text view inside a RelativeLayout root. bind checks iv_load, progress, red_point
 * and tv_load in that order, and builds the binding only when all four exist. The root is cast
 * only at construction, after every lookup succeeds. No field other than rootView refers to the
 * root.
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
import com.syviria.dreambook.view.widget.ShelfBookProgress;

public final class ShelfProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoad;

  /**
   * Must be a ShelfBookProgress or a subclass; a view of another type under the progress id makes
   * the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ShelfBookProgress progress;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final TextView tvLoad;

  private ShelfProgressLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoad,
      @NonNull ShelfBookProgress progress, @NonNull ImageView redPoint, @NonNull TextView tvLoad) {
    this.rootView = rootView;
    this.ivLoad = ivLoad;
    this.progress = progress;
    this.redPoint = redPoint;
    this.tvLoad = tvLoad;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. With attachToParent true the
    // root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfProgressLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_load;
      ImageView ivLoad = rootView.findViewById(id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.progress;
      ShelfBookProgress progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = rootView.findViewById(id);
      if (tvLoad == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout is caught only here, after all four children were
      // found.
      return new ShelfProgressLayoutBinding((RelativeLayout) rootView, ivLoad, progress, redPoint,
          tvLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
