/*
 * Gives typed access to the pk_fragment_exam layout, whose root is a RelativeLayout: answer type
 * text, background image, question text, its scroll view, an optional title container and the
 * answer list. inflate builds the tree and passes its root to bind, which requires five views by
 * id and accepts a missing title. On the first missing required view it throws, naming that id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ERecyclerView;

public final class PkFragmentExamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answerType;

  @NonNull
  public final ImageView examImageBg;

  @NonNull
  public final TextView examTest;

  @NonNull
  public final ScrollView examTestScroll;

  /**
   * Null when the bound root has no exam_title view, so callers must check it before use.
   */
  @Nullable
  public final RelativeLayout examTitle;

  @NonNull
  public final ERecyclerView rvTest;

  private PkFragmentExamBinding(@NonNull RelativeLayout rootView, @NonNull TextView answerType,
      @NonNull ImageView examImageBg, @NonNull TextView examTest, @NonNull ScrollView examTestScroll,
      @Nullable RelativeLayout examTitle, @NonNull ERecyclerView rvTest) {
    this.rootView = rootView;
    this.answerType = answerType;
    this.examImageBg = examImageBg;
    this.examTest = examTest;
    this.examTestScroll = examTestScroll;
    this.examTitle = examTitle;
    this.rvTest = rvTest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkFragmentExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkFragmentExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pk_fragment_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkFragmentExamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each required lookup, so a break leaves it naming the view that was not
    // found.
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

      id = R.id.exam_test_scroll;
      ScrollView examTestScroll = rootView.findViewById(id);
      if (examTestScroll == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      RelativeLayout examTitle = rootView.findViewById(R.id.exam_title);

      // The exam_title lookup above neither writes id nor breaks, so its absence cannot raise the
      // exception; a missing rv_test reports rv_test.
      id = R.id.rv_test;
      ERecyclerView rvTest = rootView.findViewById(id);
      if (rvTest == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new PkFragmentExamBinding((RelativeLayout) rootView, answerType, examImageBg, examTest,
          examTestScroll, examTitle, rvTest);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
