/*
 * Binds the fragment_page_allbooks layout: a RelativeLayout root with a progress bar, a TabLayout
 * and a ViewPager. inflate builds the tree and passes it to bind, which finds the three children
 * by id in a fixed order. bind either returns a binding holding all three or throws, naming the
 * first one that is missing. The binding's fields are final, so it keeps referring to the views of
 * the single tree it was bound to.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Interface to a Binding object.
 */
public final class FragmentPageAllbooksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialProgressBar progressBar;

  /**
   * TabLayout from the Material Components library; this class only holds it and does not link it
   * to viewpagerContent.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpagerContent;

  private FragmentPageAllbooksBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar progressBar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewpagerContent) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.viewpagerContent = viewpagerContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageAllbooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageAllbooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout root; the
    // parent is still used to build layout params.
    View root = inflater.inflate(R.layout.fragment_page_allbooks, parent, false);
    // A true value requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageAllbooksBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves the block with id set to that view's id. For example, a layout lacking
    // tab_layout produces a message naming tab_layout, even if viewpager_content is also missing.
    missingId: {
      id = R.id.progressBar;
      MaterialProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager_content;
      ViewPager viewpagerContent = rootView.findViewById(id);
      if (viewpagerContent == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new FragmentPageAllbooksBinding((RelativeLayout) rootView, progressBar, tabLayout,
          viewpagerContent);
    }
    // Translates the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
