/*
 * Binds the pay dialog's views into one object of final fields, so callers reach them without
 * repeated lookups. Both inflate overloads load R.layout.dialog_pay_single_layout_snap and hand
 * the root to bind. bind looks up each required child by id and builds the instance through the
 * private constructor. bind can also be called directly on a view inflated elsewhere. The fields
 * never change after construction, so the binding stays tied to that one view tree.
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

public final class DialogPaySingleLayoutSnapBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind fills this and rlRoot with the same
   * object, so both fields point at one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TextView noEnoughLayout;

  @NonNull
  public final TextView noEnoughText;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlFreeGet;

  @NonNull
  public final RelativeLayout rlPurchase;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseContent;

  @NonNull
  public final TextView tvRemainMoney;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked that
   * every view is present; the constructor itself does no checks.
   */
  private DialogPaySingleLayoutSnapBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView ivPayType, @NonNull LinearLayout llClose, @NonNull TextView noEnoughLayout,
      @NonNull TextView noEnoughText, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlFreeGet, @NonNull RelativeLayout rlPurchase,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvPrice, @NonNull TextView tvPurchaseContent,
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
  public static DialogPaySingleLayoutSnapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML layout_ attributes of the root are not turned into
    // layout params, and the result is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySingleLayoutSnapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater but attaching is always false there, so the parent only
    // supplies layout params and bind receives the new root rather than the parent; with
    // attachToParent true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_pay_single_layout_snap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaySingleLayoutSnapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order and each step stores its id before looking up, so a break
      // leaves id naming the first view that was not found; views after it are never checked.
      id = R.id.btn_close;
      // findViewById searches rootView and its descendants; assigning to Button casts the result,
      // so a view with this id of another type throws ClassCastException instead of breaking out.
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
      TextView noEnoughLayout = rootView.findViewById(id);
      if (noEnoughLayout == null) {
        break missingId;
      }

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

      // The root itself serves as rl_root, so there is no lookup or null check; the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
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

      // Reached only when all eleven lookups returned a view.
      return new DialogPaySingleLayoutSnapBinding((RelativeLayout) rootView, btnClose, ivPayType,
          llClose, noEnoughLayout, noEnoughText, pbLoading, rlFreeGet, rlPurchase, rlRoot,
          tvPrice, tvPurchaseContent, tvRemainMoney);
    }
    // Turns the numeric id into its resource name, such as "com.syviria.dreambook:id/tv_price", so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding, only this exception naming the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
