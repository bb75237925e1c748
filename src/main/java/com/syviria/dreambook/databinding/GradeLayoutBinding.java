/*
 * Binds grade_layout, a LinearLayout root holding one required StarView with the id grade. bind
 * finds that view and throws a NullPointerException with the id's resource name if it is absent;
 * otherwise it wraps both references. The inflate overloads inflate the layout and delegate to
 * bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.StarView;

public final class GradeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StarView grade;

  /**
   * Private, so a binding exists only after bind has found the StarView.
   */
  private GradeLayoutBinding(@NonNull LinearLayout rootView, @NonNull StarView grade) {
    this.rootView = rootView;
    this.grade = grade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView below attaches, and needs a non-null parent.
    View root = inflater.inflate(R.layout.grade_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grade;
      StarView grade = rootView.findViewById(id);
      if (grade == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new GradeLayoutBinding((LinearLayout) rootView, grade);
    }
    // The only id this can report is grade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
