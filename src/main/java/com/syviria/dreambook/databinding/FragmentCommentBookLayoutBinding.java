/*
 * Exposes the root RelativeLayout of fragment_comment_book_layout together with its one required
 * XRecyclerView. Both inflate overloads end in bind. bind either finds recyclerView and builds the
 * binding, or throws a NullPointerException carrying the resource name of the missing id.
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

public final class FragmentCommentBookLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  private FragmentCommentBookLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentCommentBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root. The optional
    // addView that follows then attaches it, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_comment_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after the root has been attached, so a missing recyclerView throws while the
    // root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBookLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      XRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Built only after the null check passes. A root that is not a RelativeLayout fails the cast
      // with ClassCastException.
      return new FragmentCommentBookLayoutBinding((RelativeLayout) rootView, recyclerView);
    }
    // Resolves the numeric id to its package:id/entry name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
