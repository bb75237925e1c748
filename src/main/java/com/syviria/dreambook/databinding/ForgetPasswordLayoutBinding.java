/*
 * Binds the forget_password_layout tree: a cancel text, the email and phone recovery texts, and
 * the LinearLayout root. The root is held twice, privately as root for getRoot and publicly as
 * rootView, and bind sets both to the same object. inflate creates the tree and passes it to bind,
 * which looks up each child once and builds the binding only when all are present.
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

public final class ForgetPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancel;

  /**
   * This is the same instance getRoot returns, because bind passes the cast root for both
   * arguments.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvFindpasswordEmail;

  @NonNull
  public final TextView tvFindpasswordPhone;

  private ForgetPasswordLayoutBinding(@NonNull LinearLayout root, @NonNull TextView cancel,
      @NonNull LinearLayout rootView, @NonNull TextView tvFindpasswordEmail,
      @NonNull TextView tvFindpasswordPhone) {
    this.root = root;
    this.cancel = cancel;
    this.rootView = rootView;
    this.tvFindpasswordEmail = tvFindpasswordEmail;
    this.tvFindpasswordPhone = tvFindpasswordPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here; adding to the parent is done below,
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.forget_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordLayoutBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // The cast runs after the cancel lookup but before the others. So a root of the wrong type
      // throws ClassCastException even when later children are also missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tv_findpassword_email;
      TextView tvFindpasswordEmail = rootView.findViewById(id);
      if (tvFindpasswordEmail == null) {
        break missingId;
      }

      id = R.id.tv_findpassword_phone;
      TextView tvFindpasswordPhone = rootView.findViewById(id);
      if (tvFindpasswordPhone == null) {
        break missingId;
      }

      return new ForgetPasswordLayoutBinding((LinearLayout) rootView, cancel, rootView_,
          tvFindpasswordEmail, tvFindpasswordPhone);
    }
    // The error names whichever ID failed first. For example, if both recovery texts are absent,
    // it reports tv_findpassword_email and never checks tv_findpassword_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
