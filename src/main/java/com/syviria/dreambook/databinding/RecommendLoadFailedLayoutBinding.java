/*
 * Binds recommend_load_failed_layout, whose LinearLayout root is exposed twice: as the private
 * root and as the public loadFailed field. One TextView is bound alongside it. The inflate
 * overloads pass the new tree to bind, which searches only for load_failed_text and throws
 * NullPointerException naming that id when it is absent.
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

public final class RecommendLoadFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either affect the root.
   */
  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final TextView loadFailedText;

  private RecommendLoadFailedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadFailed, @NonNull TextView loadFailedText) {
    this.rootView = rootView;
    this.loadFailed = loadFailed;
    this.loadFailedText = loadFailedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommend_load_failed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendLoadFailedLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the loadFailed layout.
    LinearLayout loadFailed = (LinearLayout) rootView;

    int id;
    // The root cast above runs first, so a root that is not a LinearLayout fails with
    // ClassCastException before the text lookup is even tried.
    missingId: {
      id = R.id.load_failed_text;
      TextView loadFailedText = rootView.findViewById(id);
      if (loadFailedText == null) {
        break missingId;
      }

      return new RecommendLoadFailedLayoutBinding((LinearLayout) rootView, loadFailed,
          loadFailedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
