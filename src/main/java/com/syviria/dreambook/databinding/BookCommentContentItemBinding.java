/*
 * Binds a comment item layout whose only exposed view is its LinearLayout root. The inflate
 * overloads attach the root if asked and pass it to bind. bind performs no child lookups and just
 * wraps the root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookCommentContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BookCommentContentItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCommentContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCommentContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_comment_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCommentContentItemBinding bind(@NonNull View rootView) {
    // With no child ids to check, this explicit null test is the only NullPointerException bind
    // raises. A non-null root that is not a LinearLayout fails in the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BookCommentContentItemBinding((LinearLayout) rootView);
  }
}
