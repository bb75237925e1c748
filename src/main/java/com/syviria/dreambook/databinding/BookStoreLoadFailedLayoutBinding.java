/*
 * Gives typed access to the views of the book_store_load_failed_layout resource. Both inflate
 * methods end in bind, which can also wrap a root that was inflated elsewhere. bind finds each
 * required child by id and throws with the resource name of the first missing id if one is absent.
 * The root must be a LinearLayout, and loadFailed is that same root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookStoreLoadFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvLoadFailedNet;

  private BookStoreLoadFailedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadFailed, @NonNull TextView tvLoadFailed,
      @NonNull TextView tvLoadFailedNet) {
    this.rootView = rootView;
    this.loadFailed = loadFailed;
    this.tvLoadFailed = tvLoadFailed;
    this.tvLoadFailedNet = tvLoadFailedNet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only supplies layout params, and the
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.book_store_load_failed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreLoadFailedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself stands in for loadFailed, so no lookup or missing-id check is made for it.
      LinearLayout loadFailed = (LinearLayout) rootView;

      id = R.id.tv_load_failed;
      TextView tvLoadFailed = rootView.findViewById(id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      id = R.id.tv_load_failed_net;
      TextView tvLoadFailedNet = rootView.findViewById(id);
      if (tvLoadFailedNet == null) {
        break missingId;
      }

      return new BookStoreLoadFailedLayoutBinding((LinearLayout) rootView, loadFailed,
          tvLoadFailed, tvLoadFailedNet);
    }
    // id holds the last id tried. If tv_load_failed is found but tv_load_failed_net is not, the
    // message names tv_load_failed_net.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
