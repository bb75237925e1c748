/*
 * Wraps the book_label_item resource, a LinearLayout root with one required text view that bind
 * finds by ID. inflate builds the layout and binds it, and a missing tv_book_label raises a
 * NullPointerException that names that ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookLabelItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvBookLabel;

  private BookLabelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBookLabel) {
    this.rootView = rootView;
    this.tvBookLabel = tvBookLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false at inflation. The root is added to parent only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static BookLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookLabelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_book_label;
      TextView tvBookLabel = rootView.findViewById(id);
      if (tvBookLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the label has been found.
      return new BookLabelItemBinding((LinearLayout) rootView, tvBookLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
