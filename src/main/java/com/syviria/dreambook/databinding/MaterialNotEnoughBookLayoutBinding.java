/*
 * Inflates or wraps the material_not_enough_book_layout layout, a RelativeLayout root with four
 * required children. They are exposed as fields: the ImageView iv_check, the LinearLayout
 * ll_not_tip and the TextViews tv_content and tv_title. Both inflate overloads hand the root to
 * bind. bind looks up the children in that order and returns a full holder only when all four
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MaterialNotEnoughBookLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llNotTip;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private MaterialNotEnoughBookLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llNotTip, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llNotTip = llNotTip;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static MaterialNotEnoughBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static MaterialNotEnoughBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always sees this layout's root. The caller's
    // attachToParent is honored just below.
    View root = inflater.inflate(R.layout.material_not_enough_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialNotEnoughBookLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first. If iv_check is found but ll_not_tip is not, the block
    // is left with id equal to R.id.ll_not_tip, and tv_content and tv_title are never looked up.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_not_tip;
      // The view under this id is a container, not a widget. If it is not a LinearLayout, the
      // assignment throws ClassCastException.
      LinearLayout llNotTip = rootView.findViewById(id);
      if (llNotTip == null) {
        break missingId;
      }

      // Looked up only within this root, so the matching id in material_content_layout does not
      // interfere.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout. This is checked only after
      // all four children were found.
      return new MaterialNotEnoughBookLayoutBinding((RelativeLayout) rootView, ivCheck, llNotTip,
          tvContent, tvTitle);
    }
    // Converts the failing int id into a package:id/entry name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
