/*
 * Binds the dialog_gather layout, a RelativeLayout root with two text views, tv_collect and
 * tv_tip_gold. Both are looked up by id in that order, and bind throws on the first one missing,
 * so inflate never returns a partial binding.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogGatherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvTipGold;

  private DialogGatherBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCollect,
      @NonNull TextView tvTipGold) {
    this.rootView = rootView;
    this.tvCollect = tvCollect;
    this.tvTipGold = tvTipGold;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the layout root as the value handed to bind; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_gather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGatherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_collect;
      TextView tvCollect = rootView.findViewById(id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_tip_gold;
      TextView tvTipGold = rootView.findViewById(id);
      if (tvTipGold == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new DialogGatherBinding((RelativeLayout) rootView, tvCollect, tvTipGold);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
