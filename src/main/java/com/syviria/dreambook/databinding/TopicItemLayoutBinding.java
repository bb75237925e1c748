/*
 * Holds typed references into the topic_item_layout view tree: an icon, a join-count text, a
 * topic-name text and the RelativeLayout root. The inflate overloads build that tree from the
 * layout resource and pass its root to bind. bind finds each child by id, casts it and stores it
 * in a final field, and it also accepts a tree inflated elsewhere. Callers then use the fields and
 * getRoot instead of searching the tree again.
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
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class TopicItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivTopicIcon;

  /**
   * Refers to the same object as rootView, because bind gets it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final RelativeLayout topicItem;

  @NonNull
  public final TextView tvJoinNum;

  @NonNull
  public final TextView tvTopicName;

  private TopicItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivTopicIcon, @NonNull RelativeLayout topicItem,
      @NonNull TextView tvJoinNum, @NonNull TextView tvTopicName) {
    this.rootView = rootView;
    this.ivTopicIcon = ivTopicIcon;
    this.topicItem = topicItem;
    this.tvJoinNum = tvJoinNum;
    this.tvTopicName = tvTopicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and false
    // keeps the root detached. The next step attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.topic_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_topic_icon;
      RoundedImageView ivTopicIcon = (RoundedImageView) rootView.findViewById(id);
      if (ivTopicIcon == null) {
        break missingId;
      }

      RelativeLayout topicItem = (RelativeLayout) rootView;

      id = R.id.tv_join_num;
      TextView tvJoinNum = (TextView) rootView.findViewById(id);
      if (tvJoinNum == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      TextView tvTopicName = (TextView) rootView.findViewById(id);
      if (tvTopicName == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new TopicItemLayoutBinding((RelativeLayout) rootView, ivTopicIcon, topicItem,
          tvJoinNum, tvTopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
