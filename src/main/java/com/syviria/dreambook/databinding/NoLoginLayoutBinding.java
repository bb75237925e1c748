/*
 * Binds the views of the no_login_layout layout: a button, a text view, and the root, which must
 * be a LinearLayout and also serves as llLogin. inflate builds the tree and calls bind. bind looks
 * up btn_login and then tv_login_remind, and throws a NullPointerException naming the first one
 * missing.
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

public final class NoLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Refers to the root view itself, not to a child found by id.
   */
  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvLoginRemind;

  private NoLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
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
  public static NoLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static NoLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // The cast sits between the two lookups. If btn_login is missing, the NullPointerException
      // comes first; otherwise a root that is not a LinearLayout throws a ClassCastException
      // before tv_login_remind is checked.
      LinearLayout llLogin = (LinearLayout) rootView;

      id = R.id.tv_login_remind;
      TextView tvLoginRemind = rootView.findViewById(id);
      if (tvLoginRemind == null) {
        break missingId;
      }

      return new NoLoginLayoutBinding((LinearLayout) rootView, btnLogin, llLogin, tvLoginRemind);
    }
    // Example: with the button present and the text view missing, id holds R.id.tv_login_remind
    // when the block is left, so the message names tv_login_remind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
