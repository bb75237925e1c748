/*
 * Binds dialog_passwordtofind, a LinearLayout root with two buttons and an EditText, to typed
 * fields. inflate creates the tree unattached and optionally adds it to the parent. bind then
 * finds the three views in field order and throws a NullPointerException naming the first one that
 * is missing. The fields are final and are set once in the private constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogPasswordtofindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPasswordtofindConfirm;

  @NonNull
  public final Button btnTofindpasswordDel;

  @NonNull
  public final EditText etPasswordtofindMail;

  private DialogPasswordtofindBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPasswordtofindConfirm, @NonNull Button btnTofindpasswordDel,
      @NonNull EditText etPasswordtofindMail) {
    this.rootView = rootView;
    this.btnPasswordtofindConfirm = btnPasswordtofindConfirm;
    this.btnTofindpasswordDel = btnTofindpasswordDel;
    this.etPasswordtofindMail = etPasswordtofindMail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordtofindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordtofindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attachment to the explicit addView below. The binding is returned either way,
    // with its root parented only when asked.
    View root = inflater.inflate(R.layout.dialog_passwordtofind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordtofindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, and when a lookup returns null the break leaves that id in
    // place for the error message. So a layout missing both buttons reports
    // btn_passwordtofind_confirm.
    missingId: {
      id = R.id.btn_passwordtofind_confirm;
      Button btnPasswordtofindConfirm = rootView.findViewById(id);
      if (btnPasswordtofindConfirm == null) {
        break missingId;
      }

      id = R.id.btn_tofindpassword_del;
      Button btnTofindpasswordDel = rootView.findViewById(id);
      if (btnTofindpasswordDel == null) {
        break missingId;
      }

      id = R.id.et_passwordtofind_mail;
      EditText etPasswordtofindMail = rootView.findViewById(id);
      if (etPasswordtofindMail == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPasswordtofindBinding((LinearLayout) rootView, btnPasswordtofindConfirm,
          btnTofindpasswordDel, etPasswordtofindMail);
    }
    // getResourceName converts the leftover numeric id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
