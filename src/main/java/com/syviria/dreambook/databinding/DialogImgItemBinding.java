/*
 * Binds the dialog_img_item layout, a FrameLayout root holding one ImageView, to typed fields.
 * inflate creates the views and hands the root to bind, which looks up the single child by id and
 * throws if it is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogImgItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPicContent;

  private DialogImgItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPicContent) {
    this.rootView = rootView;
    this.ivPicContent = ivPicContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent, and the explicit addView keeps attachment under the caller's flag.
    View root = inflater.inflate(R.layout.dialog_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImgItemBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.iv_pic_content;
      ImageView ivPicContent = rootView.findViewById(id);
      if (ivPicContent == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout; any other root type
      // throws ClassCastException instead of the missing-id error.
      return new DialogImgItemBinding((FrameLayout) rootView, ivPicContent);
    }
    // If iv_pic_content is absent, id still holds R.id.iv_pic_content, and the message is the
    // fixed prefix followed by that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
