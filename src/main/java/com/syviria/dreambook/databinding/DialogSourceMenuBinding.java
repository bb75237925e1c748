/*
 * Wraps the inflated dialog_source_menu layout and keeps typed references to its close icon, two
 * LinearLayout sections, the nested scroll view and the recycler view, so callers look each one up
 * only once. An instance comes from inflate, which builds the tree and then calls bind, or from
 * bind on a root that is already inflated. bind finds each required child in a fixed order and
 * throws as soon as one is missing. The private constructor sets every reference once, and the
 * fields are final.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogSourceMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseMenu;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final NestedScrollView nsView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogSourceMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseMenu,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llSource,
      @NonNull NestedScrollView nsView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivCloseMenu = ivCloseMenu;
    this.llMenu = llMenu;
    this.llSource = llSource;
    this.nsView = nsView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSourceMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSourceMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_source_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSourceMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so a break out of this labeled block
    // leaves id holding the first view that was not found.
    missingId: {
      id = R.id.ivCloseMenu;
      ImageView ivCloseMenu = (ImageView) rootView.findViewById(id);
      if (ivCloseMenu == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = (LinearLayout) rootView.findViewById(id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_source;
      LinearLayout llSource = (LinearLayout) rootView.findViewById(id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.ns_view;
      NestedScrollView nsView = (NestedScrollView) rootView.findViewById(id);
      if (nsView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after all five children were found.
      return new DialogSourceMenuBinding((LinearLayout) rootView, ivCloseMenu, llMenu, llSource,
          nsView, recyclerView);
    }
    // getResourceName returns the package:type/entry form, so a missing ll_source gives a message
    // ending in :id/ll_source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
