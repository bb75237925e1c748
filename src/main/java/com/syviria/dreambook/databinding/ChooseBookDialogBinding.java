/*
 * Gives typed access to the choose_book_dialog resource: four ImageViews (book_page1, book_page2,
 * book_page3 and ui_close) under a RelativeLayout root. Both inflate methods end in bind, which
 * can also wrap a root inflated elsewhere. bind looks up the four ids in that order, stops at the
 * first one absent and throws with its resource name. The root is cast to RelativeLayout only
 * after all four are found.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ChooseBookDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookPage1;

  @NonNull
  public final ImageView bookPage2;

  @NonNull
  public final ImageView bookPage3;

  @NonNull
  public final ImageView uiClose;

  private ChooseBookDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookPage1, @NonNull ImageView bookPage2,
      @NonNull ImageView bookPage3, @NonNull ImageView uiClose) {
    this.rootView = rootView;
    this.bookPage1 = bookPage1;
    this.bookPage2 = bookPage2;
    this.bookPage3 = bookPage3;
    this.uiClose = uiClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBookDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseBookDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. A given parent only supplies layout params, and
    // addView attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_book_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseBookDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.book_page1;
      ImageView bookPage1 = rootView.findViewById(id);
      if (bookPage1 == null) {
        break missingId;
      }

      id = R.id.book_page2;
      ImageView bookPage2 = rootView.findViewById(id);
      if (bookPage2 == null) {
        break missingId;
      }

      id = R.id.book_page3;
      ImageView bookPage3 = rootView.findViewById(id);
      if (bookPage3 == null) {
        break missingId;
      }

      id = R.id.ui_close;
      ImageView uiClose = rootView.findViewById(id);
      if (uiClose == null) {
        break missingId;
      }

      return new ChooseBookDialogBinding((RelativeLayout) rootView, bookPage1, bookPage2, bookPage3,
          uiClose);
    }
    // Example: with book_page1 and book_page2 found but book_page3 missing, id is R.id.book_page3
    // and ui_close is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
