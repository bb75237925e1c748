/*
 * Gives typed access to the views of the shelf_search_grid_item layout, whose root is a
 * FrameLayout and whose children include BookProgressGroup and RoundedImageView widgets. Both
 * inflate overloads end in bind, which checks ten ids in a fixed order and returns a binding only
 * when all of them are found. The first absent id is reported in a NullPointerException. The root
 * cast sits between the rl_content and tv_name checks, so the root's type is tested before the
 * last two text views.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ShelfSearchGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bookCategory;

  @NonNull
  public final ImageView bookCollect;

  /**
   * The view under book_progress must be a BookProgressGroup or a subclass, because the typed
   * assignment in bind casts it.
   */
  @NonNull
  public final BookProgressGroup bookProgress;

  @NonNull
  public final ImageView iconNew;

  /**
   * Typed as RoundedImageView, unlike ivContent in the list bindings, so the view under iv_content
   * in this layout must be a RoundedImageView.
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
   * Same FrameLayout as rootView, obtained by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout shelfItemRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubTitle;

  private ShelfSearchGridItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bookCategory, @NonNull ImageView bookCollect,
      @NonNull BookProgressGroup bookProgress, @NonNull ImageView iconNew,
      @NonNull RoundedImageView ivContent, @NonNull ImageView ivUpdate,
      @NonNull LinearLayout llName, @NonNull RelativeLayout rlContent,
      @NonNull FrameLayout shelfItemRoot, @NonNull TextView tvName, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.bookCategory = bookCategory;
    this.bookCollect = bookCollect;
    this.bookProgress = bookProgress;
    this.iconNew = iconNew;
    this.ivContent = ivContent;
    this.ivUpdate = ivUpdate;
    this.llName = llName;
    this.rlContent = rlContent;
    this.shelfItemRoot = shelfItemRoot;
    this.tvName = tvName;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSearchGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSearchGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root, and parent only
    // lends LayoutParams. attachToParent true requires parent to be non-null for addView.
    View root = inflater.inflate(R.layout.shelf_search_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSearchGridItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.book_category;
      ImageView bookCategory = rootView.findViewById(id);
      if (bookCategory == null) {
        break missingId;
      }

      id = R.id.book_collect;
      ImageView bookCollect = rootView.findViewById(id);
      if (bookCollect == null) {
        break missingId;
      }

      id = R.id.book_progress;
      BookProgressGroup bookProgress = rootView.findViewById(id);
      if (bookProgress == null) {
        break missingId;
      }

      id = R.id.icon_new;
      ImageView iconNew = rootView.findViewById(id);
      if (iconNew == null) {
        break missingId;
      }

      id = R.id.iv_content;
      RoundedImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = rootView.findViewById(id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, before tv_name and
      // tv_sub_title are looked up.
      FrameLayout shelfItemRoot = (FrameLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      return new ShelfSearchGridItemBinding((FrameLayout) rootView, bookCategory, bookCollect,
          bookProgress, iconNew, ivContent, ivUpdate, llName, rlContent, shelfItemRoot, tvName,
          tvSubTitle);
    }
    // Example: a layout lacking both ll_name and tv_sub_title breaks at ll_name, the earlier
    // check, so only ll_name's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
