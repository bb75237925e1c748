/*
 * Inflates progress_dialog_layout and binds its single TextView child, tv_loginOrRegist, to a
 * field. inflate always ends in bind, which looks up that one id and either throws a
 * NullPointerException naming it or wraps the LinearLayout root together with the found view.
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

public final class ProgressDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoginOrRegist;

  private ProgressDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLoginOrRegist) {
    this.rootView = rootView;
    this.tvLoginOrRegist = tvLoginOrRegist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new root, not the parent; attaching happens
    // below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_loginOrRegist;
      TextView tvLoginOrRegist = rootView.findViewById(id);
      if (tvLoginOrRegist == null) {
        break missingId;
      }

      // bind fails with ClassCastException if the root is not a LinearLayout.
      return new ProgressDialogLayoutBinding((LinearLayout) rootView, tvLoginOrRegist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
