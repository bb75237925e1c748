/*
 * Binds the activity_letter_layout screen: a PullToRefreshView, a RecyclerView and an included
 * toolbar under a LinearLayout root. inflate builds the tree and passes its root to bind. bind
 * looks up each child by ID in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. The toolbar is wrapped in its own ToolbarSingleBinding, so its
 * inner views are reached through the toolbar field rather than directly.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PullToRefreshView;

public final class ActivityLetterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshView ptrvMsgCollectionRefresh;

  @NonNull
  public final RecyclerView slvMsgCollectionList;

  /**
   * Holds a nested binding for the included toolbar instead of the raw view; bind builds it from
   * the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityLetterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshView ptrvMsgCollectionRefresh,
      @NonNull RecyclerView slvMsgCollectionList, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.ptrvMsgCollectionRefresh = ptrvMsgCollectionRefresh;
    this.slvMsgCollectionList = slvMsgCollectionList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated LinearLayout that bind casts. A parent passed here
    // only supplies layout parameters, and attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_letter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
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

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view's own children are resolved by ToolbarSingleBinding, and only after the
      // null check above, so it is never handed a missing toolbar.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityLetterLayoutBinding((LinearLayout) rootView, ptrvMsgCollectionRefresh,
          slvMsgCollectionList, binding_toolbar);
    }
    // id holds whichever ID failed: if the refresh view is found but slv_msg_collection_list is
    // not, the message names that list's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
