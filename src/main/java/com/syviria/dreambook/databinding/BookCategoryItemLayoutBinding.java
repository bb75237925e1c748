/*
 * Inflates the book category item layout and exposes five required views as final fields: an arrow
 * image, a rounded icon and three text views for name, description and count. inflate attaches the
 * root only on request and always ends in bind. bind looks up the ids one after another and builds
 * the binding only when all are present. Otherwise it throws a NullPointerException that names the
 * first missing id, so callers never get a partly filled binding.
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
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class BookCategoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCategoryArrow;

  @NonNull
  public final RoundedImageView ivCategoryIcon;

  @NonNull
  public final TextView tvCategoryDesc;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvCount;

  private BookCategoryItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCategoryArrow, @NonNull RoundedImageView ivCategoryIcon,
      @NonNull TextView tvCategoryDesc, @NonNull TextView tvCategoryName,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivCategoryArrow = ivCategoryArrow;
    this.ivCategoryIcon = ivCategoryIcon;
    this.tvCategoryDesc = tvCategoryDesc;
    this.tvCategoryName = tvCategoryName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. The attaching is left to
    // addView below, so with attachToParent true a null parent cannot be used.
    View root = inflater.inflate(R.layout.book_category_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCategoryItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break from this block reports the right view. For
    // example, if tv_category_desc is missing, the arrow and icon checks pass, the third check
    // breaks, and id still equals R.id.tv_category_desc.
    missingId: {
      id = R.id.iv_category_arrow;
      ImageView ivCategoryArrow = (ImageView) rootView.findViewById(id);
      if (ivCategoryArrow == null) {
        break missingId;
      }

      id = R.id.iv_category_icon;
      // The cast requires the view under iv_category_icon to be a RoundedImageView. A plain
      // ImageView there fails with ClassCastException, not with the missing-id message.
      RoundedImageView ivCategoryIcon = (RoundedImageView) rootView.findViewById(id);
      if (ivCategoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_category_desc;
      TextView tvCategoryDesc = (TextView) rootView.findViewById(id);
      if (tvCategoryDesc == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView tvCategoryName = (TextView) rootView.findViewById(id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // The constructor receives the views in field order. Swapping two TextView arguments would
      // still compile but would wire the wrong views to tvCategoryDesc, tvCategoryName or tvCount.
      return new BookCategoryItemLayoutBinding((RelativeLayout) rootView, ivCategoryArrow,
          ivCategoryIcon, tvCategoryDesc, tvCategoryName, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name makes the failure readable, for example a message ending in id/tv_count.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
