/*
 * Wraps the dialog_clear_layout resource, whose RelativeLayout root holds one required TextView.
 * inflate builds the view tree and passes its root to bind, which finds that TextView and either
 * returns a binding holding both views or throws naming the missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogClearLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtToastcontent;

  private DialogClearLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtToastcontent) {
    this.rootView = rootView;
    this.txtToastcontent = txtToastcontent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the parent only supplies
    // layout params, and addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_clear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.txt_toastcontent;
      TextView txtToastcontent = rootView.findViewById(id);
      if (txtToastcontent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout.
      return new DialogClearLayoutBinding((RelativeLayout) rootView, txtToastcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
