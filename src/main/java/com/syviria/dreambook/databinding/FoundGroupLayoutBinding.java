/*
 * Binds found_group_layout, a LinearLayout holding a subject banner image and a subject name text.
 * inflate inflates the layout and hands the root to bind. bind checks the banner and then the
 * name, and builds the binding only when both exist, so a returned binding never carries a null
 * field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class FoundGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSubjectBanner;

  @NonNull
  public final TextView tvSubjectName;

  private FoundGroupLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSubjectBanner,
      @NonNull TextView tvSubjectName) {
    this.rootView = rootView;
    this.ivSubjectBanner = ivSubjectBanner;
    this.tvSubjectName = tvSubjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoundGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoundGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params. A true attachToParent with a
    // null parent would fail at addView.
    View root = inflater.inflate(R.layout.found_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoundGroupLayoutBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_subject_banner;
      ImageView ivSubjectBanner = rootView.findViewById(id);
      if (ivSubjectBanner == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = rootView.findViewById(id);
      if (tvSubjectName == null) {
        break missingId;
      }

      // Both children were found, so the only remaining failure is a root that is not a
      // LinearLayout, which throws ClassCastException.
      return new FoundGroupLayoutBinding((LinearLayout) rootView, ivSubjectBanner, tvSubjectName);
    }
    // If both children are missing, the message names iv_subject_banner, since the block exits at
    // the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
