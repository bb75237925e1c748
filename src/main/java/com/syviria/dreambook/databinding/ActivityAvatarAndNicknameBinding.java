/*
 * Binds the avatar-and-nickname screen. It covers a back-button image, a nickname EditText, a
 * round head image, a MaterialProgressBar, a background RelativeLayout, a status-bar spacer view
 * and a completion text view, all under a root FrameLayout. The root is also exposed as
 * flMianLogin. inflate hands the new tree to bind, which looks up the children in order and throws
 * a NullPointerException naming the first ID it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityAvatarAndNicknameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBackLoginRegister;

  @NonNull
  public final EditText etNickName;

  /**
   * Holds the root itself, cast to FrameLayout in bind, so it is identical to getRoot().
   */
  @NonNull
  public final FrameLayout flMianLogin;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final MaterialProgressBar loginProgressBar;

  @NonNull
  public final RelativeLayout rlDreamerBg;

  /**
   * A plain View found under status_bar, with no narrower type, so only generic View calls are
   * available on it.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvComplete;

  /**
   * Private constructor: bind is the only way in, so an existing instance never has a null field.
   */
  private ActivityAvatarAndNicknameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnBackLoginRegister, @NonNull EditText etNickName,
      @NonNull FrameLayout flMianLogin, @NonNull CircleImageView ivHead,
      @NonNull MaterialProgressBar loginProgressBar, @NonNull RelativeLayout rlDreamerBg,
      @NonNull View statusBar, @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.btnBackLoginRegister = btnBackLoginRegister;
    this.etNickName = etNickName;
    this.flMianLogin = flMianLogin;
    this.ivHead = ivHead;
    this.loginProgressBar = loginProgressBar;
    this.rlDreamerBg = rlDreamerBg;
    this.statusBar = statusBar;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarAndNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarAndNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind, while the parent still shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.activity_avatar_and_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarAndNicknameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookup order is btn_back_login_register, et_nick_name, iv_head, login_progressBar,
    // rl_dreamer_bg, status_bar, tv_complete. If rl_dreamer_bg is missing, the exception names it
    // and the last two are never checked.
    missingId: {
      ImageView btnBackLoginRegister = rootView.findViewById(R.id.btn_back_login_register);
      if (btnBackLoginRegister == null) {
        id = R.id.btn_back_login_register;
        break missingId;
      }

      EditText etNickName = rootView.findViewById(R.id.et_nick_name);
      if (etNickName == null) {
        id = R.id.et_nick_name;
        break missingId;
      }

      // The cast runs after only two lookups. A root that is not a FrameLayout throws
      // ClassCastException here, provided those two views were found.
      FrameLayout flMianLogin = (FrameLayout) rootView;

      CircleImageView ivHead = rootView.findViewById(R.id.iv_head);
      if (ivHead == null) {
        id = R.id.iv_head;
        break missingId;
      }

      // The resource ID is spelled login_progressBar, in mixed case, and must match the layout's
      // id exactly.
      MaterialProgressBar loginProgressBar = rootView.findViewById(R.id.login_progressBar);
      if (loginProgressBar == null) {
        id = R.id.login_progressBar;
        break missingId;
      }

      RelativeLayout rlDreamerBg = rootView.findViewById(R.id.rl_dreamer_bg);
      if (rlDreamerBg == null) {
        id = R.id.rl_dreamer_bg;
        break missingId;
      }

      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        id = R.id.status_bar;
        break missingId;
      }

      TextView tvComplete = rootView.findViewById(R.id.tv_complete);
      if (tvComplete == null) {
        id = R.id.tv_complete;
        break missingId;
      }

      // The root reaches the constructor twice, as the private root and as flMianLogin.
      return new ActivityAvatarAndNicknameBinding((FrameLayout) rootView, btnBackLoginRegister,
          etNickName, flMianLogin, ivHead, loginProgressBar, rlDreamerBg, statusBar,
          tvComplete);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
