/*
 * Binds the share_delete_dialog_layout layout to typed fields for two text actions, a close image
 * and a title. The root is a RelativeLayout. Both inflate overloads end in bind, and callers that
 * already hold the view tree can call bind directly. bind looks up the four views in a fixed order
 * and throws for the first one it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShareDeleteDialogLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind requires it to be a RelativeLayout and casts it without
   * checking.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sdCancel;

  @NonNull
  public final ImageView sdClose;

  @NonNull
  public final TextView sdConfirm;

  @NonNull
  public final TextView title;

  private ShareDeleteDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView sdCancel, @NonNull ImageView sdClose, @NonNull TextView sdConfirm,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sdCancel = sdCancel;
    this.sdClose = sdClose;
    this.sdConfirm = sdConfirm;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDeleteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDeleteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attaching happens below. A true
    // attachToParent therefore needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.share_delete_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDeleteDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sd_cancel;
      TextView sdCancel = (TextView) rootView.findViewById(id);
      if (sdCancel == null) {
        break missingId;
      }

      id = R.id.sd_close;
      // sd_close must be an ImageView, unlike the TextView lookups around it. Any other type makes
      // this cast throw ClassCastException.
      ImageView sdClose = (ImageView) rootView.findViewById(id);
      if (sdClose == null) {
        break missingId;
      }

      id = R.id.sd_confirm;
      TextView sdConfirm = (TextView) rootView.findViewById(id);
      if (sdConfirm == null) {
        break missingId;
      }

      id = R.id.title;
      // The title lookup also searches the whole tree under the root and returns the first view
      // with this id.
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ShareDeleteDialogLayoutBinding((RelativeLayout) rootView, sdCancel, sdClose,
          sdConfirm, title);
    }
    // For example, if only sd_confirm is missing, the lookups before it succeed and the message
    // ends in ":id/sd_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
