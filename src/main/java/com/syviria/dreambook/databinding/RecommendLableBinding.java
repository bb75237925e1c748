/*
 * Binds the recommend_lable layout, a RelativeLayout root with a TextView and a plain View, to
 * final fields. Both inflate overloads delegate to bind, which finds the two children by id and
 * builds the binding only when both exist. A missing child raises NullPointerException with its
 * resource name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class RecommendLableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRecommendName;

  /**
   * Declared as View, so the lookup accepts any view type with id view_cut_line.
   */
  @NonNull
  public final View viewCutLine;

  private RecommendLableBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRecommendName, @NonNull View viewCutLine) {
    this.rootView = rootView;
    this.tvRecommendName = tvRecommendName;
    this.viewCutLine = viewCutLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendLableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false while still passing parent gives layout params from
    // parent. Attaching is left to the addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recommend_lable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendLableBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.tv_recommend_name;
      TextView tvRecommendName = rootView.findViewById(id);
      if (tvRecommendName == null) {
        break missingId;
      }

      id = R.id.view_cut_line;
      View viewCutLine = rootView.findViewById(id);
      if (viewCutLine == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, or it throws ClassCastException.
      return new RecommendLableBinding((RelativeLayout) rootView, tvRecommendName, viewCutLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
