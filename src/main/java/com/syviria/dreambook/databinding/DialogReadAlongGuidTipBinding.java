/*
 * Binds the read-along guide tip dialog's scroller, images, rows and text into final fields.
 * inflate loads R.layout.dialog_read_along_guid_tip and passes its root to bind. bind resolves ten
 * children by id, uses the root itself as read_along_tip_content, checks one more text view, and
 * builds the instance. A missing id aborts with an exception naming it.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class DialogReadAlongGuidTipBinding implements ViewBinding {
  /**
   * Holds the same object as readAlongTipContent once bind runs, since both come from the root
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as HorizontalScrollView, so bind requires the hsv_photos view to be one, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @NonNull
  public final ImageView ivContinueRead;

  @NonNull
  public final ImageView ivContinueRead1;

  @NonNull
  public final ImageView ivExplore;

  @NonNull
  public final ImageView ivReadThrough;

  @NonNull
  public final LinearLayout llContinueRead1;

  @NonNull
  public final LinearLayout llExplore;

  @NonNull
  public final LinearLayout llOfflineFooter;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final LinearLayout llReadThrough;

  @NonNull
  public final LinearLayout readAlongTipContent;

  @NonNull
  public final TextView tvContinueRead1Txt;

  /**
   * Private, so every instance passes through bind's presence checks first.
   */
  private DialogReadAlongGuidTipBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hsvPhotos, @NonNull ImageView ivContinueRead,
      @NonNull ImageView ivContinueRead1, @NonNull ImageView ivExplore,
      @NonNull ImageView ivReadThrough, @NonNull LinearLayout llContinueRead1,
      @NonNull LinearLayout llExplore, @NonNull LinearLayout llOfflineFooter,
      @NonNull LinearLayout llPhotos, @NonNull LinearLayout llReadThrough,
      @NonNull LinearLayout readAlongTipContent, @NonNull TextView tvContinueRead1Txt) {
    this.rootView = rootView;
    this.hsvPhotos = hsvPhotos;
    this.ivContinueRead = ivContinueRead;
    this.ivContinueRead1 = ivContinueRead1;
    this.ivExplore = ivExplore;
    this.ivReadThrough = ivReadThrough;
    this.llContinueRead1 = llContinueRead1;
    this.llExplore = llExplore;
    this.llOfflineFooter = llOfflineFooter;
    this.llPhotos = llPhotos;
    this.llReadThrough = llReadThrough;
    this.readAlongTipContent = readAlongTipContent;
    this.tvContinueRead1Txt = tvContinueRead1Txt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadAlongGuidTipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from XML are not applied as layout
    // params and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadAlongGuidTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true the code adds the root itself,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_read_along_guid_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadAlongGuidTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step writes id before its lookup, so when one fails id still names that view and no
      // later view is looked up; for example, a missing ll_explore leaves id at ll_explore, and
      // ll_offline_footer is never checked.
      id = R.id.hsv_photos;
      HorizontalScrollView hsvPhotos = rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.iv_continue_read;
      ImageView ivContinueRead = rootView.findViewById(id);
      if (ivContinueRead == null) {
        break missingId;
      }

      id = R.id.iv_continue_read_1;
      ImageView ivContinueRead1 = rootView.findViewById(id);
      if (ivContinueRead1 == null) {
        break missingId;
      }

      id = R.id.iv_explore;
      ImageView ivExplore = rootView.findViewById(id);
      if (ivExplore == null) {
        break missingId;
      }

      id = R.id.iv_read_through;
      ImageView ivReadThrough = rootView.findViewById(id);
      if (ivReadThrough == null) {
        break missingId;
      }

      id = R.id.ll_continue_read_1;
      LinearLayout llContinueRead1 = rootView.findViewById(id);
      if (llContinueRead1 == null) {
        break missingId;
      }

      id = R.id.ll_explore;
      LinearLayout llExplore = rootView.findViewById(id);
      if (llExplore == null) {
        break missingId;
      }

      id = R.id.ll_offline_footer;
      LinearLayout llOfflineFooter = rootView.findViewById(id);
      if (llOfflineFooter == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.ll_read_through;
      LinearLayout llReadThrough = rootView.findViewById(id);
      if (llReadThrough == null) {
        break missingId;
      }

      // The root is used directly as read_along_tip_content with no lookup or null check; the cast
      // throws ClassCastException if the root is not a LinearLayout, before tv_continue_read_1_txt
      // is checked.
      LinearLayout readAlongTipContent = (LinearLayout) rootView;

      // Looked up after the root is assigned, so a missing text view is reported only if the root
      // cast succeeded.
      id = R.id.tv_continue_read_1_txt;
      TextView tvContinueRead1Txt = rootView.findViewById(id);
      if (tvContinueRead1Txt == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; readAlongTipContent and rootView are
      // passed as the same object.
      return new DialogReadAlongGuidTipBinding((LinearLayout) rootView, hsvPhotos, ivContinueRead,
          ivContinueRead1, ivExplore, ivReadThrough, llContinueRead1, llExplore, llOfflineFooter,
          llPhotos, llReadThrough, readAlongTipContent, tvContinueRead1Txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing view, and no partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
