/*
 * Binds the system notification layout: a swipe-to-refresh container, an included toolbar layout
 * and an XRecyclerView under a RelativeLayout root. The inflate methods build the view tree and
 * hand it to bind, which resolves each view by id and throws on the first one it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivitySystemNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout sflRefresh;

  /**
   * Not a view but the binding of an included layout, built by ToolbarSingleBinding.bind from the
   * view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final XRecyclerView xrvDynamic;

  private ActivitySystemNotificationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout sflRefresh, @NonNull ToolbarSingleBinding toolbar,
      @NonNull XRecyclerView xrvDynamic) {
    this.rootView = rootView;
    this.sflRefresh = sflRefresh;
    this.toolbar = toolbar;
    this.xrvDynamic = xrvDynamic;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout's own root; when attaching is requested, addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_system_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemNotificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sfl_refresh;
      SwipeRefreshLayout sflRefresh = rootView.findViewById(id);
      if (sflRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it serves as the root that the included layout's binding
      // is built on.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before xrv_dynamic is looked up, so anything ToolbarSingleBinding.bind throws reaches
      // the caller ahead of a missing xrv_dynamic.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.xrv_dynamic;
      XRecyclerView xrvDynamic = rootView.findViewById(id);
      if (xrvDynamic == null) {
        break missingId;
      }

      return new ActivitySystemNotificationLayoutBinding((RelativeLayout) rootView, sflRefresh,
          binding_toolbar, xrvDynamic);
    }
    // id still holds the id whose lookup came back null, since each step assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
