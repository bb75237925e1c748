/*
 * Gives typed access to the activity_share_app_words_layout layout, whose FrameLayout root
 * contains a Toolbar and an ObservableWebView. Both inflate overloads end in bind, which resolves
 * toolbar and then webview_share. It constructs the holder only when both exist. The two public
 * fields are final, so a holder keeps referring to the same views for its whole lifetime.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ObservableWebView;

public final class ActivityShareAppWordsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as ObservableWebView, so the view under webview_share must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final ObservableWebView webviewShare;

  private ActivityShareAppWordsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar toolbar, @NonNull ObservableWebView webviewShare) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webviewShare = webviewShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareAppWordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareAppWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_app_words_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareAppWordsLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after toolbar was found; if both are missing, the error names toolbar because
      // it is checked first.
      id = R.id.webview_share;
      ObservableWebView webviewShare = (ObservableWebView) rootView.findViewById(id);
      if (webviewShare == null) {
        break missingId;
      }

      return new ActivityShareAppWordsLayoutBinding((FrameLayout) rootView, toolbar, webviewShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
