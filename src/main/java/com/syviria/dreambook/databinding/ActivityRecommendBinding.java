/*
 * Holds typed references to the recommend layout's views: the RelativeLayout root, a nested
 * toolbar binding and an XRecyclerView list. Both inflate overloads end in bind, which finds each
 * required child by id and throws if one is absent, so a returned instance has every field set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final XRecyclerView xrvRecommendList;

  private ActivityRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarSingleBinding toolbar, @NonNull XRecyclerView xrvRecommendList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.xrvRecommendList = xrvRecommendList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params. Attaching happens
    // below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar != null) {
        // The toolbar view is wrapped in its own binding before the list is looked up, so that
        // nested bind runs even if the list turns out to be missing.
        ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);
        id = R.id.xrv_recommend_list;
        XRecyclerView xrvRecommendList = rootView.findViewById(id);
        if (xrvRecommendList != null) {
          return new ActivityRecommendBinding((RelativeLayout) rootView, binding_toolbar,
              xrvRecommendList);
        }
        break missingId;
      }
    }
    // id still holds the last id assigned, R.id.toolbar or R.id.xrv_recommend_list, so the message
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
