/*
 * Holds typed references into the my_comment_select_popup layout, whose root is a RelativeLayout
 * containing four LinearLayout rows and a background View. Every inflation path ends in bind,
 * which resolves the five IDs in order and throws a NullPointerException naming the first one not
 * found. Because of this, a returned binding never carries a null child.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MyCommentSelectPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContentCancel;

  @NonNull
  public final LinearLayout llContentDelete;

  @NonNull
  public final LinearLayout llContentLook;

  @NonNull
  public final LinearLayout llMsgReport;

  /**
   * Kept as a plain View, so bind applies no cast to it and any widget type with this ID is
   * accepted.
   */
  @NonNull
  public final View vMyCommentBg;

  private MyCommentSelectPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContentCancel, @NonNull LinearLayout llContentDelete,
      @NonNull LinearLayout llContentLook, @NonNull LinearLayout llMsgReport,
      @NonNull View vMyCommentBg) {
    this.rootView = rootView;
    this.llContentCancel = llContentCancel;
    this.llContentDelete = llContentDelete;
    this.llContentLook = llContentLook;
    this.llMsgReport = llMsgReport;
    this.vMyCommentBg = vMyCommentBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCommentSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCommentSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching is requested, then added
    // to parent afterwards. A true flag with a null parent fails with a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.my_comment_select_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCommentSelectPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_content_cancel;
      LinearLayout llContentCancel = (LinearLayout) rootView.findViewById(id);
      if (llContentCancel == null) {
        break missingId;
      }

      id = R.id.ll_content_delete;
      LinearLayout llContentDelete = (LinearLayout) rootView.findViewById(id);
      if (llContentDelete == null) {
        break missingId;
      }

      id = R.id.ll_content_look;
      LinearLayout llContentLook = (LinearLayout) rootView.findViewById(id);
      if (llContentLook == null) {
        break missingId;
      }

      id = R.id.ll_msg_report;
      LinearLayout llMsgReport = (LinearLayout) rootView.findViewById(id);
      if (llMsgReport == null) {
        break missingId;
      }

      id = R.id.v_my_comment_bg;
      View vMyCommentBg = rootView.findViewById(id);
      if (vMyCommentBg == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root is the only type check on the tree as a whole; a root
      // of a different type throws ClassCastException.
      return new MyCommentSelectPopupBinding((RelativeLayout) rootView, llContentCancel,
          llContentDelete, llContentLook, llMsgReport, vMyCommentBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
