/*
 * Binds the search_foot_item layout to typed fields, so callers can reach its views without their
 * own lookups. Both inflate overloads build the view tree and then hand it to bind. A caller can
 * also pass an already inflated tree to bind directly. bind finds four child views by id, in a
 * fixed order, and stores them next to the RelativeLayout root. After construction, every field is
 * final and set only once.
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

public final class SearchFootItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view it receives to RelativeLayout, so any other root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noMore;

  @NonNull
  public final TextView pullToLoadText;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlNoMore;

  private SearchFootItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView noMore,
      @NonNull TextView pullToLoadText, @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlNoMore) {
    this.rootView = rootView;
    this.noMore = noMore;
    this.pullToLoadText = pullToLoadText;
    this.rlLoading = rlLoading;
    this.rlNoMore = rlNoMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFootItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFootItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params for the root, and attaching is done separately
    // below. So when attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.search_foot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFootItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.noMore;
      // findViewById searches the root and its descendants. If a view has this id but a different
      // type, the cast throws ClassCastException before the null check is reached.
      TextView noMore = (TextView) rootView.findViewById(id);
      if (noMore == null) {
        break missingId;
      }

      id = R.id.pull_to_load_text;
      TextView pullToLoadText = (TextView) rootView.findViewById(id);
      if (pullToLoadText == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = (RelativeLayout) rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_noMore;
      RelativeLayout rlNoMore = (RelativeLayout) rootView.findViewById(id);
      if (rlNoMore == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new SearchFootItemBinding((RelativeLayout) rootView, noMore, pullToLoadText, rlLoading,
          rlNoMore);
    }
    // Turns the numeric id into a readable resource name in package:type/entry form. For example,
    // a missing noMore view gives a message ending in ":id/noMore".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
