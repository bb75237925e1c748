/*
 * Inflates the second book item layout and exposes its rounded image, inner RelativeLayout and
 * type text as final fields. Its shape matches the first item binding, except that the image must
 * be a RoundedImageView. inflate attaches the root only on request and then calls bind. bind
 * resolves the ids in order and throws at the first missing one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class BookAllSecondItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView bookImage;

  @NonNull
  public final RelativeLayout bookTypeRelative;

  @NonNull
  public final TextView bookTypeText;

  private BookAllSecondItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView bookImage, @NonNull RelativeLayout bookTypeRelative,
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
  public static BookAllSecondItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookAllSecondItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view while still applying the
    // parent's layout parameters. The explicit addView below is the only place where attachment
    // happens.
    View root = inflater.inflate(R.layout.book_all_second_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookAllSecondItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each findViewById, breaking out of this block leaves id pointing at
    // the view that was not found.
    missingId: {
      id = R.id.book_image;
      // The view found under book_image must be a RoundedImageView. If it is another class, the
      // cast throws ClassCastException instead of the missing-id message.
      RoundedImageView bookImage = (RoundedImageView) rootView.findViewById(id);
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

      return new BookAllSecondItemLayoutBinding((RelativeLayout) rootView, bookImage,
          bookTypeRelative, bookTypeText);
    }
    // The missing id becomes a readable resource name, for example one ending in
    // id/book_type_text, so the failure names the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
