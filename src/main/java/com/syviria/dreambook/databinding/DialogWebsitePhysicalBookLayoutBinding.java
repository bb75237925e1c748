/*
 * Binds the dialog_website_physical_book_layout tree: a LinearLayout root holding a WebView, a
 * ProgressBar, back and close ImageViews, and an advertising group made of a LinearLayout, an icon
 * ImageView and two TextViews. inflate creates the tree from the resource and forwards it to bind.
 * bind resolves all eight descendants in one pass and builds the binding, or throws with the name
 * of the first id it could not find. The resulting fields are final and point into getRoot's tree.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

@SuppressWarnings("All")
public final class DialogWebsitePhysicalBookLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdvertisingIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAdvertisingParent;

  @NonNull
  public final TextView tvAdvertisingIntro;

  @NonNull
  public final TextView tvAdvertisingTitle;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar websiteProgress;

  private DialogWebsitePhysicalBookLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAdvertisingIcon, @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull LinearLayout llAdvertisingParent, @NonNull TextView tvAdvertisingIntro,
      @NonNull TextView tvAdvertisingTitle, @NonNull WebView webView,
      @NonNull ProgressBar websiteProgress) {
    this.rootView = rootView;
    this.ivAdvertisingIcon = ivAdvertisingIcon;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llAdvertisingParent = llAdvertisingParent;
    this.tvAdvertisingIntro = tvAdvertisingIntro;
    this.tvAdvertisingTitle = tvAdvertisingTitle;
    this.webView = webView;
    this.websiteProgress = websiteProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebsitePhysicalBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so attaching needs the three-argument form with a
    // real parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebsitePhysicalBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; that root is
    // what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_website_physical_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebsitePhysicalBookLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the declaration order starting with iv_advertising_icon; the first null
      // ends the block, so later ids are not checked at all.
      id = R.id.iv_advertising_icon;
      ImageView ivAdvertisingIcon = (ImageView) rootView.findViewById(id);
      if (ivAdvertisingIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_advertising_parent;
      // findViewById searches the root and all of its descendants, so these views need not be
      // direct children of the root.
      LinearLayout llAdvertisingParent = (LinearLayout) rootView.findViewById(id);
      if (llAdvertisingParent == null) {
        break missingId;
      }

      id = R.id.tv_advertising_intro;
      TextView tvAdvertisingIntro = (TextView) rootView.findViewById(id);
      if (tvAdvertisingIntro == null) {
        break missingId;
      }

      id = R.id.tv_advertising_title;
      TextView tvAdvertisingTitle = (TextView) rootView.findViewById(id);
      if (tvAdvertisingTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      // A view with this id that is not a WebView throws ClassCastException here instead of the
      // missing-view exception.
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.website_progress;
      ProgressBar websiteProgress = (ProgressBar) rootView.findViewById(id);
      if (websiteProgress == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; it runs only after all eight lookups succeed, so a
      // missing view is reported before a wrong root type.
      return new DialogWebsitePhysicalBookLayoutBinding((LinearLayout) rootView, ivAdvertisingIcon,
          ivBack, ivClose, llAdvertisingParent, tvAdvertisingIntro, tvAdvertisingTitle, webView,
          websiteProgress);
    }
    // Reached only through a break; for example, if iv_close is absent, id equals R.id.iv_close
    // here and the message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
