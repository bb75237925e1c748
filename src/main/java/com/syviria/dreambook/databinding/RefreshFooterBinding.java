/*
 * Binds the refresh_footer layout, a RelativeLayout root with two ImageViews and a TextView.
 * Callers inflate it through either inflate overload, both of which hand the tree to bind, or call
 * bind on a tree they already have. bind finds the three children by id in sequence and constructs
 * the binding only once all are found, so each public field is non-null for the binding's
 * lifetime.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class RefreshFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pullToLoadImage;

  /**
   * Declared as ImageView, so the layout must hold an ImageView or a subclass under this id, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView pullToLoadProgress;

  @NonNull
  public final TextView pullToLoadText;

  private RefreshFooterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView pullToLoadImage,
      @NonNull ImageView pullToLoadProgress, @NonNull TextView pullToLoadText) {
    this.rootView = rootView;
    this.pullToLoadImage = pullToLoadImage;
    this.pullToLoadProgress = pullToLoadProgress;
    this.pullToLoadText = pullToLoadText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent yet false gives parent-derived layout params without attaching. The addView
    // step attaches only on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.pull_to_load_image;
      ImageView pullToLoadImage = rootView.findViewById(id);
      if (pullToLoadImage == null) {
        break missingId;
      }

      id = R.id.pull_to_load_progress;
      ImageView pullToLoadProgress = rootView.findViewById(id);
      if (pullToLoadProgress == null) {
        break missingId;
      }

      id = R.id.pull_to_load_text;
      TextView pullToLoadText = rootView.findViewById(id);
      if (pullToLoadText == null) {
        break missingId;
      }

      return new RefreshFooterBinding((RelativeLayout) rootView, pullToLoadImage,
          pullToLoadProgress, pullToLoadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
