/*
 * Binds the dialog_source_menu_item layout and exposes its icon, name text, a nested recycler view
 * and a plain view, so an adapter or dialog can fill them without searching again. inflate builds
 * the tree and passes it to bind, which checks each required child in turn and throws with the
 * name of the first missing one. The binding then keeps final references for as long as the view
 * tree lives.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogSourceMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSource;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View view;

  private DialogSourceMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSource,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvName, @NonNull View view) {
    this.rootView = rootView;
    this.ivSource = ivSource;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSourceMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSourceMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the root is added through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_source_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSourceMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_source;
      ImageView ivSource = (ImageView) rootView.findViewById(id);
      if (ivSource == null) {
        break missingId;
      }

      // The same ID is also used by DialogSourceMenuBinding. findViewById only searches this
      // root's subtree, so it returns the item's own recycler view.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view;
      // There is no cast because the field is typed View, so a widget of any kind under this ID is
      // accepted.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException only after all
      // four lookups succeed.
      return new DialogSourceMenuItemBinding((LinearLayout) rootView, ivSource, recyclerView, tvName,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
