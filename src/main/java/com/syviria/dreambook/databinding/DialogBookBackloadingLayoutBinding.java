/*
 * Wraps dialog_book_backloading_layout, a RelativeLayout root with one required ImageView,
 * iv_backloading. inflate creates the tree and delegates to bind. bind returns a binding when that
 * ImageView exists and otherwise throws a NullPointerException carrying its resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogBookBackloadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBackloading;

  private DialogBookBackloadingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackloading) {
    this.rootView = rootView;
    this.ivBackloading = ivBackloading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookBackloadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookBackloadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root that bind casts to
    // RelativeLayout; attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_book_backloading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookBackloadingLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_backloading;
      // The search covers the whole subtree of the root, and a view under this id that is not an
      // ImageView throws ClassCastException instead of breaking out.
      ImageView ivBackloading = rootView.findViewById(id);
      if (ivBackloading == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a wrong root class surfaces as ClassCastException
      // only once the ImageView has been found.
      return new DialogBookBackloadingLayoutBinding((RelativeLayout) rootView, ivBackloading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
