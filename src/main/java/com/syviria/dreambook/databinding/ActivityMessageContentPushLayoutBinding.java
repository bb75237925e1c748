/*
 * Holds typed references to the views of the activity_message_content_push_layout resource, whose
 * root is a LinearLayout and whose views include a Toolbar, a WebView, a ProgressBar and an
 * EditText. inflate builds the tree and passes its root to bind. bind finds every required ID and
 * only then calls the private constructor, which fills the final fields. getRoot and the fields
 * then return the same view objects for as long as the binding is kept.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityMessageContentPushLayoutBinding implements ViewBinding {
  /**
   * The same object handed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnJoin;

  @NonNull
  public final FrameLayout flComment;

  @NonNull
  public final FrameLayout flCommentDetail;

  @NonNull
  public final FrameLayout flZan;

  @NonNull
  public final FrameLayout frameComment;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivNews;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlRefresh;

  /**
   * Typed as the androidx.appcompat Toolbar, so the view under R.id.toolbar must be that class and
   * not the platform android.widget.Toolbar, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Held as an EditText, so callers get the editable-text API on this view. A plain TextView under
   * tv_comment_text would fail the assignment in bind.
   */
  @NonNull
  public final EditText tvCommentText;

  @NonNull
  public final TextView tvIconNewsComment;

  @NonNull
  public final TextView tvIconNewsPraise;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final ProgressBar websiteProgress;

  @NonNull
  public final WebView wvAckMsgContent;

  /**
   * Private, so bind is the only source of instances. The arguments must follow the same order as
   * the constructor call at the end of bind.
   */
  private ActivityMessageContentPushLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComment, @NonNull Button btnJoin, @NonNull FrameLayout flComment,
      @NonNull FrameLayout flCommentDetail, @NonNull FrameLayout flZan,
      @NonNull FrameLayout frameComment, @NonNull ImageView ivComment, @NonNull ImageView ivNews,
      @NonNull ImageView ivPraise, @NonNull ImageView ivRefresh, @NonNull ImageView ivShare,
      @NonNull LinearLayout llComment, @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlRefresh, @NonNull Toolbar toolbar, @NonNull EditText tvCommentText,
      @NonNull TextView tvIconNewsComment, @NonNull TextView tvIconNewsPraise,
      @NonNull TextView tvNews, @NonNull ProgressBar websiteProgress,
      @NonNull WebView wvAckMsgContent) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnJoin = btnJoin;
    this.flComment = flComment;
    this.flCommentDetail = flCommentDetail;
    this.flZan = flZan;
    this.frameComment = frameComment;
    this.ivComment = ivComment;
    this.ivNews = ivNews;
    this.ivPraise = ivPraise;
    this.ivRefresh = ivRefresh;
    this.ivShare = ivShare;
    this.llComment = llComment;
    this.rlLoading = rlLoading;
    this.rlRefresh = rlRefresh;
    this.toolbar = toolbar;
    this.tvCommentText = tvCommentText;
    this.tvIconNewsComment = tvIconNewsComment;
    this.tvIconNewsPraise = tvIconNewsPraise;
    this.tvNews = tvNews;
    this.websiteProgress = websiteProgress;
    this.wvAckMsgContent = wvAckMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot into a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityMessageContentPushLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityMessageContentPushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument to the inflater is false here, so the inflater returns the layout root
    // itself, which bind needs, and not the parent.
    View root = inflater.inflate(R.layout.activity_message_content_push_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all the IDs below. rootView must itself be a
   * LinearLayout for the final cast.
   */
  @NonNull
  public static ActivityMessageContentPushLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    // Lookups run in field order, so when several IDs are absent the message names only the
    // earliest one. For example, if both btn_join and toolbar are missing, btn_join is reported.
    missingId: {
      id = R.id.btn_comment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_join;
      Button btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.fl_comment;
      FrameLayout flComment = rootView.findViewById(id);
      if (flComment == null) {
        break missingId;
      }

      id = R.id.fl_comment_detail;
      FrameLayout flCommentDetail = rootView.findViewById(id);
      if (flCommentDetail == null) {
        break missingId;
      }

      id = R.id.fl_zan;
      FrameLayout flZan = rootView.findViewById(id);
      if (flZan == null) {
        break missingId;
      }

      id = R.id.frame_comment;
      FrameLayout frameComment = rootView.findViewById(id);
      if (frameComment == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_news;
      ImageView ivNews = rootView.findViewById(id);
      if (ivNews == null) {
        break missingId;
      }

      id = R.id.iv_praise;
      ImageView ivPraise = rootView.findViewById(id);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_refresh;
      RelativeLayout rlRefresh = rootView.findViewById(id);
      if (rlRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_comment_text;
      EditText tvCommentText = rootView.findViewById(id);
      if (tvCommentText == null) {
        break missingId;
      }

      id = R.id.tv_icon_news_comment;
      TextView tvIconNewsComment = rootView.findViewById(id);
      if (tvIconNewsComment == null) {
        break missingId;
      }

      id = R.id.tv_icon_news_praise;
      TextView tvIconNewsPraise = rootView.findViewById(id);
      if (tvIconNewsPraise == null) {
        break missingId;
      }

      id = R.id.tv_news;
      TextView tvNews = rootView.findViewById(id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.website_progress;
      ProgressBar websiteProgress = rootView.findViewById(id);
      if (websiteProgress == null) {
        break missingId;
      }

      // wv_ack_msg_content is the last lookup; once it succeeds, every local above is non-null.
      id = R.id.wv_ack_msg_content;
      WebView wvAckMsgContent = rootView.findViewById(id);
      if (wvAckMsgContent == null) {
        break missingId;
      }

      // Arguments are passed in constructor order. Swapping two of the same type, such as the two
      // Buttons, would compile but bind the wrong views.
      return new ActivityMessageContentPushLayoutBinding((LinearLayout) rootView, btnComment,
          btnJoin, flComment, flCommentDetail, flZan, frameComment, ivComment, ivNews, ivPraise,
          ivRefresh, ivShare, llComment, rlLoading, rlRefresh, toolbar, tvCommentText,
          tvIconNewsComment, tvIconNewsPraise, tvNews, websiteProgress, wvAckMsgContent);
    }
    // id still holds the ID that failed, and getResourceName expands it to the package:type/entry
    // form shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
