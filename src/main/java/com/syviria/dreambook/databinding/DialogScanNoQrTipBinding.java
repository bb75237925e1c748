/*
 * Collects the views of an inflated dialog_scan_no_qr_tip layout into typed fields, including a
 * ViewPager, a CircleIndicator and a plain View, under a LinearLayout root. inflate produces the
 * tree and hands its root to bind; bind can also wrap an existing tree. bind finds eight ids in a
 * set order and calls the private constructor only when all are present; the first missing id ends
 * in an exception naming it.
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
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleIndicator;

public final class DialogScanNoQrTipBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout when the constructor is called.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView asIntroduction;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView ivCancal;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed only as View, looked up by R.id.view, so only methods declared on View are available
   * through it.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; reached only from bind after all eight lookups have returned non-null views.
   */
  private DialogScanNoQrTipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView asIntroduction, @NonNull CircleIndicator indicator,
      @NonNull ImageView ivCancal, @NonNull ImageView ivPhoto, @NonNull LinearLayout llAll,
      @NonNull TextView tvContent, @NonNull View view, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.asIntroduction = asIntroduction;
    this.indicator = indicator;
    this.ivCancal = ivCancal;
    this.ivPhoto = ivPhoto;
    this.llAll = llAll;
    this.tvContent = tvContent;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanNoQrTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanNoQrTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; false makes inflate return the inflated root, and
    // attaching happens below when requested.
    View root = inflater.inflate(R.layout.dialog_scan_no_qr_tip, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanNoQrTipBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id that was not found.
    int id;
    // A break from this label skips the return and falls into the exception code.
    missingId: {
      // Lookups search the root and its descendants in this order; if indicator and viewPager are
      // both missing, only indicator is reported.
      id = R.id.as_introduction;
      ImageView asIntroduction = rootView.findViewById(id);
      if (asIntroduction == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivCancal;
      ImageView ivCancal = rootView.findViewById(id);
      if (ivCancal == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.llAll;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // R.id.view is looked up and null-checked like the other ids, so the layout must contain a
      // view with that id.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a non-LinearLayout root throws
      // ClassCastException here.
      return new DialogScanNoQrTipBinding((LinearLayout) rootView, asIntroduction, indicator,
          ivCancal, ivPhoto, llAll, tvContent, view, viewPager);
    }
    // Converts the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
