/*
 * Binds the layout_webview tree: an androidx Toolbar, title text, close image, divider view,
 * WebView and ProgressBar under a LinearLayout root. inflate creates the tree and forwards it to
 * bind. bind resolves the six children by id in a fixed order and constructs the binding only when
 * all of them exist. The first missing id ends bind with a NullPointerException carrying its
 * resource name.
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

public final class LayoutWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cutLine;

  @NonNull
  public final ImageView ivClose;

  /**
   * This is the androidx Toolbar, so the view under the toolbar id must be that class; a platform
   * Toolbar there fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView wbWebpage;

  @NonNull
  public final ProgressBar websiteProgress;

  private LayoutWebviewBinding(@NonNull LinearLayout rootView, @NonNull View cutLine,
      @NonNull ImageView ivClose, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull WebView wbWebpage, @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.cutLine = cutLine;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.wbWebpage = wbWebpage;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind gets the layout's root instead of parent; attaching is
    // done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go divider, close, toolbar, title, web view, progress; when more than one is
      // missing, the earliest in that list is reported.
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wb_webpage;
      WebView wbWebpage = rootView.findViewById(id);
      if (wbWebpage == null) {
        break missingId;
      }

      id = R.id.website_progress;
      ProgressBar websiteProgress = rootView.findViewById(id);
      if (websiteProgress == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires a LinearLayout root.
      return new LayoutWebviewBinding((LinearLayout) rootView, cutLine, ivClose, toolbar, tvTitle,
          wbWebpage, websiteProgress);
    }
    // id is the id that was not found, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
