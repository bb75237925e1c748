/*
 * Wraps an inflated coin_to_mxz_item layout so callers get typed references to its image view and
 * two text views instead of looking each up by ID. Either inflate overload builds the view tree
 * and hands its root to bind, which resolves each child once and throws with the missing ID's
 * resource name if the layout lacks one. The finished object only holds these references and keeps
 * no other state.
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

public final class CoinToMxzItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMxb;

  @NonNull
  public final TextView tvMxb;

  @NonNull
  public final TextView tvMxz;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so a root
   * that is not a LinearLayout fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout tvParent;

  private CoinToMxzItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMxb,
      @NonNull TextView tvMxb, @NonNull TextView tvMxz, @NonNull LinearLayout tvParent) {
    this.rootView = rootView;
    this.ivMxb = ivMxb;
    this.tvMxb = tvMxb;
    this.tvMxz = tvMxz;
    this.tvParent = tvParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinToMxzItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinToMxzItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new row rather than parent, so bind receives this
    // layout's root while parent still supplies layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.coin_to_mxz_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinToMxzItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_mxb;
      ImageView ivMxb = rootView.findViewById(id);
      if (ivMxb == null) {
        break missingId;
      }

      id = R.id.tv_mxb;
      TextView tvMxb = rootView.findViewById(id);
      if (tvMxb == null) {
        break missingId;
      }

      id = R.id.tv_mxz;
      TextView tvMxz = rootView.findViewById(id);
      if (tvMxz == null) {
        break missingId;
      }

      LinearLayout tvParent = (LinearLayout) rootView;

      return new CoinToMxzItemBinding((LinearLayout) rootView, ivMxb, tvMxb, tvMxz, tvParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
