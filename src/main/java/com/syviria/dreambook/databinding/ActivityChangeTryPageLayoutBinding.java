/*
 * Binds the activity_change_try_page_layout layout: a GridView and an included toolbar under a
 * LinearLayout root. inflate builds the tree and passes it to bind; bind finds the grid and the
 * include root, wraps the include in a ToolbarSingleBinding, and throws a NullPointerException
 * naming the first of the two IDs it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityChangeTryPageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityChangeTryPageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gridView, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeTryPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeTryPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root so bind can cast it; attaching is
    // done after, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_try_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeTryPageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the exception, so the binding is built only when both
    // views are present.
    missingId: {
      id = R.id.grid_view;
      GridView gridView = (GridView) rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the include's root is checked here; its children are checked by the nested binding's
      // own bind, and anything that call throws is not caught.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException
      // here.
      return new ActivityChangeTryPageLayoutBinding((LinearLayout) rootView, gridView,
          binding_toolbar);
    }
    // id holds the lookup that failed, e.g. grid_view when the grid is absent, even if the toolbar
    // exists, because grid_view is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
