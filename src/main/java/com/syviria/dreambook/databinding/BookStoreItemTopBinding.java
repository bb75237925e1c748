/*
 * Gives typed access to the header views of the book_store_item_top layout: a title, a check_all
 * TextView, a see-all LinearLayout with two ImageViews, and a MyScrollBar, all under a
 * RelativeLayout root. The inflate overloads create the tree and delegate to bind. bind looks up
 * six child ids in order and throws naming the first missing one. rlRootSeeAll is not a child but
 * the root itself, so the rlRootSeeAll and rootView fields hold the same object.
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
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreammoments.view.widget.MyScrollBar;

public final class BookStoreItemTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkAll;

  @NonNull
  public final ImageView ivSeeAll;

  @NonNull
  public final ImageView ivSeeAll2;

  @NonNull
  public final LinearLayout llSeeAll;

  /**
   * Same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final RelativeLayout rlRootSeeAll;

  @NonNull
  public final MyScrollBar scrollBar;

  @NonNull
  public final TextView typeTitle;

  private BookStoreItemTopBinding(@NonNull RelativeLayout rootView, @NonNull TextView checkAll,
      @NonNull ImageView ivSeeAll, @NonNull ImageView ivSeeAll2, @NonNull LinearLayout llSeeAll,
      @NonNull RelativeLayout rlRootSeeAll, @NonNull MyScrollBar scrollBar,
      @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.ivSeeAll = ivSeeAll;
    this.ivSeeAll2 = ivSeeAll2;
    this.llSeeAll = llSeeAll;
    this.rlRootSeeAll = rlRootSeeAll;
    this.scrollBar = scrollBar;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; parent gains it below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.book_store_item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreItemTopBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Lookups run check_all, iv_see_all, iv_see_all2, ll_see_all, scroll_bar, type_title; the
    // first null breaks out with id set to that id.
    missingId: {
      id = R.id.check_all;
      TextView checkAll = rootView.findViewById(id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.iv_see_all;
      ImageView ivSeeAll = rootView.findViewById(id);
      if (ivSeeAll == null) {
        break missingId;
      }

      id = R.id.iv_see_all2;
      ImageView ivSeeAll2 = rootView.findViewById(id);
      if (ivSeeAll2 == null) {
        break missingId;
      }

      id = R.id.ll_see_all;
      LinearLayout llSeeAll = rootView.findViewById(id);
      if (llSeeAll == null) {
        break missingId;
      }

      // Taken from the root by a cast, so it has no null check and cannot be reported missing; id
      // still holds R.id.ll_see_all here.
      RelativeLayout rlRootSeeAll = (RelativeLayout) rootView;

      id = R.id.scroll_bar;
      MyScrollBar scrollBar = rootView.findViewById(id);
      if (scrollBar == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = rootView.findViewById(id);
      if (typeTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast twice, and both casts yield
      // the same view stored in rootView and rlRootSeeAll.
      return new BookStoreItemTopBinding((RelativeLayout) rootView, checkAll, ivSeeAll, ivSeeAll2,
          llSeeAll, rlRootSeeAll, scrollBar, typeTitle);
    }
    // Runs only after a break; the resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
