/*
 * Gives typed access to the single XRecyclerView in fragment_comment_article_layout, whose root is
 * a RelativeLayout. inflate creates the tree from the resource, can add it to a parent, and then
 * hands it to bind. bind looks up recyclerView under the root and returns a binding that holds
 * both views. If recyclerView is absent, it throws a NullPointerException that names the missing
 * id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class FragmentCommentArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  private FragmentCommentArticleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentArticleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller must place getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentArticleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching happens in the next step, so
    // bind always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_comment_article_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentArticleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      XRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when recyclerView was found; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentCommentArticleLayoutBinding((RelativeLayout) rootView, recyclerView);
    }
    // id still holds R.id.recyclerView, the only id this bind checks, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
