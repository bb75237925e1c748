/*
 * Binds the dialog_gather_gold_layout views, a FrameLayout root holding a single image view with
 * id iv_gather. inflate passes the detached root to bind, which returns the binding or throws if
 * iv_gather is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogGatherGoldLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivGather;

  private DialogGatherGoldLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivGather) {
    this.rootView = rootView;
    this.ivGather = ivGather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGatherGoldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGatherGoldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gather_gold_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGatherGoldLayoutBinding bind(@NonNull View rootView) {
    // Even with one lookup, the labelled block serves as the failure path: the break skips the
    // return and leaves id set to iv_gather for the error message.
    int id;
    missingId: {
      id = R.id.iv_gather;
      ImageView ivGather = rootView.findViewById(id);
      if (ivGather == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogGatherGoldLayoutBinding((FrameLayout) rootView, ivGather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
