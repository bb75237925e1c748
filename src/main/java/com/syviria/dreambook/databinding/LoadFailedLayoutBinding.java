/*
 * Inflates or wraps the load_failed_layout layout and exposes its LinearLayout root twice, through
 * getRoot and as loadFailed. It also exposes two required TextViews, tv_load_failed and
 * tv_load_failed_net. bind casts the root first, then looks up the two text views in order. It
 * throws a NullPointerException naming the first id it cannot find.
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

public final class LoadFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, not a child found by id. It needs no lookup and can never
   * be the id reported missing.
   */
  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvLoadFailedNet;

  private LoadFailedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadFailed, @NonNull TextView tvLoadFailed,
      @NonNull TextView tvLoadFailedNet) {
    this.rootView = rootView;
    this.loadFailed = loadFailed;
    this.tvLoadFailed = tvLoadFailed;
    this.tvLoadFailedNet = tvLoadFailedNet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static LoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static LoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts. The caller's
    // attach choice is applied afterwards.
    View root = inflater.inflate(R.layout.load_failed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadFailedLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the load_failed layout.
    LinearLayout loadFailed = (LinearLayout) rootView;
    // The cast above has already run, so a root that is not a LinearLayout fails with
    // ClassCastException before either text view is checked.
    int id;
    missingId: {
      id = R.id.tv_load_failed;
      TextView tvLoadFailed = rootView.findViewById(id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      // Reached only after tv_load_failed was found. If this lookup fails, the message names
      // tv_load_failed_net.
      id = R.id.tv_load_failed_net;
      TextView tvLoadFailedNet = rootView.findViewById(id);
      if (tvLoadFailedNet == null) {
        break missingId;
      }

      return new LoadFailedLayoutBinding((LinearLayout) rootView, loadFailed, tvLoadFailed,
          tvLoadFailedNet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
