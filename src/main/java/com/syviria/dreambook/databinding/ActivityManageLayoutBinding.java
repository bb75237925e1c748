/*
 * Holds typed references to the views of the activity_manage_layout resource, whose root is a
 * RelativeLayout. Callers get an instance from one of the inflate overloads, which inflate the
 * layout and hand its root to bind, or from bind directly on a view tree that is already inflated.
 * bind resolves every required ID under the root, and only when all are found does it call the
 * private constructor, which stores each reference in a final field. After that, getRoot and the
 * public fields return the same view objects for as long as the binding is kept.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityManageLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same view passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout flTabNews;

  @NonNull
  public final ImageView ivBookmy;

  @NonNull
  public final ImageView ivBookshelf;

  @NonNull
  public final ImageView ivBookstore;

  @NonNull
  public final ImageView ivFound;

  @NonNull
  public final ImageView ivFoundNews;

  @NonNull
  public final ImageView ivGuideBook;

  @NonNull
  public final ImageView ivGuideBuyHistory;

  @NonNull
  public final ImageView ivGuideScan;

  @NonNull
  public final ImageView ivGuideSocial;

  @NonNull
  public final ImageView ivPk;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivTabNews;

  @NonNull
  public final LinearLayout linearBookmy;

  @NonNull
  public final LinearLayout linearBookshelf;

  @NonNull
  public final LinearLayout linearBookstore;

  @NonNull
  public final LinearLayout linearFound;

  @NonNull
  public final LinearLayout linearPk;

  @NonNull
  public final LinearLayout llGuideScan;

  @NonNull
  public final LinearLayout llGuideSub;

  @NonNull
  public final RelativeLayout rlGuide;

  /**
   * Held as a FrameLayout, so the view found under rl_magic_lamp must be a FrameLayout or bind
   * throws a ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final FrameLayout rlMagicLamp;

  /**
   * Typed as plain View, so any widget class under status_bar is accepted.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final LinearLayout tabView;

  @NonNull
  public final TextView tvBookmy;

  @NonNull
  public final TextView tvBookshelf;

  @NonNull
  public final TextView tvBookstore;

  @NonNull
  public final TextView tvFound;

  @NonNull
  public final TextView tvPk;

  @NonNull
  public final TextView tvTabNews;

  /**
   * Private, so instances come only from bind, which passes the references only after none has
   * come back null. Each argument goes to the field of the same name, and the argument order must
   * match the call at the end of bind.
   */
  private ActivityManageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout content, @NonNull FrameLayout flTabNews, @NonNull ImageView ivBookmy,
      @NonNull ImageView ivBookshelf, @NonNull ImageView ivBookstore, @NonNull ImageView ivFound,
      @NonNull ImageView ivFoundNews, @NonNull ImageView ivGuideBook,
      @NonNull ImageView ivGuideBuyHistory, @NonNull ImageView ivGuideScan,
      @NonNull ImageView ivGuideSocial, @NonNull ImageView ivPk, @NonNull ImageView ivScan,
      @NonNull ImageView ivTabNews, @NonNull LinearLayout linearBookmy,
      @NonNull LinearLayout linearBookshelf, @NonNull LinearLayout linearBookstore,
      @NonNull LinearLayout linearFound, @NonNull LinearLayout linearPk,
      @NonNull LinearLayout llGuideScan, @NonNull LinearLayout llGuideSub,
      @NonNull RelativeLayout rlGuide, @NonNull FrameLayout rlMagicLamp, @NonNull View statusBar,
      @NonNull LinearLayout tabView, @NonNull TextView tvBookmy, @NonNull TextView tvBookshelf,
      @NonNull TextView tvBookstore, @NonNull TextView tvFound, @NonNull TextView tvPk,
      @NonNull TextView tvTabNews) {
    this.rootView = rootView;
    this.content = content;
    this.flTabNews = flTabNews;
    this.ivBookmy = ivBookmy;
    this.ivBookshelf = ivBookshelf;
    this.ivBookstore = ivBookstore;
    this.ivFound = ivFound;
    this.ivFoundNews = ivFoundNews;
    this.ivGuideBook = ivGuideBook;
    this.ivGuideBuyHistory = ivGuideBuyHistory;
    this.ivGuideScan = ivGuideScan;
    this.ivGuideSocial = ivGuideSocial;
    this.ivPk = ivPk;
    this.ivScan = ivScan;
    this.ivTabNews = ivTabNews;
    this.linearBookmy = linearBookmy;
    this.linearBookshelf = linearBookshelf;
    this.linearBookstore = linearBookstore;
    this.linearFound = linearFound;
    this.linearPk = linearPk;
    this.llGuideScan = llGuideScan;
    this.llGuideSub = llGuideSub;
    this.rlGuide = rlGuide;
    this.rlMagicLamp = rlMagicLamp;
    this.statusBar = statusBar;
    this.tabView = tabView;
    this.tvBookmy = tvBookmy;
    this.tvBookshelf = tvBookshelf;
    this.tvBookstore = tvBookstore;
    this.tvFound = tvFound;
    this.tvPk = tvPk;
    this.tvTabNews = tvTabNews;
  }

  /**
   * Returns the root stored at construction, as ViewBinding requires; the covariant return type
   * spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no container turns the root's layout_
   * attributes into layout params, and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ActivityManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_manage_layout and binds it. Passing true for attachToParent needs a
   * non-null parent, because addView is then called on it.
   */
  @NonNull
  public static ActivityManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // still returning the layout root, not the parent. The attach decision is left to the check
    // below.
    View root = inflater.inflate(R.layout.activity_manage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated tree lacks any required ID, so a normal return means every field
    // is set.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the IDs. rootView itself must be a RelativeLayout
   * because of the cast in the final construction step.
   */
  @NonNull
  public static ActivityManageLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    // The labeled block lets each failed lookup leave by break while id still holds the ID that
    // was not found. The success path returns inside the block, so falling out of it reaches only
    // the error path.
    missingId: {
      // findViewById checks rootView and its descendants and returns the first match it reaches,
      // so a duplicated ID binds whichever view the search finds first.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Example: if content is found but fl_tab_news is not, id still equals R.id.fl_tab_news at
      // the break, and that is the name reported below.
      id = R.id.fl_tab_news;
      FrameLayout flTabNews = rootView.findViewById(id);
      if (flTabNews == null) {
        break missingId;
      }

      id = R.id.iv_bookmy;
      ImageView ivBookmy = rootView.findViewById(id);
      if (ivBookmy == null) {
        break missingId;
      }

      id = R.id.iv_bookshelf;
      ImageView ivBookshelf = rootView.findViewById(id);
      if (ivBookshelf == null) {
        break missingId;
      }

      id = R.id.iv_bookstore;
      ImageView ivBookstore = rootView.findViewById(id);
      if (ivBookstore == null) {
        break missingId;
      }

      id = R.id.iv_found;
      ImageView ivFound = rootView.findViewById(id);
      if (ivFound == null) {
        break missingId;
      }

      id = R.id.iv_found_news;
      ImageView ivFoundNews = rootView.findViewById(id);
      if (ivFoundNews == null) {
        break missingId;
      }

      id = R.id.iv_guide_book;
      ImageView ivGuideBook = rootView.findViewById(id);
      if (ivGuideBook == null) {
        break missingId;
      }

      id = R.id.iv_guide_buy_history;
      ImageView ivGuideBuyHistory = rootView.findViewById(id);
      if (ivGuideBuyHistory == null) {
        break missingId;
      }

      id = R.id.iv_guide_scan;
      ImageView ivGuideScan = rootView.findViewById(id);
      if (ivGuideScan == null) {
        break missingId;
      }

      id = R.id.iv_guide_social;
      ImageView ivGuideSocial = rootView.findViewById(id);
      if (ivGuideSocial == null) {
        break missingId;
      }

      id = R.id.iv_pk;
      ImageView ivPk = rootView.findViewById(id);
      if (ivPk == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_tab_news;
      ImageView ivTabNews = rootView.findViewById(id);
      if (ivTabNews == null) {
        break missingId;
      }

      id = R.id.linear_bookmy;
      LinearLayout linearBookmy = rootView.findViewById(id);
      if (linearBookmy == null) {
        break missingId;
      }

      id = R.id.linear_bookshelf;
      LinearLayout linearBookshelf = rootView.findViewById(id);
      if (linearBookshelf == null) {
        break missingId;
      }

      id = R.id.linear_bookstore;
      LinearLayout linearBookstore = rootView.findViewById(id);
      if (linearBookstore == null) {
        break missingId;
      }

      id = R.id.linear_found;
      LinearLayout linearFound = rootView.findViewById(id);
      if (linearFound == null) {
        break missingId;
      }

      id = R.id.linear_pk;
      LinearLayout linearPk = rootView.findViewById(id);
      if (linearPk == null) {
        break missingId;
      }

      id = R.id.ll_guide_scan;
      LinearLayout llGuideScan = rootView.findViewById(id);
      if (llGuideScan == null) {
        break missingId;
      }

      id = R.id.ll_guide_sub;
      LinearLayout llGuideSub = rootView.findViewById(id);
      if (llGuideSub == null) {
        break missingId;
      }

      id = R.id.rl_guide;
      RelativeLayout rlGuide = rootView.findViewById(id);
      if (rlGuide == null) {
        break missingId;
      }

      id = R.id.rl_magic_lamp;
      FrameLayout rlMagicLamp = rootView.findViewById(id);
      if (rlMagicLamp == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tab_view;
      LinearLayout tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tv_bookmy;
      TextView tvBookmy = rootView.findViewById(id);
      if (tvBookmy == null) {
        break missingId;
      }

      id = R.id.tv_bookshelf;
      TextView tvBookshelf = rootView.findViewById(id);
      if (tvBookshelf == null) {
        break missingId;
      }

      id = R.id.tv_bookstore;
      TextView tvBookstore = rootView.findViewById(id);
      if (tvBookstore == null) {
        break missingId;
      }

      id = R.id.tv_found;
      TextView tvFound = rootView.findViewById(id);
      if (tvFound == null) {
        break missingId;
      }

      id = R.id.tv_pk;
      TextView tvPk = rootView.findViewById(id);
      if (tvPk == null) {
        break missingId;
      }

      id = R.id.tv_tab_news;
      TextView tvTabNews = rootView.findViewById(id);
      if (tvTabNews == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The cast throws ClassCastException if rootView
      // is not a RelativeLayout, even when all the child views were found.
      return new ActivityManageLayoutBinding((RelativeLayout) rootView, content, flTabNews,
          ivBookmy, ivBookshelf, ivBookstore, ivFound, ivFoundNews, ivGuideBook, ivGuideBuyHistory,
          ivGuideScan, ivGuideSocial, ivPk, ivScan, ivTabNews, linearBookmy, linearBookshelf,
          linearBookstore, linearFound, linearPk, llGuideScan, llGuideSub, rlGuide, rlMagicLamp,
          statusBar, tabView, tvBookmy, tvBookshelf, tvBookstore, tvFound, tvPk, tvTabNews);
    }
    // getResourceName expands the numeric ID into its full package:type/entry name for the
    // message, and throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
