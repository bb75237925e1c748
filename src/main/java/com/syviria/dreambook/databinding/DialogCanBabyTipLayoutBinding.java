/*
 * Binds dialog_can_baby_tip_layout, whose only checked child is the btn_exit Button, exposing it
 * as btnExit beside the RelativeLayout root. inflate builds the tree and hands its root to bind,
 * which either returns a populated binding or throws naming the missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogCanBabyTipLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnExit;

  private DialogCanBabyTipLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnExit) {
    this.rootView = rootView;
    this.btnExit = btnExit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCanBabyTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so its
    // sizing depends on the container the caller later adds it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCanBabyTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_can_baby_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCanBabyTipLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      // Only reached once btnExit is found; the root must be a RelativeLayout or this cast throws
      // ClassCastException.
      return new DialogCanBabyTipLayoutBinding((RelativeLayout) rootView, btnExit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
