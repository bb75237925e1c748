/*
 * Binds the views of the new_message_center_layout layout: a TabLayout, a ViewPager and a nested
 * toolbar view wrapped in its own ToolbarSingleBinding. inflate builds the tree and passes it to
 * bind. bind looks up the three ids in order and throws a NullPointerException naming the first
 * one that is missing.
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

public final class NewMessageCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A nested binding rather than a view; the toolbar's views are reached through its fields.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final ViewPager viewpagerContent;

  private NewMessageCenterLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static NewMessageCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static NewMessageCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_message_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageCenterLayoutBinding bind(@NonNull View rootView) {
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
      // The toolbar view is null-checked first and then handed to ToolbarSingleBinding.bind. Any
      // exception that call throws leaves this method as is, without reaching the throw below.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.viewpager_content;
      ViewPager viewpagerContent = rootView.findViewById(id);
      if (viewpagerContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException after all
      // three lookups have passed.
      return new NewMessageCenterLayoutBinding((RelativeLayout) rootView, tabLayout,
          binding_toolbar, viewpagerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
