/*
 * Holds typed references to the views of the dialog_image_show_layout layout, which are a
 * FrameLayout root and two ImageViews. The inflate overloads create the view tree and pass its
 * root to bind, and bind can also be called on a tree inflated elsewhere. bind looks the children
 * up by id and fails on the first one that is absent. The root is exposed twice, through getRoot
 * and the llRootview field, and both point to the same object.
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

public final class DialogImageShowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivRotation;

  @NonNull
  public final FrameLayout llRootview;

  private DialogImageShowLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivContent, @NonNull ImageView ivRotation,
      @NonNull FrameLayout llRootview) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.ivRotation = ivRotation;
    this.llRootview = llRootview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for that parent type, but
    // attach is false so that adding the view is left to the attachToParent flag below; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_image_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageShowLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_rotation;
      ImageView ivRotation = rootView.findViewById(id);
      if (ivRotation == null) {
        break missingId;
      }

      // No lookup is done here because llRootview is the root itself, so this step never reaches
      // the missing-id path and fails only with ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout llRootview = (FrameLayout) rootView;

      return new DialogImageShowLayoutBinding((FrameLayout) rootView, ivContent, ivRotation,
          llRootview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
