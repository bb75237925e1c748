/*
 * Wraps the activity_web_common tree, a RelativeLayout root holding one WebView under common_web,
 * and offers inflate and bind as the two ways to obtain it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityWebCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView commonWeb;

  private ActivityWebCommonBinding(@NonNull RelativeLayout rootView, @NonNull WebView commonWeb) {
    this.rootView = rootView;
    this.commonWeb = commonWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return is the layout root, not parent; attachment, if
    // asked, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_web_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebCommonBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // With one required view, a failure here always names common_web.
    missingId: {
      id = R.id.common_web;
      WebView commonWeb = rootView.findViewById(id);
      if (commonWeb == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout; the WebView itself may sit
      // anywhere below the root.
      return new ActivityWebCommonBinding((RelativeLayout) rootView, commonWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
