/*
 * Wraps the fragment_notice layout: a RelativeLayout root holding a PullToRefreshView and a
 * RecyclerView. The inflate overloads build the tree and delegate to bind, which resolves both
 * children by id and throws if either is missing. The resulting binding keeps final references to
 * the root and the two children.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PullToRefreshView;

/**
 * Interface to a Binding object.
 */
public final class FragmentNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshView ptrvMsgCollectionRefresh;

  @NonNull
  public final RecyclerView slvMsgCollectionList;

  private FragmentNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshView ptrvMsgCollectionRefresh,
      @NonNull RecyclerView slvMsgCollectionList) {
    this.rootView = rootView;
    this.ptrvMsgCollectionRefresh = ptrvMsgCollectionRefresh;
    this.slvMsgCollectionList = slvMsgCollectionList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent and without attaching.
   */
  @NonNull
  public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects;
    // attaching, when asked for, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order; on the first null, id keeps that view's id and control jumps past the
    // return to the error path.
    missingId: {
      id = R.id.ptrv_msg_collection_refresh;
      PullToRefreshView ptrvMsgCollectionRefresh = rootView.findViewById(id);
      if (ptrvMsgCollectionRefresh == null) {
        break missingId;
      }

      id = R.id.slv_msg_collection_list;
      RecyclerView slvMsgCollectionList = rootView.findViewById(id);
      if (slvMsgCollectionList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new FragmentNoticeBinding((RelativeLayout) rootView, ptrvMsgCollectionRefresh,
          slvMsgCollectionList);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
