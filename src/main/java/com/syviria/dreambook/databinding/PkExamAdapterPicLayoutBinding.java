/*
 * Binds the pk_exam_adapter_pic_layout layout, a RelativeLayout root with a RoundAngleImageView, a
 * TextView and an ImageView. Both inflate overloads end in bind, which checks the three children
 * in the order answer_content_image, exam_an_text, iamge_back and caches them in final fields. The
 * binding holds no other state.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class PkExamAdapterPicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundAngleImageView answerContentImage;

  @NonNull
  public final TextView examAnText;

  @NonNull
  public final ImageView iamgeBack;

  private PkExamAdapterPicLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundAngleImageView answerContentImage, @NonNull TextView examAnText,
      @NonNull ImageView iamgeBack) {
    this.rootView = rootView;
    this.answerContentImage = answerContentImage;
    this.examAnText = examAnText;
    this.iamgeBack = iamgeBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkExamAdapterPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkExamAdapterPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When called with a parent and attachToParent false, the root gets layout params built for
    // that parent but stays detached. This is the form list adapters use, because a list or
    // recycler view adds its item views itself and rejects a view that already has a parent.
    View root = inflater.inflate(R.layout.pk_exam_adapter_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkExamAdapterPicLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.answer_content_image;
      // Declared as RoundAngleImageView, so a plain ImageView at answer_content_image fails the
      // implicit cast with ClassCastException instead of reaching the missing-view branch.
      RoundAngleImageView answerContentImage = rootView.findViewById(id);
      if (answerContentImage == null) {
        break missingId;
      }

      id = R.id.exam_an_text;
      TextView examAnText = rootView.findViewById(id);
      if (examAnText == null) {
        break missingId;
      }

      id = R.id.iamge_back;
      ImageView iamgeBack = rootView.findViewById(id);
      if (iamgeBack == null) {
        break missingId;
      }

      return new PkExamAdapterPicLayoutBinding((RelativeLayout) rootView, answerContentImage,
          examAnText, iamgeBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
