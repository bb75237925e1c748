/*
 * Declares the data-binding type for R.layout.dialog_share and exposes ten of its views as final
 * fields that a generated subclass fills in. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() instead. bind goes through ViewDataBinding.bind and
 * casts the result to this type.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syviria.dreambook.R;

public abstract class DialogShareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final FrameLayout flCancel;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMenuFacebook;

  @NonNull
  public final TextView tvMenuInstagram;

  @NonNull
  public final TextView tvMenuTwitter;

  @NonNull
  public final TextView tvMenuWahtsapp;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
   * observable fields; each view argument is stored unchanged in the field of the same name.
   */
  protected DialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clShare, FrameLayout flCancel, RelativeLayout rlContainer,
      RelativeLayout rlMenu, TextView tvBack, TextView tvMenuFacebook,
      TextView tvMenuInstagram, TextView tvMenuTwitter, TextView tvMenuWahtsapp,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clShare = clShare;
    this.flCancel = flCancel;
    this.rlContainer = rlContainer;
    this.rlMenu = rlMenu;
    this.tvBack = tvBack;
    this.tvMenuFacebook = tvMenuFacebook;
    this.tvMenuInstagram = tvMenuInstagram;
    this.tvMenuTwitter = tvMenuTwitter;
    this.tvMenuWahtsapp = tvMenuWahtsapp;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root, so root must then be
    // non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned binding's root is not
    // attached to any view.
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, null, false, component);
  }

  public static DialogShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the binding machinery maps R.layout.dialog_share to a
    // DialogShareBinding subclass.
    return (DialogShareBinding)bind(component, view, R.layout.dialog_share);
  }
}
