/*
 * Binds dialog_canbaby_share_layout, a LinearLayout root holding a Button and an ImageView, so
 * callers reach btnShare and ivShareClose through fields instead of their own lookups. Both are
 * looked up in bind, btn_share first, and an instance exists only if both were found.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogCanbabyShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView ivShareClose;

  private DialogCanbabyShareLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull ImageView ivShareClose) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivShareClose = ivShareClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCanbabyShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCanbabyShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching even when attachToParent is true, so the returned view is the
    // layout's own root and bind checks the right tree; the root is attached to the parent
    // afterwards.
    View root = inflater.inflate(R.layout.dialog_canbaby_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCanbabyShareLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      // Only reached when btn_share was found; if both views are missing, the exception names
      // btn_share, the first in order.
      id = R.id.iv_share_close;
      ImageView ivShareClose = rootView.findViewById(id);
      if (ivShareClose == null) {
        break missingId;
      }

      return new DialogCanbabyShareLayoutBinding((LinearLayout) rootView, btnShare, ivShareClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
