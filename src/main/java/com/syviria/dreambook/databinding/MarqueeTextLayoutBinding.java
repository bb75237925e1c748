/*
 * Inflates or wraps the marquee_text_layout layout and exposes its ImageView marquee_img and
 * TextView marquee_text as fields over a LinearLayout root. inflate delegates to bind. bind looks
 * up the image first and then the text, and builds the holder only if both exist. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MarqueeTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView marqueeImg;

  @NonNull
  public final TextView marqueeText;

  private MarqueeTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView marqueeImg,
      @NonNull TextView marqueeText) {
    this.rootView = rootView;
    this.marqueeImg = marqueeImg;
    this.marqueeText = marqueeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static MarqueeTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static MarqueeTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent but
    // keeps it detached. Attaching is done explicitly in the next step.
    View root = inflater.inflate(R.layout.marquee_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarqueeTextLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup. If marquee_img is absent, marquee_text is never looked up, and
    // the message names marquee_img.
    int id;
    missingId: {
      id = R.id.marquee_img;
      ImageView marqueeImg = rootView.findViewById(id);
      if (marqueeImg == null) {
        break missingId;
      }

      id = R.id.marquee_text;
      TextView marqueeText = rootView.findViewById(id);
      if (marqueeText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after both lookups, so a root of another type throws
      // ClassCastException here.
      return new MarqueeTextLayoutBinding((LinearLayout) rootView, marqueeImg, marqueeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
