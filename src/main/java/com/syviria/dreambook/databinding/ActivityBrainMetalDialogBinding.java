/*
 * Inflates or wraps the activity_brain_metal_dialog layout and hands out typed references to its
 * views, so callers skip repeated lookups. An instance comes either from inflate, which builds the
 * view tree and then calls bind, or from bind on a tree that already exists; the private
 * constructor only stores what bind has found. bind stops at the first required ID it cannot find
 * and throws a NullPointerException naming it, so a returned binding holds every field non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityBrainMetalDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView metalDialogDesc;

  @NonNull
  public final RelativeLayout metalDialogGo;

  @NonNull
  public final TextView metalDialogHaveText;

  @NonNull
  public final ImageView metalDialogIcon;

  @NonNull
  public final TextView metalDialogName;

  /**
   * Not a separate child: bind assigns both this and rootView from the same object, so rlRoot and
   * getRoot() are one view.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  private ActivityBrainMetalDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull TextView metalDialogDesc,
      @NonNull RelativeLayout metalDialogGo, @NonNull TextView metalDialogHaveText,
      @NonNull ImageView metalDialogIcon, @NonNull TextView metalDialogName,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.metalDialogDesc = metalDialogDesc;
    this.metalDialogGo = metalDialogGo;
    this.metalDialogHaveText = metalDialogHaveText;
    this.metalDialogIcon = metalDialogIcon;
    this.metalDialogName = metalDialogName;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainMetalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainMetalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root rather than parent,
    // which is what bind needs; parent is still passed so LayoutParams match it.
    View root = inflater.inflate(R.layout.activity_brain_metal_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainMetalDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID of the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block; only the complete path reaches the
    // return, so the code after the block runs only on failure. Lookups run in field order, so if
    // btn_close and metal_dialog_name are both absent, btn_close is the one reported.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.metal_dialog_desc;
      TextView metalDialogDesc = (TextView) rootView.findViewById(id);
      if (metalDialogDesc == null) {
        break missingId;
      }

      id = R.id.metal_dialog_go;
      RelativeLayout metalDialogGo = (RelativeLayout) rootView.findViewById(id);
      if (metalDialogGo == null) {
        break missingId;
      }

      id = R.id.metal_dialog_have_text;
      TextView metalDialogHaveText = (TextView) rootView.findViewById(id);
      if (metalDialogHaveText == null) {
        break missingId;
      }

      id = R.id.metal_dialog_icon;
      ImageView metalDialogIcon = (ImageView) rootView.findViewById(id);
      if (metalDialogIcon == null) {
        break missingId;
      }

      id = R.id.metal_dialog_name;
      TextView metalDialogName = (TextView) rootView.findViewById(id);
      if (metalDialogName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails with
      // ClassCastException rather than the missing-ID error.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new ActivityBrainMetalDialogBinding((RelativeLayout) rootView, btnClose,
          metalDialogDesc, metalDialogGo, metalDialogHaveText, metalDialogIcon, metalDialogName,
          rlRoot);
    }
    // Turns the numeric ID into its full resource name for the message, in the package:id/name
    // form, e.g. ending in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
