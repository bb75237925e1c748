/*
 * Holds typed references to the views of the activity_exam_layout layout, so callers can reach
 * them without doing their own lookups. A caller either inflates the layout through one of the
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind resolves 25 child views by ID in a fixed order and calls the private constructor only
 * if all of them are found, so every public field of a returned object is non-null. The root must
 * be a FrameLayout, because bind casts it to one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.ExamViewPager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Every field is final and set once by the private constructor, so an instance can only come from
 * bind, either directly or through inflate.
 */
public final class ActivityExamLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type from View to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout answerLinear;

  @NonNull
  public final TextView answerType;

  @NonNull
  public final ImageView examImageBg;

  /**
   * This type comes from the materialprogressbar library, so the layout must use that class or a
   * subclass at exam_progressBar, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialProgressBar examProgressBar;

  @NonNull
  public final TextView examTitleText;

  @NonNull
  public final TextView helpBtn;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivShareQrcode;

  @NonNull
  public final FrameLayout mainFramelayout;

  @NonNull
  public final TextView passText;

  @NonNull
  public final RelativeLayout passThroughDream;

  /**
   * Declared with the app's own widget type, as vpPractice is too; bind assigns the found view to
   * this type, so a view of another class at that ID fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView passThroughHeadImage;

  @NonNull
  public final ImageView passThroughImage;

  @NonNull
  public final RelativeLayout passThroughLayout;

  @NonNull
  public final LinearLayout passThroughLinear;

  @NonNull
  public final ImageView passThroughShareQrcode;

  @NonNull
  public final TextView passUserName;

  @NonNull
  public final ImageView screenHot;

  @NonNull
  public final RelativeLayout screenLayout;

  @NonNull
  public final TextView shareExamQuwstion;

  @NonNull
  public final LinearLayout shareOutRelative;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvShareGetHelp;

  @NonNull
  public final ExamViewPager vpPractice;

  /**
   * Takes the views bind has already resolved, in field order, and does no checks of its own.
   */
  private ActivityExamLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout answerLinear, @NonNull TextView answerType,
      @NonNull ImageView examImageBg, @NonNull MaterialProgressBar examProgressBar,
      @NonNull TextView examTitleText, @NonNull TextView helpBtn, @NonNull ImageView ivEdit,
      @NonNull ImageView ivShareQrcode, @NonNull FrameLayout mainFramelayout,
      @NonNull TextView passText, @NonNull RelativeLayout passThroughDream,
      @NonNull CircleImageView passThroughHeadImage, @NonNull ImageView passThroughImage,
      @NonNull RelativeLayout passThroughLayout, @NonNull LinearLayout passThroughLinear,
      @NonNull ImageView passThroughShareQrcode, @NonNull TextView passUserName,
      @NonNull ImageView screenHot, @NonNull RelativeLayout screenLayout,
      @NonNull TextView shareExamQuwstion, @NonNull LinearLayout shareOutRelative,
      @NonNull TextView shareTitle, @NonNull Toolbar toolbar, @NonNull TextView tvShareGetHelp,
      @NonNull ExamViewPager vpPractice) {
    this.rootView = rootView;
    this.answerLinear = answerLinear;
    this.answerType = answerType;
    this.examImageBg = examImageBg;
    this.examProgressBar = examProgressBar;
    this.examTitleText = examTitleText;
    this.helpBtn = helpBtn;
    this.ivEdit = ivEdit;
    this.ivShareQrcode = ivShareQrcode;
    this.mainFramelayout = mainFramelayout;
    this.passText = passText;
    this.passThroughDream = passThroughDream;
    this.passThroughHeadImage = passThroughHeadImage;
    this.passThroughImage = passThroughImage;
    this.passThroughLayout = passThroughLayout;
    this.passThroughLinear = passThroughLinear;
    this.passThroughShareQrcode = passThroughShareQrcode;
    this.passUserName = passUserName;
    this.screenHot = screenHot;
    this.screenLayout = screenLayout;
    this.shareExamQuwstion = shareExamQuwstion;
    this.shareOutRelative = shareOutRelative;
    this.shareTitle = shareTitle;
    this.toolbar = toolbar;
    this.tvShareGetHelp = tvShareGetHelp;
    this.vpPractice = vpPractice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout_ attributes get no matching LayoutParams
    // and the view is not attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to that
    // parent without adding the view, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_exam_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root; it throws NullPointerException naming the first absent ID,
   * or ClassCastException if the root or a found view has another class than declared.
   */
  @NonNull
  public static ActivityExamLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its ID.
    int id;
    // Each step writes its ID to id before the lookup, so after a break out of this labeled block,
    // id holds exactly the ID that was not found. Example: if answer_linear is present but
    // answer_type is absent, the second check breaks with id == R.id.answer_type, and the message
    // names that resource.
    missingId: {
      id = R.id.answer_linear;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // local's type on assignment.
      LinearLayout answerLinear = rootView.findViewById(id);
      if (answerLinear == null) {
        break missingId;
      }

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

      id = R.id.exam_progressBar;
      MaterialProgressBar examProgressBar = rootView.findViewById(id);
      if (examProgressBar == null) {
        break missingId;
      }

      id = R.id.exam_title_text;
      TextView examTitleText = rootView.findViewById(id);
      if (examTitleText == null) {
        break missingId;
      }

      id = R.id.help_btn;
      TextView helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_share_qrcode;
      ImageView ivShareQrcode = rootView.findViewById(id);
      if (ivShareQrcode == null) {
        break missingId;
      }

      id = R.id.main_framelayout;
      FrameLayout mainFramelayout = rootView.findViewById(id);
      if (mainFramelayout == null) {
        break missingId;
      }

      id = R.id.pass_text;
      TextView passText = rootView.findViewById(id);
      if (passText == null) {
        break missingId;
      }

      id = R.id.pass_through_dream;
      RelativeLayout passThroughDream = rootView.findViewById(id);
      if (passThroughDream == null) {
        break missingId;
      }

      id = R.id.pass_through_head_image;
      CircleImageView passThroughHeadImage = rootView.findViewById(id);
      if (passThroughHeadImage == null) {
        break missingId;
      }

      id = R.id.pass_through_image;
      ImageView passThroughImage = rootView.findViewById(id);
      if (passThroughImage == null) {
        break missingId;
      }

      id = R.id.pass_through_layout;
      RelativeLayout passThroughLayout = rootView.findViewById(id);
      if (passThroughLayout == null) {
        break missingId;
      }

      id = R.id.pass_through_linear;
      LinearLayout passThroughLinear = rootView.findViewById(id);
      if (passThroughLinear == null) {
        break missingId;
      }

      id = R.id.pass_through_share_qrcode;
      ImageView passThroughShareQrcode = rootView.findViewById(id);
      if (passThroughShareQrcode == null) {
        break missingId;
      }

      id = R.id.pass_user_name;
      TextView passUserName = rootView.findViewById(id);
      if (passUserName == null) {
        break missingId;
      }

      id = R.id.screen_hot;
      ImageView screenHot = rootView.findViewById(id);
      if (screenHot == null) {
        break missingId;
      }

      id = R.id.screen_layout;
      RelativeLayout screenLayout = rootView.findViewById(id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.share_exam_quwstion;
      TextView shareExamQuwstion = rootView.findViewById(id);
      if (shareExamQuwstion == null) {
        break missingId;
      }

      id = R.id.share_out_relative;
      LinearLayout shareOutRelative = rootView.findViewById(id);
      if (shareOutRelative == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = rootView.findViewById(id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_share_get_help;
      TextView tvShareGetHelp = rootView.findViewById(id);
      if (tvShareGetHelp == null) {
        break missingId;
      }

      id = R.id.vp_practice;
      ExamViewPager vpPractice = rootView.findViewById(id);
      if (vpPractice == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the cast requires the layout's root element to
      // be a FrameLayout.
      return new ActivityExamLayoutBinding((FrameLayout) rootView, answerLinear, answerType,
          examImageBg, examProgressBar, examTitleText, helpBtn, ivEdit, ivShareQrcode,
          mainFramelayout, passText, passThroughDream, passThroughHeadImage, passThroughImage,
          passThroughLayout, passThroughLinear, passThroughShareQrcode, passUserName, screenHot,
          screenLayout, shareExamQuwstion, shareOutRelative, shareTitle, toolbar, tvShareGetHelp,
          vpPractice);
    }
    // getResourceName gives the full package:type/entry name, which points at the exact view in
    // the XML.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
