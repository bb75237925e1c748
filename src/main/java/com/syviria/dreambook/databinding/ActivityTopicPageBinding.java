/*
 * Binds the topic page layout, whose LinearLayout root holds a topic frame, two images, two
 * swipe-refresh containers, a toolbar, two text labels and an XRecyclerView. Both inflate methods
 * build the tree and pass it to bind, which resolves the required views by id in a fixed order and
 * throws on the first one not found. llContent is not looked up but taken to be the root itself,
 * so it and getRoot return the same object.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class ActivityTopicPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTopic;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivShare;

  /**
   * Same object as rootView; bind assigns the root here without a findViewById call.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final SwipeRefreshLayout sflLoading;

  @NonNull
  public final SwipeRefreshLayout sflRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvNewDynamic;

  @NonNull
  public final XRecyclerView xrvTopic;

  private ActivityTopicPageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTopic,
      @NonNull ImageView ivLoading, @NonNull ImageView ivShare, @NonNull LinearLayout llContent,
      @NonNull SwipeRefreshLayout sflLoading, @NonNull SwipeRefreshLayout sflRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvJoin, @NonNull TextView tvNewDynamic,
      @NonNull XRecyclerView xrvTopic) {
    this.rootView = rootView;
    this.flTopic = flTopic;
    this.ivLoading = ivLoading;
    this.ivShare = ivShare;
    this.llContent = llContent;
    this.sflLoading = sflLoading;
    this.sflRefresh = sflRefresh;
    this.toolbar = toolbar;
    this.tvJoin = tvJoin;
    this.tvNewDynamic = tvNewDynamic;
    this.xrvTopic = xrvTopic;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is this layout's own root; attaching, when asked, is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_topic_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicPageBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check breaks out of the block it holds the
    // missing view's id. Example: with fl_topic and iv_loading present and iv_share absent, the
    // third check breaks and the message names iv_share.
    int id;
    missingId: {
      id = R.id.fl_topic;
      FrameLayout flTopic = rootView.findViewById(id);
      if (flTopic == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      // No lookup and no null check here, so id keeps its previous value; the cast throws
      // ClassCastException if the root is not a LinearLayout, before any later view is searched.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.sfl_loading;
      SwipeRefreshLayout sflLoading = rootView.findViewById(id);
      if (sflLoading == null) {
        break missingId;
      }

      id = R.id.sfl_refresh;
      SwipeRefreshLayout sflRefresh = rootView.findViewById(id);
      if (sflRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_new_dynamic;
      TextView tvNewDynamic = rootView.findViewById(id);
      if (tvNewDynamic == null) {
        break missingId;
      }

      id = R.id.xrv_topic;
      XRecyclerView xrvTopic = rootView.findViewById(id);
      if (xrvTopic == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through llContent, as a second reference to the
      // same view.
      return new ActivityTopicPageBinding((LinearLayout) rootView, flTopic, ivLoading, ivShare,
          llContent, sflLoading, sflRefresh, toolbar, tvJoin, tvNewDynamic, xrvTopic);
    }
    // Builds the error text from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
