/*
 * Binds the activity_ecnu_account_bind_layout tree, a LinearLayout root with two EditTexts, two
 * Buttons, a RelativeLayout, a ProgressBar, three TextViews and an included toolbar. inflate
 * builds the tree and passes its root to bind. bind looks up ten IDs in order, wraps the toolbar
 * view in ToolbarSingleBinding, and calls the private constructor only after every lookup has
 * succeeded. The binding keeps no state beyond these final references and the root.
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

public final class ActivityEcnuAccountBindLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a RelativeLayout; the lookup assigns its result to that type, so a different view
   * class under this ID fails at runtime with ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnEcnuAccountBindAuth;

  @NonNull
  public final Button btnLoginDel1;

  @NonNull
  public final Button btnLoginDel2;

  @NonNull
  public final EditText etAuthAccount;

  @NonNull
  public final EditText etAuthPassword;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * A nested binding rather than a View, so the toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final TextView tvAuthText;

  @NonNull
  public final TextView tvBindBtn;

  @NonNull
  public final TextView tvContactService;

  private ActivityEcnuAccountBindLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnEcnuAccountBindAuth, @NonNull Button btnLoginDel1,
      @NonNull Button btnLoginDel2, @NonNull EditText etAuthAccount,
      @NonNull EditText etAuthPassword, @NonNull ProgressBar loadingProgress,
      @NonNull ToolbarSingleBinding toolbar, @NonNull TextView tvAuthText,
      @NonNull TextView tvBindBtn, @NonNull TextView tvContactService) {
    this.rootView = rootView;
    this.btnEcnuAccountBindAuth = btnEcnuAccountBindAuth;
    this.btnLoginDel1 = btnLoginDel1;
    this.btnLoginDel2 = btnLoginDel2;
    this.etAuthAccount = etAuthAccount;
    this.etAuthPassword = etAuthPassword;
    this.loadingProgress = loadingProgress;
    this.toolbar = toolbar;
    this.tvAuthText = tvAuthText;
    this.tvBindBtn = tvBindBtn;
    this.tvContactService = tvContactService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcnuAccountBindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcnuAccountBindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters come from it; the view is attached separately
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ecnu_account_bind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcnuAccountBindLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.btn_ecnu_account_bind_auth;
      RelativeLayout btnEcnuAccountBindAuth = rootView.findViewById(id);
      if (btnEcnuAccountBindAuth == null) {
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

      id = R.id.et_auth_account;
      EditText etAuthAccount = rootView.findViewById(id);
      if (etAuthAccount == null) {
        break missingId;
      }

      id = R.id.et_auth_password;
      EditText etAuthPassword = rootView.findViewById(id);
      if (etAuthPassword == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and only then wrapped, so a missing toolbar is
      // reported here by its own ID before ToolbarSingleBinding.bind runs.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.tv_auth_text;
      TextView tvAuthText = rootView.findViewById(id);
      if (tvAuthText == null) {
        break missingId;
      }

      id = R.id.tv_bind_btn;
      TextView tvBindBtn = rootView.findViewById(id);
      if (tvBindBtn == null) {
        break missingId;
      }

      id = R.id.tv_contact_service;
      TextView tvContactService = rootView.findViewById(id);
      if (tvContactService == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; for example, if only
      // tv_contact_service is absent the block is left at the last check and the message names
      // that ID.
      return new ActivityEcnuAccountBindLayoutBinding((LinearLayout) rootView, btnEcnuAccountBindAuth,
          btnLoginDel1, btnLoginDel2, etAuthAccount, etAuthPassword, loadingProgress,
          binding_toolbar, tvAuthText, tvBindBtn, tvContactService);
    }
    // getResourceName gives the ID in package:type/entry form, so the message ends with text such
    // as ":id/et_auth_password" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
