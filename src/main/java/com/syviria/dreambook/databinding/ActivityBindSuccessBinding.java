/*
 * Binds the bind-success screen: a root LinearLayout, a reset-password Button, and two text views
 * for the bound and unbound phone states. inflate builds the tree and passes it to bind, which
 * finds the three children by ID and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityBindSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResetPwd;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvRemoveBindPhone;

  /**
   * Private, so bind is the only caller, and all three fields are non-null whenever an instance
   * exists.
   */
  private ActivityBindSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnResetPwd, @NonNull TextView tvBindPhone,
      @NonNull TextView tvRemoveBindPhone) {
    this.rootView = rootView;
    this.btnResetPwd = btnResetPwd;
    this.tvBindPhone = tvBindPhone;
    this.tvRemoveBindPhone = tvRemoveBindPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root instead of the parent, so bind gets the tree it
    // searches.
    View root = inflater.inflate(R.layout.activity_bind_success, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks btn_reset_pwd, then tv_bind_phone, then tv_remove_bind_phone. If the first two are
    // both missing, only btn_reset_pwd is named.
    missingId: {
      Button btnResetPwd = rootView.findViewById(R.id.btn_reset_pwd);
      if (btnResetPwd == null) {
        id = R.id.btn_reset_pwd;
        break missingId;
      }

      TextView tvBindPhone = rootView.findViewById(R.id.tv_bind_phone);
      if (tvBindPhone == null) {
        id = R.id.tv_bind_phone;
        break missingId;
      }

      TextView tvRemoveBindPhone = rootView.findViewById(R.id.tv_remove_bind_phone);
      if (tvRemoveBindPhone == null) {
        id = R.id.tv_remove_bind_phone;
        break missingId;
      }

      // The cast expects a LinearLayout root and runs only after all three lookups succeed.
      return new ActivityBindSuccessBinding((LinearLayout) rootView, btnResetPwd, tvBindPhone,
          tvRemoveBindPhone);
    }
    // getResourceName gives the readable name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
