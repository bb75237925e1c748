/*
 * Binds the share_out_pic layout to ten typed fields under a RelativeLayout root: four
 * RoundAngleImageView images, two RelativeLayout containers and four TextViews. Both inflate
 * overloads finish in bind, which checks each id in a fixed order and stops at the first one that
 * is missing. The image and text fields come in First, Se, Th and Fo variants. Only the First and
 * Th containers are bound.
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
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class ShareOutPicBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts whatever root it receives to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The declared type is the app's RoundAngleImageView widget, so the layout must use that widget
   * under this id, or bind's cast fails.
   */
  @NonNull
  public final RoundAngleImageView answerContentImageFirst;

  @NonNull
  public final RoundAngleImageView answerContentImageFo;

  @NonNull
  public final RoundAngleImageView answerContentImageSe;

  @NonNull
  public final RoundAngleImageView answerContentImageTh;

  /**
   * Container view bound by id, like answerPicTh.
   */
  @NonNull
  public final RelativeLayout answerPicFirst;

  @NonNull
  public final RelativeLayout answerPicTh;

  @NonNull
  public final TextView examAnTextFirst;

  @NonNull
  public final TextView examAnTextFo;

  @NonNull
  public final TextView examAnTextSe;

  @NonNull
  public final TextView examAnTextTh;

  private ShareOutPicBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundAngleImageView answerContentImageFirst,
      @NonNull RoundAngleImageView answerContentImageFo,
      @NonNull RoundAngleImageView answerContentImageSe,
      @NonNull RoundAngleImageView answerContentImageTh,
      @NonNull RelativeLayout answerPicFirst, @NonNull RelativeLayout answerPicTh,
      @NonNull TextView examAnTextFirst, @NonNull TextView examAnTextFo,
      @NonNull TextView examAnTextSe, @NonNull TextView examAnTextTh) {
    this.rootView = rootView;
    this.answerContentImageFirst = answerContentImageFirst;
    this.answerContentImageFo = answerContentImageFo;
    this.answerContentImageSe = answerContentImageSe;
    this.answerContentImageTh = answerContentImageTh;
    this.answerPicFirst = answerPicFirst;
    this.answerPicTh = answerPicTh;
    this.examAnTextFirst = examAnTextFirst;
    this.examAnTextFo = examAnTextFo;
    this.examAnTextSe = examAnTextSe;
    this.examAnTextTh = examAnTextTh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareOutPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareOutPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching is done afterwards.
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.share_out_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareOutPicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.answer_content_image_first;
      // Lookups run in the order the fields are declared. This order decides which id is reported
      // when several views are missing at once.
      RoundAngleImageView answerContentImageFirst = (RoundAngleImageView) rootView.findViewById(id);
      if (answerContentImageFirst == null) {
        break missingId;
      }

      id = R.id.answer_content_image_fo;
      // A view found under this id that is not a RoundAngleImageView throws ClassCastException
      // here, instead of failing the null check.
      RoundAngleImageView answerContentImageFo = (RoundAngleImageView) rootView.findViewById(id);
      if (answerContentImageFo == null) {
        break missingId;
      }

      id = R.id.answer_content_image_se;
      RoundAngleImageView answerContentImageSe = (RoundAngleImageView) rootView.findViewById(id);
      if (answerContentImageSe == null) {
        break missingId;
      }

      id = R.id.answer_content_image_th;
      RoundAngleImageView answerContentImageTh = (RoundAngleImageView) rootView.findViewById(id);
      if (answerContentImageTh == null) {
        break missingId;
      }

      id = R.id.answer_pic_first;
      // From here on, the lookups switch from custom image widgets to plain RelativeLayout and
      // TextView types, each checked the same way.
      RelativeLayout answerPicFirst = (RelativeLayout) rootView.findViewById(id);
      if (answerPicFirst == null) {
        break missingId;
      }

      id = R.id.answer_pic_th;
      RelativeLayout answerPicTh = (RelativeLayout) rootView.findViewById(id);
      if (answerPicTh == null) {
        break missingId;
      }

      id = R.id.exam_an_text_first;
      // The four text lookups follow the same First, Fo, Se, Th sequence as the images.
      TextView examAnTextFirst = (TextView) rootView.findViewById(id);
      if (examAnTextFirst == null) {
        break missingId;
      }

      id = R.id.exam_an_text_fo;
      TextView examAnTextFo = (TextView) rootView.findViewById(id);
      if (examAnTextFo == null) {
        break missingId;
      }

      id = R.id.exam_an_text_se;
      TextView examAnTextSe = (TextView) rootView.findViewById(id);
      if (examAnTextSe == null) {
        break missingId;
      }

      id = R.id.exam_an_text_th;
      TextView examAnTextTh = (TextView) rootView.findViewById(id);
      if (examAnTextTh == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view. The arguments are passed positionally
      // in the constructor's order, so any reordering has to change both places.
      return new ShareOutPicBinding((RelativeLayout) rootView, answerContentImageFirst,
          answerContentImageFo, answerContentImageSe, answerContentImageTh, answerPicFirst,
          answerPicTh, examAnTextFirst, examAnTextFo, examAnTextSe, examAnTextTh);
    }
    // For example, if answer_content_image_se and exam_an_text_th were both missing, the first
    // break happens at answer_content_image_se, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
