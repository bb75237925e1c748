/*
 * Binds the scan layout: a RelativeLayout root with a preview FrameLayout, two ImageViews, a
 * ScannerView, an appcompat Toolbar and a TextView. bind looks these six up by id in a fixed
 * order, throws on the first one that is absent, and only then constructs the instance. inflate
 * builds the tree from R.layout.activity_scan_layout and hands it to bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ScannerView;

public final class ActivityScanLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final ImageView ivRecognize;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ScannerView scannerView;

  /**
   * A plain appcompat Toolbar view, unlike ActivityRecommendBinding, which binds R.id.toolbar to a
   * nested ToolbarSingleBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvScanContent;

  private ActivityScanLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPreview, @NonNull ImageView ivRecognize, @NonNull ImageView ivScan,
      @NonNull ScannerView scannerView, @NonNull Toolbar toolbar, @NonNull TextView tvScanContent) {
    this.rootView = rootView;
    this.flPreview = flPreview;
    this.ivRecognize = ivRecognize;
    this.ivScan = ivScan;
    this.scannerView = scannerView;
    this.toolbar = toolbar;
    this.tvScanContent = tvScanContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added afterwards
    // by addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_preview;
      FrameLayout flPreview = rootView.findViewById(id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.iv_recognize;
      ImageView ivRecognize = rootView.findViewById(id);
      if (ivRecognize == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      // Assigning into ScannerView casts findViewById's generic result at this line, so a view of
      // another class under R.id.scanner_view throws ClassCastException rather than being reported
      // as missing.
      ScannerView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_scan_content;
      TextView tvScanContent = rootView.findViewById(id);
      if (tvScanContent == null) {
        break missingId;
      }

      return new ActivityScanLayoutBinding((RelativeLayout) rootView, flPreview, ivRecognize, ivScan,
          scannerView, toolbar, tvScanContent);
    }
    // Reached only through break, with id left at the failed lookup. For example, if only iv_scan
    // is absent, the first two lookups pass and the message names R.id.iv_scan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
