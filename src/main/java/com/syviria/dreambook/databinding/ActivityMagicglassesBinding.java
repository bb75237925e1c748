/*
 * Binds the activity_magicglasses layout: a back icon, a content FrameLayout, eye and phone icons
 * and a status switch icon. inflate requires a parent, inflates the layout into it and binds the
 * parent itself. As a result getRoot returns the caller's container rather than a view from the
 * layout. bind checks the five IDs in order and throws a NullPointerException naming the first
 * absent one.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityMagicglassesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final ImageView phone;

  @NonNull
  public final ImageView switchStatus;

  private ActivityMagicglassesBinding(@NonNull View rootView, @NonNull ImageView back,
      @NonNull FrameLayout contentView, @NonNull ImageView eye, @NonNull ImageView phone,
      @NonNull ImageView switchStatus) {
    this.rootView = rootView;
    this.back = back;
    this.contentView = contentView;
    this.eye = eye;
    this.phone = phone;
    this.switchStatus = switchStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout into the given parent, which then serves as the binding root.
   */
  @NonNull
  public static ActivityMagicglassesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail with the message
    // parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent. The lookups that follow
    // search the whole parent, so views already in it under the same IDs may be found instead.
    inflater.inflate(R.layout.activity_magicglasses, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityMagicglassesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageView eye = rootView.findViewById(id);
      if (eye == null) {
        break missingId;
      }

      id = R.id.phone;
      ImageView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.switch_status;
      ImageView switchStatus = rootView.findViewById(id);
      if (switchStatus == null) {
        break missingId;
      }

      // No cast is made, so any View, including a caller's container, can serve as root.
      return new ActivityMagicglassesBinding(rootView, back, contentView, eye, phone, switchStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
