/*
 * Wraps the tab_item layout so callers reach its RelativeLayout root and two child views through
 * typed fields instead of repeated lookups. Both inflate overloads end in bind, which resolves
 * each child by id once and passes the results to the private constructor. A returned instance
 * therefore holds only non-null references, and a layout lacking a child fails in bind instead.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHasNewMessage;

  @NonNull
  public final TextView tabName;

  private TabItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgHasNewMessage,
      @NonNull TextView tabName) {
    this.rootView = rootView;
    this.imgHasNewMessage = imgHasNewMessage;
    this.tabName = tabName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that
    // failed. If img_has_new_message is found but tab_name is absent, id ends as R.id.tab_name and
    // the message names tab_name.
    missingId: {
      id = R.id.img_has_new_message;
      ImageView imgHasNewMessage = rootView.findViewById(id);
      if (imgHasNewMessage == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = rootView.findViewById(id);
      if (tabName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout, even
      // when both lookups succeeded.
      return new TabItemBinding((RelativeLayout) rootView, imgHasNewMessage, tabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
