/*
 * Gives typed access to the two TextViews of the shelfpage_tab_item layout inside a RelativeLayout
 * root. bind checks tab_title and then tv_tab_news, and builds the binding when both exist.
 * Otherwise it throws a NullPointerException naming the first missing id. Both inflate overloads
 * go through bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ShelfpageTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final TextView tvTabNews;

  private ShelfpageTabItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tabTitle,
      @NonNull TextView tvTabNews) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
    this.tvTabNews = tvTabNews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfpageTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfpageTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the layout root. Attaching by hand when attachToParent
    // is true needs a non-null parent.
    View root = inflater.inflate(R.layout.shelfpage_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfpageTabItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.tab_title;
      TextView tabTitle = rootView.findViewById(id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_news;
      TextView tvTabNews = rootView.findViewById(id);
      if (tvTabNews == null) {
        break missingId;
      }

      // The root cast is checked only here, after both TextViews were found.
      return new ShelfpageTabItemBinding((RelativeLayout) rootView, tabTitle, tvTabNews);
    }
    // Example: if tab_title is present but tv_tab_news is not, id holds tv_tab_news and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
