/*
 * Binds the fragment_pager_item layout: a LinearLayout root containing one RecyclerView. bind
 * resolves the RecyclerView by id and returns a binding holding it and the root, or throws naming
 * the id if it is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * Interface to a Binding object.
 */
public final class FragmentPagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind is the only caller and has already confirmed that recyclerView is non-null.
   */
  private FragmentPagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the view handed to bind is the layout root itself.
    View root = inflater.inflate(R.layout.fragment_pager_item, parent, false);
    // Requires a non-null parent when true; addView on null throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerItemBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup still uses the labeled block, so a null result falls through to the shared
    // error path with id set.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPagerItemBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
