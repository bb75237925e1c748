/*
 * Binds the dialog_deblocking_layout resource, a RelativeLayout root holding one TextView. bind
 * finds the TextView by ID and returns a binding exposing both views, or throws naming the missing
 * ID; the inflate methods build the tree and then call bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogDeblockingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind sets both from the root.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView txtToastcontent;

  private DialogDeblockingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMain, @NonNull TextView txtToastcontent) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.txtToastcontent = txtToastcontent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout root is what gets returned; with attachToParent
    // set to true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_deblocking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeblockingLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The root is cast instead of looked up, so a root that is not a RelativeLayout throws
      // ClassCastException before id is set; the break below can only run after id is assigned.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.txt_toastcontent;
      TextView txtToastcontent = rootView.findViewById(id);
      if (txtToastcontent == null) {
        break missingId;
      }

      return new DialogDeblockingLayoutBinding((RelativeLayout) rootView, rlMain, txtToastcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
