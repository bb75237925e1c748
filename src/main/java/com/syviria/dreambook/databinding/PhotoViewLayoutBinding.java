/*
 * Binds the photo_view_layout layout: a FrameLayout root holding an ImageView main_start_play, a
 * PhotoView my_photo_view, a second ImageView top_view and a SurfaceView vv_content. inflate
 * creates the tree and forwards it to bind, which looks up all four children in that order and
 * caches them. A binding is returned only when all four are present.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import uk.co.senab.photoview.PhotoView;

public final class PhotoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mainStartPlay;

  /**
   * Typed as the library's PhotoView rather than ImageView, so callers can use its own API without
   * a cast. Binding fails with ClassCastException if the layout places a different view class at
   * my_photo_view.
   */
  @NonNull
  public final PhotoView myPhotoView;

  @NonNull
  public final ImageView topView;

  @NonNull
  public final SurfaceView vvContent;

  private PhotoViewLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView mainStartPlay,
      @NonNull PhotoView myPhotoView, @NonNull ImageView topView, @NonNull SurfaceView vvContent) {
    this.rootView = rootView;
    this.mainStartPlay = mainStartPlay;
    this.myPhotoView = myPhotoView;
    this.topView = topView;
    this.vvContent = vvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.main_start_play;
      ImageView mainStartPlay = rootView.findViewById(id);
      if (mainStartPlay == null) {
        break missingId;
      }

      id = R.id.my_photo_view;
      PhotoView myPhotoView = rootView.findViewById(id);
      if (myPhotoView == null) {
        break missingId;
      }

      id = R.id.top_view;
      ImageView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.vv_content;
      // A SurfaceView's drawing surface is created asynchronously after the view is attached, so
      // holding this reference does not mean the surface is ready for rendering.
      SurfaceView vvContent = rootView.findViewById(id);
      if (vvContent == null) {
        break missingId;
      }

      return new PhotoViewLayoutBinding((FrameLayout) rootView, mainStartPlay, myPhotoView, topView,
          vvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
