/*
 * Binds the common_start_login_layout tree to typed fields: a Button and a TextView found by id
 * below the root, and the LinearLayout root itself as llLogin. bind resolves the ids one at a time
 * and stops at the first absent one, turning it into a NullPointerException that names the
 * resource. The inflate overloads create the tree and delegate to bind.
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

public final class CommonStartLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvLoginRemind;

  private CommonStartLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull LinearLayout llLogin, @NonNull TextView tvLoginRemind) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llLogin = llLogin;
    this.tvLoginRemind = tvLoginRemind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonStartLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonStartLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens afterwards, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_start_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonStartLoginLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // llLogin is not looked up by id; it is the root cast to LinearLayout, so the layout's root
      // must be that class.
      LinearLayout llLogin = (LinearLayout) rootView;

      id = R.id.tv_login_remind;
      TextView tvLoginRemind = rootView.findViewById(id);
      if (tvLoginRemind == null) {
        break missingId;
      }

      return new CommonStartLoginLayoutBinding((LinearLayout) rootView, btnLogin, llLogin,
          tvLoginRemind);
    }
    // getResourceName gives the full package:type/entry name. For example, if btn_login is found
    // but tv_login_remind is not, id still holds R.id.tv_login_remind and the message ends in
    // id/tv_login_remind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
