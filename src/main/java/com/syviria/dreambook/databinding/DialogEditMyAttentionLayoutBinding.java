/*
 * Binds the dialog_edit_my_attention_layout views: two grid views, two text views and a toolbar.
 * The toolbar is exposed as its own ToolbarSingleBinding rather than as a plain view. Callers
 * inflate through either overload or pass an existing root to bind. bind checks each id in turn
 * and builds the binding only after all five lookups succeed; otherwise it throws with the name of
 * the first missing id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogEditMyAttentionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvChooseOtherTag;

  @NonNull
  public final GridView gvMyAttention;

  /**
   * Holds the binding that bind builds from the toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final TextView tvChooseOtherTag;

  @NonNull
  public final TextView tvNoAttention;

  private DialogEditMyAttentionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvChooseOtherTag, @NonNull GridView gvMyAttention,
      @NonNull ToolbarSingleBinding toolbar, @NonNull TextView tvChooseOtherTag,
      @NonNull TextView tvNoAttention) {
    this.rootView = rootView;
    this.gvChooseOtherTag = gvChooseOtherTag;
    this.gvMyAttention = gvMyAttention;
    this.toolbar = toolbar;
    this.tvChooseOtherTag = tvChooseOtherTag;
    this.tvNoAttention = tvNoAttention;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMyAttentionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditMyAttentionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that the call returns the layout root; a given parent only
    // supplies layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_edit_my_attention_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMyAttentionLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gv_choose_other_tag;
      GridView gvChooseOtherTag = rootView.findViewById(id);
      if (gvChooseOtherTag == null) {
        break missingId;
      }

      id = R.id.gv_my_attention;
      GridView gvMyAttention = rootView.findViewById(id);
      if (gvMyAttention == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to ToolbarSingleBinding.bind rather than
      // stored directly.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the two text views are looked up, so the nested binding is built even if a
      // later lookup then breaks out and throws.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.tv_choose_other_tag;
      TextView tvChooseOtherTag = rootView.findViewById(id);
      if (tvChooseOtherTag == null) {
        break missingId;
      }

      id = R.id.tv_no_attention;
      TextView tvNoAttention = rootView.findViewById(id);
      if (tvNoAttention == null) {
        break missingId;
      }

      return new DialogEditMyAttentionLayoutBinding((LinearLayout) rootView, gvChooseOtherTag,
          gvMyAttention, binding_toolbar, tvChooseOtherTag, tvNoAttention);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
