/*
 * Binds the seven child views of the fragment_shelf layout, rooted at a RelativeLayout, to public
 * final fields. The inflate overloads inflate the layout and delegate to bind. bind resolves each
 * child by id and either builds the binding with all of them or throws with the first missing id.
 * Fields are assigned once in the private constructor and never change.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class FragmentShelfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout shelfDelete;

  /**
   * Typed ImageView; bind requires that class at the tv_delete id.
   */
  @NonNull
  public final ImageView tvDelete;

  /**
   * Only bind calls this, so every argument has already passed its null check.
   */
  private FragmentShelfBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyButton,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout shelfDelete,
      @NonNull ImageView tvDelete) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.shelfDelete = shelfDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is optional and is only handed to the inflater for layout params; attaching happens
   * afterwards.
   */
  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shelf, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup, so the error path can name it after a break.
    int id;
    // Lookup order decides which id is reported when several are absent: empty_button is checked
    // first, tv_delete last.
    missingId: {
      id = R.id.empty_button;
      TextView emptyButton = rootView.findViewById(id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shelf_delete;
      LinearLayout shelfDelete = rootView.findViewById(id);
      if (shelfDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      // A view of another class at tv_delete makes this assignment throw ClassCastException
      // instead of breaking out.
      ImageView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a RelativeLayout.
      return new FragmentShelfBinding((RelativeLayout) rootView, emptyButton, emptyImage, emptyText,
          emptyView, recyclerView, shelfDelete, tvDelete);
    }
    // Runs only after a break; for example, a layout with no shelf_delete gives a message ending
    // in id/shelf_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
