/*
 * Binds the activity_brain_war_medal layout: a RecyclerView, a heading TextView and an included
 * toolbar layout, the last exposed as its own ToolbarSingleBinding rather than a View. inflate
 * builds the tree and calls bind; bind checks the list, the text and the include root in that
 * order, throws a NullPointerException naming the first one missing, and then hands the include's
 * root to ToolbarSingleBinding.bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityBrainWarMedalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView brainWarMedalRecyclerView;

  @NonNull
  public final TextView medalTopText;

  /**
   * A nested binding, not a View: views inside the included toolbar are reached through its
   * fields.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityBrainWarMedalBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView brainWarMedalRecyclerView, @NonNull TextView medalTopText,
      @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.brainWarMedalRecyclerView = brainWarMedalRecyclerView;
    this.medalTopText = medalTopText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainWarMedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainWarMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root, not parent; attaching is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_brain_war_medal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainWarMedalBinding bind(@NonNull View rootView) {
    int id;
    // A break at any step skips the return and goes to the exception code after the block.
    missingId: {
      id = R.id.brain_war_medal_recyclerView;
      RecyclerView brainWarMedalRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (brainWarMedalRecyclerView == null) {
        break missingId;
      }

      id = R.id.medal_top_text;
      TextView medalTopText = (TextView) rootView.findViewById(id);
      if (medalTopText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View with no cast, because the type of the include's root is left to
      // ToolbarSingleBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The lookup above checks only that the include's root exists; anything
      // ToolbarSingleBinding.bind throws is not caught here and leaves bind unchanged.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityBrainWarMedalBinding((LinearLayout) rootView, brainWarMedalRecyclerView,
          medalTopText, binding_toolbar);
    }
    // id still holds the failed ID, e.g. toolbar when the list and heading were found but the
    // include was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
