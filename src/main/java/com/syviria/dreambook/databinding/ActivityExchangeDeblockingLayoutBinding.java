/*
 * Binds the activity_exchange_deblocking_layout layout, whose root is a LinearLayout, to six typed
 * child views, among them a WebView, a ProgressBar and a Toolbar. Both inflate overloads end in
 * bind, which looks up the children in field order. It reports the first absent ID through a
 * NullPointerException and otherwise builds the holder with all fields set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityExchangeDeblockingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class at cut_line satisfies the lookup.
   */
  @NonNull
  public final View cutLine;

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

  private ActivityExchangeDeblockingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View cutLine, @NonNull ImageView ivClose, @NonNull Toolbar toolbar,
      @NonNull TextView tvBook, @NonNull WebView webView, @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.tvBook = tvBook;
    this.webView = webView;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; the view is added to it after
    // inflation and only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_exchange_deblocking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeDeblockingLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is updated before each lookup, so the exception after the block can name whichever of
      // the six IDs was missing; when all are present, control returns before reaching it.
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

      // The cast needs a LinearLayout root; a root of another class raises ClassCastException here
      // instead of the missing-view error.
      return new ActivityExchangeDeblockingLayoutBinding((LinearLayout) rootView, cutLine, ivClose,
          toolbar, tvBook, webView, websiteProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
