/*
 * Exposes the views of dialog_ad_webview_layout: a WebView, an androidx Toolbar, a close ImageView
 * and two views typed only as View, all under a LinearLayout root. inflate builds the tree and
 * hands it to bind. bind resolves ad_webView, cut_line, iv_close, toolbar and view_statusView in
 * turn and throws on the first that is missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogAdWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView adWebView;

  /**
   * Typed as plain View, so any widget with id cut_line satisfies the lookup.
   */
  @NonNull
  public final View cutLine;

  @NonNull
  public final ImageView ivClose;

  /**
   * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under this id
   * would fail the assignment with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusView;

  private DialogAdWebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull WebView adWebView, @NonNull View cutLine, @NonNull ImageView ivClose,
      @NonNull Toolbar toolbar, @NonNull View viewStatusView) {
    this.rootView = rootView;
    this.adWebView = adWebView;
    this.cutLine = cutLine;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.viewStatusView = viewStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the LinearLayout root that bind
    // casts; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ad_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdWebviewLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ad_webView;
      WebView adWebView = rootView.findViewById(id);
      if (adWebView == null) {
        break missingId;
      }

      id = R.id.cut_line;
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_statusView;
      View viewStatusView = rootView.findViewById(id);
      if (viewStatusView == null) {
        break missingId;
      }

      return new DialogAdWebviewLayoutBinding((LinearLayout) rootView, adWebView, cutLine, ivClose,
          toolbar, viewStatusView);
    }
    // For example, if ad_webView is found but cut_line is not, id holds R.id.cut_line and the
    // message is the fixed prefix followed by the package-qualified name ending in id/cut_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
