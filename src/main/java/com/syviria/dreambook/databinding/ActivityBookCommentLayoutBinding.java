/*
 * Binds activity_book_comment_layout, whose root is a FrameLayout, to typed references for an
 * EditText, an ImageView and an XRecyclerView from the jcodecraeer library. inflate produces the
 * tree, and bind resolves the three ids in order, building the binding only when all three are
 * present.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityBookCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etReplay;

  @NonNull
  public final ImageView ivCommentEmpty;

  @NonNull
  public final XRecyclerView rvContent;

  private ActivityBookCommentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etReplay, @NonNull ImageView ivCommentEmpty,
      @NonNull XRecyclerView rvContent) {
    this.rootView = rootView;
    this.etReplay = etReplay;
    this.ivCommentEmpty = ivCommentEmpty;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so the parent only supplies layout params; adding to the parent
    // happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCommentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id first, so a break leaves id naming the view that was missing;
      // with et_replay present but iv_comment_empty absent, the exception names iv_comment_empty
      // and rv_content is never searched.
      id = R.id.et_replay;
      EditText etReplay = rootView.findViewById(id);
      if (etReplay == null) {
        break missingId;
      }

      id = R.id.iv_comment_empty;
      ImageView ivCommentEmpty = rootView.findViewById(id);
      if (ivCommentEmpty == null) {
        break missingId;
      }

      id = R.id.rv_content;
      XRecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root class throws
      // ClassCastException.
      return new ActivityBookCommentLayoutBinding((FrameLayout) rootView, etReplay, ivCommentEmpty,
          rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
