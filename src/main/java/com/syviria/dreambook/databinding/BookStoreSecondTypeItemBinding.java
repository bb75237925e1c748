/*
 * Gives typed access to the views of the book_store_second_type_item resource. An ImageView, a
 * RoundedImageView and a TextView are found by id, and the LinearLayout root is exposed a second
 * time as llSecondTypeRootView. inflate passes the new root to bind, which checks iv_book_type,
 * iv_second_type_pic and tv_second_type_name in that order and throws, naming the first one it
 * cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class BookStoreSecondTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookType;

  /**
   * Declared as the app's RoundedImageView, so the view under iv_second_type_pic must be that type
   * or a subclass. Otherwise the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivSecondTypePic;

  @NonNull
  public final LinearLayout llSecondTypeRootView;

  @NonNull
  public final TextView tvSecondTypeName;

  private BookStoreSecondTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBookType, @NonNull RoundedImageView ivSecondTypePic,
      @NonNull LinearLayout llSecondTypeRootView, @NonNull TextView tvSecondTypeName) {
    this.rootView = rootView;
    this.ivBookType = ivBookType;
    this.ivSecondTypePic = ivSecondTypePic;
    this.llSecondTypeRootView = llSecondTypeRootView;
    this.tvSecondTypeName = tvSecondTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach the root. addView does it afterwards when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.book_store_second_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreSecondTypeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_book_type;
      ImageView ivBookType = rootView.findViewById(id);
      if (ivBookType == null) {
        break missingId;
      }

      id = R.id.iv_second_type_pic;
      RoundedImageView ivSecondTypePic = rootView.findViewById(id);
      if (ivSecondTypePic == null) {
        break missingId;
      }

      // Taken from the root itself, so unlike the other fields it has no missing-id check.
      LinearLayout llSecondTypeRootView = (LinearLayout) rootView;

      id = R.id.tv_second_type_name;
      TextView tvSecondTypeName = rootView.findViewById(id);
      if (tvSecondTypeName == null) {
        break missingId;
      }

      return new BookStoreSecondTypeItemBinding((LinearLayout) rootView, ivBookType, ivSecondTypePic,
          llSecondTypeRootView, tvSecondTypeName);
    }
    // id names the lookup that failed. For example, if both images are found but
    // tv_second_type_name is not, id is that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
