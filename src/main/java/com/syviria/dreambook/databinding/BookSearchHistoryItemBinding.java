/*
 * Holds typed references to three required children of the book_search_history_item layout: a
 * FrameLayout, an ImageView and a TextView under a RelativeLayout root. Both inflate overloads
 * hand the new tree to bind. bind looks up each child in a fixed order and either returns the
 * filled holder or throws, naming the first id it could not find. Callers keep the instance and
 * reach the views through its fields without further lookups.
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

public final class BookSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout historyItem;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final TextView tvItem;

  private BookSearchHistoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout historyItem, @NonNull ImageView ivItem, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.historyItem = historyItem;
    this.ivItem = ivItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind sees the layout's own root rather than parent;
    // it is added to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.book_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookSearchHistoryItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and leaving id
    // set to the id that failed; for example, if iv_item is absent, id equals R.id.iv_item when
    // control reaches the error path.
    missingId: {
      id = R.id.history_item;
      FrameLayout historyItem = rootView.findViewById(id);
      if (historyItem == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast assumes the layout's top element
      // is a RelativeLayout.
      return new BookSearchHistoryItemBinding((RelativeLayout) rootView, historyItem, ivItem,
          tvItem);
    }
    // Runs only after a break; getResourceName turns the integer id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
