/*
 * Gives typed access to the seven views of the activity_setloginpwd_layout layout: two EditTexts,
 * a ProgressBar, a Toolbar, two TextViews and a RelativeLayout. The inflate overloads inflate the
 * layout and hand its root to bind. bind looks up every ID in a fixed order and stops at the first
 * one not found. Instances cannot change after construction, and the private constructor makes
 * bind the only way to obtain one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivitySetloginpwdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnFinish;

  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etPhonePwd;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFinishBtn;

  @NonNull
  public final TextView tvSkip;

  /**
   * Private, so every instance comes from bind with each field already checked as non-null.
   */
  private ActivitySetloginpwdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnFinish, @NonNull EditText etConfirmPwd,
      @NonNull EditText etPhonePwd, @NonNull ProgressBar loadingProgress, @NonNull Toolbar toolbar,
      @NonNull TextView tvFinishBtn, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.etConfirmPwd = etConfirmPwd;
    this.etPhonePwd = etPhonePwd;
    this.loadingProgress = loadingProgress;
    this.toolbar = toolbar;
    this.tvFinishBtn = tvFinishBtn;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetloginpwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetloginpwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setloginpwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetloginpwdLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Lookups run in the order below. For example, if btn_finish and et_confirm_pwd exist but
    // et_phone_pwd does not, id still holds R.id.et_phone_pwd at the break, so the message names
    // that view and the remaining four are never searched.
    missingId: {
      id = R.id.btn_finish;
      RelativeLayout btnFinish = (RelativeLayout) rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.et_confirm_pwd;
      EditText etConfirmPwd = (EditText) rootView.findViewById(id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.et_phone_pwd;
      EditText etPhonePwd = (EditText) rootView.findViewById(id);
      if (etPhonePwd == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = (ProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_finish_btn;
      TextView tvFinishBtn = (TextView) rootView.findViewById(id);
      if (tvFinishBtn == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = (TextView) rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivitySetloginpwdLayoutBinding((LinearLayout) rootView, btnFinish, etConfirmPwd,
          etPhonePwd, loadingProgress, toolbar, tvFinishBtn, tvSkip);
    }
    // getResourceName yields the full package:type/entry form, so the message reads like Missing
    // required view with ID: com.syviria.dreambook:id/et_phone_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
