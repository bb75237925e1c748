/*
 * Provides typed access to toast_purchase_success_layout, whose LinearLayout root holds one
 * tv_toast_content text view. inflate builds the tree, attaches it to the parent only on request,
 * and passes the root to bind. bind looks up the text view and either builds the binding or throws
 * an exception naming the absent id.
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

public final class ToastPurchaseSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToastContent;

  private ToastPurchaseSuccessLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ToastPurchaseSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastPurchaseSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params here without the root being attached. Attachment,
    // when requested, happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.toast_purchase_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastPurchaseSuccessLayoutBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // The labeled block turns a null lookup into a jump to the error path. With one child, that
    // path can only report tv_toast_content.
    missingId: {
      id = R.id.tv_toast_content;
      TextView tvToastContent = rootView.findViewById(id);
      if (tvToastContent == null) {
        break missingId;
      }

      return new ToastPurchaseSuccessLayoutBinding((LinearLayout) rootView, tvToastContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
