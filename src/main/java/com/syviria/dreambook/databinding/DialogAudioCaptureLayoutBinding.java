/*
 * Binds dialog_audio_capture_layout, a RelativeLayout root holding two Buttons, a Chronometer,
 * three ImageViews, a nested RelativeLayout and a TextView, to eight public final fields. The
 * inflate overloads create the tree and call bind. bind looks up the eight ids in declaration
 * order, keeps the current id in a local so the first failure can be named, and builds the binding
 * only when all of them are present.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogAudioCaptureLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStartStop;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView ivAudioAnimation;

  @NonNull
  public final ImageView ivAudioPrepareAnimation;

  @NonNull
  public final ImageView ivRedCircle;

  @NonNull
  public final RelativeLayout rlAudio;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order matches the field order and the lookup order in bind. Swapping two
   * arguments of the same type, such as the three ImageViews, would still compile but bind the
   * wrong views.
   */
  private DialogAudioCaptureLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnStartStop, @NonNull Chronometer chronometer,
      @NonNull ImageView ivAudioAnimation, @NonNull ImageView ivAudioPrepareAnimation,
      @NonNull ImageView ivRedCircle, @NonNull RelativeLayout rlAudio, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnStartStop = btnStartStop;
    this.chronometer = chronometer;
    this.ivAudioAnimation = ivAudioAnimation;
    this.ivAudioPrepareAnimation = ivAudioPrepareAnimation;
    this.ivRedCircle = ivRedCircle;
    this.rlAudio = rlAudio;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind; the manual addView needs a
    // non-null parent when attaching.
    View root = inflater.inflate(R.layout.dialog_audio_capture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioCaptureLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_start_stop;
      Button btnStartStop = rootView.findViewById(id);
      if (btnStartStop == null) {
        break missingId;
      }

      id = R.id.chronometer;
      // The view at R.id.chronometer must be an android.widget.Chronometer or a subclass; another
      // class throws ClassCastException on assignment.
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.iv_audio_animation;
      ImageView ivAudioAnimation = rootView.findViewById(id);
      if (ivAudioAnimation == null) {
        break missingId;
      }

      id = R.id.iv_audio_prepare_animation;
      ImageView ivAudioPrepareAnimation = rootView.findViewById(id);
      if (ivAudioPrepareAnimation == null) {
        break missingId;
      }

      id = R.id.iv_red_circle;
      ImageView ivRedCircle = rootView.findViewById(id);
      if (ivRedCircle == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      // rlAudio is a descendant found by id, separate from the RelativeLayout root returned by
      // getRoot.
      RelativeLayout rlAudio = rootView.findViewById(id);
      if (rlAudio == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAudioCaptureLayoutBinding((RelativeLayout) rootView, btnCancel, btnStartStop,
          chronometer, ivAudioAnimation, ivAudioPrepareAnimation, ivRedCircle, rlAudio, tvTitle);
    }
    // For example, if the first six lookups succeed and rl_audio is absent, tv_title is never
    // looked up and the exception names rl_audio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
