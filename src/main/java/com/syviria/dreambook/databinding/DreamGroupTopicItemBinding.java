/*
 * Binds the dream_group_topic_item layout. Its FrameLayout root doubles as flTopic and holds a
 * RoundAngleImageView and a TextView. inflate builds the tree and bind resolves the two children,
 * so each instance describes exactly one inflated item.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundAngleImageView;

public final class DreamGroupTopicItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTopic;

  @NonNull
  public final RoundAngleImageView rivTopic;

  @NonNull
  public final TextView tvTopic;

  private DreamGroupTopicItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flTopic,
      @NonNull RoundAngleImageView rivTopic, @NonNull TextView tvTopic) {
    this.rootView = rootView;
    this.flTopic = flTopic;
    this.rivTopic = rivTopic;
    // getRoot and flTopic end up referring to the same view, because bind passes the root for
    // both.
    this.tvTopic = tvTopic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DreamGroupTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreamGroupTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dream_group_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DreamGroupTopicItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view so that its ID can be reported.
    int id;
    missingId: {
      // The root is taken directly rather than looked up, so flTopic and getRoot() are the same
      // object. The cast throws ClassCastException before any lookup if the root is not a
      // FrameLayout.
      FrameLayout flTopic = (FrameLayout) rootView;

      id = R.id.riv_topic;
      // Assigning the lookup result to RoundAngleImageView requires the view with this ID to be of
      // that class. A view of another class fails with ClassCastException, not with the
      // missing-view exception below.
      RoundAngleImageView rivTopic = rootView.findViewById(id);
      if (rivTopic == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      TextView tvTopic = rootView.findViewById(id);
      if (tvTopic == null) {
        break missingId;
      }

      return new DreamGroupTopicItemBinding((FrameLayout) rootView, flTopic, rivTopic, tvTopic);
    }
    // Reached only when rivTopic or tvTopic is absent, since the root itself needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
