/*
 * Gives typed access to the bookstore_line_item resource: a LinearLayout root and one LinearLayout
 * child found by ll_book_line. bind makes that single lookup and throws, naming ll_book_line, if
 * the view is absent. inflate always finishes in bind.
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

public final class BookstoreLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id, so it is normally a descendant of the root. It is the root only if the root
   * itself carries ll_book_line, because findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout llBookLine;

  private BookstoreLineItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBookLine) {
    this.rootView = rootView;
    this.llBookLine = llBookLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookstoreLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookstoreLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView does it when requested, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bookstore_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookstoreLineItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_book_line;
      LinearLayout llBookLine = rootView.findViewById(id);
      if (llBookLine == null) {
        break missingId;
      }

      return new BookstoreLineItemBinding((LinearLayout) rootView, llBookLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
