/*
 * Binds the topic search layout: a hot-topic container, an XRecyclerView, a toolbar and three text
 * labels under a FrameLayout root. inflate builds the tree and calls bind, which checks the six
 * views by id in the order they are declared and either returns an instance holding all of them or
 * throws a NullPointerException naming the first absent id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityTopicSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llHotTopic;

  @NonNull
  public final XRecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoLocalBook;

  @NonNull
  public final TextView tvNoNetwork;

  @NonNull
  public final TextView tvNoTopic;

  private ActivityTopicSearchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llHotTopic, @NonNull XRecyclerView rv, @NonNull Toolbar toolbar,
      @NonNull TextView tvNoLocalBook, @NonNull TextView tvNoNetwork, @NonNull TextView tvNoTopic) {
    this.rootView = rootView;
    this.llHotTopic = llHotTopic;
    this.rv = rv;
    this.toolbar = toolbar;
    this.tvNoLocalBook = tvNoLocalBook;
    this.tvNoNetwork = tvNoNetwork;
    this.tvNoTopic = tvNoTopic;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is left detached with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root stays this layout's root; if attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_topic_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicSearchLayoutBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the id at a break is the missing one. If
    // ll_hot_topic and rv resolve but toolbar does not, id equals R.id.toolbar when the block is
    // left and the error names that resource.
    int id;
    missingId: {
      id = R.id.ll_hot_topic;
      LinearLayout llHotTopic = rootView.findViewById(id);
      if (llHotTopic == null) {
        break missingId;
      }

      id = R.id.rv;
      XRecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_local_book;
      TextView tvNoLocalBook = rootView.findViewById(id);
      if (tvNoLocalBook == null) {
        break missingId;
      }

      id = R.id.tv_no_network;
      TextView tvNoNetwork = rootView.findViewById(id);
      if (tvNoNetwork == null) {
        break missingId;
      }

      id = R.id.tv_no_topic;
      TextView tvNoTopic = rootView.findViewById(id);
      if (tvNoTopic == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new ActivityTopicSearchLayoutBinding((FrameLayout) rootView, llHotTopic, rv, toolbar,
          tvNoLocalBook, tvNoNetwork, tvNoTopic);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
