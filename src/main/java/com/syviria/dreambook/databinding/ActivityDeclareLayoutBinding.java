/*
 * Binds the activity_declare_layout tree, whose LinearLayout root holds an included toolbar and a
 * WebView. inflate builds the tree and hands its root to bind. bind finds the toolbar first, wraps
 * it in ToolbarSingleBinding, then finds the WebView, and builds an instance only when both are
 * present.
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

public final class ActivityDeclareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View, so the toolbar's children are reached through it rather than
   * looked up here.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final WebView webviewDeclare;

  private ActivityDeclareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarSingleBinding toolbar, @NonNull WebView webviewDeclare) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webviewDeclare = webviewDeclare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeclareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeclareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is attached afterwards by addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_declare_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeclareLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.webview_declare;
      WebView webviewDeclare = rootView.findViewById(id);
      if (webviewDeclare == null) {
        break missingId;
      }

      // bind expects the layout's own LinearLayout root; a view of any other type fails at this
      // cast with ClassCastException.
      return new ActivityDeclareLayoutBinding((LinearLayout) rootView, binding_toolbar,
          webviewDeclare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
