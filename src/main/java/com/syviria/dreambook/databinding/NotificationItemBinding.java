/*
 * Binds the views of the notification_item layout to typed fields so callers can reach them
 * without their own lookups. Both inflate overloads create the layout and pass it to bind, and
 * callers can also hand an already inflated view to bind directly. bind looks up seven required
 * child views by ID in a fixed order and builds the immutable holder only when all of them are
 * found. Otherwise it throws, naming the first ID that was absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class NotificationItemBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot. This is separate from the public rootView field,
   * which is whatever view carries the root_view ID; that can be this root itself, since
   * findViewById also checks the view it is called on.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout flRed;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRedBig;

  @NonNull
  public final ImageView ivRedSmall;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvInfoNum;

  @NonNull
  public final TextView tvInform;

  private NotificationItemBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flRed,
      @NonNull ImageView ivIcon, @NonNull ImageView ivRedBig, @NonNull ImageView ivRedSmall,
      @NonNull RelativeLayout rootView, @NonNull TextView tvInfoNum, @NonNull TextView tvInform) {
    this.root = root;
    this.flRed = flRed;
    this.ivIcon = ivIcon;
    this.ivRedBig = ivRedBig;
    this.ivRedSmall = ivRedSmall;
    this.rootView = rootView;
    this.tvInfoNum = tvInfoNum;
    this.tvInform = tvInform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. The add happens below only on request, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the first missing view's ID for the message below.
    missingId: {
      id = R.id.fl_red;
      FrameLayout flRed = rootView.findViewById(id);
      if (flRed == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_red_big;
      ImageView ivRedBig = rootView.findViewById(id);
      if (ivRedBig == null) {
        break missingId;
      }

      id = R.id.iv_red_small;
      ImageView ivRedSmall = rootView.findViewById(id);
      if (ivRedSmall == null) {
        break missingId;
      }

      id = R.id.root_view;
      RelativeLayout rootViewLayout = rootView.findViewById(id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.tv_info_num;
      TextView tvInfoNum = rootView.findViewById(id);
      if (tvInfoNum == null) {
        break missingId;
      }

      id = R.id.tv_inform;
      TextView tvInform = rootView.findViewById(id);
      if (tvInform == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a RelativeLayout, even after
      // every lookup has passed.
      return new NotificationItemBinding((RelativeLayout) rootView, flRed, ivIcon, ivRedBig,
          ivRedSmall, rootViewLayout, tvInfoNum, tvInform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
