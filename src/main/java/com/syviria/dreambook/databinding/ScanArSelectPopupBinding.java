/*
 * Binds the scan_ar_select_popup layout, a RelativeLayout root with four ImageViews, to public
 * final fields. Both inflate overloads inflate the layout and defer to bind. bind resolves the ids
 * iv_ar, iv_cancel, iv_point_me and iv_scan in that order and returns a binding only when all four
 * exist; otherwise it throws NullPointerException carrying the first missing id's resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ScanArSelectPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAr;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivPointMe;

  @NonNull
  public final ImageView ivScan;

  private ScanArSelectPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAr,
      @NonNull ImageView ivCancel, @NonNull ImageView ivPointMe, @NonNull ImageView ivScan) {
    this.rootView = rootView;
    this.ivAr = ivAr;
    this.ivCancel = ivCancel;
    this.ivPointMe = ivPointMe;
    this.ivScan = ivScan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanArSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanArSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to build layout params. The addView step attaches the root, and it
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.scan_ar_select_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanArSelectPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.iv_ar;
      ImageView ivAr = rootView.findViewById(id);
      if (ivAr == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_point_me;
      ImageView ivPointMe = rootView.findViewById(id);
      if (ivPointMe == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException, even though
      // all four children were found.
      return new ScanArSelectPopupBinding((RelativeLayout) rootView, ivAr, ivCancel, ivPointMe,
          ivScan);
    }
    // getResourceName yields the package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
