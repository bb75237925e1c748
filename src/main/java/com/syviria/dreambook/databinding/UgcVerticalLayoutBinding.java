package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * A view binding class for the layout R.layout.ugc_vertical_layout.
 *
 * Includes binders for all views in the layout (normal views and included layouts). Each property
 * is typed as the most specific View subclass that the layout declares for use in code.
 */
@SuppressWarnings("all")
public final class UgcVerticalLayoutBinding implements ViewBinding {
  /**
   * Always the layout's root view; it is also exposed as llTooltipParentVertical.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddFaceRecord;

  @NonNull
  public final ImageView ivAddPage;

  @NonNull
  public final ImageView ivAddPicture;

  @NonNull
  public final ImageView ivAddVideo;

  @NonNull
  public final LinearLayout llTooltipParentVertical;

  /**
   * Private, so instances come only from bind(), which has already checked every view.
   */
  private UgcVerticalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddFaceRecord, @NonNull ImageView ivAddPage,
      @NonNull ImageView ivAddPicture, @NonNull ImageView ivAddVideo,
      @NonNull LinearLayout llTooltipParentVertical) {
    this.rootView = rootView;
    this.ivAddFaceRecord = ivAddFaceRecord;
    this.ivAddPage = ivAddPage;
    this.ivAddPicture = ivAddPicture;
    this.ivAddVideo = ivAddVideo;
    this.llTooltipParentVertical = llTooltipParentVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attachToParent=false gives the root its layout params from parent. With
    // true, inflate would return parent instead of the layout root, and the adapter's own addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.ugc_vertical_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcVerticalLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on break it names the first missing view, in the order
    // checked.
    missingId: {
      id = R.id.iv_add_face_record;
      ImageView ivAddFaceRecord = rootView.findViewById(id);
      if (ivAddFaceRecord == null) {
        break missingId;
      }

      id = R.id.iv_add_page;
      ImageView ivAddPage = rootView.findViewById(id);
      if (ivAddPage == null) {
        break missingId;
      }

      id = R.id.iv_add_picture;
      ImageView ivAddPicture = rootView.findViewById(id);
      if (ivAddPicture == null) {
        break missingId;
      }

      id = R.id.iv_add_video;
      ImageView ivAddVideo = rootView.findViewById(id);
      if (ivAddVideo == null) {
        break missingId;
      }

      // The tooltip container is the root itself, so the root must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout llTooltipParentVertical = (LinearLayout) rootView;

      return new UgcVerticalLayoutBinding((LinearLayout) rootView, ivAddFaceRecord, ivAddPage,
          ivAddPicture, ivAddVideo, llTooltipParentVertical);
    }
    // Resolves the numeric id to its resource name so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
