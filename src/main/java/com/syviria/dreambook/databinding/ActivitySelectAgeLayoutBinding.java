/*
 * Binds the select-age layout: a RelativeLayout root with nine required children. These include a
 * ListView, a MaterialProgressBar from the me.zhanghai library, two nested RelativeLayouts and
 * five TextViews. inflate builds the tree from R.layout.activity_select_age_layout and passes it
 * to bind. bind finds each child by id in alphabetical order, throws a NullPointerException naming
 * the first one absent, and otherwise returns an instance whose public fields are final and
 * non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivitySelectAgeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView enterMain;

  /**
   * The lookup for R.id.exam_progressBar assigns into this type, so a stock ProgressBar there
   * would fail with ClassCastException.
   */
  @NonNull
  public final MaterialProgressBar examProgressBar;

  @NonNull
  public final ListView lvGrade;

  @NonNull
  public final RelativeLayout relativeLayoutAge;

  @NonNull
  public final RelativeLayout selectAgeRelative;

  @NonNull
  public final TextView selectContext;

  /**
   * selectText and selectTexts are separate views under R.id.select_text and R.id.select_texts;
   * only the final s tells their lookups apart.
   */
  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView selectTexts;

  private ActivitySelectAgeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ageText, @NonNull TextView enterMain,
      @NonNull MaterialProgressBar examProgressBar, @NonNull ListView lvGrade,
      @NonNull RelativeLayout relativeLayoutAge, @NonNull RelativeLayout selectAgeRelative,
      @NonNull TextView selectContext, @NonNull TextView selectText,
      @NonNull TextView selectTexts) {
    this.rootView = rootView;
    this.ageText = ageText;
    this.enterMain = enterMain;
    this.examProgressBar = examProgressBar;
    this.lvGrade = lvGrade;
    this.relativeLayoutAge = relativeLayoutAge;
    this.selectAgeRelative = selectAgeRelative;
    this.selectContext = selectContext;
    this.selectText = selectText;
    this.selectTexts = selectTexts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_age_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks to the throw below with id still set to the failed id,
    // while success returns from inside the block.
    missingId: {
      id = R.id.age_text;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.enter_main;
      TextView enterMain = rootView.findViewById(id);
      if (enterMain == null) {
        break missingId;
      }

      id = R.id.exam_progressBar;
      MaterialProgressBar examProgressBar = rootView.findViewById(id);
      if (examProgressBar == null) {
        break missingId;
      }

      id = R.id.lv_grade;
      ListView lvGrade = rootView.findViewById(id);
      if (lvGrade == null) {
        break missingId;
      }

      id = R.id.relative_layout_age;
      RelativeLayout relativeLayoutAge = rootView.findViewById(id);
      if (relativeLayoutAge == null) {
        break missingId;
      }

      id = R.id.select_age_relative;
      RelativeLayout selectAgeRelative = rootView.findViewById(id);
      if (selectAgeRelative == null) {
        break missingId;
      }

      id = R.id.select_context;
      TextView selectContext = rootView.findViewById(id);
      if (selectContext == null) {
        break missingId;
      }

      id = R.id.select_text;
      TextView selectText = rootView.findViewById(id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.select_texts;
      TextView selectTexts = rootView.findViewById(id);
      if (selectTexts == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another class passes every
      // lookup and then throws ClassCastException.
      return new ActivitySelectAgeLayoutBinding((RelativeLayout) rootView, ageText, enterMain,
          examProgressBar, lvGrade, relativeLayoutAge, selectAgeRelative, selectContext, selectText,
          selectTexts);
    }
    // For example, if lv_grade is absent, the first three lookups succeed, id is R.id.lv_grade,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
