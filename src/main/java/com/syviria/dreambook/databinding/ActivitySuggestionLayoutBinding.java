/*
 * Holds direct references to every view of the suggestion layout, so callers can reach its two
 * edit fields, commit container, progress bar, toolbar and text labels without repeated lookups. A
 * caller either inflates the layout through one of the two inflate methods, both of which end in
 * bind, or passes an already inflated root to bind. bind looks up each required view by id and
 * either builds an instance holding all of them or throws, so a constructed object never has a
 * null view field. All fields are final and are set once by the private constructor, which only
 * bind calls.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivitySuggestionLayoutBinding implements ViewBinding {
  /**
   * The same FrameLayout that bind received and cast from View; getRoot hands it back unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etContactWay;

  @NonNull
  public final EditText etIdea;

  @NonNull
  public final RelativeLayout ivCommit;

  @NonNull
  public final FrameLayout llContact;

  @NonNull
  public final LinearLayout llDetailTel;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCommitBtn;

  @NonNull
  public final TextView tvFeedBackMessage;

  @NonNull
  public final TextView tvInform;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTextLength;

  /**
   * Private so that instances come only from bind, after every view has passed its null check.
   */
  private ActivitySuggestionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etContactWay, @NonNull EditText etIdea, @NonNull RelativeLayout ivCommit,
      @NonNull FrameLayout llContact, @NonNull LinearLayout llDetailTel,
      @NonNull ProgressBar loadingProgress, @NonNull Toolbar toolbar,
      @NonNull TextView tvCommitBtn, @NonNull TextView tvFeedBackMessage,
      @NonNull TextView tvInform, @NonNull TextView tvTel, @NonNull TextView tvTextLength) {
    this.rootView = rootView;
    this.etContactWay = etContactWay;
    this.etIdea = etIdea;
    this.ivCommit = ivCommit;
    this.llContact = llContact;
    this.llDetailTel = llDetailTel;
    this.loadingProgress = loadingProgress;
    this.toolbar = toolbar;
    this.tvCommitBtn = tvCommitBtn;
    this.tvFeedBackMessage = tvFeedBackMessage;
    this.tvInform = tvInform;
    this.tvTel = tvTel;
    this.tvTextLength = tvTextLength;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    // Returns the layout root itself, so adding it to a container or removing it moves the whole
    // bound view tree.
    return rootView;
  }

  @NonNull
  public static ActivitySuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root against the
    // parent without adding it, and keeps root pointing at this layout rather than at parent. When
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_suggestion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestionLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so after a break it still holds the id whose
    // lookup returned null. For example, if et_contact_way is found but et_idea is not, the second
    // check breaks and the error names et_idea.
    int id;
    missingId: {
      id = R.id.et_contact_way;
      EditText etContactWay = rootView.findViewById(id);
      if (etContactWay == null) {
        break missingId;
      }

      id = R.id.et_idea;
      EditText etIdea = rootView.findViewById(id);
      if (etIdea == null) {
        break missingId;
      }

      id = R.id.iv_commit;
      RelativeLayout ivCommit = rootView.findViewById(id);
      if (ivCommit == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      FrameLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_detail_tel;
      LinearLayout llDetailTel = rootView.findViewById(id);
      if (llDetailTel == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_commit_btn;
      TextView tvCommitBtn = rootView.findViewById(id);
      if (tvCommitBtn == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_message;
      TextView tvFeedBackMessage = rootView.findViewById(id);
      if (tvFeedBackMessage == null) {
        break missingId;
      }

      id = R.id.tv_inform;
      TextView tvInform = rootView.findViewById(id);
      if (tvInform == null) {
        break missingId;
      }

      id = R.id.tv_tel;
      TextView tvTel = rootView.findViewById(id);
      if (tvTel == null) {
        break missingId;
      }

      id = R.id.tv_text_length;
      TextView tvTextLength = rootView.findViewById(id);
      if (tvTextLength == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root view is not a FrameLayout.
      return new ActivitySuggestionLayoutBinding((FrameLayout) rootView, etContactWay, etIdea,
          ivCommit, llContact, llDetailTel, loadingProgress, toolbar, tvCommitBtn,
          tvFeedBackMessage, tvInform, tvTel, tvTextLength);
    }
    // getResourceName turns the missing id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
