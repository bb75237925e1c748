/*
 * Binds the dialog_deblocking resource: a plain View, a FrameLayout, an ImageView, a Toolbar, a
 * TextView, a WebView and a ProgressBar under a RelativeLayout root. The inflate methods inflate
 * the resource and defer to bind, which resolves the seven children by ID and builds the binding
 * only if every one is present. The fields are final references, and the binding does no setup of
 * the WebView or any other view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogDeblockingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a view of any class under this ID satisfies the lookup.
   */
  @NonNull
  public final View cutLine;

  @NonNull
  public final FrameLayout flScreenBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBook;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar websiteProgress;

  private DialogDeblockingBinding(@NonNull RelativeLayout rootView, @NonNull View cutLine,
      @NonNull FrameLayout flScreenBg, @NonNull ImageView ivClose, @NonNull Toolbar toolbar,
      @NonNull TextView tvBook, @NonNull WebView webView, @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.flScreenBg = flScreenBg;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.tvBook = tvBook;
    this.webView = webView;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeblockingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeblockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root; attaching happens afterwards through
    // addView, which throws on a null parent.
    View root = inflater.inflate(R.layout.dialog_deblocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeblockingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id on the missing view.
      id = R.id.cut_line;
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.fl_screen_bg;
      FrameLayout flScreenBg = rootView.findViewById(id);
      if (flScreenBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar; a view of another class under this ID fails the
      // assignment with ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_book;
      TextView tvBook = rootView.findViewById(id);
      if (tvBook == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.website_progress;
      ProgressBar websiteProgress = rootView.findViewById(id);
      if (websiteProgress == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new DialogDeblockingBinding((RelativeLayout) rootView, cutLine, flScreenBg, ivClose,
          toolbar, tvBook, webView, websiteProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
