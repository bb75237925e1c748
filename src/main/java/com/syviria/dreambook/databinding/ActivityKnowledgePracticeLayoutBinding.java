/*
 * Holds typed references into activity_knowledge_practice_layout: a finish ImageView, a
 * ProgressBar, a counter TextView and a NoTouchViewPager under a LinearLayout root. inflate
 * creates the view tree and passes it to bind. bind may also be called on a tree inflated
 * elsewhere, as long as it contains all four IDs. Apart from the views it was built with, the
 * binding keeps no state, and it fills every field before returning.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.NoTouchViewPager;

public final class ActivityKnowledgePracticeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ProgressBar testProgress;

  @NonNull
  public final TextView tvTestNum;

  @NonNull
  public final NoTouchViewPager vpPractice;

  private ActivityKnowledgePracticeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFinish, @NonNull ProgressBar testProgress, @NonNull TextView tvTestNum,
      @NonNull NoTouchViewPager vpPractice) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.testProgress = testProgress;
    this.tvTestNum = tvTestNum;
    this.vpPractice = vpPractice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgePracticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgePracticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. A true attachToParent
    // then adds the root with addView, which requires that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_knowledge_practice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgePracticeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the view that came back
    // null. The error path after the block relies on that value.
    missingId: {
      id = R.id.iv_finish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.test_progress;
      ProgressBar testProgress = rootView.findViewById(id);
      if (testProgress == null) {
        break missingId;
      }

      id = R.id.tv_test_num;
      TextView tvTestNum = rootView.findViewById(id);
      if (tvTestNum == null) {
        break missingId;
      }

      id = R.id.vp_practice;
      // findViewById infers NoTouchViewPager as its result type. A view with this ID but of
      // another class therefore fails with ClassCastException at this assignment, not through the
      // missing-view path.
      NoTouchViewPager vpPractice = rootView.findViewById(id);
      if (vpPractice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind on a root of any other type throws
      // ClassCastException after all four lookups succeed.
      return new ActivityKnowledgePracticeLayoutBinding((LinearLayout) rootView, ivFinish,
          testProgress, tvTestNum, vpPractice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
