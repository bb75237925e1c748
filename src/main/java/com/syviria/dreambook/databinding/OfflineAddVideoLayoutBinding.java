/*
 * Binds the offline_add_video_layout views to fields: three Buttons found by ID and the
 * LinearLayout root. Both inflate overloads create the layout and hand it to bind. bind requires
 * btn_video_actual, btn_video_cancel and btn_video_local in that order and throws for the first
 * absent one. The root is exposed twice, through getRoot and as rlParentVideo.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class OfflineAddVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVideoActual;

  @NonNull
  public final Button btnVideoCancel;

  @NonNull
  public final Button btnVideoLocal;

  @NonNull
  public final LinearLayout rlParentVideo;

  private OfflineAddVideoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnVideoActual, @NonNull Button btnVideoCancel, @NonNull Button btnVideoLocal,
      @NonNull LinearLayout rlParentVideo) {
    this.rootView = rootView;
    this.btnVideoActual = btnVideoActual;
    this.btnVideoCancel = btnVideoCancel;
    this.btnVideoLocal = btnVideoLocal;
    this.rlParentVideo = rlParentVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineAddVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineAddVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view joins parent below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.offline_add_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineAddVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_video_actual;
      Button btnVideoActual = rootView.findViewById(id);
      if (btnVideoActual == null) {
        break missingId;
      }

      id = R.id.btn_video_cancel;
      Button btnVideoCancel = rootView.findViewById(id);
      if (btnVideoCancel == null) {
        break missingId;
      }

      id = R.id.btn_video_local;
      Button btnVideoLocal = rootView.findViewById(id);
      if (btnVideoLocal == null) {
        break missingId;
      }

      // Not a lookup: rlParentVideo aliases the root, so the rootView field and rlParentVideo are
      // the same object. The cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout rlParentVideo = (LinearLayout) rootView;

      return new OfflineAddVideoLayoutBinding((LinearLayout) rootView, btnVideoActual,
          btnVideoCancel, btnVideoLocal, rlParentVideo);
    }
    // Only a break reaches here, with id still set to the missing button's ID, which
    // getResourceName renders as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
