/*
 * Binds the exam_adapter_wor_layout tree, exposing its single TextView child as answerContent
 * alongside the RelativeLayout root. inflate builds the tree and delegates to bind, and bind can
 * also wrap a tree built elsewhere. The binding only holds references resolved once at bind time.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ExamAdapterWorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answerContent;

  private ExamAdapterWorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView answerContent) {
    this.rootView = rootView;
    this.answerContent = answerContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamAdapterWorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAdapterWorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, since attach is forced off. attachToParent true
    // therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.exam_adapter_wor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAdapterWorLayoutBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.answer_content;
      // findViewById checks the root and all its descendants, so the TextView may sit at any
      // depth.
      TextView answerContent = rootView.findViewById(id);
      if (answerContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ExamAdapterWorLayoutBinding((RelativeLayout) rootView, answerContent);
    }
    // With one lookup, a failure here always names answer_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
