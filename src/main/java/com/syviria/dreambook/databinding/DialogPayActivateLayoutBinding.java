/*
 * Binds dialog_pay_activate_layout, whose RelativeLayout root also fills rlRoot, to btn_close,
 * ll_close and rl_activate. inflate builds the tree unattached and optionally adds it to the
 * parent. bind then finds the three required views in order and throws a NullPointerException
 * naming the first missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogPayActivateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final RelativeLayout rlActivate;

  /**
   * The same object as rootView; it is taken from the root, not found by ID.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  private DialogPayActivateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull LinearLayout llClose, @NonNull RelativeLayout rlActivate,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llClose = llClose;
    this.rlActivate = rlActivate;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayActivateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayActivateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root layout parameters based on parent.
    // The add below happens only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_activate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayActivateLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each break leaves id at the ID whose lookup returned null. For example, a layout that has
    // btn_close but lacks ll_close reports ll_close.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.rl_activate;
      RelativeLayout rlActivate = rootView.findViewById(id);
      if (rlActivate == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      // Both rootView and rlRoot receive the same RelativeLayout, so a root of another type fails
      // the cast.
      return new DialogPayActivateLayoutBinding((RelativeLayout) rootView, btnClose, llClose,
          rlActivate, rlRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
