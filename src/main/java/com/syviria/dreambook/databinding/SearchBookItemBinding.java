/*
 * Binds the search_book_item layout: a RelativeLayout root and fourteen children, among them the
 * app's own TextProgressBar, ShadowLayout, StarView and RoundedImageView widgets alongside
 * standard views. Callers inflate through either inflate overload or pass an existing tree to
 * bind, and inflate always finishes in bind. bind looks up the fourteen ids one after another,
 * each typed by the local variable it is assigned to. It calls the private constructor only when
 * every lookup has succeeded, so all fields are non-null once a binding exists.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.ShadowLayout;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class SearchBookItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextProgressBar cpDownloadState;

  @NonNull
  public final ShadowLayout flScanBookIcon;

  @NonNull
  public final ImageView ivBookType;

  /**
   * Typed as View rather than ImageView, so any view class under iv_lock satisfies bind; stubView
   * below is typed the same way.
   */
  @NonNull
  public final View ivLock;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final LinearLayout llHeart;

  @NonNull
  public final StarView rbHeart;

  @NonNull
  public final TextView scanBookDesc;

  @NonNull
  public final RoundedImageView scanBookIcon;

  @NonNull
  public final TextView scanBookTitle;

  @NonNull
  public final View stubView;

  @NonNull
  public final TextView tvReadTimes;

  @NonNull
  public final ImageView upperRightIcon;

  @NonNull
  public final ImageView upperRightVip;

  /**
   * Arguments arrive in the order bind finds them, which matches the order the fields are
   * declared. Swapping two arguments of the same type, such as two TextViews, would still compile
   * but would bind each field to the wrong view.
   */
  private SearchBookItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextProgressBar cpDownloadState, @NonNull ShadowLayout flScanBookIcon,
      @NonNull ImageView ivBookType, @NonNull View ivLock, @NonNull LinearLayout llDesc,
      @NonNull LinearLayout llHeart, @NonNull StarView rbHeart, @NonNull TextView scanBookDesc,
      @NonNull RoundedImageView scanBookIcon, @NonNull TextView scanBookTitle,
      @NonNull View stubView, @NonNull TextView tvReadTimes, @NonNull ImageView upperRightIcon,
      @NonNull ImageView upperRightVip) {
    this.rootView = rootView;
    this.cpDownloadState = cpDownloadState;
    this.flScanBookIcon = flScanBookIcon;
    this.ivBookType = ivBookType;
    this.ivLock = ivLock;
    this.llDesc = llDesc;
    this.llHeart = llHeart;
    this.rbHeart = rbHeart;
    this.scanBookDesc = scanBookDesc;
    this.scanBookIcon = scanBookIcon;
    this.scanBookTitle = scanBookTitle;
    this.stubView = stubView;
    this.tvReadTimes = tvReadTimes;
    this.upperRightIcon = upperRightIcon;
    this.upperRightVip = upperRightVip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent contributes layout params only. Attachment happens in the addView step, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.search_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBookItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // findViewById returns its generic type unchecked, so if the view under this id is not a
      // TextProgressBar, the assignment throws ClassCastException rather than yielding null. Only
      // an absent id reaches the break, and the same applies to every typed lookup below.
      id = R.id.cp_download_state;
      TextProgressBar cpDownloadState = rootView.findViewById(id);
      if (cpDownloadState == null) {
        break missingId;
      }

      id = R.id.fl_scan_book_icon;
      ShadowLayout flScanBookIcon = rootView.findViewById(id);
      if (flScanBookIcon == null) {
        break missingId;
      }

      id = R.id.iv_book_type;
      ImageView ivBookType = rootView.findViewById(id);
      if (ivBookType == null) {
        break missingId;
      }

      id = R.id.iv_lock;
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

      id = R.id.rb_heart;
      StarView rbHeart = rootView.findViewById(id);
      if (rbHeart == null) {
        break missingId;
      }

      // scan_book_desc, scan_book_icon and scan_book_title are searched in that order, so when two
      // are missing the earlier one is reported.
      id = R.id.scan_book_desc;
      TextView scanBookDesc = rootView.findViewById(id);
      if (scanBookDesc == null) {
        break missingId;
      }

      id = R.id.scan_book_icon;
      RoundedImageView scanBookIcon = rootView.findViewById(id);
      if (scanBookIcon == null) {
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

      id = R.id.tv_read_times;
      TextView tvReadTimes = rootView.findViewById(id);
      if (tvReadTimes == null) {
        break missingId;
      }

      id = R.id.upper_right_icon;
      ImageView upperRightIcon = rootView.findViewById(id);
      if (upperRightIcon == null) {
        break missingId;
      }

      id = R.id.upper_right_vip;
      ImageView upperRightVip = rootView.findViewById(id);
      if (upperRightVip == null) {
        break missingId;
      }

      // Casting the root needs a RelativeLayout; the fourteen children are passed in lookup order
      // to match the constructor.
      return new SearchBookItemBinding((RelativeLayout) rootView, cpDownloadState, flScanBookIcon,
          ivBookType, ivLock, llDesc, llHeart, rbHeart, scanBookDesc, scanBookIcon, scanBookTitle,
          stubView, tvReadTimes, upperRightIcon, upperRightVip);
    }
    // The thrown message carries the full resource name of the first id not found, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
