/*
 * Exposes the toast_collect_success_layout tree as a LinearLayout root plus one text view. Either
 * inflate overload builds the tree and calls bind, which looks up tv_toast_content and constructs
 * the binding only if it is found. Otherwise bind throws a NullPointerException naming that id, so
 * a returned instance never carries a null field.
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

public final class ToastCollectSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToastContent;

  private ToastCollectSuccessLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvToastContent) {
    this.rootView = rootView;
    this.tvToastContent = tvToastContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCollectSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCollectSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params only. Adding the root to it is done explicitly
    // next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toast_collect_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCollectSuccessLayoutBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // With a single required child, id can only hold R.id.tv_toast_content when the block is left
    // by break.
    missingId: {
      id = R.id.tv_toast_content;
      TextView tvToastContent = rootView.findViewById(id);
      if (tvToastContent == null) {
        break missingId;
      }

      return new ToastCollectSuccessLayoutBinding((LinearLayout) rootView, tvToastContent);
    }
    // Resolving the id to its resource name makes the error show a readable name rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
