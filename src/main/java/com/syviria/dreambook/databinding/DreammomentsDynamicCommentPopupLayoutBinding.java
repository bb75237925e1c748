/*
 * Binds the dreammoments_dynamic_comment_popup_layout, a LinearLayout root holding several parts
 * for a comment: reply, delete, inform and cancel buttons; the llCommentDelete and llCommentInform
 * containers; and llPopupView. inflate creates the views and bind resolves all seven children by
 * ID. bind builds the object only once every child is found, and otherwise throws with the first
 * absent ID.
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
 * Only llCommentDelete and llCommentInform have container fields; the reply and cancel buttons are
 * exposed without one.
 */
public final class DreammomentsDynamicCommentPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCommentCancel;

  @NonNull
  public final Button btnCommentDelete;

  @NonNull
  public final Button btnCommentInform;

  @NonNull
  public final Button btnCommentReply;

  @NonNull
  public final LinearLayout llCommentDelete;

  @NonNull
  public final LinearLayout llCommentInform;

  @NonNull
  public final LinearLayout llPopupView;

  private DreammomentsDynamicCommentPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCommentCancel, @NonNull Button btnCommentDelete,
      @NonNull Button btnCommentInform, @NonNull Button btnCommentReply,
      @NonNull LinearLayout llCommentDelete, @NonNull LinearLayout llCommentInform,
      @NonNull LinearLayout llPopupView) {
    this.rootView = rootView;
    this.btnCommentCancel = btnCommentCancel;
    this.btnCommentDelete = btnCommentDelete;
    this.btnCommentInform = btnCommentInform;
    this.btnCommentReply = btnCommentReply;
    this.llCommentDelete = llCommentDelete;
    this.llCommentInform = llCommentInform;
    this.llPopupView = llPopupView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DreammomentsDynamicCommentPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreammomentsDynamicCommentPopupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching and then calling addView attaches the root the
    // same way as attaching during inflation. With attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dreammoments_dynamic_comment_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreammomentsDynamicCommentPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_comment_cancel;
      Button btnCommentCancel = rootView.findViewById(id);
      if (btnCommentCancel == null) {
        break missingId;
      }

      id = R.id.btn_comment_delete;
      Button btnCommentDelete = rootView.findViewById(id);
      if (btnCommentDelete == null) {
        break missingId;
      }

      id = R.id.btn_comment_inform;
      Button btnCommentInform = rootView.findViewById(id);
      if (btnCommentInform == null) {
        break missingId;
      }

      id = R.id.btn_comment_reply;
      Button btnCommentReply = rootView.findViewById(id);
      if (btnCommentReply == null) {
        break missingId;
      }

      id = R.id.ll_comment_delete;
      LinearLayout llCommentDelete = rootView.findViewById(id);
      if (llCommentDelete == null) {
        break missingId;
      }

      id = R.id.ll_comment_inform;
      LinearLayout llCommentInform = rootView.findViewById(id);
      if (llCommentInform == null) {
        break missingId;
      }

      id = R.id.ll_popup_view;
      LinearLayout llPopupView = rootView.findViewById(id);
      if (llPopupView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind is given another view
      // type, even after all lookups succeed.
      return new DreammomentsDynamicCommentPopupLayoutBinding((LinearLayout) rootView,
          btnCommentCancel, btnCommentDelete, btnCommentInform, btnCommentReply, llCommentDelete,
          llCommentInform, llPopupView);
    }
    // For example, if btn_comment_reply is missing, the three earlier buttons were found, id
    // equals R.id.btn_comment_reply, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
