/*
 * Binds the activity_setting_layout layout to a holder that exposes twenty-two child views: eleven
 * FrameLayouts, six TextViews, three ImageViews and two views typed only as View. Callers inflate
 * through either inflate overload or pass an existing root to bind. Both routes end in bind, which
 * checks each ID in turn before constructing the holder. Every field is final and the constructor
 * is private, so a returned instance always carries all twenty-two references and callers never
 * null-check them. A layout change that drops or renames one of these IDs makes bind throw at
 * runtime rather than return a partial holder.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivitySettingLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed as LinearLayout, so bind requires the inflated root to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView allowNetwork2g3gImageview;

  @NonNull
  public final ImageView cameraOpenImg;

  @NonNull
  public final TextView feedBackText;

  @NonNull
  public final FrameLayout flAboutDreamBook;

  @NonNull
  public final FrameLayout flAccountBind;

  @NonNull
  public final FrameLayout flAllowNetwork2g3g;

  @NonNull
  public final FrameLayout flAlterPwd;

  @NonNull
  public final FrameLayout flClearCache;

  @NonNull
  public final FrameLayout flDurationReminder;

  @NonNull
  public final FrameLayout flMessageFeedback;

  @NonNull
  public final FrameLayout flResponsibilityDeclare;

  @NonNull
  public final FrameLayout flResponsibilityFAQ;

  @NonNull
  public final FrameLayout flSmoothMode;

  @NonNull
  public final FrameLayout flUpdateVersion;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup; only its presence is
   * checked, not its class.
   */
  @NonNull
  public final View lineAccountBind;

  @NonNull
  public final View lineAlterPwd;

  @NonNull
  public final ImageView smoothModeImg;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutSnaplearn;

  @NonNull
  public final TextView tvAccountAndPrivacy;

  @NonNull
  public final TextView tvLatestVersion;

  @NonNull
  public final TextView tvLogout;

  /**
   * Parameter order must match the argument order at the single call in bind. Swapping two
   * parameters of the same type, such as two FrameLayouts, would still compile but cross the
   * fields.
   */
  private ActivitySettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView allowNetwork2g3gImageview, @NonNull ImageView cameraOpenImg,
      @NonNull TextView feedBackText, @NonNull FrameLayout flAboutDreamBook,
      @NonNull FrameLayout flAccountBind, @NonNull FrameLayout flAllowNetwork2g3g,
      @NonNull FrameLayout flAlterPwd, @NonNull FrameLayout flClearCache,
      @NonNull FrameLayout flDurationReminder, @NonNull FrameLayout flMessageFeedback,
      @NonNull FrameLayout flResponsibilityDeclare, @NonNull FrameLayout flResponsibilityFAQ,
      @NonNull FrameLayout flSmoothMode, @NonNull FrameLayout flUpdateVersion,
      @NonNull View lineAccountBind, @NonNull View lineAlterPwd, @NonNull ImageView smoothModeImg,
      @NonNull TextView tvAbout, @NonNull TextView tvAboutSnaplearn,
      @NonNull TextView tvAccountAndPrivacy, @NonNull TextView tvLatestVersion,
      @NonNull TextView tvLogout) {
    // Plain field assignment; the constructor performs no null checks itself and relies on bind
    // having done them.
    this.rootView = rootView;
    this.allowNetwork2g3gImageview = allowNetwork2g3gImageview;
    this.cameraOpenImg = cameraOpenImg;
    this.feedBackText = feedBackText;
    this.flAboutDreamBook = flAboutDreamBook;
    this.flAccountBind = flAccountBind;
    this.flAllowNetwork2g3g = flAllowNetwork2g3g;
    this.flAlterPwd = flAlterPwd;
    this.flClearCache = flClearCache;
    this.flDurationReminder = flDurationReminder;
    this.flMessageFeedback = flMessageFeedback;
    this.flResponsibilityDeclare = flResponsibilityDeclare;
    this.flResponsibilityFAQ = flResponsibilityFAQ;
    this.flSmoothMode = flSmoothMode;
    this.flUpdateVersion = flUpdateVersion;
    this.lineAccountBind = lineAccountBind;
    this.lineAlterPwd = lineAlterPwd;
    this.smoothModeImg = smoothModeImg;
    this.tvAbout = tvAbout;
    this.tvAboutSnaplearn = tvAboutSnaplearn;
    this.tvAccountAndPrivacy = tvAccountAndPrivacy;
    this.tvLatestVersion = tvLatestVersion;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root the holder was built from, the same object passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's own layout_ attributes have no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so at this point parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_setting_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it
      // directly; the root is added after parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Twenty-two lookups run in the order below, and the first null breaks out; once an earlier
    // view is missing, later ones are never searched.
    missingId: {
      // Each cast assumes the view under this ID has the stated class; a mismatch throws
      // ClassCastException instead of reaching the missing-view path.
      id = R.id.allow_network_2g3g_imageview;
      ImageView allowNetwork2g3gImageview = (ImageView) rootView.findViewById(id);
      if (allowNetwork2g3gImageview == null) {
        break missingId;
      }

      id = R.id.camera_open_img;
      ImageView cameraOpenImg = (ImageView) rootView.findViewById(id);
      if (cameraOpenImg == null) {
        break missingId;
      }

      id = R.id.feed_back_text;
      TextView feedBackText = (TextView) rootView.findViewById(id);
      if (feedBackText == null) {
        break missingId;
      }

      id = R.id.fl_about_dream_book;
      FrameLayout flAboutDreamBook = (FrameLayout) rootView.findViewById(id);
      if (flAboutDreamBook == null) {
        break missingId;
      }

      id = R.id.fl_account_bind;
      FrameLayout flAccountBind = (FrameLayout) rootView.findViewById(id);
      if (flAccountBind == null) {
        break missingId;
      }

      id = R.id.fl_allow_network_2g3g;
      FrameLayout flAllowNetwork2g3g = (FrameLayout) rootView.findViewById(id);
      if (flAllowNetwork2g3g == null) {
        break missingId;
      }

      id = R.id.fl_alter_pwd;
      FrameLayout flAlterPwd = (FrameLayout) rootView.findViewById(id);
      if (flAlterPwd == null) {
        break missingId;
      }

      id = R.id.fl_clear_cache;
      FrameLayout flClearCache = (FrameLayout) rootView.findViewById(id);
      if (flClearCache == null) {
        break missingId;
      }

      id = R.id.fl_duration_reminder;
      FrameLayout flDurationReminder = (FrameLayout) rootView.findViewById(id);
      if (flDurationReminder == null) {
        break missingId;
      }

      id = R.id.fl_message_feedback;
      FrameLayout flMessageFeedback = (FrameLayout) rootView.findViewById(id);
      if (flMessageFeedback == null) {
        break missingId;
      }

      id = R.id.fl_responsibility_declare;
      FrameLayout flResponsibilityDeclare = (FrameLayout) rootView.findViewById(id);
      if (flResponsibilityDeclare == null) {
        break missingId;
      }

      // This ID mixes upper and lower case, so the layout must use exactly fl_responsibility_FAQ
      // for the lookup to succeed.
      id = R.id.fl_responsibility_FAQ;
      FrameLayout flResponsibilityFAQ = (FrameLayout) rootView.findViewById(id);
      if (flResponsibilityFAQ == null) {
        break missingId;
      }

      id = R.id.fl_smooth_mode;
      FrameLayout flSmoothMode = (FrameLayout) rootView.findViewById(id);
      if (flSmoothMode == null) {
        break missingId;
      }

      id = R.id.fl_update_version;
      FrameLayout flUpdateVersion = (FrameLayout) rootView.findViewById(id);
      if (flUpdateVersion == null) {
        break missingId;
      }

      // No cast here; the local stays a View to match the field type.
      id = R.id.line_account_bind;
      View lineAccountBind = rootView.findViewById(id);
      if (lineAccountBind == null) {
        break missingId;
      }

      id = R.id.line_alter_pwd;
      View lineAlterPwd = rootView.findViewById(id);
      if (lineAlterPwd == null) {
        break missingId;
      }

      id = R.id.smooth_mode_img;
      ImageView smoothModeImg = (ImageView) rootView.findViewById(id);
      if (smoothModeImg == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = (TextView) rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_about_snaplearn;
      TextView tvAboutSnaplearn = (TextView) rootView.findViewById(id);
      if (tvAboutSnaplearn == null) {
        break missingId;
      }

      id = R.id.tv_account_and_privacy;
      TextView tvAccountAndPrivacy = (TextView) rootView.findViewById(id);
      if (tvAccountAndPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_latest_version;
      TextView tvLatestVersion = (TextView) rootView.findViewById(id);
      if (tvLatestVersion == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = (TextView) rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new ActivitySettingLayoutBinding((LinearLayout) rootView, allowNetwork2g3gImageview,
          cameraOpenImg, feedBackText, flAboutDreamBook, flAccountBind, flAllowNetwork2g3g,
          flAlterPwd, flClearCache, flDurationReminder, flMessageFeedback, flResponsibilityDeclare,
          flResponsibilityFAQ, flSmoothMode, flUpdateVersion, lineAccountBind, lineAlterPwd,
          smoothModeImg, tvAbout, tvAboutSnaplearn, tvAccountAndPrivacy, tvLatestVersion, tvLogout);
    }
    // id holds whichever lookup failed. For instance, a layout without tv_logout passes the first
    // twenty-one checks, and the message ends in id/tv_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
