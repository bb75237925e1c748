/*
 * Binds the search layout, a FrameLayout root with twenty-three required children. Among them are
 * an appcompat SearchView, a Toolbar, three lists (two androidx RecyclerViews and one
 * XRecyclerView), a MyScrollView, a WrapTextView, and plain RelativeLayouts, ImageViews and
 * TextViews. inflate builds the tree from R.layout.activity_search_layout and passes it to bind.
 * bind finds every child by id in a fixed order, throws on the first one absent, and otherwise
 * constructs the instance with all fields non-null.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.MyScrollView;
import com.syviria.dreambook.view.widget.WrapTextView;

public final class ActivitySearchLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelView;

  /**
   * Named with fl but typed RelativeLayout. The lookup assigns into RelativeLayout, so the layout
   * must use that class under R.id.fl_search_header.
   */
  @NonNull
  public final RelativeLayout flSearchHeader;

  @NonNull
  public final ImageView imgSearchIcon;

  @NonNull
  public final ImageView ivBookCategory;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView leadRecyclerView;

  @NonNull
  public final MyScrollView myScrollView;

  @NonNull
  public final RelativeLayout noRsltView;

  @NonNull
  public final RelativeLayout rlBookCategory;

  @NonNull
  public final RelativeLayout rlKeywrodView;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final LinearLayout rsltView;

  /**
   * An XRecyclerView from the com.jcodecraeer library, unlike leadRecyclerView and rvHistory,
   * which are plain androidx RecyclerViews.
   */
  @NonNull
  public final XRecyclerView rv;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView searchHistory;

  /**
   * This is the appcompat SearchView, not android.widget.SearchView, so the layout must declare
   * the androidx class for the typed lookup to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategorySearch;

  @NonNull
  public final TextView tvHotSearch;

  @NonNull
  public final TextView tvNoSearchHistory;

  /**
   * A custom WrapTextView; the lookup requires that class or a subclass under R.id.tv_wrap.
   */
  @NonNull
  public final WrapTextView tvWrap;

  @NonNull
  public final TextView txtNoSearchRslt;

  /**
   * Private, so instances come only from bind, which passes views already checked non-null. The
   * argument order must match the field list. Many arguments share a type (seven TextViews, five
   * RelativeLayouts), so swapping two of them would still compile.
   */
  private ActivitySearchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelView, @NonNull RelativeLayout flSearchHeader,
      @NonNull ImageView imgSearchIcon, @NonNull ImageView ivBookCategory,
      @NonNull ImageView ivClear, @NonNull RecyclerView leadRecyclerView,
      @NonNull MyScrollView myScrollView, @NonNull RelativeLayout noRsltView,
      @NonNull RelativeLayout rlBookCategory, @NonNull RelativeLayout rlKeywrodView,
      @NonNull RelativeLayout rlSearch, @NonNull LinearLayout rsltView, @NonNull XRecyclerView rv,
      @NonNull RecyclerView rvHistory, @NonNull TextView searchHistory,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar, @NonNull TextView tvCategory,
      @NonNull TextView tvCategorySearch, @NonNull TextView tvHotSearch,
      @NonNull TextView tvNoSearchHistory, @NonNull WrapTextView tvWrap,
      @NonNull TextView txtNoSearchRslt) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.flSearchHeader = flSearchHeader;
    this.imgSearchIcon = imgSearchIcon;
    this.ivBookCategory = ivBookCategory;
    this.ivClear = ivClear;
    this.leadRecyclerView = leadRecyclerView;
    this.myScrollView = myScrollView;
    this.noRsltView = noRsltView;
    this.rlBookCategory = rlBookCategory;
    this.rlKeywrodView = rlKeywrodView;
    this.rlSearch = rlSearch;
    this.rsltView = rsltView;
    this.rv = rv;
    this.rvHistory = rvHistory;
    this.searchHistory = searchHistory;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvCategorySearch = tvCategorySearch;
    this.tvHotSearch = tvHotSearch;
    this.tvNoSearchHistory = tvNoSearchHistory;
    this.tvWrap = tvWrap;
    this.txtNoSearchRslt = txtNoSearchRslt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, narrowing ViewBinding's View return type so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout width and height attributes have nothing to build params
    // from. Use the three-argument form when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.activity_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-three lookups run in a fixed order, with id set before each one; the first null
    // breaks out and skips the rest.
    missingId: {
      id = R.id.cancel_view;
      TextView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.fl_search_header;
      RelativeLayout flSearchHeader = rootView.findViewById(id);
      if (flSearchHeader == null) {
        break missingId;
      }

      id = R.id.img_search_icon;
      ImageView imgSearchIcon = rootView.findViewById(id);
      if (imgSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_book_category;
      ImageView ivBookCategory = rootView.findViewById(id);
      if (ivBookCategory == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      // The ids mix cases (lead_recyclerView, my_scrollView), and the field names follow them.
      // Renaming an id in the layout means changing these constants.
      id = R.id.lead_recyclerView;
      RecyclerView leadRecyclerView = rootView.findViewById(id);
      if (leadRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_scrollView;
      MyScrollView myScrollView = rootView.findViewById(id);
      if (myScrollView == null) {
        break missingId;
      }

      id = R.id.no_rslt_view;
      RelativeLayout noRsltView = rootView.findViewById(id);
      if (noRsltView == null) {
        break missingId;
      }

      id = R.id.rl_book_category;
      RelativeLayout rlBookCategory = rootView.findViewById(id);
      if (rlBookCategory == null) {
        break missingId;
      }

      id = R.id.rl_keywrod_view;
      RelativeLayout rlKeywrodView = rootView.findViewById(id);
      if (rlKeywrodView == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rslt_view;
      LinearLayout rsltView = rootView.findViewById(id);
      if (rsltView == null) {
        break missingId;
      }

      // A plain RecyclerView under R.id.rv would pass the null check but fail the assignment to
      // XRecyclerView with ClassCastException.
      id = R.id.rv;
      XRecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.search_history;
      TextView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_search;
      TextView tvCategorySearch = rootView.findViewById(id);
      if (tvCategorySearch == null) {
        break missingId;
      }

      id = R.id.tv_hot_search;
      TextView tvHotSearch = rootView.findViewById(id);
      if (tvHotSearch == null) {
        break missingId;
      }

      id = R.id.tv_no_search_history;
      TextView tvNoSearchHistory = rootView.findViewById(id);
      if (tvNoSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_wrap;
      WrapTextView tvWrap = rootView.findViewById(id);
      if (tvWrap == null) {
        break missingId;
      }

      id = R.id.txt_no_search_rslt;
      TextView txtNoSearchRslt = rootView.findViewById(id);
      if (txtNoSearchRslt == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which is alphabetical by field name. The cast to
      // FrameLayout happens only now, after every child was found.
      return new ActivitySearchLayoutBinding((FrameLayout) rootView, cancelView, flSearchHeader,
          imgSearchIcon, ivBookCategory, ivClear, leadRecyclerView, myScrollView, noRsltView,
          rlBookCategory, rlKeywrodView, rlSearch, rsltView, rv, rvHistory, searchHistory,
          searchView, toolbar, tvCategory, tvCategorySearch, tvHotSearch, tvNoSearchHistory, tvWrap,
          txtNoSearchRslt);
    }
    // For example, if only tv_hot_search is absent, nineteen lookups pass, id holds
    // R.id.tv_hot_search, and the exception message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
