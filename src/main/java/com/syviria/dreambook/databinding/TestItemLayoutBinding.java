/*
 * Binds the test_item_layout tree, whose root is a ScrollView, to typed fields for its button, two
 * images, a TestRecyclerView, a text view and a plain view. The inflate overloads create the tree
 * and pass it to bind, which looks up each child in a fixed order. It builds an instance only when
 * all of them are found. The root appears twice: as the private root returned by getRoot and as
 * the public scrollView field, and both refer to one object.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.TestRecyclerView;

public final class TestItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCheckAnswer;

  @NonNull
  public final ImageView ivAnswerTip;

  @NonNull
  public final ImageView ivTest;

  @NonNull
  public final TestRecyclerView rvTest;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTest;

  /**
   * Typed as a plain View, so any subclass behaviour needs a cast by the caller.
   */
  @NonNull
  public final View viewStub;

  private TestItemLayoutBinding(@NonNull ScrollView rootView, @NonNull Button btnCheckAnswer,
      @NonNull ImageView ivAnswerTip, @NonNull ImageView ivTest,
      @NonNull TestRecyclerView rvTest, @NonNull ScrollView scrollView, @NonNull TextView tvTest,
      @NonNull View viewStub) {
    this.rootView = rootView;
    this.btnCheckAnswer = btnCheckAnswer;
    this.ivAnswerTip = ivAnswerTip;
    this.ivTest = ivTest;
    this.rvTest = rvTest;
    this.scrollView = scrollView;
    this.tvTest = tvTest;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TestItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. The manual addView below then requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.test_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // id is overwritten before every lookup, so when several views are missing, only the first in
    // this order is reported: button, tip image, test image, list, text, plain view.
    missingId: {
      id = R.id.btn_check_answer;
      Button btnCheckAnswer = rootView.findViewById(id);
      if (btnCheckAnswer == null) {
        break missingId;
      }

      id = R.id.iv_answer_tip;
      ImageView ivAnswerTip = rootView.findViewById(id);
      if (ivAnswerTip == null) {
        break missingId;
      }

      id = R.id.iv_test;
      ImageView ivTest = rootView.findViewById(id);
      if (ivTest == null) {
        break missingId;
      }

      id = R.id.rv_test;
      TestRecyclerView rvTest = rootView.findViewById(id);
      if (rvTest == null) {
        break missingId;
      }

      // No lookup here, because the root itself fills this field. If the root is not a ScrollView,
      // the cast fails with ClassCastException rather than the missing-view error.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tv_test;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.view_stub;
      View viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      return new TestItemLayoutBinding((ScrollView) rootView, btnCheckAnswer, ivAnswerTip, ivTest,
          rvTest, scrollView, tvTest, viewStub);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
