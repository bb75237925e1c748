/*
 * Binds the layout holding a query image, a toolbar and an ObservableWebView under a FrameLayout
 * root. inflate creates the tree and passes it to bind, which finds the three views by id and
 * throws a NullPointerException naming the first one absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ObservableWebView;

public final class ActivityUniformDeblockingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivQuery;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The view under webView_activate must be an ObservableWebView, or the assignment from
   * findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final ObservableWebView webViewActivate;

  private ActivityUniformDeblockingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivQuery, @NonNull Toolbar toolbar,
      @NonNull ObservableWebView webViewActivate) {
    this.rootView = rootView;
    this.ivQuery = ivQuery;
    this.toolbar = toolbar;
    this.webViewActivate = webViewActivate;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniformDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniformDeblockingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout's root; attaching needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_uniform_deblocking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniformDeblockingLayoutBinding bind(@NonNull View rootView) {
    // id is set before each search, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_query;
      ImageView ivQuery = rootView.findViewById(id);
      if (ivQuery == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView_activate;
      ObservableWebView webViewActivate = rootView.findViewById(id);
      if (webViewActivate == null) {
        break missingId;
      }

      return new ActivityUniformDeblockingLayoutBinding((FrameLayout) rootView, ivQuery, toolbar,
          webViewActivate);
    }
    // The message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
