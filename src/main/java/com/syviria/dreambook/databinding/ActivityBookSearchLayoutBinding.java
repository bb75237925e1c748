/*
 * Binds activity_book_search_layout, rooted in a FrameLayout, to typed references for an
 * XRecyclerView, an androidx Toolbar and a TextView. The inflate overloads create the tree and
 * pass it to bind, which resolves the three ids in order and throws naming the first absent one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityBookSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XRecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoLocalBook;

  private ActivityBookSearchLayoutBinding(@NonNull FrameLayout rootView, @NonNull XRecyclerView rv,
      @NonNull Toolbar toolbar, @NonNull TextView tvNoLocalBook) {
    this.rootView = rootView;
    this.rv = rv;
    this.toolbar = toolbar;
    this.tvNoLocalBook = tvNoLocalBook;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView when requested, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves it naming the view that was not
      // found; with rv and toolbar present but tv_no_local_book absent, the message ends with
      // id/tv_no_local_book.
      id = R.id.rv;
      XRecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_local_book;
      TextView tvNoLocalBook = rootView.findViewById(id);
      if (tvNoLocalBook == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout throws ClassCastException if the layout's root is of
      // another class.
      return new ActivityBookSearchLayoutBinding((FrameLayout) rootView, rv, toolbar,
          tvNoLocalBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
