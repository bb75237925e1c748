/*
 * Binds toast_rest_pwd_layout, a LinearLayout root with a tv_toast_content text view, to typed
 * fields. The overload without a parent delegates with a null parent and no attaching. The full
 * overload inflates, adds the root to the parent on request, and relies on bind to confirm the
 * text view exists before the instance is built.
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

public final class ToastRestPwdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToastContent;

  private ToastRestPwdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvToastContent) {
    this.rootView = rootView;
    this.tvToastContent = tvToastContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastRestPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastRestPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below instead of by the inflater. With attachToParent true, the
    // parent must not be null.
    View root = inflater.inflate(R.layout.toast_rest_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastRestPwdLayoutBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // A missing tv_toast_content breaks out of the block, so the exception runs instead of the
    // constructor.
    missingId: {
      id = R.id.tv_toast_content;
      TextView tvToastContent = rootView.findViewById(id);
      if (tvToastContent == null) {
        break missingId;
      }

      return new ToastRestPwdLayoutBinding((LinearLayout) rootView, tvToastContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
