/*
 * Binds the activity_notification_layout tree, whose RelativeLayout root holds a RecyclerView and
 * an included toolbar. The toolbar is exposed as its own ToolbarSingleBinding, not as a view. bind
 * finds both views by ID and passes the toolbar subtree to ToolbarSingleBinding.bind, so lookups
 * for the toolbar's children happen there. A missing top-level ID stops bind with a
 * NullPointerException naming that ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding whose own root is the view carrying R.id.toolbar in this layout; that
   * toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityNotificationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so this returns the layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup must succeed before the toolbar is even searched, so a missing list is reported
      // first.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only its children need typed access, and those are bound
      // by the nested binding below.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs the nested binding's own lookups on the toolbar subtree; it is reached only after the
      // toolbar view itself has been found.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityNotificationLayoutBinding((RelativeLayout) rootView, recyclerView,
          binding_toolbar);
    }
    // The name comes from id, which holds whichever of the two top-level lookups failed first,
    // recyclerView or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
