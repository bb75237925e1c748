/*
 * Binds the activity_share_vedio layout, exposing a SurfaceView, a Toolbar, two ImageViews and a
 * TextView under a FrameLayout root. The inflate overloads create the view tree and hand its root
 * to bind, and bind can also wrap a tree inflated elsewhere. bind checks sv_back, sv_delete,
 * sv_share, sv_surface and toolbar in that order. It builds the holder only when all five resolve.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityShareVedioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView svBack;

  @NonNull
  public final ImageView svDelete;

  @NonNull
  public final TextView svShare;

  /**
   * Only the SurfaceView reference is held; nothing here creates or manages its surface.
   */
  @NonNull
  public final SurfaceView svSurface;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShareVedioBinding(@NonNull FrameLayout rootView, @NonNull ImageView svBack,
      @NonNull ImageView svDelete, @NonNull TextView svShare, @NonNull SurfaceView svSurface,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.svBack = svBack;
    this.svDelete = svDelete;
    this.svShare = svShare;
    this.svSurface = svSurface;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareVedioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareVedioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root itself. With true, LayoutInflater
    // would return parent instead and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_share_vedio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareVedioBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Example: a layout lacking only toolbar passes the first four lookups, then breaks with id
    // equal to R.id.toolbar.
    missingId: {
      id = R.id.sv_back;
      ImageView svBack = (ImageView) rootView.findViewById(id);
      if (svBack == null) {
        break missingId;
      }

      id = R.id.sv_delete;
      ImageView svDelete = (ImageView) rootView.findViewById(id);
      if (svDelete == null) {
        break missingId;
      }

      id = R.id.sv_share;
      TextView svShare = (TextView) rootView.findViewById(id);
      if (svShare == null) {
        break missingId;
      }

      id = R.id.sv_surface;
      SurfaceView svSurface = (SurfaceView) rootView.findViewById(id);
      if (svSurface == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityShareVedioBinding((FrameLayout) rootView, svBack, svDelete, svShare,
          svSurface, toolbar);
    }
    // getResourceName resolves the failing ID through the root's resources, producing a name such
    // as com.syviria.dreambook:id/toolbar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
