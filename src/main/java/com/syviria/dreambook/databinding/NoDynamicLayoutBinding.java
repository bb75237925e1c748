/*
 * Binds the views of the no_dynamic_layout layout, whose root must be a LinearLayout that is
 * exposed both by getRoot and as llNoDynamic. inflate builds the tree and calls bind. bind needs
 * one child, tv_no_dynamic, and throws a NullPointerException naming it when it is absent.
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

public final class NoDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout llNoDynamic;

  @NonNull
  public final TextView tvNoDynamic;

  private NoDynamicLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoDynamic,
      @NonNull TextView tvNoDynamic) {
    this.rootView = rootView;
    this.llNoDynamic = llNoDynamic;
    this.tvNoDynamic = tvNoDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static NoDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDynamicLayoutBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type fails with a
    // ClassCastException even when tv_no_dynamic exists.
    LinearLayout llNoDynamic = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_no_dynamic;
      TextView tvNoDynamic = rootView.findViewById(id);
      if (tvNoDynamic == null) {
        break missingId;
      }

      return new NoDynamicLayoutBinding((LinearLayout) rootView, llNoDynamic, tvNoDynamic);
    }
    // id can only be R.id.tv_no_dynamic here, since that is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
