/*
 * Binds fragment_puzzle_book_online_layout, exposing only its FrameLayout root. bind looks up no
 * child views. It rejects a null root, casts it, and the constructor stores it for getRoot.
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

/**
 * Interface to a Binding object.
 */
public final class FragmentPuzzleBookOnlineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Takes only the root because no child views are bound from this layout.
   */
  private FragmentPuzzleBookOnlineLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_puzzle_book_online_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzleBookOnlineLayoutBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-view error, so this explicit check makes a null root
    // throw NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new FragmentPuzzleBookOnlineLayoutBinding((FrameLayout) rootView);
  }
}
