/*
 * Binds the views of dialog_mxb_bottom_btn_layout to typed fields. inflate builds the view tree
 * without attaching it, adds it to the parent only when asked, and then calls bind. bind looks up
 * each ID once under the root and passes the results to the private constructor. A missing
 * required view ends in a NullPointerException that names its ID. rl_free_get may be absent, in
 * which case rlFreeGet is left null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogMxbBottomBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlActivate;

  /**
   * Null whenever the inflated layout has no rl_free_get view, so callers must check it before
   * use.
   */
  @Nullable
  public final RelativeLayout rlFreeGet;

  @NonNull
  public final RelativeLayout rlPurchase;

  @NonNull
  public final TextView tvPurchaseContent;

  private DialogMxbBottomBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlActivate,
      @Nullable RelativeLayout rlFreeGet, @NonNull RelativeLayout rlPurchase,
      @NonNull TextView tvPurchaseContent) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rlActivate = rlActivate;
    this.rlFreeGet = rlFreeGet;
    this.rlPurchase = rlPurchase;
    this.tvPurchaseContent = tvPurchaseContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMxbBottomBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMxbBottomBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root's layout parameters be resolved against parent
    // without adding it. The add is done just below, and parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mxb_bottom_btn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMxbBottomBtnLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found,
    // so the code after the block can name it. For example, a missing rl_activate reports a name
    // of the form package:id/rl_activate.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_activate;
      RelativeLayout rlActivate = rootView.findViewById(id);
      if (rlActivate == null) {
        break missingId;
      }

      // Optional view: may be absent from the layout
      RelativeLayout rlFreeGet = rootView.findViewById(R.id.rl_free_get);

      id = R.id.rl_purchase;
      RelativeLayout rlPurchase = rootView.findViewById(id);
      if (rlPurchase == null) {
        break missingId;
      }

      id = R.id.tv_purchase_content;
      TextView tvPurchaseContent = rootView.findViewById(id);
      if (tvPurchaseContent == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new DialogMxbBottomBtnLayoutBinding((LinearLayout) rootView, pbLoading, rlActivate,
          rlFreeGet, rlPurchase, tvPurchaseContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
