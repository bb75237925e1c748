/*
 * Maps the test_word_type_item layout, a LinearLayout root with one text view and one plain view,
 * onto typed fields. Inflation delegates to bind, which finds both children and only then
 * constructs the binding. If either child is absent, bind throws with the missing view's resource
 * name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class TestWordTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rb;

  @NonNull
  public final View view;

  private TestWordTypeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rb,
      @NonNull View view) {
    this.rootView = rootView;
    this.rb = rb;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestWordTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWordTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent without attaching lets the root get layout params that suit the parent.
    // If attachToParent is true and the parent is null, addView fails.
    View root = inflater.inflate(R.layout.test_word_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWordTypeItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // rb is checked before view, so a tree lacking both reports rb.
    missingId: {
      id = R.id.rb;
      TextView rb = rootView.findViewById(id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // exception.
      return new TestWordTypeItemBinding((LinearLayout) rootView, rb, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
