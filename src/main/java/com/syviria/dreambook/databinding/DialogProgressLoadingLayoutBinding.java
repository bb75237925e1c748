/*
 * Holds the progress loading dialog's image and text views for direct access. inflate loads
 * R.layout.dialog_progress_loading_layout, optionally adds it to a parent, and passes it to bind.
 * bind requires both iv_loading_mun and tv_num inside a LinearLayout root. Both inflate overloads
 * and direct bind calls end in the same checks.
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

public final class DialogProgressLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoadingMun;

  @NonNull
  public final TextView tvNum;

  private DialogProgressLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoadingMun, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivLoadingMun = ivLoadingMun;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, leaving the root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressLoadingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked before tv_num, so if both views are absent the error names iv_loading_mun, because
      // the first failed lookup ends the search.
      id = R.id.iv_loading_mun;
      ImageView ivLoadingMun = rootView.findViewById(id);
      if (ivLoadingMun == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view; the LinearLayout cast throws
      // ClassCastException if the layout's root is some other type.
      return new DialogProgressLoadingLayoutBinding((LinearLayout) rootView, ivLoadingMun, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
