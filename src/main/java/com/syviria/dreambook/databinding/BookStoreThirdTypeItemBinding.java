/*
 * Gives typed access to the book_store_third_type_item resource, whose LinearLayout root holds a
 * RoundedImageView under iv_third_type_pic. bind needs only that one lookup because
 * llThirdTypeRootView is the root itself. The binding therefore fails only when the image is
 * missing or is not a RoundedImageView, or when the root is not a LinearLayout. Both inflate
 * methods end in bind.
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
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class BookStoreThirdTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivThirdTypePic;

  @NonNull
  public final LinearLayout llThirdTypeRootView;

  private BookStoreThirdTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivThirdTypePic, @NonNull LinearLayout llThirdTypeRootView) {
    this.rootView = rootView;
    this.ivThirdTypePic = ivThirdTypePic;
    this.llThirdTypeRootView = llThirdTypeRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreThirdTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreThirdTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below rather than by the inflater, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.book_store_third_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreThirdTypeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_third_type_pic;
      RoundedImageView ivThirdTypePic = rootView.findViewById(id);
      if (ivThirdTypePic == null) {
        break missingId;
      }

      // No lookup is made for this field; it points to the root, as getRoot does.
      LinearLayout llThirdTypeRootView = (LinearLayout) rootView;

      return new BookStoreThirdTypeItemBinding((LinearLayout) rootView, ivThirdTypePic,
          llThirdTypeRootView);
    }
    // iv_third_type_pic is the only id looked up, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
