/*
 * Binds fragment_book_store_new, a FrameLayout holding home and search buttons, a recommendation
 * row and its text, an androidx Toolbar and an XRecyclerView book list. inflate inflates the
 * layout and hands the root to bind. bind looks up six children in a fixed order (home_btn,
 * ll_recommend, search_btn, toolbar_bookstore, tv_recommend, xrv_book_list). It constructs the
 * binding only after every lookup succeeds.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class FragmentBookStoreNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView homeBtn;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final Toolbar toolbarBookstore;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final XRecyclerView xrvBookList;

  private FragmentBookStoreNewBinding(@NonNull FrameLayout rootView, @NonNull ImageView homeBtn,
      @NonNull LinearLayout llRecommend, @NonNull ImageView searchBtn,
      @NonNull Toolbar toolbarBookstore, @NonNull TextView tvRecommend,
      @NonNull XRecyclerView xrvBookList) {
    this.rootView = rootView;
    this.homeBtn = homeBtn;
    this.llRecommend = llRecommend;
    this.searchBtn = searchBtn;
    this.toolbarBookstore = toolbarBookstore;
    this.tvRecommend = tvRecommend;
    this.xrvBookList = xrvBookList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root. With attachToParent true, a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_book_store_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreNewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.home_btn;
      ImageView homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout llRecommend = rootView.findViewById(id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_bookstore;
      // The declared type is the androidx Toolbar. A platform android.widget.Toolbar under this ID
      // would fail the assignment's cast.
      Toolbar toolbarBookstore = rootView.findViewById(id);
      if (toolbarBookstore == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.xrv_book_list;
      XRecyclerView xrvBookList = rootView.findViewById(id);
      if (xrvBookList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all the child
      // checks have passed.
      return new FragmentBookStoreNewBinding((FrameLayout) rootView, homeBtn, llRecommend,
          searchBtn, toolbarBookstore, tvRecommend, xrvBookList);
    }
    // Only the first failure is reported. If search_btn and tv_recommend are both missing, the
    // message names search_btn, because the block exits at the third lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
