/*
 * Gives typed access to the catalogpopupwindow_layout resource: a RecyclerView under
 * catalog_recycler and an ImageView under iv_down_arrow, inside a LinearLayout root. Callers
 * inflate the layout or pass an existing root to bind. bind checks the two ids in that order and
 * builds the binding only if both are found; otherwise it throws with the resource name of the
 * first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class CatalogpopupwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView catalogRecycler;

  @NonNull
  public final ImageView ivDownArrow;

  private CatalogpopupwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView catalogRecycler, @NonNull ImageView ivDownArrow) {
    this.rootView = rootView;
    this.catalogRecycler = catalogRecycler;
    this.ivDownArrow = ivDownArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogpopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogpopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only shapes the root's layout params. Attaching is left to addView,
    // which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.catalogpopupwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogpopupwindowLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.catalog_recycler;
      RecyclerView catalogRecycler = rootView.findViewById(id);
      if (catalogRecycler == null) {
        break missingId;
      }

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = rootView.findViewById(id);
      if (ivDownArrow == null) {
        break missingId;
      }

      // Reached only when both views are found, but the cast still fails if the root is not a
      // LinearLayout.
      return new CatalogpopupwindowLayoutBinding((LinearLayout) rootView, catalogRecycler,
          ivDownArrow);
    }
    // id is the lookup that failed: R.id.catalog_recycler if the list is absent, and
    // R.id.iv_down_arrow if only the arrow is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
