/*
 * Holds typed references to the eighteen required child views of the offline_footer layout, plus
 * its root, so callers read them as fields instead of repeating lookups. The inflate overloads
 * build the view tree and pass its root to bind. bind resolves every child id in a fixed order and
 * either builds the holder or throws, naming the first view it could not find. The constructor is
 * private, so instances come only from bind, and every public field of a binding a caller holds is
 * non-null.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

import io.codetail.widget.RevealFrameLayout;

public final class OfflineFooterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is RevealFrameLayout because bind casts the
   * passed view to that type, so a layout whose root is any other class fails there with
   * ClassCastException.
   */
  @NonNull
  private final RevealFrameLayout rootView;

  @NonNull
  public final FrameLayout flCloseTooltipParent;

  @NonNull
  public final FrameLayout flUgcRubbishParent;

  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @NonNull
  public final ImageView ivAddOpenClose;

  @NonNull
  public final ImageView ivContinueRead;

  @NonNull
  public final ImageView ivContinueRead1;

  @NonNull
  public final ImageView ivExplore;

  @NonNull
  public final ImageView ivReadThrough;

  @NonNull
  public final ImageView ivRubbish;

  @NonNull
  public final LinearLayout llContinueRead1;

  @NonNull
  public final LinearLayout llExplore;

  /**
   * Has the same RevealFrameLayout type as the root, but it is found by the ll_footer_parent id,
   * whereas the root is simply whatever view was handed to bind.
   */
  @NonNull
  public final RevealFrameLayout llFooterParent;

  @NonNull
  public final LinearLayout llOfflineFooter;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final LinearLayout llReadThrough;

  @NonNull
  public final TextView tvAddOpenCloseBalloon;

  @NonNull
  public final TextView tvContinueRead1Txt;

  /**
   * Declared as a plain View, so bind stores it without a cast and any view class in the layout
   * satisfies it.
   */
  @NonNull
  public final View ugcBg;

  /**
   * Private so that bind is the only caller, and bind has already null-checked every argument. The
   * constructor itself only stores the references.
   */
  private OfflineFooterBinding(@NonNull RevealFrameLayout rootView,
      @NonNull FrameLayout flCloseTooltipParent, @NonNull FrameLayout flUgcRubbishParent,
      @NonNull HorizontalScrollView hsvPhotos, @NonNull ImageView ivAddOpenClose,
      @NonNull ImageView ivContinueRead, @NonNull ImageView ivContinueRead1,
      @NonNull ImageView ivExplore, @NonNull ImageView ivReadThrough, @NonNull ImageView ivRubbish,
      @NonNull LinearLayout llContinueRead1, @NonNull LinearLayout llExplore,
      @NonNull RevealFrameLayout llFooterParent, @NonNull LinearLayout llOfflineFooter,
      @NonNull LinearLayout llPhotos, @NonNull LinearLayout llReadThrough,
      @NonNull TextView tvAddOpenCloseBalloon, @NonNull TextView tvContinueRead1Txt,
      @NonNull View ugcBg) {
    this.rootView = rootView;
    this.flCloseTooltipParent = flCloseTooltipParent;
    this.flUgcRubbishParent = flUgcRubbishParent;
    this.hsvPhotos = hsvPhotos;
    this.ivAddOpenClose = ivAddOpenClose;
    this.ivContinueRead = ivContinueRead;
    this.ivContinueRead1 = ivContinueRead1;
    this.ivExplore = ivExplore;
    this.ivReadThrough = ivReadThrough;
    this.ivRubbish = ivRubbish;
    this.llContinueRead1 = llContinueRead1;
    this.llExplore = llExplore;
    this.llFooterParent = llFooterParent;
    this.llOfflineFooter = llOfflineFooter;
    this.llPhotos = llPhotos;
    this.llReadThrough = llReadThrough;
    this.tvAddOpenCloseBalloon = tvAddOpenCloseBalloon;
    this.tvContinueRead1Txt = tvContinueRead1Txt;
    this.ugcBg = ugcBg;
  }

  /**
   * Narrows the View return type of ViewBinding to RevealFrameLayout, so callers get the reveal
   * container without casting.
   */
  @Override
  @NonNull
  public RevealFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no layout params derived from a parent, and the
   * caller has to attach getRoot() somewhere itself.
   */
  @NonNull
  public static OfflineFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but with attach set to false. The inflater then returns the
   * layout's own root, with layout params generated from parent, rather than parent itself, and
   * bind needs that root. Attaching happens afterwards through addView. When attachToParent is
   * true, parent must be non-null, otherwise the addView call throws NullPointerException.
   */
  @NonNull
  public static OfflineFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each child in the order written below, and the first null ends the labeled block.
   * For example, if the tree lacks iv_explore, the six lookups before it succeed, id still holds
   * R.id.iv_explore at the break, and iv_read_through and the views after it are never searched.
   * Every cast assumes the layout declares that view with a compatible class. A mismatch throws
   * ClassCastException, not the missing-view exception.
   */
  @NonNull
  public static OfflineFooterBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.fl_close_tooltip_parent;
      FrameLayout flCloseTooltipParent = (FrameLayout) rootView.findViewById(id);
      if (flCloseTooltipParent == null) {
        break missingId;
      }

      id = R.id.fl_ugc_rubbish_parent;
      FrameLayout flUgcRubbishParent = (FrameLayout) rootView.findViewById(id);
      if (flUgcRubbishParent == null) {
        break missingId;
      }

      id = R.id.hsv_photos;
      HorizontalScrollView hsvPhotos = (HorizontalScrollView) rootView.findViewById(id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.iv_add_open_close;
      ImageView ivAddOpenClose = (ImageView) rootView.findViewById(id);
      if (ivAddOpenClose == null) {
        break missingId;
      }

      id = R.id.iv_continue_read;
      ImageView ivContinueRead = (ImageView) rootView.findViewById(id);
      if (ivContinueRead == null) {
        break missingId;
      }

      id = R.id.iv_continue_read_1;
      ImageView ivContinueRead1 = (ImageView) rootView.findViewById(id);
      if (ivContinueRead1 == null) {
        break missingId;
      }

      id = R.id.iv_explore;
      ImageView ivExplore = (ImageView) rootView.findViewById(id);
      if (ivExplore == null) {
        break missingId;
      }

      id = R.id.iv_read_through;
      ImageView ivReadThrough = (ImageView) rootView.findViewById(id);
      if (ivReadThrough == null) {
        break missingId;
      }

      id = R.id.iv_rubbish;
      ImageView ivRubbish = (ImageView) rootView.findViewById(id);
      if (ivRubbish == null) {
        break missingId;
      }

      id = R.id.ll_continue_read_1;
      LinearLayout llContinueRead1 = (LinearLayout) rootView.findViewById(id);
      if (llContinueRead1 == null) {
        break missingId;
      }

      id = R.id.ll_explore;
      LinearLayout llExplore = (LinearLayout) rootView.findViewById(id);
      if (llExplore == null) {
        break missingId;
      }

      id = R.id.ll_footer_parent;
      RevealFrameLayout llFooterParent = (RevealFrameLayout) rootView.findViewById(id);
      if (llFooterParent == null) {
        break missingId;
      }

      id = R.id.ll_offline_footer;
      LinearLayout llOfflineFooter = (LinearLayout) rootView.findViewById(id);
      if (llOfflineFooter == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = (LinearLayout) rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.ll_read_through;
      LinearLayout llReadThrough = (LinearLayout) rootView.findViewById(id);
      if (llReadThrough == null) {
        break missingId;
      }

      id = R.id.tv_add_open_close_balloon;
      TextView tvAddOpenCloseBalloon = (TextView) rootView.findViewById(id);
      if (tvAddOpenCloseBalloon == null) {
        break missingId;
      }

      id = R.id.tv_continue_read_1_txt;
      TextView tvContinueRead1Txt = (TextView) rootView.findViewById(id);
      if (tvContinueRead1Txt == null) {
        break missingId;
      }

      id = R.id.ugc_bg;
      // ugc_bg is taken as a bare View, so no cast can fail here and only its absence is checked.
      View ugcBg = rootView.findViewById(id);
      if (ugcBg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root is cast only at this
      // point, after its children have been found.
      return new OfflineFooterBinding((RevealFrameLayout) rootView, flCloseTooltipParent,
          flUgcRubbishParent, hsvPhotos, ivAddOpenClose, ivContinueRead, ivContinueRead1, ivExplore,
          ivReadThrough, ivRubbish, llContinueRead1, llExplore, llFooterParent, llOfflineFooter,
          llPhotos, llReadThrough, tvAddOpenCloseBalloon, tvContinueRead1Txt, ugcBg);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever receives a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
