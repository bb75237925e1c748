/*
 * Holds typed references into the topic_page_head view tree: an image, a join-count text and a
 * topic text under a FrameLayout root. inflate builds the tree from the layout resource and passes
 * its root to bind, which looks up each child by id, casts it and keeps it in a final field for
 * callers.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class TopicPageHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTopic;

  @NonNull
  public final TextView tvJoinNum;

  @NonNull
  public final TextView tvTopic;

  private TopicPageHeadBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTopic,
      @NonNull TextView tvJoinNum, @NonNull TextView tvTopic) {
    this.rootView = rootView;
    this.ivTopic = ivTopic;
    this.tvJoinNum = tvJoinNum;
    this.tvTopic = tvTopic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPageHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicPageHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached, though parent still supplies its layout
    // params; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.topic_page_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicPageHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, so if tv_join_num and tv_topic are both absent the exception
    // names tv_join_num.
    missingId: {
      id = R.id.iv_topic;
      ImageView ivTopic = (ImageView) rootView.findViewById(id);
      if (ivTopic == null) {
        break missingId;
      }

      id = R.id.tv_join_num;
      TextView tvJoinNum = (TextView) rootView.findViewById(id);
      if (tvJoinNum == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      TextView tvTopic = (TextView) rootView.findViewById(id);
      if (tvTopic == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups have passed.
      return new TopicPageHeadBinding((FrameLayout) rootView, ivTopic, tvJoinNum, tvTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
