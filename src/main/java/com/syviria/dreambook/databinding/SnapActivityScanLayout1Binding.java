/*
 * Holds references to the views of a scan-screen layout whose root is a RelativeLayout. inflate
 * builds the tree and bind looks up each id in order, stopping at the first one absent and
 * throwing a NullPointerException that names it. On success, the private constructor stores every
 * view in a public final field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ScannerView;

/**
 * The constructor is private, so instances come only from bind, which inflate also calls.
 */
public final class SnapActivityScanLayout1Binding implements ViewBinding {
  /**
   * getRoot returns this view; unlike the other fields it is the view passed to bind, not the
   * result of an id lookup.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout asBack;

  public final ImageView asIntroduction;

  public final View asTopView;

  public final FrameLayout flPreview;

  public final ImageView ivPhoto;

  public final ImageView ivRecognize;

  public final ImageView ivScan;

  public final RelativeLayout qrScanArea;

  public final ScannerView scannerView;

  public final Toolbar toolbar;

  public final TextView tvScanContent;

  /**
   * Does no checks, because bind passes only non-null views. The argument order must match the
   * call in bind, since several parameters share the ImageView or RelativeLayout type.
   */
  private SnapActivityScanLayout1Binding(RelativeLayout rootView, RelativeLayout asBack,
      ImageView asIntroduction, View asTopView, FrameLayout flPreview, ImageView ivPhoto,
      ImageView ivRecognize, ImageView ivScan, RelativeLayout qrScanArea, ScannerView scannerView,
      Toolbar toolbar, TextView tvScanContent) {
    this.rootView = rootView;
    this.asBack = asBack;
    this.asIntroduction = asIntroduction;
    this.asTopView = asTopView;
    this.flPreview = flPreview;
    this.ivPhoto = ivPhoto;
    this.ivRecognize = ivRecognize;
    this.ivScan = ivScan;
    this.qrScanArea = qrScanArea;
    this.scannerView = scannerView;
    this.toolbar = toolbar;
    this.tvScanContent = tvScanContent;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SnapActivityScanLayout1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SnapActivityScanLayout1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false uses the parent only for layout params. Attaching is done below, so bind
    // receives the inflated root and not the parent; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.snap_activity_scan_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only at the constructor call, after every lookup passes. A root that is not a
   * RelativeLayout therefore fails with ClassCastException only when all ids were found.
   */
  @androidx.annotation.NonNull
  public static SnapActivityScanLayout1Binding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break skips the return and reaches the error path with id still set to the view that
    // was not found. For example, if as_back, as_introduction and as_top_view are found but
    // fl_preview is not, id is R.id.fl_preview.
    missingId: {
      id = R.id.as_back;
      RelativeLayout asBack = rootView.findViewById(R.id.as_back);
      if (asBack == null) {
        break missingId;
      }

      id = R.id.as_introduction;
      ImageView asIntroduction = rootView.findViewById(R.id.as_introduction);
      if (asIntroduction == null) {
        break missingId;
      }

      id = R.id.as_top_view;
      View asTopView = rootView.findViewById(R.id.as_top_view);
      if (asTopView == null) {
        break missingId;
      }

      id = R.id.fl_preview;
      FrameLayout flPreview = rootView.findViewById(R.id.fl_preview);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(R.id.iv_photo);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_recognize;
      ImageView ivRecognize = rootView.findViewById(R.id.iv_recognize);
      if (ivRecognize == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(R.id.iv_scan);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.qr_scan_area;
      RelativeLayout qrScanArea = rootView.findViewById(R.id.qr_scan_area);
      if (qrScanArea == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      // A view with this id that is not a ScannerView makes the generic findViewById cast throw,
      // instead of reaching the null check.
      ScannerView scannerView = rootView.findViewById(R.id.scanner_view);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // This is the final lookup; reaching the return means all eleven looked-up views are
      // non-null.
      id = R.id.tv_scan_content;
      TextView tvScanContent = rootView.findViewById(R.id.tv_scan_content);
      if (tvScanContent == null) {
        break missingId;
      }

      return new SnapActivityScanLayout1Binding((RelativeLayout) rootView, asBack, asIntroduction,
          asTopView, flPreview, ivPhoto, ivRecognize, ivScan, qrScanArea, scannerView, toolbar,
          tvScanContent);
    }
    // Runs only after a break and turns id into its resource name, so the exception shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
