/*
 * Inflates or wraps the magic_lamp_popup layout, a FrameLayout root with two required children
 * exposed as fields: the Button btn_receive_egg and the TextView tv_not_tip. Both inflate
 * overloads delegate to bind. bind checks the children in that order and returns a holder only
 * when both are present; otherwise it throws a NullPointerException naming the missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MagicLampPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnReceiveEgg;

  @NonNull
  public final TextView tvNotTip;

  private MagicLampPopupBinding(@NonNull FrameLayout rootView, @NonNull Button btnReceiveEgg,
      @NonNull TextView tvNotTip) {
    this.rootView = rootView;
    this.btnReceiveEgg = btnReceiveEgg;
    this.tvNotTip = tvNotTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static MagicLampPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static MagicLampPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The popup root is inflated unattached so bind receives it directly. Attaching to the parent,
    // if requested, happens next.
    View root = inflater.inflate(R.layout.magic_lamp_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicLampPopupBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path can name the failing view. For example, a
    // missing tv_not_tip leaves id equal to R.id.tv_not_tip.
    int id;
    missingId: {
      id = R.id.btn_receive_egg;
      Button btnReceiveEgg = rootView.findViewById(id);
      if (btnReceiveEgg == null) {
        break missingId;
      }

      id = R.id.tv_not_tip;
      TextView tvNotTip = rootView.findViewById(id);
      if (tvNotTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout. This is checked only after
      // both children were found.
      return new MagicLampPopupBinding((FrameLayout) rootView, btnReceiveEgg, tvNotTip);
    }
    // Turns the int id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
