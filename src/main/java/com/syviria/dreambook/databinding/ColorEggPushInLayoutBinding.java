/*
 * Gives typed access to the color_egg_push_in_layout views: the FrameLayout root, which doubles as
 * colorEggContainer, an image view and a message text view. inflate creates the tree unattached
 * and passes its root to bind, which resolves the two children by ID and throws with the resource
 * name of the first one that is absent.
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

public final class ColorEggPushInLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout colorEggContainer;

  @NonNull
  public final ImageView ivColorEgg;

  @NonNull
  public final TextView tvGetColorEggMsg;

  private ColorEggPushInLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout colorEggContainer, @NonNull ImageView ivColorEgg,
      @NonNull TextView tvGetColorEggMsg) {
    this.rootView = rootView;
    this.colorEggContainer = colorEggContainer;
    this.ivColorEgg = ivColorEgg;
    this.tvGetColorEggMsg = tvGetColorEggMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorEggPushInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorEggPushInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return this layout's own root, which bind
    // expects; attaching happens afterwards through addView, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.color_egg_push_in_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorEggPushInLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is the container, so a root that is not a FrameLayout fails here with
      // ClassCastException before either child is checked.
      FrameLayout colorEggContainer = (FrameLayout) rootView;

      id = R.id.iv_color_egg;
      ImageView ivColorEgg = rootView.findViewById(id);
      if (ivColorEgg == null) {
        break missingId;
      }

      id = R.id.tv_get_color_egg_msg;
      TextView tvGetColorEggMsg = rootView.findViewById(id);
      if (tvGetColorEggMsg == null) {
        break missingId;
      }

      return new ColorEggPushInLayoutBinding((FrameLayout) rootView, colorEggContainer, ivColorEgg,
          tvGetColorEggMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
