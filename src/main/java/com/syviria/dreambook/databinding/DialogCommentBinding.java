/*
 * Binds the dialog_comment resource, a LinearLayout root holding a Button, an EditText and a
 * TextView, to final fields. inflate builds the tree, and bind looks up the three children by ID,
 * returning a binding only when all are found and otherwise throwing with the missing ID's
 * resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commentComplete;

  @NonNull
  public final EditText commentEdit;

  @NonNull
  public final TextView commentLimit;

  /**
   * Private; instances come only from bind, after all three lookups succeed.
   */
  private DialogCommentBinding(@NonNull LinearLayout rootView, @NonNull Button commentComplete,
      @NonNull EditText commentEdit, @NonNull TextView commentLimit) {
    this.rootView = rootView;
    this.commentComplete = commentComplete;
    this.commentEdit = commentEdit;
    this.commentLimit = commentLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root; the parent, when given, only
    // shapes its layout params, and the attach below needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.comment_complete;
      Button commentComplete = rootView.findViewById(id);
      if (commentComplete == null) {
        break missingId;
      }

      id = R.id.comment_edit;
      EditText commentEdit = rootView.findViewById(id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.comment_limit;
      TextView commentLimit = rootView.findViewById(id);
      if (commentLimit == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new DialogCommentBinding((LinearLayout) rootView, commentComplete, commentEdit,
          commentLimit);
    }
    // The lookup order is commentComplete, commentEdit, commentLimit, so when several views are
    // missing the message names the first of them in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
