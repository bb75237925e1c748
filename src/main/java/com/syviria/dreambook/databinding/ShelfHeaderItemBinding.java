/*
 * Gives typed access to the views of the shelf_header_item layout, whose root must be a
 * RelativeLayout. Both inflate overloads end in bind, which looks up each required child by id in
 * a fixed order. It builds the binding only when all of them are found, and otherwise throws a
 * NullPointerException naming the first missing id. Every field is final, set once by the private
 * constructor, and non-null for the life of the binding.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShelfHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteBook;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for it by
   * id.
   */
  @NonNull
  public final RelativeLayout shelfItemRoot;

  private ShelfHeaderItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView deleteBook,
      @NonNull ImageView ivContent, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout shelfItemRoot) {
    this.rootView = rootView;
    this.deleteBook = deleteBook;
    this.ivContent = ivContent;
    this.rlContent = rlContent;
    this.shelfItemRoot = shelfItemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout root itself and a non-null parent
    // only supplies LayoutParams. Attaching is done by hand below, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.shelf_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfHeaderItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.delete_book;
      ImageView deleteBook = rootView.findViewById(id);
      if (deleteBook == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      RelativeLayout shelfItemRoot = (RelativeLayout) rootView;

      return new ShelfHeaderItemBinding((RelativeLayout) rootView, deleteBook, ivContent, rlContent,
          shelfItemRoot);
    }
    // id still holds the value of the failed lookup; for example, a root without rl_content yields
    // a message ending in the resource name of rl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
