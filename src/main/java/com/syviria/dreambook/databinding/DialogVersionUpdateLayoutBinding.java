/*
 * Wraps the view tree of the dialog_version_update_layout resource and exposes its RelativeLayout
 * root plus four required descendants as typed fields. Callers either pass an inflater to one of
 * the inflate methods, which build the tree and hand its root to bind, or call bind directly on a
 * tree they already have. bind looks each view up once, so the fields are fixed references from
 * then on.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

@SuppressWarnings("All")
public final class DialogVersionUpdateLayoutBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final RelativeLayout updateNow;

  @NonNull
  public final FrameLayout updateLayout;

  @NonNull
  public final TextView updateDesc;

  private DialogVersionUpdateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull TextView updateDesc,
      @NonNull FrameLayout updateLayout, @NonNull RelativeLayout updateNow) {
    // Only bind calls this constructor, and only after every lookup returned a non-null view, so
    // no field is ever null.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.updateNow = updateNow;
    this.updateLayout = updateLayout;
    this.updateDesc = updateDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is what bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_version_update_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // naming the first missing view.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.update_desc;
      TextView updateDesc = (TextView) rootView.findViewById(id);
      if (updateDesc == null) {
        break missingId;
      }

      id = R.id.update_layout;
      FrameLayout updateLayout = (FrameLayout) rootView.findViewById(id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.update_now;
      RelativeLayout updateNow = (RelativeLayout) rootView.findViewById(id);
      if (updateNow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even when all
      // four views exist.
      return new DialogVersionUpdateLayoutBinding((RelativeLayout) rootView, btnClose, updateDesc,
          updateLayout, updateNow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
