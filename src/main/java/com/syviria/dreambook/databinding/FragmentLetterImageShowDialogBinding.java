/*
 * Binds the letter image-show dialog layout: a FrameLayout root, a bottom bar, page-number and
 * save-image texts, and an ImageViewPager. bind checks each child in order and throws a
 * NullPointerException naming the first missing id. The root appears twice, as the private field
 * that getRoot returns and as a public field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ImageViewPager;

public final class FragmentLetterImageShowDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; the trailing underscore separates it from the public rootView field
   * below.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final RelativeLayout rlBottom;

  /**
   * Refers to the same FrameLayout object as rootView_, since bind passes the bound root for both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvPageNumber;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final ImageViewPager viewPager;

  private FragmentLetterImageShowDialogBinding(@NonNull FrameLayout rootView_,
      @NonNull RelativeLayout rlBottom, @NonNull FrameLayout rootView,
      @NonNull TextView tvPageNumber, @NonNull TextView tvSaveImage,
      @NonNull ImageViewPager viewPager) {
    this.rootView_ = rootView_;
    this.rlBottom = rlBottom;
    this.rootView = rootView;
    this.tvPageNumber = tvPageNumber;
    this.tvSaveImage = tvSaveImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentLetterImageShowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLetterImageShowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_letter_image_show_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLetterImageShowDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so no null check or id assignment is needed and it can never
      // trigger the missing-view exception; a root that is not a FrameLayout fails here instead.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.tv_page_number;
      TextView tvPageNumber = rootView.findViewById(id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.tv_save_image;
      TextView tvSaveImage = rootView.findViewById(id);
      if (tvSaveImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ImageViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The first argument and rootView2 are the same object, so getRoot() and the public rootView
      // field return one view.
      return new FragmentLetterImageShowDialogBinding((FrameLayout) rootView, rlBottom, rootView2,
          tvPageNumber, tvSaveImage, viewPager);
    }
    // Names the id left in id by the last required lookup, such as viewPager when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
