/*
 * Wraps the ugc_help3 layout, which exposes only its FrameLayout root; inflate builds the tree
 * from the resource and bind casts the root.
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

public final class UgcHelp3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Identical object to rootView; both fields receive the one cast made in bind.
   */
  @NonNull
  public final FrameLayout flUgcHelp3;

  private UgcHelp3Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout flUgcHelp3) {
    this.rootView = rootView;
    this.flUgcHelp3 = flUgcHelp3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcHelp3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcHelp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only shapes the root's layout params; the root joins parent below when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.ugc_help3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcHelp3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind makes no id lookups, so past the null check it can fail only with ClassCastException on
    // a root that is not a FrameLayout.
    FrameLayout flUgcHelp3 = (FrameLayout) rootView;

    return new UgcHelp3Binding((FrameLayout) rootView, flUgcHelp3);
  }
}
