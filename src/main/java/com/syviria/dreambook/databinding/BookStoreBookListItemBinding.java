/*
 * Wraps the book_store_book_list_item layout, a LinearLayout root holding a RoundAngleImageView
 * cover, a name TextView and two ImageViews, in a typed holder. The inflate overloads create the
 * tree and delegate to bind. bind looks up four child ids in order and throws on the first absent
 * one. flCover is the root itself rather than a child, so the flCover and rootView fields point at
 * the same LinearLayout.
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
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class BookStoreBookListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is never searched for by id.
   */
  @NonNull
  public final LinearLayout flCover;

  @NonNull
  public final RoundAngleImageView rivCover;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView upperRightIcon;

  @NonNull
  public final ImageView upperRightVip;

  private BookStoreBookListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flCover, @NonNull RoundAngleImageView rivCover,
      @NonNull TextView tvName, @NonNull ImageView upperRightIcon,
      @NonNull ImageView upperRightVip) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.rivCover = rivCover;
    this.tvName = tvName;
    this.upperRightIcon = upperRightIcon;
    this.upperRightVip = upperRightVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreBookListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreBookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root; it is added to parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.book_store_book_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreBookListItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      // flCover comes from casting the root, so no lookup or null check is needed and no break can
      // happen before id is first assigned below.
      LinearLayout flCover = (LinearLayout) rootView;

      // From here the order riv_cover, tv_name, upper_right_icon, upper_right_vip decides which id
      // the message names when several are missing.
      id = R.id.riv_cover;
      RoundAngleImageView rivCover = rootView.findViewById(id);
      if (rivCover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.upper_right_icon;
      ImageView upperRightIcon = rootView.findViewById(id);
      if (upperRightIcon == null) {
        break missingId;
      }

      id = R.id.upper_right_vip;
      ImageView upperRightVip = rootView.findViewById(id);
      if (upperRightVip == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; a root that is not a LinearLayout
      // would already have failed at the flCover cast.
      return new BookStoreBookListItemBinding((LinearLayout) rootView, flCover, rivCover, tvName,
          upperRightIcon, upperRightVip);
    }
    // Only reached through a break, with id set to the failed lookup; getResourceName gives its
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
