/*
 * Binds activity_book_detail_new_layout to twenty-eight public view fields. One field is the root
 * itself, and twenty-seven are found by id. The views mix platform widgets with the app's own
 * DownloadProgressBar, ObservableScrollView, RoundAngleImageView and StarView. inflate creates the
 * FrameLayout-rooted tree and passes it to bind, which searches the ids one after another in a
 * fixed order. The first null result stops the search and is reported by resource name; otherwise
 * the private constructor stores every reference in a final field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.DownloadProgressBar;
import com.syviria.dreambook.view.widget.ObservableScrollView;
import com.syviria.dreambook.view.widget.RoundAngleImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class ActivityBookDetailNewLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; flContent holds the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up: bind assigns the cast root here, so flContent and rootView are one view and
   * this field can never be reported missing.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final ImageView ivActivity;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivBookCategory;

  /**
   * Typed as RoundAngleImageView; the implicit cast in bind fails if the view under iv_book_cover
   * is of another class.
   */
  @NonNull
  public final RoundAngleImageView ivBookCover;

  @NonNull
  public final ImageView ivBuy;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivEgg;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivIsli;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llBookInfo;

  @NonNull
  public final LinearLayout llOutsideFloat;

  @NonNull
  public final LinearLayout llPublisher;

  @NonNull
  public final LinearLayout llSelectFragment;

  /**
   * The app-specific widget fields here and below are only checked for presence and class in bind;
   * nothing in this class configures them.
   */
  @NonNull
  public final ObservableScrollView osvContent;

  /**
   * Typed as DownloadProgressBar rather than a platform ProgressBar, so the layout must declare
   * that class, or a subclass, under pb_download.
   */
  @NonNull
  public final DownloadProgressBar pbDownload;

  @NonNull
  public final StarView rbAixin;

  /**
   * An androidx Toolbar, so the view under R.id.toolbar must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCountDownloaded;

  @NonNull
  public final TextView tvCountRead;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvNeedBook;

  @NonNull
  public final TextView tvPublisher;

  /**
   * Twenty-nine parameters in the same order bind passes them; because many share a type (ten
   * ImageView, seven TextView, four LinearLayout, three FrameLayout), swapping two of the same
   * type still compiles, so any change here must be matched at the call in bind.
   */
  private ActivityBookDetailNewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flDownload,
      @NonNull ImageView ivActivity, @NonNull ImageView ivBlur, @NonNull ImageView ivBookCategory,
      @NonNull RoundAngleImageView ivBookCover, @NonNull ImageView ivBuy,
      @NonNull ImageView ivCollect, @NonNull ImageView ivEgg, @NonNull ImageView ivGuide,
      @NonNull ImageView ivIsli, @NonNull ImageView ivShare, @NonNull ImageView ivVideo,
      @NonNull LinearLayout llBookInfo, @NonNull LinearLayout llOutsideFloat,
      @NonNull LinearLayout llPublisher, @NonNull LinearLayout llSelectFragment,
      @NonNull ObservableScrollView osvContent, @NonNull DownloadProgressBar pbDownload,
      @NonNull StarView rbAixin, @NonNull Toolbar toolbar, @NonNull TextView tvBookName,
      @NonNull TextView tvComment, @NonNull TextView tvCountDownloaded,
      @NonNull TextView tvCountRead, @NonNull TextView tvDetail, @NonNull TextView tvNeedBook,
      @NonNull TextView tvPublisher) {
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
    this.ivGuide = ivGuide;
    this.ivIsli = ivIsli;
    this.ivShare = ivShare;
    this.ivVideo = ivVideo;
    this.llBookInfo = llBookInfo;
    this.llOutsideFloat = llOutsideFloat;
    this.llPublisher = llPublisher;
    this.llSelectFragment = llSelectFragment;
    this.osvContent = osvContent;
    this.pbDownload = pbDownload;
    this.rbAixin = rbAixin;
    this.toolbar = toolbar;
    this.tvBookName = tvBookName;
    this.tvComment = tvComment;
    this.tvCountDownloaded = tvCountDownloaded;
    this.tvCountRead = tvCountRead;
    this.tvDetail = tvDetail;
    this.tvNeedBook = tvNeedBook;
    this.tvPublisher = tvPublisher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a true flag leads to addView afterwards, so bind
    // sees the same root either way, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_book_detail_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailNewLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of the labeled block leaves the
    // failing id for the message below.
    int id;
    missingId: {
      // The cast throws ClassCastException before any lookup if the root is not a FrameLayout.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.fl_download;
      FrameLayout flDownload = rootView.findViewById(id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.iv_activity;
      ImageView ivActivity = rootView.findViewById(id);
      if (ivActivity == null) {
        break missingId;
      }

      id = R.id.iv_blur;
      ImageView ivBlur = rootView.findViewById(id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_book_category;
      ImageView ivBookCategory = rootView.findViewById(id);
      if (ivBookCategory == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      // findViewById is generic, so this assignment casts to RoundAngleImageView; a view with this
      // id of another class throws ClassCastException instead of reaching the missing-id path.
      RoundAngleImageView ivBookCover = rootView.findViewById(id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_buy;
      ImageView ivBuy = rootView.findViewById(id);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_egg;
      ImageView ivEgg = rootView.findViewById(id);
      if (ivEgg == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_isli;
      ImageView ivIsli = rootView.findViewById(id);
      if (ivIsli == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.ll_book_info;
      LinearLayout llBookInfo = rootView.findViewById(id);
      if (llBookInfo == null) {
        break missingId;
      }

      id = R.id.ll_outside_float;
      LinearLayout llOutsideFloat = rootView.findViewById(id);
      if (llOutsideFloat == null) {
        break missingId;
      }

      id = R.id.ll_publisher;
      LinearLayout llPublisher = rootView.findViewById(id);
      if (llPublisher == null) {
        break missingId;
      }

      id = R.id.ll_select_fragment;
      LinearLayout llSelectFragment = rootView.findViewById(id);
      if (llSelectFragment == null) {
        break missingId;
      }

      id = R.id.osv_content;
      ObservableScrollView osvContent = rootView.findViewById(id);
      if (osvContent == null) {
        break missingId;
      }

      id = R.id.pb_download;
      DownloadProgressBar pbDownload = rootView.findViewById(id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.rb_aixin;
      StarView rbAixin = rootView.findViewById(id);
      if (rbAixin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_count_downloaded;
      TextView tvCountDownloaded = rootView.findViewById(id);
      if (tvCountDownloaded == null) {
        break missingId;
      }

      id = R.id.tv_count_read;
      TextView tvCountRead = rootView.findViewById(id);
      if (tvCountRead == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_need_book;
      TextView tvNeedBook = rootView.findViewById(id);
      if (tvNeedBook == null) {
        break missingId;
      }

      id = R.id.tv_publisher;
      TextView tvPublisher = rootView.findViewById(id);
      if (tvPublisher == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed; the argument order must match the
      // constructor's parameter list exactly.
      return new ActivityBookDetailNewLayoutBinding((FrameLayout) rootView, flContent, flDownload,
          ivActivity, ivBlur, ivBookCategory, ivBookCover, ivBuy, ivCollect, ivEgg, ivGuide,
          ivIsli, ivShare, ivVideo, llBookInfo, llOutsideFloat, llPublisher, llSelectFragment,
          osvContent, pbDownload, rbAixin, toolbar, tvBookName, tvComment, tvCountDownloaded,
          tvCountRead, tvDetail, tvNeedBook, tvPublisher);
    }
    // Worked case: if everything through pb_download is found but rb_aixin is absent, eighteen
    // lookups succeed, the nineteenth breaks with id set to R.id.rb_aixin, and the text ends with
    // id/rb_aixin as returned by getResourceName; later ids such as toolbar are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
