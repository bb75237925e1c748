/*
 * Wraps the dialog_book_unlock_layout view tree in an object whose public final fields hold
 * twenty-one of its child views, so callers reach them without their own lookups. Either inflate
 * overload builds the tree from the layout resource and hands its root to bind, and bind can also
 * wrap a tree inflated elsewhere. bind resolves every child by ID in a fixed order and either
 * returns a fully populated binding or throws, so a returned instance never holds a null field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.TextViewComposing;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class DialogBookUnlockLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnCancel;

  public final Button btnClose;

  public final Button btnConfirm;

  public final Button btnSingleConfirm;

  /**
   * Typed as a MaterialProgressBar from the me.zhanghai library, so the view at iv_loading must be
   * that class for the assignment in bind to succeed.
   */
  public final MaterialProgressBar ivLoading;

  public final ImageView ivMxz;

  public final View line2;

  public final LinearLayout llClose;

  public final LinearLayout llMxz;

  public final RelativeLayout menu;

  public final View menuLine;

  public final RelativeLayout rlBookUnlockDialog;

  public final RelativeLayout rlLoadView;

  public final RelativeLayout rlPurchaseCompleteView;

  public final RelativeLayout rlRsltView;

  public final TextView tvBuyThisBook;

  /**
   * tvContent, tvCountDown and tvPurchaseComplete use the app's TextViewComposing type; if the
   * layout puts a plain TextView at these IDs, the assignment in bind throws ClassCastException.
   */
  public final TextViewComposing tvContent;

  public final TextViewComposing tvCountDown;

  public final TextView tvCurrentCoin;

  public final TextViewComposing tvPurchaseComplete;

  public final TextView unlogin;

  /**
   * Private, so every instance comes from bind, which passes each view only after its null check.
   */
  private DialogBookUnlockLayoutBinding(RelativeLayout rootView, Button btnCancel, Button btnClose,
      Button btnConfirm, Button btnSingleConfirm, MaterialProgressBar ivLoading, ImageView ivMxz,
      View line2, LinearLayout llClose, LinearLayout llMxz, RelativeLayout menu, View menuLine,
      RelativeLayout rlBookUnlockDialog, RelativeLayout rlLoadView,
      RelativeLayout rlPurchaseCompleteView, RelativeLayout rlRsltView, TextView tvBuyThisBook,
      TextViewComposing tvContent, TextViewComposing tvCountDown, TextView tvCurrentCoin,
      TextViewComposing tvPurchaseComplete, TextView unlogin) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.btnSingleConfirm = btnSingleConfirm;
    this.ivLoading = ivLoading;
    this.ivMxz = ivMxz;
    this.line2 = line2;
    this.llClose = llClose;
    this.llMxz = llMxz;
    this.menu = menu;
    this.menuLine = menuLine;
    this.rlBookUnlockDialog = rlBookUnlockDialog;
    this.rlLoadView = rlLoadView;
    this.rlPurchaseCompleteView = rlPurchaseCompleteView;
    this.rlRsltView = rlRsltView;
    this.tvBuyThisBook = tvBuyThisBook;
    this.tvContent = tvContent;
    this.tvCountDown = tvCountDown;
    this.tvCurrentCoin = tvCurrentCoin;
    this.tvPurchaseComplete = tvPurchaseComplete;
    this.unlogin = unlogin;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookUnlockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has nothing to build layout params from and the root's
    // layout_ attributes are dropped; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookUnlockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent only supplies matching
    // layout params, and attaching happens below with addView, because an attaching inflate would
    // return the parent and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_book_unlock_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookUnlockLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the view not
    // found; when several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_single_confirm;
      Button btnSingleConfirm = rootView.findViewById(id);
      if (btnSingleConfirm == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      MaterialProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_mxz;
      ImageView ivMxz = rootView.findViewById(id);
      if (ivMxz == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_mxz;
      LinearLayout llMxz = rootView.findViewById(id);
      if (llMxz == null) {
        break missingId;
      }

      id = R.id.menu;
      RelativeLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_line;
      View menuLine = rootView.findViewById(id);
      if (menuLine == null) {
        break missingId;
      }

      id = R.id.rl_book_unlock_dialog;
      RelativeLayout rlBookUnlockDialog = rootView.findViewById(id);
      if (rlBookUnlockDialog == null) {
        break missingId;
      }

      id = R.id.rl_load_view;
      RelativeLayout rlLoadView = rootView.findViewById(id);
      if (rlLoadView == null) {
        break missingId;
      }

      id = R.id.rl_purchase_complete_view;
      RelativeLayout rlPurchaseCompleteView = rootView.findViewById(id);
      if (rlPurchaseCompleteView == null) {
        break missingId;
      }

      id = R.id.rl_rslt_view;
      RelativeLayout rlRsltView = rootView.findViewById(id);
      if (rlRsltView == null) {
        break missingId;
      }

      id = R.id.tv_buy_this_book;
      TextView tvBuyThisBook = rootView.findViewById(id);
      if (tvBuyThisBook == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextViewComposing tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextViewComposing tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_current_coin;
      TextView tvCurrentCoin = rootView.findViewById(id);
      if (tvCurrentCoin == null) {
        break missingId;
      }

      id = R.id.tv_purchase_complete;
      TextViewComposing tvPurchaseComplete = rootView.findViewById(id);
      if (tvPurchaseComplete == null) {
        break missingId;
      }

      id = R.id.unlogin;
      TextView unlogin = rootView.findViewById(id);
      if (unlogin == null) {
        break missingId;
      }

      // Reached only after all twenty-one checks pass. The cast throws ClassCastException if bind
      // was given a view that is not a RelativeLayout, such as a child of this layout.
      return new DialogBookUnlockLayoutBinding((RelativeLayout) rootView, btnCancel, btnClose,
          btnConfirm, btnSingleConfirm, ivLoading, ivMxz, line2, llClose, llMxz, menu, menuLine,
          rlBookUnlockDialog, rlLoadView, rlPurchaseCompleteView, rlRsltView, tvBuyThisBook,
          tvContent, tvCountDown, tvCurrentCoin, tvPurchaseComplete, unlogin);
    }
    // getResourceName gives the package:type/entry form, so a missing btn_close yields a message
    // ending in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here reports a layout mismatch at bind time instead of leaving a null field to fail
    // at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
