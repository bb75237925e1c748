/*
 * Binds the ar_operation layout, rooted at a RelativeLayout, to twenty-four public view fields
 * plus the private root. inflate creates the tree and calls bind. bind finds twenty-three children
 * by ID in a fixed order and aborts on the first missing one with a NullPointerException naming
 * it. The remaining field, rlOperation, is the root itself. Every field is required, so once
 * construction succeeds none of them is null and callers can use them without checks.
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

public final class ArOperationBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object is also exposed as rlOperation.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowDeleteHide;

  @NonNull
  public final ImageView btnPractice;

  @NonNull
  public final ImageView ivBookMarker;

  /**
   * Typed as RelativeLayout, not ImageView. bind's assignment throws ClassCastException if the
   * view under this ID is another type.
   */
  @NonNull
  public final RelativeLayout ivBookMarkerRl;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivCustom;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivEmergencyDelete;

  @NonNull
  public final ImageView ivMarkerChange;

  @NonNull
  public final ImageView ivReplace;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final LinearLayout llDefault;

  @NonNull
  public final LinearLayout llDeleteAddPage;

  @NonNull
  public final LinearLayout llDeleteHide;

  /**
   * Typed as ImageView, unlike the LinearLayout fields around it, so container methods are not
   * available on it.
   */
  @NonNull
  public final ImageView llFeedback;

  @NonNull
  public final LinearLayout llNumberContainer;

  /**
   * A FrameLayout; the view under R.id.ll_offline_mxb must be one, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llOfflineMxb;

  /**
   * Same object as rootView, filled in bind by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout rlOperation;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvDelete;

  /**
   * Private so that instances come only from bind, which checks each argument for null first.
   */
  private ArOperationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowDeleteHide,
      @NonNull ImageView btnPractice, @NonNull ImageView ivBookMarker,
      @NonNull RelativeLayout ivBookMarkerRl, @NonNull ImageView ivCamera,
      @NonNull ImageView ivCustom, @NonNull ImageView ivDefault, @NonNull ImageView ivEmail,
      @NonNull ImageView ivEmergencyDelete, @NonNull ImageView ivMarkerChange,
      @NonNull ImageView ivReplace, @NonNull ImageView ivShare, @NonNull ImageView ivUpload,
      @NonNull LinearLayout llCustom, @NonNull LinearLayout llDefault,
      @NonNull LinearLayout llDeleteAddPage, @NonNull LinearLayout llDeleteHide,
      @NonNull ImageView llFeedback, @NonNull LinearLayout llNumberContainer,
      @NonNull FrameLayout llOfflineMxb, @NonNull RelativeLayout rlOperation,
      @NonNull TextView tvCustom, @NonNull TextView tvDefault, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.arrowDeleteHide = arrowDeleteHide;
    this.btnPractice = btnPractice;
    this.ivBookMarker = ivBookMarker;
    this.ivBookMarkerRl = ivBookMarkerRl;
    this.ivCamera = ivCamera;
    this.ivCustom = ivCustom;
    this.ivDefault = ivDefault;
    this.ivEmail = ivEmail;
    this.ivEmergencyDelete = ivEmergencyDelete;
    this.ivMarkerChange = ivMarkerChange;
    this.ivReplace = ivReplace;
    this.ivShare = ivShare;
    this.ivUpload = ivUpload;
    this.llCustom = llCustom;
    this.llDefault = llDefault;
    this.llDeleteAddPage = llDeleteAddPage;
    this.llDeleteHide = llDeleteHide;
    this.llFeedback = llFeedback;
    this.llNumberContainer = llNumberContainer;
    this.llOfflineMxb = llOfflineMxb;
    this.rlOperation = rlOperation;
    this.tvCustom = tvCustom;
    this.tvDefault = tvDefault;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root. With attachToRoot
    // true it would return parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.ar_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArOperationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order. findViewById searches the whole subtree, so a view nested deep
      // inside still counts as found.
      ImageView arrowDeleteHide = rootView.findViewById(R.id.arrow_delete_hide);
      if (arrowDeleteHide == null) {
        id = R.id.arrow_delete_hide;
        break missingId;
      }

      ImageView btnPractice = rootView.findViewById(R.id.btn_practice);
      if (btnPractice == null) {
        id = R.id.btn_practice;
        break missingId;
      }

      ImageView ivBookMarker = rootView.findViewById(R.id.iv_book_marker);
      if (ivBookMarker == null) {
        id = R.id.iv_book_marker;
        break missingId;
      }

      RelativeLayout ivBookMarkerRl = rootView.findViewById(R.id.iv_book_marker_rl);
      if (ivBookMarkerRl == null) {
        id = R.id.iv_book_marker_rl;
        break missingId;
      }

      ImageView ivCamera = rootView.findViewById(R.id.iv_camera);
      if (ivCamera == null) {
        id = R.id.iv_camera;
        break missingId;
      }

      ImageView ivCustom = rootView.findViewById(R.id.iv_custom);
      if (ivCustom == null) {
        id = R.id.iv_custom;
        break missingId;
      }

      ImageView ivDefault = rootView.findViewById(R.id.iv_default);
      if (ivDefault == null) {
        id = R.id.iv_default;
        break missingId;
      }

      ImageView ivEmail = rootView.findViewById(R.id.iv_email);
      if (ivEmail == null) {
        id = R.id.iv_email;
        break missingId;
      }

      ImageView ivEmergencyDelete = rootView.findViewById(R.id.iv_emergency_delete);
      if (ivEmergencyDelete == null) {
        id = R.id.iv_emergency_delete;
        break missingId;
      }

      ImageView ivMarkerChange = rootView.findViewById(R.id.iv_marker_change);
      if (ivMarkerChange == null) {
        id = R.id.iv_marker_change;
        break missingId;
      }

      ImageView ivReplace = rootView.findViewById(R.id.iv_replace);
      if (ivReplace == null) {
        id = R.id.iv_replace;
        break missingId;
      }

      ImageView ivShare = rootView.findViewById(R.id.iv_share);
      if (ivShare == null) {
        id = R.id.iv_share;
        break missingId;
      }

      ImageView ivUpload = rootView.findViewById(R.id.iv_upload);
      if (ivUpload == null) {
        id = R.id.iv_upload;
        break missingId;
      }

      LinearLayout llCustom = rootView.findViewById(R.id.ll_custom);
      if (llCustom == null) {
        id = R.id.ll_custom;
        break missingId;
      }

      LinearLayout llDefault = rootView.findViewById(R.id.ll_default);
      if (llDefault == null) {
        id = R.id.ll_default;
        break missingId;
      }

      LinearLayout llDeleteAddPage = rootView.findViewById(R.id.ll_delete_add_page);
      if (llDeleteAddPage == null) {
        id = R.id.ll_delete_add_page;
        break missingId;
      }

      LinearLayout llDeleteHide = rootView.findViewById(R.id.ll_delete_hide);
      if (llDeleteHide == null) {
        id = R.id.ll_delete_hide;
        break missingId;
      }

      // Assigned to ImageView: if ll_feedback names a view of another type, this line throws
      // ClassCastException rather than the missing-view exception.
      ImageView llFeedback = rootView.findViewById(R.id.ll_feedback);
      if (llFeedback == null) {
        id = R.id.ll_feedback;
        break missingId;
      }

      LinearLayout llNumberContainer = rootView.findViewById(R.id.ll_number_container);
      if (llNumberContainer == null) {
        id = R.id.ll_number_container;
        break missingId;
      }

      FrameLayout llOfflineMxb = rootView.findViewById(R.id.ll_offline_mxb);
      if (llOfflineMxb == null) {
        id = R.id.ll_offline_mxb;
        break missingId;
      }

      // The cast runs only after the twenty lookups above succeed, so a missing earlier view is
      // reported before a wrong root type.
      RelativeLayout rlOperation = (RelativeLayout) rootView;

      TextView tvCustom = rootView.findViewById(R.id.tv_custom);
      if (tvCustom == null) {
        id = R.id.tv_custom;
        break missingId;
      }

      TextView tvDefault = rootView.findViewById(R.id.tv_default);
      if (tvDefault == null) {
        id = R.id.tv_default;
        break missingId;
      }

      TextView tvDelete = rootView.findViewById(R.id.tv_delete);
      if (tvDelete == null) {
        id = R.id.tv_delete;
        break missingId;
      }

      // The root is cast a second time here. Both casts refer to the same view, so rootView and
      // rlOperation are identical.
      return new ArOperationBinding((RelativeLayout) rootView, arrowDeleteHide, btnPractice,
          ivBookMarker, ivBookMarkerRl, ivCamera, ivCustom, ivDefault, ivEmail, ivEmergencyDelete,
          ivMarkerChange, ivReplace, ivShare, ivUpload, llCustom, llDefault, llDeleteAddPage,
          llDeleteHide, llFeedback, llNumberContainer, llOfflineMxb, rlOperation, tvCustom,
          tvDefault, tvDelete);
    }
    // Only the first missing ID gets here. For example, if both iv_share and tv_delete are absent,
    // the message names iv_share because its check runs earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
