/*
 * Maps dialog_ad_layout onto typed fields: two nested RelativeLayouts, a close ImageView, a
 * ViewPager and a CircleIndicator from the me.relex library, all found by id beneath a
 * RelativeLayout root. Callers inflate through either overload, which builds the tree and calls
 * bind. bind walks the five ids in a fixed order and either returns a fully populated binding or
 * throws a NullPointerException naming the first absent id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;

import me.relex.circleindicator.CircleIndicator;

public final class DialogAdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContent;

  @NonNull
  public final ImageView btnAdClose;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final ViewPager viewpagerImage;

  /**
   * The constructor is private, so instances come only from bind, which passes a view it found for
   * every argument.
   */
  private DialogAdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContent, @NonNull ImageView btnAdClose,
      @NonNull CircleIndicator indicator, @NonNull RelativeLayout rlContent,
      @NonNull ViewPager viewpagerImage) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.btnAdClose = btnAdClose;
    this.indicator = indicator;
    this.rlContent = rlContent;
    this.viewpagerImage = viewpagerImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is manual so the
    // view handed to bind is the layout root.
    View root = inflater.inflate(R.layout.dialog_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ad_content;
      RelativeLayout adContent = rootView.findViewById(id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.btn_ad_close;
      ImageView btnAdClose = rootView.findViewById(id);
      if (btnAdClose == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The view under R.id.indicator must be a CircleIndicator or a subclass; any other class
      // throws ClassCastException here, not the missing-id NullPointerException.
      CircleIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.viewpager_image;
      ViewPager viewpagerImage = rootView.findViewById(id);
      if (viewpagerImage == null) {
        break missingId;
      }

      // The root is cast last, so a tree that has every id but a root that is not a RelativeLayout
      // passes all lookups and then throws ClassCastException.
      return new DialogAdLayoutBinding((RelativeLayout) rootView, adContent, btnAdClose, indicator,
          rlContent, viewpagerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
