/*
 * Gives typed access to the views of an inflated dialog_reset_psw_layout: a Button, a
 * RelativeLayout, an EditText, a ProgressBar and two TextViews under a LinearLayout root. inflate
 * produces the tree and forwards its root to bind, which may also be called on its own. bind
 * resolves six ids in order and builds the binding only when every one is found; otherwise it
 * throws naming the first missing id.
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

public final class DialogResetPswLayoutBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout when the constructor is called.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelForget;

  @NonNull
  public final RelativeLayout btnNextStep;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvBindAlert;

  @NonNull
  public final TextView tvRestpwdBtn;

  /**
   * Callable only from bind, after all six lookups have returned non-null views.
   */
  private DialogResetPswLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDelForget, @NonNull RelativeLayout btnNextStep,
      @NonNull EditText etPhoneNum, @NonNull ProgressBar loadingProgress,
      @NonNull TextView tvBindAlert, @NonNull TextView tvRestpwdBtn) {
    this.rootView = rootView;
    this.btnDelForget = btnDelForget;
    this.btnNextStep = btnNextStep;
    this.etPhoneNum = etPhoneNum;
    this.loadingProgress = loadingProgress;
    this.tvBindAlert = tvBindAlert;
    this.tvRestpwdBtn = tvRestpwdBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetPswLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetPswLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; false makes inflate return the inflated root, and the
    // addView below attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_reset_psw_layout, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetPswLayoutBinding bind(@NonNull View rootView) {
    // Updated before each findViewById so that after a break it names the lookup that failed.
    int id;
    // A break from this label skips the return and reaches the throw.
    missingId: {
      // Lookups cover the root and its descendants and stop at the first absent id; with
      // et_phone_num and tv_bind_alert both gone, et_phone_num is reported.
      id = R.id.btn_del_forget;
      Button btnDelForget = rootView.findViewById(id);
      if (btnDelForget == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      RelativeLayout btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      EditText etPhoneNum = rootView.findViewById(id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_bind_alert;
      TextView tvBindAlert = rootView.findViewById(id);
      if (tvBindAlert == null) {
        break missingId;
      }

      id = R.id.tv_restpwd_btn;
      TextView tvRestpwdBtn = rootView.findViewById(id);
      if (tvRestpwdBtn == null) {
        break missingId;
      }

      // The root cast comes after all lookups and throws ClassCastException if the root is some
      // other view type.
      return new DialogResetPswLayoutBinding((LinearLayout) rootView, btnDelForget, btnNextStep,
          etPhoneNum, loadingProgress, tvBindAlert, tvRestpwdBtn);
    }
    // Turns the remembered id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
