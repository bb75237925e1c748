/*
 * Wraps the publish dynamic layout, a RelativeLayout root holding sixteen required views, among
 * them a text input, a photo grid, two book panels, a star view, a toolbar and several labels.
 * inflate loads the layout and passes its root to bind, which looks up each id in a fixed order
 * and stops at the first one not found, throwing with that id's resource name. When all sixteen
 * are present, the private constructor stores them as final fields that callers read directly.
 * Unlike the praise and purchase history layouts, the toolbar here is held as a plain Toolbar view
 * rather than as a nested binding.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.view.widget.MyEditText;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityPublishDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as MaterialProgressBar from an external library. bind's assignment casts the view found
   * under dynamic_text, so that view must be of this class.
   */
  @NonNull
  public final MaterialProgressBar dynamicText;

  /**
   * The input widget class comes from the com.syviria.dreammoments package, a different package
   * tree from this binding's own widget imports.
   */
  @NonNull
  public final MyEditText etDynamicInput;

  @NonNull
  public final FrameLayout flMiddleContent;

  @NonNull
  public final GridView gvPhoto;

  @NonNull
  public final ImageView ivAddBook;

  @NonNull
  public final ImageView ivAddTopic;

  @NonNull
  public final RoundedImageView ivBookImage;

  @NonNull
  public final ImageView ivGuide;

  /**
   * rlHasBooks and rlNoBook are both required ids, so neither panel can be left out of the layout
   * without bind throwing.
   */
  @NonNull
  public final RelativeLayout rlHasBooks;

  @NonNull
  public final RelativeLayout rlNoBook;

  @NonNull
  public final StarView starFive;

  /**
   * A direct Toolbar reference rather than a wrapped included layout, so the view under the
   * toolbar id must be an androidx Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookTitle;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPublish;

  /**
   * Declared as a plain View, so any view class under v_line_1 satisfies the lookup.
   */
  @NonNull
  public final View vLine1;

  private ActivityPublishDynamicLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar dynamicText, @NonNull MyEditText etDynamicInput,
      @NonNull FrameLayout flMiddleContent, @NonNull GridView gvPhoto,
      @NonNull ImageView ivAddBook, @NonNull ImageView ivAddTopic,
      @NonNull RoundedImageView ivBookImage, @NonNull ImageView ivGuide,
      @NonNull RelativeLayout rlHasBooks, @NonNull RelativeLayout rlNoBook,
      @NonNull StarView starFive, @NonNull Toolbar toolbar, @NonNull TextView tvBookTitle,
      @NonNull TextView tvNumber, @NonNull TextView tvPublish, @NonNull View vLine1) {
    this.rootView = rootView;
    this.dynamicText = dynamicText;
    this.etDynamicInput = etDynamicInput;
    this.flMiddleContent = flMiddleContent;
    this.gvPhoto = gvPhoto;
    this.ivAddBook = ivAddBook;
    this.ivAddTopic = ivAddTopic;
    this.ivBookImage = ivBookImage;
    this.ivGuide = ivGuide;
    this.rlHasBooks = rlHasBooks;
    this.rlNoBook = rlNoBook;
    this.starFive = starFive;
    this.toolbar = toolbar;
    this.tvBookTitle = tvBookTitle;
    this.tvNumber = tvNumber;
    this.tvPublish = tvPublish;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned object is the layout's root; parent only supplies layout
    // params. addView then attaches the root if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_publish_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishDynamicLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dynamic_text;
      // Each lookup assigns findViewById's generic result to a typed local, which casts it. A view
      // of the wrong class throws ClassCastException here, before the null test runs.
      MaterialProgressBar dynamicText = rootView.findViewById(id);
      if (dynamicText == null) {
        break missingId;
      }

      id = R.id.et_dynamic_input;
      MyEditText etDynamicInput = rootView.findViewById(id);
      if (etDynamicInput == null) {
        break missingId;
      }

      id = R.id.fl_middle_content;
      FrameLayout flMiddleContent = rootView.findViewById(id);
      if (flMiddleContent == null) {
        break missingId;
      }

      id = R.id.gv_photo;
      GridView gvPhoto = rootView.findViewById(id);
      if (gvPhoto == null) {
        break missingId;
      }

      id = R.id.iv_add_book;
      ImageView ivAddBook = rootView.findViewById(id);
      if (ivAddBook == null) {
        break missingId;
      }

      id = R.id.iv_add_topic;
      ImageView ivAddTopic = rootView.findViewById(id);
      if (ivAddTopic == null) {
        break missingId;
      }

      id = R.id.iv_book_image;
      RoundedImageView ivBookImage = rootView.findViewById(id);
      if (ivBookImage == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.rl_has_books;
      RelativeLayout rlHasBooks = rootView.findViewById(id);
      if (rlHasBooks == null) {
        break missingId;
      }

      id = R.id.rl_no_book;
      RelativeLayout rlNoBook = rootView.findViewById(id);
      if (rlNoBook == null) {
        break missingId;
      }

      id = R.id.star_five;
      StarView starFive = rootView.findViewById(id);
      if (starFive == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_book_title;
      TextView tvBookTitle = rootView.findViewById(id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = rootView.findViewById(id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.v_line_1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Three ImageViews, three TextViews
      // and two RelativeLayouts share types, so swapping two of them would still compile but would
      // put views in the wrong fields.
      return new ActivityPublishDynamicLayoutBinding((RelativeLayout) rootView, dynamicText,
          etDynamicInput, flMiddleContent, gvPhoto, ivAddBook, ivAddTopic, ivBookImage, ivGuide,
          rlHasBooks, rlNoBook, starFive, toolbar, tvBookTitle, tvNumber, tvPublish, vLine1);
    }
    // Reached only through a break, so id names the first missing view in lookup order. For
    // example, if iv_add_book and tv_publish are both absent, only iv_add_book is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
