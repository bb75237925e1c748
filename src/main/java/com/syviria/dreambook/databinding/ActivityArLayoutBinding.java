/*
 * Binds the AR screen layout: a root FrameLayout, a child FrameLayout found under the content ID,
 * and a screen background ImageView. bind checks the two children by ID and reuses the root itself
 * as flRootview, then passes everything to the private constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityArLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * The root FrameLayout itself, not a separate child, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView ivScreenBg;

  private ActivityArLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull FrameLayout flRootview, @NonNull ImageView ivScreenBg) {
    this.rootView = rootView;
    this.content = content;
    this.flRootview = flRootview;
    this.ivScreenBg = ivScreenBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attaching to the parent is done manually
    // below.
    View root = inflater.inflate(R.layout.activity_ar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks content and then iv_screen_bg. If both are missing, only content appears in the
    // exception.
    missingId: {
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      // No lookup or null check is needed here, because the root view is already known to be
      // non-null.
      FrameLayout flRootview = (FrameLayout) rootView;

      ImageView ivScreenBg = rootView.findViewById(R.id.iv_screen_bg);
      if (ivScreenBg == null) {
        id = R.id.iv_screen_bg;
        break missingId;
      }

      // The root is passed twice, once for the private root field and once as flRootview.
      return new ActivityArLayoutBinding((FrameLayout) rootView, content, flRootview, ivScreenBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
