/*
 * Binds fragment_comment_dream_moments_layout, which has a RelativeLayout root and one required
 * XRecyclerView with the id recyclerView. inflate builds the tree from the resource, can attach it
 * to a parent, and returns whatever bind produces. bind fails with a NullPointerException naming
 * the id when recyclerView is absent, and otherwise stores both views in final fields.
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

public final class FragmentCommentDreamMomentsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  private FragmentCommentDreamMomentsLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentCommentDreamMomentsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The convenience form passes a null parent and no attachment, leaving the caller to add
    // getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentDreamMomentsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for layout parameters here; addView below performs the attachment,
    // so the same root reaches bind either way.
    View root = inflater.inflate(R.layout.fragment_comment_dream_moments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentDreamMomentsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Setting id before the lookup lets the code after the block report this view if the break
      // is taken.
      id = R.id.recyclerView;
      XRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the root has another type, even
      // when recyclerView was found.
      return new FragmentCommentDreamMomentsLayoutBinding((RelativeLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
