/*
 * Holds typed references to the views of the book_detail_detail_layout resource, whose root is a
 * LinearLayout. A caller gets an instance in one of two ways: inflate builds the view tree from
 * the layout and hands it to bind, or bind is called directly on a tree the caller already has.
 * bind looks up each required child by resource ID and throws on the first one that is absent, so
 * every public field is non-null once an instance exists. The root view is the result of getRoot
 * and is also stored as llDetail.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class BookDetailDetailLayoutBinding implements ViewBinding {
  /**
   * Same object as llDetail, because bind passes the root view for both arguments.
   */
  private final LinearLayout rootView;

  public final TextProgressBar cpDownloadState1;

  public final TextProgressBar cpDownloadState2;

  public final TextProgressBar cpDownloadState3;

  public final RoundedImageView ivRecommendBookIcon1;

  public final RoundedImageView ivRecommendBookIcon2;

  public final RoundedImageView ivRecommendBookIcon3;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this is the root LinearLayout and
   * never a child.
   */
  public final LinearLayout llDetail;

  public final LinearLayout llQuestion;

  public final LinearLayout llQuestionStart;

  public final LinearLayout llReadRecommendContent;

  public final RecyclerView rvBookTag;

  public final TextView tvBookContents;

  public final TextView tvDeclare;

  public final TextView tvJoinTalk;

  public final TextView tvRecommendBookTitle1;

  public final TextView tvRecommendBookTitle2;

  public final TextView tvRecommendBookTitle3;

  public final TextView tvRecommendChangeList;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor only stores the references.
   */
  private BookDetailDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextProgressBar cpDownloadState1, @NonNull TextProgressBar cpDownloadState2,
      @NonNull TextProgressBar cpDownloadState3, @NonNull RoundedImageView ivRecommendBookIcon1,
      @NonNull RoundedImageView ivRecommendBookIcon2, @NonNull RoundedImageView ivRecommendBookIcon3,
      @NonNull LinearLayout llDetail, @NonNull LinearLayout llQuestion,
      @NonNull LinearLayout llQuestionStart, @NonNull LinearLayout llReadRecommendContent,
      @NonNull RecyclerView rvBookTag, @NonNull TextView tvBookContents,
      @NonNull TextView tvDeclare, @NonNull TextView tvJoinTalk,
      @NonNull TextView tvRecommendBookTitle1, @NonNull TextView tvRecommendBookTitle2,
      @NonNull TextView tvRecommendBookTitle3, @NonNull TextView tvRecommendChangeList) {
    this.rootView = rootView;
    this.cpDownloadState1 = cpDownloadState1;
    this.cpDownloadState2 = cpDownloadState2;
    this.cpDownloadState3 = cpDownloadState3;
    this.ivRecommendBookIcon1 = ivRecommendBookIcon1;
    this.ivRecommendBookIcon2 = ivRecommendBookIcon2;
    this.ivRecommendBookIcon3 = ivRecommendBookIcon3;
    this.llDetail = llDetail;
    this.llQuestion = llQuestion;
    this.llQuestionStart = llQuestionStart;
    this.llReadRecommendContent = llReadRecommendContent;
    this.rvBookTag = rvBookTag;
    this.tvBookContents = tvBookContents;
    this.tvDeclare = tvDeclare;
    this.tvJoinTalk = tvJoinTalk;
    this.tvRecommendBookTitle1 = tvRecommendBookTitle1;
    this.tvRecommendBookTitle2 = tvRecommendBookTitle2;
    this.tvRecommendBookTitle3 = tvRecommendBookTitle3;
    this.tvRecommendChangeList = tvRecommendChangeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's layout_* attributes from the XML are
   * therefore not resolved against any container.
   */
  @NonNull
  public static BookDetailDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root itself when attachToParent is
   * true. Passing parent still lets the inflater build layout parameters for the root. If
   * attachToParent is true while parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static BookDetailDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_detail_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding walks the same tree whether or not the root was attached, so the result differs only
    // in the parent link.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and writes its ID into id before each lookup. A null
   * result leaves the labeled block, so id then names the first missing view. findViewById
   * searches the root and its descendants, and its result is cast to the local's type. A view of
   * the wrong class therefore throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static BookDetailDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.cp_download_state3;
      TextProgressBar cpDownloadState3 = rootView.findViewById(id);
      if (cpDownloadState3 == null) {
        break missingId;
      }

      id = R.id.iv_recommend_book_icon1;
      RoundedImageView ivRecommendBookIcon1 = rootView.findViewById(id);
      if (ivRecommendBookIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_recommend_book_icon2;
      RoundedImageView ivRecommendBookIcon2 = rootView.findViewById(id);
      if (ivRecommendBookIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_recommend_book_icon3;
      RoundedImageView ivRecommendBookIcon3 = rootView.findViewById(id);
      if (ivRecommendBookIcon3 == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no null check applies here. A root that is not a
      // LinearLayout fails at this cast with ClassCastException.
      LinearLayout llDetail = (LinearLayout) rootView;

      id = R.id.ll_question;
      LinearLayout llQuestion = rootView.findViewById(id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.ll_question_start;
      LinearLayout llQuestionStart = rootView.findViewById(id);
      if (llQuestionStart == null) {
        break missingId;
      }

      id = R.id.ll_read_recommend_content;
      LinearLayout llReadRecommendContent = rootView.findViewById(id);
      if (llReadRecommendContent == null) {
        break missingId;
      }

      id = R.id.rv_book_tag;
      RecyclerView rvBookTag = rootView.findViewById(id);
      if (rvBookTag == null) {
        break missingId;
      }

      id = R.id.tv_book_contents;
      TextView tvBookContents = rootView.findViewById(id);
      if (tvBookContents == null) {
        break missingId;
      }

      id = R.id.tv_declare;
      TextView tvDeclare = rootView.findViewById(id);
      if (tvDeclare == null) {
        break missingId;
      }

      id = R.id.tv_join_talk;
      TextView tvJoinTalk = rootView.findViewById(id);
      if (tvJoinTalk == null) {
        break missingId;
      }

      id = R.id.tv_recommend_book_title1;
      TextView tvRecommendBookTitle1 = rootView.findViewById(id);
      if (tvRecommendBookTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_recommend_book_title2;
      TextView tvRecommendBookTitle2 = rootView.findViewById(id);
      if (tvRecommendBookTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_recommend_book_title3;
      TextView tvRecommendBookTitle3 = rootView.findViewById(id);
      if (tvRecommendBookTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_recommend_change_list;
      TextView tvRecommendChangeList = rootView.findViewById(id);
      if (tvRecommendChangeList == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new BookDetailDetailLayoutBinding((LinearLayout) rootView, cpDownloadState1,
          cpDownloadState2, cpDownloadState3, ivRecommendBookIcon1, ivRecommendBookIcon2,
          ivRecommendBookIcon3, llDetail, llQuestion, llQuestionStart, llReadRecommendContent,
          rvBookTag, tvBookContents, tvDeclare, tvJoinTalk, tvRecommendBookTitle1,
          tvRecommendBookTitle2, tvRecommendBookTitle3, tvRecommendChangeList);
    }
    // Reached only through a break. getResourceName turns the ID left in id into its
    // package:type/entry name for the message; for example, a missing tv_declare is reported under
    // its id/tv_declare entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
