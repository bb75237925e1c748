/*
 * Holds typed references to the views of the include_audio_control layout: a RelativeLayout root
 * with two WaveViews, two progress TextViews and several ImageViews. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by id and hands all of them to
 * the private constructor, so a returned binding never has a null field. Callers reach the
 * children through the public final fields and the root through getRoot.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.WaveView;

public final class IncludeAudioControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView iacNextProgress;

  @NonNull
  public final ImageView iacNextSet;

  @NonNull
  public final WaveView iacNextWave;

  @NonNull
  public final ImageView iacPrevious;

  @NonNull
  public final TextView iacPreviousProgress;

  @NonNull
  public final WaveView iacPreviousWave;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnForward;

  @NonNull
  public final ImageView ivBtnStart;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IncludeAudioControlBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView iacNextProgress, @NonNull ImageView iacNextSet,
      @NonNull WaveView iacNextWave, @NonNull ImageView iacPrevious,
      @NonNull TextView iacPreviousProgress, @NonNull WaveView iacPreviousWave,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnForward,
      @NonNull ImageView ivBtnStart) {
    this.rootView = rootView;
    this.iacNextProgress = iacNextProgress;
    this.iacNextSet = iacNextSet;
    this.iacNextWave = iacNextWave;
    this.iacPrevious = iacPrevious;
    this.iacPreviousProgress = iacPreviousProgress;
    this.iacPreviousWave = iacPreviousWave;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnForward = ivBtnForward;
    this.ivBtnStart = ivBtnStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAudioControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAudioControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attach is
    // always false so that inflate returns the layout's own root rather than parent; the manual
    // addView below then does the attaching.
    View root = inflater.inflate(R.layout.include_audio_control, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAudioControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are absent the exception names
      // the first one in this sequence. findViewById searches the root and its descendants, and a
      // view of another type under an id fails with ClassCastException at the assignment.
      id = R.id.iac_next_progress;
      TextView iacNextProgress = rootView.findViewById(id);
      if (iacNextProgress == null) {
        break missingId;
      }

      id = R.id.iac_next_set;
      ImageView iacNextSet = rootView.findViewById(id);
      if (iacNextSet == null) {
        break missingId;
      }

      id = R.id.iac_next_wave;
      WaveView iacNextWave = rootView.findViewById(id);
      if (iacNextWave == null) {
        break missingId;
      }

      id = R.id.iac_previous;
      ImageView iacPrevious = rootView.findViewById(id);
      if (iacPrevious == null) {
        break missingId;
      }

      id = R.id.iac_previous_progress;
      TextView iacPreviousProgress = rootView.findViewById(id);
      if (iacPreviousProgress == null) {
        break missingId;
      }

      id = R.id.iac_previous_wave;
      WaveView iacPreviousWave = rootView.findViewById(id);
      if (iacPreviousWave == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivBtnForward;
      ImageView ivBtnForward = rootView.findViewById(id);
      if (ivBtnForward == null) {
        break missingId;
      }

      id = R.id.ivBtnStart;
      ImageView ivBtnStart = rootView.findViewById(id);
      if (ivBtnStart == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast needs the layout's root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new IncludeAudioControlBinding((RelativeLayout) rootView, iacNextProgress,
          iacNextSet, iacNextWave, iacPrevious, iacPreviousProgress, iacPreviousWave, ivBtnBack,
          ivBtnForward, ivBtnStart);
    }
    // Reached only through a break, so id still holds the id that was just tried and not found;
    // getResourceName turns it into the readable package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
