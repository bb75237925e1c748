/*
 * Inflates the book detail comment section and exposes its LinearLayout root, three inner
 * LinearLayouts and a TextView through final fields. inflate optionally attaches the root and then
 * calls bind. bind takes llComment from the root itself and looks up the other four views by id.
 * It throws a NullPointerException naming the first id not found, so a binding is only returned
 * with every field set.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookDetailCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as the private root field. bind fills it from the root, not from a
   * lookup, so it never triggers the missing-id error.
   */
  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llCommentContainer;

  @NonNull
  public final LinearLayout llInsideFloat;

  @NonNull
  public final LinearLayout noCommentLinear;

  @NonNull
  public final TextView tvLookMore;

  private BookDetailCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llCommentContainer,
      @NonNull LinearLayout llInsideFloat, @NonNull LinearLayout noCommentLinear,
      @NonNull TextView tvLookMore) {
    this.rootView = rootView;
    this.llComment = llComment;
    this.llCommentContainer = llCommentContainer;
    this.llInsideFloat = llInsideFloat;
    this.noCommentLinear = noCommentLinear;
    this.tvLookMore = tvLookMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. addView below attaches the view when
    // attachToParent is true, so a null parent is only usable with false.
    View root = inflater.inflate(R.layout.book_detail_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailCommentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast to LinearLayout here, before any lookup. A root of another class
      // therefore fails with ClassCastException before id has been assigned, and the missing-id
      // path is never reached.
      LinearLayout llComment = (LinearLayout) rootView;

      // From this point on, each id is stored before its lookup, so a break leaves the failing id
      // ready for the message. For example, a missing no_comment_linear reports that id after the
      // two earlier checks pass.
      id = R.id.ll_comment_container;
      LinearLayout llCommentContainer = (LinearLayout) rootView.findViewById(id);
      if (llCommentContainer == null) {
        break missingId;
      }

      id = R.id.ll_inside_float;
      LinearLayout llInsideFloat = (LinearLayout) rootView.findViewById(id);
      if (llInsideFloat == null) {
        break missingId;
      }

      id = R.id.no_comment_linear;
      LinearLayout noCommentLinear = (LinearLayout) rootView.findViewById(id);
      if (noCommentLinear == null) {
        break missingId;
      }

      id = R.id.tv_look_more;
      TextView tvLookMore = (TextView) rootView.findViewById(id);
      if (tvLookMore == null) {
        break missingId;
      }

      // The root appears twice in this call, once as the root and once as llComment, so getRoot()
      // and llComment return the same object.
      return new BookDetailCommentLayoutBinding((LinearLayout) rootView, llComment,
          llCommentContainer, llInsideFloat, noCommentLinear, tvLookMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, for example one ending in id/tv_look_more, names the first required view
    // the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
