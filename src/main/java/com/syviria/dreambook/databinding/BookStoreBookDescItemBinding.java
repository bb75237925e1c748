/*
 * Collects the views of the book_store_book_desc_item layout, a RelativeLayout root with a cover
 * frame, a rounded cover image, name and description texts and two corner ImageViews, into one
 * holder. inflate builds the tree and passes it to bind. bind checks six child ids in a fixed
 * order and reports the first absent one in a NullPointerException. rlRoot is not looked up at
 * all; it is the root cast to RelativeLayout, so the rlRoot and rootView fields hold the same
 * object.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class BookStoreBookDescItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final RoundedImageView rivCover;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView upperRightIcon;

  @NonNull
  public final ImageView upperRightVip;

  private BookStoreBookDescItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flCover, @NonNull RoundedImageView rivCover,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull ImageView upperRightIcon, @NonNull ImageView upperRightVip) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.rivCover = rivCover;
    this.rlRoot = rlRoot;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.upperRightIcon = upperRightIcon;
    this.upperRightVip = upperRightVip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreBookDescItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreBookDescItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's root; parent gains it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.book_store_book_desc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreBookDescItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Lookups run in the order fl_cover, riv_cover, tv_desc, tv_name, upper_right_icon,
    // upper_right_vip; the first null breaks out with id set to that id, so at most one missing
    // view is reported per call.
    missingId: {
      id = R.id.fl_cover;
      FrameLayout flCover = rootView.findViewById(id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.riv_cover;
      RoundedImageView rivCover = rootView.findViewById(id);
      if (rivCover == null) {
        break missingId;
      }

      // rlRoot is the root itself, so it needs no lookup or null check and can never be reported
      // missing; id still holds R.id.riv_cover at this point.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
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

      // Reached only when all six lookups succeeded; the root is cast twice, once for rootView and
      // once earlier for rlRoot, and both refer to the same view.
      return new BookStoreBookDescItemBinding((RelativeLayout) rootView, flCover, rivCover, rlRoot,
          tvDesc, tvName, upperRightIcon, upperRightVip);
    }
    // Runs only after a break; the resource name of the failed id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
