/*
 * Wraps the no_my_dynamic_layout layout, whose LinearLayout root is the only view exposed, both by
 * getRoot and as llNoDynamic. bind looks up no child ids, so it fails only on a null root or a
 * root of another type.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class NoMyDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoDynamic;

  private NoMyDynamicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoDynamic) {
    this.rootView = rootView;
    this.llNoDynamic = llNoDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMyDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static NoMyDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_my_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMyDynamicLayoutBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, a null root is checked explicitly here and reported with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws a ClassCastException here.
    LinearLayout llNoDynamic = (LinearLayout) rootView;

    return new NoMyDynamicLayoutBinding((LinearLayout) rootView, llNoDynamic);
  }
}
