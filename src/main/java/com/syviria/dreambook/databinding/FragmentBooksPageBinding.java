/*
 * Binds the fragment_books_page layout: a LinearLayout root holding two containers, a TextView and
 * an XRecyclerView list. bind looks up all four by ID beneath the root and builds the instance
 * only when every one is found; otherwise it throws a NullPointerException naming the first absent
 * ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

public final class FragmentBooksPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llZonePay;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView tvZonePay;

  /**
   * XRecyclerView comes from an external library; the layout must use that class or a subclass
   * under xrv_books for the typed assignment in bind to succeed.
   */
  @NonNull
  public final XRecyclerView xrvBooks;

  private FragmentBooksPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llZonePay, @NonNull RelativeLayout rlLoading,
      @NonNull TextView tvZonePay, @NonNull XRecyclerView xrvBooks) {
    this.rootView = rootView;
    this.llZonePay = llZonePay;
    this.rlLoading = rlLoading;
    this.tvZonePay = tvZonePay;
    this.xrvBooks = xrvBooks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooksPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooksPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind requires; parent
    // only supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_books_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooksPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the missing
    // view; for example, a layout without rl_loading passes the ll_zone_pay check and breaks with
    // id set to R.id.rl_loading.
    missingId: {
      id = R.id.ll_zone_pay;
      LinearLayout llZonePay = rootView.findViewById(id);
      if (llZonePay == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.tv_zone_pay;
      TextView tvZonePay = rootView.findViewById(id);
      if (tvZonePay == null) {
        break missingId;
      }

      id = R.id.xrv_books;
      XRecyclerView xrvBooks = rootView.findViewById(id);
      if (xrvBooks == null) {
        break missingId;
      }

      // Cast to LinearLayout only after all four views are found, so a root of another type raises
      // ClassCastException here.
      return new FragmentBooksPageBinding((LinearLayout) rootView, llZonePay, rlLoading, tvZonePay,
          xrvBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When called from inflate with attachToParent true, the root has already been added to parent
    // before this is thrown and stays attached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
