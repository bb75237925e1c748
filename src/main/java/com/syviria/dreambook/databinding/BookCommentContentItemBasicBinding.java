/*
 * Inflates the basic comment item layout and gathers its images, the StarView, four LinearLayouts
 * and fourteen text views into final fields. Callers fill these to show a comment, its two reply
 * rows and its counts. inflate optionally attaches the root and then calls bind. bind resolves
 * twenty-two ids one at a time and takes llContainer from the root itself. A binding is only
 * constructed once every lookup has succeeded, and the first absent id stops the process with a
 * NullPointerException naming it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class BookCommentContentItemBasicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civImg;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivZan;

  /**
   * Holds the same object as the root view. bind assigns it directly from the root rather than by
   * id lookup, so it can never cause the missing-id error.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llContainerReply;

  /**
   * Both reply rows are required views. bind fails if either ll_reply_first or ll_reply_second is
   * absent, even when a comment has fewer replies to show.
   */
  @NonNull
  public final LinearLayout llReplyFirst;

  @NonNull
  public final LinearLayout llReplySecond;

  @NonNull
  public final StarView svGrade;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountZan;

  @NonNull
  public final TextView tvFirstContent;

  @NonNull
  public final TextView tvFirstOldname;

  @NonNull
  public final TextView tvFirstReply;

  @NonNull
  public final TextView tvFirstUsername;

  @NonNull
  public final TextView tvPraiseAni;

  @NonNull
  public final TextView tvReplyCount;

  @NonNull
  public final TextView tvSecondContent;

  @NonNull
  public final TextView tvSecondOldname;

  @NonNull
  public final TextView tvSecondReply;

  @NonNull
  public final TextView tvSecondUsername;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  /**
   * The parameter order must match the argument order used in bind. Many parameters share the
   * TextView type, so a swap would compile silently and bind a field to the wrong view.
   */
  private BookCommentContentItemBasicBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civImg, @NonNull ImageView ivComment, @NonNull ImageView ivDelete,
      @NonNull ImageView ivZan, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llContainerReply, @NonNull LinearLayout llReplyFirst,
      @NonNull LinearLayout llReplySecond, @NonNull StarView svGrade, @NonNull TextView tvContent,
      @NonNull TextView tvCountZan, @NonNull TextView tvFirstContent,
      @NonNull TextView tvFirstOldname, @NonNull TextView tvFirstReply,
      @NonNull TextView tvFirstUsername, @NonNull TextView tvPraiseAni,
      @NonNull TextView tvReplyCount, @NonNull TextView tvSecondContent,
      @NonNull TextView tvSecondOldname, @NonNull TextView tvSecondReply,
      @NonNull TextView tvSecondUsername, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.civImg = civImg;
    this.ivComment = ivComment;
    this.ivDelete = ivDelete;
    this.ivZan = ivZan;
    this.llContainer = llContainer;
    this.llContainerReply = llContainerReply;
    this.llReplyFirst = llReplyFirst;
    this.llReplySecond = llReplySecond;
    this.svGrade = svGrade;
    this.tvContent = tvContent;
    this.tvCountZan = tvCountZan;
    this.tvFirstContent = tvFirstContent;
    this.tvFirstOldname = tvFirstOldname;
    this.tvFirstReply = tvFirstReply;
    this.tvFirstUsername = tvFirstUsername;
    this.tvPraiseAni = tvPraiseAni;
    this.tvReplyCount = tvReplyCount;
    this.tvSecondContent = tvSecondContent;
    this.tvSecondOldname = tvSecondOldname;
    this.tvSecondReply = tvSecondReply;
    this.tvSecondUsername = tvSecondUsername;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCommentContentItemBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCommentContentItemBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.book_comment_content_item_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCommentContentItemBasicBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so any break from this labeled block leaves it holding
    // the id that failed. The code after the block relies on that to build its message.
    missingId: {
      id = R.id.civ_img;
      CircleImageView civImg = (CircleImageView) rootView.findViewById(id);
      if (civImg == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = (ImageView) rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_zan;
      ImageView ivZan = (ImageView) rootView.findViewById(id);
      if (ivZan == null) {
        break missingId;
      }

      // The root doubles as llContainer. This cast fails with ClassCastException if the root is
      // not a LinearLayout, and since id is not updated here it still holds R.id.iv_zan.
      LinearLayout llContainer = (LinearLayout) rootView;

      // The remaining lookups resume the id-then-check pattern. Each one reassigns id first, so
      // the value left over from iv_zan never reaches the error message.
      id = R.id.ll_container_reply;
      LinearLayout llContainerReply = (LinearLayout) rootView.findViewById(id);
      if (llContainerReply == null) {
        break missingId;
      }

      id = R.id.ll_reply_first;
      LinearLayout llReplyFirst = (LinearLayout) rootView.findViewById(id);
      if (llReplyFirst == null) {
        break missingId;
      }

      id = R.id.ll_reply_second;
      LinearLayout llReplySecond = (LinearLayout) rootView.findViewById(id);
      if (llReplySecond == null) {
        break missingId;
      }

      id = R.id.sv_grade;
      StarView svGrade = (StarView) rootView.findViewById(id);
      if (svGrade == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count_zan;
      TextView tvCountZan = (TextView) rootView.findViewById(id);
      if (tvCountZan == null) {
        break missingId;
      }

      // The first and second reply rows each need four text views, content, oldname, reply and
      // username. A layout missing any one of these eight fails here, and only the first one in
      // lookup order is reported.
      id = R.id.tv_first_content;
      TextView tvFirstContent = (TextView) rootView.findViewById(id);
      if (tvFirstContent == null) {
        break missingId;
      }

      id = R.id.tv_first_oldname;
      TextView tvFirstOldname = (TextView) rootView.findViewById(id);
      if (tvFirstOldname == null) {
        break missingId;
      }

      id = R.id.tv_first_reply;
      TextView tvFirstReply = (TextView) rootView.findViewById(id);
      if (tvFirstReply == null) {
        break missingId;
      }

      id = R.id.tv_first_username;
      TextView tvFirstUsername = (TextView) rootView.findViewById(id);
      if (tvFirstUsername == null) {
        break missingId;
      }

      // tv_praise_ani is required like any other view. If it is missing, every lookup before it
      // has already passed and the message names tv_praise_ani.
      id = R.id.tv_praise_ani;
      TextView tvPraiseAni = (TextView) rootView.findViewById(id);
      if (tvPraiseAni == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      TextView tvReplyCount = (TextView) rootView.findViewById(id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.tv_second_content;
      TextView tvSecondContent = (TextView) rootView.findViewById(id);
      if (tvSecondContent == null) {
        break missingId;
      }

      id = R.id.tv_second_oldname;
      TextView tvSecondOldname = (TextView) rootView.findViewById(id);
      if (tvSecondOldname == null) {
        break missingId;
      }

      id = R.id.tv_second_reply;
      TextView tvSecondReply = (TextView) rootView.findViewById(id);
      if (tvSecondReply == null) {
        break missingId;
      }

      id = R.id.tv_second_username;
      TextView tvSecondUsername = (TextView) rootView.findViewById(id);
      if (tvSecondUsername == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = (TextView) rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as llContainer, so getRoot() and
      // llContainer return the same view. The other arguments must follow the constructor's
      // parameter order exactly.
      return new BookCommentContentItemBasicBinding((LinearLayout) rootView, civImg, ivComment,
          ivDelete, ivZan, llContainer, llContainerReply, llReplyFirst, llReplySecond, svGrade,
          tvContent, tvCountZan, tvFirstContent, tvFirstOldname, tvFirstReply, tvFirstUsername,
          tvPraiseAni, tvReplyCount, tvSecondContent, tvSecondOldname, tvSecondReply,
          tvSecondUsername, tvTime, tvUsername);
    }
    // Only one id can be reported per failure. If both tv_time and tv_username are absent, the
    // message names tv_time because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
