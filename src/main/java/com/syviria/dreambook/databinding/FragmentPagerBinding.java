/*
 * Binds the fragment_pager layout, a RelativeLayout root holding a PageControlView and an
 * AutoHeightViewPager. inflate hands the tree to bind, which finds both children by id and creates
 * the binding, or throws naming the first id it could not find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.AutoHeightViewPager;
import com.syviria.dreambook.view.widget.PageControlView;

/**
 * Interface to a Binding object.
 */
public final class FragmentPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PageControlView pageControl;

  /**
   * Typed as AutoHeightViewPager, so the view under the viewpager id must be of that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoHeightViewPager viewpager;

  private FragmentPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull PageControlView pageControl, @NonNull AutoHeightViewPager viewpager) {
    this.rootView = rootView;
    this.pageControl = pageControl;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached during inflation, so bind gets the layout root; attachment, if
    // requested, is a separate addView on a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    int id;
    // If page_control is missing, id still holds page_control when the block is left, so that id
    // is reported even if viewpager is missing too.
    missingId: {
      id = R.id.page_control;
      PageControlView pageControl = rootView.findViewById(id);
      if (pageControl == null) {
        break missingId;
      }

      id = R.id.viewpager;
      AutoHeightViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if it is not a RelativeLayout.
      return new FragmentPagerBinding((RelativeLayout) rootView, pageControl, viewpager);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
