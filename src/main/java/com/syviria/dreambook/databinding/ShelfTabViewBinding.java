/*
 * Gives typed access to the shelf_tab_view layout: a RelativeLayout root holding a plain View and
 * a RecyclerView. bind requires both children and checks book_category_line before
 * shelf_tab_recyclerview. It throws a NullPointerException with the resource name of the first
 * missing id. inflate always routes its result through bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShelfTabViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a view of any class under book_category_line satisfies bind.
   */
  @NonNull
  public final View bookCategoryLine;

  /**
   * Must be a RecyclerView or a subclass, because the typed assignment in bind casts it.
   */
  @NonNull
  public final RecyclerView shelfTabRecyclerview;

  private ShelfTabViewBinding(@NonNull RelativeLayout rootView, @NonNull View bookCategoryLine,
      @NonNull RecyclerView shelfTabRecyclerview) {
    this.rootView = rootView;
    this.bookCategoryLine = bookCategoryLine;
    this.shelfTabRecyclerview = shelfTabRecyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent giving only LayoutParams. attachToParent true
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfTabViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.book_category_line;
      View bookCategoryLine = rootView.findViewById(id);
      if (bookCategoryLine == null) {
        break missingId;
      }

      id = R.id.shelf_tab_recyclerview;
      RecyclerView shelfTabRecyclerview = rootView.findViewById(id);
      if (shelfTabRecyclerview == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root happens only after both lookups succeed.
      return new ShelfTabViewBinding((RelativeLayout) rootView, bookCategoryLine,
          shelfTabRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
