/*
 * Binds the activity_flashcards_layout layout: a FrameLayout root with nested frame containers,
 * several TextViews and ImageViews. bind looks up eleven children by ID, while flRootview is taken
 * from the root itself rather than from a lookup. The holder is built only when every lookup
 * succeeds; otherwise the first absent ID is reported by name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityFlashcardsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout flArHead;

  @NonNull
  public final FrameLayout flParent;

  /**
   * Refers to the same object as rootView, so getRoot() and flRootview can be used
   * interchangeably.
   */
  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView ivBack;

  /**
   * ivBaike, ivCognition, ivListen and ivLook are TextViews; bind assigns each to TextView, so the
   * layout must use a TextView or a subclass at those IDs.
   */
  @NonNull
  public final TextView ivBaike;

  @NonNull
  public final TextView ivCognition;

  @NonNull
  public final TextView ivListen;

  @NonNull
  public final TextView ivLook;

  @NonNull
  public final ImageView ivScreenBg;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvBookName;

  private ActivityFlashcardsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content, @NonNull FrameLayout flArHead, @NonNull FrameLayout flParent,
      @NonNull FrameLayout flRootview, @NonNull ImageView ivBack, @NonNull TextView ivBaike,
      @NonNull TextView ivCognition, @NonNull TextView ivListen, @NonNull TextView ivLook,
      @NonNull ImageView ivScreenBg, @NonNull ImageView ivShare, @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.content = content;
    this.flArHead = flArHead;
    this.flParent = flParent;
    this.flRootview = flRootview;
    this.ivBack = ivBack;
    this.ivBaike = ivBaike;
    this.ivCognition = ivCognition;
    this.ivListen = ivListen;
    this.ivLook = ivLook;
    this.ivScreenBg = ivScreenBg;
    this.ivShare = ivShare;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_flashcards_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when more than one ID is absent only the earliest is
      // reported, and adding one missing view can reveal the next.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_ar_head;
      FrameLayout flArHead = rootView.findViewById(id);
      if (flArHead == null) {
        break missingId;
      }

      id = R.id.fl_parent;
      FrameLayout flParent = rootView.findViewById(id);
      if (flParent == null) {
        break missingId;
      }

      // There is no findViewById and no null check here, so this step cannot break out of the
      // block and id keeps its previous value; a root that is not a FrameLayout fails here with
      // ClassCastException before the later lookups run.
      FrameLayout flRootview = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_baike;
      TextView ivBaike = rootView.findViewById(id);
      if (ivBaike == null) {
        break missingId;
      }

      id = R.id.iv_cognition;
      TextView ivCognition = rootView.findViewById(id);
      if (ivCognition == null) {
        break missingId;
      }

      id = R.id.iv_listen;
      TextView ivListen = rootView.findViewById(id);
      if (ivListen == null) {
        break missingId;
      }

      id = R.id.iv_look;
      TextView ivLook = rootView.findViewById(id);
      if (ivLook == null) {
        break missingId;
      }

      id = R.id.iv_screen_bg;
      ImageView ivScreenBg = rootView.findViewById(id);
      if (ivScreenBg == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts yield the same FrameLayout
      // object as flRootview.
      return new ActivityFlashcardsLayoutBinding((FrameLayout) rootView, content, flArHead, flParent,
          flRootview, ivBack, ivBaike, ivCognition, ivListen, ivLook, ivScreenBg, ivShare,
          tvBookName);
    }
    // Runs only after a break, so id is always one of the eleven looked-up IDs and never the
    // root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
