/*
 * Binds the offline_content_recommend layout: a LinearLayout root with up to three numbered slots,
 * plus a back ImageView, two RelativeLayouts, a bottom View and an optional QA ImageView with a
 * line View. Each slot has a RelativeLayout, a RoundedImageView, two TextViews, a StarView, a
 * LinearLayout and a TextProgressBar. inflate creates the layout and calls bind, which resolves
 * every field by ID in declaration order. Slots 1 and 2 and the shared views are required and make
 * bind throw if absent. Slot 3 and the QA pair are stored as null when missing, so callers must
 * null-check those fields before use.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class OfflineContentRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextProgressBar cpDownloadState1;

  @NonNull
  public final TextProgressBar cpDownloadState2;

  @Nullable
  public final TextProgressBar cpDownloadState3;

  @NonNull
  public final ImageView ivBackRecommend;

  @Nullable
  public final ImageView ivRecommendQa;

  @Nullable
  public final View lineRecommendQa;

  @NonNull
  public final LinearLayout llHeart1;

  @NonNull
  public final LinearLayout llHeart2;

  @Nullable
  public final LinearLayout llHeart3;

  @NonNull
  public final StarView rbHeart1;

  @NonNull
  public final StarView rbHeart2;

  @Nullable
  public final StarView rbHeart3;

  @NonNull
  public final RelativeLayout recommendBook1;

  @NonNull
  public final RelativeLayout recommendBook2;

  @Nullable
  public final RelativeLayout recommendBook3;

  @NonNull
  public final TextView recommendBookDesc1;

  @NonNull
  public final TextView recommendBookDesc2;

  @Nullable
  public final TextView recommendBookDesc3;

  @NonNull
  public final RoundedImageView recommendBookIcon1;

  @NonNull
  public final RoundedImageView recommendBookIcon2;

  @Nullable
  public final RoundedImageView recommendBookIcon3;

  @NonNull
  public final TextView recommendBookTitle1;

  @NonNull
  public final TextView recommendBookTitle2;

  @Nullable
  public final TextView recommendBookTitle3;

  @NonNull
  public final View recommendBottomView;

  @NonNull
  public final RelativeLayout recommendChangeList;

  @NonNull
  public final RelativeLayout recommendProgress;

  private OfflineContentRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull TextProgressBar cpDownloadState1, @NonNull TextProgressBar cpDownloadState2,
      @Nullable TextProgressBar cpDownloadState3, @NonNull ImageView ivBackRecommend,
      @Nullable ImageView ivRecommendQa, @Nullable View lineRecommendQa,
      @NonNull LinearLayout llHeart1, @NonNull LinearLayout llHeart2, @Nullable LinearLayout llHeart3,
      @NonNull StarView rbHeart1, @NonNull StarView rbHeart2, @Nullable StarView rbHeart3,
      @NonNull RelativeLayout recommendBook1, @NonNull RelativeLayout recommendBook2,
      @Nullable RelativeLayout recommendBook3, @NonNull TextView recommendBookDesc1,
      @NonNull TextView recommendBookDesc2, @Nullable TextView recommendBookDesc3,
      @NonNull RoundedImageView recommendBookIcon1, @NonNull RoundedImageView recommendBookIcon2,
      @Nullable RoundedImageView recommendBookIcon3, @NonNull TextView recommendBookTitle1,
      @NonNull TextView recommendBookTitle2, @Nullable TextView recommendBookTitle3,
      @NonNull View recommendBottomView, @NonNull RelativeLayout recommendChangeList,
      @NonNull RelativeLayout recommendProgress) {
    this.rootView = rootView;
    this.cpDownloadState1 = cpDownloadState1;
    this.cpDownloadState2 = cpDownloadState2;
    this.cpDownloadState3 = cpDownloadState3;
    this.ivBackRecommend = ivBackRecommend;
    this.ivRecommendQa = ivRecommendQa;
    this.lineRecommendQa = lineRecommendQa;
    this.llHeart1 = llHeart1;
    this.llHeart2 = llHeart2;
    this.llHeart3 = llHeart3;
    this.rbHeart1 = rbHeart1;
    this.rbHeart2 = rbHeart2;
    this.rbHeart3 = rbHeart3;
    this.recommendBook1 = recommendBook1;
    this.recommendBook2 = recommendBook2;
    this.recommendBook3 = recommendBook3;
    this.recommendBookDesc1 = recommendBookDesc1;
    this.recommendBookDesc2 = recommendBookDesc2;
    this.recommendBookDesc3 = recommendBookDesc3;
    this.recommendBookIcon1 = recommendBookIcon1;
    this.recommendBookIcon2 = recommendBookIcon2;
    this.recommendBookIcon3 = recommendBookIcon3;
    this.recommendBookTitle1 = recommendBookTitle1;
    this.recommendBookTitle2 = recommendBookTitle2;
    this.recommendBookTitle3 = recommendBookTitle3;
    this.recommendBottomView = recommendBottomView;
    this.recommendChangeList = recommendChangeList;
    this.recommendProgress = recommendProgress;
  }

  /**
   * Returns the LinearLayout passed to bind, not any of the looked-up children.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineContentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineContentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent afterwards only on request. attachToParent true with
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.offline_content_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineContentRecommendBinding bind(@NonNull View rootView) {
    // Views ending in 3, the QA icon and its line may be absent from some layout variants.
    int id;
    // The block exits by break at the first required view that is missing. Falling through to the
    // return means every required view was found.
    missingId: {
      id = R.id.cp_download_state1;
      TextProgressBar cpDownloadState1 = rootView.findViewById(id);
      if (cpDownloadState1 == null) {
        break missingId;
      }

      id = R.id.cp_download_state2;
      TextProgressBar cpDownloadState2 = rootView.findViewById(id);
      if (cpDownloadState2 == null) {
        break missingId;
      }

      // No null check here: a missing slot-3 view leaves the local null. The next lookup
      // overwrites id, so a later failure never reports an optional ID.
      id = R.id.cp_download_state3;
      TextProgressBar cpDownloadState3 = rootView.findViewById(id);

      id = R.id.iv_back_recommend;
      ImageView ivBackRecommend = rootView.findViewById(id);
      if (ivBackRecommend == null) {
        break missingId;
      }

      // The QA icon and its line are looked up separately, so a layout may carry one without the
      // other, and each field reflects only its own lookup.
      id = R.id.iv_recommend_qa;
      ImageView ivRecommendQa = rootView.findViewById(id);

      id = R.id.line_recommend_qa;
      View lineRecommendQa = rootView.findViewById(id);

      // For each kind of view, slot 1 and slot 2 are checked before the optional slot 3 is looked
      // up. So the first required view missing in this order is the one reported.
      id = R.id.ll_heart1;
      LinearLayout llHeart1 = rootView.findViewById(id);
      if (llHeart1 == null) {
        break missingId;
      }

      id = R.id.ll_heart2;
      LinearLayout llHeart2 = rootView.findViewById(id);
      if (llHeart2 == null) {
        break missingId;
      }

      id = R.id.ll_heart3;
      LinearLayout llHeart3 = rootView.findViewById(id);

      id = R.id.rb_heart1;
      StarView rbHeart1 = rootView.findViewById(id);
      if (rbHeart1 == null) {
        break missingId;
      }

      id = R.id.rb_heart2;
      StarView rbHeart2 = rootView.findViewById(id);
      if (rbHeart2 == null) {
        break missingId;
      }

      id = R.id.rb_heart3;
      StarView rbHeart3 = rootView.findViewById(id);

      id = R.id.recommend_book1;
      RelativeLayout recommendBook1 = rootView.findViewById(id);
      if (recommendBook1 == null) {
        break missingId;
      }

      id = R.id.recommend_book2;
      RelativeLayout recommendBook2 = rootView.findViewById(id);
      if (recommendBook2 == null) {
        break missingId;
      }

      id = R.id.recommend_book3;
      RelativeLayout recommendBook3 = rootView.findViewById(id);

      id = R.id.recommend_book_desc1;
      TextView recommendBookDesc1 = rootView.findViewById(id);
      if (recommendBookDesc1 == null) {
        break missingId;
      }

      id = R.id.recommend_book_desc2;
      TextView recommendBookDesc2 = rootView.findViewById(id);
      // Example: if recommend_book_desc2 is missing, the lookups for book1, book2, book3 and desc1
      // succeed, and this check breaks with id set to recommend_book_desc2. The thrown message
      // names that ID, and the icons, titles and shared views after it are never searched.
      if (recommendBookDesc2 == null) {
        break missingId;
      }

      id = R.id.recommend_book_desc3;
      TextView recommendBookDesc3 = rootView.findViewById(id);

      id = R.id.recommend_book_icon1;
      RoundedImageView recommendBookIcon1 = rootView.findViewById(id);
      if (recommendBookIcon1 == null) {
        break missingId;
      }

      id = R.id.recommend_book_icon2;
      RoundedImageView recommendBookIcon2 = rootView.findViewById(id);
      if (recommendBookIcon2 == null) {
        break missingId;
      }

      id = R.id.recommend_book_icon3;
      RoundedImageView recommendBookIcon3 = rootView.findViewById(id);

      id = R.id.recommend_book_title1;
      TextView recommendBookTitle1 = rootView.findViewById(id);
      if (recommendBookTitle1 == null) {
        break missingId;
      }

      id = R.id.recommend_book_title2;
      TextView recommendBookTitle2 = rootView.findViewById(id);
      if (recommendBookTitle2 == null) {
        break missingId;
      }

      id = R.id.recommend_book_title3;
      TextView recommendBookTitle3 = rootView.findViewById(id);

      // The last three views are outside the numbered slots and are required. recommendBottomView
      // is typed only as View, so any view class with that ID is accepted.
      id = R.id.recommend_bottom_view;
      View recommendBottomView = rootView.findViewById(id);
      if (recommendBottomView == null) {
        break missingId;
      }

      id = R.id.recommend_change_list;
      RelativeLayout recommendChangeList = rootView.findViewById(id);
      if (recommendChangeList == null) {
        break missingId;
      }

      id = R.id.recommend_progress;
      RelativeLayout recommendProgress = rootView.findViewById(id);
      if (recommendProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException here
      // even after all lookups pass. Optional locals that were not found go in as null.
      return new OfflineContentRecommendBinding((LinearLayout) rootView, cpDownloadState1,
          cpDownloadState2, cpDownloadState3, ivBackRecommend, ivRecommendQa, lineRecommendQa,
          llHeart1, llHeart2, llHeart3, rbHeart1, rbHeart2, rbHeart3, recommendBook1,
          recommendBook2, recommendBook3, recommendBookDesc1, recommendBookDesc2, recommendBookDesc3,
          recommendBookIcon1, recommendBookIcon2, recommendBookIcon3, recommendBookTitle1,
          recommendBookTitle2, recommendBookTitle3, recommendBottomView, recommendChangeList,
          recommendProgress);
    }
    // Reached only after a break, with id still holding the failing required ID. getResourceName
    // turns it into its package:type/entry form for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
