/*
 * Binds the activity_brain_metal_item layout: a LinearLayout root, exposed both through getRoot()
 * and as brainMetalMain, plus an icon and a name view. inflate builds the tree and delegates to
 * bind; bind looks up the two children in turn and throws on the first missing one, so every field
 * of a returned binding is non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityBrainMetalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brainMetalIcon;

  @NonNull
  public final LinearLayout brainMetalMain;

  @NonNull
  public final TextView brainMetalName;

  private ActivityBrainMetalItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView brainMetalIcon, @NonNull LinearLayout brainMetalMain,
      @NonNull TextView brainMetalName) {
    this.rootView = rootView;
    this.brainMetalIcon = brainMetalIcon;
    this.brainMetalMain = brainMetalMain;
    this.brainMetalName = brainMetalName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainMetalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainMetalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the item root; attaching happens
    // next only when asked for, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_brain_metal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainMetalItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then name; a break skips the return and falls through to the
    // exception below.
    missingId: {
      id = R.id.brain_metal_icon;
      ImageView brainMetalIcon = (ImageView) rootView.findViewById(id);
      if (brainMetalIcon == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast, so brainMetalMain and getRoot() are the same
      // object, and a root of another type throws ClassCastException.
      LinearLayout brainMetalMain = (LinearLayout) rootView;

      id = R.id.brain_metal_name;
      TextView brainMetalName = (TextView) rootView.findViewById(id);
      if (brainMetalName == null) {
        break missingId;
      }

      return new ActivityBrainMetalItemBinding((LinearLayout) rootView, brainMetalIcon,
          brainMetalMain, brainMetalName);
    }
    // Reached only through a break; id still holds the failed lookup, e.g. brain_metal_name when
    // the icon was found but the name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
