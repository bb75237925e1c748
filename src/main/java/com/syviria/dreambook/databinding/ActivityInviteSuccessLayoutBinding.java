/*
 * Wraps the activity_invite_success_layout view tree so callers reach each child through a final
 * field instead of repeated lookups. The tree is a FrameLayout root holding two coin buttons, two
 * LinearLayout sections and three TextViews. Both inflate overloads route to bind. bind resolves
 * the children in declaration order and either returns a complete binding or throws on the first
 * missing one. The root is exposed twice, once through getRoot and once through flParent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityInviteSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnInviteGetCoin;

  @NonNull
  public final Button btnWaitForGetCoin;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final LinearLayout llInviteFriend;

  @NonNull
  public final LinearLayout llWaitFor;

  @NonNull
  public final TextView tvInviteCoin;

  @NonNull
  public final TextView tvInvited;

  @NonNull
  public final TextView tvWaitForCoin;

  private ActivityInviteSuccessLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnInviteGetCoin, @NonNull Button btnWaitForGetCoin,
      @NonNull FrameLayout flParent, @NonNull LinearLayout llInviteFriend,
      @NonNull LinearLayout llWaitFor, @NonNull TextView tvInviteCoin, @NonNull TextView tvInvited,
      @NonNull TextView tvWaitForCoin) {
    this.rootView = rootView;
    this.btnInviteGetCoin = btnInviteGetCoin;
    this.btnWaitForGetCoin = btnWaitForGetCoin;
    this.flParent = flParent;
    this.llInviteFriend = llInviteFriend;
    this.llWaitFor = llWaitFor;
    this.tvInviteCoin = tvInviteCoin;
    this.tvInvited = tvInvited;
    this.tvWaitForCoin = tvWaitForCoin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere, so the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means a true attachToParent needs a
    // non-null parent, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_invite_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteSuccessLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the root and its descendants. A null result breaks out before the
    // constructor runs, with id still holding the ID just tried.
    missingId: {
      id = R.id.btn_invite_get_coin;
      Button btnInviteGetCoin = rootView.findViewById(id);
      if (btnInviteGetCoin == null) {
        break missingId;
      }

      id = R.id.btn_wait_for_get_coin;
      Button btnWaitForGetCoin = rootView.findViewById(id);
      if (btnWaitForGetCoin == null) {
        break missingId;
      }

      // The root itself carries the fl_parent ID, so it is reused by cast rather than searched
      // for. This step sets no id and cannot take the missing-view path, so flParent and rootView
      // are one and the same object.
      FrameLayout flParent = (FrameLayout) rootView;

      id = R.id.ll_invite_friend;
      LinearLayout llInviteFriend = rootView.findViewById(id);
      if (llInviteFriend == null) {
        break missingId;
      }

      id = R.id.ll_wait_for;
      LinearLayout llWaitFor = rootView.findViewById(id);
      if (llWaitFor == null) {
        break missingId;
      }

      id = R.id.tv_invite_coin;
      TextView tvInviteCoin = rootView.findViewById(id);
      if (tvInviteCoin == null) {
        break missingId;
      }

      id = R.id.tv_invited;
      TextView tvInvited = rootView.findViewById(id);
      if (tvInvited == null) {
        break missingId;
      }

      id = R.id.tv_wait_for_coin;
      TextView tvWaitForCoin = rootView.findViewById(id);
      if (tvWaitForCoin == null) {
        break missingId;
      }

      return new ActivityInviteSuccessLayoutBinding((FrameLayout) rootView, btnInviteGetCoin,
          btnWaitForGetCoin, flParent, llInviteFriend, llWaitFor, tvInviteCoin, tvInvited,
          tvWaitForCoin);
    }
    // Only reached through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing tv_invited gives a message ending in id/tv_invited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
