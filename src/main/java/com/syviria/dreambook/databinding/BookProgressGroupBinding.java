/*
 * Wraps the view tree of the book_progress_group layout so callers reach its ShelfBookProgress
 * child through a field instead of repeated lookups. Both inflate overloads end in bind, which
 * does the single findViewById and builds the instance. bind can also be called on a tree that was
 * inflated elsewhere, as long as its root is a RelativeLayout holding that id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ShelfBookProgress;

public final class BookProgressGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShelfBookProgress shelfBookProgress;

  private BookProgressGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ShelfBookProgress shelfBookProgress) {
    this.rootView = rootView;
    this.shelfBookProgress = shelfBookProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookProgressGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookProgressGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params suited to the parent
    // without attaching the view; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.book_progress_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookProgressGroupBinding bind(@NonNull View rootView) {
    ShelfBookProgress shelfBookProgress = rootView.findViewById(R.id.shelf_book_progress);
    // findViewById returns null when the layout lacks this id, so the id is turned into its
    // resource name to make the exception say which view is missing.
    if (shelfBookProgress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.shelf_book_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the tree's root is not a RelativeLayout.
    return new BookProgressGroupBinding((RelativeLayout) rootView, shelfBookProgress);
  }
}
