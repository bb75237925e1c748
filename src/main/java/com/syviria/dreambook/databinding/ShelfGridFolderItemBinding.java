/*
 * Binds the shelf_grid_folder_item layout to typed fields: a CheckBox, four indexed ImageViews, a
 * content container and two TextViews. The root is a RelativeLayout. Both inflate overloads end in
 * bind, which runs eight id lookups in a fixed order and throws for the first one that is missing.
 * One extra field, shelfItemRoot, is not looked up at all; it is the root itself.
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

public final class ShelfGridFolderItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It refers to the same object as shelfItemRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite the iv prefix, this field is typed as a CheckBox, and bind's cast requires that type.
   */
  @NonNull
  public final CheckBox ivCheck;

  /**
   * ivContent0 to ivContent3 are four separate image views, each looked up under its own numbered
   * id.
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
  public final RelativeLayout rlContent;

  /**
   * Set from the root view itself rather than found by id, so it can never be reported as missing.
   */
  @NonNull
  public final RelativeLayout shelfItemRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubTitle;

  private ShelfGridFolderItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox ivCheck,
      @NonNull ImageView ivContent0, @NonNull ImageView ivContent1, @NonNull ImageView ivContent2,
      @NonNull ImageView ivContent3, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout shelfItemRoot, @NonNull TextView tvName,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivContent0 = ivContent0;
    this.ivContent1 = ivContent1;
    this.ivContent2 = ivContent2;
    this.ivContent3 = ivContent3;
    this.rlContent = rlContent;
    this.shelfItemRoot = shelfItemRoot;
    this.tvName = tvName;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfGridFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfGridFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point, and attaching happens below. A true
    // attachToParent therefore requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.shelf_grid_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfGridFolderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_check;
      // If the view under iv_check is not a CheckBox, the cast throws ClassCastException before
      // the null check runs.
      CheckBox ivCheck = (CheckBox) rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_content_0;
      // The four content images are checked in index order 0 to 3. If several are missing, the
      // lowest index is the one reported.
      ImageView ivContent0 = (ImageView) rootView.findViewById(id);
      if (ivContent0 == null) {
        break missingId;
      }

      id = R.id.iv_content_1;
      ImageView ivContent1 = (ImageView) rootView.findViewById(id);
      if (ivContent1 == null) {
        break missingId;
      }

      id = R.id.iv_content_2;
      ImageView ivContent2 = (ImageView) rootView.findViewById(id);
      if (ivContent2 == null) {
        break missingId;
      }

      id = R.id.iv_content_3;
      ImageView ivContent3 = (ImageView) rootView.findViewById(id);
      if (ivContent3 == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // This line sits in the lookup sequence but does no lookup and sets no id. A root that is
      // not a RelativeLayout already throws ClassCastException here, before tv_name is searched.
      RelativeLayout shelfItemRoot = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is passed twice, once as rootView
      // and once as shelfItemRoot.
      return new ShelfGridFolderItemBinding((RelativeLayout) rootView, ivCheck, ivContent0,
          ivContent1, ivContent2, ivContent3, rlContent, shelfItemRoot, tvName, tvSubTitle);
    }
    // For example, if tv_name is absent, id still holds R.id.tv_name from the step just before the
    // break, so the message ends in ":id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
