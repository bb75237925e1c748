/*
 * Binds the fragment_reply layout: a RelativeLayout root holding a PullToRefreshView, a
 * RecyclerView, a RelativeLayout rlComment, an EditText and a Button. The inflate overloads create
 * the tree and call bind. bind looks up the five children by id in a fixed order and builds the
 * binding only if all are found. If a lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource id, so it never returns a binding with missing views.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PullToRefreshView;

/**
 * Interface to a Binding object.
 */
public final class FragmentReplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnComment;

  /**
   * Uses the same ids as FragmentNoticeBinding's views (ptrv_msg_collection_refresh and
   * slv_msg_collection_list), so the two layouts share those resource ids.
   */
  @NonNull
  public final PullToRefreshView ptrvMsgCollectionRefresh;

  @NonNull
  public final RelativeLayout rlComment;

  @NonNull
  public final RecyclerView slvMsgCollectionList;

  /**
   * Held as an EditText despite the tv prefix; the view under tv_comment_text must be an EditText,
   * or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final EditText tvCommentText;

  /**
   * Private; only bind calls it, after confirming all five views are non-null.
   */
  private FragmentReplyBinding(@NonNull RelativeLayout rootView, @NonNull Button btnComment,
      @NonNull PullToRefreshView ptrvMsgCollectionRefresh, @NonNull RelativeLayout rlComment,
      @NonNull RecyclerView slvMsgCollectionList, @NonNull EditText tvCommentText) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.ptrvMsgCollectionRefresh = ptrvMsgCollectionRefresh;
    this.rlComment = rlComment;
    this.slvMsgCollectionList = slvMsgCollectionList;
    this.tvCommentText = tvCommentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_reply, parent, false);
    // parent must be non-null when this is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_comment, ptrv_msg_collection_refresh, rl_comment,
    // slv_msg_collection_list, tv_comment_text. For example, if rl_comment and tv_comment_text are
    // both missing, id holds rl_comment when the block is left, so only rl_comment is named.
    missingId: {
      id = R.id.btn_comment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.ptrv_msg_collection_refresh;
      PullToRefreshView ptrvMsgCollectionRefresh = rootView.findViewById(id);
      if (ptrvMsgCollectionRefresh == null) {
        break missingId;
      }

      id = R.id.rl_comment;
      RelativeLayout rlComment = rootView.findViewById(id);
      if (rlComment == null) {
        break missingId;
      }

      id = R.id.slv_msg_collection_list;
      RecyclerView slvMsgCollectionList = rootView.findViewById(id);
      if (slvMsgCollectionList == null) {
        break missingId;
      }

      id = R.id.tv_comment_text;
      EditText tvCommentText = rootView.findViewById(id);
      if (tvCommentText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentReplyBinding((RelativeLayout) rootView, btnComment,
          ptrvMsgCollectionRefresh, rlComment, slvMsgCollectionList, tvCommentText);
    }
    // getResourceName gives the readable name of the failing id, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
