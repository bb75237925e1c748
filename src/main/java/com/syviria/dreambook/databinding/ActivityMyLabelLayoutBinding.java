/*
 * Binds the activity_my_label_layout views: a MaterialProgressBar, a RecyclerView and a toolbar
 * wrapped in its own ToolbarSingleBinding. The inflate overloads create the tree and pass its root
 * to bind. bind looks the three up in order and throws with the resource name of the first one
 * missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityMyLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed MaterialProgressBar despite its name, so callers get progress-bar methods, not ImageView
   * ones.
   */
  @NonNull
  public final MaterialProgressBar ivLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityMyLabelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar ivLoading, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it must be non-null when attachToParent is true, since
    // the view is then added to it.
    View root = inflater.inflate(R.layout.activity_my_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLabelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading;
      MaterialProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and null-checked before ToolbarSingleBinding.bind builds the
      // nested binding from it.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new ActivityMyLabelLayoutBinding((RelativeLayout) rootView, ivLoading, recyclerView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
