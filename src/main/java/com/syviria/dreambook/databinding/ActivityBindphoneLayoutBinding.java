/*
 * Binds an inflated activity_bindphone_layout tree to final, typed references to its ten
 * identified child views plus the root LinearLayout. Both inflate overloads lead into bind. bind
 * looks up each id in a fixed order and stops at the first one that is absent, throwing with its
 * name. When every id is found, bind builds the object through the private constructor. Callers
 * reach the views through the public fields and the whole tree through getRoot.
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

public final class ActivityBindphoneLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept apart from the named children; bind casts it to LinearLayout,
   * so a root of another class fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnBind;

  @NonNull
  public final EditText etAccountPhone;

  @NonNull
  public final EditText etIdentifyCode;

  @NonNull
  public final ProgressBar identifyLoadingProgress;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlProgressbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNextBtn;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSkip;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the fields are final and are set once here.
   */
  private ActivityBindphoneLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnBind, @NonNull EditText etAccountPhone,
      @NonNull EditText etIdentifyCode, @NonNull ProgressBar identifyLoadingProgress,
      @NonNull ProgressBar loadingProgress, @NonNull RelativeLayout rlProgressbar,
      @NonNull Toolbar toolbar, @NonNull TextView tvNextBtn, @NonNull TextView tvSendCode,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.etAccountPhone = etAccountPhone;
    this.etIdentifyCode = etIdentifyCode;
    this.identifyLoadingProgress = identifyLoadingProgress;
    this.loadingProgress = loadingProgress;
    this.rlProgressbar = rlProgressbar;
    this.toolbar = toolbar;
    this.tvNextBtn = tvNextBtn;
    this.tvSendCode = tvSendCode;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindphoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindphoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bindphone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindphoneLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the resource id of
    // the lookup that failed, which is turned into a name for the exception.
    int id;
    missingId: {
      id = R.id.btn_bind;
      // findViewById is generic, so this assignment is an implicit cast; a view with this id but
      // of another class throws ClassCastException here rather than taking the missing-id path.
      RelativeLayout btnBind = rootView.findViewById(id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.et_account_phone;
      EditText etAccountPhone = rootView.findViewById(id);
      if (etAccountPhone == null) {
        break missingId;
      }

      id = R.id.et_identify_code;
      EditText etIdentifyCode = rootView.findViewById(id);
      if (etIdentifyCode == null) {
        break missingId;
      }

      id = R.id.identify_loading_progress;
      ProgressBar identifyLoadingProgress = rootView.findViewById(id);
      if (identifyLoadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rl_progressbar;
      RelativeLayout rlProgressbar = rootView.findViewById(id);
      if (rlProgressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_next_btn;
      TextView tvNextBtn = rootView.findViewById(id);
      if (tvNextBtn == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityBindphoneLayoutBinding((LinearLayout) rootView, btnBind, etAccountPhone,
          etIdentifyCode, identifyLoadingProgress, loadingProgress, rlProgressbar, toolbar,
          tvNextBtn, tvSendCode, tvSkip);
    }
    // Worked case: if tv_send_code is absent, the first eight lookups succeed, id holds
    // R.id.tv_send_code at the break, tv_skip is never searched, and the message ends with
    // id/tv_send_code as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
