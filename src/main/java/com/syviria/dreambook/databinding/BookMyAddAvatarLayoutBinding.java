/*
 * Wraps the book_my_add_avatar_layout resource, a LinearLayout root with a cancel Button. bind
 * finds the button by ID and uses the root itself as llParentAvatar, so btn_cancel is the only
 * view that can be reported missing. inflate builds the layout and binds it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class BookMyAddAvatarLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnCancel;

  /**
   * Same object as the root, because bind does not look it up.
   */
  public final LinearLayout llParentAvatar;

  private BookMyAddAvatarLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout llParentAvatar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llParentAvatar = llParentAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookMyAddAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookMyAddAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_my_add_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookMyAddAvatarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // No null check here. A root of another class fails at this cast with ClassCastException,
      // not with the missing-view exception.
      LinearLayout llParentAvatar = (LinearLayout) rootView;

      return new BookMyAddAvatarLayoutBinding((LinearLayout) rootView, btnCancel, llParentAvatar);
    }
    // Reached only when btn_cancel is absent, so id always holds that ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
