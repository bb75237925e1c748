/*
 * Binds the views of the fragment_diy_book_offline_layout layout to typed fields so callers reach
 * them without repeated lookups. Both inflate overloads end in bind. bind finds each required view
 * by ID in a fixed order, builds a nested ArFaceRecordLayoutBinding for the included face record
 * view, and hands everything to the private constructor. The first missing view stops the lookups
 * and raises a NullPointerException naming its resource, so an instance is only built with every
 * field filled.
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
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableChildViewGroup;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;

public final class FragmentDiyBookOfflineLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a FrameLayout because bind casts the inflated root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAddPage;

  @NonNull
  public final ZoomableChildViewGroup flCustomParent;

  @NonNull
  public final FrameLayout flDefaultParent;

  /**
   * Holds the binding built for the included view with ID fl_face_record, not that view itself.
   */
  @NonNull
  public final ArFaceRecordLayoutBinding flFaceRecord;

  @NonNull
  public final FrameLayout flFaceRecordParent;

  /**
   * Not a separate child view: bind fills it with the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout flNormalBook;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final CustomViewSwitcher ivContent;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View ivLockPage;

  @NonNull
  public final LinearLayout llAddDel;

  @NonNull
  public final FrameLayout llHead;

  @NonNull
  public final TextView tvShareBalloon;

  @NonNull
  public final ZoomableViewGroup zvFullscreen;

  private FragmentDiyBookOfflineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAddPage, @NonNull ZoomableChildViewGroup flCustomParent,
      @NonNull FrameLayout flDefaultParent, @NonNull ArFaceRecordLayoutBinding flFaceRecord,
      @NonNull FrameLayout flFaceRecordParent, @NonNull FrameLayout flNormalBook,
      @NonNull ImageView ivAdd, @NonNull CustomViewSwitcher ivContent, @NonNull ImageView ivDelete,
      @NonNull View ivLockPage, @NonNull LinearLayout llAddDel, @NonNull FrameLayout llHead,
      @NonNull TextView tvShareBalloon, @NonNull ZoomableViewGroup zvFullscreen) {
    this.rootView = rootView;
    this.flAddPage = flAddPage;
    this.flCustomParent = flCustomParent;
    this.flDefaultParent = flDefaultParent;
    this.flFaceRecord = flFaceRecord;
    this.flFaceRecordParent = flFaceRecordParent;
    this.flNormalBook = flNormalBook;
    this.ivAdd = ivAdd;
    this.ivContent = ivContent;
    this.ivDelete = ivDelete;
    this.ivLockPage = ivLockPage;
    this.llAddDel = llAddDel;
    this.llHead = llHead;
    this.tvShareBalloon = tvShareBalloon;
    this.zvFullscreen = zvFullscreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build layout params from, so the returned root
    // is detached and carries no params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent;
    // bind needs that root, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_diy_book_offline_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyBookOfflineLayoutBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labeled block and skips the return, so
    // control falls to the throw with id still holding the failing ID. Lookups run in this order,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.fl_add_page;
      FrameLayout flAddPage = rootView.findViewById(id);
      if (flAddPage == null) {
        break missingId;
      }

      id = R.id.fl_custom_parent;
      ZoomableChildViewGroup flCustomParent = rootView.findViewById(id);
      if (flCustomParent == null) {
        break missingId;
      }

      id = R.id.fl_default_parent;
      FrameLayout flDefaultParent = rootView.findViewById(id);
      if (flDefaultParent == null) {
        break missingId;
      }

      id = R.id.fl_face_record;
      View flFaceRecord = rootView.findViewById(id);
      if (flFaceRecord == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups, so
      // a later missing view discards it along with everything else.
      ArFaceRecordLayoutBinding binding_flFaceRecord = ArFaceRecordLayoutBinding.bind(flFaceRecord);

      id = R.id.fl_face_record_parent;
      FrameLayout flFaceRecordParent = rootView.findViewById(id);
      if (flFaceRecordParent == null) {
        break missingId;
      }

      // Taken from the root with a cast rather than found by ID, so it needs no null check. A root
      // that is not a FrameLayout fails here with ClassCastException, before the later lookups
      // run.
      FrameLayout flNormalBook = (FrameLayout) rootView;

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_content;
      CustomViewSwitcher ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_lock_page;
      View ivLockPage = rootView.findViewById(id);
      if (ivLockPage == null) {
        break missingId;
      }

      id = R.id.ll_add_del;
      LinearLayout llAddDel = rootView.findViewById(id);
      if (llAddDel == null) {
        break missingId;
      }

      id = R.id.ll_head;
      FrameLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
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

      return new FragmentDiyBookOfflineLayoutBinding((FrameLayout) rootView, flAddPage,
          flCustomParent, flDefaultParent, binding_flFaceRecord, flFaceRecordParent, flNormalBook,
          ivAdd, ivContent, ivDelete, ivLockPage, llAddDel, llHead, tvShareBalloon, zvFullscreen);
    }
    // getResourceName turns the numeric ID into its package:type/name form, for example
    // com.syviria.dreambook:id/iv_add, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
