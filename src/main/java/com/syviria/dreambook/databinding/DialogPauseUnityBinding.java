/*
 * Binds dialog_pause_unity, a RelativeLayout root holding one required ImageView, to typed fields.
 * inflate builds the tree unattached, optionally adds it to the parent, and bind finds
 * iv_remain_time or throws a NullPointerException naming it.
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

public final class DialogPauseUnityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRemainTime;

  private DialogPauseUnityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRemainTime) {
    this.rootView = rootView;
    this.ivRemainTime = ivRemainTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPauseUnityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPauseUnityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_pause_unity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPauseUnityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The block's only break happens when iv_remain_time is not found under the root.
    missingId: {
      id = R.id.iv_remain_time;
      ImageView ivRemainTime = rootView.findViewById(id);
      if (ivRemainTime == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new DialogPauseUnityBinding((RelativeLayout) rootView, ivRemainTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
