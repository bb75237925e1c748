/*
 * Binds the dialog_coin_to_mxz_layout resource to typed fields: two buttons, a
 * MaterialProgressBar, a RecyclerView, a LinearLayout, a TextView and the RelativeLayout root.
 * Callers use inflate, which inflates the resource and passes the root to bind, or call bind on an
 * existing tree. bind checks each child ID in turn and throws NullPointerException naming the
 * first absent one. The instance is immutable once built.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class DialogCoinToMxzLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button goExchange;

  @NonNull
  public final MaterialProgressBar ivLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rlView;

  /**
   * Holds the root view itself, the same reference getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvCurrentCoin;

  private DialogCoinToMxzLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull Button goExchange, @NonNull MaterialProgressBar ivLoading,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rlView,
      @NonNull RelativeLayout root, @NonNull TextView tvCurrentCoin) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.goExchange = goExchange;
    this.ivLoading = ivLoading;
    this.recyclerView = recyclerView;
    this.rlView = rlView;
    this.root = root;
    this.tvCurrentCoin = tvCurrentCoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinToMxzLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinToMxzLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.dialog_coin_to_mxz_layout, parent, false);
    // addView on a null parent throws, so attachToParent set to true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinToMxzLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.go_exchange;
      Button goExchange = rootView.findViewById(id);
      if (goExchange == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      MaterialProgressBar ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_view;
      LinearLayout rlView = rootView.findViewById(id);
      if (rlView == null) {
        break missingId;
      }

      // Taken straight from rootView without a lookup; id is not updated here, and a root of the
      // wrong type fails with ClassCastException rather than with the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_current_coin;
      TextView tvCurrentCoin = rootView.findViewById(id);
      if (tvCurrentCoin == null) {
        break missingId;
      }

      return new DialogCoinToMxzLayoutBinding((RelativeLayout) rootView, btnClose, goExchange,
          ivLoading, recyclerView, rlView, root, tvCurrentCoin);
    }
    // Example: if R.id.recyclerView is absent, id still holds it here and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
