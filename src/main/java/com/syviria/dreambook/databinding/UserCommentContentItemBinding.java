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

/**
 * A view binding class for the layout R.layout.user_comment_content_item.
 *
 * Includes binders for all views in the layout (normal views and included layouts). Each property
 * is typed as the most specific View subclass that the layout declares for use in code.
 */
@SuppressWarnings("all")
public final class UserCommentContentItemBinding implements ViewBinding {
  /**
   * Same object as rlContent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOldname;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind() after every lookup has succeeded.
   */
  private UserCommentContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvContent, @NonNull TextView tvOldname,
      @NonNull TextView tvReply, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvContent = tvContent;
    this.tvOldname = tvOldname;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCommentContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCommentContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent=false here so the layout root is returned and gets parent's layout params.
    // Attaching happens separately through addView when requested.
    View root = inflater.inflate(R.layout.user_comment_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCommentContentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id first, so a break reports the first of the five text views that is
    // missing.
    missingId: {
      // rlContent is the root itself. The cast runs before any lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException, not a missing-id error.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_oldname;
      TextView tvOldname = rootView.findViewById(id);
      if (tvOldname == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = rootView.findViewById(id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // rootView and rlContent are passed as the same view.
      return new UserCommentContentItemBinding((RelativeLayout) rootView, rlContent, tvContent,
          tvOldname, tvReply, tvTime, tvUsername);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
