/*
 * Binds the opeartion_gallery_filter_item layout, a LinearLayout root with a single required
 * TextView. inflate builds the tree, and bind finds that TextView or throws with its resource
 * name.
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

public final class OpeartionGalleryFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOperationName;

  /**
   * Private, so bind is the only caller, and it passes an already null-checked TextView.
   */
  private OpeartionGalleryFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOperationName) {
    this.rootView = rootView;
    this.tvOperationName = tvOperationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeartionGalleryFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so that the returned view is the layout root. With
   * attachToParent true, parent must be non-null.
   */
  @NonNull
  public static OpeartionGalleryFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.opeartion_gallery_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the break can only fire for tv_operation_name, so a failure message
   * names that id. The root cast to LinearLayout happens only after a successful lookup.
   */
  @NonNull
  public static OpeartionGalleryFilterItemBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_operation_name;
      TextView tvOperationName = (TextView) rootView.findViewById(id);
      if (tvOperationName == null) {
        break missingId;
      }

      return new OpeartionGalleryFilterItemBinding((LinearLayout) rootView, tvOperationName);
    }
    // Resolves the name of tv_operation_name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
