/*
 * Inflates or wraps the loadinfor_item layout and exposes three required children of its
 * LinearLayout root: the Buttons btn_delete and btn_loadCtrl and the TextView txt_bookName. Both
 * inflate overloads funnel into bind. bind looks up the children in that order and stops at the
 * first missing one, throwing a NullPointerException whose message carries that id's resource
 * name.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class LoadinforItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnLoadCtrl;

  @NonNull
  public final TextView txtBookName;

  private LoadinforItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnLoadCtrl, @NonNull TextView txtBookName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnLoadCtrl = btnLoadCtrl;
    this.txtBookName = txtBookName;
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
  public static LoadinforItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throw
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is {@code null}.
   */
  @NonNull
  public static LoadinforItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the item root rather than the parent. The parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.loadinfor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadinforItemBinding bind(@NonNull View rootView) {
    // Holds the lookup in progress. With btn_delete and btn_loadCtrl present but txt_bookName
    // absent, the block is left with id equal to R.id.txt_bookName, and the message ends in
    // id/txt_bookName.
    int id;
    missingId: {
      id = R.id.btn_delete;
      // findViewById returns whatever view carries this id. If that view is not a Button, the
      // assignment throws ClassCastException rather than breaking out of the block.
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_loadCtrl;
      Button btnLoadCtrl = rootView.findViewById(id);
      if (btnLoadCtrl == null) {
        break missingId;
      }

      id = R.id.txt_bookName;
      TextView txtBookName = rootView.findViewById(id);
      if (txtBookName == null) {
        break missingId;
      }

      // The root type is checked only here, so a non-LinearLayout root fails with
      // ClassCastException after all three lookups succeed.
      return new LoadinforItemBinding((LinearLayout) rootView, btnDelete, btnLoadCtrl, txtBookName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
