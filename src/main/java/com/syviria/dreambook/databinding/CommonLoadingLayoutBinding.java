/*
 * Holds the inflated common_loading_layout, a RelativeLayout root that is exposed both through
 * getRoot and as rlLoading. The inflate overloads build the view tree and hand it to bind, which
 * checks only that the root is non-null and of the expected type.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class CommonLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlLoading;

  private CommonLoadingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlLoading) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced at run time, so a null root is rejected
    // here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root; a root of another class fails this cast with
    // ClassCastException.
    RelativeLayout rlLoading = (RelativeLayout) rootView;

    return new CommonLoadingLayoutBinding((RelativeLayout) rootView, rlLoading);
  }
}
