/*
 * Holds the four required children of the book_store_item layout under its LinearLayout root: a
 * plain View, a ViewPager and two RecyclerViews. The inflate overloads create the tree and pass it
 * to bind. bind looks the children up in order and throws naming the first id it cannot find, so
 * every field of a returned holder is non-null. Filling the pager and lists is left to whoever
 * holds the instance.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;

public final class BookStoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no subclass methods from it without a cast.
   */
  @NonNull
  public final View cutLine;

  /**
   * A ViewPager despite the rv prefix it shares with the two RecyclerView fields; it takes a pager
   * adapter, not a RecyclerView adapter.
   */
  @NonNull
  public final ViewPager rvFirstType;

  @NonNull
  public final RecyclerView rvSecondType;

  @NonNull
  public final RecyclerView rvThirdType;

  private BookStoreItemBinding(@NonNull LinearLayout rootView, @NonNull View cutLine,
      @NonNull ViewPager rvFirstType, @NonNull RecyclerView rvSecondType,
      @NonNull RecyclerView rvThirdType) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.rvFirstType = rvFirstType;
    this.rvSecondType = rvSecondType;
    this.rvThirdType = rvThirdType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind receives this layout's root; addView below attaches
    // it when requested.
    View root = inflater.inflate(R.layout.book_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Order cut_line, rv_first_type, rv_second_type, rv_third_type; if both lists are missing, for
    // example, only rv_second_type is reported because the block exits at the first null.
    missingId: {
      id = R.id.cut_line;
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.rv_first_type;
      // findViewById is generic, so a view with this id that is not a ViewPager throws
      // ClassCastException here rather than the NullPointerException below.
      ViewPager rvFirstType = rootView.findViewById(id);
      if (rvFirstType == null) {
        break missingId;
      }

      id = R.id.rv_second_type;
      RecyclerView rvSecondType = rootView.findViewById(id);
      if (rvSecondType == null) {
        break missingId;
      }

      id = R.id.rv_third_type;
      RecyclerView rvThirdType = rootView.findViewById(id);
      if (rvThirdType == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout or this cast
      // throws.
      return new BookStoreItemBinding((LinearLayout) rootView, cutLine, rvFirstType, rvSecondType,
          rvThirdType);
    }
    // Only reached through a break; getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
