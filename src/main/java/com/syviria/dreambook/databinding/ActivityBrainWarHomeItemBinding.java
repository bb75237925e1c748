/*
 * Binds the activity_brain_war_home_item layout, giving typed access to its LinearLayout root, a
 * RoundedImageView cover and a name TextView. inflate builds the tree and calls bind; bind looks
 * up the two children in order and throws a NullPointerException naming the first one it cannot
 * find.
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
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class ActivityBrainWarHomeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView brainHomeCover;

  @NonNull
  public final TextView brainHomeName;

  private ActivityBrainWarHomeItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView brainHomeCover, @NonNull TextView brainHomeName) {
    this.rootView = rootView;
    this.brainHomeCover = brainHomeCover;
    this.brainHomeName = brainHomeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainWarHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainWarHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the item root; an explicit addView follows only
    // when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_brain_war_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainWarHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the exception; the return inside is
    // reached only when both views exist.
    missingId: {
      id = R.id.brain_home_cover;
      // Must be the app's RoundedImageView or a subclass, or the cast throws ClassCastException.
      RoundedImageView brainHomeCover = (RoundedImageView) rootView.findViewById(id);
      if (brainHomeCover == null) {
        break missingId;
      }

      id = R.id.brain_home_name;
      TextView brainHomeName = (TextView) rootView.findViewById(id);
      if (brainHomeName == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a layout with another root type fails here.
      return new ActivityBrainWarHomeItemBinding((LinearLayout) rootView, brainHomeCover,
          brainHomeName);
    }
    // id still holds the lookup that failed, e.g. brain_home_name when the cover was found but the
    // name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
