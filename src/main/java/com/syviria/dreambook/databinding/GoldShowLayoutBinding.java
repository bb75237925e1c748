/*
 * Binds gold_show_layout, a FrameLayout root holding two required ImageViews, iv_gold_anim and
 * iv_stub. Unlike the other child fields, flGoldView is not looked up by id: bind reuses the root,
 * so flGoldView and getRoot return the same object. The inflate overloads inflate the layout and
 * pass the root to bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class GoldShowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; changes made through either reference affect one view.
   */
  @NonNull
  public final FrameLayout flGoldView;

  @NonNull
  public final ImageView ivGoldAnim;

  @NonNull
  public final ImageView ivStub;

  private GoldShowLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flGoldView,
      @NonNull ImageView ivGoldAnim, @NonNull ImageView ivStub) {
    this.rootView = rootView;
    this.flGoldView = flGoldView;
    this.ivGoldAnim = ivGoldAnim;
    this.ivStub = ivStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the FrameLayout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.gold_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldShowLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the gold view container
    FrameLayout flGoldView = (FrameLayout) rootView;

    // The FrameLayout cast above runs before any lookup, so a root of another type fails with
    // ClassCastException even when both child ids are present.
    int id;
    // iv_gold_anim is checked before iv_stub; if both are missing, only iv_gold_anim is named.
    missingId: {
      id = R.id.iv_gold_anim;
      ImageView ivGoldAnim = rootView.findViewById(id);
      if (ivGoldAnim == null) {
        break missingId;
      }

      id = R.id.iv_stub;
      ImageView ivStub = rootView.findViewById(id);
      if (ivStub == null) {
        break missingId;
      }

      // Repeats the root cast, so rootView and flGoldView hold the same reference.
      return new GoldShowLayoutBinding((FrameLayout) rootView, flGoldView, ivGoldAnim, ivStub);
    }
    // Reached only through a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
