/*
 * Wraps the fragment_shelf_header_page layout, a LinearLayout root holding one required
 * RecyclerView, shelf_head_recycler. inflate inflates the layout and calls bind. bind looks up the
 * list and throws a NullPointerException naming the id if it is absent, so a returned binding
 * never holds a null list.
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

public final class FragmentShelfHeaderPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView shelfHeadRecycler;

  private FragmentShelfHeaderPageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shelfHeadRecycler) {
    this.rootView = rootView;
    this.shelfHeadRecycler = shelfHeadRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfHeaderPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShelfHeaderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout's own LinearLayout. Attaching, when
    // asked for, goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shelf_header_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfHeaderPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shelf_head_recycler;
      RecyclerView shelfHeadRecycler = rootView.findViewById(id);
      if (shelfHeadRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new FragmentShelfHeaderPageBinding((LinearLayout) rootView, shelfHeadRecycler);
    }
    // Only one id is checked, so this message can only name shelf_head_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
