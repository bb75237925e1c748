/*
 * Exposes the purchase loading dialog's progress indicator, a MaterialProgressBar from the
 * materialprogressbar library, through a single field. inflate loads
 * R.layout.dialog_purchase_loading_layout and defers to bind. bind finds iv_loading under a
 * RelativeLayout root or throws.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class DialogPurchaseLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialProgressBar ivLoading;

  private DialogPurchaseLoadingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar ivLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A call with attachToParent true and a null parent fails at addView, so a parent is required
    // in that case.
    View root = inflater.inflate(R.layout.dialog_purchase_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseLoadingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_loading;
      // The result is cast to MaterialProgressBar on assignment, so a different view type carrying
      // iv_loading throws ClassCastException instead of reaching the missing-view message.
      MaterialProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      // Reached only when iv_loading was found; the root cast is the last step that can still
      // fail.
      return new DialogPurchaseLoadingLayoutBinding((RelativeLayout) rootView, ivLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
