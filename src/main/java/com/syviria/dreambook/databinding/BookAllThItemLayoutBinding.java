/*
 * Inflates the third book item layout and exposes its image, inner RelativeLayout and type text
 * through final fields. inflate optionally adds the root to the parent and then hands it to bind.
 * bind resolves every required id before it builds the binding and throws a NullPointerException
 * naming the first id it cannot find.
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

public final class BookAllThItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final RelativeLayout bookTypeRelative;

  @NonNull
  public final TextView bookTypeText;

  private BookAllThItemLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static BookAllThItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookAllThItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this point. addView below does the attaching
    // when attachToParent is true, which means parent cannot be null in that case.
    View root = inflater.inflate(R.layout.book_all_th_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookAllThItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break out of this labeled block carries the failing
    // id to the error code after it.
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

      // Reaching this line means all three lookups succeeded. The root is cast to RelativeLayout,
      // and any other root class throws ClassCastException.
      return new BookAllThItemLayoutBinding((RelativeLayout) rootView, bookImage, bookTypeRelative,
          bookTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name, not the raw integer, so it reads like
    // id/book_image.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
