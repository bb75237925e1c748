/*
 * Binds the dialog_special_price_layout tree: price and balance texts, a pay-type icon, close
 * controls, and an included sub-layout that is wrapped in its own binding. bind checks the
 * required IDs in a fixed order. It finds the included view and then hands it to
 * PayMxbNoEnoughViewBinding.bind. A failure inside that nested call escapes from there, not
 * through this method's message. The RelativeLayout root is exposed twice, through getRoot() and
 * as rlRoot.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogSpecialPriceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final LinearLayout llClose;

  /**
   * This holds a nested binding object, not a raw view. It is built from the view found under
   * no_enough_layout.
   */
  @NonNull
  public final PayMxbNoEnoughViewBinding noEnoughLayout;

  @NonNull
  public final TextView noEnoughText;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRemainMoney;

  private DialogSpecialPriceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull ImageView ivPayType, @NonNull LinearLayout llClose,
      @NonNull PayMxbNoEnoughViewBinding noEnoughLayout, @NonNull TextView noEnoughText,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvOldPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvRemainMoney) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivPayType = ivPayType;
    this.llClose = llClose;
    this.noEnoughLayout = noEnoughLayout;
    this.noEnoughText = noEnoughText;
    this.rlRoot = rlRoot;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
    this.tvRemainMoney = tvRemainMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecialPriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecialPriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_special_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecialPriceLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_pay_type;
      ImageView ivPayType = (ImageView) rootView.findViewById(id);
      if (ivPayType == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = (LinearLayout) rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.no_enough_layout;
      // The view is looked up as a plain View because it is only used as input to the nested
      // binding.
      View noEnoughLayout = rootView.findViewById(id);
      if (noEnoughLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight through and skips the missingId
      // message below.
      PayMxbNoEnoughViewBinding binding_noEnoughLayout = PayMxbNoEnoughViewBinding.bind(noEnoughLayout);

      id = R.id.no_enough_text;
      TextView noEnoughText = (TextView) rootView.findViewById(id);
      if (noEnoughText == null) {
        break missingId;
      }

      // rlRoot needs no lookup and no id update because it is the root itself, so it can never be
      // the missing view.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_old_price;
      TextView tvOldPrice = (TextView) rootView.findViewById(id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_remain_money;
      TextView tvRemainMoney = (TextView) rootView.findViewById(id);
      if (tvRemainMoney == null) {
        break missingId;
      }

      // rootView is passed twice here, once as the private root and once as rlRoot, so both point
      // to one object.
      return new DialogSpecialPriceLayoutBinding((RelativeLayout) rootView, btnClose, ivPayType,
          llClose, binding_noEnoughLayout, noEnoughText, rlRoot, tvOldPrice, tvPrice,
          tvRemainMoney);
    }
    // The message names only the first missing ID. If both tv_old_price and tv_price were absent,
    // it would report tv_old_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
