/*
 * Wraps one inflated detail-screen layout whose root is a FrameLayout and holds direct references
 * to its child views, so callers need not look them up again. Either inflate overload builds the
 * view tree and hands it to bind. bind casts the root, looks up each child id in a fixed order and
 * stops at the first one that is absent. When every lookup succeeds, the private constructor
 * stores the views in public final fields; otherwise bind throws a NullPointerException naming the
 * missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.DownloadProgressBar;
import com.syviria.dreambook.view.widget.GoldenStarView;
import com.syviria.dreambook.view.widget.ObservableScrollView;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate.
 */
public final class SnapActivityBookDetailNewLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as flContent because bind passes the cast
   * root for both.
   */
  private final FrameLayout rootView;

  /**
   * This field is not looked up by id: bind assigns the root view itself here, so changing
   * flContent changes the root of the whole layout.
   */
  public final FrameLayout flContent;

  public final FrameLayout flDownload;

  public final ImageView ivActivity;

  public final ImageView ivBlur;

  public final ImageView ivBookCategory;

  public final RoundAngleImageView ivBookCover;

  public final ImageView ivBuy;

  public final ImageView ivCollect;

  public final ImageView ivEgg;

  public final ImageView ivFirst;

  public final ImageView ivGuide;

  public final ImageView ivIsli;

  public final ImageView ivLast;

  public final ImageView ivShare;

  public final ImageView ivVideo;

  public final LinearLayout llAll;

  public final LinearLayout llBookInfo;

  public final LinearLayout llInfo;

  public final LinearLayout llOutsideFloat;

  public final LinearLayout llPublisher;

  public final LinearLayout llSelectFragment;

  public final LinearLayout llTag;

  public final ObservableScrollView osvContent;

  public final DownloadProgressBar pbDownload;

  public final GoldenStarView rbAixin;

  public final RecyclerView rvResNum;

  public final View selectLine;

  public final Toolbar toolbar;

  public final TextView tvBookName;

  public final TextView tvComment;

  public final LinearLayout tvComment1Linear;

  public final View tvCommentLine;

  public final TextView tvCountDownloaded;

  public final TextView tvCountRead;

  public final TextView tvDetail;

  public final View tvDetailLine;

  public final LinearLayout tvDetailLinear;

  public final TextView tvNeedBook;

  public final TextView tvPublisher;

  /**
   * The constructor only stores references and does no null checks, because bind calls it only
   * after every lookup has returned a view. The argument order must match the call in bind: many
   * parameters share a type, so a swapped pair would still compile.
   */
  private SnapActivityBookDetailNewLayoutBinding(FrameLayout rootView, FrameLayout flContent,
      FrameLayout flDownload, ImageView ivActivity, ImageView ivBlur, ImageView ivBookCategory,
      RoundAngleImageView ivBookCover, ImageView ivBuy, ImageView ivCollect, ImageView ivEgg,
      ImageView ivFirst, ImageView ivGuide, ImageView ivIsli, ImageView ivLast, ImageView ivShare,
      ImageView ivVideo, LinearLayout llAll, LinearLayout llBookInfo, LinearLayout llInfo,
      LinearLayout llOutsideFloat, LinearLayout llPublisher, LinearLayout llSelectFragment,
      LinearLayout llTag, ObservableScrollView osvContent, DownloadProgressBar pbDownload,
      GoldenStarView rbAixin, RecyclerView rvResNum, View selectLine, Toolbar toolbar,
      TextView tvBookName, TextView tvComment, LinearLayout tvComment1Linear, View tvCommentLine,
      TextView tvCountDownloaded, TextView tvCountRead, TextView tvDetail, View tvDetailLine,
      LinearLayout tvDetailLinear, TextView tvNeedBook, TextView tvPublisher) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flDownload = flDownload;
    this.ivActivity = ivActivity;
    this.ivBlur = ivBlur;
    this.ivBookCategory = ivBookCategory;
    this.ivBookCover = ivBookCover;
    this.ivBuy = ivBuy;
    this.ivCollect = ivCollect;
    this.ivEgg = ivEgg;
    this.ivFirst = ivFirst;
    this.ivGuide = ivGuide;
    this.ivIsli = ivIsli;
    this.ivLast = ivLast;
    this.ivShare = ivShare;
    this.ivVideo = ivVideo;
    this.llAll = llAll;
    this.llBookInfo = llBookInfo;
    this.llInfo = llInfo;
    this.llOutsideFloat = llOutsideFloat;
    this.llPublisher = llPublisher;
    this.llSelectFragment = llSelectFragment;
    this.llTag = llTag;
    this.osvContent = osvContent;
    this.pbDownload = pbDownload;
    this.rbAixin = rbAixin;
    this.rvResNum = rvResNum;
    this.selectLine = selectLine;
    this.toolbar = toolbar;
    this.tvBookName = tvBookName;
    this.tvComment = tvComment;
    this.tvComment1Linear = tvComment1Linear;
    this.tvCommentLine = tvCommentLine;
    this.tvCountDownloaded = tvCountDownloaded;
    this.tvCountRead = tvCountRead;
    this.tvDetail = tvDetail;
    this.tvDetailLine = tvDetailLine;
    this.tvDetailLinear = tvDetailLinear;
    this.tvNeedBook = tvNeedBook;
    this.tvPublisher = tvPublisher;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root is created without layout parameters
   * from a parent.
   */
  @androidx.annotation.NonNull
  public static SnapActivityBookDetailNewLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; a null
   * parent is allowed only with false.
   */
  @androidx.annotation.NonNull
  public static SnapActivityBookDetailNewLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true. The parent is used only to build the
    // root's layout params, and attaching is done separately below, so this call returns the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.snap_activity_book_detail_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws while the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. The cast runs before any lookup, so a root of another type
   * fails with ClassCastException before any id is checked.
   */
  @androidx.annotation.NonNull
  public static SnapActivityBookDetailNewLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    FrameLayout flContent = (FrameLayout) rootView;

    // Holds the id of the lookup in progress; after a break it is exactly the id that returned
    // null, and the error path below reads it.
    int id;
    // The labeled block acts as a forward jump. Each failed check breaks to the error path, while
    // the success path returns from inside, so control leaves the block only through a break.
    missingId: {
      id = R.id.fl_download;
      // findViewById searches rootView and all of its descendants, so a matching id on a deeply
      // nested view still counts.
      FrameLayout flDownload = rootView.findViewById(R.id.fl_download);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.iv_activity;
      ImageView ivActivity = rootView.findViewById(R.id.iv_activity);
      if (ivActivity == null) {
        break missingId;
      }

      // For example, if fl_download and iv_activity are found but iv_blur is not, id is left as
      // R.id.iv_blur and the break sends it to the message below. A later absent view such as
      // tv_publisher is then never reported.
      id = R.id.iv_blur;
      ImageView ivBlur = rootView.findViewById(R.id.iv_blur);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_book_category;
      ImageView ivBookCategory = rootView.findViewById(R.id.iv_book_category);
      if (ivBookCategory == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      // The generic findViewById takes its target type from this variable, so a view with this id
      // that is not a RoundAngleImageView throws ClassCastException instead of taking the null
      // path.
      RoundAngleImageView ivBookCover = rootView.findViewById(R.id.iv_book_cover);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_buy;
      ImageView ivBuy = rootView.findViewById(R.id.iv_buy);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(R.id.iv_collect);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_egg;
      ImageView ivEgg = rootView.findViewById(R.id.iv_egg);
      if (ivEgg == null) {
        break missingId;
      }

      id = R.id.iv_first;
      ImageView ivFirst = rootView.findViewById(R.id.iv_first);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(R.id.iv_guide);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_isli;
      ImageView ivIsli = rootView.findViewById(R.id.iv_isli);
      if (ivIsli == null) {
        break missingId;
      }

      id = R.id.iv_last;
      ImageView ivLast = rootView.findViewById(R.id.iv_last);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(R.id.iv_share);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(R.id.iv_video);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(R.id.ll_all);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_book_info;
      LinearLayout llBookInfo = rootView.findViewById(R.id.ll_book_info);
      if (llBookInfo == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(R.id.ll_info);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_outside_float;
      LinearLayout llOutsideFloat = rootView.findViewById(R.id.ll_outside_float);
      if (llOutsideFloat == null) {
        break missingId;
      }

      id = R.id.ll_publisher;
      LinearLayout llPublisher = rootView.findViewById(R.id.ll_publisher);
      if (llPublisher == null) {
        break missingId;
      }

      id = R.id.ll_select_fragment;
      LinearLayout llSelectFragment = rootView.findViewById(R.id.ll_select_fragment);
      if (llSelectFragment == null) {
        break missingId;
      }

      id = R.id.ll_tag;
      LinearLayout llTag = rootView.findViewById(R.id.ll_tag);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.osv_content;
      ObservableScrollView osvContent = rootView.findViewById(R.id.osv_content);
      if (osvContent == null) {
        break missingId;
      }

      id = R.id.pb_download;
      DownloadProgressBar pbDownload = rootView.findViewById(R.id.pb_download);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.rb_aixin;
      GoldenStarView rbAixin = rootView.findViewById(R.id.rb_aixin);
      if (rbAixin == null) {
        break missingId;
      }

      id = R.id.rv_res_num;
      RecyclerView rvResNum = rootView.findViewById(R.id.rv_res_num);
      if (rvResNum == null) {
        break missingId;
      }

      id = R.id.select_line;
      // Typed as a plain View, so a widget of any class with this id passes.
      View selectLine = rootView.findViewById(R.id.select_line);
      if (selectLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar; a framework android.widget.Toolbar with this id
      // would fail the implicit cast.
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(R.id.tv_book_name);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(R.id.tv_comment);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment1_linear;
      LinearLayout tvComment1Linear = rootView.findViewById(R.id.tv_comment1_linear);
      if (tvComment1Linear == null) {
        break missingId;
      }

      id = R.id.tv_comment_line;
      View tvCommentLine = rootView.findViewById(R.id.tv_comment_line);
      if (tvCommentLine == null) {
        break missingId;
      }

      id = R.id.tv_count_downloaded;
      TextView tvCountDownloaded = rootView.findViewById(R.id.tv_count_downloaded);
      if (tvCountDownloaded == null) {
        break missingId;
      }

      id = R.id.tv_count_read;
      TextView tvCountRead = rootView.findViewById(R.id.tv_count_read);
      if (tvCountRead == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(R.id.tv_detail);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_detail_line;
      View tvDetailLine = rootView.findViewById(R.id.tv_detail_line);
      if (tvDetailLine == null) {
        break missingId;
      }

      id = R.id.tv_detail_linear;
      LinearLayout tvDetailLinear = rootView.findViewById(R.id.tv_detail_linear);
      if (tvDetailLinear == null) {
        break missingId;
      }

      id = R.id.tv_need_book;
      TextView tvNeedBook = rootView.findViewById(R.id.tv_need_book);
      if (tvNeedBook == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means every field is non-null.
      id = R.id.tv_publisher;
      TextView tvPublisher = rootView.findViewById(R.id.tv_publisher);
      if (tvPublisher == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the root and as flContent, which makes those two
      // fields refer to one view.
      return new SnapActivityBookDetailNewLayoutBinding((FrameLayout) rootView, flContent,
          flDownload, ivActivity, ivBlur, ivBookCategory, ivBookCover, ivBuy, ivCollect, ivEgg,
          ivFirst, ivGuide, ivIsli, ivLast, ivShare, ivVideo, llAll, llBookInfo, llInfo,
          llOutsideFloat, llPublisher, llSelectFragment, llTag, osvContent, pbDownload, rbAixin,
          rvResNum, selectLine, toolbar, tvBookName, tvComment, tvComment1Linear, tvCommentLine,
          tvCountDownloaded, tvCountRead, tvDetail, tvDetailLine, tvDetailLinear, tvNeedBook,
          tvPublisher);
    }
    // Converts the numeric id into its full resource name, ending for example in id/iv_blur, so
    // the message is readable. On this path id always holds one of the R.id constants assigned
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, and only the first absent view in lookup order appears in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
