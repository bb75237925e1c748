/*
 * Binds the search_suggestion_item layout, whose root is a LinearLayout, to a single typed field
 * for its suggestionImg image view. Both inflate overloads lead to bind. Callers that already hold
 * an inflated tree can call bind directly. bind either returns a complete binding or throws naming
 * the missing view.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView suggestionImg;

  private SearchSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView suggestionImg) {
    this.rootView = rootView;
    this.suggestionImg = suggestionImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater size the root's layout
    // params from it. This means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.search_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.suggestionImg;
      // A view found under this id that is not an ImageView makes this cast throw
      // ClassCastException.
      ImageView suggestionImg = (ImageView) rootView.findViewById(id);
      if (suggestionImg == null) {
        break missingId;
      }

      // Also casts the supplied root to LinearLayout, so a different root type throws
      // ClassCastException here.
      return new SearchSuggestionItemBinding((LinearLayout) rootView, suggestionImg);
    }
    // Reports the id that failed, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
