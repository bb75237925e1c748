/*
 * Wraps the activity_web_popularity tree, a LinearLayout root with one WebView, and exposes that
 * WebView through the x5Webview field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * Created only through bind; getRoot returns the LinearLayout given there.
 */
public final class ActivityWebPopularityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView x5Webview;

  private ActivityWebPopularityBinding(@NonNull LinearLayout rootView,
      @NonNull WebView x5Webview) {
    this.rootView = rootView;
    this.x5Webview = x5Webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPopularityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebPopularityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the LinearLayout root that bind expects,
    // whatever attachToParent says.
    View root = inflater.inflate(R.layout.activity_web_popularity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebPopularityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // x5_webview is the only required view, so any failure message names it.
    missingId: {
      id = R.id.x5_webview;
      WebView x5Webview = rootView.findViewById(id);
      if (x5Webview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after the lookup has
      // already succeeded.
      return new ActivityWebPopularityBinding((LinearLayout) rootView, x5Webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
