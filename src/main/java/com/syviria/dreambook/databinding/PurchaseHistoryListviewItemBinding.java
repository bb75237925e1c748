/*
 * Inflates purchase_history_listview_item and binds its fifteen children, including the app's own
 * CircleProgress and JustifyTextView widgets, to public final fields. Both inflate overloads feed
 * the new root to bind. bind searches the ids one by one in the order they are declared and calls
 * the private constructor only once all fifteen are non-null. The first id that findViewById
 * cannot resolve stops the search and is reported by name in a NullPointerException, so a partly
 * bound instance is never created. getRoot returns the RelativeLayout the search started from.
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
import com.syviria.dreambook.view.widget.CircleProgress;
import com.syviria.dreambook.view.widget.JustifyTextView;

public final class PurchaseHistoryListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's CircleProgress widget, so bind's assignment fails if the cp_download_state
   * element is another class.
   */
  @NonNull
  public final CircleProgress cpDownloadState;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final ImageView ivBuyWay;

  @NonNull
  public final LinearLayout lineMxb;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final LinearLayout llPublisher;

  @NonNull
  public final LinearLayout llSizeParent;

  /**
   * Typed as JustifyTextView, so the layout's scan_book_desc element must be that class or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final JustifyTextView scanBookDesc;

  @NonNull
  public final ImageView scanBookIcon;

  @NonNull
  public final TextView scanBookPress;

  @NonNull
  public final RelativeLayout scanBookRela;

  @NonNull
  public final TextView scanBookSize;

  @NonNull
  public final TextView scanBookTitle;

  @NonNull
  public final TextView tvSurplus;

  /**
   * Holds a LinearLayout, because bind looks it up and assigns it as one.
   */
  @NonNull
  public final LinearLayout tvSurplusInear;

  /**
   * Private; bind passes the fifteen views in declaration order once every lookup has succeeded.
   */
  private PurchaseHistoryListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgress cpDownloadState, @NonNull TextView freeText,
      @NonNull ImageView ivBuyWay, @NonNull LinearLayout lineMxb, @NonNull LinearLayout llDesc,
      @NonNull LinearLayout llPublisher, @NonNull LinearLayout llSizeParent,
      @NonNull JustifyTextView scanBookDesc, @NonNull ImageView scanBookIcon,
      @NonNull TextView scanBookPress, @NonNull RelativeLayout scanBookRela,
      @NonNull TextView scanBookSize, @NonNull TextView scanBookTitle, @NonNull TextView tvSurplus,
      @NonNull LinearLayout tvSurplusInear) {
    this.rootView = rootView;
    this.cpDownloadState = cpDownloadState;
    this.freeText = freeText;
    this.ivBuyWay = ivBuyWay;
    this.lineMxb = lineMxb;
    this.llDesc = llDesc;
    this.llPublisher = llPublisher;
    this.llSizeParent = llSizeParent;
    this.scanBookDesc = scanBookDesc;
    this.scanBookIcon = scanBookIcon;
    this.scanBookPress = scanBookPress;
    this.scanBookRela = scanBookRela;
    this.scanBookSize = scanBookSize;
    this.scanBookTitle = scanBookTitle;
    this.tvSurplus = tvSurplus;
    this.tvSurplusInear = tvSurplusInear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseHistoryListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and its XML layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseHistoryListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns the parent, and bind would
    // then search and cast the wrong view; attaching is left to addView below.
    View root = inflater.inflate(R.layout.purchase_history_listview_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseHistoryListviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if cp_download_state through ll_desc resolve but ll_publisher does not, id equals
    // R.id.ll_publisher at the break and the message names ll_publisher; the nine later lookups
    // never run.
    missingId: {
      id = R.id.cp_download_state;
      CircleProgress cpDownloadState = rootView.findViewById(id);
      if (cpDownloadState == null) {
        break missingId;
      }

      id = R.id.free_text;
      TextView freeText = rootView.findViewById(id);
      if (freeText == null) {
        break missingId;
      }

      id = R.id.iv_buy_way;
      ImageView ivBuyWay = rootView.findViewById(id);
      if (ivBuyWay == null) {
        break missingId;
      }

      id = R.id.line_mxb;
      LinearLayout lineMxb = rootView.findViewById(id);
      if (lineMxb == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = rootView.findViewById(id);
      if (llDesc == null) {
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

      id = R.id.scan_book_rela;
      RelativeLayout scanBookRela = rootView.findViewById(id);
      if (scanBookRela == null) {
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

      id = R.id.tv_surplus;
      TextView tvSurplus = rootView.findViewById(id);
      if (tvSurplus == null) {
        break missingId;
      }

      id = R.id.tv_surplus_inear;
      LinearLayout tvSurplusInear = rootView.findViewById(id);
      if (tvSurplusInear == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if the layout root has
      // another type, even after all fifteen lookups passed.
      return new PurchaseHistoryListviewItemBinding((RelativeLayout) rootView, cpDownloadState,
          freeText, ivBuyWay, lineMxb, llDesc, llPublisher, llSizeParent, scanBookDesc,
          scanBookIcon, scanBookPress, scanBookRela, scanBookSize, scanBookTitle, tvSurplus,
          tvSurplusInear);
    }
    // getResourceName gives id in package:type/entry form, so the exception names the view rather
    // than printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
