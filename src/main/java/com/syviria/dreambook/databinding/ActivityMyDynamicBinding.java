/*
 * Binds the six required views of the activity_my_dynamic layout, whose root is a LinearLayout.
 * Inflating always goes through bind. bind looks up each view by id, leaves a labelled block at
 * the first null result and throws with that view's resource name. Only a full set of views
 * reaches the private constructor. The toolbar here is bound as a plain Toolbar widget rather than
 * as a nested binding.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityMyDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final SwipeRefreshLayout sflLoading;

  @NonNull
  public final SwipeRefreshLayout sflRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNewDynamic;

  @NonNull
  public final XRecyclerView xrvMyDynamic;

  private ActivityMyDynamicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading,
      @NonNull SwipeRefreshLayout sflLoading, @NonNull SwipeRefreshLayout sflRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvNewDynamic,
      @NonNull XRecyclerView xrvMyDynamic) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.sflLoading = sflLoading;
    this.sflRefresh = sflRefresh;
    this.toolbar = toolbar;
    this.tvNewDynamic = tvNewDynamic;
    this.xrvMyDynamic = xrvMyDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. Attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDynamicBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup. After a break it still holds the id that returned null,
    // which the code after the block turns into the message.
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.sfl_loading;
      SwipeRefreshLayout sflLoading = rootView.findViewById(id);
      if (sflLoading == null) {
        break missingId;
      }

      id = R.id.sfl_refresh;
      SwipeRefreshLayout sflRefresh = rootView.findViewById(id);
      if (sflRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up directly as a Toolbar; a view of another class under this id makes the
      // assignment throw ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_new_dynamic;
      TextView tvNewDynamic = rootView.findViewById(id);
      if (tvNewDynamic == null) {
        break missingId;
      }

      id = R.id.xrv_my_dynamic;
      XRecyclerView xrvMyDynamic = rootView.findViewById(id);
      if (xrvMyDynamic == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches the rootView field's type; another root type
      // throws ClassCastException.
      return new ActivityMyDynamicBinding((LinearLayout) rootView, ivLoading, sflLoading,
          sflRefresh, toolbar, tvNewDynamic, xrvMyDynamic);
    }
    // Resource name of the missing id, for example package:id/xrv_my_dynamic, so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
