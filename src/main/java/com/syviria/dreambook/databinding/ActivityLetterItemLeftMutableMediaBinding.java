/*
 * Binds the activity_letter_item_left_mutable_media layout to typed fields. These are an ImageView
 * ivMedia, a RelativeLayout rlMedia, the red-letter and avatar images, a send-time TextView, a
 * second ImageView named tvLookDetails and a plain View vLine. Inflation always ends in bind,
 * which requires all seven IDs. bind throws an exception naming the first missing one, and
 * otherwise wraps the LinearLayout root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityLetterItemLeftMutableMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivRedLetter;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final RelativeLayout rlMedia;

  /**
   * This field is typed as ImageView despite its prefix. Code using it must treat it as an image,
   * and the cast in bind fails if the layout puts a TextView under this ID.
   */
  @NonNull
  public final ImageView tvLookDetails;

  @NonNull
  public final TextView tvSendtime;

  /**
   * Held as a plain View, so bind needs no cast for it and accepts any view type with this ID.
   */
  @NonNull
  public final View vLine;

  private ActivityLetterItemLeftMutableMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMedia, @NonNull ImageView ivRedLetter,
      @NonNull CircleImageView ivUserhead, @NonNull RelativeLayout rlMedia,
      @NonNull ImageView tvLookDetails, @NonNull TextView tvSendtime, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivMedia = ivMedia;
    this.ivRedLetter = ivRedLetter;
    this.ivUserhead = ivUserhead;
    this.rlMedia = rlMedia;
    this.tvLookDetails = tvLookDetails;
    this.tvSendtime = tvSendtime;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterItemLeftMutableMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent but is not told to attach. Layout params therefore come from
   * parent, while the returned root is the layout's own LinearLayout. Attaching, when requested,
   * is a separate addView that needs a non-null parent.
   */
  @NonNull
  public static ActivityLetterItemLeftMutableMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_letter_item_left_mutable_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemLeftMutableMediaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ID-name order, and the first null breaks out with id still set to that ID.
    // For example, a missing v_line is reported only after the six earlier views were found.
    missingId: {
      id = R.id.iv_media;
      ImageView ivMedia = (ImageView) rootView.findViewById(id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_red_letter;
      ImageView ivRedLetter = (ImageView) rootView.findViewById(id);
      if (ivRedLetter == null) {
        break missingId;
      }

      id = R.id.iv_userhead;
      CircleImageView ivUserhead = (CircleImageView) rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.rl_media;
      RelativeLayout rlMedia = (RelativeLayout) rootView.findViewById(id);
      if (rlMedia == null) {
        break missingId;
      }

      id = R.id.tv_look_details;
      ImageView tvLookDetails = (ImageView) rootView.findViewById(id);
      if (tvLookDetails == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = (TextView) rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      id = R.id.v_line;
      // No cast is applied here, so this lookup can fail only when the ID is absent.
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new ActivityLetterItemLeftMutableMediaBinding((LinearLayout) rootView, ivMedia,
          ivRedLetter, ivUserhead, rlMedia, tvLookDetails, tvSendtime, vLine);
    }
    // Names the missing ID through the resources of the root and throws. An ID that those
    // resources do not know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
