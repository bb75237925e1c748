/*
 * Binds the new_book_item_layout tree: a LinearLayout root holding an ImageView, a TextView and
 * the project's TextProgressBar. The three lookups run in field order inside a labeled block. The
 * first one that returns null breaks out to an exception that names its ID.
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
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class NewBookItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookItem;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextProgressBar tvDownload;

  private NewBookItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBookItem,
      @NonNull TextView tvBookName, @NonNull TextProgressBar tvDownload) {
    this.rootView = rootView;
    this.ivBookItem = ivBookItem;
    this.tvBookName = tvBookName;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_book_item_layout, parent, false);
    // Passing true with a null parent throws a NullPointerException here. The add also happens
    // before bind, so a later bind failure leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBookItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_book_item;
      ImageView ivBookItem = (ImageView) rootView.findViewById(id);
      if (ivBookItem == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = (TextView) rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_download;
      // A view with this ID that is not a TextProgressBar throws ClassCastException here. That
      // exception is not caught, so it is never turned into the missing-ID message.
      TextProgressBar tvDownload = (TextProgressBar) rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      return new NewBookItemLayoutBinding((LinearLayout) rootView, ivBookItem, tvBookName,
          tvDownload);
    }
    // Reached only through a break, when id is the lookup that failed. For example, it is
    // R.id.tv_book_name when the image view resolved but the name view did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
