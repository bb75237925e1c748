/*
 * Inflates the publishing_company layout and binds four children, among them an androidx Toolbar
 * and an XRecyclerView, to public final fields. Creation always runs inflate, then bind, then the
 * private constructor. bind returns only once search_btn, toolbar_bookstore, tv_share_app and
 * xrv_book_list have all been found. Otherwise it throws a NullPointerException naming the first
 * one it could not find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class PublishingCompanyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView searchBtn;

  /**
   * Typed as the androidx Toolbar, so the layout must use that class rather than the framework
   * android.widget.Toolbar for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbarBookstore;

  @NonNull
  public final TextView tvShareApp;

  @NonNull
  public final XRecyclerView xrvBookList;

  private PublishingCompanyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView searchBtn,
      @NonNull Toolbar toolbarBookstore, @NonNull TextView tvShareApp,
      @NonNull XRecyclerView xrvBookList) {
    this.rootView = rootView;
    this.searchBtn = searchBtn;
    this.toolbarBookstore = toolbarBookstore;
    this.tvShareApp = tvShareApp;
    this.xrvBookList = xrvBookList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishingCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishingCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps bind searching from the new RelativeLayout; a true attachToParent
    // then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.publishing_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishingCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.search_btn;
      ImageView searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_bookstore;
      Toolbar toolbarBookstore = rootView.findViewById(id);
      if (toolbarBookstore == null) {
        break missingId;
      }

      id = R.id.tv_share_app;
      TextView tvShareApp = rootView.findViewById(id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.xrv_book_list;
      XRecyclerView xrvBookList = rootView.findViewById(id);
      if (xrvBookList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new PublishingCompanyBinding((RelativeLayout) rootView, searchBtn, toolbarBookstore,
          tvShareApp, xrvBookList);
    }
    // Reached only through a break, so id holds the resource for which findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
