/*
 * Wraps the book_line_item resource, a LinearLayout root holding one required LinearLayout,
 * ll_book_line, that bind finds by ID. inflate builds the layout and binds it in one call.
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

public final class BookLineItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Found by lookup, not taken from the root. findViewById also matches the root itself, so if the
   * root carries ll_book_line, this field is the root.
   */
  public final LinearLayout llBookLine;

  private BookLineItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBookLine) {
    this.rootView = rootView;
    this.llBookLine = llBookLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookLineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_book_line;
      LinearLayout llBookLine = rootView.findViewById(id);
      if (llBookLine == null) {
        break missingId;
      }

      // A missing ll_book_line skips past this line to the exception below.
      return new BookLineItemBinding((LinearLayout) rootView, llBookLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
