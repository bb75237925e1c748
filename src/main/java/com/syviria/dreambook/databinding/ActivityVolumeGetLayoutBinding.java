/*
 * Binds four views of the activity_volume_get_layout tree to typed final fields under a
 * RelativeLayout root. Inflation always ends in bind, which searches the root for each ID and
 * fails fast on the first absent one, so an instance it returns never holds a null field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityVolumeGetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View cutLine;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private ActivityVolumeGetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View cutLine,
      @NonNull ImageView ivClose, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVolumeGetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout params from any container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVolumeGetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets layout params resolve against it
    // without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_volume_get_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVolumeGetLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // Only absence is reported through the label; a view of the wrong class under one of these IDs
    // fails with ClassCastException at its typed assignment instead.
    missingId: {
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

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // bind may receive any view, so the RelativeLayout cast is a precondition on callers that
      // pass their own root.
      return new ActivityVolumeGetLayoutBinding((RelativeLayout) rootView, cutLine, ivClose, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
