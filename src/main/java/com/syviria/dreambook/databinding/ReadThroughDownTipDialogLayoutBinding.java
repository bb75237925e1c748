/*
 * Binds the view tree of read_through_down_tip_dialog_layout, whose root is a LinearLayout, to
 * four final child fields: one ImageView and three TextViews. A caller inflates through either
 * inflate overload or passes an existing tree to bind. Both paths reach bind, which searches the
 * root for each id in turn and builds the object only when all four are present, so a live binding
 * never holds a null child.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ReadThroughDownTipDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiCancel;

  @NonNull
  public final ImageView uiClose;

  @NonNull
  public final TextView uiConfirm;

  @NonNull
  public final TextView uiEdit;

  private ReadThroughDownTipDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uiCancel, @NonNull ImageView uiClose, @NonNull TextView uiConfirm,
      @NonNull TextView uiEdit) {
    this.rootView = rootView;
    this.uiCancel = uiCancel;
    this.uiClose = uiClose;
    this.uiConfirm = uiConfirm;
    this.uiEdit = uiEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadThroughDownTipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for inflating without a parent; the result is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadThroughDownTipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.read_through_down_tip_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadThroughDownTipDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Checks run cancel, close, confirm, edit. If ui_close is absent, for instance, id still
      // holds R.id.ui_close when the block is left, and the later two are never searched.
      id = R.id.ui_cancel;
      TextView uiCancel = rootView.findViewById(id);
      if (uiCancel == null) {
        break missingId;
      }

      id = R.id.ui_close;
      ImageView uiClose = rootView.findViewById(id);
      if (uiClose == null) {
        break missingId;
      }

      id = R.id.ui_confirm;
      TextView uiConfirm = rootView.findViewById(id);
      if (uiConfirm == null) {
        break missingId;
      }

      id = R.id.ui_edit;
      TextView uiEdit = rootView.findViewById(id);
      if (uiEdit == null) {
        break missingId;
      }

      return new ReadThroughDownTipDialogLayoutBinding((LinearLayout) rootView, uiCancel, uiClose,
          uiConfirm, uiEdit);
    }
    // getResourceName expands the numeric id into its package:type/entry name, so the message is
    // readable instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
