/*
 * Binds the activity_new_regist layout to typed references for its 17 required child views. These
 * include one RelativeLayout, five Buttons, five EditTexts, an ImageView, two ProgressBars and
 * three TextViews. Inflation goes through inflate, which always ends in bind. bind checks each ID
 * in declaration order and either builds the immutable holder or throws, naming the first absent
 * view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * Every field is final and non-null once constructed, and the references point into one inflated
 * tree whose top view is getRoot.
 */
public final class ActivityNewRegistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout rather than a Button, so any click handling on it works on the whole
   * container.
   */
  @NonNull
  public final RelativeLayout btnRegister;

  @NonNull
  public final Button btnRegisterDel1;

  @NonNull
  public final Button btnRegisterDel2;

  @NonNull
  public final Button btnRegisterDel3;

  @NonNull
  public final Button btnRegisterDel4;

  @NonNull
  public final Button btnRegisterDel5;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final EditText etRegisterAccount;

  @NonNull
  public final EditText etRegisterConfirmPassword;

  @NonNull
  public final EditText etRegisterPassword;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar loadingGetcode;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvRegist;

  @NonNull
  public final TextView tvShengming;

  /**
   * Only assigns fields; bind has already verified every argument, so nothing is re-checked here.
   */
  private ActivityNewRegistBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnRegister, @NonNull Button btnRegisterDel1,
      @NonNull Button btnRegisterDel2, @NonNull Button btnRegisterDel3,
      @NonNull Button btnRegisterDel4, @NonNull Button btnRegisterDel5,
      @NonNull EditText etNickName, @NonNull EditText etRegisterAccount,
      @NonNull EditText etRegisterConfirmPassword, @NonNull EditText etRegisterPassword,
      @NonNull EditText etVerificationCode, @NonNull ImageView ivIcon,
      @NonNull ProgressBar loadingGetcode, @NonNull ProgressBar loadingProgress,
      @NonNull TextView tvGetCode, @NonNull TextView tvRegist, @NonNull TextView tvShengming) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnRegisterDel1 = btnRegisterDel1;
    this.btnRegisterDel2 = btnRegisterDel2;
    this.btnRegisterDel3 = btnRegisterDel3;
    this.btnRegisterDel4 = btnRegisterDel4;
    this.btnRegisterDel5 = btnRegisterDel5;
    this.etNickName = etNickName;
    this.etRegisterAccount = etRegisterAccount;
    this.etRegisterConfirmPassword = etRegisterConfirmPassword;
    this.etRegisterPassword = etRegisterPassword;
    this.etVerificationCode = etVerificationCode;
    this.ivIcon = ivIcon;
    this.loadingGetcode = loadingGetcode;
    this.loadingProgress = loadingProgress;
    this.tvGetCode = tvGetCode;
    this.tvRegist = tvRegist;
    this.tvShengming = tvShengming;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewRegistBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree whose root has no parent-derived layout parameters, which suits
    // callers that attach the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument, false, keeps LayoutInflater from attaching the view and returning the
    // parent. The parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_new_regist, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here, before
      // any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewRegistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a shared failure exit: any null lookup breaks out with id still
    // set to the ID just tried.
    missingId: {
      id = R.id.btn_register;
      // The assignment casts findViewById's generic result, so a btn_register view that is not a
      // RelativeLayout throws a ClassCastException here rather than reporting it as missing.
      RelativeLayout btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_register_del1;
      Button btnRegisterDel1 = rootView.findViewById(id);
      if (btnRegisterDel1 == null) {
        break missingId;
      }

      id = R.id.btn_register_del2;
      Button btnRegisterDel2 = rootView.findViewById(id);
      if (btnRegisterDel2 == null) {
        break missingId;
      }

      id = R.id.btn_register_del3;
      Button btnRegisterDel3 = rootView.findViewById(id);
      if (btnRegisterDel3 == null) {
        break missingId;
      }

      id = R.id.btn_register_del4;
      Button btnRegisterDel4 = rootView.findViewById(id);
      if (btnRegisterDel4 == null) {
        break missingId;
      }

      id = R.id.btn_register_del5;
      Button btnRegisterDel5 = rootView.findViewById(id);
      if (btnRegisterDel5 == null) {
        break missingId;
      }

      id = R.id.et_nick_name;
      EditText etNickName = rootView.findViewById(id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.et_register_account;
      EditText etRegisterAccount = rootView.findViewById(id);
      if (etRegisterAccount == null) {
        break missingId;
      }

      id = R.id.et_register_confirm_password;
      EditText etRegisterConfirmPassword = rootView.findViewById(id);
      if (etRegisterConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_register_password;
      EditText etRegisterPassword = rootView.findViewById(id);
      if (etRegisterPassword == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      EditText etVerificationCode = rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.loading_getcode;
      ProgressBar loadingGetcode = rootView.findViewById(id);
      if (loadingGetcode == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_regist;
      TextView tvRegist = rootView.findViewById(id);
      if (tvRegist == null) {
        break missingId;
      }

      // The final lookup. Reaching the return below means all 17 IDs resolved inside rootView's
      // subtree.
      id = R.id.tv_shengming;
      TextView tvShengming = rootView.findViewById(id);
      if (tvShengming == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; any other root type gives a
      // ClassCastException.
      return new ActivityNewRegistBinding((LinearLayout) rootView, btnRegister, btnRegisterDel1,
          btnRegisterDel2, btnRegisterDel3, btnRegisterDel4, btnRegisterDel5, etNickName,
          etRegisterAccount, etRegisterConfirmPassword, etRegisterPassword, etVerificationCode,
          ivIcon, loadingGetcode, loadingProgress, tvGetCode, tvRegist, tvShengming);
    }
    // For instance, a layout without et_nick_name produces "Missing required view with ID:
    // com.syviria.dreambook:id/et_nick_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
