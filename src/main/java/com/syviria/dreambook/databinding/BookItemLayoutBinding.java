/*
 * Holds typed references to the book_item_layout resource: its RelativeLayout root, a rounded
 * icon, a StarView and a name text view. inflate creates the tree and passes it to bind. bind
 * takes the root itself as bookItem, looks up the three children and throws on the first one
 * absent.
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
import com.syviria.dreambook.view.widget.StarView;

public final class BookItemLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root rather than looking it up.
   */
  public final RelativeLayout bookItem;

  public final RoundedImageView ivBookIcon;

  public final StarView rbHeart;

  public final TextView tvBookName;

  private BookItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bookItem, @NonNull RoundedImageView ivBookIcon,
      @NonNull StarView rbHeart, @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.bookItem = bookItem;
    this.ivBookIcon = ivBookIcon;
    this.rbHeart = rbHeart;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookItemLayoutBinding bind(@NonNull View rootView) {
    // This cast comes before any lookup. A root of another class therefore fails with
    // ClassCastException before any ID is checked.
    RelativeLayout bookItem = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_book_icon;
      RoundedImageView ivBookIcon = rootView.findViewById(id);
      if (ivBookIcon == null) {
        break missingId;
      }

      id = R.id.rb_heart;
      StarView rbHeart = rootView.findViewById(id);
      if (rbHeart == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      return new BookItemLayoutBinding((RelativeLayout) rootView, bookItem, ivBookIcon, rbHeart,
          tvBookName);
    }
    // id holds iv_book_icon, rb_heart or tv_book_name, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
