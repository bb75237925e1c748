/*
 * Holds typed references to the views of the dialog_diy_check_result layout so callers skip
 * repeated id lookups. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up six child views in a fixed order and throws as soon as one is absent. bind can also be
 * called directly on a root that was inflated elsewhere. Every field is final, so the binding
 * keeps the views found at bind time and is not refreshed if the hierarchy changes later.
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

public final class DialogDiyCheckResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLookAfter;

  @NonNull
  public final Button btnLookDetail;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvCheckResultContent;

  @NonNull
  public final TextView tvCheckResultTitle;

  private DialogDiyCheckResultBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLookAfter,
      @NonNull Button btnLookDetail, @NonNull View line, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvCheckResultContent, @NonNull TextView tvCheckResultTitle) {
    this.rootView = rootView;
    this.btnLookAfter = btnLookAfter;
    this.btnLookDetail = btnLookDetail;
    this.line = line;
    this.rlContent = rlContent;
    this.tvCheckResultContent = tvCheckResultContent;
    this.tvCheckResultTitle = tvCheckResultTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes have nothing to resolve against when
    // inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand keeps the result as the layout root rather
    // than the parent, while a non-null parent still supplies layout params. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_diy_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyCheckResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_look_after;
      Button btnLookAfter = rootView.findViewById(id);
      if (btnLookAfter == null) {
        break missingId;
      }

      id = R.id.btn_look_detail;
      Button btnLookDetail = rootView.findViewById(id);
      if (btnLookDetail == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_check_result_content;
      TextView tvCheckResultContent = rootView.findViewById(id);
      if (tvCheckResultContent == null) {
        break missingId;
      }

      id = R.id.tv_check_result_title;
      TextView tvCheckResultTitle = rootView.findViewById(id);
      if (tvCheckResultTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DialogDiyCheckResultBinding((RelativeLayout) rootView, btnLookAfter,
          btnLookDetail, line, rlContent, tvCheckResultContent, tvCheckResultTitle);
    }
    // For a missing btn_look_after, this resolves to the full name
    // com.syviria.dreambook:id/btn_look_after, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
