/*
 * Binds dialog_test_tip, a small layout with a text-styled action control, a finish icon and an
 * unlock tip text. inflate and bind produce a binding only when all three children exist.
 * Otherwise bind throws a NullPointerException naming the absent ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogTestTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed TextView, so the btn_go_test element may be any TextView subclass,
   * including Button.
   */
  @NonNull
  public final TextView btnGoTest;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final TextView tvUnlockTip;

  private DialogTestTipBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGoTest,
      @NonNull ImageView ivFinish, @NonNull TextView tvUnlockTip) {
    this.rootView = rootView;
    this.btnGoTest = btnGoTest;
    this.ivFinish = ivFinish;
    this.tvUnlockTip = tvUnlockTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. A true attachToParent with a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.dialog_test_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so a missing btn_go_test is reported before any problem with
      // the later two IDs.
      id = R.id.btn_go_test;
      TextView btnGoTest = (TextView) rootView.findViewById(id);
      if (btnGoTest == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = (ImageView) rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.tv_unlock_tip;
      TextView tvUnlockTip = (TextView) rootView.findViewById(id);
      if (tvUnlockTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast is checked only after all three children are
      // found.
      return new DialogTestTipBinding((LinearLayout) rootView, btnGoTest, ivFinish, tvUnlockTip);
    }
    // id still holds the last ID assigned before the break, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
