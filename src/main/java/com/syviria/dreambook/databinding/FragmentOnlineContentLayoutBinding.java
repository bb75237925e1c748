/*
 * Binds the fragment_online_content_layout layout, whose only bound view is its FrameLayout root.
 * bind does no id lookup. It checks the root for null and then exposes that root both through
 * getRoot and as flContent.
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
public final class FragmentOnlineContentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, not a child: bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout flContent;

  private FragmentOnlineContentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlineContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlineContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; a true attachToParent with
    // a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_online_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlineContentLayoutBinding bind(@NonNull View rootView) {
    // This explicit check is needed because there is no lookup whose failure could report a null
    // root; a null root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException before the constructor runs if the root is not a
    // FrameLayout.
    FrameLayout flContent = (FrameLayout) rootView;

    return new FragmentOnlineContentLayoutBinding((FrameLayout) rootView, flContent);
  }
}
