/*
 * Binds the views of the fragment_dream_group layout, whose root is a LinearLayout, to typed
 * fields. Both inflate overloads end in bind. bind looks up each required view by ID, stops at the
 * first one missing and throws a NullPointerException naming it, and otherwise passes every view
 * to the private constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class FragmentDreamGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTopic;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLoading;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final SwipeRefreshLayout sflLoading;

  @NonNull
  public final SwipeRefreshLayout sflRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNewDynamic;

  @NonNull
  public final XRecyclerView xrvDynamic;

  private FragmentDreamGroupBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTopic,
      @NonNull ImageView ivEdit, @NonNull ImageView ivLoading, @NonNull LinearLayout llContent,
      @NonNull SwipeRefreshLayout sflLoading, @NonNull SwipeRefreshLayout sflRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvNewDynamic, @NonNull XRecyclerView xrvDynamic) {
    this.rootView = rootView;
    this.flTopic = flTopic;
    this.ivEdit = ivEdit;
    this.ivLoading = ivLoading;
    this.llContent = llContent;
    this.sflLoading = sflLoading;
    this.sflRefresh = sflRefresh;
    this.toolbar = toolbar;
    this.tvNewDynamic = tvNewDynamic;
    this.xrvDynamic = xrvDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDreamGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and gets no layout params
    // from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDreamGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, not the parent; that root
    // is what bind expects.
    View root = inflater.inflate(R.layout.fragment_dream_group, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDreamGroupBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this block to the throw below, with id left at the ID
    // of the lookup that failed.
    missingId: {
      id = R.id.fl_topic;
      FrameLayout flTopic = rootView.findViewById(id);
      if (flTopic == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it has no null check. A root that is not a
      // LinearLayout throws ClassCastException here, before the remaining lookups.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.sfl_loading;
      SwipeRefreshLayout sflLoading = rootView.findViewById(id);
      if (sflLoading == null) {
        break missingId;
      }

      id = R.id.sfl_refresh;
      SwipeRefreshLayout sflRefresh = rootView.findViewById(id);
      if (sflRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_new_dynamic;
      TextView tvNewDynamic = rootView.findViewById(id);
      if (tvNewDynamic == null) {
        break missingId;
      }

      id = R.id.xrv_dynamic;
      XRecyclerView xrvDynamic = rootView.findViewById(id);
      if (xrvDynamic == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again here to fill the
      // rootView field.
      return new FragmentDreamGroupBinding((LinearLayout) rootView, flTopic, ivEdit, ivLoading,
          llContent, sflLoading, sflRefresh, toolbar, tvNewDynamic, xrvDynamic);
    }
    // Converts the failing ID into its package:type/name resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
