/*
 * Binds the dialog_message_comment layout, a LinearLayout root with a Button, a MyEditText and a
 * plain View, to typed fields. inflate creates the tree and calls bind, which finds three children
 * by id and reuses the root as llComment. bind throws an exception that names the first missing
 * id.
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
import com.syviria.dreammoments.view.widget.MyEditText;

public final class DialogMessageCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final MyEditText etCommentText;

  @NonNull
  public final LinearLayout llComment;

  /**
   * This field is typed only as View, so any widget class under view_custom binds without a cast
   * failure.
   */
  @NonNull
  public final View viewCustom;

  private DialogMessageCommentBinding(@NonNull LinearLayout rootView, @NonNull Button btnComment,
      @NonNull MyEditText etCommentText, @NonNull LinearLayout llComment,
      @NonNull View viewCustom) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.etCommentText = etCommentText;
    this.llComment = llComment;
    this.viewCustom = viewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout parameters, and the view joins parent through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_message_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageCommentBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_comment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.et_comment_text;
      // The result is cast to MyEditText at this assignment, so a widget of another class under
      // et_comment_text throws ClassCastException rather than the missing-id error.
      MyEditText etCommentText = rootView.findViewById(id);
      if (etCommentText == null) {
        break missingId;
      }

      // llComment is the root itself, the same object that getRoot returns, so it needs no lookup
      // and cannot trigger the missing-id path.
      LinearLayout llComment = (LinearLayout) rootView;

      id = R.id.view_custom;
      View viewCustom = rootView.findViewById(id);
      if (viewCustom == null) {
        break missingId;
      }

      return new DialogMessageCommentBinding((LinearLayout) rootView, btnComment, etCommentText,
          llComment, viewCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
