/*
 * Binds the activity_special_topic_book_layout tree to two typed fields, a Toolbar and an
 * XRecyclerView, under a RelativeLayout root. inflate creates the tree and delegates to bind. bind
 * finds both views by id and throws a NullPointerException naming the first one missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivitySpecialTopicBookLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final XRecyclerView xrRecyclerBookView;

  private ActivitySpecialTopicBookLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar, @NonNull XRecyclerView xrRecyclerBookView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.xrRecyclerBookView = xrRecyclerBookView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialTopicBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialTopicBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and asking for it with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_special_topic_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialTopicBookLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is checked first, so if both views are absent the error names toolbar and the
    // recycler lookup is skipped.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xr_recycler_book_view;
      XRecyclerView xrRecyclerBookView = rootView.findViewById(id);
      if (xrRecyclerBookView == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a layout whose root is that type; another
      // root type throws ClassCastException here.
      return new ActivitySpecialTopicBookLayoutBinding((RelativeLayout) rootView, toolbar,
          xrRecyclerBookView);
    }
    // id holds whichever of the two lookups returned null, turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
