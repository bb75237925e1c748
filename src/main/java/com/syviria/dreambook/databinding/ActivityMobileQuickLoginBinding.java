/*
 * Holds typed references to the views of the activity_mobile_quick_login layout, so callers need
 * no findViewById calls. Either inflate overload builds the layout tree and passes its root to
 * bind. bind looks up every required view by id and only then calls the private constructor, so a
 * binding exists only when all of those views were found. Every field is final and set once, so
 * one binding always describes one inflated tree.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityMobileQuickLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; the same object is also exposed as
   * flMianLogin.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonGetVarification;

  @NonNull
  public final Button buttonQuickNumberDel;

  @NonNull
  public final EditText edittextQuickLoginPhoneNumber;

  @NonNull
  public final EditText edittextQuickLoginVarificationCode;

  @NonNull
  public final FrameLayout flMianLogin;

  @NonNull
  public final ImageView imageviewQuickLoginBack;

  @NonNull
  public final RelativeLayout relativelayoutQuickLogin;

  @NonNull
  public final View statusBar;

  /**
   * Private, so instances come only from bind, after its null checks have passed for every
   * argument.
   */
  private ActivityMobileQuickLoginBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonGetVarification, @NonNull Button buttonQuickNumberDel,
      @NonNull EditText edittextQuickLoginPhoneNumber,
      @NonNull EditText edittextQuickLoginVarificationCode, @NonNull FrameLayout flMianLogin,
      @NonNull ImageView imageviewQuickLoginBack, @NonNull RelativeLayout relativelayoutQuickLogin,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.buttonGetVarification = buttonGetVarification;
    this.buttonQuickNumberDel = buttonQuickNumberDel;
    this.edittextQuickLoginPhoneNumber = edittextQuickLoginPhoneNumber;
    this.edittextQuickLoginVarificationCode = edittextQuickLoginVarificationCode;
    this.flMianLogin = flMianLogin;
    this.imageviewQuickLoginBack = imageviewQuickLoginBack;
    this.relativelayoutQuickLogin = relativelayoutQuickLogin;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileQuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. Attaching happens separately below, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_mobile_quick_login, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileQuickLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the constructor call. id holds the id of the
    // latest lookup, so after a break it names the missing view. Lookups run in a fixed order, so
    // when several views are absent only the first is reported.
    missingId: {
      id = R.id.button_get_varification;
      Button buttonGetVarification = rootView.findViewById(id);
      if (buttonGetVarification == null) {
        break missingId;
      }

      id = R.id.button_quick_number_del;
      Button buttonQuickNumberDel = rootView.findViewById(id);
      if (buttonQuickNumberDel == null) {
        break missingId;
      }

      id = R.id.edittext_quick_login_phone_number;
      EditText edittextQuickLoginPhoneNumber = rootView.findViewById(id);
      if (edittextQuickLoginPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edittext_quick_login_varification_code;
      EditText edittextQuickLoginVarificationCode = rootView.findViewById(id);
      if (edittextQuickLoginVarificationCode == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it needs no null check; the cast
      // throws ClassCastException if the root is not a FrameLayout.
      FrameLayout flMianLogin = (FrameLayout) rootView;

      id = R.id.imageview_quick_login_back;
      ImageView imageviewQuickLoginBack = rootView.findViewById(id);
      if (imageviewQuickLoginBack == null) {
        break missingId;
      }

      id = R.id.relativelayout_quick_login;
      RelativeLayout relativelayoutQuickLogin = rootView.findViewById(id);
      if (relativelayoutQuickLogin == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new ActivityMobileQuickLoginBinding((FrameLayout) rootView, buttonGetVarification,
          buttonQuickNumberDel, edittextQuickLoginPhoneNumber, edittextQuickLoginVarificationCode,
          flMianLogin, imageviewQuickLoginBack, relativelayoutQuickLogin, statusBar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // package:id/status_bar instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
