/*
 * Gives typed access to the views of the shelf_list_item layout, a RelativeLayout row holding a
 * CheckBox, two images and two text views. inflate passes through to bind, which fetches each
 * child by id. It returns the binding once all five are found, and otherwise throws a
 * NullPointerException with the resource name of the first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShelfListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view under iv_check must be a CheckBox: bind assigns the generic findViewById result to a
   * CheckBox variable, so a view of another class throws ClassCastException.
   */
  @NonNull
  public final CheckBox ivCheck;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivUpdate;

  /**
   * Same object as rootView; bind casts the root and never looks it up by id.
   */
  @NonNull
  public final RelativeLayout shelfItemRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReadPercent;

  private ShelfListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox ivCheck,
      @NonNull ImageView ivContent, @NonNull ImageView ivUpdate,
      @NonNull RelativeLayout shelfItemRoot, @NonNull TextView tvName,
      @NonNull TextView tvReadPercent) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivContent = ivContent;
    this.ivUpdate = ivUpdate;
    this.shelfItemRoot = shelfItemRoot;
    this.tvName = tvName;
    this.tvReadPercent = tvReadPercent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and parent is used only for its LayoutParams. When
    // attachToParent is true, parent.addView is called, so parent must be non-null.
    View root = inflater.inflate(R.layout.shelf_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfListItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_check;
      CheckBox ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = rootView.findViewById(id);
      if (ivUpdate == null) {
        break missingId;
      }

      // Casting here, between the ivUpdate and tvName checks, means a root of the wrong type
      // throws ClassCastException before the text views are examined.
      RelativeLayout shelfItemRoot = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_read_percent;
      TextView tvReadPercent = rootView.findViewById(id);
      if (tvReadPercent == null) {
        break missingId;
      }

      return new ShelfListItemBinding((RelativeLayout) rootView, ivCheck, ivContent, ivUpdate,
          shelfItemRoot, tvName, tvReadPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
