/*
 * Binds the views of the activity_my_comment layout, including a nested ToolbarSingleBinding for
 * the toolbar view. The inflate overloads build the tree and pass its root to bind. bind looks up
 * each required view in order and stops at the first one missing, throwing with its resource name;
 * otherwise it builds the binding through the private constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PullToRefreshView;

public final class ActivityMyCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final RecyclerView lvMyCommentList;

  @NonNull
  public final PullToRefreshView ptrvMyCommentRefresh;

  @NonNull
  public final View rg;

  @NonNull
  public final RelativeLayout rlMyComment;

  @NonNull
  public final LinearLayout rlNoMessage;

  /**
   * Holds a binding built over the toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityMyCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loadFailed, @NonNull RecyclerView lvMyCommentList,
      @NonNull PullToRefreshView ptrvMyCommentRefresh, @NonNull View rg,
      @NonNull RelativeLayout rlMyComment, @NonNull LinearLayout rlNoMessage,
      @NonNull ToolbarSingleBinding toolbar) {
    // Fields are assigned only here and are final, so they keep pointing at the views found by
    // bind.
    this.rootView = rootView;
    this.loadFailed = loadFailed;
    this.lvMyCommentList = lvMyCommentList;
    this.ptrvMyCommentRefresh = ptrvMyCommentRefresh;
    this.rg = rg;
    this.rlMyComment = rlMyComment;
    this.rlNoMessage = rlNoMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The view is added to parent below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it set to the first
    // id that was not found.
    missingId: {
      id = R.id.load_failed;
      LinearLayout loadFailed = rootView.findViewById(id);
      if (loadFailed == null) {
        break missingId;
      }

      id = R.id.lv_my_comment_list;
      RecyclerView lvMyCommentList = rootView.findViewById(id);
      if (lvMyCommentList == null) {
        break missingId;
      }

      id = R.id.ptrv_my_comment_refresh;
      PullToRefreshView ptrvMyCommentRefresh = rootView.findViewById(id);
      if (ptrvMyCommentRefresh == null) {
        break missingId;
      }

      id = R.id.rg;
      View rg = rootView.findViewById(id);
      if (rg == null) {
        break missingId;
      }

      // Same object as the root, cast instead of looked up, so it has no null check; a root of
      // another type makes this cast throw ClassCastException.
      RelativeLayout rlMyComment = (RelativeLayout) rootView;

      id = R.id.rl_no_message;
      LinearLayout rlNoMessage = rootView.findViewById(id);
      if (rlNoMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view has already been null-checked above; ToolbarSingleBinding.bind then
      // builds the nested binding from it.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivityMyCommentBinding((RelativeLayout) rootView, loadFailed, lvMyCommentList,
          ptrvMyCommentRefresh, rg, rlMyComment, rlNoMessage, binding_toolbar);
    }
    // Converts the numeric id to its resource name for the message; a missing R.id.toolbar shows
    // as package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
