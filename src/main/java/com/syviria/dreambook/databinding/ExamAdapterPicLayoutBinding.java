/*
 * Wraps the exam_adapter_pic_layout view tree so callers reach its rounded answer image, text and
 * back image through typed fields instead of repeated lookups. The inflate methods build the tree
 * from the layout and hand it to bind. Callers can also pass a tree built elsewhere straight to
 * bind, which resolves each child once; after that the object only holds those references.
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

public final class ExamAdapterPicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundAngleImageView answerContentImage;

  @NonNull
  public final TextView examAnText;

  @NonNull
  public final ImageView iamgeBack;

  private ExamAdapterPicLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static ExamAdapterPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAdapterPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater give the root the parent's
    // layout params without adding it. Attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.exam_adapter_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAdapterPicLayoutBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.answer_content_image;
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

      // Reached only when all three lookups succeed. The cast requires the tree's root to be a
      // RelativeLayout, or a ClassCastException is thrown instead of the missing-view error.
      return new ExamAdapterPicLayoutBinding((RelativeLayout) rootView, answerContentImage,
          examAnText, iamgeBack);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into its full
    // resource name. For example, if exam_an_text is absent the message names it, and iamge_back
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
