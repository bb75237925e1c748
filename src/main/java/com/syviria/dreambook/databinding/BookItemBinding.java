/*
 * Holds typed references to the views of the book_item resource, rooted in a RelativeLayout and
 * including the project's own CircleProgress, StarView and JustifyTextView widgets. inflate
 * creates the tree from the layout and passes it to bind, and bind can also be called on a tree
 * that already exists. bind resolves all seventeen children by ID in a fixed order and throws on
 * the first one missing, so a returned instance never holds a null field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleProgress;
import com.syviria.dreambook.view.widget.JustifyTextView;
import com.syviria.dreambook.view.widget.StarView;

public final class BookItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CircleProgress cpDownloadState;

  public final FrameLayout flScanBookIcon;

  /**
   * Typed as plain View, so the lookup accepts any view class that carries iv_lock. Callers get
   * only View methods unless they cast.
   */
  public final View ivLock;

  public final LinearLayout llDesc;

  public final LinearLayout llHeart;

  public final LinearLayout llPublisher;

  public final LinearLayout llSizeParent;

  public final StarView rbHeart;

  public final JustifyTextView scanBookDesc;

  public final ImageView scanBookIcon;

  public final TextView scanBookPress;

  public final TextView scanBookSize;

  public final TextView scanBookTitle;

  /**
   * Also a plain View, so any widget type carrying stub_view satisfies bind.
   */
  public final View stubView;

  public final TextView tvDownloadtimes;

  public final TextView tvPraiseCount;

  public final TextView tvReadTimes;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private BookItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgress cpDownloadState, @NonNull FrameLayout flScanBookIcon,
      @NonNull View ivLock, @NonNull LinearLayout llDesc, @NonNull LinearLayout llHeart,
      @NonNull LinearLayout llPublisher, @NonNull LinearLayout llSizeParent,
      @NonNull StarView rbHeart, @NonNull JustifyTextView scanBookDesc,
      @NonNull ImageView scanBookIcon, @NonNull TextView scanBookPress,
      @NonNull TextView scanBookSize, @NonNull TextView scanBookTitle, @NonNull View stubView,
      @NonNull TextView tvDownloadtimes, @NonNull TextView tvPraiseCount,
      @NonNull TextView tvReadTimes) {
    this.rootView = rootView;
    this.cpDownloadState = cpDownloadState;
    this.flScanBookIcon = flScanBookIcon;
    this.ivLock = ivLock;
    this.llDesc = llDesc;
    this.llHeart = llHeart;
    this.llPublisher = llPublisher;
    this.llSizeParent = llSizeParent;
    this.rbHeart = rbHeart;
    this.scanBookDesc = scanBookDesc;
    this.scanBookIcon = scanBookIcon;
    this.scanBookPress = scanBookPress;
    this.scanBookSize = scanBookSize;
    this.scanBookTitle = scanBookTitle;
    this.stubView = stubView;
    this.tvDownloadtimes = tvDownloadtimes;
    this.tvPraiseCount = tvPraiseCount;
    this.tvReadTimes = tvReadTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false at inflation, and the root is added to parent only when attachToParent
   * is true. In that case parent must be non-null.
   */
  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the detail binding, every field here, including each LinearLayout, comes from a lookup;
   * the root is used only for getRoot. Each step stores its ID before searching, so a break leaves
   * the failing ID behind.
   */
  @NonNull
  public static BookItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cp_download_state;
      CircleProgress cpDownloadState = rootView.findViewById(id);
      if (cpDownloadState == null) {
        break missingId;
      }

      id = R.id.fl_scan_book_icon;
      FrameLayout flScanBookIcon = rootView.findViewById(id);
      if (flScanBookIcon == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      // Declared as View, so this lookup cannot fail on type. Only the absence of iv_lock breaks
      // out of the block.
      View ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = rootView.findViewById(id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.ll_heart;
      LinearLayout llHeart = rootView.findViewById(id);
      if (llHeart == null) {
        break missingId;
      }

      id = R.id.ll_publisher;
      LinearLayout llPublisher = rootView.findViewById(id);
      if (llPublisher == null) {
        break missingId;
      }

      id = R.id.ll_size_parent;
      LinearLayout llSizeParent = rootView.findViewById(id);
      if (llSizeParent == null) {
        break missingId;
      }

      id = R.id.rb_heart;
      StarView rbHeart = rootView.findViewById(id);
      if (rbHeart == null) {
        break missingId;
      }

      id = R.id.scan_book_desc;
      JustifyTextView scanBookDesc = rootView.findViewById(id);
      if (scanBookDesc == null) {
        break missingId;
      }

      id = R.id.scan_book_icon;
      ImageView scanBookIcon = rootView.findViewById(id);
      if (scanBookIcon == null) {
        break missingId;
      }

      id = R.id.scan_book_press;
      TextView scanBookPress = rootView.findViewById(id);
      if (scanBookPress == null) {
        break missingId;
      }

      id = R.id.scan_book_size;
      TextView scanBookSize = rootView.findViewById(id);
      if (scanBookSize == null) {
        break missingId;
      }

      id = R.id.scan_book_title;
      TextView scanBookTitle = rootView.findViewById(id);
      if (scanBookTitle == null) {
        break missingId;
      }

      id = R.id.stub_view;
      View stubView = rootView.findViewById(id);
      if (stubView == null) {
        break missingId;
      }

      id = R.id.tv_downloadtimes;
      TextView tvDownloadtimes = rootView.findViewById(id);
      if (tvDownloadtimes == null) {
        break missingId;
      }

      id = R.id.tv_praise_count;
      TextView tvPraiseCount = rootView.findViewById(id);
      if (tvPraiseCount == null) {
        break missingId;
      }

      id = R.id.tv_read_times;
      TextView tvReadTimes = rootView.findViewById(id);
      if (tvReadTimes == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a RelativeLayout but
      // has all children present fails here with ClassCastException.
      return new BookItemBinding((RelativeLayout) rootView, cpDownloadState, flScanBookIcon, ivLock,
          llDesc, llHeart, llPublisher, llSizeParent, rbHeart, scanBookDesc, scanBookIcon,
          scanBookPress, scanBookSize, scanBookTitle, stubView, tvDownloadtimes, tvPraiseCount,
          tvReadTimes);
    }
    // The message names the first missing ID in lookup order; views missing later in the order are
    // not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
