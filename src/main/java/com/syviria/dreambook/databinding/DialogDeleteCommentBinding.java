/*
 * Binds the dialog_delete_comment resource, a LinearLayout root with three TextViews. bind
 * resolves them by ID in order and builds the binding, or throws with the resource name of the
 * first absent one; inflate builds the tree from the resource first.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogDeleteCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  /**
   * Holds the root itself, the same reference getRoot returns through rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  private DialogDeleteCommentBinding(@NonNull LinearLayout rootLayout, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView content, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.confirm = confirm;
    this.content = content;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogDeleteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so that it returns the root; any attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Copy of the root under another local name, since rootView is the parameter; the cast
      // throws ClassCastException for a root of another type.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new DialogDeleteCommentBinding((LinearLayout) rootView, cancel, confirm, content,
          rootView1);
    }
    // Example: with confirm missing, id holds R.id.confirm here and the message ends in its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
