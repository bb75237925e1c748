/*
 * Binds the dialog_zone_pay_layout tree: a RelativeLayout root with a close Button, a LinearLayout
 * exposed as llClose, and four TextViews for a confirm control and three price texts. inflate
 * builds the tree and passes it to bind, which resolves the six descendants in order and also
 * exposes the root itself as rlRoot. Any missing descendant aborts with an exception naming its
 * id; otherwise every field is set once and stays non-null.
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

@SuppressWarnings("All")
public final class DialogZonePayLayoutBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout llClose;

  /**
   * Holds the same object as rootView, assigned in bind from the root itself.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvZonePayComfirm;

  @NonNull
  public final TextView tvZonePayPrice;

  @NonNull
  public final TextView tvZonePayPriceAverage;

  @NonNull
  public final TextView tvZonePayPriceOld;

  private DialogZonePayLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull LinearLayout llClose, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvZonePayComfirm, @NonNull TextView tvZonePayPrice,
      @NonNull TextView tvZonePayPriceAverage, @NonNull TextView tvZonePayPriceOld) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llClose = llClose;
    this.rlRoot = rlRoot;
    this.tvZonePayComfirm = tvZonePayComfirm;
    this.tvZonePayPrice = tvZonePayPrice;
    this.tvZonePayPriceAverage = tvZonePayPriceAverage;
    this.tvZonePayPriceOld = tvZonePayPriceOld;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZonePayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZonePayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's RelativeLayout root, which bind
    // casts below.
    View root = inflater.inflate(R.layout.dialog_zone_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZonePayLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = (LinearLayout) rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      // The root is cast between two lookups, so a non-RelativeLayout root throws
      // ClassCastException only after btn_close and ll_close were both found; no null check is
      // needed since the value is rootView itself.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      // Lookups continue in declaration order; for example, with tv_zone_pay_price and
      // tv_zone_pay_price_old both absent, the exception names tv_zone_pay_price, the earlier of
      // the two.
      id = R.id.tv_zone_pay_comfirm;
      TextView tvZonePayComfirm = (TextView) rootView.findViewById(id);
      if (tvZonePayComfirm == null) {
        break missingId;
      }

      id = R.id.tv_zone_pay_price;
      TextView tvZonePayPrice = (TextView) rootView.findViewById(id);
      if (tvZonePayPrice == null) {
        break missingId;
      }

      id = R.id.tv_zone_pay_price_average;
      TextView tvZonePayPriceAverage = (TextView) rootView.findViewById(id);
      if (tvZonePayPriceAverage == null) {
        break missingId;
      }

      id = R.id.tv_zone_pay_price_old;
      TextView tvZonePayPriceOld = (TextView) rootView.findViewById(id);
      if (tvZonePayPriceOld == null) {
        break missingId;
      }

      // This second cast of rootView targets the same type as the rlRoot cast above, so it cannot
      // fail once that one succeeded.
      return new DialogZonePayLayoutBinding((RelativeLayout) rootView, btnClose, llClose, rlRoot,
          tvZonePayComfirm, tvZonePayPrice, tvZonePayPriceAverage, tvZonePayPriceOld);
    }
    // A failed lookup ends here with no binding returned, so callers never receive a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
