/*
 * Inflates or wraps the listview_inform_item layout and exposes its ImageView iv_inform_item and
 * TextView tv_inform_item as fields over a LinearLayout root. Both inflate overloads feed the new
 * root into bind. bind checks the two children in order and either returns a complete holder or
 * throws a NullPointerException naming the missing id.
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

public final class ListviewInformItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInformItem;

  @NonNull
  public final TextView tvInformItem;

  private ListviewInformItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivInformItem,
      @NonNull TextView tvInformItem) {
    this.rootView = rootView;
    this.ivInformItem = ivInformItem;
    this.tvInformItem = tvInformItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static ListviewInformItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static ListviewInformItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params at this point. The returned view is
    // the item root either way, because attachToRoot is false.
    View root = inflater.inflate(R.layout.listview_inform_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewInformItemBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first absent view. A layout missing both children
    // therefore reports only iv_inform_item.
    int id;
    missingId: {
      id = R.id.iv_inform_item;
      ImageView ivInformItem = rootView.findViewById(id);
      if (ivInformItem == null) {
        break missingId;
      }

      id = R.id.tv_inform_item;
      TextView tvInformItem = rootView.findViewById(id);
      if (tvInformItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // already succeeded.
      return new ListviewInformItemBinding((LinearLayout) rootView, ivInformItem, tvInformItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
