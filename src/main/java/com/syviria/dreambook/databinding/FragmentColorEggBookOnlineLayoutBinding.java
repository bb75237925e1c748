/*
 * Wraps the root of fragment_color_egg_book_online_layout; the binding exposes no child views, so
 * it carries only that FrameLayout. inflate builds the tree from the resource, can add it to a
 * parent, and passes it to bind, which only checks for null and casts.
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

public final class FragmentColorEggBookOnlineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentColorEggBookOnlineLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorEggBookOnlineLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColorEggBookOnlineLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by the addView below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_color_egg_book_online_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorEggBookOnlineLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes. A null root fails here with the
    // message rootView, not later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentColorEggBookOnlineLayoutBinding((FrameLayout) rootView);
  }
}
