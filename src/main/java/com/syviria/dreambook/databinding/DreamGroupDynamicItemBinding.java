/*
 * Connects the dream_group_dynamic_item layout to typed view references. inflate builds the
 * layout's view tree and hands its root to bind. bind looks up every required child by ID and
 * builds the holder object only after all of them are found. The root LinearLayout is exposed
 * twice, through getRoot and as llDreamGroupDynamic. The other fields hold two parallel comment
 * rows, first and second, each with username, oldname, reply and content text views, plus
 * llCommentFirst, llCommentSecond and llHotComment. A missing child makes bind throw, so no partly
 * filled instance is ever returned.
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

/**
 * Instances come only from bind because the constructor is private. Every field is final and
 * non-null, so references never change after construction and callers need no null checks.
 */
public final class DreamGroupDynamicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCommentFirst;

  @NonNull
  public final LinearLayout llCommentSecond;

  @NonNull
  public final LinearLayout llDreamGroupDynamic;

  @NonNull
  public final LinearLayout llHotComment;

  @NonNull
  public final TextView tvFirstContent;

  @NonNull
  public final TextView tvFirstOldname;

  @NonNull
  public final TextView tvFirstReply;

  @NonNull
  public final TextView tvFirstUsername;

  @NonNull
  public final TextView tvSecondContent;

  @NonNull
  public final TextView tvSecondOldname;

  @NonNull
  public final TextView tvSecondReply;

  @NonNull
  public final TextView tvSecondUsername;

  private DreamGroupDynamicItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCommentFirst, @NonNull LinearLayout llCommentSecond,
      @NonNull LinearLayout llDreamGroupDynamic, @NonNull LinearLayout llHotComment,
      @NonNull TextView tvFirstContent, @NonNull TextView tvFirstOldname,
      @NonNull TextView tvFirstReply, @NonNull TextView tvFirstUsername,
      @NonNull TextView tvSecondContent, @NonNull TextView tvSecondOldname,
      @NonNull TextView tvSecondReply, @NonNull TextView tvSecondUsername) {
    this.rootView = rootView;
    this.llCommentFirst = llCommentFirst;
    this.llCommentSecond = llCommentSecond;
    this.llDreamGroupDynamic = llDreamGroupDynamic;
    this.llHotComment = llHotComment;
    this.tvFirstContent = tvFirstContent;
    this.tvFirstOldname = tvFirstOldname;
    this.tvFirstReply = tvFirstReply;
    this.tvFirstUsername = tvFirstUsername;
    this.tvSecondContent = tvSecondContent;
    this.tvSecondOldname = tvSecondOldname;
    this.tvSecondReply = tvSecondReply;
    this.tvSecondUsername = tvSecondUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DreamGroupDynamicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-based layout params and stays
    // detached; callers must add it to a hierarchy themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreamGroupDynamicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent while this method decides about attachment. When attachToParent is true, parent must
    // be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.dream_group_dynamic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreamGroupDynamicItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.ll_comment_first;
      LinearLayout llCommentFirst = rootView.findViewById(id);
      if (llCommentFirst == null) {
        break missingId;
      }

      id = R.id.ll_comment_second;
      LinearLayout llCommentSecond = rootView.findViewById(id);
      if (llCommentSecond == null) {
        break missingId;
      }

      // There is no lookup here: the root view itself becomes llDreamGroupDynamic. The cast throws
      // ClassCastException if bind is handed a root that is not a LinearLayout.
      LinearLayout llDreamGroupDynamic = (LinearLayout) rootView;

      id = R.id.ll_hot_comment;
      LinearLayout llHotComment = rootView.findViewById(id);
      if (llHotComment == null) {
        break missingId;
      }

      id = R.id.tv_first_content;
      TextView tvFirstContent = rootView.findViewById(id);
      if (tvFirstContent == null) {
        break missingId;
      }

      id = R.id.tv_first_oldname;
      TextView tvFirstOldname = rootView.findViewById(id);
      if (tvFirstOldname == null) {
        break missingId;
      }

      id = R.id.tv_first_reply;
      TextView tvFirstReply = rootView.findViewById(id);
      if (tvFirstReply == null) {
        break missingId;
      }

      id = R.id.tv_first_username;
      TextView tvFirstUsername = rootView.findViewById(id);
      if (tvFirstUsername == null) {
        break missingId;
      }

      id = R.id.tv_second_content;
      TextView tvSecondContent = rootView.findViewById(id);
      if (tvSecondContent == null) {
        break missingId;
      }

      id = R.id.tv_second_oldname;
      TextView tvSecondOldname = rootView.findViewById(id);
      if (tvSecondOldname == null) {
        break missingId;
      }

      id = R.id.tv_second_reply;
      TextView tvSecondReply = rootView.findViewById(id);
      if (tvSecondReply == null) {
        break missingId;
      }

      id = R.id.tv_second_username;
      TextView tvSecondUsername = rootView.findViewById(id);
      if (tvSecondUsername == null) {
        break missingId;
      }

      // This is reached only when all eleven child lookups succeed. findViewById searches the root
      // and its descendants, so the children may sit at any depth.
      return new DreamGroupDynamicItemBinding((LinearLayout) rootView, llCommentFirst,
          llCommentSecond, llDreamGroupDynamic, llHotComment, tvFirstContent, tvFirstOldname,
          tvFirstReply, tvFirstUsername, tvSecondContent, tvSecondOldname, tvSecondReply,
          tvSecondUsername);
    }
    // id still holds the first ID that failed, in lookup order. For example, if ll_comment_first
    // is found but ll_comment_second is not, the message names ll_comment_second even when later
    // views are also missing. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
