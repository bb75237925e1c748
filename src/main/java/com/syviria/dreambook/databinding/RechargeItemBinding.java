/*
 * Holds the views of the recharge_item layout: a LinearLayout root with one ImageView and the
 * TextViews mxbView and rmbView. The inflate overloads create the tree and pass it on to bind.
 * bind looks up the three children by id and calls the private constructor only if none is
 * missing; otherwise it throws NullPointerException naming the first absent id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class RechargeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView mxbView;

  @NonNull
  public final TextView rmbView;

  private RechargeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView mxbView, @NonNull TextView rmbView) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.mxbView = mxbView;
    this.rmbView = rmbView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so inflation never attaches by itself and parent only supplies
    // layout params. The explicit addView below does the attaching, and it throws if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.recharge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.mxb_view;
      TextView mxbView = rootView.findViewById(id);
      if (mxbView == null) {
        break missingId;
      }

      id = R.id.rmb_view;
      TextView rmbView = rootView.findViewById(id);
      if (rmbView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new RechargeItemBinding((LinearLayout) rootView, ivIcon, mxbView, rmbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
