/*
 * Binds the four views of the fragment_exam layout, under a LinearLayout root, to typed fields.
 * Both inflate overloads feed the inflated root to bind, which looks each view up by ID. It either
 * builds the binding or throws a NullPointerException naming the first missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ERecyclerView;

public final class FragmentExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerType;

  @NonNull
  public final ImageView examImageBg;

  @NonNull
  public final TextView examTest;

  @NonNull
  public final ERecyclerView rvTest;

  private FragmentExamBinding(@NonNull LinearLayout rootView, @NonNull TextView answerType,
      @NonNull ImageView examImageBg, @NonNull TextView examTest, @NonNull ERecyclerView rvTest) {
    this.rootView = rootView;
    this.answerType = answerType;
    this.examImageBg = examImageBg;
    this.examTest = examTest;
    this.rvTest = rvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back detached and without layout params from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root. Attaching, when asked
    // for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of the block with id still set to that view's ID, which the throw
    // below reports; later lookups are skipped.
    missingId: {
      id = R.id.answer_type;
      TextView answerType = rootView.findViewById(id);
      if (answerType == null) {
        break missingId;
      }

      id = R.id.exam_image_bg;
      ImageView examImageBg = rootView.findViewById(id);
      if (examImageBg == null) {
        break missingId;
      }

      id = R.id.exam_test;
      TextView examTest = rootView.findViewById(id);
      if (examTest == null) {
        break missingId;
      }

      id = R.id.rv_test;
      ERecyclerView rvTest = rootView.findViewById(id);
      if (rvTest == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only here, after all four lookups pass, so a
      // root of another type fails with ClassCastException rather than the missing-view exception.
      return new FragmentExamBinding((LinearLayout) rootView, answerType, examImageBg, examTest,
          rvTest);
    }
    // Turns the failing ID into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
