/*
 * Gives typed access to the fifteen child views of the fragment_second layout, whose root must be
 * a CoordinatorLayout. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up each
 * view by id in a fixed order and stops at the first one it cannot find, so any binding it returns
 * has every field set. The instance holds only these references, each assigned once in the private
 * constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.NoScrollViewPager;

public final class FragmentSecondBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as CoordinatorLayout
   * rather than plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView allBook;

  @NonNull
  public final LinearLayout allBookLv;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final TextView etCommentText;

  @NonNull
  public final ImageView homeImage;

  @NonNull
  public final ImageView homeImageVi;

  /**
   * Declared as plain View, so bind accepts any widget class at imgage_view, but callers get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View imgageView;

  @NonNull
  public final ImageView ivShakeEgg;

  @NonNull
  public final TextView publishingCompany;

  @NonNull
  public final TextView recommendedYou;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final RelativeLayout searchLin;

  @NonNull
  public final RelativeLayout searchLv;

  /**
   * The class is fixed by this field type; a view of another class at the viewPager id makes the
   * assignment in bind throw ClassCastException rather than take the missing-id path.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FragmentSecondBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView allBook,
      @NonNull LinearLayout allBookLv, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView dragImage, @NonNull TextView etCommentText, @NonNull ImageView homeImage,
      @NonNull ImageView homeImageVi, @NonNull View imgageView, @NonNull ImageView ivShakeEgg,
      @NonNull TextView publishingCompany, @NonNull TextView recommendedYou,
      @NonNull ImageView searchIcon, @NonNull RelativeLayout searchLin,
      @NonNull RelativeLayout searchLv, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.allBook = allBook;
    this.allBookLv = allBookLv;
    this.appBarLayout = appBarLayout;
    this.dragImage = dragImage;
    this.etCommentText = etCommentText;
    this.homeImage = homeImage;
    this.homeImageVi = homeImageVi;
    this.imgageView = imgageView;
    this.ivShakeEgg = ivShakeEgg;
    this.publishingCompany = publishingCompany;
    this.recommendedYou = recommendedYou;
    this.searchIcon = searchIcon;
    this.searchLin = searchLin;
    this.searchLv = searchLv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no ViewGroup from which to build layout params for the
   * root.
   */
  @NonNull
  public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards, so the value
    // handed to bind is the layout root, not the parent; a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_second, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id of the lookup
    // that failed, which the error message reports.
    int id;
    // Each null result breaks out of this block and skips the return. Lookups run top to bottom,
    // so when several views are missing only the first is named; all_book is checked before
    // all_book_lv, and so on down to viewPager.
    missingId: {
      id = R.id.all_book;
      TextView allBook = rootView.findViewById(id);
      if (allBook == null) {
        break missingId;
      }

      id = R.id.all_book_lv;
      LinearLayout allBookLv = rootView.findViewById(id);
      if (allBookLv == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = rootView.findViewById(id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.et_comment_text;
      TextView etCommentText = rootView.findViewById(id);
      if (etCommentText == null) {
        break missingId;
      }

      id = R.id.home_image;
      ImageView homeImage = rootView.findViewById(id);
      if (homeImage == null) {
        break missingId;
      }

      id = R.id.home_image_vi;
      ImageView homeImageVi = rootView.findViewById(id);
      if (homeImageVi == null) {
        break missingId;
      }

      id = R.id.imgage_view;
      View imgageView = rootView.findViewById(id);
      if (imgageView == null) {
        break missingId;
      }

      id = R.id.iv_shake_egg;
      ImageView ivShakeEgg = rootView.findViewById(id);
      if (ivShakeEgg == null) {
        break missingId;
      }

      id = R.id.publishing_company;
      TextView publishingCompany = rootView.findViewById(id);
      if (publishingCompany == null) {
        break missingId;
      }

      id = R.id.recommended_you;
      TextView recommendedYou = rootView.findViewById(id);
      if (recommendedYou == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_lin;
      RelativeLayout searchLin = rootView.findViewById(id);
      if (searchLin == null) {
        break missingId;
      }

      id = R.id.search_lv;
      RelativeLayout searchLv = rootView.findViewById(id);
      if (searchLv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level element is not a
      // CoordinatorLayout, even when every child lookup succeeded.
      return new FragmentSecondBinding((CoordinatorLayout) rootView, allBook, allBookLv,
          appBarLayout, dragImage, etCommentText, homeImage, homeImageVi, imgageView, ivShakeEgg,
          publishingCompany, recommendedYou, searchIcon, searchLin, searchLv, viewPager);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a missing search_lv gives a message ending in id/search_lv.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and surfaces at bind time, before any caller can touch a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
