/*
 * Wraps the common_load_failed_layout resource in a typed holder whose single exposed view,
 * loadFailed, is the inflated LinearLayout root itself. Both inflate overloads lead into bind,
 * which only rejects a null root and casts it, so no child lookup can fail here.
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

public final class CommonLoadFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadFailed;

  private CommonLoadFailedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadFailed) {
    this.rootView = rootView;
    this.loadFailed = loadFailed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a non-null parent still lets the inflater give the root matching layout params,
    // while attachToRoot false keeps the returned view as the layout root. Attaching happens by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_load_failed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadFailedLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as loadFailed; a root of any other class throws ClassCastException here.
    LinearLayout loadFailed = (LinearLayout) rootView;

    return new CommonLoadFailedLayoutBinding((LinearLayout) rootView, loadFailed);
  }
}
