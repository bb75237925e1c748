/*
 * Binds fragment_book_store_subscription, a FrameLayout whose only bound child is an XRecyclerView
 * book list. inflate inflates the layout and passes the root to bind. bind resolves the list once
 * and builds the binding only if it is found.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class FragmentBookStoreSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XRecyclerView xrvBookList;

  private FragmentBookStoreSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull XRecyclerView xrvBookList) {
    this.rootView = rootView;
    this.xrvBookList = xrvBookList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, so a true attachToParent needs a non-null
    // parent for the manual addView.
    View root = inflater.inflate(R.layout.fragment_book_store_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreSubscriptionBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // fragment_book_store_new uses the same xrv_book_list ID, but the lookup is limited to this
      // root's own hierarchy, so only this layout's list is found.
      id = R.id.xrv_book_list;
      XRecyclerView xrvBookList = rootView.findViewById(id);
      if (xrvBookList == null) {
        break missingId;
      }

      return new FragmentBookStoreSubscriptionBinding((FrameLayout) rootView, xrvBookList);
    }
    // Only one ID is looked up, so a failure here always names xrv_book_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
