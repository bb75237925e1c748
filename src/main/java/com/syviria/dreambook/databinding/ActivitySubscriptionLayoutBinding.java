/*
 * Holds typed references to the views of the activity_subscription_layout tree. That tree repeats
 * one group of rows and texts three times under the suffixes 1 to 3, alongside a few single views.
 * inflate builds the tree and passes it to bind. bind fetches each required child by id in
 * declaration order, wraps the root itself as llParent, and constructs the binding only if every
 * lookup succeeds. A missing view stops binding at the first absent id and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivitySubscriptionLayoutBinding implements ViewBinding {
  /**
   * Root view as passed to bind; llParent holds the same object, so changes made through either
   * field affect one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Fields with the suffixes 1, 2 and 3 are independent references. Nothing in this class ties a
   * suffix-1 row to the suffix-1 texts beyond their naming.
   */
  @NonNull
  public final LinearLayout llOld1;

  @NonNull
  public final LinearLayout llOld2;

  @NonNull
  public final LinearLayout llOld3;

  /**
   * Not found by id in bind: it is the root cast to LinearLayout, so it is the same view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llPayContent;

  @NonNull
  public final LinearLayout llType1;

  @NonNull
  public final LinearLayout llType2;

  @NonNull
  public final LinearLayout llType3;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCheckDesc;

  @NonNull
  public final TextView tvOldPrice1;

  @NonNull
  public final TextView tvOldPrice2;

  @NonNull
  public final TextView tvOldPrice3;

  @NonNull
  public final TextView tvOldUnit1;

  @NonNull
  public final TextView tvOldUnit2;

  @NonNull
  public final TextView tvOldUnit3;

  /**
   * Each price and its unit are separate TextViews, so an amount and its unit text are set
   * independently.
   */
  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPrice1Unit;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvPrice2Unit;

  @NonNull
  public final TextView tvPrice3;

  @NonNull
  public final TextView tvPrice3Unit;

  @NonNull
  public final TextView tvQa;

  @NonNull
  public final TextView tvSave1;

  @NonNull
  public final TextView tvSave2;

  @NonNull
  public final TextView tvSave3;

  @NonNull
  public final TextView tvSubscribeNow;

  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType1Unit;

  @NonNull
  public final TextView tvType2;

  @NonNull
  public final TextView tvType2Unit;

  @NonNull
  public final TextView tvType3;

  @NonNull
  public final TextView tvType3Unit;

  /**
   * Parameter order must match the argument order at the single call in bind. Most parameters
   * share the type TextView, so a swap would still compile and bind the wrong view to a field.
   */
  private ActivitySubscriptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llOld1, @NonNull LinearLayout llOld2,
      @NonNull LinearLayout llOld3, @NonNull LinearLayout llParent,
      @NonNull LinearLayout llPayContent, @NonNull LinearLayout llType1,
      @NonNull LinearLayout llType2, @NonNull LinearLayout llType3, @NonNull TextView tvAgreement,
      @NonNull TextView tvCheckDesc, @NonNull TextView tvOldPrice1, @NonNull TextView tvOldPrice2,
      @NonNull TextView tvOldPrice3, @NonNull TextView tvOldUnit1, @NonNull TextView tvOldUnit2,
      @NonNull TextView tvOldUnit3, @NonNull TextView tvPrice1, @NonNull TextView tvPrice1Unit,
      @NonNull TextView tvPrice2, @NonNull TextView tvPrice2Unit, @NonNull TextView tvPrice3,
      @NonNull TextView tvPrice3Unit, @NonNull TextView tvQa, @NonNull TextView tvSave1,
      @NonNull TextView tvSave2, @NonNull TextView tvSave3, @NonNull TextView tvSubscribeNow,
      @NonNull TextView tvType1, @NonNull TextView tvType1Unit, @NonNull TextView tvType2,
      @NonNull TextView tvType2Unit, @NonNull TextView tvType3, @NonNull TextView tvType3Unit) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llOld1 = llOld1;
    this.llOld2 = llOld2;
    this.llOld3 = llOld3;
    this.llParent = llParent;
    this.llPayContent = llPayContent;
    this.llType1 = llType1;
    this.llType2 = llType2;
    this.llType3 = llType3;
    this.tvAgreement = tvAgreement;
    this.tvCheckDesc = tvCheckDesc;
    this.tvOldPrice1 = tvOldPrice1;
    this.tvOldPrice2 = tvOldPrice2;
    this.tvOldPrice3 = tvOldPrice3;
    this.tvOldUnit1 = tvOldUnit1;
    this.tvOldUnit2 = tvOldUnit2;
    this.tvOldUnit3 = tvOldUnit3;
    this.tvPrice1 = tvPrice1;
    this.tvPrice1Unit = tvPrice1Unit;
    this.tvPrice2 = tvPrice2;
    this.tvPrice2Unit = tvPrice2Unit;
    this.tvPrice3 = tvPrice3;
    this.tvPrice3Unit = tvPrice3Unit;
    this.tvQa = tvQa;
    this.tvSave1 = tvSave1;
    this.tvSave2 = tvSave2;
    this.tvSave3 = tvSave3;
    this.tvSubscribeNow = tvSubscribeNow;
    this.tvType1 = tvType1;
    this.tvType1Unit = tvType1Unit;
    this.tvType2 = tvType2;
    this.tvType2Unit = tvType2Unit;
    this.tvType3 = tvType3;
    this.tvType3Unit = tvType3Unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, parent only supplies layout params; attaching is done explicitly
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscription_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error after the block names the view that failed.
    int id;
    // Runs 33 lookups plus the root cast, stopping at the first null. Example: if tv_save_2 is
    // absent, id holds R.id.tv_save_2 at the break, so the exception names it and tv_save_3 and
    // later are never searched.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_old_1;
      LinearLayout llOld1 = rootView.findViewById(id);
      if (llOld1 == null) {
        break missingId;
      }

      id = R.id.ll_old_2;
      LinearLayout llOld2 = rootView.findViewById(id);
      if (llOld2 == null) {
        break missingId;
      }

      id = R.id.ll_old_3;
      LinearLayout llOld3 = rootView.findViewById(id);
      if (llOld3 == null) {
        break missingId;
      }

      // The root layout itself is the ll_parent view
      LinearLayout llParent = (LinearLayout) rootView;

      // id still holds R.id.ll_old_3 at this point because the llParent step sets no id. This is
      // harmless, since the next line overwrites it before any break.
      id = R.id.ll_pay_content;
      LinearLayout llPayContent = rootView.findViewById(id);
      if (llPayContent == null) {
        break missingId;
      }

      id = R.id.ll_type_1;
      LinearLayout llType1 = rootView.findViewById(id);
      if (llType1 == null) {
        break missingId;
      }

      id = R.id.ll_type_2;
      LinearLayout llType2 = rootView.findViewById(id);
      if (llType2 == null) {
        break missingId;
      }

      id = R.id.ll_type_3;
      LinearLayout llType3 = rootView.findViewById(id);
      if (llType3 == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_check_desc;
      TextView tvCheckDesc = rootView.findViewById(id);
      if (tvCheckDesc == null) {
        break missingId;
      }

      id = R.id.tv_old_price_1;
      TextView tvOldPrice1 = rootView.findViewById(id);
      if (tvOldPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_old_price_2;
      TextView tvOldPrice2 = rootView.findViewById(id);
      if (tvOldPrice2 == null) {
        break missingId;
      }

      id = R.id.tv_old_price_3;
      TextView tvOldPrice3 = rootView.findViewById(id);
      if (tvOldPrice3 == null) {
        break missingId;
      }

      // The old-unit triple is looked up after all three old prices, following declaration order
      // rather than grouping by suffix.
      id = R.id.tv_old_unit_1;
      TextView tvOldUnit1 = rootView.findViewById(id);
      if (tvOldUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_old_unit_2;
      TextView tvOldUnit2 = rootView.findViewById(id);
      if (tvOldUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_old_unit_3;
      TextView tvOldUnit3 = rootView.findViewById(id);
      if (tvOldUnit3 == null) {
        break missingId;
      }

      id = R.id.tv_price_1;
      TextView tvPrice1 = rootView.findViewById(id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_price_1_unit;
      TextView tvPrice1Unit = rootView.findViewById(id);
      if (tvPrice1Unit == null) {
        break missingId;
      }

      id = R.id.tv_price_2;
      TextView tvPrice2 = rootView.findViewById(id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tv_price_2_unit;
      TextView tvPrice2Unit = rootView.findViewById(id);
      if (tvPrice2Unit == null) {
        break missingId;
      }

      id = R.id.tv_price_3;
      TextView tvPrice3 = rootView.findViewById(id);
      if (tvPrice3 == null) {
        break missingId;
      }

      id = R.id.tv_price_3_unit;
      TextView tvPrice3Unit = rootView.findViewById(id);
      if (tvPrice3Unit == null) {
        break missingId;
      }

      id = R.id.tv_qa;
      TextView tvQa = rootView.findViewById(id);
      if (tvQa == null) {
        break missingId;
      }

      id = R.id.tv_save_1;
      TextView tvSave1 = rootView.findViewById(id);
      if (tvSave1 == null) {
        break missingId;
      }

      id = R.id.tv_save_2;
      TextView tvSave2 = rootView.findViewById(id);
      if (tvSave2 == null) {
        break missingId;
      }

      id = R.id.tv_save_3;
      TextView tvSave3 = rootView.findViewById(id);
      if (tvSave3 == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_now;
      TextView tvSubscribeNow = rootView.findViewById(id);
      if (tvSubscribeNow == null) {
        break missingId;
      }

      id = R.id.tv_type_1;
      TextView tvType1 = rootView.findViewById(id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type_1_unit;
      TextView tvType1Unit = rootView.findViewById(id);
      if (tvType1Unit == null) {
        break missingId;
      }

      id = R.id.tv_type_2;
      TextView tvType2 = rootView.findViewById(id);
      if (tvType2 == null) {
        break missingId;
      }

      id = R.id.tv_type_2_unit;
      TextView tvType2Unit = rootView.findViewById(id);
      if (tvType2Unit == null) {
        break missingId;
      }

      id = R.id.tv_type_3;
      TextView tvType3 = rootView.findViewById(id);
      if (tvType3 == null) {
        break missingId;
      }

      id = R.id.tv_type_3_unit;
      TextView tvType3Unit = rootView.findViewById(id);
      if (tvType3Unit == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same object as llParent. A
      // non-LinearLayout root would already have failed at the earlier llParent cast with a
      // ClassCastException.
      return new ActivitySubscriptionLayoutBinding((LinearLayout) rootView, ivCheck, llOld1, llOld2,
          llOld3, llParent, llPayContent, llType1, llType2, llType3, tvAgreement, tvCheckDesc,
          tvOldPrice1, tvOldPrice2, tvOldPrice3, tvOldUnit1, tvOldUnit2, tvOldUnit3, tvPrice1,
          tvPrice1Unit, tvPrice2, tvPrice2Unit, tvPrice3, tvPrice3Unit, tvQa, tvSave1, tvSave2,
          tvSave3, tvSubscribeNow, tvType1, tvType1Unit, tvType2, tvType2Unit, tvType3, tvType3Unit);
    }
    // Reached only through a break; getResourceName turns the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
