/*
 * Wraps the invitee_avatar_item layout, a LinearLayout root with one CircleImageView, so callers
 * get the avatar view without a lookup of their own. inflate builds the tree and calls bind, which
 * either returns a binding with the avatar set or throws a NullPointerException naming
 * civ_invite_avatar.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class InviteeAvatarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civInviteAvatar;

  private InviteeAvatarItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civInviteAvatar) {
    this.rootView = rootView;
    this.civInviteAvatar = civInviteAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteeAvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteeAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never passed to inflate. The root is added to parent afterwards only when
    // requested, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.invitee_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteeAvatarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If this id is absent, the break leaves id pointing at it so the message below can name it.
      id = R.id.civ_invite_avatar;
      CircleImageView civInviteAvatar = rootView.findViewById(id);
      if (civInviteAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new InviteeAvatarItemBinding((LinearLayout) rootView, civInviteAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
