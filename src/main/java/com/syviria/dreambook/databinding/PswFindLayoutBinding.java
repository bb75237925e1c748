/*
 * Inflates psw_find_layout and binds its three Buttons into final fields. Both inflate overloads
 * route to bind. bind checks btn_cancel, btn_get_from_email and btn_get_from_phone in that order
 * and builds the binding only when all three are present. Otherwise it throws a
 * NullPointerException that names the first absent id.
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

public final class PswFindLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGetFromEmail;

  @NonNull
  public final Button btnGetFromPhone;

  /**
   * Private, so that only bind, after its null checks, can create an instance.
   */
  private PswFindLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnGetFromEmail, @NonNull Button btnGetFromPhone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGetFromEmail = btnGetFromEmail;
    this.btnGetFromPhone = btnGetFromPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PswFindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PswFindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root itself; with attachToParent true
    // the root is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.psw_find_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PswFindLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: a root that holds btn_cancel but not btn_get_from_email breaks out with id set to
    // btn_get_from_email, and btn_get_from_phone is never looked up.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_get_from_email;
      Button btnGetFromEmail = rootView.findViewById(id);
      if (btnGetFromEmail == null) {
        break missingId;
      }

      id = R.id.btn_get_from_phone;
      Button btnGetFromPhone = rootView.findViewById(id);
      if (btnGetFromPhone == null) {
        break missingId;
      }

      return new PswFindLayoutBinding((LinearLayout) rootView, btnCancel, btnGetFromEmail,
          btnGetFromPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
