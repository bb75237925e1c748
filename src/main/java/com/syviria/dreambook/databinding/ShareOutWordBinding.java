/*
 * Binds the share_out_word layout, whose root is a LinearLayout, to one typed field for its
 * answers_text TextView. Both inflate overloads pass the inflated tree to bind. Callers with an
 * existing tree can call bind directly. bind either returns the binding or throws for the missing
 * view.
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

public final class ShareOutWordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answersText;

  private ShareOutWordBinding(@NonNull LinearLayout rootView, @NonNull TextView answersText) {
    this.rootView = rootView;
    this.answersText = answersText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareOutWordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareOutWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only in the next step. With attachToParent true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.share_out_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareOutWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.answers_text;
      // If the view under answers_text is not a TextView, this cast throws ClassCastException.
      TextView answersText = (TextView) rootView.findViewById(id);
      if (answersText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ShareOutWordBinding((LinearLayout) rootView, answersText);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
