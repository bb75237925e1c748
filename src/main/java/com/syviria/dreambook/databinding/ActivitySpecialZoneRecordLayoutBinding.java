/*
 * Binds the activity_special_zone_record_layout tree: a FrameLayout container plus a toolbar that
 * is itself wrapped in a ToolbarSingleBinding. bind checks both ids in order, then hands the
 * toolbar view to the nested binding before constructing this one. inflate produces the tree and
 * routes it through the same bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivitySpecialZoneRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Nested binding for the toolbar subtree, so callers reach its views through this object's
   * fields rather than through a raw View.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivitySpecialZoneRecordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialZoneRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialZoneRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the explicit addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_special_zone_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialZoneRecordLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; the typed wrapping is
      // done by ToolbarSingleBinding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar id was found, so the nested bind always receives a non-null
      // view.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivitySpecialZoneRecordLayoutBinding((LinearLayout) rootView, flContainer,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
