/*
 * Binds the service_update_version layout to typed fields for its pause button, download progress
 * bar and progress text. The root is a LinearLayout. Both inflate overloads funnel into bind,
 * which looks the three views up in a fixed order. bind either builds a complete binding or throws
 * for the first view it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ServiceUpdateVersionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayout, because bind casts the supplied root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPause;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvProgress;

  private ServiceUpdateVersionBinding(@NonNull LinearLayout rootView, @NonNull Button btnPause,
      @NonNull ProgressBar pbDownload, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnPause = btnPause;
    this.pbDownload = pbDownload;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and without
    // being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, and any attaching happens in the next step. With
    // attachToParent true and a null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.service_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceUpdateVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_pause;
      // Each lookup throws ClassCastException if the view under the id has a different type than
      // the cast.
      Button btnPause = (Button) rootView.findViewById(id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.pb_download;
      // If both btn_pause and pb_download were absent, only btn_pause would be reported, because
      // it is checked first.
      ProgressBar pbDownload = (ProgressBar) rootView.findViewById(id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new ServiceUpdateVersionBinding((LinearLayout) rootView, btnPause, pbDownload,
          tvProgress);
    }
    // Resolves the failing id to its name in package:type/entry form, for use in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
