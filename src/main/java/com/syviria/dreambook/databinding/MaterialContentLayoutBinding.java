/*
 * Inflates or wraps the material_content_layout layout, a LinearLayout root with two required
 * TextViews exposed as tvContent and tvMsgTitle. Both inflate overloads end in bind. bind finds
 * tv_content and then tv_msg_title, throwing a NullPointerException naming the first one missing.
 * The tv_content id is also looked up by MaterialNotEnoughBookLayoutBinding, but each lookup
 * searches only its own root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class MaterialContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMsgTitle;

  private MaterialContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvMsgTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvMsgTitle = tvMsgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static MaterialContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static MaterialContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's root. A true attachToParent then adds it
    // to parent by hand.
    View root = inflater.inflate(R.layout.material_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialContentLayoutBinding bind(@NonNull View rootView) {
    // The id of each lookup is stored before the call. A tree with tv_content but no tv_msg_title
    // leaves R.id.tv_msg_title here.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = rootView.findViewById(id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after both text
      // views were found.
      return new MaterialContentLayoutBinding((LinearLayout) rootView, tvContent, tvMsgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
