/*
 * Binds the dialog_inform_layout layout, a LinearLayout root with a Button and a ListView, to
 * typed fields. inflate creates the tree and calls bind, which finds both children by id and
 * throws an exception that names the first one missing.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogInformLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final ListView lvInform;

  private DialogInformLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommit,
      @NonNull ListView lvInform) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.lvInform = lvInform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInformLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInformLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the single addView below decides attachment, and parent is still
    // used to build the root's layout parameters; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_inform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInformLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_commit;
      Button btnCommit = rootView.findViewById(id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.lv_inform;
      ListView lvInform = rootView.findViewById(id);
      if (lvInform == null) {
        break missingId;
      }

      // This line is reached only after both lookups succeed, and the root cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogInformLayoutBinding((LinearLayout) rootView, btnCommit, lvInform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
