/*
 * Binds the activity_mail_send_layout screen: an AutoCompleteTextView, an EditText, a Button and
 * an included toolbar under a LinearLayout root. inflate builds the tree and passes its root to
 * bind, which resolves each ID in order and throws a NullPointerException naming the first absent
 * one. bind also wraps the toolbar view in a ToolbarSingleBinding, so its inner views come through
 * the toolbar field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityMailSendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoMailPostfix;

  @NonNull
  public final EditText etMailName;

  /**
   * Typed as Button, so the element under iv_commit must be a Button or subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Button ivCommit;

  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityMailSendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoMailPostfix, @NonNull EditText etMailName,
      @NonNull Button ivCommit, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.autoMailPostfix = autoMailPostfix;
    this.etMailName = etMailName;
    this.ivCommit = ivCommit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated LinearLayout that bind casts. attachToParent true
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mail_send_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSendLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.auto_mail_postfix;
      AutoCompleteTextView autoMailPostfix = rootView.findViewById(id);
      if (autoMailPostfix == null) {
        break missingId;
      }

      id = R.id.et_mail_name;
      EditText etMailName = rootView.findViewById(id);
      if (etMailName == null) {
        break missingId;
      }

      id = R.id.iv_commit;
      Button ivCommit = rootView.findViewById(id);
      if (ivCommit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the null check above, so ToolbarSingleBinding always receives an existing
      // toolbar view.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityMailSendLayoutBinding((LinearLayout) rootView, autoMailPostfix, etMailName,
          ivCommit, binding_toolbar);
    }
    // If auto_mail_postfix and et_mail_name are found but iv_commit is not, id still holds
    // R.id.iv_commit and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
