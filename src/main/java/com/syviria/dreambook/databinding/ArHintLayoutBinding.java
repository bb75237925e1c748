/*
 * Binds the ar_hint_layout tree, rooted at a FrameLayout, to typed fields: a close button, two
 * image views, a LinearLayout and a text view. inflate creates the views and delegates to bind.
 * bind requires every child and fails with a NullPointerException naming the first one it cannot
 * find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ArHintLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnClose;

  /**
   * Refers to the root itself, so flHintView and getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout flHintView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llPicDesc;

  @NonNull
  public final TextView tvBackBalloon;

  private ArHintLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnClose,
      @NonNull FrameLayout flHintView, @NonNull ImageView ivBack, @NonNull ImageView ivContent,
      @NonNull LinearLayout llPicDesc, @NonNull TextView tvBackBalloon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flHintView = flHintView;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.llPicDesc = llPicDesc;
    this.tvBackBalloon = tvBackBalloon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArHintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArHintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when asked. addView then uses the layout params
    // the inflater built from parent.
    View root = inflater.inflate(R.layout.ar_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArHintLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      Button btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }
      // No lookup is done here, and the cast root is reused for both the first and third
      // constructor arguments. The cast runs only after btn_close is found, so a missing button is
      // reported before a wrong root type.
      FrameLayout flHintView = (FrameLayout) rootView;

      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      ImageView ivContent = rootView.findViewById(R.id.iv_content);
      if (ivContent == null) {
        id = R.id.iv_content;
        break missingId;
      }

      LinearLayout llPicDesc = rootView.findViewById(R.id.ll_pic_desc);
      if (llPicDesc == null) {
        id = R.id.ll_pic_desc;
        break missingId;
      }

      TextView tvBackBalloon = rootView.findViewById(R.id.tv_back_balloon);
      if (tvBackBalloon == null) {
        id = R.id.tv_back_balloon;
        break missingId;
      }

      return new ArHintLayoutBinding((FrameLayout) rootView, btnClose, flHintView, ivBack,
          ivContent, llPicDesc, tvBackBalloon);
    }
    // id is assigned before every break, so it is always set here. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
