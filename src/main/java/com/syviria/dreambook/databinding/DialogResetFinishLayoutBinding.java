/*
 * Binds the inflated dialog_reset_finish_layout view tree to typed fields for two buttons, a
 * RelativeLayout, two EditTexts, a ProgressBar and a TextView. inflate produces the tree and
 * passes it to bind; bind can also be called on an existing tree. bind finds seven children by id
 * in turn and then casts the root to LinearLayout; the first absent id makes it throw, so a
 * returned binding has every field set.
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

public final class DialogResetFinishLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout when the constructor is called.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDel1;

  @NonNull
  public final Button btnDel2;

  @NonNull
  public final RelativeLayout btnFinish;

  @NonNull
  public final EditText etConfirmPsw;

  @NonNull
  public final EditText etPsw;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvFinish;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all seven
   * lookups succeed.
   */
  private DialogResetFinishLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnDel1,
      @NonNull Button btnDel2, @NonNull RelativeLayout btnFinish, @NonNull EditText etConfirmPsw,
      @NonNull EditText etPsw, @NonNull ProgressBar loadingProgress, @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.btnDel1 = btnDel1;
    this.btnDel2 = btnDel2;
    this.btnFinish = btnFinish;
    this.etConfirmPsw = etConfirmPsw;
    this.etPsw = etPsw;
    this.loadingProgress = loadingProgress;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetFinishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated without parent layout params and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetFinishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent here only shapes layout params; passing false makes inflate return this root
    // rather than parent, and the view is added below only when asked.
    View root = inflater.inflate(R.layout.dialog_reset_finish_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetFinishLayoutBinding bind(@NonNull View rootView) {
    // Written before each lookup so that a failure leaves the missing id here for the message.
    int id;
    // A break from this label bypasses the return and falls into the exception code.
    missingId: {
      // Lookups search the root and its descendants and stop at the first failure; if et_psw and
      // tv_finish are both missing, et_psw is named.
      id = R.id.btn_del1;
      Button btnDel1 = rootView.findViewById(id);
      if (btnDel1 == null) {
        break missingId;
      }

      id = R.id.btn_del2;
      Button btnDel2 = rootView.findViewById(id);
      if (btnDel2 == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      RelativeLayout btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.et_confirm_psw;
      EditText etConfirmPsw = rootView.findViewById(id);
      if (etConfirmPsw == null) {
        break missingId;
      }

      id = R.id.et_psw;
      EditText etPsw = rootView.findViewById(id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass and throws ClassCastException if the root is
      // not a LinearLayout.
      return new DialogResetFinishLayoutBinding((LinearLayout) rootView, btnDel1, btnDel2,
          btnFinish, etConfirmPsw, etPsw, loadingProgress, tvFinish);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
