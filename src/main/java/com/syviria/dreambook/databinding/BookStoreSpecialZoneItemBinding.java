/*
 * Gives typed access to the book_store_special_zone_item resource: an ImageView and two TextViews
 * found by id inside a LinearLayout root, which is also exposed as llRoot. Both inflate methods
 * end in bind, and bind can wrap an already inflated root. It checks iv_zone, tv_desc and tv_name
 * in that order and builds the binding only if all three exist.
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

public final class BookStoreSpecialZoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivZone;

  /**
   * Same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private BookStoreSpecialZoneItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivZone,
      @NonNull LinearLayout llRoot, @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivZone = ivZone;
    this.llRoot = llRoot;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreSpecialZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreSpecialZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. A passed parent only gives layout params, and addView
    // attaches later, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.book_store_special_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreSpecialZoneItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_zone;
      ImageView ivZone = rootView.findViewById(id);
      if (ivZone == null) {
        break missingId;
      }

      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new BookStoreSpecialZoneItemBinding((LinearLayout) rootView, ivZone, llRoot, tvDesc,
          tvName);
    }
    // Reached only by a break, with id set to the first missing view. For example, it is
    // R.id.tv_desc when iv_zone exists but tv_desc does not, even if tv_name is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
