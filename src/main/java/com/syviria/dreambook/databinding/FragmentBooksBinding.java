/*
 * Binds the fragment_books layout, whose FrameLayout root holds a ViewPager, a TabLayout, a
 * Toolbar and a TextView. inflate builds the tree and hands it to bind, which finds the four views
 * by ID in a fixed order and builds the instance only if all are present; otherwise it stops at
 * the first missing one with a NullPointerException naming it.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;

public final class FragmentBooksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager booksViewPager;

  @NonNull
  public final TabLayout bookstoreTagView;

  /**
   * The androidx Toolbar, not android.widget.Toolbar; the view under this ID must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChangeMxb;

  private FragmentBooksBinding(@NonNull FrameLayout rootView, @NonNull ViewPager booksViewPager,
      @NonNull TabLayout bookstoreTagView, @NonNull Toolbar toolbar, @NonNull TextView tvChangeMxb) {
    this.rootView = rootView;
    this.booksViewPager = booksViewPager;
    this.bookstoreTagView = bookstoreTagView;
    this.toolbar = toolbar;
    this.tvChangeMxb = tvChangeMxb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_books, parent, false);
    // A true flag with a null parent fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooksBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // If booksViewPager is absent, the block breaks with id equal to R.id.booksViewPager, the
    // message ends in id/booksViewPager, and the later three IDs are never checked.
    missingId: {
      id = R.id.booksViewPager;
      ViewPager booksViewPager = rootView.findViewById(id);
      if (booksViewPager == null) {
        break missingId;
      }

      id = R.id.bookstoreTagView;
      TabLayout bookstoreTagView = rootView.findViewById(id);
      if (bookstoreTagView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_change_mxb;
      TextView tvChangeMxb = rootView.findViewById(id);
      if (tvChangeMxb == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all four lookups, so a root of another type fails here
      // with ClassCastException.
      return new FragmentBooksBinding((FrameLayout) rootView, booksViewPager, bookstoreTagView,
          toolbar, tvChangeMxb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
