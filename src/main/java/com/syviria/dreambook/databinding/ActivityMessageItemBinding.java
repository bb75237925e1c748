/*
 * Holds typed references to the views of the activity_message_item resource, whose root is a
 * FrameLayout with a delete Button and a front LinearLayout in its subtree. bind resolves each ID
 * and builds the binding only when all are present, and the inflate overloads inflate the resource
 * and then defer to bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityMessageItemBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView imgHasMessage;

  @NonNull
  public final ImageView imgMsgReceived;

  /**
   * Typed as View, so any widget class under R.id.line is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvMsgReceivedPeople;

  @NonNull
  public final TextView tvMsgReceivedTime;

  @NonNull
  public final TextView tvMsgReceivedTitle;

  private ActivityMessageItemBinding(@NonNull FrameLayout rootView, @NonNull Button btnDelete,
      @NonNull LinearLayout frontView, @NonNull ImageView imgHasMessage,
      @NonNull ImageView imgMsgReceived, @NonNull View line,
      @NonNull TextView tvMsgReceivedPeople, @NonNull TextView tvMsgReceivedTime,
      @NonNull TextView tvMsgReceivedTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.frontView = frontView;
    this.imgHasMessage = imgHasMessage;
    this.imgMsgReceived = imgMsgReceived;
    this.line = line;
    this.tvMsgReceivedPeople = tvMsgReceivedPeople;
    this.tvMsgReceivedTime = tvMsgReceivedTime;
    this.tvMsgReceivedTitle = tvMsgReceivedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container supplies layout params for the root, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent throws on addView. The inflater itself
   * never attaches, so root is the item's FrameLayout and not the parent.
   */
  @NonNull
  public static ActivityMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a tree that was inflated elsewhere. rootView must be a FrameLayout, or the cast in
   * the final step throws ClassCastException.
   */
  @NonNull
  public static ActivityMessageItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    // Each lookup writes id before searching, so a break leaves id naming the absent view. For
    // example, a tree with btn_delete and front_view but no img_has_message reports
    // img_has_message.
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.front_view;
      LinearLayout frontView = rootView.findViewById(id);
      if (frontView == null) {
        break missingId;
      }

      id = R.id.img_has_message;
      ImageView imgHasMessage = rootView.findViewById(id);
      if (imgHasMessage == null) {
        break missingId;
      }

      id = R.id.img_msg_received;
      ImageView imgMsgReceived = rootView.findViewById(id);
      if (imgMsgReceived == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_msg_received_people;
      TextView tvMsgReceivedPeople = rootView.findViewById(id);
      if (tvMsgReceivedPeople == null) {
        break missingId;
      }

      id = R.id.tv_msg_received_time;
      TextView tvMsgReceivedTime = rootView.findViewById(id);
      if (tvMsgReceivedTime == null) {
        break missingId;
      }

      id = R.id.tv_msg_received_title;
      TextView tvMsgReceivedTitle = rootView.findViewById(id);
      if (tvMsgReceivedTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups are non-null.
      return new ActivityMessageItemBinding((FrameLayout) rootView, btnDelete, frontView,
          imgHasMessage, imgMsgReceived, line, tvMsgReceivedPeople, tvMsgReceivedTime,
          tvMsgReceivedTitle);
    }
    // The exception carries the resource name of the first missing ID, so a partly filled binding
    // is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
