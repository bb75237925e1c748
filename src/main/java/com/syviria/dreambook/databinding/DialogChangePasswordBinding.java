/*
 * Binds dialog_change_password: a LinearLayout root with a Button, an EditText, a RelativeLayout
 * used under the btn_next_step ID, a ProgressBar and two TextViews. inflate produces the tree and
 * forwards its root to bind, which resolves the six children in a fixed order and throws on the
 * first one absent. Fields are final and set once in the constructor, so a binding keeps pointing
 * at the same views for as long as it is held.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDel;

  /**
   * btnNextStep is a RelativeLayout, not a Button; the layout must declare a RelativeLayout or
   * subclass at btn_next_step, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnNextStep;

  @NonNull
  public final EditText etInputPsw;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvOriginalPwd;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnDel,
      @NonNull RelativeLayout btnNextStep, @NonNull EditText etInputPsw,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvOriginalPwd) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnNextStep = btnNextStep;
    this.etInputPsw = etInputPsw;
    this.loadingProgress = loadingProgress;
    this.tvForgetPassword = tvForgetPassword;
    this.tvOriginalPwd = tvOriginalPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
    // container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If, say, et_input_psw is missing, the two earlier lookups succeed, id is left at
    // R.id.et_input_psw, and the break skips the constructor call.
    missingId: {
      id = R.id.btn_del;
      Button btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      RelativeLayout btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.et_input_psw;
      EditText etInputPsw = rootView.findViewById(id);
      if (etInputPsw == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_original_pwd;
      TextView tvOriginalPwd = rootView.findViewById(id);
      if (tvOriginalPwd == null) {
        break missingId;
      }

      return new DialogChangePasswordBinding((LinearLayout) rootView, btnDel, btnNextStep,
          etInputPsw, loadingProgress, tvForgetPassword, tvOriginalPwd);
    }
    // getResourceName yields the package:id/entry form, so the case above gives a message ending
    // in id/et_input_psw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
