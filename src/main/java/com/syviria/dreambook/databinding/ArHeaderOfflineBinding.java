/*
 * Wraps the ar_header_offline layout so its views can be reached through fields. The inflate
 * overloads build the view tree and pass it to bind, which looks up each child by ID and hands
 * them, with the root, to the private constructor. Callers then use these fixed references instead
 * of repeating lookups.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ArHeaderOfflineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Same object as rootView: bind assigns the root here without a lookup, so this field needs no
   * ID of its own.
   */
  @NonNull
  public final View flArHead;

  @NonNull
  public final View flArHeadTop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSourcelist;

  @NonNull
  public final ImageView titleArrow;

  @NonNull
  public final TextView tvBookName;

  private ArHeaderOfflineBinding(@NonNull View rootView, @NonNull View flArHead,
      @NonNull View flArHeadTop, @NonNull ImageView ivBack, @NonNull ImageView ivSourcelist,
      @NonNull ImageView titleArrow, @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.flArHead = flArHead;
    this.flArHeadTop = flArHeadTop;
    this.ivBack = ivBack;
    this.ivSourcelist = ivSourcelist;
    this.titleArrow = titleArrow;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArHeaderOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArHeaderOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than parent, and
    // attaching is left to the next step. Giving parent still lets the root's layout params be
    // built for it.
    View root = inflater.inflate(R.layout.ar_header_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArHeaderOfflineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is left on the first missing view, so when several are absent only the earliest in
    // this order is reported.
    missingId: {
      View flArHead = rootView;
      View flArHeadTop = rootView.findViewById(R.id.fl_ar_head_top);
      if (flArHeadTop == null) {
        id = R.id.fl_ar_head_top;
        break missingId;
      }
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }
      ImageView ivSourcelist = rootView.findViewById(R.id.iv_sourcelist);
      if (ivSourcelist == null) {
        id = R.id.iv_sourcelist;
        break missingId;
      }
      ImageView titleArrow = rootView.findViewById(R.id.title_arrow);
      if (titleArrow == null) {
        id = R.id.title_arrow;
        break missingId;
      }
      TextView tvBookName = rootView.findViewById(R.id.tv_book_name);
      if (tvBookName == null) {
        id = R.id.tv_book_name;
        break missingId;
      }
      return new ArHeaderOfflineBinding(rootView, flArHead, flArHeadTop, ivBack, ivSourcelist,
          titleArrow, tvBookName);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
