/*
 * Binds the activity_no_book_layout tree, whose only exposed view is its own RelativeLayout root,
 * available both as getRoot and as rlParent. bind does no child lookup, only a null check and a
 * cast.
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

public final class ActivityNoBookLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlParent;

  private ActivityNoBookLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlParent) {
    this.rootView = rootView;
    this.rlParent = rlParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout parameters are left unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only shapes layout parameters, and attachment happens
    // below.
    View root = inflater.inflate(R.layout.activity_no_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoBookLayoutBinding bind(@NonNull View rootView) {
    // An explicit null check that throws with the message "rootView", so a null argument fails
    // here instead of inside a later call.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rlParent and rootView are the same object, so changes made through either field affect the
    // one root view. The cast throws a ClassCastException if the root is not a RelativeLayout.
    RelativeLayout rlParent = (RelativeLayout) rootView;
    return new ActivityNoBookLayoutBinding((RelativeLayout) rootView, rlParent);
  }
}
