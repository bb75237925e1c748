/*
 * Binds the dynamic_avatar_item layout, whose LinearLayout root must contain a CircleImageView
 * with id civ_praise_avatar, exposed as civPraiseAvatar. inflate inflates the layout without
 * attaching, attaches it on request, and delegates to bind, which throws NullPointerException with
 * the resource name if that view is absent.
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

public final class DynamicAvatarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civPraiseAvatar;

  private DynamicAvatarItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civPraiseAvatar) {
    this.rootView = rootView;
    this.civPraiseAvatar = civPraiseAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicAvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params for it. Attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dynamic_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicAvatarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.civ_praise_avatar;
      CircleImageView civPraiseAvatar = rootView.findViewById(id);
      if (civPraiseAvatar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the lookup succeeds, so a missing avatar is
      // reported before a wrong root type is.
      return new DynamicAvatarItemBinding((LinearLayout) rootView, civPraiseAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
