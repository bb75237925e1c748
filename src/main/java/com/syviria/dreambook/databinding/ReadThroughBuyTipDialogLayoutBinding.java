/*
 * Wraps the view tree of read_through_buy_tip_dialog_layout, exposing its RelativeLayout root and
 * three children as final fields. Both inflate overloads end in bind, and bind is also the entry
 * point for a tree inflated elsewhere. Since the constructor is private, every instance comes out
 * of bind after all three lookups have succeeded, so no field is ever null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ReadThroughBuyTipDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView uiClose;

  @NonNull
  public final TextView uiConfirm;

  @NonNull
  public final TextView uiEdit;

  private ReadThroughBuyTipDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uiClose, @NonNull TextView uiConfirm, @NonNull TextView uiEdit) {
    this.rootView = rootView;
    this.uiClose = uiClose;
    this.uiConfirm = uiConfirm;
    this.uiEdit = uiEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadThroughBuyTipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadThroughBuyTipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with false lets it derive layout params without attaching.
    // Attaching happens only in the addView step, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.read_through_buy_tip_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadThroughBuyTipDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.ui_close;
      ImageView uiClose = rootView.findViewById(id);
      if (uiClose == null) {
        break missingId;
      }

      id = R.id.ui_confirm;
      TextView uiConfirm = rootView.findViewById(id);
      if (uiConfirm == null) {
        break missingId;
      }

      id = R.id.ui_edit;
      TextView uiEdit = rootView.findViewById(id);
      if (uiEdit == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other type throws ClassCastException even
      // after every child was found.
      return new ReadThroughBuyTipDialogLayoutBinding((RelativeLayout) rootView, uiClose,
          uiConfirm, uiEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
