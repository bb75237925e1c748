/*
 * Wraps the ar_header tree, a FrameLayout root with three ImageViews under iv_camera, iv_email and
 * iv_share. inflate creates the tree and passes it to bind, which finds the three in that order
 * and throws for the first one absent.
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

/**
 * Immutable holder; all three ImageView fields are set once by the private constructor from bind's
 * lookups.
 */
public final class ArHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivShare;

  private ArHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCamera,
      @NonNull ImageView ivEmail, @NonNull ImageView ivShare) {
    this.rootView = rootView;
    this.ivCamera = ivCamera;
    this.ivEmail = ivEmail;
    this.ivShare = ivShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false applies its layout params but returns the FrameLayout
    // root itself, which bind needs.
    View root = inflater.inflate(R.layout.ar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArHeaderBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // With iv_email alone missing, iv_camera passes, the break follows iv_email, and the message
    // names iv_email.
    missingId: {
      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = rootView.findViewById(id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; the cast runs only after all three ImageViews were found.
      return new ArHeaderBinding((FrameLayout) rootView, ivCamera, ivEmail, ivShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
