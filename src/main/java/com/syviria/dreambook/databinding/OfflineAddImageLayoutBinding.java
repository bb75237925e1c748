/*
 * Binds the offline_add_image_layout views: three Buttons found by ID and the LinearLayout root.
 * The inflate methods create the layout and pass it to bind. bind checks the three buttons in
 * order and throws at the first one missing, naming its resource ID. The root is both returned by
 * getRoot and exposed as rlParentImage.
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

public final class OfflineAddImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnImageActual;

  @NonNull
  public final Button btnImageCancel;

  @NonNull
  public final Button btnImageLocal;

  @NonNull
  public final LinearLayout rlParentImage;

  private OfflineAddImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnImageActual, @NonNull Button btnImageCancel, @NonNull Button btnImageLocal,
      @NonNull LinearLayout rlParentImage) {
    this.rootView = rootView;
    this.btnImageActual = btnImageActual;
    this.btnImageCancel = btnImageCancel;
    this.btnImageLocal = btnImageLocal;
    this.rlParentImage = rlParentImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineAddImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineAddImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.offline_add_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineAddImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so the exception after the block can report which button
    // was not found.
    missingId: {
      id = R.id.btn_image_actual;
      Button btnImageActual = rootView.findViewById(id);
      if (btnImageActual == null) {
        break missingId;
      }

      id = R.id.btn_image_cancel;
      Button btnImageCancel = rootView.findViewById(id);
      if (btnImageCancel == null) {
        break missingId;
      }

      id = R.id.btn_image_local;
      Button btnImageLocal = rootView.findViewById(id);
      if (btnImageLocal == null) {
        break missingId;
      }

      // rlParentImage is not looked up: it is the root itself, so it and getRoot refer to the same
      // object. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout rlParentImage = (LinearLayout) rootView;

      return new OfflineAddImageLayoutBinding((LinearLayout) rootView, btnImageActual,
          btnImageCancel, btnImageLocal, rlParentImage);
    }
    // Reached only through a break. getResourceName turns the int ID stored at the failing lookup
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
