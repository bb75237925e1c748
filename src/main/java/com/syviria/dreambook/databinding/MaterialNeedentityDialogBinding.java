/*
 * Inflates or wraps the material_needentity_dialog layout, a RelativeLayout root with three
 * required children. Two are ImageViews, btn_close and iv_loading, and one is a JustifyTextView,
 * txt_content. Both inflate overloads delegate to bind. bind looks up the children in that order
 * and builds the holder only when all three exist. Otherwise it throws a NullPointerException
 * naming the first absent id.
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
import com.syviria.dreambook.view.widget.JustifyTextView;

public final class MaterialNeedentityDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView because that is the type bind looks up under btn_close.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final JustifyTextView txtContent;

  private MaterialNeedentityDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView ivLoading,
      @NonNull JustifyTextView txtContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivLoading = ivLoading;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static MaterialNeedentityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static MaterialNeedentityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the dialog root, not the parent, is passed to bind. The parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.material_needentity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialNeedentityDialogBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress. With btn_close and iv_loading found but txt_content missing,
    // the block is left with id equal to R.id.txt_content.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.txt_content;
      // If the view with this id is not a JustifyTextView, the generic findViewById result fails
      // the assignment with ClassCastException instead of reaching the null check.
      JustifyTextView txtContent = rootView.findViewById(id);
      if (txtContent == null) {
        break missingId;
      }

      // The root's RelativeLayout type is checked only by this cast, after all three lookups.
      return new MaterialNeedentityDialogBinding((RelativeLayout) rootView, btnClose, ivLoading,
          txtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
