/*
 * Wraps the dialog_coin_to_mxz_land_layout resource: two buttons, a MaterialProgressBar, a
 * RecyclerView, a LinearLayout and a TextView under a RelativeLayout root. inflate builds the tree
 * and calls bind, which resolves each child by ID in order and throws on the first one absent, so
 * every public field of a returned binding is non-null. The root is exposed twice, through getRoot
 * and through the root field.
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

public final class DialogCoinToMxzLandLayoutBinding implements ViewBinding {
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
   * Same object as the one getRoot returns; bind fills both from rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvCurrentCoin;

  private DialogCoinToMxzLandLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull Button goExchange, @NonNull MaterialProgressBar ivLoading,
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
  public static DialogCoinToMxzLandLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinToMxzLandLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_coin_to_mxz_land_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinToMxzLandLayoutBinding bind(@NonNull View rootView) {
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

      // No lookup here: the root is taken as it is, so id still holds the previous ID, and the
      // next lookup overwrites it before any break can read it. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_current_coin;
      TextView tvCurrentCoin = rootView.findViewById(id);
      if (tvCurrentCoin == null) {
        break missingId;
      }

      return new DialogCoinToMxzLandLayoutBinding((RelativeLayout) rootView, btnClose, goExchange,
          ivLoading, recyclerView, rlView, root, tvCurrentCoin);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
