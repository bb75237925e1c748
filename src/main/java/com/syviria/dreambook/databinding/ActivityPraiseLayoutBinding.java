/*
 * Wraps the praise layout, rooted at a RelativeLayout, which holds a tab bar, a view pager and the
 * toolbar as a nested ToolbarSingleBinding. inflate loads the layout and passes its root to bind.
 * bind checks the three ids in order, wraps the toolbar view in its own binding, and either
 * constructs the instance or throws naming the first missing id.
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

public final class ActivityPraiseLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds a nested binding rather than a view, so callers reach the toolbar's children through
   * this object's fields.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final ViewPager viewpagerContent;

  private ActivityPraiseLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ToolbarSingleBinding toolbar,
      @NonNull ViewPager viewpagerContent) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpagerContent = viewpagerContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root that bind needs.
    // Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_praise_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPraiseLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built as soon as the toolbar view is found and before viewpager_content is checked, so the
      // nested bind runs even when the later lookup fails.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.viewpager_content;
      ViewPager viewpagerContent = rootView.findViewById(id);
      if (viewpagerContent == null) {
        break missingId;
      }

      // The cast requires the bound view to be the layout's RelativeLayout root.
      return new ActivityPraiseLayoutBinding((RelativeLayout) rootView, tabLayout,
          binding_toolbar, viewpagerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
