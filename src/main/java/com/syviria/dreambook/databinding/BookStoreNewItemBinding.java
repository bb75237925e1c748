/*
 * Gives typed access to the three RecyclerViews in the book_store_new_item resource, under a
 * LinearLayout root. Callers inflate the layout or pass an inflated root to bind. bind looks up
 * rv_book_desc, rv_book_list and rv_book_zone in that order and builds the binding only if all
 * three exist; otherwise it throws, naming the first one absent.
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

import com.syviria.dreambook.R;

public final class BookStoreNewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBookDesc;

  @NonNull
  public final RecyclerView rvBookList;

  @NonNull
  public final RecyclerView rvBookZone;

  private BookStoreNewItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvBookDesc,
      @NonNull RecyclerView rvBookList, @NonNull RecyclerView rvBookZone) {
    this.rootView = rootView;
    this.rvBookDesc = rvBookDesc;
    this.rvBookList = rvBookList;
    this.rvBookZone = rvBookZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. A supplied parent only shapes the root's layout params, and
    // attachment happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.book_store_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreNewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_book_desc;
      RecyclerView rvBookDesc = rootView.findViewById(id);
      if (rvBookDesc == null) {
        break missingId;
      }

      id = R.id.rv_book_list;
      RecyclerView rvBookList = rootView.findViewById(id);
      if (rvBookList == null) {
        break missingId;
      }

      id = R.id.rv_book_zone;
      RecyclerView rvBookZone = rootView.findViewById(id);
      if (rvBookZone == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new BookStoreNewItemBinding((LinearLayout) rootView, rvBookDesc, rvBookList,
          rvBookZone);
    }
    // Example: if rv_book_desc and rv_book_list are found but rv_book_zone is not, id still equals
    // R.id.rv_book_zone here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
