/*
 * Binds dialog_toast_layout, whose RelativeLayout root also serves as the dialog background and
 * holds a title text and a content text. bind uses the root itself as dialogBackground, then
 * requires the two text views by ID. getRoot() and dialogBackground return the same object.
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

public final class DialogToastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView txtToastTitle;

  @NonNull
  public final TextView txtToastcontent;

  private DialogToastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogBackground, @NonNull TextView txtToastTitle,
      @NonNull TextView txtToastcontent) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.txtToastTitle = txtToastTitle;
    this.txtToastcontent = txtToastcontent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; the root is added to parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is taken from the root without a lookup, so id is still unassigned. That is allowed
      // because every break below comes after an assignment.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.txt_toast_title;
      TextView txtToastTitle = (TextView) rootView.findViewById(id);
      if (txtToastTitle == null) {
        break missingId;
      }

      // Only the first missing text is reported. With both absent, the message names
      // txt_toast_title.
      id = R.id.txt_toastcontent;
      TextView txtToastcontent = (TextView) rootView.findViewById(id);
      if (txtToastcontent == null) {
        break missingId;
      }

      // rootView fills both the private root and dialogBackground.
      return new DialogToastLayoutBinding((RelativeLayout) rootView, dialogBackground,
          txtToastTitle, txtToastcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
