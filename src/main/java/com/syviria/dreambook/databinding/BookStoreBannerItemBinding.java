/*
 * Binds the book_store_banner_item layout, a LinearLayout root with one required
 * RoundAngleImageView, to a typed holder. Either inflate overload inflates the layout and
 * delegates to bind. bind resolves riv_banner once and stores it beside the root, or throws naming
 * the id when it is absent. The holder therefore never exposes a null view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class BookStoreBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundAngleImageView rivBanner;

  private BookStoreBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView rivBanner) {
    this.rootView = rootView;
    this.rivBanner = rivBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the result as the layout root, which bind needs;
    // the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.book_store_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreBannerItemBinding bind(@NonNull View rootView) {
    RoundAngleImageView rivBanner = rootView.findViewById(R.id.riv_banner);
    // A missing riv_banner means the tree is not this layout, so bind fails at once instead of
    // returning a holder with a null field.
    if (rivBanner == null) {
      String missingId = rootView.getResources().getResourceName(R.id.riv_banner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
    return new BookStoreBannerItemBinding((LinearLayout) rootView, rivBanner);
  }
}
