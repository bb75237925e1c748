/*
 * Binds the book_store_first_type_item layout, a LinearLayout root with a read Button, picture
 * frame, type icon, rounded picture, StarView and three TextViews, to a typed holder. The inflate
 * overloads create the tree and pass it to bind. bind performs nine lookups in a fixed order and
 * throws naming the first absent id, so every field of a returned instance is non-null. The root
 * is kept in rootLayout and returned by getRoot, while the public field rootView is a separate
 * RelativeLayout child found by R.id.root_view; the two names are easy to confuse.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class BookStoreFirstTypeItemBinding implements ViewBinding {
  /**
   * The layout's top-level LinearLayout; getRoot returns this, not the rootView field.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button btnFirstTypeRead;

  @NonNull
  public final FrameLayout flPic;

  @NonNull
  public final ImageView ivBookType;

  @NonNull
  public final RoundedImageView ivFirstTypePic;

  /**
   * A child of the root found by R.id.root_view, not the root itself.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final StarView starFirstType;

  @NonNull
  public final TextView tvFirstTypeDesc;

  @NonNull
  public final TextView tvFirstTypeName;

  @NonNull
  public final TextView tvFirstTypeReadTime;

  private BookStoreFirstTypeItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button btnFirstTypeRead, @NonNull FrameLayout flPic, @NonNull ImageView ivBookType,
      @NonNull RoundedImageView ivFirstTypePic, @NonNull RelativeLayout rootView,
      @NonNull StarView starFirstType, @NonNull TextView tvFirstTypeDesc,
      @NonNull TextView tvFirstTypeName, @NonNull TextView tvFirstTypeReadTime) {
    this.rootLayout = rootLayout;
    this.btnFirstTypeRead = btnFirstTypeRead;
    this.flPic = flPic;
    this.ivBookType = ivBookType;
    this.ivFirstTypePic = ivFirstTypePic;
    this.rootView = rootView;
    this.starFirstType = starFirstType;
    this.tvFirstTypeDesc = tvFirstTypeDesc;
    this.tvFirstTypeName = tvFirstTypeName;
    this.tvFirstTypeReadTime = tvFirstTypeReadTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BookStoreFirstTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreFirstTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; parent gains it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.book_store_first_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreFirstTypeItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Lookups run btn_first_type_read, fl_pic, iv_book_type, iv_first_type_pic, root_view,
    // star_first_type, tv_first_type_desc, tv_first_type_name, tv_first_type_read_time; the first
    // null breaks out with id holding that id.
    missingId: {
      id = R.id.btn_first_type_read;
      Button btnFirstTypeRead = rootView.findViewById(id);
      if (btnFirstTypeRead == null) {
        break missingId;
      }

      id = R.id.fl_pic;
      FrameLayout flPic = rootView.findViewById(id);
      if (flPic == null) {
        break missingId;
      }

      id = R.id.iv_book_type;
      ImageView ivBookType = rootView.findViewById(id);
      if (ivBookType == null) {
        break missingId;
      }

      id = R.id.iv_first_type_pic;
      RoundedImageView ivFirstTypePic = rootView.findViewById(id);
      if (ivFirstTypePic == null) {
        break missingId;
      }

      // Inside bind the parameter rootView is the whole tree, so the child with id root_view is
      // held in rootView_ to keep the two apart.
      id = R.id.root_view;
      RelativeLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.star_first_type;
      StarView starFirstType = rootView.findViewById(id);
      if (starFirstType == null) {
        break missingId;
      }

      id = R.id.tv_first_type_desc;
      TextView tvFirstTypeDesc = rootView.findViewById(id);
      if (tvFirstTypeDesc == null) {
        break missingId;
      }

      id = R.id.tv_first_type_name;
      TextView tvFirstTypeName = rootView.findViewById(id);
      if (tvFirstTypeName == null) {
        break missingId;
      }

      id = R.id.tv_first_type_read_time;
      TextView tvFirstTypeReadTime = rootView.findViewById(id);
      if (tvFirstTypeReadTime == null) {
        break missingId;
      }

      // The cast root goes to rootLayout and the found child rootView_ goes to the rootView field;
      // swapping them would make getRoot return the inner RelativeLayout.
      return new BookStoreFirstTypeItemBinding((LinearLayout) rootView, btnFirstTypeRead, flPic,
          ivBookType, ivFirstTypePic, rootView_, starFirstType, tvFirstTypeDesc, tvFirstTypeName,
          tvFirstTypeReadTime);
    }
    // Runs only after a break; the message names the resource of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
