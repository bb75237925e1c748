/*
 * Binds activity_launch_layout, whose RelativeLayout root holds a background RelativeLayout, a
 * splash RelativeLayout and a time TextView, to final fields. inflate creates the tree and calls
 * bind, and bind also accepts a tree built elsewhere. bind fills the fields in declaration order
 * and throws naming the first ID that findViewById cannot resolve. The root is reachable both
 * through getRoot and through rlRoot.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityLaunchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativelayoutLaunchBackground;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSplash;

  @NonNull
  public final TextView textviewLaunchTime;

  private ActivityLaunchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativelayoutLaunchBackground, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlSplash, @NonNull TextView textviewLaunchTime) {
    this.rootView = rootView;
    this.relativelayoutLaunchBackground = relativelayoutLaunchBackground;
    this.rlRoot = rlRoot;
    this.rlSplash = rlSplash;
    this.textviewLaunchTime = textviewLaunchTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and stays unattached
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. When it is true, the root is attached by
    // addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_launch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break from any check leaves the error
    // path with the right view to report.
    missingId: {
      id = R.id.relativelayout_launch_background;
      RelativeLayout relativelayoutLaunchBackground = rootView.findViewById(id);
      if (relativelayoutLaunchBackground == null) {
        break missingId;
      }

      // The root itself has the rl_root ID, so it is cast rather than searched for. No id is
      // assigned and no null check runs, and rlRoot ends up as the same object as rootView.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_splash;
      RelativeLayout rlSplash = rootView.findViewById(id);
      if (rlSplash == null) {
        break missingId;
      }

      id = R.id.textview_launch_time;
      TextView textviewLaunchTime = rootView.findViewById(id);
      if (textviewLaunchTime == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root is of another type.
      return new ActivityLaunchLayoutBinding((RelativeLayout) rootView,
          relativelayoutLaunchBackground, rlRoot, rlSplash, textviewLaunchTime);
    }
    // A missing textview_launch_time, for example, leaves id set to R.id.textview_launch_time. The
    // message then ends with that view's resource name, of the form
    // package:id/textview_launch_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
