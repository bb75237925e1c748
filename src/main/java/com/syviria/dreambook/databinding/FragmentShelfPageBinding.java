/*
 * Provides fields for the seven child views of fragment_shelf_page under a LinearLayout root,
 * among them a Material TabLayout, an AppCompat Toolbar and the app's ShelfViewPager. A binding is
 * built only through bind, called either directly on an existing view or through the inflate
 * overloads. bind checks each id in turn and stops with an exception naming the first one it
 * cannot find. The binding holds only these references and has no behaviour of its own.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ShelfViewPager;

public final class FragmentShelfPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pointUpdate;

  @NonNull
  public final FrameLayout shelfMenu;

  @NonNull
  public final ShelfViewPager shelfPage;

  @NonNull
  public final RelativeLayout shelfSearch;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed LinearLayout; bind requires exactly that class at tv_finish.
   */
  @NonNull
  public final LinearLayout tvFinish;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private FragmentShelfPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pointUpdate, @NonNull FrameLayout shelfMenu,
      @NonNull ShelfViewPager shelfPage, @NonNull RelativeLayout shelfSearch,
      @NonNull TabLayout tablayout, @NonNull Toolbar toolbar, @NonNull LinearLayout tvFinish) {
    this.rootView = rootView;
    this.pointUpdate = pointUpdate;
    this.shelfMenu = shelfMenu;
    this.shelfPage = shelfPage;
    this.shelfSearch = shelfSearch;
    this.tablayout = tablayout;
    this.toolbar = toolbar;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShelfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned root is the LinearLayout itself. The parent, if
    // given, only shapes its layout params unless attachToParent adds it below.
    View root = inflater.inflate(R.layout.fragment_shelf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfPageBinding bind(@NonNull View rootView) {
    // Left holding whichever id was tried last, which is the one reported after a break.
    int id;
    // Leaving this block by break skips the return and falls into the error path. Checks run from
    // point_update through tv_finish.
    missingId: {
      id = R.id.point_update;
      ImageView pointUpdate = rootView.findViewById(id);
      if (pointUpdate == null) {
        break missingId;
      }

      id = R.id.shelf_menu;
      FrameLayout shelfMenu = rootView.findViewById(id);
      if (shelfMenu == null) {
        break missingId;
      }

      id = R.id.shelf_page;
      // Typed as the app's ShelfViewPager; a view of another class at shelf_page throws
      // ClassCastException here rather than taking the missing-id path.
      ShelfViewPager shelfPage = rootView.findViewById(id);
      if (shelfPage == null) {
        break missingId;
      }

      id = R.id.shelf_search;
      RelativeLayout shelfSearch = rootView.findViewById(id);
      if (shelfSearch == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = rootView.findViewById(id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx Toolbar, so the layout must use that class at the toolbar id for this
      // assignment to succeed.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      LinearLayout tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentShelfPageBinding((LinearLayout) rootView, pointUpdate, shelfMenu, shelfPage,
          shelfSearch, tablayout, toolbar, tvFinish);
    }
    // For example, a layout without a tablayout id produces a message ending in id/tablayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
