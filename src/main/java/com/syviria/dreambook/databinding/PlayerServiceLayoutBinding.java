/*
 * Binds the player_service_layout layout, whose root is a FrameLayout, giving typed access to its
 * cancel, icon and play/pause images and the book-name text. inflate builds the tree and hands its
 * root to bind, which finds the four views by id in order and builds the binding only when all are
 * present; otherwise it throws with the missing id's name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class PlayerServiceLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final TextView tvBookName;

  private PlayerServiceLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivIcon, @NonNull ImageView ivPlayPause, @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivIcon = ivIcon;
    this.ivPlayPause = ivPlayPause;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerServiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.player_service_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerServiceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id before the lookup, so a break leaves id on the first missing view.
    // For example, if only iv_play_pause is absent, ivCancel and ivIcon are found, the break
    // happens with id set to R.id.iv_play_pause, and tv_book_name is never looked up.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = rootView.findViewById(id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PlayerServiceLayoutBinding((FrameLayout) rootView, ivCancel, ivIcon, ivPlayPause,
          tvBookName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
