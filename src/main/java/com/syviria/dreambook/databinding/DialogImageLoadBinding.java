/*
 * Binds the dialog_image_load layout, a RelativeLayout root with one text view, txt_toastcontent.
 * inflate hands the detached root to bind, which returns the binding or throws naming
 * txt_toastcontent when that view is absent.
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

public final class DialogImageLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtToastcontent;

  private DialogImageLoadBinding(@NonNull RelativeLayout rootView,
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
  public static DialogImageLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_image_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageLoadBinding bind(@NonNull View rootView) {
    // Set before the lookup so the throw after the block can name the id that failed; here that is
    // always txt_toastcontent.
    int id;
    missingId: {
      id = R.id.txt_toastcontent;
      TextView txtToastcontent = rootView.findViewById(id);
      if (txtToastcontent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DialogImageLoadBinding((RelativeLayout) rootView, txtToastcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
