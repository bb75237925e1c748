/*
 * Wraps the ugc_help5 layout with its FrameLayout root as the single bound view; inflate builds
 * the tree from the resource and bind casts it.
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

public final class UgcHelp5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as rootView, both set from one cast in bind.
   */
  @NonNull
  public final FrameLayout flUgcHelp5;

  private UgcHelp5Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout flUgcHelp5) {
    this.rootView = rootView;
    this.flUgcHelp5 = flUgcHelp5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcHelp5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcHelp5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only, and the root stays detached until the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_help5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcHelp5Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Without child lookups, the only way bind fails after the null check is a ClassCastException
    // when the root is not a FrameLayout.
    FrameLayout flUgcHelp5 = (FrameLayout) rootView;

    return new UgcHelp5Binding((FrameLayout) rootView, flUgcHelp5);
  }
}
