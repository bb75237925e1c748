/*
 * Binds the activity_login layout, whose FrameLayout root holds the account and password fields,
 * login and register controls, social sign-in icons, a progress bar and decorative views. inflate
 * builds the tree and passes the root to bind. bind checks 23 child IDs one after another and
 * throws a NullPointerException naming the first one absent, while the root itself fills
 * flMianLogin. The constructor runs only when every lookup succeeds, so each public field is
 * non-null once a binding exists.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.syviria.dreambook.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBackLoginRegister;

  /**
   * Typed as RelativeLayout to match the element under btn_login. The layout element and this
   * field type must change together, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnLogin;

  @NonNull
  public final Button btnLoginDel1;

  @NonNull
  public final Button btnLoginDel2;

  @NonNull
  public final EditText etLoginAccount;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final ImageView facebookLogin;

  /**
   * Refers to the same object as rootView: bind takes it from the root instead of a lookup, so it
   * can never trigger the missing-ID exception.
   */
  @NonNull
  public final FrameLayout flMianLogin;

  @NonNull
  public final ImageView googleLogin;

  /**
   * Typed with the Material library's TextInputLayout, so the element under input_login_account
   * must be that class or a subclass.
   */
  @NonNull
  public final TextInputLayout inputLoginAccount;

  @NonNull
  public final ImageView ivIcon;

  /**
   * ivLine, ivLine2 and statusBar are kept as plain View, so any view class under those IDs
   * satisfies bind.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final View ivLine2;

  @NonNull
  public final ImageView ivScreenBg;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlDreamerBg;

  @NonNull
  public final LinearLayout snaplearnLoginLin;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvQuickLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvShengming;

  @NonNull
  public final TextView tvThirdLogin;

  /**
   * Arguments are positional and several share a type, such as the five TextViews at the end, so a
   * swapped pair would still compile. This parameter order, the field assignments and the call in
   * bind must stay in step.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnBackLoginRegister, @NonNull RelativeLayout btnLogin,
      @NonNull Button btnLoginDel1, @NonNull Button btnLoginDel2, @NonNull EditText etLoginAccount,
      @NonNull EditText etLoginPassword, @NonNull ImageView facebookLogin,
      @NonNull FrameLayout flMianLogin, @NonNull ImageView googleLogin,
      @NonNull TextInputLayout inputLoginAccount, @NonNull ImageView ivIcon,
      @NonNull View ivLine, @NonNull View ivLine2, @NonNull ImageView ivScreenBg,
      @NonNull ProgressBar loadingProgress, @NonNull RelativeLayout rlDreamerBg,
      @NonNull LinearLayout snaplearnLoginLin, @NonNull View statusBar,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvLogin,
      @NonNull TextView tvQuickLogin, @NonNull TextView tvRegister, @NonNull TextView tvShengming,
      @NonNull TextView tvThirdLogin) {
    this.rootView = rootView;
    this.btnBackLoginRegister = btnBackLoginRegister;
    this.btnLogin = btnLogin;
    this.btnLoginDel1 = btnLoginDel1;
    this.btnLoginDel2 = btnLoginDel2;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.facebookLogin = facebookLogin;
    this.flMianLogin = flMianLogin;
    this.googleLogin = googleLogin;
    this.inputLoginAccount = inputLoginAccount;
    this.ivIcon = ivIcon;
    this.ivLine = ivLine;
    this.ivLine2 = ivLine2;
    this.ivScreenBg = ivScreenBg;
    this.loadingProgress = loadingProgress;
    this.rlDreamerBg = rlDreamerBg;
    this.snaplearnLoginLin = snaplearnLoginLin;
    this.statusBar = statusBar;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
    this.tvQuickLogin = tvQuickLogin;
    this.tvRegister = tvRegister;
    this.tvShengming = tvShengming;
    this.tvThirdLogin = tvThirdLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes root the layout's own FrameLayout rather than the parent, which bind
    // needs for its cast and for flMianLogin. Attaching is then done by hand, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // IDs are checked in this fixed order, so when several are absent the earliest decides the
    // message: with both et_login_account and tv_login absent, only et_login_account is reported.
    missingId: {
      id = R.id.btn_back_login_register;
      ImageView btnBackLoginRegister = rootView.findViewById(id);
      if (btnBackLoginRegister == null) {
        break missingId;
      }

      id = R.id.btn_login;
      RelativeLayout btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_del1;
      Button btnLoginDel1 = rootView.findViewById(id);
      if (btnLoginDel1 == null) {
        break missingId;
      }

      id = R.id.btn_login_del2;
      Button btnLoginDel2 = rootView.findViewById(id);
      if (btnLoginDel2 == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      EditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.facebook_login;
      ImageView facebookLogin = rootView.findViewById(id);
      if (facebookLogin == null) {
        break missingId;
      }

      // The root view itself is fl_mian_login.
      FrameLayout flMianLogin = (FrameLayout) rootView;

      // Lookups resume after the root assignment. id still holds R.id.facebook_login up to here,
      // which matters to nothing because no break can happen before it is reassigned.
      id = R.id.google_login;
      ImageView googleLogin = rootView.findViewById(id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.input_login_account;
      TextInputLayout inputLoginAccount = rootView.findViewById(id);
      if (inputLoginAccount == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_line;
      View ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line2;
      View ivLine2 = rootView.findViewById(id);
      if (ivLine2 == null) {
        break missingId;
      }

      id = R.id.iv_screen_bg;
      ImageView ivScreenBg = rootView.findViewById(id);
      if (ivScreenBg == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rl_dreamer_bg;
      RelativeLayout rlDreamerBg = rootView.findViewById(id);
      if (rlDreamerBg == null) {
        break missingId;
      }

      id = R.id.snaplearn_login_lin;
      LinearLayout snaplearnLoginLin = rootView.findViewById(id);
      if (snaplearnLoginLin == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_quick_login;
      TextView tvQuickLogin = rootView.findViewById(id);
      if (tvQuickLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_shengming;
      TextView tvShengming = rootView.findViewById(id);
      if (tvShengming == null) {
        break missingId;
      }

      id = R.id.tv_third_login;
      TextView tvThirdLogin = rootView.findViewById(id);
      if (tvThirdLogin == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as flMianLogin, and the cast
      // requires the root to be a FrameLayout.
      return new ActivityLoginBinding((FrameLayout) rootView, btnBackLoginRegister, btnLogin,
          btnLoginDel1, btnLoginDel2, etLoginAccount, etLoginPassword, facebookLogin, flMianLogin,
          googleLogin, inputLoginAccount, ivIcon, ivLine, ivLine2, ivScreenBg, loadingProgress,
          rlDreamerBg, snaplearnLoginLin, statusBar, tvForgetPassword, tvLogin, tvQuickLogin,
          tvRegister, tvShengming, tvThirdLogin);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry string, so a missing
    // tv_register would be reported with a name ending in id/tv_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
