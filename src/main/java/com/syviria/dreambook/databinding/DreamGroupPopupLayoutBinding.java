/*
 * Binds the dream_group_popup_layout, a LinearLayout root with four buttons (cancel, del, inform,
 * not like) and four LinearLayout containers including llPopupView. inflate builds the views and
 * passes the root to bind. bind resolves all eight children by ID and throws on the first one
 * absent, so the returned object is always complete.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * All fields are final and set once in the private constructor, so the object mirrors one inflated
 * view tree for its whole life.
 */
public final class DreamGroupPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnInform;

  @NonNull
  public final Button btnNotLike;

  @NonNull
  public final LinearLayout llDel;

  @NonNull
  public final LinearLayout llInform;

  @NonNull
  public final LinearLayout llNotLike;

  @NonNull
  public final LinearLayout llPopupView;

  private DreamGroupPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDel, @NonNull Button btnInform, @NonNull Button btnNotLike,
      @NonNull LinearLayout llDel, @NonNull LinearLayout llInform,
      @NonNull LinearLayout llNotLike, @NonNull LinearLayout llPopupView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDel = btnDel;
    this.btnInform = btnInform;
    this.btnNotLike = btnNotLike;
    this.llDel = llDel;
    this.llInform = llInform;
    this.llNotLike = llNotLike;
    this.llPopupView = llPopupView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DreamGroupPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root stays detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreamGroupPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dream_group_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreamGroupPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_del;
      Button btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_inform;
      Button btnInform = rootView.findViewById(id);
      if (btnInform == null) {
        break missingId;
      }

      id = R.id.btn_not_like;
      Button btnNotLike = rootView.findViewById(id);
      if (btnNotLike == null) {
        break missingId;
      }

      id = R.id.ll_del;
      LinearLayout llDel = rootView.findViewById(id);
      if (llDel == null) {
        break missingId;
      }

      id = R.id.ll_inform;
      LinearLayout llInform = rootView.findViewById(id);
      if (llInform == null) {
        break missingId;
      }

      id = R.id.ll_not_like;
      LinearLayout llNotLike = rootView.findViewById(id);
      if (llNotLike == null) {
        break missingId;
      }

      id = R.id.ll_popup_view;
      LinearLayout llPopupView = rootView.findViewById(id);
      if (llPopupView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a different
      // view type.
      return new DreamGroupPopupLayoutBinding((LinearLayout) rootView, btnCancel, btnDel, btnInform,
          btnNotLike, llDel, llInform, llNotLike, llPopupView);
    }
    // For example, a layout lacking both btn_del and ll_inform stops at btn_del, so only that name
    // appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
