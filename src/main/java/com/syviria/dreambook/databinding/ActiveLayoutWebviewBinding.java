/*
 * Wraps the web-page layout so callers get its root RelativeLayout plus a close image, a WebView
 * and a ProgressBar as typed fields. Both inflate overloads end in bind, which looks up each child
 * by ID and builds the instance only when all three are present. Otherwise it throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActiveLayoutWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final WebView wbWebpage;

  @NonNull
  public final ProgressBar websiteProgress;

  /**
   * Private, so bind is the only creator, and every field is non-null whenever an instance exists.
   */
  private ActiveLayoutWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeImage, @NonNull WebView wbWebpage,
      @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.wbWebpage = wbWebpage;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveLayoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveLayoutWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself, not the parent, and the parent still
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.active_layout_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveLayoutWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order: close_image, wb_webpage, website_progress. The first null stops
    // the search, so if wb_webpage and website_progress are both absent, only wb_webpage is
    // reported.
    missingId: {
      ImageView closeImage = rootView.findViewById(R.id.close_image);
      if (closeImage == null) {
        id = R.id.close_image;
        break missingId;
      }

      WebView wbWebpage = rootView.findViewById(R.id.wb_webpage);
      if (wbWebpage == null) {
        id = R.id.wb_webpage;
        break missingId;
      }

      ProgressBar websiteProgress = rootView.findViewById(R.id.website_progress);
      if (websiteProgress == null) {
        id = R.id.website_progress;
        break missingId;
      }

      // The cast expects a RelativeLayout root. It runs only after all three lookups succeed, and
      // any other root type fails with ClassCastException.
      return new ActiveLayoutWebviewBinding((RelativeLayout) rootView, closeImage, wbWebpage,
          websiteProgress);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
