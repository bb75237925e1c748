/*
 * Binds the audio_speed_select layout: a LinearLayout root holding six required TextViews named
 * tv05, tv075, tv1, tv125, tv15 and tv2. inflate builds the tree and calls bind. bind fetches the
 * six by ID in that order and throws on the first missing one, so a returned binding always has
 * all six set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class AudioSpeedSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field here matches its ID with the underscore dropped, from tv05 for R.id.tv_05 through
   * tv2 for R.id.tv_2.
   */
  @NonNull
  public final TextView tv05;

  @NonNull
  public final TextView tv075;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv125;

  @NonNull
  public final TextView tv15;

  @NonNull
  public final TextView tv2;

  private AudioSpeedSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tv05,
      @NonNull TextView tv075, @NonNull TextView tv1, @NonNull TextView tv125,
      @NonNull TextView tv15, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.tv05 = tv05;
    this.tv075 = tv075;
    this.tv1 = tv1;
    this.tv125 = tv125;
    this.tv15 = tv15;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioSpeedSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioSpeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_speed_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioSpeedSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order decides the reported ID. With tv_1 and tv_2 both absent, bind stops at tv_1
      // and never looks up tv_2.
      TextView tv05 = rootView.findViewById(R.id.tv_05);
      if (tv05 == null) {
        id = R.id.tv_05;
        break missingId;
      }

      TextView tv075 = rootView.findViewById(R.id.tv_075);
      if (tv075 == null) {
        id = R.id.tv_075;
        break missingId;
      }

      TextView tv1 = rootView.findViewById(R.id.tv_1);
      if (tv1 == null) {
        id = R.id.tv_1;
        break missingId;
      }

      TextView tv125 = rootView.findViewById(R.id.tv_125);
      if (tv125 == null) {
        id = R.id.tv_125;
        break missingId;
      }

      TextView tv15 = rootView.findViewById(R.id.tv_15);
      if (tv15 == null) {
        id = R.id.tv_15;
        break missingId;
      }

      TextView tv2 = rootView.findViewById(R.id.tv_2);
      if (tv2 == null) {
        id = R.id.tv_2;
        break missingId;
      }

      // The root must be a LinearLayout. The cast comes after all six lookups, so missing views
      // are reported first.
      return new AudioSpeedSelectBinding((LinearLayout) rootView, tv05, tv075, tv1, tv125, tv15,
          tv2);
    }
    // Builds the message from the resource name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
