/*
 * Gives typed access to the item_knowledge_layout views: four CircleViews, a FrameLayout, an inner
 * LinearLayout, a plain top View and a name TextView under a LinearLayout root. Inflation runs
 * through the three-argument inflate into bind. bind fetches the eight children by id in a fixed
 * order and builds the instance only when all of them are found. Any absent id ends bind with a
 * NullPointerException carrying its resource name, instead of a binding with null fields.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleView;

public final class ItemKnowledgeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleView circleFirstView;

  @NonNull
  public final CircleView circleSecondView;

  @NonNull
  public final CircleView circleViewBcFirst;

  @NonNull
  public final CircleView circleViewBcSecond;

  @NonNull
  public final FrameLayout flKnowledge;

  /**
   * Found by id rather than taken from the root, so it is a descendant distinct from rootView
   * unless the root itself carries the ll_item id.
   */
  @NonNull
  public final LinearLayout llItem;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvKnowledgeName;

  private ItemKnowledgeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CircleView circleFirstView, @NonNull CircleView circleSecondView,
      @NonNull CircleView circleViewBcFirst, @NonNull CircleView circleViewBcSecond,
      @NonNull FrameLayout flKnowledge, @NonNull LinearLayout llItem, @NonNull View topView,
      @NonNull TextView tvKnowledgeName) {
    this.rootView = rootView;
    this.circleFirstView = circleFirstView;
    this.circleSecondView = circleSecondView;
    this.circleViewBcFirst = circleViewBcFirst;
    this.circleViewBcSecond = circleViewBcSecond;
    this.flKnowledge = flKnowledge;
    this.llItem = llItem;
    this.topView = topView;
    this.tvKnowledgeName = tvKnowledgeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns this layout's root, not parent; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_knowledge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one is missing: for
      // example, if both circle_second_view and tv_knowledge_name are absent, the message names
      // circle_second_view.
      id = R.id.circle_first_view;
      CircleView circleFirstView = rootView.findViewById(id);
      if (circleFirstView == null) {
        break missingId;
      }

      id = R.id.circle_second_view;
      CircleView circleSecondView = rootView.findViewById(id);
      if (circleSecondView == null) {
        break missingId;
      }

      id = R.id.circle_view_bc_first;
      CircleView circleViewBcFirst = rootView.findViewById(id);
      if (circleViewBcFirst == null) {
        break missingId;
      }

      id = R.id.circle_view_bc_second;
      CircleView circleViewBcSecond = rootView.findViewById(id);
      if (circleViewBcSecond == null) {
        break missingId;
      }

      id = R.id.fl_knowledge;
      FrameLayout flKnowledge = rootView.findViewById(id);
      if (flKnowledge == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.top_view;
      // Any view type matches a View variable, so this lookup fails only when the id is absent,
      // never on a type mismatch.
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_name;
      TextView tvKnowledgeName = rootView.findViewById(id);
      if (tvKnowledgeName == null) {
        break missingId;
      }

      // All eight children were found; the cast requires a LinearLayout root, or it throws
      // ClassCastException.
      return new ItemKnowledgeLayoutBinding((LinearLayout) rootView, circleFirstView,
          circleSecondView, circleViewBcFirst, circleViewBcSecond, flKnowledge, llItem, topView,
          tvKnowledgeName);
    }
    // id holds the first id not found, turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
