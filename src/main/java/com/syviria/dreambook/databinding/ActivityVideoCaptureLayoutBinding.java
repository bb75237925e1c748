/*
 * Holds typed references to seven views of the activity_video_capture_layout tree, found once by
 * ID so callers can reach them without repeated searches. Both inflate overloads build the tree
 * and hand its root to bind. bind looks up each view in a fixed order, then either calls the
 * private constructor or throws for the first ID it cannot find. Once built, an instance never
 * changes.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityVideoCaptureLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCameraCancel;

  @NonNull
  public final Button btnCameraComplete;

  @NonNull
  public final FrameLayout flCameraView;

  @NonNull
  public final ImageView ivCameraShoot;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivCountDot;

  @NonNull
  public final TextView tvDownCount;

  private ActivityVideoCaptureLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnCameraCancel, @NonNull Button btnCameraComplete,
      @NonNull FrameLayout flCameraView, @NonNull ImageView ivCameraShoot,
      @NonNull ImageView ivCameraSwitch, @NonNull ImageView ivCountDot,
      @NonNull TextView tvDownCount) {
    this.rootView = rootView;
    this.btnCameraCancel = btnCameraCancel;
    this.btnCameraComplete = btnCameraComplete;
    this.flCameraView = flCameraView;
    this.ivCameraShoot = ivCameraShoot;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivCountDot = ivCountDot;
    this.tvDownCount = tvDownCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the returned
    // view is the layout's own root rather than parent, which bind then casts.
    View root = inflater.inflate(R.layout.activity_video_capture_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attaching needs a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCaptureLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // Lookups run in field order and stop at the first miss, so with both btn_camera_cancel and
    // tv_down_count absent only btn_camera_cancel is named.
    missingId: {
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

      id = R.id.iv_camera_shoot;
      ImageView ivCameraShoot = rootView.findViewById(id);
      if (ivCameraShoot == null) {
        break missingId;
      }

      id = R.id.iv_camera_switch;
      ImageView ivCameraSwitch = rootView.findViewById(id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.iv_count_dot;
      ImageView ivCountDot = rootView.findViewById(id);
      if (ivCountDot == null) {
        break missingId;
      }

      id = R.id.tv_down_count;
      TextView tvDownCount = rootView.findViewById(id);
      if (tvDownCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // given root is not a FrameLayout.
      return new ActivityVideoCaptureLayoutBinding((FrameLayout) rootView, btnCameraCancel,
          btnCameraComplete, flCameraView, ivCameraShoot, ivCameraSwitch, ivCountDot, tvDownCount);
    }
    // Runs only after a break, because the success path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
