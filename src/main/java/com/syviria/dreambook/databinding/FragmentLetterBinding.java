/*
 * Binds the letter fragment layout, a RelativeLayout root with a pull-to-refresh container and a
 * message RecyclerView, both required. The inflate overloads feed the inflated root to bind, which
 * checks the views in a fixed order. If one is missing, bind throws a NullPointerException naming
 * the first id not found.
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

public final class FragmentLetterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshView ptrvMsgCollectionRefresh;

  @NonNull
  public final RecyclerView slvMsgCollectionList;

  private FragmentLetterBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static FragmentLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, not parent;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLetterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The refresh view is checked first, so if both views are missing, only
      // ptrv_msg_collection_refresh is named in the exception.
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

      // The cast requires the root passed to bind to be a RelativeLayout.
      return new FragmentLetterBinding((RelativeLayout) rootView, ptrvMsgCollectionRefresh,
          slvMsgCollectionList);
    }
    // The message gets the full resource name, such as "package:id/slv_msg_collection_list", from
    // the id held when the break ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
