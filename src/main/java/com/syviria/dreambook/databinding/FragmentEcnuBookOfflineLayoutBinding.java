/*
 * Binds the views of the fragment_ecnu_book_offline_layout layout to typed fields, including a
 * nested ArFaceRecordLayoutBinding for the included face record view. Both inflate overloads hand
 * the inflated root to bind. bind finds each required view by ID in a fixed order, builds the
 * nested binding as soon as its view is found, and passes everything to the private constructor. A
 * missing view ends the lookups with a NullPointerException naming its resource. Only rootView
 * refers to the root, and getRoot returns it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.MattingView;
import com.syviria.dreambook.view.widget.ZoomableChildViewGroup;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentEcnuBookOfflineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZoomableChildViewGroup flCustomParent;

  /**
   * Looked up as MattingView. If the view with ID fl_default_parent is of another class, the
   * generic findViewById assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MattingView flDefaultParent;

  /**
   * Holds the binding built over the included view with ID fl_face_record rather than the view
   * itself.
   */
  @NonNull
  public final ArFaceRecordLayoutBinding flFaceRecord;

  @NonNull
  public final FrameLayout flFaceRecordParent;

  @NonNull
  public final CustomViewSwitcher ivContent;

  /**
   * Declared as plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View ivLockPage;

  @NonNull
  public final ImageView ivLook;

  @NonNull
  public final FrameLayout llHead;

  @NonNull
  public final MaterialProgressBar loadProgress;

  @NonNull
  public final TextView tvShareBalloon;

  @NonNull
  public final ZoomableViewGroup zvFullscreen;

  private FragmentEcnuBookOfflineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ZoomableChildViewGroup flCustomParent, @NonNull MattingView flDefaultParent,
      @NonNull ArFaceRecordLayoutBinding flFaceRecord, @NonNull FrameLayout flFaceRecordParent,
      @NonNull CustomViewSwitcher ivContent, @NonNull View ivLockPage, @NonNull ImageView ivLook,
      @NonNull FrameLayout llHead, @NonNull MaterialProgressBar loadProgress,
      @NonNull TextView tvShareBalloon, @NonNull ZoomableViewGroup zvFullscreen) {
    this.rootView = rootView;
    this.flCustomParent = flCustomParent;
    this.flDefaultParent = flDefaultParent;
    this.flFaceRecord = flFaceRecord;
    this.flFaceRecordParent = flFaceRecordParent;
    this.ivContent = ivContent;
    this.ivLockPage = ivLockPage;
    this.ivLook = ivLook;
    this.llHead = llHead;
    this.loadProgress = loadProgress;
    this.tvShareBalloon = tvShareBalloon;
    this.zvFullscreen = zvFullscreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcnuBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without layout params from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcnuBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root that bind needs,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_ecnu_book_offline_layout, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcnuBookOfflineLayoutBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this labeled block, leaving id at the failing ID for the
    // throw after it; the first missing view in this order is the one reported.
    missingId: {
      id = R.id.fl_custom_parent;
      ZoomableChildViewGroup flCustomParent = rootView.findViewById(id);
      if (flCustomParent == null) {
        break missingId;
      }

      id = R.id.fl_default_parent;
      MattingView flDefaultParent = rootView.findViewById(id);
      if (flDefaultParent == null) {
        break missingId;
      }

      id = R.id.fl_face_record;
      View flFaceRecord = rootView.findViewById(id);
      if (flFaceRecord == null) {
        break missingId;
      }
      // Built right after its view is found, so if a later lookup fails the nested binding is
      // simply dropped.
      ArFaceRecordLayoutBinding binding_flFaceRecord = ArFaceRecordLayoutBinding.bind(flFaceRecord);

      id = R.id.fl_face_record_parent;
      FrameLayout flFaceRecordParent = rootView.findViewById(id);
      if (flFaceRecordParent == null) {
        break missingId;
      }

      id = R.id.iv_content;
      CustomViewSwitcher ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_lock_page;
      View ivLockPage = rootView.findViewById(id);
      if (ivLockPage == null) {
        break missingId;
      }

      id = R.id.iv_look;
      ImageView ivLook = rootView.findViewById(id);
      if (ivLook == null) {
        break missingId;
      }

      id = R.id.ll_head;
      FrameLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.load_progress;
      MaterialProgressBar loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.tv_share_balloon;
      TextView tvShareBalloon = rootView.findViewById(id);
      if (tvShareBalloon == null) {
        break missingId;
      }

      id = R.id.zv_fullscreen;
      ZoomableViewGroup zvFullscreen = rootView.findViewById(id);
      if (zvFullscreen == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type throws
      // ClassCastException after all lookups have passed.
      return new FragmentEcnuBookOfflineLayoutBinding((FrameLayout) rootView, flCustomParent,
          flDefaultParent, binding_flFaceRecord, flFaceRecordParent, ivContent, ivLockPage, ivLook,
          llHead, loadProgress, tvShareBalloon, zvFullscreen);
    }
    // getResourceName yields the package:type/name form of the failing ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
