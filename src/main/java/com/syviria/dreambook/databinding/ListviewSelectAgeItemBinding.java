/*
 * Inflates or wraps the listview_select_age_item layout, a LinearLayout root with one required
 * TextView exposed as tvGradeItem. Its id entry, tv_grade_item, is the same one
 * ListviewGradeItemBinding looks up. findViewById searches only within the root handed to bind, so
 * the root alone decides which layout's view is returned.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ListviewSelectAgeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after the id tv_grade_item, not after this layout.
   */
  @NonNull
  public final TextView tvGradeItem;

  private ListviewSelectAgeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGradeItem) {
    this.rootView = rootView;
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
  public static ListviewSelectAgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static ListviewSelectAgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the item root. The parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.listview_select_age_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSelectAgeItemBinding bind(@NonNull View rootView) {
    // With only one lookup, any failure reports R.id.tv_grade_item.
    int id;
    missingId: {
      id = R.id.tv_grade_item;
      TextView tvGradeItem = rootView.findViewById(id);
      if (tvGradeItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListviewSelectAgeItemBinding((LinearLayout) rootView, tvGradeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
