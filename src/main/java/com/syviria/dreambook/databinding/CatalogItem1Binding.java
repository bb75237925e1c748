/*
 * Gives typed access to the catalog_item1 resource: a view with the id line and a TextView with
 * the platform id android.R.id.text1, under a LinearLayout root. bind finds line first, then
 * text1, and throws, naming whichever is missing first. Both inflate methods end in bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class CatalogItem1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class may carry this id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView text1;

  private CatalogItem1Binding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.line = line;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. A passed parent only sets layout params, and addView attaches
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.catalog_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogItem1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Uses the framework's id rather than the app's, so the layout must give this TextView the
      // platform text1 id.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      return new CatalogItem1Binding((LinearLayout) rootView, line, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
