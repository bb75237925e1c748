/*
 * Binds the dynamic_praise_item layout, a LinearLayout root holding an avatar CircleImageView and
 * two TextViews, tvTime and tvUsername. The inflate overloads inflate without attaching,
 * optionally add the root to the parent, then call bind. bind looks up the three ids in order and
 * either constructs the binding or throws NullPointerException naming the first one missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class DynamicPraiseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civPraiseAvatar;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  private DynamicPraiseItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civPraiseAvatar, @NonNull TextView tvTime,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.civPraiseAvatar = civPraiseAvatar;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicPraiseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so a container that
    // later adds it without params supplies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicPraiseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dynamic_praise_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicPraiseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If civ_praise_avatar and tv_time are found but tv_username is not, id still equals
      // R.id.tv_username at the break, and the message names it.
      id = R.id.civ_praise_avatar;
      CircleImageView civPraiseAvatar = rootView.findViewById(id);
      if (civPraiseAvatar == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast comes after all three lookups, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new DynamicPraiseItemBinding((LinearLayout) rootView, civPraiseAvatar, tvTime,
          tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
