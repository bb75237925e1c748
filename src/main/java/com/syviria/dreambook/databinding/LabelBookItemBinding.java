/*
 * Holds the label_book_item views: a LinearLayout root with two ImageViews, a lock View, a
 * RoundedImageView, a TextProgressBar and a title TextView. inflate produces the tree and calls
 * bind. bind looks up six children by id and reuses the root itself as llContainer. A binding is
 * returned only when every lookup succeeded; otherwise the first missing id is reported in a
 * NullPointerException.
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
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class LabelBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookType;

  @NonNull
  public final ImageView ivNewIcon;

  /**
   * Same object as rootView, because bind assigns the root to it instead of searching by id.
   */
  @NonNull
  public final LinearLayout llContainer;

  /**
   * Plain View type, so this lookup fails only if the lock id is absent, not on the view's class.
   */
  @NonNull
  public final View lock;

  @NonNull
  public final RoundedImageView rivBookCover;

  @NonNull
  public final TextProgressBar tpbDownloadState;

  @NonNull
  public final TextView tvBookTitle;

  private LabelBookItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBookType,
      @NonNull ImageView ivNewIcon, @NonNull LinearLayout llContainer, @NonNull View lock,
      @NonNull RoundedImageView rivBookCover, @NonNull TextProgressBar tpbDownloadState,
      @NonNull TextView tvBookTitle) {
    this.rootView = rootView;
    this.ivBookType = ivBookType;
    this.ivNewIcon = ivNewIcon;
    this.llContainer = llContainer;
    this.lock = lock;
    this.rivBookCover = rivBookCover;
    this.tpbDownloadState = tpbDownloadState;
    this.tvBookTitle = tvBookTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the view passed to bind is the layout's own root; parent is
    // needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.label_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelBookItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order sets which id the exception names when several are missing.
      id = R.id.iv_book_type;
      ImageView ivBookType = rootView.findViewById(id);
      if (ivBookType == null) {
        break missingId;
      }

      id = R.id.iv_new_icon;
      ImageView ivNewIcon = rootView.findViewById(id);
      if (ivNewIcon == null) {
        break missingId;
      }

      // Sits between lookups but needs no null check, because the root always exists; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.lock;
      View lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.riv_book_cover;
      RoundedImageView rivBookCover = rootView.findViewById(id);
      if (rivBookCover == null) {
        break missingId;
      }

      id = R.id.tpb_download_state;
      TextProgressBar tpbDownloadState = rootView.findViewById(id);
      if (tpbDownloadState == null) {
        break missingId;
      }

      id = R.id.tv_book_title;
      TextView tvBookTitle = rootView.findViewById(id);
      if (tvBookTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed next to llContainer, so the root appears twice in the
      // constructor call.
      return new LabelBookItemBinding((LinearLayout) rootView, ivBookType, ivNewIcon, llContainer,
          lock, rivBookCover, tpbDownloadState, tvBookTitle);
    }
    // Reached only by a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
