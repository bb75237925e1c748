/*
 * Binds activity_label_books_layout, a FrameLayout root with a RelativeLayout marked for loading
 * and an XRecyclerView, to final fields. Callers get an instance either from inflate, which
 * creates the tree and hands it to bind, or from bind on an existing root. bind checks both IDs in
 * order and throws on the first missing one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityLabelBooksLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final XRecyclerView xrvBooks;

  private ActivityLabelBooksLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rlLoading, @NonNull XRecyclerView xrvBooks) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
    this.xrvBooks = xrvBooks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelBooksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelBooksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching is left to the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_label_books_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelBooksLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id and then looks the view up. If rl_loading is missing, xrv_books is never
    // searched, and the error names rl_loading.
    missingId: {
      id = R.id.rl_loading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.xrv_books;
      XRecyclerView xrvBooks = rootView.findViewById(id);
      if (xrvBooks == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. Any other root type throws ClassCastException here, after
      // both lookups pass.
      return new ActivityLabelBooksLayoutBinding((FrameLayout) rootView, rlLoading, xrvBooks);
    }
    // getResourceName converts the id left by the failed lookup into a readable resource name,
    // which becomes the end of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
