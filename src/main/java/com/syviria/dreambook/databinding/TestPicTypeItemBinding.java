/*
 * Gives typed access to the test_pic_type_item layout: a FrameLayout root holding an image, a text
 * view and two plain views. inflate builds the tree, and bind resolves the four children in order.
 * bind returns an instance only when each of them exists and throws otherwise, so the public
 * fields of a returned binding are never null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class TestPicTypeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView rb;

  @NonNull
  public final View testPicBg;

  @NonNull
  public final View view;

  private TestPicTypeItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPic,
      @NonNull TextView rb, @NonNull View testPicBg, @NonNull View view) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.rb = rb;
    this.testPicBg = testPicBg;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestPicTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestPicTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.test_pic_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestPicTypeItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Lookups run in the order iv_pic, rb, test_pic_bg, view. If the last two are both absent, id
    // stops at R.id.test_pic_bg and only that name appears in the error.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.rb;
      TextView rb = rootView.findViewById(id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.test_pic_bg;
      View testPicBg = rootView.findViewById(id);
      if (testPicBg == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException for a root of any other type, and it does
      // so only after all four lookups have succeeded.
      return new TestPicTypeItemBinding((FrameLayout) rootView, ivPic, rb, testPicBg, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
