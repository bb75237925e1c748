/*
 * Binds the activity_image_capture_layout layout: a FrameLayout root with a frame container, a
 * Button and three ImageViews. Both inflate overloads route through bind, which resolves the five
 * children in order. It throws a NullPointerException naming the first absent one, and otherwise
 * returns a holder whose public fields are all set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityImageCaptureLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnCameraCancel is an ImageView while btnCameraComplete is a Button; bind assigns each to
   * exactly these types, so swapping the elements in the layout would raise ClassCastException.
   */
  @NonNull
  public final ImageView btnCameraCancel;

  @NonNull
  public final Button btnCameraComplete;

  @NonNull
  public final FrameLayout flCameraView;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivCameraTake;

  private ActivityImageCaptureLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnCameraCancel, @NonNull Button btnCameraComplete,
      @NonNull FrameLayout flCameraView, @NonNull ImageView ivCameraSwitch,
      @NonNull ImageView ivCameraTake) {
    this.rootView = rootView;
    this.btnCameraCancel = btnCameraCancel;
    this.btnCameraComplete = btnCameraComplete;
    this.flCameraView = flCameraView;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivCameraTake = ivCameraTake;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and attachToParent false; the caller is responsible
    // for placing getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_capture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCaptureLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Assigning id before each findViewById is what lets the code after the block report which
      // view failed; moving a lookup ahead of its assignment would make the message name the wrong
      // ID.
      id = R.id.btn_camera_cancel;
      ImageView btnCameraCancel = rootView.findViewById(id);
      if (btnCameraCancel == null) {
        break missingId;
      }

      id = R.id.btn_camera_complete;
      Button btnCameraComplete = rootView.findViewById(id);
      if (btnCameraComplete == null) {
        break missingId;
      }

      id = R.id.fl_camera_view;
      FrameLayout flCameraView = rootView.findViewById(id);
      if (flCameraView == null) {
        break missingId;
      }

      id = R.id.iv_camera_switch;
      ImageView ivCameraSwitch = rootView.findViewById(id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.iv_camera_take;
      ImageView ivCameraTake = rootView.findViewById(id);
      if (ivCameraTake == null) {
        break missingId;
      }

      // All five checks passed, so none of the constructor arguments is null here.
      return new ActivityImageCaptureLayoutBinding((FrameLayout) rootView, btnCameraCancel,
          btnCameraComplete, flCameraView, ivCameraSwitch, ivCameraTake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
