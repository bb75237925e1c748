/*
 * Binds the dialog_delete_book resource, a LinearLayout root with four TextViews. inflate builds
 * the tree and calls bind, which checks each TextView by ID and throws NullPointerException naming
 * the first that is absent. The root appears twice: as the private rootLayout returned by getRoot
 * and as the public field rootView.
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

public final class DialogDeleteBookBinding implements ViewBinding {
  /**
   * getRoot returns this field; the public rootView field refers to the same object.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView deleteFolder;

  @NonNull
  public final TextView deleteFolderBook;

  /**
   * Not found by a lookup: bind fills it from the root passed in, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  private DialogDeleteBookBinding(@NonNull LinearLayout rootLayout, @NonNull TextView cancel,
      @NonNull TextView content, @NonNull TextView deleteFolder, @NonNull TextView deleteFolderBook,
      @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.content = content;
    this.deleteFolder = deleteFolder;
    this.deleteFolderBook = deleteFolderBook;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogDeleteBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; attachToParent set to true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_delete_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete_folder;
      TextView deleteFolder = rootView.findViewById(id);
      if (deleteFolder == null) {
        break missingId;
      }

      id = R.id.delete_folder_book;
      TextView deleteFolderBook = rootView.findViewById(id);
      if (deleteFolderBook == null) {
        break missingId;
      }

      // The parameter already uses the name rootView, so the root is copied to a second local;
      // both casts throw ClassCastException if the root is not a LinearLayout.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new DialogDeleteBookBinding((LinearLayout) rootView, cancel, content, deleteFolder,
          deleteFolderBook, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
