/*
 * Gives typed access to the book_store_load_layout resource, whose root LinearLayout is the only
 * bound view, so llLoading and getRoot return the same object. inflate goes through bind, which
 * has no child lookups and so fails only on a null or non-LinearLayout root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookStoreLoadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  private BookStoreLoadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreLoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreLoadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.book_store_load_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreLoadLayoutBinding bind(@NonNull View rootView) {
    // No findViewById call follows to dereference rootView, and casting null succeeds. A null root
    // is therefore rejected here by name rather than stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llLoading = (LinearLayout) rootView;

    return new BookStoreLoadLayoutBinding((LinearLayout) rootView, llLoading);
  }
}
