/*
 * Wraps the view tree of the pk_exam_layout layout, whose root is a RelativeLayout, and gives
 * typed access to its countdown, progress bars, avatars, names, result images, toolbar,
 * load-failed text, containers and exam pager. Either inflate overload builds the tree and passes
 * its root to bind, or a caller passes a tree built elsewhere straight to bind. bind looks up all
 * seventeen views by id in a fixed order and calls the private constructor only when every one is
 * found; otherwise it throws. Every field is final, so a binding keeps the same views for its
 * whole life.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.CountDownView;
import com.syviria.dreambook.view.widget.ExamViewPager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class PkExamLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is assigned once, from bind's lookup of the matching id inside
   * the root, and bind refuses to build the binding if any of them is null.
   */
  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final MaterialProgressBar examProgressBar;

  @NonNull
  public final TextView examTitleText;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final CircleImageView ivUserheadOther;

  @NonNull
  public final ImageView resultIamge1;

  @NonNull
  public final ImageView resultIamge2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final RelativeLayout userHeadLin;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNameOther;

  @NonNull
  public final RelativeLayout userRelativeMyself;

  @NonNull
  public final RelativeLayout userRelativeOpponent;

  @NonNull
  public final ProgressBar verticalProgress1;

  @NonNull
  public final ProgressBar verticalProgress2;

  @NonNull
  public final ExamViewPager vpPractice;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private PkExamLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CountDownView countDownView,
      @NonNull MaterialProgressBar examProgressBar, @NonNull TextView examTitleText,
      @NonNull CircleImageView ivUserhead, @NonNull CircleImageView ivUserheadOther,
      @NonNull ImageView resultIamge1, @NonNull ImageView resultIamge2, @NonNull Toolbar toolbar,
      @NonNull TextView tvLoadFailed, @NonNull RelativeLayout userHeadLin,
      @NonNull TextView userName, @NonNull TextView userNameOther,
      @NonNull RelativeLayout userRelativeMyself, @NonNull RelativeLayout userRelativeOpponent,
      @NonNull ProgressBar verticalProgress1, @NonNull ProgressBar verticalProgress2,
      @NonNull ExamViewPager vpPractice) {
    this.rootView = rootView;
    this.countDownView = countDownView;
    this.examProgressBar = examProgressBar;
    this.examTitleText = examTitleText;
    this.ivUserhead = ivUserhead;
    this.ivUserheadOther = ivUserheadOther;
    this.resultIamge1 = resultIamge1;
    this.resultIamge2 = resultIamge2;
    this.toolbar = toolbar;
    this.tvLoadFailed = tvLoadFailed;
    this.userHeadLin = userHeadLin;
    this.userName = userName;
    this.userNameOther = userNameOther;
    this.userRelativeMyself = userRelativeMyself;
    this.userRelativeOpponent = userRelativeOpponent;
    this.verticalProgress1 = verticalProgress1;
    this.verticalProgress2 = verticalProgress2;
    this.vpPractice = vpPractice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout's own root, not the parent; when inflate attached it, this is the child
    // that was added to the parent.
    return rootView;
  }

  @NonNull
  public static PkExamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkExamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so a non-null parent only supplies layout params for
    // the root. Attaching is left to addView below, so attachToParent set to true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.pk_exam_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkExamLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before the lookup, so breaking out leaves id holding the first
    // required view that was not found. The only normal exit from the block is the return, so the
    // code after the block runs only for a missing view.
    missingId: {
      id = R.id.countDownView;
      // findViewById searches rootView and its descendants. Its result is cast to the declared
      // type, so a view with this id but the wrong class throws ClassCastException here instead of
      // being reported as missing.
      CountDownView countDownView = rootView.findViewById(id);
      if (countDownView == null) {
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

      id = R.id.iv_userhead;
      CircleImageView ivUserhead = rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.iv_userhead_other;
      CircleImageView ivUserheadOther = rootView.findViewById(id);
      if (ivUserheadOther == null) {
        break missingId;
      }

      id = R.id.result_iamge1;
      ImageView resultIamge1 = rootView.findViewById(id);
      if (resultIamge1 == null) {
        break missingId;
      }

      id = R.id.result_iamge2;
      ImageView resultIamge2 = rootView.findViewById(id);
      if (resultIamge2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_load_failed;
      TextView tvLoadFailed = rootView.findViewById(id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      id = R.id.user_head_lin;
      RelativeLayout userHeadLin = rootView.findViewById(id);
      if (userHeadLin == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_other;
      TextView userNameOther = rootView.findViewById(id);
      if (userNameOther == null) {
        break missingId;
      }

      id = R.id.user_relative_myself;
      RelativeLayout userRelativeMyself = rootView.findViewById(id);
      if (userRelativeMyself == null) {
        break missingId;
      }

      id = R.id.user_relative_opponent;
      RelativeLayout userRelativeOpponent = rootView.findViewById(id);
      if (userRelativeOpponent == null) {
        break missingId;
      }

      id = R.id.vertical_progress1;
      ProgressBar verticalProgress1 = rootView.findViewById(id);
      if (verticalProgress1 == null) {
        break missingId;
      }

      id = R.id.vertical_progress2;
      ProgressBar verticalProgress2 = rootView.findViewById(id);
      if (verticalProgress2 == null) {
        break missingId;
      }

      // Last check. For example, if every view except vertical_progress2 is present, the first
      // fifteen checks pass, the break leaves id set to R.id.vertical_progress2, and vp_practice
      // is never looked up.
      id = R.id.vp_practice;
      ExamViewPager vpPractice = rootView.findViewById(id);
      if (vpPractice == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root type throws ClassCastException at
      // this cast, even though all lookups succeeded.
      return new PkExamLayoutBinding((RelativeLayout) rootView, countDownView, examProgressBar,
          examTitleText, ivUserhead, ivUserheadOther, resultIamge1, resultIamge2, toolbar,
          tvLoadFailed, userHeadLin, userName, userNameOther, userRelativeMyself,
          userRelativeOpponent, verticalProgress1, verticalProgress2, vpPractice);
    }
    // Turns the numeric id left by the failed step into its resource name, in package:type/entry
    // form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
