/*
 * Inflates or wraps the activity_comment_layout view tree and exposes its tab layout, view pager
 * and included toolbar as typed final fields. Both inflate overloads end in bind. bind looks up
 * each required child by ID under the given root, wraps the toolbar view in its own
 * ToolbarSingleBinding, and passes everything to the private constructor, so an instance exists
 * only once every view was found. getRoot hands back the same RelativeLayout that bind received.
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

public final class ActivityCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds a nested binding rather than a View, so the toolbar's own children are reached through
   * this field.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final ViewPager viewpagerContent;

  private ActivityCommentLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout
    // parameters from it; attaching happens separately below, which means a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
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
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.viewpager_content;
      ViewPager viewpagerContent = rootView.findViewById(id);
      if (viewpagerContent == null) {
        break missingId;
      }

      // The cast requires the bound view to be this layout's RelativeLayout root; any other view
      // type fails here with ClassCastException after all lookups have passed.
      return new ActivityCommentLayoutBinding((RelativeLayout) rootView, tabLayout,
          binding_toolbar, viewpagerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
