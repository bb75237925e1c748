/*
 * Gives typed access to the custom_toast_layout tree: the RelativeLayout root and the TextView
 * with id toast_txt. inflate creates the tree and defers to bind. bind throws a
 * NullPointerException naming the id if that TextView is absent, and a ClassCastException if the
 * root is not a RelativeLayout.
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

public final class CustomToastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView toastTxt;

  private CustomToastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView toastTxt) {
    this.rootView = rootView;
    this.toastTxt = toastTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // bind relies on when it casts the root; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.custom_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.toast_txt;
      // findViewById searches the root and all its descendants. Because its return type is
      // generic, a view of another class under this id throws ClassCastException on assignment
      // rather than returning null.
      TextView toastTxt = rootView.findViewById(id);
      if (toastTxt == null) {
        break missingId;
      }

      return new CustomToastLayoutBinding((RelativeLayout) rootView, toastTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
