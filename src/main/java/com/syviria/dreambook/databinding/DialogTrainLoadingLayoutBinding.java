/*
 * Binds dialog_train_loading_layout, a RelativeLayout root with one required image view under
 * iv_loading_ani. Callers use inflate to build the tree or bind on an existing root. Either path
 * throws if the image is missing and otherwise returns a binding with a final reference to it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogTrainLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoadingAni;

  private DialogTrainLoadingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoadingAni) {
    this.rootView = rootView;
    this.ivLoadingAni = ivLoadingAni;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrainLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrainLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. When attachToParent is true it is then added with addView,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_train_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrainLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // As the only lookup, this ID is always the one named when bind fails on a missing view.
      id = R.id.iv_loading_ani;
      ImageView ivLoadingAni = (ImageView) rootView.findViewById(id);
      if (ivLoadingAni == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type
      // after the image lookup succeeds.
      return new DialogTrainLoadingLayoutBinding((RelativeLayout) rootView, ivLoadingAni);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
