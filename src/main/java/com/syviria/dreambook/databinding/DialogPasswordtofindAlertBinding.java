/*
 * Binds dialog_passwordtofind_alert, whose LinearLayout root holds one required TextView. inflate
 * builds the tree unattached, optionally adds it to the parent, then bind finds the text view or
 * throws a NullPointerException naming tv1_passwordtofind_alert.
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

public final class DialogPasswordtofindAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv1PasswordtofindAlert;

  private DialogPasswordtofindAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tv1PasswordtofindAlert) {
    this.rootView = rootView;
    this.tv1PasswordtofindAlert = tv1PasswordtofindAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordtofindAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordtofindAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false resolves layout parameters without attaching. The add happens only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_passwordtofind_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordtofindAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one required view the block has a single exit, so the only ID the exception can name is
    // tv1_passwordtofind_alert.
    missingId: {
      id = R.id.tv1_passwordtofind_alert;
      TextView tv1PasswordtofindAlert = rootView.findViewById(id);
      if (tv1PasswordtofindAlert == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogPasswordtofindAlertBinding((LinearLayout) rootView, tv1PasswordtofindAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
