/*
 * Binds the dialog_limit_free_layout layout, whose RelativeLayout root contains a Button, a
 * LinearLayout, a ProgressBar, a nested RelativeLayout and a price TextView. inflate creates the
 * tree and passes its root to bind. bind looks up five children by id and reuses the root itself
 * as rlRoot. A binding is returned only when every lookup succeeds, and otherwise bind throws an
 * exception that names the first absent id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogLimitFreeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlPurchase;

  /**
   * This is the same object as rootView and the value of getRoot, taken from the root rather than
   * found by id.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvPrice;

  private DialogLimitFreeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull LinearLayout llClose, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlPurchase, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llClose = llClose;
    this.pbLoading = pbLoading;
    this.rlPurchase = rlPurchase;
    this.rlRoot = rlRoot;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitFreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitFreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching sizes the root for that parent type, and
    // attachment then depends only on attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_limit_free_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitFreeLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_purchase;
      RelativeLayout rlPurchase = rootView.findViewById(id);
      if (rlPurchase == null) {
        break missingId;
      }

      // rlRoot is taken from the root between lookups, and id still holds R.id.rl_purchase at this
      // point, which has no effect because this step has no break; a root that is not a
      // RelativeLayout throws ClassCastException here instead.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // rlRoot and the cast rootView are the same object, so getRoot and rlRoot can be used
      // interchangeably.
      return new DialogLimitFreeLayoutBinding((RelativeLayout) rootView, btnClose, llClose,
          pbLoading, rlPurchase, rlRoot, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
