/*
 * Gives typed access to the activation success dialog layout: its root LinearLayout and the isee
 * Button. A caller either inflates the layout through inflate, which hands the new tree to bind,
 * or calls bind on a tree it already has; bind confirms the button exists before the private
 * constructor runs.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivationSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button isee;

  private ActivationSuccessDialogBinding(@NonNull LinearLayout rootView, @NonNull Button isee) {
    this.rootView = rootView;
    this.isee = isee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // is what bind needs; the parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activation_success_dialog, parent, false);
    // Setting attachToParent to true requires a non-null parent, because the root is added to it
    // by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationSuccessDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      Button isee = rootView.findViewById(R.id.isee);
      if (isee == null) {
        id = R.id.isee;
        break missingId;
      }

      return new ActivationSuccessDialogBinding((LinearLayout) rootView, isee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
