/*
 * Binds the dialog_edit_nickname_layout views: a LinearLayout root with two buttons, an EditText
 * and an AppCompat Toolbar. inflate creates the layout detached, optionally adds it to the parent,
 * then hands the root to bind. bind looks up each id and throws on the first one missing.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogEditNicknameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final EditText etNickName;

  /**
   * Typed as the AppCompat Toolbar, so the view with id toolbar must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private DialogEditNicknameLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnDel,
      @NonNull Button btnFinish, @NonNull EditText etNickName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnFinish = btnFinish;
    this.etNickName = etNickName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNicknameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNicknameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent depends on this false; the manual addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.dialog_edit_nickname_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNicknameLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_del;
      Button btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      Button btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.et_nick_name;
      EditText etNickName = rootView.findViewById(id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only after all four lookups return non-null, so no field of the binding is ever
      // null.
      return new DialogEditNicknameLayoutBinding((LinearLayout) rootView, btnDel, btnFinish,
          etNickName, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
