/*
 * Binds four views of the ar_audio_layout tree found by ID, plus the ConstraintLayout root itself,
 * to final fields. bind interleaves the lookups with the root cast, so the order in which failures
 * surface depends on where each check sits.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ArAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar audioSeekBar;

  /**
   * Same object as rootView; bind takes it from the root instead of searching.
   */
  @NonNull
  public final ConstraintLayout clArAudioLayout;

  @NonNull
  public final ImageView ivAudioStop;

  @NonNull
  public final TextView tvAllTime;

  @NonNull
  public final TextView tvNowTime;

  private ArAudioLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar audioSeekBar,
      @NonNull ConstraintLayout clArAudioLayout, @NonNull ImageView ivAudioStop,
      @NonNull TextView tvAllTime, @NonNull TextView tvNowTime) {
    this.rootView = rootView;
    this.audioSeekBar = audioSeekBar;
    this.clArAudioLayout = clArAudioLayout;
    this.ivAudioStop = ivAudioStop;
    this.tvAllTime = tvAllTime;
    this.tvNowTime = tvNowTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params from a container are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the ConstraintLayout root bind expects;
    // attaching is done with addView.
    View root = inflater.inflate(R.layout.ar_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArAudioLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // Lookup order is audio_seek_bar, the root cast, then iv_audio_stop, tv_all_time and
    // tv_now_time; a missing seek bar is reported before a wrong root type would be.
    missingId: {
      id = R.id.audio_seek_bar;
      SeekBar audioSeekBar = rootView.findViewById(id);
      if (audioSeekBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, before the remaining
      // three lookups run.
      ConstraintLayout clArAudioLayout = (ConstraintLayout) rootView;

      id = R.id.iv_audio_stop;
      ImageView ivAudioStop = rootView.findViewById(id);
      if (ivAudioStop == null) {
        break missingId;
      }

      id = R.id.tv_all_time;
      TextView tvAllTime = rootView.findViewById(id);
      if (tvAllTime == null) {
        break missingId;
      }

      id = R.id.tv_now_time;
      TextView tvNowTime = rootView.findViewById(id);
      if (tvNowTime == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and clArAudioLayout end up as the
      // same reference.
      return new ArAudioLayoutBinding((ConstraintLayout) rootView, audioSeekBar, clArAudioLayout,
          ivAudioStop, tvAllTime, tvNowTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
