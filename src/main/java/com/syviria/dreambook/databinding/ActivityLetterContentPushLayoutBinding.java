/*
 * Exposes the children of activity_letter_content_push_layout as typed final fields. The tree is a
 * RelativeLayout root with reply buttons, an EditText, an ImageView, a
 * RecyclerViewImplementsContextMenu inside a MyPullToRefreshView, two RelativeLayout bars, a
 * Toolbar and two TextViews. inflate creates the tree and passes it to bind, or bind is called
 * directly on an existing root. bind resolves eleven children in a fixed order and either builds
 * the binding or throws naming the first missing ID. Instances keep only these references and
 * expose no way to change them.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.MyPullToRefreshView;
import com.syviria.dreambook.view.widget.RecyclerViewImplementsContextMenu;

public final class ActivityLetterContentPushLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnImageReply;

  @NonNull
  public final Button btnPrivateLetterReply;

  @NonNull
  public final EditText etSendmessage;

  @NonNull
  public final ImageView ivTemp;

  /**
   * Typed as the custom RecyclerViewImplementsContextMenu class, so the view with ID listview must
   * be of that class, or bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerViewImplementsContextMenu listview;

  /**
   * Typed as the custom MyPullToRefreshView class, so the view with ID ptrv_letter_content must be
   * of that class, or bind fails with ClassCastException.
   */
  @NonNull
  public final MyPullToRefreshView ptrvLetterContent;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlReply;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBorderLine;

  @NonNull
  public final TextView tvDelete;

  private ActivityLetterContentPushLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnImageReply, @NonNull Button btnPrivateLetterReply,
      @NonNull EditText etSendmessage, @NonNull ImageView ivTemp,
      @NonNull RecyclerViewImplementsContextMenu listview,
      @NonNull MyPullToRefreshView ptrvLetterContent, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlReply, @NonNull Toolbar toolbar, @NonNull TextView tvBorderLine,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.btnImageReply = btnImageReply;
    this.btnPrivateLetterReply = btnPrivateLetterReply;
    this.etSendmessage = etSendmessage;
    this.ivTemp = ivTemp;
    this.listview = listview;
    this.ptrvLetterContent = ptrvLetterContent;
    this.rlBottom = rlBottom;
    this.rlReply = rlReply;
    this.toolbar = toolbar;
    this.tvBorderLine = tvBorderLine;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterContentPushLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attachment. The caller
    // decides where the returned getRoot view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterContentPushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. With attachToParent true, addView
    // attaches the root afterwards and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_letter_content_push_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterContentPushLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step assigns id before calling findViewById, which searches the root and all its
    // descendants. A null result breaks straight to the error path, so later lookups are skipped
    // and only the first missing ID is reported.
    missingId: {
      id = R.id.btn_image_reply;
      Button btnImageReply = rootView.findViewById(id);
      if (btnImageReply == null) {
        break missingId;
      }

      id = R.id.btn_private_letter_reply;
      Button btnPrivateLetterReply = rootView.findViewById(id);
      if (btnPrivateLetterReply == null) {
        break missingId;
      }

      id = R.id.et_sendmessage;
      EditText etSendmessage = rootView.findViewById(id);
      if (etSendmessage == null) {
        break missingId;
      }

      id = R.id.iv_temp;
      ImageView ivTemp = rootView.findViewById(id);
      if (ivTemp == null) {
        break missingId;
      }

      // The local's declared type drives the cast inside findViewById. A view with this ID of
      // another class throws ClassCastException here instead of reaching the missing-view error.
      id = R.id.listview;
      RecyclerViewImplementsContextMenu listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ptrv_letter_content;
      MyPullToRefreshView ptrvLetterContent = rootView.findViewById(id);
      if (ptrvLetterContent == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_reply;
      RelativeLayout rlReply = rootView.findViewById(id);
      if (rlReply == null) {
        break missingId;
      }

      // Only the first view carrying the toolbar ID in the search order is returned. If the layout
      // nests another view with this ID, findViewById decides which one is bound.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_border_line;
      TextView tvBorderLine = rootView.findViewById(id);
      if (tvBorderLine == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A root of another type throws ClassCastException here
      // after all eleven lookups have passed.
      return new ActivityLetterContentPushLayoutBinding((RelativeLayout) rootView, btnImageReply,
          btnPrivateLetterReply, etSendmessage, ivTemp, listview, ptrvLetterContent, rlBottom,
          rlReply, toolbar, tvBorderLine, tvDelete);
    }
    // The id left by the failed lookup is turned into its resource name. A missing tv_delete, for
    // example, produces a message ending in id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
