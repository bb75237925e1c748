/*
 * Inflates or wraps the letter_content_refresh_header layout and returns a holder whose one public
 * field is the MaterialProgressBar with id pull_to_refresh_progress. Both inflate overloads end in
 * bind, which finds that child under the given root and builds the holder only if it exists. If
 * the child is missing, bind throws a NullPointerException that names the id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class LetterContentRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set only through bind, after the lookup has confirmed it is present, so it is never null once
   * the holder exists.
   */
  @NonNull
  public final MaterialProgressBar pullToRefreshProgress;

  private LetterContentRefreshHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar pullToRefreshProgress) {
    this.rootView = rootView;
    this.pullToRefreshProgress = pullToRefreshProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static LetterContentRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static LetterContentRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params suited to that parent, while attachToRoot
    // stays false. Attaching is done by hand below so that the inflated root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.letter_content_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LetterContentRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block gives every failed lookup one exit to the error path below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.pull_to_refresh_progress;
      MaterialProgressBar pullToRefreshProgress = rootView.findViewById(id);
      if (pullToRefreshProgress == null) {
        break missingId;
      }

      // The root's type is checked only here, so a root that is not a RelativeLayout fails with
      // ClassCastException even though the child was found.
      return new LetterContentRefreshHeaderBinding((RelativeLayout) rootView, pullToRefreshProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
