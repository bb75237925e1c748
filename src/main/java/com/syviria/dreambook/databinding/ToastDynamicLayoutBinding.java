/*
 * Binds the toast_dynamic_layout tree, a LinearLayout root with one text view, tv_share_success.
 * inflate creates the tree without attaching it to the parent, adds it afterwards on request, and
 * hands it to bind. bind either returns a binding with both references set or throws.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ToastDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShareSuccess;

  private ToastDynamicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShareSuccess) {
    this.rootView = rootView;
    this.tvShareSuccess = tvShareSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params that match that
    // parent. The later addView then assumes the parent is non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.toast_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastDynamicLayoutBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // The code after this block is reached only when tv_share_success was not found, since it is
    // the only lookup.
    missingId: {
      id = R.id.tv_share_success;
      TextView tvShareSuccess = rootView.findViewById(id);
      if (tvShareSuccess == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new ToastDynamicLayoutBinding((LinearLayout) rootView, tvShareSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
