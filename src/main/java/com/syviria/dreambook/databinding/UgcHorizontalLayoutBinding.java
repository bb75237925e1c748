/*
 * Holds typed references to the ugc_horizontal_layout view tree: three ImageViews and the
 * LinearLayout root, which is also exposed as llTooltipParentHorizontal. inflate builds the tree
 * from the resource and gives its root to bind, which finds each image by id and keeps it in a
 * final field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class UgcHorizontalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddComment;

  @NonNull
  public final ImageView ivAddLink;

  @NonNull
  public final ImageView ivAddRecord;

  /**
   * Same object as rootView; bind gets it by casting the root after the image lookups.
   */
  @NonNull
  public final LinearLayout llTooltipParentHorizontal;

  private UgcHorizontalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddComment, @NonNull ImageView ivAddLink, @NonNull ImageView ivAddRecord,
      @NonNull LinearLayout llTooltipParentHorizontal) {
    this.rootView = rootView;
    this.ivAddComment = ivAddComment;
    this.ivAddLink = ivAddLink;
    this.ivAddRecord = ivAddRecord;
    this.llTooltipParentHorizontal = llTooltipParentHorizontal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params here; attaching happens below when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_horizontal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcHorizontalLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run comment, link, record, and the first missing one stops the block. If iv_add_link
    // is absent, the message names it and iv_add_record is never searched.
    missingId: {
      id = R.id.iv_add_comment;
      ImageView ivAddComment = (ImageView) rootView.findViewById(id);
      if (ivAddComment == null) {
        break missingId;
      }

      id = R.id.iv_add_link;
      ImageView ivAddLink = (ImageView) rootView.findViewById(id);
      if (ivAddLink == null) {
        break missingId;
      }

      id = R.id.iv_add_record;
      ImageView ivAddRecord = (ImageView) rootView.findViewById(id);
      if (ivAddRecord == null) {
        break missingId;
      }

      // This cast runs only after all three images are found, so a root that is not a LinearLayout
      // shows up as ClassCastException, never as a missing id.
      LinearLayout llTooltipParentHorizontal = (LinearLayout) rootView;

      return new UgcHorizontalLayoutBinding((LinearLayout) rootView, ivAddComment, ivAddLink,
          ivAddRecord, llTooltipParentHorizontal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
