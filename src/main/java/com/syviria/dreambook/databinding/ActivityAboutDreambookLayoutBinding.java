/*
 * Binds the about-screen layout: an app name, version and contact text views, three FrameLayout
 * rows, a RoundedImageView, a divider view and an included toolbar. The toolbar is kept as a
 * nested ToolbarSingleBinding rather than a raw view. The root LinearLayout is exposed twice, once
 * through getRoot and once as the public rootView field. As with the other bindings, inflate feeds
 * bind, which throws on the first missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class ActivityAboutDreambookLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same root object here and to the public rootView field, so the
   * two always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final FrameLayout flQqGroup;

  @NonNull
  public final FrameLayout flServiceHotline;

  @NonNull
  public final FrameLayout flUserProtocol;

  @NonNull
  public final RoundedImageView ivDreamer;

  @NonNull
  public final View lineAlterPwd;

  /**
   * Not found by ID. bind fills it with the cast root itself, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding, not a View: callers reach the toolbar's children through this object rather
   * than through findViewById.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final TextView tvHotline;

  @NonNull
  public final TextView tvQqGroup;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvVersion;

  private ActivityAboutDreambookLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView aboutAppName, @NonNull FrameLayout flQqGroup,
      @NonNull FrameLayout flServiceHotline, @NonNull FrameLayout flUserProtocol,
      @NonNull RoundedImageView ivDreamer, @NonNull View lineAlterPwd,
      @NonNull LinearLayout rootView, @NonNull ToolbarSingleBinding toolbar,
      @NonNull TextView tvHotline, @NonNull TextView tvQqGroup, @NonNull TextView tvTel,
      @NonNull TextView tvVersion) {
    this.rootView_ = rootView_;
    this.aboutAppName = aboutAppName;
    this.flQqGroup = flQqGroup;
    this.flServiceHotline = flServiceHotline;
    this.flUserProtocol = flUserProtocol;
    this.ivDreamer = ivDreamer;
    this.lineAlterPwd = lineAlterPwd;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvHotline = tvHotline;
    this.tvQqGroup = tvQqGroup;
    this.tvTel = tvTel;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAboutDreambookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutDreambookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent, so bind receives the
    // tree it expects.
    View root = inflater.inflate(R.layout.activity_about_dreambook_layout, parent, false);
    // A true attachToParent with a null parent fails here, so attaching needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutDreambookLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The checks run about_app_name, fl_qq_group, fl_service_hotline, fl_user_protocol,
    // iv_dreamer, line_alter_pwd, then toolbar, then the four tv_ views. Only the first missing
    // one is reported.
    missingId: {
      TextView aboutAppName = rootView.findViewById(R.id.about_app_name);
      if (aboutAppName == null) {
        id = R.id.about_app_name;
        break missingId;
      }

      FrameLayout flQqGroup = rootView.findViewById(R.id.fl_qq_group);
      if (flQqGroup == null) {
        id = R.id.fl_qq_group;
        break missingId;
      }

      FrameLayout flServiceHotline = rootView.findViewById(R.id.fl_service_hotline);
      if (flServiceHotline == null) {
        id = R.id.fl_service_hotline;
        break missingId;
      }

      FrameLayout flUserProtocol = rootView.findViewById(R.id.fl_user_protocol);
      if (flUserProtocol == null) {
        id = R.id.fl_user_protocol;
        break missingId;
      }

      RoundedImageView ivDreamer = rootView.findViewById(R.id.iv_dreamer);
      if (ivDreamer == null) {
        id = R.id.iv_dreamer;
        break missingId;
      }

      View lineAlterPwd = rootView.findViewById(R.id.line_alter_pwd);
      if (lineAlterPwd == null) {
        id = R.id.line_alter_pwd;
        break missingId;
      }

      // This cast runs only after the six lookups above succeed. If iv_dreamer is missing, the
      // NullPointerException comes first; if all six are present and the root is not a
      // LinearLayout, a ClassCastException is thrown here instead.
      LinearLayout rootView_ = (LinearLayout) rootView;

      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, before tv_hotline and
      // the later text views are checked.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      TextView tvHotline = rootView.findViewById(R.id.tv_hotline);
      if (tvHotline == null) {
        id = R.id.tv_hotline;
        break missingId;
      }

      TextView tvQqGroup = rootView.findViewById(R.id.tv_qq_group);
      if (tvQqGroup == null) {
        id = R.id.tv_qq_group;
        break missingId;
      }

      TextView tvTel = rootView.findViewById(R.id.tv_tel);
      if (tvTel == null) {
        id = R.id.tv_tel;
        break missingId;
      }

      TextView tvVersion = rootView.findViewById(R.id.tv_version);
      if (tvVersion == null) {
        id = R.id.tv_version;
        break missingId;
      }

      // The root is cast again for the private field, so rootView_ and this cast both hold the
      // same object.
      return new ActivityAboutDreambookLayoutBinding((LinearLayout) rootView, aboutAppName,
          flQqGroup, flServiceHotline, flUserProtocol, ivDreamer, lineAlterPwd,
          rootView_, binding_toolbar, tvHotline, tvQqGroup, tvTel, tvVersion);
    }
    // getResourceName converts the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
