/*
 * Wraps the justify_text_view_layout tree so callers get its single JustifyTextView directly.
 * inflate creates the LinearLayout root and forwards it to bind. bind either finds jt_content or
 * throws a NullPointerException that names it.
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
import com.syviria.dreambook.view.widget.JustifyTextView;

public final class JustifyTextViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JustifyTextView jtContent;

  private JustifyTextViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull JustifyTextView jtContent) {
    this.rootView = rootView;
    this.jtContent = jtContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JustifyTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JustifyTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that bind receives this layout's root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.justify_text_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JustifyTextViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.jt_content;
      // A view under jt_content that is not a JustifyTextView fails here with ClassCastException
      // rather than the missing-view exception.
      JustifyTextView jtContent = rootView.findViewById(id);
      if (jtContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new JustifyTextViewLayoutBinding((LinearLayout) rootView, jtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
