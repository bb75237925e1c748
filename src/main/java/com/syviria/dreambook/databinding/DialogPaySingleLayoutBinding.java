/*
 * Binds dialog_pay_single_layout to twelve public fields: eleven views found by ID plus the
 * RelativeLayout root, which also fills rlRoot. inflate creates the tree unattached and optionally
 * adds it to the parent. bind looks up each ID once, wraps no_enough_layout in a nested
 * PayMxbNoEnoughViewBinding, and passes everything to the private constructor. Any missing view
 * ends binding with a NullPointerException naming it. Unlike the optional rlFreeGet in
 * DialogMxbBottomBtnLayoutBinding, rl_free_get is required here.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogPaySingleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final LinearLayout llClose;

  /**
   * A nested binding built from the view found under no_enough_layout, not the raw view.
   */
  @NonNull
  public final PayMxbNoEnoughViewBinding noEnoughLayout;

  @NonNull
  public final TextView noEnoughText;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Never null once construction succeeds, because bind throws when rl_free_get is absent.
   */
  @NonNull
  public final RelativeLayout rlFreeGet;

  @NonNull
  public final RelativeLayout rlPurchase;

  /**
   * The same object as rootView, assigned from the root rather than looked up.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseContent;

  @NonNull
  public final TextView tvRemainMoney;

  private DialogPaySingleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView ivPayType, @NonNull LinearLayout llClose,
      @NonNull PayMxbNoEnoughViewBinding noEnoughLayout, @NonNull TextView noEnoughText,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlFreeGet,
      @NonNull RelativeLayout rlPurchase, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvPrice, @NonNull TextView tvPurchaseContent,
      @NonNull TextView tvRemainMoney) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivPayType = ivPayType;
    this.llClose = llClose;
    this.noEnoughLayout = noEnoughLayout;
    this.noEnoughText = noEnoughText;
    this.pbLoading = pbLoading;
    this.rlFreeGet = rlFreeGet;
    this.rlPurchase = rlPurchase;
    this.rlRoot = rlRoot;
    this.tvPrice = tvPrice;
    this.tvPurchaseContent = tvPurchaseContent;
    this.tvRemainMoney = tvRemainMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySingleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySingleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching, while the parent still supplies layout parameters.
    // The explicit addView below runs only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_single_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaySingleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow field order and stop at the first null. For example, a layout missing both
    // pb_loading and tv_price reports pb_loading, and tv_price is never searched.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_pay_type;
      ImageView ivPayType = rootView.findViewById(id);
      if (ivPayType == null) {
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
      // Reached only after the null check, so the nested bind always gets a non-null view.
      PayMxbNoEnoughViewBinding binding_noEnoughLayout = PayMxbNoEnoughViewBinding.bind(noEnoughLayout);

      id = R.id.no_enough_text;
      TextView noEnoughText = rootView.findViewById(id);
      if (noEnoughText == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // This lookup sets id and checks for null, so a layout without rl_free_get fails binding
      // here.
      id = R.id.rl_free_get;
      RelativeLayout rlFreeGet = rootView.findViewById(id);
      if (rlFreeGet == null) {
        break missingId;
      }

      id = R.id.rl_purchase;
      RelativeLayout rlPurchase = rootView.findViewById(id);
      if (rlPurchase == null) {
        break missingId;
      }

      // Taken from the root itself, so it needs no lookup and cannot be missing.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_purchase_content;
      TextView tvPurchaseContent = rootView.findViewById(id);
      if (tvPurchaseContent == null) {
        break missingId;
      }

      id = R.id.tv_remain_money;
      TextView tvRemainMoney = rootView.findViewById(id);
      if (tvRemainMoney == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; it is passed twice, once as rootView and once as
      // rlRoot.
      return new DialogPaySingleLayoutBinding((RelativeLayout) rootView, btnClose, ivPayType,
          llClose, binding_noEnoughLayout, noEnoughText, pbLoading, rlFreeGet, rlPurchase, rlRoot,
          tvPrice, tvPurchaseContent, tvRemainMoney);
    }
    // getResourceName turns the numeric ID left in id into its resource name, so the message shows
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
