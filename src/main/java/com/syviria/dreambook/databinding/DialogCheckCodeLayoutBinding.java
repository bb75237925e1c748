/*
 * Binds dialog_check_code_layout, a LinearLayout root with an EditText, a Button, a RelativeLayout
 * under btn_finish, a TextView under btn_resend, two ProgressBars, another RelativeLayout and
 * three more TextViews. inflate builds the tree and passes the root to bind, which looks up all
 * ten children in field order and returns a binding only when every one is present. A missing
 * child ends in an unchecked exception naming its ID.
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

public final class DialogCheckCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckcodeDel;

  /**
   * btnFinish and btnResend are typed as RelativeLayout and TextView, not Button, so the IDs
   * btn_finish and btn_resend must resolve to those types or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnFinish;

  @NonNull
  public final TextView btnResend;

  @NonNull
  public final EditText etCheckcode;

  /**
   * Two separate ProgressBar fields, filled from identify_loading_progress and loading_progress;
   * since each is found by its own ID, they hold different views.
   */
  @NonNull
  public final ProgressBar identifyLoadingProgress;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlProgressbar;

  @NonNull
  public final TextView tvCheckCode;

  @NonNull
  public final TextView tvSendAlert;

  @NonNull
  public final TextView tvShengming;

  /**
   * Private: instances come only from bind, which passes each argument after its null check.
   */
  private DialogCheckCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheckcodeDel, @NonNull RelativeLayout btnFinish,
      @NonNull TextView btnResend, @NonNull EditText etCheckcode,
      @NonNull ProgressBar identifyLoadingProgress, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout rlProgressbar, @NonNull TextView tvCheckCode,
      @NonNull TextView tvSendAlert, @NonNull TextView tvShengming) {
    this.rootView = rootView;
    this.btnCheckcodeDel = btnCheckcodeDel;
    this.btnFinish = btnFinish;
    this.btnResend = btnResend;
    this.etCheckcode = etCheckcode;
    this.identifyLoadingProgress = identifyLoadingProgress;
    this.loadingProgress = loadingProgress;
    this.rlProgressbar = rlProgressbar;
    this.tvCheckCode = tvCheckCode;
    this.tvSendAlert = tvSendAlert;
    this.tvShengming = tvShengming;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, not the parent; a non-null
    // parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.dialog_check_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckCodeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The ten lookups run in field order; with both ProgressBars missing, id stops at
    // R.id.identify_loading_progress because it is checked before loading_progress.
    missingId: {
      id = R.id.btn_checkcode_del;
      Button btnCheckcodeDel = rootView.findViewById(id);
      if (btnCheckcodeDel == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      RelativeLayout btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_resend;
      TextView btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.et_checkcode;
      EditText etCheckcode = rootView.findViewById(id);
      if (etCheckcode == null) {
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

      id = R.id.tv_check_code;
      TextView tvCheckCode = rootView.findViewById(id);
      if (tvCheckCode == null) {
        break missingId;
      }

      id = R.id.tv_send_alert;
      TextView tvSendAlert = rootView.findViewById(id);
      if (tvSendAlert == null) {
        break missingId;
      }

      id = R.id.tv_shengming;
      TextView tvShengming = rootView.findViewById(id);
      if (tvShengming == null) {
        break missingId;
      }

      // Reached only after all ten checks pass; a root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new DialogCheckCodeLayoutBinding((LinearLayout) rootView, btnCheckcodeDel, btnFinish,
          btnResend, etCheckcode, identifyLoadingProgress, loadingProgress, rlProgressbar,
          tvCheckCode, tvSendAlert, tvShengming);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This exception leaves bind and both inflate overloads alike, since they return the result of
    // bind directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
