/*
 * Collects the views of dialog_activitesucceed_layout into final fields: a Button and two
 * TextViews found under a LinearLayout root. The inflate overloads produce the tree and pass it to
 * bind, which checks btn_confirm, textView1 and textView2 in that order and reports the first
 * missing one. A binding is returned only once all three lookups succeed, so every field is set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogActivitesucceedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private DialogActivitesucceedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivitesucceedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivitesucceedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attaching is done separately and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_activitesucceed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivitesucceedLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both textView1 and textView2 are missing,
      // the message names textView1.
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      return new DialogActivitesucceedLayoutBinding((LinearLayout) rootView, btnConfirm, textView1,
          textView2);
    }
    // This line is reached only through a break, so id still holds the identifier of the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
