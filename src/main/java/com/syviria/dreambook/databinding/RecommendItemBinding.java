/*
 * Binds the recommend_item layout: a LinearLayout root holding two ImageViews, a TextView and two
 * plain views. Inflating through either inflate overload or calling bind on an existing tree
 * yields the same kind of object, since inflate delegates to bind. bind resolves all five ids in a
 * fixed order before construction, so a binding exists only when every child is present, and the
 * first missing id aborts with NullPointerException.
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

public final class RecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivRecommendCover;

  @NonNull
  public final TextView tvRecommendName;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; the same holds
   * for viewCutItemLine10.
   */
  @NonNull
  public final View viewCutItemLine;

  @NonNull
  public final View viewCutItemLine10;

  private RecommendItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMark,
      @NonNull ImageView ivRecommendCover, @NonNull TextView tvRecommendName,
      @NonNull View viewCutItemLine, @NonNull View viewCutItemLine10) {
    this.rootView = rootView;
    this.ivMark = ivMark;
    this.ivRecommendCover = ivRecommendCover;
    this.tvRecommendName = tvRecommendName;
    this.viewCutItemLine = viewCutItemLine;
    this.viewCutItemLine10 = viewCutItemLine10;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Order matters only for the error. If both iv_recommend_cover and view_cut_item_line_10
      // were absent, the message names iv_recommend_cover, the one searched first.
      id = R.id.iv_mark;
      ImageView ivMark = rootView.findViewById(id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.iv_recommend_cover;
      ImageView ivRecommendCover = rootView.findViewById(id);
      if (ivRecommendCover == null) {
        break missingId;
      }

      id = R.id.tv_recommend_name;
      TextView tvRecommendName = rootView.findViewById(id);
      if (tvRecommendName == null) {
        break missingId;
      }

      id = R.id.view_cut_item_line;
      View viewCutItemLine = rootView.findViewById(id);
      if (viewCutItemLine == null) {
        break missingId;
      }

      id = R.id.view_cut_item_line_10;
      View viewCutItemLine10 = rootView.findViewById(id);
      if (viewCutItemLine10 == null) {
        break missingId;
      }

      // Casting requires a LinearLayout root; another root type throws ClassCastException.
      return new RecommendItemBinding((LinearLayout) rootView, ivMark, ivRecommendCover,
          tvRecommendName, viewCutItemLine, viewCutItemLine10);
    }
    // The message holds the full package:type/entry name of the id, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
