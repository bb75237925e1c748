/*
 * Binds the views of activity_immersion_webview_layout to typed final fields: a FrameLayout root
 * holding a Toolbar, a title TextView and an ObservableWebView. Both inflate overloads create the
 * view tree and then call bind. bind can also take a tree built some other way, as long as it
 * holds all three IDs. bind looks each child up by ID and either returns a complete binding or
 * throws, naming the first ID it could not find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ObservableWebView;

public final class ActivityImmersionWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ObservableWebView webview;

  private ActivityImmersionWebviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull ObservableWebView webview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImmersionWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImmersionWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the parent is used only to give the root
    // its layout params. Attaching happens on the next lines through addView instead, so a true
    // flag with a null parent ends in a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_immersion_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImmersionWebviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was not found. The lookups run in a fixed order, so when several views
    // are missing, the first in that order is the one reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      ObservableWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new ActivityImmersionWebviewLayoutBinding((FrameLayout) rootView, toolbar,
          toolbarTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
