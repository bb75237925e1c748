/*
 * Wraps an inflated dialog_read_along_guid_tip_two layout in an object whose public final fields
 * point at its views, so callers reach them without repeated lookups. A caller either calls
 * inflate, which inflates the layout and hands the result to bind, or calls bind directly on a
 * view tree it already has. bind looks up eleven views by id in a fixed order, also takes the root
 * itself, and passes all of them to the private constructor. If the root is not a LinearLayout or
 * any lookup finds nothing, bind throws, so no instance is built with a null field.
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

public final class DialogReadAlongGuidTipTwoBinding implements ViewBinding {
  /**
   * Same object as readAlongTipContent, because bind casts the one root view to LinearLayout for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Not found by id: bind stores the root view itself here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final LinearLayout readAlongTipContent;

  @NonNull
  public final TextView tvContinueRead1Txt;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * when it arrives.
   */
  private DialogReadAlongGuidTipTwoBinding(@NonNull LinearLayout rootView,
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
    // Returns the view that bind received, which is the ancestor of, or the same as, every view
    // the fields point to.
    return rootView;
  }

  @NonNull
  public static DialogReadAlongGuidTipTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and stays detached,
    // so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadAlongGuidTipTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that parent, and passing false
    // keeps it from attaching, so the call returns the inflated root rather than parent; attaching
    // is done on the next lines instead.
    View root = inflater.inflate(R.layout.dialog_read_along_guid_tip_two, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadAlongGuidTipTwoBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up before calling findViewById, so after a
    // failed lookup the code below the block still knows which id was missing.
    int id;
    // A break leaves this labeled block and skips the return, falling into the exception code;
    // passing every check returns from inside the block.
    missingId: {
      // findViewById searches rootView and its descendants, and the checks run in this order, so
      // only the first missing id is reported; if iv_explore and ll_photos are both absent, the
      // message names iv_explore.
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

      // The cast throws ClassCastException when the root is not a LinearLayout, and this happens
      // before the tv_continue_read_1_txt check runs.
      LinearLayout readAlongTipContent = (LinearLayout) rootView;

      id = R.id.tv_continue_read_1_txt;
      TextView tvContinueRead1Txt = rootView.findViewById(id);
      if (tvContinueRead1Txt == null) {
        break missingId;
      }

      return new DialogReadAlongGuidTipTwoBinding((LinearLayout) rootView, hsvPhotos,
          ivContinueRead, ivContinueRead1, ivExplore, ivReadThrough, llContinueRead1, llExplore,
          llOfflineFooter, llPhotos, llReadThrough, readAlongTipContent, tvContinueRead1Txt);
    }
    // getResourceName turns the stored int into its package:type/entry form, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
