/*
 * Wraps the activity_web_test tree, whose LinearLayout root doubles as the container field, plus a
 * Toolbar found by ID. bind only searches for the toolbar; container needs no lookup because it is
 * the root itself.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityWebTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so getRoot() and container are interchangeable.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Toolbar toolbar;

  private ActivityWebTestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return is the LinearLayout root rather than parent.
    View root = inflater.inflate(R.layout.activity_web_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTestBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of another type throws ClassCastException
      // before toolbar is searched. id is still unset here, which compiles because a break can
      // only happen after the assignment below.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityWebTestBinding((LinearLayout) rootView, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
