/*
 * Binds the shelf_grid_item layout, whose root is a FrameLayout, to fourteen typed fields. These
 * include the app's BookProgressGroup and RoundedImageView widgets, image and check views,
 * containers and two TextViews. Both inflate overloads finish in bind. bind looks up thirteen of
 * the fields by id in a fixed order, throwing for the first one it cannot find. The fourteenth
 * field, shelfItemRoot, is the root itself.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.BookProgressGroup;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class ShelfGridItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is the same object as shelfItemRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bookCategory;

  @NonNull
  public final ImageView bookCollect;

  /**
   * Typed as the app's BookProgressGroup widget, so the view under book_progress must be that
   * class, or bind's cast fails.
   */
  @NonNull
  public final BookProgressGroup bookProgress;

  @NonNull
  public final ImageView iconNew;

  /**
   * Typed as a CheckBox, even though it has an iv prefix.
   */
  @NonNull
  public final CheckBox ivCheck;

  /**
   * Must be the app's RoundedImageView, because bind casts the found view to that class.
   */
  @NonNull
  public final RoundedImageView ivContent;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Assigned from the root view rather than looked up by id, so it has no missing-view case.
   */
  @NonNull
  public final FrameLayout shelfItemRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final ImageView vipCorner;

  @NonNull
  public final RelativeLayout vipShadowRl;

  private ShelfGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bookCategory,
      @NonNull ImageView bookCollect, @NonNull BookProgressGroup bookProgress,
      @NonNull ImageView iconNew, @NonNull CheckBox ivCheck, @NonNull RoundedImageView ivContent,
      @NonNull ImageView ivUpdate, @NonNull LinearLayout llName, @NonNull RelativeLayout rlContent,
      @NonNull FrameLayout shelfItemRoot, @NonNull TextView tvName, @NonNull TextView tvSubTitle,
      @NonNull ImageView vipCorner, @NonNull RelativeLayout vipShadowRl) {
    this.rootView = rootView;
    this.bookCategory = bookCategory;
    this.bookCollect = bookCollect;
    this.bookProgress = bookProgress;
    this.iconNew = iconNew;
    this.ivCheck = ivCheck;
    this.ivContent = ivContent;
    this.ivUpdate = ivUpdate;
    this.llName = llName;
    this.rlContent = rlContent;
    this.shelfItemRoot = shelfItemRoot;
    this.tvName = tvName;
    this.tvSubTitle = tvSubTitle;
    this.vipCorner = vipCorner;
    this.vipShadowRl = vipShadowRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while inflating, and attaching follows separately.
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.shelf_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.book_category;
      // Lookups follow the alphabetical order of the ids. With several views missing, the one
      // earliest in this sequence is the one reported.
      ImageView bookCategory = (ImageView) rootView.findViewById(id);
      if (bookCategory == null) {
        break missingId;
      }

      id = R.id.book_collect;
      ImageView bookCollect = (ImageView) rootView.findViewById(id);
      if (bookCollect == null) {
        break missingId;
      }

      id = R.id.book_progress;
      // Unlike the standard widgets, this lookup and the iv_content one cast to app-specific
      // classes. A plain view under either id throws ClassCastException here.
      BookProgressGroup bookProgress = (BookProgressGroup) rootView.findViewById(id);
      if (bookProgress == null) {
        break missingId;
      }

      id = R.id.icon_new;
      ImageView iconNew = (ImageView) rootView.findViewById(id);
      if (iconNew == null) {
        break missingId;
      }

      id = R.id.iv_check;
      // Checked the same way as in the folder item layout: the view under iv_check must be a
      // CheckBox.
      CheckBox ivCheck = (CheckBox) rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_content;
      RoundedImageView ivContent = (RoundedImageView) rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = (ImageView) rootView.findViewById(id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = (LinearLayout) rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // No lookup or id change happens here. A root that is not a FrameLayout throws
      // ClassCastException at this point, before tv_name is searched.
      FrameLayout shelfItemRoot = (FrameLayout) rootView;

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

      id = R.id.vip_corner;
      // vip_corner and vip_shadow_rl are the last two checks, so they are reported only if every
      // earlier view was found.
      ImageView vipCorner = (ImageView) rootView.findViewById(id);
      if (vipCorner == null) {
        break missingId;
      }

      id = R.id.vip_shadow_rl;
      RelativeLayout vipShadowRl = (RelativeLayout) rootView.findViewById(id);
      if (vipShadowRl == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned a view. The root fills both the rootView
      // and shelfItemRoot arguments, and the positional order must match the constructor.
      return new ShelfGridItemBinding((FrameLayout) rootView, bookCategory, bookCollect,
          bookProgress, iconNew, ivCheck, ivContent, ivUpdate, llName, rlContent, shelfItemRoot,
          tvName, tvSubTitle, vipCorner, vipShadowRl);
    }
    // For example, if only vip_shadow_rl is missing, the twelve earlier lookups succeed and the
    // message ends in ":id/vip_shadow_rl".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
