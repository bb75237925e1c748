/*
 * Binds dialog_toast_no_title_layout, which holds only a content text under a RelativeLayout root.
 * bind throws a NullPointerException naming the content ID when that text view is absent, and
 * otherwise returns a binding with final references.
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

public final class DialogToastNoTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtToastcontent;

  private DialogToastNoTitleLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static DialogToastNoTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToastNoTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters. Attaching is a separate step and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_toast_no_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToastNoTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is also used by DialogToastLayoutBinding. The search is limited to this root's
      // subtree, so the two layouts do not interfere.
      id = R.id.txt_toastcontent;
      TextView txtToastcontent = (TextView) rootView.findViewById(id);
      if (txtToastcontent == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view error.
      return new DialogToastNoTitleLayoutBinding((RelativeLayout) rootView, txtToastcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
