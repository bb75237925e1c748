/*
 * Inflates publishing_company_item and binds its eight children, a ViewPager and two RecyclerViews
 * among them, to public final fields. inflate routes to bind, which walks the ids in a fixed order
 * from check_all to type_title. It returns a binding only when each lookup found a view. The first
 * missing id ends the walk and is reported in a NullPointerException. The returned object only
 * holds references and keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;

public final class PublishingCompanyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkAll;

  /**
   * Typed as a plain View, so bind accepts any view class that carries the cut_line id.
   */
  @NonNull
  public final View cutLine;

  @NonNull
  public final ImageView imageMove;

  /**
   * A ViewPager, although its rv prefix matches the RecyclerView fields; bind assigns it as
   * ViewPager, so the layout must use that class.
   */
  @NonNull
  public final ViewPager rvFirstType;

  @NonNull
  public final RecyclerView rvSecondType;

  @NonNull
  public final RecyclerView rvThirdType;

  @NonNull
  public final LinearLayout seeAllBook;

  @NonNull
  public final TextView typeTitle;

  private PublishingCompanyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView checkAll,
      @NonNull View cutLine, @NonNull ImageView imageMove, @NonNull ViewPager rvFirstType,
      @NonNull RecyclerView rvSecondType, @NonNull RecyclerView rvThirdType,
      @NonNull LinearLayout seeAllBook, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.cutLine = cutLine;
    this.imageMove = imageMove;
    this.rvFirstType = rvFirstType;
    this.rvSecondType = rvSecondType;
    this.rvThirdType = rvThirdType;
    this.seeAllBook = seeAllBook;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishingCompanyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishingCompanyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the new LinearLayout; when attachToParent
    // is true, the parent must be non-null and receives the view through addView.
    View root = inflater.inflate(R.layout.publishing_company_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishingCompanyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: with check_all, cut_line and image_move present but rv_first_type absent, the break
    // leaves id at R.id.rv_first_type and the remaining four lookups are skipped.
    missingId: {
      id = R.id.check_all;
      TextView checkAll = rootView.findViewById(id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.cut_line;
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.image_move;
      ImageView imageMove = rootView.findViewById(id);
      if (imageMove == null) {
        break missingId;
      }

      id = R.id.rv_first_type;
      ViewPager rvFirstType = rootView.findViewById(id);
      if (rvFirstType == null) {
        break missingId;
      }

      id = R.id.rv_second_type;
      RecyclerView rvSecondType = rootView.findViewById(id);
      if (rvSecondType == null) {
        break missingId;
      }

      id = R.id.rv_third_type;
      RecyclerView rvThirdType = rootView.findViewById(id);
      if (rvThirdType == null) {
        break missingId;
      }

      id = R.id.see_all_book;
      LinearLayout seeAllBook = rootView.findViewById(id);
      if (seeAllBook == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = rootView.findViewById(id);
      if (typeTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PublishingCompanyItemBinding((LinearLayout) rootView, checkAll, cutLine, imageMove,
          rvFirstType, rvSecondType, rvThirdType, seeAllBook, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
