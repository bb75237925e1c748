/*
 * Binds comment_load_failed_layout, whose LinearLayout root is exposed both as the root and as
 * loadFailed, together with the loadFailedText text view. inflate creates the tree unattached and
 * bind checks only the text view, throwing with its resource name when it is absent.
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

public final class CommentLoadFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself under another name; bind casts rootView instead of looking it up, so a
   * non-LinearLayout root throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout loadFailed;

  @NonNull
  public final TextView loadFailedText;

  private CommentLoadFailedLayoutBinding(@NonNull LinearLayout rootView,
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
  public static CommentLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentLoadFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives this layout's root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.comment_load_failed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentLoadFailedLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      LinearLayout loadFailed = (LinearLayout) rootView;

      // This is the only child looked up, so it is the only ID bind can report as missing.
      id = R.id.load_failed_text;
      TextView loadFailedText = rootView.findViewById(id);
      if (loadFailedText == null) {
        break missingId;
      }

      return new CommentLoadFailedLayoutBinding((LinearLayout) rootView, loadFailed, loadFailedText
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
