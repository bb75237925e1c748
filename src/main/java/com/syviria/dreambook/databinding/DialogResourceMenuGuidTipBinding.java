/*
 * Maps the views of an inflated dialog_resource_menu_guid_tip layout to typed fields: a
 * FrameLayout, three ImageViews, a TextView, and the LinearLayout root exposed twice. inflate
 * builds the tree and calls bind; callers holding a tree call bind directly. bind looks up five
 * ids in order, takes the root itself as resourceTipContent, and throws naming the first absent
 * id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogResourceMenuGuidTipBinding implements ViewBinding {
  /**
   * Same object as resourceTipContent; both are the root view cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flArHeadTop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSourcelist;

  /**
   * Assigned from the root view itself, not from an id lookup, so it matches getRoot().
   */
  @NonNull
  public final LinearLayout resourceTipContent;

  @NonNull
  public final ImageView titleArrow;

  @NonNull
  public final TextView tvBookName;

  /**
   * Only bind calls this, after every lookup succeeds.
   */
  private DialogResourceMenuGuidTipBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flArHeadTop, @NonNull ImageView ivBack, @NonNull ImageView ivSourcelist,
      @NonNull LinearLayout resourceTipContent, @NonNull ImageView titleArrow,
      @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.flArHeadTop = flArHeadTop;
    this.ivBack = ivBack;
    this.ivSourcelist = ivSourcelist;
    this.resourceTipContent = resourceTipContent;
    this.titleArrow = titleArrow;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResourceMenuGuidTipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated without parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResourceMenuGuidTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; false makes the call return the inflated root, which
    // is attached below only if asked.
    View root = inflater.inflate(R.layout.dialog_resource_menu_guid_tip, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResourceMenuGuidTipBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a failed lookup can be named after the block.
    int id;
    // A break jumps over the return to the exception code; the normal path returns inside the
    // block.
    missingId: {
      // Each lookup searches the root and its descendants, and the first null stops the sequence;
      // if iv_back and title_arrow are both missing, iv_back is named.
      id = R.id.fl_ar_head_top;
      FrameLayout flArHeadTop = rootView.findViewById(id);
      if (flArHeadTop == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sourcelist;
      ImageView ivSourcelist = rootView.findViewById(id);
      if (ivSourcelist == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, before title_arrow
      // and tv_book_name are checked.
      LinearLayout resourceTipContent = (LinearLayout) rootView;

      id = R.id.title_arrow;
      ImageView titleArrow = rootView.findViewById(id);
      if (titleArrow == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      return new DialogResourceMenuGuidTipBinding((LinearLayout) rootView, flArHeadTop, ivBack,
          ivSourcelist, resourceTipContent, titleArrow, tvBookName);
    }
    // getResourceName turns the id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
