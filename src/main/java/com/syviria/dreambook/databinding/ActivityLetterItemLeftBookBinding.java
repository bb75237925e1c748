/*
 * Binds the views of the activity_letter_item_left_book layout to typed final fields, so callers
 * can reach each child without doing their own lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind can also be called directly on a tree that was inflated
 * elsewhere. It resolves every required ID under that root, checks each result for null and passes
 * them all to the private constructor. The resulting object only holds references, so one instance
 * belongs to one inflated tree.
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
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class ActivityLetterItemLeftBookBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so the LinearLayout root is reached only through
   * the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields ending in One, Two and Three form three parallel sets. Each set has a
   * RelativeLayout, a cover ImageView, a StarView and a name TextView, found in bind by IDs with
   * matching suffixes.
   */
  @NonNull
  public final ImageView ivBookCoverOne;

  @NonNull
  public final ImageView ivBookCoverThree;

  @NonNull
  public final ImageView ivBookCoverTwo;

  @NonNull
  public final ImageView ivRedLetter;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final StarView rbStarGradeOne;

  @NonNull
  public final StarView rbStarGradeThree;

  @NonNull
  public final StarView rbStarGradeTwo;

  @NonNull
  public final RelativeLayout rlBookOne;

  @NonNull
  public final RelativeLayout rlBookParent;

  @NonNull
  public final RelativeLayout rlBookThree;

  @NonNull
  public final RelativeLayout rlBookTwo;

  @NonNull
  public final RelativeLayout rlShowDetails;

  @NonNull
  public final TextView tvBookDesc;

  @NonNull
  public final TextView tvBookNameOne;

  @NonNull
  public final TextView tvBookNameThree;

  @NonNull
  public final TextView tvBookNameTwo;

  @NonNull
  public final TextView tvSendtime;

  /**
   * Only bind calls this constructor. Its arguments come in the alphabetical order of their ID
   * names (cover one, three, two), not One/Two/Three order. Any added view must take the same
   * position here and in the call inside bind.
   */
  private ActivityLetterItemLeftBookBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBookCoverOne, @NonNull ImageView ivBookCoverThree,
      @NonNull ImageView ivBookCoverTwo, @NonNull ImageView ivRedLetter,
      @NonNull CircleImageView ivUserhead, @NonNull StarView rbStarGradeOne,
      @NonNull StarView rbStarGradeThree, @NonNull StarView rbStarGradeTwo,
      @NonNull RelativeLayout rlBookOne, @NonNull RelativeLayout rlBookParent,
      @NonNull RelativeLayout rlBookThree, @NonNull RelativeLayout rlBookTwo,
      @NonNull RelativeLayout rlShowDetails, @NonNull TextView tvBookDesc,
      @NonNull TextView tvBookNameOne, @NonNull TextView tvBookNameThree,
      @NonNull TextView tvBookNameTwo, @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.ivBookCoverOne = ivBookCoverOne;
    this.ivBookCoverThree = ivBookCoverThree;
    this.ivBookCoverTwo = ivBookCoverTwo;
    this.ivRedLetter = ivRedLetter;
    this.ivUserhead = ivUserhead;
    this.rbStarGradeOne = rbStarGradeOne;
    this.rbStarGradeThree = rbStarGradeThree;
    this.rbStarGradeTwo = rbStarGradeTwo;
    this.rlBookOne = rlBookOne;
    this.rlBookParent = rlBookParent;
    this.rlBookThree = rlBookThree;
    this.rlBookTwo = rlBookTwo;
    this.rlShowDetails = rlShowDetails;
    this.tvBookDesc = tvBookDesc;
    this.tvBookNameOne = tvBookNameOne;
    this.tvBookNameThree = tvBookNameThree;
    this.tvBookNameTwo = tvBookNameTwo;
    this.tvSendtime = tvSendtime;
  }

  /**
   * Returns the same object that bind received, cast to LinearLayout, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout params from the XML that depend on a parent are not
   * applied. The tree stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityLetterItemLeftBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterItemLeftBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params from the
    // parent without adding the view. Attaching is then done by addView, so bind still receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_letter_item_left_book, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. With false, parent may be null, as in the one-argument overload.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemLeftBookBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed, and the code after the block can name it.
    int id;
    // Each lookup sets id first, then searches rootView and its descendants. A null result breaks
    // out of the block, skipping every later lookup and the constructor. For example, if
    // iv_book_cover_one is found but iv_book_cover_three is not, control leaves with id equal to
    // R.id.iv_book_cover_three, and the exception names that view.
    missingId: {
      id = R.id.iv_book_cover_one;
      // The cast throws a ClassCastException if a view with this ID exists but is not an
      // ImageView. Only absence is turned into the descriptive NullPointerException below.
      ImageView ivBookCoverOne = (ImageView) rootView.findViewById(id);
      if (ivBookCoverOne == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_three;
      ImageView ivBookCoverThree = (ImageView) rootView.findViewById(id);
      if (ivBookCoverThree == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_two;
      ImageView ivBookCoverTwo = (ImageView) rootView.findViewById(id);
      if (ivBookCoverTwo == null) {
        break missingId;
      }

      id = R.id.iv_red_letter;
      ImageView ivRedLetter = (ImageView) rootView.findViewById(id);
      if (ivRedLetter == null) {
        break missingId;
      }

      id = R.id.iv_userhead;
      CircleImageView ivUserhead = (CircleImageView) rootView.findViewById(id);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.rb_star_grade_one;
      StarView rbStarGradeOne = (StarView) rootView.findViewById(id);
      if (rbStarGradeOne == null) {
        break missingId;
      }

      id = R.id.rb_star_grade_three;
      StarView rbStarGradeThree = (StarView) rootView.findViewById(id);
      if (rbStarGradeThree == null) {
        break missingId;
      }

      id = R.id.rb_star_grade_two;
      StarView rbStarGradeTwo = (StarView) rootView.findViewById(id);
      if (rbStarGradeTwo == null) {
        break missingId;
      }

      id = R.id.rl_book_one;
      RelativeLayout rlBookOne = (RelativeLayout) rootView.findViewById(id);
      if (rlBookOne == null) {
        break missingId;
      }

      // rl_book_parent is required just like the per-book containers. None of the lookups are
      // optional, so a layout variant lacking any one of them fails here.
      id = R.id.rl_book_parent;
      RelativeLayout rlBookParent = (RelativeLayout) rootView.findViewById(id);
      if (rlBookParent == null) {
        break missingId;
      }

      id = R.id.rl_book_three;
      RelativeLayout rlBookThree = (RelativeLayout) rootView.findViewById(id);
      if (rlBookThree == null) {
        break missingId;
      }

      id = R.id.rl_book_two;
      RelativeLayout rlBookTwo = (RelativeLayout) rootView.findViewById(id);
      if (rlBookTwo == null) {
        break missingId;
      }

      id = R.id.rl_show_details;
      RelativeLayout rlShowDetails = (RelativeLayout) rootView.findViewById(id);
      if (rlShowDetails == null) {
        break missingId;
      }

      id = R.id.tv_book_desc;
      TextView tvBookDesc = (TextView) rootView.findViewById(id);
      if (tvBookDesc == null) {
        break missingId;
      }

      id = R.id.tv_book_name_one;
      TextView tvBookNameOne = (TextView) rootView.findViewById(id);
      if (tvBookNameOne == null) {
        break missingId;
      }

      id = R.id.tv_book_name_three;
      TextView tvBookNameThree = (TextView) rootView.findViewById(id);
      if (tvBookNameThree == null) {
        break missingId;
      }

      id = R.id.tv_book_name_two;
      TextView tvBookNameTwo = (TextView) rootView.findViewById(id);
      if (tvBookNameTwo == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = (TextView) rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the root itself to be
      // a LinearLayout and throws a ClassCastException otherwise.
      return new ActivityLetterItemLeftBookBinding((LinearLayout) rootView, ivBookCoverOne,
          ivBookCoverThree, ivBookCoverTwo, ivRedLetter, ivUserhead, rbStarGradeOne,
          rbStarGradeThree, rbStarGradeTwo, rlBookOne, rlBookParent, rlBookThree, rlBookTwo,
          rlShowDetails, tvBookDesc, tvBookNameOne, tvBookNameThree, tvBookNameTwo, tvSendtime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if those resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception at bind time, rather than later when a null field
    // would be dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
