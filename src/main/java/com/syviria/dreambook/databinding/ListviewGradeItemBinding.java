/*
 * Inflates or wraps the listview_grade_item layout and exposes two required children of its
 * LinearLayout root as typed fields: the ImageView iv_grade_item and the TextView tv_grade_item.
 * inflate hands the new tree to bind. bind looks up the children in that order and builds the
 * holder only when both exist; otherwise it throws a NullPointerException naming the first id not
 * found.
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

public final class ListviewGradeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGradeItem;

  @NonNull
  public final TextView tvGradeItem;

  private ListviewGradeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGradeItem,
      @NonNull TextView tvGradeItem) {
    this.rootView = rootView;
    this.ivGradeItem = ivGradeItem;
    this.tvGradeItem = tvGradeItem;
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
  public static ListviewGradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static ListviewGradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the item root itself, which is what bind
    // needs. Any attaching happens in the step after this.
    View root = inflater.inflate(R.layout.listview_grade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewGradeItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path reports the view that failed. If
    // iv_grade_item is found but tv_grade_item is not, the block is left with id equal to
    // R.id.tv_grade_item.
    int id;
    missingId: {
      id = R.id.iv_grade_item;
      ImageView ivGradeItem = rootView.findViewById(id);
      if (ivGradeItem == null) {
        break missingId;
      }

      id = R.id.tv_grade_item;
      TextView tvGradeItem = rootView.findViewById(id);
      if (tvGradeItem == null) {
        break missingId;
      }

      return new ListviewGradeItemBinding((LinearLayout) rootView, ivGradeItem, tvGradeItem);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, which
    // becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
