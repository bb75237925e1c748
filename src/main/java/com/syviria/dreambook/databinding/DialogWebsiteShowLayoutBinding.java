/*
 * Binds the dialog_website_show_layout tree: a LinearLayout root holding a Toolbar, a title
 * TextView, close and rotation ImageViews, a WebView, a ProgressBar and a plain View exposed as
 * cutLine. inflate builds the tree and hands it to bind, which requires all seven views and fails
 * on the first one missing, in declaration order. The Toolbar type is the AndroidX appcompat
 * class, so the layout must use that widget for the cast in bind to succeed.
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

@SuppressWarnings("All")
public final class DialogWebsiteShowLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with this id is accepted.
   */
  @NonNull
  public final View cutLine;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRotation;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar websiteProgress;

  private DialogWebsiteShowLayoutBinding(@NonNull LinearLayout rootView, @NonNull View cutLine,
      @NonNull ImageView ivClose, @NonNull ImageView ivRotation, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull WebView webView, @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.ivClose = ivClose;
    this.ivRotation = ivRotation;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webView = webView;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebsiteShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching; a caller that wants the root attached must use the
    // three-argument form with a non-null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebsiteShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_website_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebsiteShowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cut_line;
      // There is no cast here, so this lookup can fail only by returning null, never with
      // ClassCastException.
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_rotation;
      ImageView ivRotation = (ImageView) rootView.findViewById(id);
      if (ivRotation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The cast requires androidx.appcompat.widget.Toolbar; a framework android.widget.Toolbar
      // under this id would throw ClassCastException.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.website_progress;
      ProgressBar websiteProgress = (ProgressBar) rootView.findViewById(id);
      if (websiteProgress == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all lookups, so a wrong root type is reported
      // only when every child is present.
      return new DialogWebsiteShowLayoutBinding((LinearLayout) rootView, cutLine, ivClose,
          ivRotation, toolbar, tvTitle, webView, websiteProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
