/*
 * Exposes the views of the give_books_dialog layout: a close Button, a download container, and
 * three numbered icon and title pairs whose icons are the app's RoundedImageView. bind resolves
 * the eight children by id, stops at the first one that is absent and throws a
 * NullPointerException with its resource name. Otherwise it passes them all, with the
 * RelativeLayout root, to the private constructor. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, then call bind.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class GiveBooksDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final RelativeLayout giveBookDownload;

  /**
   * Icon and title slots 1 to 3 are separate fields, not an array, so callers address each slot by
   * name. A fourth slot would need its own id, field, constructor parameter and lookup.
   */
  @NonNull
  public final RoundedImageView giveBookIcon1;

  @NonNull
  public final RoundedImageView giveBookIcon2;

  @NonNull
  public final RoundedImageView giveBookIcon3;

  @NonNull
  public final TextView giveBookTitle1;

  @NonNull
  public final TextView giveBookTitle2;

  @NonNull
  public final TextView giveBookTitle3;

  private GiveBooksDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull RelativeLayout giveBookDownload, @NonNull RoundedImageView giveBookIcon1,
      @NonNull RoundedImageView giveBookIcon2, @NonNull RoundedImageView giveBookIcon3,
      @NonNull TextView giveBookTitle1, @NonNull TextView giveBookTitle2,
      @NonNull TextView giveBookTitle3) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.giveBookDownload = giveBookDownload;
    this.giveBookIcon1 = giveBookIcon1;
    this.giveBookIcon2 = giveBookIcon2;
    this.giveBookIcon3 = giveBookIcon3;
    this.giveBookTitle1 = giveBookTitle1;
    this.giveBookTitle2 = giveBookTitle2;
    this.giveBookTitle3 = giveBookTitle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiveBooksDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiveBooksDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; the addView below is the sole
    // attach step and needs a non-null parent.
    View root = inflater.inflate(R.layout.give_books_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiveBooksDialogBinding bind(@NonNull View rootView) {
    // After a break this still holds the failing id, which the message below reports.
    int id;
    // Checks run in field order: btn_close, give_book_download, icons 1 to 3, then titles 1 to 3.
    // If give_book_icon2 and give_book_title1 are both missing, the message names give_book_icon2
    // because it is looked up first.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.give_book_download;
      RelativeLayout giveBookDownload = rootView.findViewById(id);
      if (giveBookDownload == null) {
        break missingId;
      }

      id = R.id.give_book_icon1;
      // Each icon must be a RoundedImageView; a plain ImageView at these ids throws
      // ClassCastException on assignment.
      RoundedImageView giveBookIcon1 = rootView.findViewById(id);
      if (giveBookIcon1 == null) {
        break missingId;
      }

      id = R.id.give_book_icon2;
      RoundedImageView giveBookIcon2 = rootView.findViewById(id);
      if (giveBookIcon2 == null) {
        break missingId;
      }

      id = R.id.give_book_icon3;
      RoundedImageView giveBookIcon3 = rootView.findViewById(id);
      if (giveBookIcon3 == null) {
        break missingId;
      }

      id = R.id.give_book_title1;
      TextView giveBookTitle1 = rootView.findViewById(id);
      if (giveBookTitle1 == null) {
        break missingId;
      }

      id = R.id.give_book_title2;
      TextView giveBookTitle2 = rootView.findViewById(id);
      if (giveBookTitle2 == null) {
        break missingId;
      }

      id = R.id.give_book_title3;
      TextView giveBookTitle3 = rootView.findViewById(id);
      if (giveBookTitle3 == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the dialog layout's top element is not a
      // RelativeLayout.
      return new GiveBooksDialogBinding((RelativeLayout) rootView, btnClose, giveBookDownload,
          giveBookIcon1, giveBookIcon2, giveBookIcon3, giveBookTitle1, giveBookTitle2,
          giveBookTitle3);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
