/*
 * Binds activity_book_category_layout to typed references. The root LinearLayout also serves as
 * the content field, and three children are looked up by id. The included toolbar gets its own
 * nested ToolbarSingleBinding. inflate creates the tree and hands it to bind, which checks the ids
 * in order and throws naming the first one it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityBookCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both, so this reference can never be
   * reported missing.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final RecyclerView rvBookCategory;

  /**
   * Not a view but the binding for the toolbar's subtree, produced by ToolbarSingleBinding.bind on
   * the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityBookCategoryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull FrameLayout flParent, @NonNull LinearLayout loadFailed,
      @NonNull RecyclerView rvBookCategory, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.flParent = flParent;
    this.loadFailed = loadFailed;
    this.rvBookCategory = rvBookCategory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when true the root is added by addView
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_book_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes content; the cast throws ClassCastException before any lookup if
      // the root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.fl_parent;
      FrameLayout flParent = rootView.findViewById(id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.load_failed;
      LinearLayout loadFailed = rootView.findViewById(id);
      if (loadFailed == null) {
        break missingId;
      }

      id = R.id.rv_book_category;
      RecyclerView rvBookCategory = rootView.findViewById(id);
      if (rvBookCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its children are bound here; the nested bind call
      // resolves them, and anything it throws is not caught and passes out of this method.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityBookCategoryLayoutBinding((LinearLayout) rootView, content, flParent,
          loadFailed, rvBookCategory, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
