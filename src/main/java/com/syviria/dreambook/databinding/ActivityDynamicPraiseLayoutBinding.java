/*
 * Binds the activity_dynamic_praise_layout tree, whose FrameLayout root holds one XRecyclerView.
 * inflate creates the tree and calls bind. bind finds that single view by ID and wraps it together
 * with the root, or throws naming xrv_praise when it is absent.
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

public final class ActivityDynamicPraiseLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XRecyclerView xrvPraise;

  private ActivityDynamicPraiseLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull XRecyclerView xrvPraise) {
    this.rootView = rootView;
    this.xrvPraise = xrvPraise;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by addView below, so a
    // true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_dynamic_praise_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPraiseLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.xrv_praise;
      XRecyclerView xrvPraise = rootView.findViewById(id);
      if (xrvPraise == null) {
        break missingId;
      }

      // The bound view must itself be a FrameLayout; any other root type fails at this cast with
      // ClassCastException even though the lookup succeeded.
      return new ActivityDynamicPraiseLayoutBinding((FrameLayout) rootView, xrvPraise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
