/*
 * Binds the dialog_video_show_layout tree: a FrameLayout root and seven required descendants,
 * namely a TextureView, a SeekBar, three ImageViews and two LinearLayouts. The root is exposed
 * both through getRoot and as the public field flRootview. inflate builds the tree and forwards it
 * to bind, which checks each descendant in a fixed order and fails on the first one missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

@SuppressWarnings("All")
public final class DialogVideoShowLayoutBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns both from the root passed in.
   */
  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRotation;

  @NonNull
  public final ImageView ivStartPause;

  @NonNull
  public final LinearLayout llHeadView;

  @NonNull
  public final LinearLayout llVideoFooter;

  @NonNull
  public final SeekBar skbVideo;

  @NonNull
  public final TextureView vvContent;

  private DialogVideoShowLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRootview, @NonNull ImageView ivBack, @NonNull ImageView ivRotation,
      @NonNull ImageView ivStartPause, @NonNull LinearLayout llHeadView,
      @NonNull LinearLayout llVideoFooter, @NonNull SeekBar skbVideo,
      @NonNull TextureView vvContent) {
    this.rootView = rootView;
    this.flRootview = flRootview;
    this.ivBack = ivBack;
    this.ivRotation = ivRotation;
    this.ivStartPause = ivStartPause;
    this.llHeadView = llHeadView;
    this.llVideoFooter = llVideoFooter;
    this.skbVideo = skbVideo;
    this.vvContent = vvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_video_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoShowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken as is rather than found by id, so it needs no null check; this cast runs
      // before any lookup, so a non-FrameLayout root throws ClassCastException before any missing
      // child is reported.
      FrameLayout flRootview = (FrameLayout) rootView;
      id = R.id.iv_back;
      // Lookups run in field order starting with iv_back; when several views are missing, only the
      // first one is named in the exception.
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_rotation;
      ImageView ivRotation = (ImageView) rootView.findViewById(id);
      if (ivRotation == null) {
        break missingId;
      }

      id = R.id.iv_start_pause;
      ImageView ivStartPause = (ImageView) rootView.findViewById(id);
      if (ivStartPause == null) {
        break missingId;
      }

      id = R.id.ll_head_view;
      LinearLayout llHeadView = (LinearLayout) rootView.findViewById(id);
      if (llHeadView == null) {
        break missingId;
      }

      id = R.id.ll_video_footer;
      LinearLayout llVideoFooter = (LinearLayout) rootView.findViewById(id);
      if (llVideoFooter == null) {
        break missingId;
      }

      id = R.id.skb_video;
      SeekBar skbVideo = (SeekBar) rootView.findViewById(id);
      if (skbVideo == null) {
        break missingId;
      }

      id = R.id.vv_content;
      // If a view with this id exists but is not a TextureView, the cast throws
      // ClassCastException; only a null result leads to the missing-view exception.
      TextureView vvContent = (TextureView) rootView.findViewById(id);
      if (vvContent == null) {
        break missingId;
      }

      return new DialogVideoShowLayoutBinding((FrameLayout) rootView, flRootview, ivBack, ivRotation,
          ivStartPause, llHeadView, llVideoFooter, skbVideo, vvContent);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
