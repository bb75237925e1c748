/*
 * Wraps the views of the dialog_clear_cache_layout resource so callers reach its button, text
 * views and inner RelativeLayout through final fields instead of repeated lookups. An instance
 * comes from one of the inflate methods, which inflate the resource and hand its root to bind, or
 * from calling bind on a tree inflated elsewhere. bind looks up each of the eight child IDs under
 * the root and either builds the instance with all of them or throws, so a returned binding never
 * holds a null field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogClearCacheLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView clearBook;

  @NonNull
  public final TextView clearBookUnable;

  @NonNull
  public final TextView clearCache;

  @NonNull
  public final TextView clearCacheUnable;

  @NonNull
  public final TextView noMoveRemind;

  @NonNull
  public final RelativeLayout relayoutDia;

  @NonNull
  public final TextView remindContent;

  /**
   * Private, so bind is the only way to make an instance, and it passes only views it has already
   * checked are non-null.
   */
  private DialogClearCacheLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull TextView clearBook, @NonNull TextView clearBookUnable, @NonNull TextView clearCache,
      @NonNull TextView clearCacheUnable, @NonNull TextView noMoveRemind,
      @NonNull RelativeLayout relayoutDia, @NonNull TextView remindContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.clearBook = clearBook;
    this.clearBookUnable = clearBookUnable;
    this.clearCache = clearCache;
    this.clearCacheUnable = clearCacheUnable;
    this.noMoveRemind = noMoveRemind;
    this.relayoutDia = relayoutDia;
    this.remindContent = remindContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearCacheLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearCacheLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root rather than the
    // parent; parent is still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.dialog_clear_cache_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearCacheLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id always holds the ID of the view being sought, so after a break it names the one that
      // was missing.
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.clear_book;
      TextView clearBook = rootView.findViewById(id);
      if (clearBook == null) {
        break missingId;
      }

      id = R.id.clear_book_unable;
      TextView clearBookUnable = rootView.findViewById(id);
      if (clearBookUnable == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      TextView clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.clear_cache_unable;
      TextView clearCacheUnable = rootView.findViewById(id);
      if (clearCacheUnable == null) {
        break missingId;
      }

      id = R.id.no_move_remind;
      TextView noMoveRemind = rootView.findViewById(id);
      if (noMoveRemind == null) {
        break missingId;
      }

      id = R.id.relayout_dia;
      RelativeLayout relayoutDia = rootView.findViewById(id);
      if (relayoutDia == null) {
        break missingId;
      }

      id = R.id.remind_content;
      TextView remindContent = rootView.findViewById(id);
      if (remindContent == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new DialogClearCacheLayoutBinding((RelativeLayout) rootView, btnClose, clearBook,
          clearBookUnable, clearCache, clearCacheUnable, noMoveRemind, relayoutDia, remindContent);
    }
    // Reached only through a break; turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
