/*
 * Gives typed access to the views of the fragment_normal_book_online_layout layout, whose root is
 * a FrameLayout. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * twelve child views by id and passes them, with the root, to the private constructor. Callers can
 * also call bind directly on a tree they inflated themselves. Every field is final and set once,
 * so a binding keeps referring to the tree it was bound to. If any of the twelve views is absent,
 * bind throws instead of returning a partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Interface to a Binding object.
 */
public final class FragmentNormalBookOnlineLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clNormalZoomHelp;

  @NonNull
  public final RelativeLayout flNormalFuweiHelp;

  @NonNull
  public final ImageView ivArOffline;

  /**
   * Held as a TextView, not an ImageView: the view found under iv_fuwei must be a TextView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivFuwei;

  /**
   * Also a TextView, so the same type rule applies to the view under iv_model_lock.
   */
  @NonNull
  public final TextView ivModelLock;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivXzMode;

  @NonNull
  public final ImageView ivZaxis;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final MaterialProgressBar loadProgress;

  @NonNull
  public final TextView tvZoomTip;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found in the tree; the constructor itself stores the references without checking them.
   */
  private FragmentNormalBookOnlineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clNormalZoomHelp, @NonNull RelativeLayout flNormalFuweiHelp,
      @NonNull ImageView ivArOffline, @NonNull TextView ivFuwei, @NonNull TextView ivModelLock,
      @NonNull ImageView ivReset, @NonNull ImageView ivXzMode, @NonNull ImageView ivZaxis,
      @NonNull ImageView ivZoomIn, @NonNull ImageView ivZoomOut,
      @NonNull MaterialProgressBar loadProgress, @NonNull TextView tvZoomTip) {
    this.rootView = rootView;
    this.clNormalZoomHelp = clNormalZoomHelp;
    this.flNormalFuweiHelp = flNormalFuweiHelp;
    this.ivArOffline = ivArOffline;
    this.ivFuwei = ivFuwei;
    this.ivModelLock = ivModelLock;
    this.ivReset = ivReset;
    this.ivXzMode = ivXzMode;
    this.ivZaxis = ivZaxis;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.loadProgress = loadProgress;
    this.tvZoomTip = tvZoomTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentNormalBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNormalBookOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the returned view is
    // the layout's own root, which bind needs, rather than the parent; passing the parent still
    // lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_normal_book_online_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNormalBookOnlineLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup that returns null breaks out with id still holding the id that
    // failed, so the code after the block can name it. Lookups run in field order, so only the
    // first missing view is reported; if both iv_zoom_in and tv_zoom_tip are absent, the message
    // names iv_zoom_in.
    missingId: {
      id = R.id.cl_normal_zoom_help;
      ConstraintLayout clNormalZoomHelp = rootView.findViewById(id);
      if (clNormalZoomHelp == null) {
        break missingId;
      }

      id = R.id.fl_normal_fuwei_help;
      RelativeLayout flNormalFuweiHelp = rootView.findViewById(id);
      if (flNormalFuweiHelp == null) {
        break missingId;
      }

      id = R.id.iv_ar_offline;
      ImageView ivArOffline = rootView.findViewById(id);
      if (ivArOffline == null) {
        break missingId;
      }

      id = R.id.iv_fuwei;
      TextView ivFuwei = rootView.findViewById(id);
      if (ivFuwei == null) {
        break missingId;
      }

      id = R.id.iv_model_lock;
      TextView ivModelLock = rootView.findViewById(id);
      if (ivModelLock == null) {
        break missingId;
      }

      id = R.id.iv_reset_;
      ImageView ivReset = rootView.findViewById(id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.iv_xz_mode;
      ImageView ivXzMode = rootView.findViewById(id);
      if (ivXzMode == null) {
        break missingId;
      }

      id = R.id.iv_zaxis_;
      ImageView ivZaxis = rootView.findViewById(id);
      if (ivZaxis == null) {
        break missingId;
      }

      id = R.id.iv_zoom_in;
      ImageView ivZoomIn = rootView.findViewById(id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ImageView ivZoomOut = rootView.findViewById(id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.load_progress;
      MaterialProgressBar loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.tv_zoom_tip;
      TextView tvZoomTip = rootView.findViewById(id);
      if (tvZoomTip == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a FrameLayout.
      return new FragmentNormalBookOnlineLayoutBinding((FrameLayout) rootView, clNormalZoomHelp,
          flNormalFuweiHelp, ivArOffline, ivFuwei, ivModelLock, ivReset, ivXzMode, ivZaxis,
          ivZoomIn, ivZoomOut, loadProgress, tvZoomTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
