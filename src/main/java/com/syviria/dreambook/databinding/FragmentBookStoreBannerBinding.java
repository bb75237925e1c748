/*
 * Binds fragment_book_store_banner, exposing a HorizontalRecyclerView for banners, a LinearLayout
 * and a MarqueeView under a LinearLayout root. inflate inflates the layout and passes it to bind.
 * bind checks three children in the order rv_banner, word_link_layout, word_marquee_view, and
 * stops at the first missing one.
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
import com.syviria.dreambook.view.widget.HorizontalRecyclerView;
import com.syviria.dreambook.view.widget.MarqueeView;

public final class FragmentBookStoreBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalRecyclerView rvBanner;

  @NonNull
  public final LinearLayout wordLinkLayout;

  @NonNull
  public final MarqueeView wordMarqueeView;

  private FragmentBookStoreBannerBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalRecyclerView rvBanner, @NonNull LinearLayout wordLinkLayout,
      @NonNull MarqueeView wordMarqueeView) {
    this.rootView = rootView;
    this.rvBanner = rvBanner;
    this.wordLinkLayout = wordLinkLayout;
    this.wordMarqueeView = wordMarqueeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that addView below is the only attach step. That step requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_book_store_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreBannerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.rv_banner;
      HorizontalRecyclerView rvBanner = rootView.findViewById(id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.word_link_layout;
      // findViewById is generic, so its result is cast to the declared type. A view with this ID
      // but of another type fails with ClassCastException, not with the missing-view error.
      LinearLayout wordLinkLayout = rootView.findViewById(id);
      if (wordLinkLayout == null) {
        break missingId;
      }

      id = R.id.word_marquee_view;
      MarqueeView wordMarqueeView = rootView.findViewById(id);
      if (wordMarqueeView == null) {
        break missingId;
      }

      // All three children exist at this point, and the root must be a LinearLayout.
      return new FragmentBookStoreBannerBinding((LinearLayout) rootView, rvBanner, wordLinkLayout,
          wordMarqueeView);
    }
    // For example, a missing word_link_layout is reported by that name, and word_marquee_view is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
