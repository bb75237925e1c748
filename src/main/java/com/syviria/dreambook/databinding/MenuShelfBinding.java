/*
 * Gives typed access to the menu_shelf view tree: four LinearLayout groups, two ImageViews and
 * four TextViews, held as final public fields beside the private root. Callers get an instance
 * from either inflate overload, which ends in bind, or by calling bind directly on a root that is
 * already inflated. bind checks the ten IDs in a fixed order and builds the object only when every
 * one resolves.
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
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MenuShelfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupEditBook;

  @NonNull
  public final LinearLayout groupMakebook;

  @NonNull
  public final LinearLayout groupPurchaseHistory;

  @NonNull
  public final LinearLayout groupUpdate;

  @NonNull
  public final ImageView ivEditBook;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final TextView tvEditBook;

  @NonNull
  public final TextView tvMakebook;

  @NonNull
  public final TextView tvUnupdateNum;

  @NonNull
  public final TextView tvUpdate;

  /**
   * Private, so the only route to an instance is bind, which has already checked that each
   * reference is non-null.
   */
  private MenuShelfBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout groupEditBook,
      @NonNull LinearLayout groupMakebook, @NonNull LinearLayout groupPurchaseHistory,
      @NonNull LinearLayout groupUpdate, @NonNull ImageView ivEditBook,
      @NonNull ImageView ivUpdate, @NonNull TextView tvEditBook, @NonNull TextView tvMakebook,
      @NonNull TextView tvUnupdateNum, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.groupEditBook = groupEditBook;
    this.groupMakebook = groupMakebook;
    this.groupPurchaseHistory = groupPurchaseHistory;
    this.groupUpdate = groupUpdate;
    this.ivEditBook = ivEditBook;
    this.ivUpdate = ivUpdate;
    this.tvEditBook = tvEditBook;
    this.tvMakebook = tvMakebook;
    this.tvUnupdateNum = tvUnupdateNum;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but never attaching here lets the parent supply layout params. The
    // add is done explicitly afterwards, and it runs before bind, so a view that then fails
    // binding is still left inside parent.
    View root = inflater.inflate(R.layout.menu_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuShelfBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID of the
    // lookup that just failed, which the error message then reports.
    int id;
    missingId: {
      id = R.id.group_edit_book;
      // findViewById searches the root and all its descendants. A match of the wrong class throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout groupEditBook = (LinearLayout) rootView.findViewById(id);
      if (groupEditBook == null) {
        break missingId;
      }

      id = R.id.group_makebook;
      LinearLayout groupMakebook = (LinearLayout) rootView.findViewById(id);
      if (groupMakebook == null) {
        break missingId;
      }

      id = R.id.group_purchase_history;
      LinearLayout groupPurchaseHistory = (LinearLayout) rootView.findViewById(id);
      if (groupPurchaseHistory == null) {
        break missingId;
      }

      id = R.id.group_update;
      LinearLayout groupUpdate = (LinearLayout) rootView.findViewById(id);
      if (groupUpdate == null) {
        break missingId;
      }

      id = R.id.iv_edit_book;
      ImageView ivEditBook = (ImageView) rootView.findViewById(id);
      if (ivEditBook == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = (ImageView) rootView.findViewById(id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.tv_edit_book;
      TextView tvEditBook = (TextView) rootView.findViewById(id);
      if (tvEditBook == null) {
        break missingId;
      }

      id = R.id.tv_makebook;
      TextView tvMakebook = (TextView) rootView.findViewById(id);
      if (tvMakebook == null) {
        break missingId;
      }

      id = R.id.tv_unupdate_num;
      TextView tvUnupdateNum = (TextView) rootView.findViewById(id);
      if (tvUnupdateNum == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = (TextView) rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when all ten children exist.
      return new MenuShelfBinding((LinearLayout) rootView, groupEditBook, groupMakebook,
          groupPurchaseHistory, groupUpdate, ivEditBook, ivUpdate, tvEditBook, tvMakebook,
          tvUnupdateNum, tvUpdate);
    }
    // Worked case: if the first six lookups succeed and tv_edit_book is absent, id equals
    // R.id.tv_edit_book and getResourceName yields its package:id/tv_edit_book form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
