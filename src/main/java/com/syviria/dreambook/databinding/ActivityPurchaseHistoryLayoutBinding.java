/*
 * Wraps the purchase history layout, rooted at a RelativeLayout. It holds a history RecyclerView,
 * a radio group with two radio buttons, login and no-history panels, a label, a center anchor
 * view, and the toolbar as a nested ToolbarSingleBinding. inflate loads the layout and bind checks
 * the ids in order, wraps the toolbar view, and then either constructs the binding or throws
 * naming the first id not found.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityPurchaseHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a plain View, so any view class under anchor_center satisfies the lookup.
   */
  @NonNull
  public final View anchorCenter;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final RadioButton rbDownloadAll;

  @NonNull
  public final RadioButton rbDownloadFromOther;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final RelativeLayout rlNoHistory;

  /**
   * Nested binding built from the toolbar view; its children are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final TextView txtNoSearchRslt;

  private ActivityPurchaseHistoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View anchorCenter, @NonNull Button btnLogin, @NonNull RecyclerView historyList,
      @NonNull RadioButton rbDownloadAll, @NonNull RadioButton rbDownloadFromOther,
      @NonNull RadioGroup rg, @NonNull RelativeLayout rlLogin, @NonNull RelativeLayout rlNoHistory,
      @NonNull ToolbarSingleBinding toolbar, @NonNull TextView txtNoSearchRslt) {
    this.rootView = rootView;
    this.anchorCenter = anchorCenter;
    this.btnLogin = btnLogin;
    this.historyList = historyList;
    this.rbDownloadAll = rbDownloadAll;
    this.rbDownloadFromOther = rbDownloadFromOther;
    this.rg = rg;
    this.rlLogin = rlLogin;
    this.rlNoHistory = rlNoHistory;
    this.toolbar = toolbar;
    this.txtNoSearchRslt = txtNoSearchRslt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives and casts the layout root rather than the parent.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_purchase_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseHistoryLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.anchor_center;
      View anchorCenter = rootView.findViewById(id);
      if (anchorCenter == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.rb_download_all;
      RadioButton rbDownloadAll = rootView.findViewById(id);
      if (rbDownloadAll == null) {
        break missingId;
      }

      id = R.id.rb_download_from_other;
      RadioButton rbDownloadFromOther = rootView.findViewById(id);
      if (rbDownloadFromOther == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = rootView.findViewById(id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.rl_login;
      RelativeLayout rlLogin = rootView.findViewById(id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rl_no_history;
      RelativeLayout rlNoHistory = rootView.findViewById(id);
      if (rlNoHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Created once the toolbar view is found and before txt_no_search_rslt is checked.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.txt_no_search_rslt;
      TextView txtNoSearchRslt = rootView.findViewById(id);
      if (txtNoSearchRslt == null) {
        break missingId;
      }

      // The cast requires the bound view to be this layout's RelativeLayout root. The RadioButton
      // pair and the RelativeLayout pair share types, so their argument order must match the
      // constructor's.
      return new ActivityPurchaseHistoryLayoutBinding((RelativeLayout) rootView, anchorCenter,
          btnLogin, historyList, rbDownloadAll, rbDownloadFromOther, rg, rlLogin, rlNoHistory,
          binding_toolbar, txtNoSearchRslt);
    }
    // id holds the first missing id. For example, if rg is absent, the message names rg even when
    // rl_login is also missing, because the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
