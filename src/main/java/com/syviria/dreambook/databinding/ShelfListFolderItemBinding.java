/*
 * Gives typed access to the views of the shelf_list_folder_item layout: four image slots, an icon
 * container, two text views and the RelativeLayout root. Each inflate call reaches bind, which
 * checks the children in declaration order and stops at the first one not found. A layout missing
 * several ids therefore reports only the earliest. A binding that is built guarantees all eight
 * references are non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShelfListFolderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ivContent0 to ivContent3 come from the separate ids iv_content_0 through iv_content_3, and all
   * four are required, so a layout with fewer slots cannot be bound.
   */
  @NonNull
  public final ImageView ivContent0;

  @NonNull
  public final ImageView ivContent1;

  @NonNull
  public final ImageView ivContent2;

  @NonNull
  public final ImageView ivContent3;

  @NonNull
  public final RelativeLayout rlIcon;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout shelfItemRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReadPercent;

  private ShelfListFolderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivContent0, @NonNull ImageView ivContent1, @NonNull ImageView ivContent2,
      @NonNull ImageView ivContent3, @NonNull RelativeLayout rlIcon,
      @NonNull RelativeLayout shelfItemRoot, @NonNull TextView tvName,
      @NonNull TextView tvReadPercent) {
    this.rootView = rootView;
    this.ivContent0 = ivContent0;
    this.ivContent1 = ivContent1;
    this.ivContent2 = ivContent2;
    this.ivContent3 = ivContent3;
    this.rlIcon = rlIcon;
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
  public static ShelfListFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfListFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root of this layout, and parent only lends
    // LayoutParams. Passing attachToParent true requires a non-null parent for the addView call
    // below.
    View root = inflater.inflate(R.layout.shelf_list_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfListFolderItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_content_0;
      ImageView ivContent0 = rootView.findViewById(id);
      if (ivContent0 == null) {
        break missingId;
      }

      id = R.id.iv_content_1;
      ImageView ivContent1 = rootView.findViewById(id);
      if (ivContent1 == null) {
        break missingId;
      }

      id = R.id.iv_content_2;
      ImageView ivContent2 = rootView.findViewById(id);
      if (ivContent2 == null) {
        break missingId;
      }

      id = R.id.iv_content_3;
      ImageView ivContent3 = rootView.findViewById(id);
      if (ivContent3 == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      RelativeLayout rlIcon = rootView.findViewById(id);
      if (rlIcon == null) {
        break missingId;
      }

      // The cast runs before tv_name and tv_read_percent are checked, so a root that is not a
      // RelativeLayout throws ClassCastException even if those text views are also missing.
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

      return new ShelfListFolderItemBinding((RelativeLayout) rootView, ivContent0, ivContent1,
          ivContent2, ivContent3, rlIcon, shelfItemRoot, tvName, tvReadPercent);
    }
    // Example: if iv_content_2 and tv_name are both absent, the chain breaks at iv_content_2, so
    // id holds that value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
