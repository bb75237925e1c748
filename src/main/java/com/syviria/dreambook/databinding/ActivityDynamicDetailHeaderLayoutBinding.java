/*
 * Binds the activity_dynamic_detail_header_layout tree and exposes seven of its views: an
 * ImageView, two LinearLayouts, a RecyclerView and three TextViews. inflate creates the tree and
 * optionally attaches it before handing the root to bind. bind checks the IDs in a fixed order and
 * builds the instance through the private constructor only when every lookup succeeds. No included
 * layouts are wrapped here, so every field is a plain view found under the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityDynamicDetailHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatarEnter;

  @NonNull
  public final LinearLayout llInsideFloat;

  @NonNull
  public final LinearLayout llZan;

  @NonNull
  public final RecyclerView rvAvatar;

  @NonNull
  public final TextView tvInsideComment;

  @NonNull
  public final TextView tvNoComment;

  @NonNull
  public final TextView tvZanCount;

  private ActivityDynamicDetailHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatarEnter, @NonNull LinearLayout llInsideFloat,
      @NonNull LinearLayout llZan, @NonNull RecyclerView rvAvatar,
      @NonNull TextView tvInsideComment, @NonNull TextView tvNoComment,
      @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.ivAvatarEnter = ivAvatarEnter;
    this.llInsideFloat = llInsideFloat;
    this.llZan = llZan;
    this.rvAvatar = rvAvatar;
    this.tvInsideComment = tvInsideComment;
    this.tvNoComment = tvNoComment;
    this.tvZanCount = tvZanCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout parameters from it; attaching is
    // done by addView below, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_dynamic_detail_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicDetailHeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource ID.
    int id;
    // The lookups run in field order, so when several views are absent the exception names the
    // first one checked; for example, a layout lacking both ll_zan and tv_zan_count reports
    // ll_zan, since id still holds that value when the block is left.
    missingId: {
      id = R.id.iv_avatar_enter;
      ImageView ivAvatarEnter = rootView.findViewById(id);
      if (ivAvatarEnter == null) {
        break missingId;
      }

      id = R.id.ll_inside_float;
      LinearLayout llInsideFloat = rootView.findViewById(id);
      if (llInsideFloat == null) {
        break missingId;
      }

      id = R.id.ll_zan;
      LinearLayout llZan = rootView.findViewById(id);
      if (llZan == null) {
        break missingId;
      }

      id = R.id.rv_avatar;
      RecyclerView rvAvatar = rootView.findViewById(id);
      if (rvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_inside_comment;
      TextView tvInsideComment = rootView.findViewById(id);
      if (tvInsideComment == null) {
        break missingId;
      }

      id = R.id.tv_no_comment;
      TextView tvNoComment = rootView.findViewById(id);
      if (tvNoComment == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView tvZanCount = rootView.findViewById(id);
      if (tvZanCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups pass, so a root of another
      // type fails here with ClassCastException instead of the missing-view message.
      return new ActivityDynamicDetailHeaderLayoutBinding((LinearLayout) rootView, ivAvatarEnter,
          llInsideFloat, llZan, rvAvatar, tvInsideComment, tvNoComment, tvZanCount);
    }
    // getResourceName turns the integer ID into the package:type/entry form, so the message ends
    // with text such as ":id/tv_no_comment" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
