/*
 * Wraps the read-through layout, whose root is a LinearLayout holding a header, a seek bar area, a
 * reading animation image and several labels. inflate loads the layout and bind looks up thirteen
 * required children in a fixed order. bind returns a binding that stores them as final fields, or
 * throws with the resource name of the first id not found. Callers use getRoot for the content
 * view and the fields for direct access.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.GermanyCircleImageView;

public final class ActivityReadthroughLayoutBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout, unlike the RelativeLayout and FrameLayout roots of the
   * other layouts here, and getRoot returns this narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * The typed assignment in bind casts the found view, so the view under ivBookIcon must be the
   * app's GermanyCircleImageView.
   */
  @NonNull
  public final GermanyCircleImageView ivBookIcon;

  @NonNull
  public final ImageView ivReadingAnimation;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlSeekLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  private ActivityReadthroughLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull GermanyCircleImageView ivBookIcon,
      @NonNull ImageView ivReadingAnimation, @NonNull RelativeLayout rlBackground,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlSeekLayout,
      @NonNull SeekBar seekBar, @NonNull TextView tvBookName, @NonNull TextView tvClassName,
      @NonNull TextView tvSpeed, @NonNull TextView tvStart, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBookIcon = ivBookIcon;
    this.ivReadingAnimation = ivReadingAnimation;
    this.rlBackground = rlBackground;
    this.rlHeader = rlHeader;
    this.rlSeekLayout = rlSeekLayout;
    this.seekBar = seekBar;
    this.tvBookName = tvBookName;
    this.tvClassName = tvClassName;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadthroughLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied against a container
    // until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadthroughLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated LinearLayout instead of the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_readthrough_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadthroughLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Ids here mix spellings: iv_back gives the field ivBack, while this id is already
      // ivBookIcon. Each R.id constant must match the layout's spelling exactly.
      id = R.id.ivBookIcon;
      GermanyCircleImageView ivBookIcon = rootView.findViewById(id);
      if (ivBookIcon == null) {
        break missingId;
      }

      id = R.id.iv_reading_animation;
      ImageView ivReadingAnimation = rootView.findViewById(id);
      if (ivReadingAnimation == null) {
        break missingId;
      }

      id = R.id.rlBackground;
      RelativeLayout rlBackground = rootView.findViewById(id);
      if (rlBackground == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rlSeekLayout;
      RelativeLayout rlSeekLayout = rootView.findViewById(id);
      if (rlSeekLayout == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // This id mixes both spellings. The constant is R.id.tv_bookName while the field is
      // tvBookName.
      id = R.id.tv_bookName;
      TextView tvBookName = rootView.findViewById(id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_className;
      TextView tvClassName = rootView.findViewById(id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the bound view to be the layout's LinearLayout root. Six TextView
      // arguments share a type, so their order must match the constructor's parameters.
      return new ActivityReadthroughLayoutBinding((LinearLayout) rootView, ivBack, ivBookIcon,
          ivReadingAnimation, rlBackground, rlHeader, rlSeekLayout, seekBar, tvBookName,
          tvClassName, tvSpeed, tvStart, tvTitle, tvTotal);
    }
    // Reached only through a break. For example, if seekBar is missing, the message names seekBar
    // and the text views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
