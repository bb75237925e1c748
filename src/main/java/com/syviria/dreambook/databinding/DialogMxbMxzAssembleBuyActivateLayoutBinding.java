/*
 * Binds dialog_mxb_mxz_assemble_buy_activate_layout to typed fields, with the RelativeLayout root
 * exposed both by getRoot and as rlRoot. inflate creates the tree without attaching it and adds it
 * to the parent only when asked. bind then resolves every ID under the root and wraps the
 * no_enough_layout view in a nested PayMxbNoEnoughViewBinding built from the found view. If any
 * required ID is missing, binding stops with a NullPointerException that names it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogMxbMxzAssembleBuyActivateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout llClose;

  /**
   * Holds a binding object for the view found under no_enough_layout, not the view itself; its own
   * fields come from PayMxbNoEnoughViewBinding.bind.
   */
  @NonNull
  public final PayMxbNoEnoughViewBinding noEnoughLayout;

  @NonNull
  public final TextView noEnoughText;

  /**
   * The same object as rootView, since bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRemainMoney;

  private DialogMxbMxzAssembleBuyActivateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull LinearLayout llClose,
      @NonNull PayMxbNoEnoughViewBinding noEnoughLayout, @NonNull TextView noEnoughText,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvPrice, @NonNull TextView tvRemainMoney) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llClose = llClose;
    this.noEnoughLayout = noEnoughLayout;
    this.noEnoughText = noEnoughText;
    this.rlRoot = rlRoot;
    this.tvPrice = tvPrice;
    this.tvRemainMoney = tvRemainMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMxbMxzAssembleBuyActivateLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMxbMxzAssembleBuyActivateLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root. It is added below only when asked, so
    // parent may be null only if attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_mxb_mxz_assemble_buy_activate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMxbMxzAssembleBuyActivateLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so if both btn_close and tv_price
    // are absent, only btn_close is reported.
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

      id = R.id.no_enough_layout;
      View noEnoughLayout = rootView.findViewById(id);
      if (noEnoughLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view.
      PayMxbNoEnoughViewBinding binding_noEnoughLayout = PayMxbNoEnoughViewBinding.bind(noEnoughLayout);

      id = R.id.no_enough_text;
      TextView noEnoughText = rootView.findViewById(id);
      if (noEnoughText == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself, so it cannot be missing.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_remain_money;
      TextView tvRemainMoney = rootView.findViewById(id);
      if (tvRemainMoney == null) {
        break missingId;
      }

      return new DialogMxbMxzAssembleBuyActivateLayoutBinding((RelativeLayout) rootView, btnClose,
          llClose, binding_noEnoughLayout, noEnoughText, rlRoot, tvPrice, tvRemainMoney);
    }
    // getResourceName turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
