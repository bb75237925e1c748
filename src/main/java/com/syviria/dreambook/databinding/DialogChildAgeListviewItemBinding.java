/*
 * Binds dialog_child_age_listview_item, a LinearLayout row whose one looked-up child is the
 * tv_age_info TextView. inflate creates the row and forwards its root to bind, which returns the
 * binding or throws if the TextView is absent.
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

public final class DialogChildAgeListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgeInfo;

  private DialogChildAgeListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAgeInfo) {
    this.rootView = rootView;
    this.tvAgeInfo = tvAgeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChildAgeListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChildAgeListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout params matched to that
    // parent without adding it, leaving attachment to whoever holds the returned binding.
    View root = inflater.inflate(R.layout.dialog_child_age_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChildAgeListviewItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tv_age_info;
      TextView tvAgeInfo = rootView.findViewById(id);
      if (tvAgeInfo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new DialogChildAgeListviewItemBinding((LinearLayout) rootView, tvAgeInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
