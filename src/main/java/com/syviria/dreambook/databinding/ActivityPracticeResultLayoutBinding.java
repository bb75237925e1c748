/*
 * Wraps the inflated practice result layout, whose root is a FrameLayout, and exposes its eight
 * required child views as final fields. The inflate overloads load the layout and hand its root to
 * bind. bind looks up each child by id in a fixed order, then either builds the binding through
 * the private constructor or throws naming the first id it could not find. Callers get an instance
 * only through inflate or bind, use getRoot as the content view and read the fields instead of
 * doing further lookups.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PracticeResultProgressBar;

public final class ActivityPracticeResultLayoutBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which narrows the ViewBinding return
   * type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnRedo;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivLockHand;

  @NonNull
  public final View radiate;

  /**
   * Typed as the app's own progress widget. The assignment in bind casts the view it finds, so a
   * view of another class under right_rate fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final PracticeResultProgressBar rightRate;

  @NonNull
  public final TextView tvTestResult;

  private ActivityPracticeResultLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnContinue, @NonNull Button btnRedo, @NonNull FrameLayout flParent,
      @NonNull ImageView ivFinish, @NonNull ImageView ivLockHand, @NonNull View radiate,
      @NonNull PracticeResultProgressBar rightRate, @NonNull TextView tvTestResult) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnRedo = btnRedo;
    this.flParent = flParent;
    this.ivFinish = ivFinish;
    this.ivLockHand = ivLockHand;
    this.radiate = radiate;
    this.rightRate = rightRate;
    this.tvTestResult = tvTestResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root's layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, because LayoutInflater returns the
    // parent rather than the layout root when it attaches. Keeping the root here lets bind receive
    // the layout's own FrameLayout, and addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_practice_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeResultLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      Button btnRedo = rootView.findViewById(id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.fl_parent;
      FrameLayout flParent = rootView.findViewById(id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_lock_hand;
      ImageView ivLockHand = rootView.findViewById(id);
      if (ivLockHand == null) {
        break missingId;
      }

      id = R.id.radiate;
      View radiate = rootView.findViewById(id);
      if (radiate == null) {
        break missingId;
      }

      id = R.id.right_rate;
      PracticeResultProgressBar rightRate = rootView.findViewById(id);
      if (rightRate == null) {
        break missingId;
      }

      id = R.id.tv_test_result;
      TextView tvTestResult = rootView.findViewById(id);
      if (tvTestResult == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be the layout's root FrameLayout; any other
      // root class throws ClassCastException.
      return new ActivityPracticeResultLayoutBinding((FrameLayout) rootView, btnContinue, btnRedo,
          flParent, ivFinish, ivLockHand, radiate, rightRate, tvTestResult);
    }
    // Reached only by a break, so id holds the first id that was not found. For example, if
    // btn_continue exists but btn_redo does not, the message names btn_redo and the later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
