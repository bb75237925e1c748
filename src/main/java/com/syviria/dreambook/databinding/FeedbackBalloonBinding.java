/*
 * Wraps the feedback_balloon layout, whose root is itself a TextView, so the binding has no child
 * fields and getRoot is the only view it gives out.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class FeedbackBalloonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FeedbackBalloonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBalloonBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. A root of any type
    // other than TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FeedbackBalloonBinding((TextView) rootView);
  }
}
