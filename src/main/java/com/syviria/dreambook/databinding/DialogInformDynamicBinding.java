/*
 * Gives typed access to the dialog_inform_dynamic layout, which has four Buttons and a
 * LinearLayout inside a LinearLayout root. inflate builds the view tree and passes the root to
 * bind, and bind resolves the five children in a fixed order. It builds the binding only when
 * every one of them is found. The fields are final and set once in the private constructor, so a
 * binding always holds the views found by a single bind call.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogInformDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAttackReason;

  @NonNull
  public final Button btnOpinionReason;

  @NonNull
  public final Button btnOthersReason;

  @NonNull
  public final Button btnSexyReason;

  @NonNull
  public final LinearLayout llPopupView;

  private DialogInformDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAttackReason, @NonNull Button btnOpinionReason,
      @NonNull Button btnOthersReason, @NonNull Button btnSexyReason,
      @NonNull LinearLayout llPopupView) {
    this.rootView = rootView;
    this.btnAttackReason = btnAttackReason;
    this.btnOpinionReason = btnOpinionReason;
    this.btnOthersReason = btnOthersReason;
    this.btnSexyReason = btnSexyReason;
    this.llPopupView = llPopupView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInformDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInformDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build parent-specific layout
    // parameters, while the view is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_inform_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInformDynamicBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    // Lookups run in field order, so when several ids are absent the exception names the earliest.
    // For example, if btn_attack_reason is present and both btn_opinion_reason and btn_sexy_reason
    // are absent, id is R.id.btn_opinion_reason at the break, and that name is reported.
    missingId: {
      id = R.id.btn_attack_reason;
      Button btnAttackReason = rootView.findViewById(id);
      if (btnAttackReason == null) {
        break missingId;
      }

      id = R.id.btn_opinion_reason;
      Button btnOpinionReason = rootView.findViewById(id);
      if (btnOpinionReason == null) {
        break missingId;
      }

      id = R.id.btn_others_reason;
      Button btnOthersReason = rootView.findViewById(id);
      if (btnOthersReason == null) {
        break missingId;
      }

      id = R.id.btn_sexy_reason;
      Button btnSexyReason = rootView.findViewById(id);
      if (btnSexyReason == null) {
        break missingId;
      }

      id = R.id.ll_popup_view;
      // findViewById also checks the view it is called on, so this lookup succeeds whether
      // ll_popup_view is the id of the root or of a descendant.
      LinearLayout llPopupView = rootView.findViewById(id);
      if (llPopupView == null) {
        break missingId;
      }

      return new DialogInformDynamicBinding((LinearLayout) rootView, btnAttackReason,
          btnOpinionReason, btnOthersReason, btnSexyReason, llPopupView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
