/*
 * Holds typed references to the ugc_help7 view tree: three ImageViews plus the FrameLayout root,
 * which is kept twice as rootView and flUgcHelp7. inflate builds the tree from the resource and
 * hands the root to bind, which casts it first and then finds each image by id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class UgcHelp7Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, taken from the cast at the start of bind.
   */
  @NonNull
  public final FrameLayout flUgcHelp7;

  @NonNull
  public final ImageView ivUgcReadContinue;

  @NonNull
  public final ImageView ivUgcReadContinue1;

  @NonNull
  public final ImageView ivUgcReadThrough;

  private UgcHelp7Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout flUgcHelp7,
      @NonNull ImageView ivUgcReadContinue, @NonNull ImageView ivUgcReadContinue1,
      @NonNull ImageView ivUgcReadThrough) {
    this.rootView = rootView;
    this.flUgcHelp7 = flUgcHelp7;
    this.ivUgcReadContinue = ivUgcReadContinue;
    this.ivUgcReadContinue1 = ivUgcReadContinue1;
    this.ivUgcReadThrough = ivUgcReadThrough;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcHelp7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcHelp7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; the attach below runs only
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_help7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcHelp7Binding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when all three images exist.
    FrameLayout flUgcHelp7 = (FrameLayout) rootView;

    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups follow field order and id keeps the last one tried. If iv_ugc_read_continue is found
    // but iv_ugc_read_continue1 is not, the exception names iv_ugc_read_continue1 without checking
    // iv_ugc_read_through.
    missingId: {
      id = R.id.iv_ugc_read_continue;
      ImageView ivUgcReadContinue = (ImageView) rootView.findViewById(id);
      if (ivUgcReadContinue == null) {
        break missingId;
      }

      id = R.id.iv_ugc_read_continue1;
      ImageView ivUgcReadContinue1 = (ImageView) rootView.findViewById(id);
      if (ivUgcReadContinue1 == null) {
        break missingId;
      }

      id = R.id.iv_ugc_read_through;
      ImageView ivUgcReadThrough = (ImageView) rootView.findViewById(id);
      if (ivUgcReadThrough == null) {
        break missingId;
      }

      return new UgcHelp7Binding((FrameLayout) rootView, flUgcHelp7, ivUgcReadContinue,
          ivUgcReadContinue1, ivUgcReadThrough);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
