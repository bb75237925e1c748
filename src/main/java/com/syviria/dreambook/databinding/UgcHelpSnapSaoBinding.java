/*
 * Wraps the ugc_help_snap_sao layout, whose FrameLayout root is the only bound view; inflate
 * builds the tree from the resource and bind casts the root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class UgcHelpSnapSaoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final FrameLayout ugcHelpSnapSao;

  private UgcHelpSnapSaoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ugcHelpSnapSao) {
    this.rootView = rootView;
    this.ugcHelpSnapSao = ugcHelpSnapSao;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcHelpSnapSaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcHelpSnapSaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for the root's layout params; the root is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_help_snap_sao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcHelpSnapSaoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Since no child is looked up, the only failure past the null check is a ClassCastException
    // for a root that is not a FrameLayout.
    FrameLayout ugcHelpSnapSao = (FrameLayout) rootView;

    return new UgcHelpSnapSaoBinding((FrameLayout) rootView, ugcHelpSnapSao);
  }
}
