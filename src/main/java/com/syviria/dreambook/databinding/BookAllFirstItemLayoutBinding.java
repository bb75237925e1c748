/*
 * Inflates the first book item layout and exposes its image, its inner RelativeLayout and its type
 * text through final fields. inflate optionally attaches the root and then calls bind. bind looks
 * up each id in a fixed order and throws a NullPointerException that names the first one missing,
 * so a returned binding never holds a null view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookAllFirstItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final RelativeLayout bookTypeRelative;

  @NonNull
  public final TextView bookTypeText;

  private BookAllFirstItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookImage, @NonNull RelativeLayout bookTypeRelative,
      @NonNull TextView bookTypeText) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.bookTypeRelative = bookTypeRelative;
    this.bookTypeText = bookTypeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookAllFirstItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookAllFirstItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. The view is
    // added by addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.book_all_first_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookAllFirstItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order book_image, book_type_relative, book_type_text. If several are
    // absent, only the first of these appears in the message.
    missingId: {
      id = R.id.book_image;
      ImageView bookImage = (ImageView) rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_type_relative;
      RelativeLayout bookTypeRelative = (RelativeLayout) rootView.findViewById(id);
      if (bookTypeRelative == null) {
        break missingId;
      }

      id = R.id.book_type_text;
      TextView bookTypeText = (TextView) rootView.findViewById(id);
      if (bookTypeText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. Binding a view of any other class throws
      // ClassCastException rather than the missing-id error.
      return new BookAllFirstItemLayoutBinding((RelativeLayout) rootView, bookImage,
          bookTypeRelative, bookTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
