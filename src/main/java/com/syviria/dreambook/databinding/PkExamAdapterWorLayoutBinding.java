/*
 * Binds the pk_exam_adapter_wor_layout layout: a RelativeLayout root with a TextView
 * answer_content and a second RelativeLayout answer_content_relative. inflate builds the view and
 * hands it to bind, which resolves both IDs in order, caches them, and throws naming the first ID
 * it cannot find.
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

public final class PkExamAdapterWorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answerContent;

  @NonNull
  public final RelativeLayout answerContentRelative;

  private PkExamAdapterWorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView answerContent, @NonNull RelativeLayout answerContentRelative) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.answerContentRelative = answerContentRelative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkExamAdapterWorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkExamAdapterWorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pk_exam_adapter_wor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkExamAdapterWorLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.answer_content;
      TextView answerContent = rootView.findViewById(id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.answer_content_relative;
      // findViewById also matches rootView itself, so if the root element carries the
      // answer_content_relative ID, this field and the root refer to the same RelativeLayout.
      RelativeLayout answerContentRelative = rootView.findViewById(id);
      if (answerContentRelative == null) {
        break missingId;
      }

      return new PkExamAdapterWorLayoutBinding((RelativeLayout) rootView, answerContent,
          answerContentRelative);
    }
    // The thrown NullPointerException carries the resource name rather than the raw integer. For
    // example, it reports answer_content when that TextView is absent, because the lookup stops
    // there before answer_content_relative is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
