/*
 * Binds commoin_no_message_layout, exposing only its LinearLayout root, also under the name
 * llNoMessage, with no child lookups.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class CommoinNoMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoMessage;

  private CommoinNoMessageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoMessage) {
    this.rootView = rootView;
    this.llNoMessage = llNoMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommoinNoMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommoinNoMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets this layout's root; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.commoin_no_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommoinNoMessageLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only place bind rejects null, throwing
    // NullPointerException with the message rootView; without it the cast below would accept null
    // and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llNoMessage = (LinearLayout) rootView;

    return new CommoinNoMessageLayoutBinding((LinearLayout) rootView, llNoMessage);
  }
}
