/*
 * Binds fragment_praise_dream_moments_layout: a RelativeLayout root holding an XRecyclerView under
 * the recyclerView id. Both inflate overloads end in bind. bind finds the child and builds the
 * binding, or throws a NullPointerException naming the id it could not find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

/**
 * Interface to a Binding object.
 */
public final class FragmentPraiseDreamMomentsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view under recyclerView must be an XRecyclerView, or bind's assignment throws
   * ClassCastException.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  private FragmentPraiseDreamMomentsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPraiseDreamMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPraiseDreamMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root; manual attachment follows only if
    // requested.
    View root = inflater.inflate(R.layout.fragment_praise_dream_moments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPraiseDreamMomentsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null result exits the block with id set, skipping the return and reaching the error path.
    missingId: {
      id = R.id.recyclerView;
      XRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentPraiseDreamMomentsLayoutBinding((RelativeLayout) rootView, recyclerView);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
