/*
 * Gives typed access to the single TextView of the book_search_lead_item layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and pass the tree to bind. bind finds
 * tv_item, builds the holder, or throws if the id is absent, so a returned instance always has a
 * non-null tvItem.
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

public final class BookSearchLeadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvItem;

  private BookSearchLeadItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookSearchLeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookSearchLeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the returned root is the layout's own view; it
    // joins parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.book_search_lead_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookSearchLeadItemBinding bind(@NonNull View rootView) {
    TextView tvItem = rootView.findViewById(R.id.tv_item);
    // If tv_item is absent, its resource name is put into the message so the failure points at the
    // layout entry.
    if (tvItem == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_item);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a RelativeLayout fails here with ClassCastException, after the child was
    // already found.
    return new BookSearchLeadItemBinding((RelativeLayout) rootView, tvItem);
  }
}
