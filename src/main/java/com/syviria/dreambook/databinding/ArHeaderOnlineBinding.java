/*
 * Holds direct references to the views of the ar_header_online layout, whose root must be a
 * FrameLayout. inflate builds the tree and calls bind. bind checks five required image views and
 * collects five optional views without checks. The optional fields can therefore be null, and
 * every use must test them first.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ArHeaderOnlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up with no null check in bind, so it is null whenever the inflated tree has no view
   * with this ID.
   */
  @Nullable
  public final Chronometer arChronometer;

  /**
   * Same FrameLayout as rootView, cast from the root in bind rather than found by ID.
   */
  @NonNull
  public final FrameLayout flArHead;

  @NonNull
  public final ImageView ivAnswer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCamera;

  @Nullable
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final ImageView ivShare;

  @Nullable
  public final ImageView titleArrow;

  @Nullable
  public final TextView tvBookName;

  @Nullable
  public final TextView tvCamera;

  private ArHeaderOnlineBinding(@NonNull FrameLayout rootView,
      @Nullable Chronometer arChronometer, @NonNull FrameLayout flArHead,
      @NonNull ImageView ivAnswer, @NonNull ImageView ivBack, @NonNull ImageView ivCamera,
      @Nullable ImageView ivEmail, @NonNull ImageView ivGame, @NonNull ImageView ivShare,
      @Nullable ImageView titleArrow, @Nullable TextView tvBookName, @Nullable TextView tvCamera) {
    this.rootView = rootView;
    this.arChronometer = arChronometer;
    this.flArHead = flArHead;
    this.ivAnswer = ivAnswer;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.ivEmail = ivEmail;
    this.ivGame = ivGame;
    this.ivShare = ivShare;
    this.titleArrow = titleArrow;
    this.tvBookName = tvBookName;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArHeaderOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the result is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArHeaderOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ar_header_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArHeaderOnlineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      Chronometer arChronometer = rootView.findViewById(R.id.ar_chronometer);
      // Throws ClassCastException if the root is not a FrameLayout. This happens before any
      // required view is checked.
      FrameLayout flArHead = (FrameLayout) rootView;

      ImageView ivAnswer = rootView.findViewById(R.id.iv_answer);
      if (ivAnswer == null) {
        id = R.id.iv_answer;
        break missingId;
      }

      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      ImageView ivCamera = rootView.findViewById(R.id.iv_camera);
      if (ivCamera == null) {
        id = R.id.iv_camera;
        break missingId;
      }

      // No null check: ivEmail may be absent and is passed on as null, unlike the views around it.
      ImageView ivEmail = rootView.findViewById(R.id.iv_email);

      ImageView ivGame = rootView.findViewById(R.id.iv_game);
      if (ivGame == null) {
        id = R.id.iv_game;
        break missingId;
      }

      ImageView ivShare = rootView.findViewById(R.id.iv_share);
      if (ivShare == null) {
        id = R.id.iv_share;
        break missingId;
      }

      // These three lookups, like arChronometer and ivEmail, skip the missing-ID check, so their
      // absence never raises an exception here.
      ImageView titleArrow = rootView.findViewById(R.id.title_arrow);

      TextView tvBookName = rootView.findViewById(R.id.tv_book_name);

      TextView tvCamera = rootView.findViewById(R.id.tv_camera);

      return new ArHeaderOnlineBinding((FrameLayout) rootView, arChronometer, flArHead, ivAnswer,
          ivBack, ivCamera, ivEmail, ivGame, ivShare, titleArrow, tvBookName, tvCamera);
    }
    // Reached only through break, with id holding the first missing required view. For example, if
    // iv_back is absent, iv_camera and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
