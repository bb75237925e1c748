/*
 * Binds the normal-book offline layout, whose FrameLayout root holds the card-answer views, custom
 * and default content parents, a nested face-record layout, page-lock and progress views, and a
 * fullscreen zoom group. bind checks the required children in a fixed order and throws a
 * NullPointerException naming the first missing id. The optional card-audio views are stored
 * without checks. The face-record child is wrapped in its own ArFaceRecordLayoutBinding, so its
 * inner views are reached through that field. The root is exposed twice, through getRoot and
 * through flNormalBook.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.MattingView;
import com.syviria.dreambook.view.widget.ZoomableChildViewGroup;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentNormalBookOfflineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardAnswerBg;

  @NonNull
  public final FrameLayout flCardAnswerParent;

  /**
   * Stored without a null check, so it is null when fl_card_audio_anim_bg is absent from the bound
   * hierarchy; ivCardAudio1 through ivCardAudio4 follow the same rule.
   */
  @Nullable
  public final FrameLayout flCardAudioAnimBg;

  @NonNull
  public final ZoomableChildViewGroup flCustomParent;

  @NonNull
  public final MattingView flDefaultParent;

  /**
   * A nested binding rather than a view: bind passes the fl_face_record view to
   * ArFaceRecordLayoutBinding.bind and stores the result, so that sub-layout's views are reached
   * through this field.
   */
  @NonNull
  public final ArFaceRecordLayoutBinding flFaceRecord;

  @NonNull
  public final FrameLayout flFaceRecordParent;

  /**
   * The same object as rootView; bind casts the root for this field instead of looking it up by
   * id.
   */
  @NonNull
  public final FrameLayout flNormalBook;

  @NonNull
  public final ImageView ivCardAnswer;

  @Nullable
  public final ImageView ivCardAudio1;

  @Nullable
  public final ImageView ivCardAudio2;

  @Nullable
  public final ImageView ivCardAudio3;

  @Nullable
  public final ImageView ivCardAudio4;

  @NonNull
  public final CustomViewSwitcher ivContent;

  /**
   * Typed as plain View, so callers must cast to use anything beyond View members.
   */
  @NonNull
  public final View ivLockPage;

  @NonNull
  public final FrameLayout llHead;

  @NonNull
  public final MaterialProgressBar loadProgress;

  @NonNull
  public final TextView tvShareBalloon;

  @NonNull
  public final ZoomableViewGroup zvFullscreen;

  private FragmentNormalBookOfflineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardAnswerBg, @NonNull FrameLayout flCardAnswerParent,
      @Nullable FrameLayout flCardAudioAnimBg, @NonNull ZoomableChildViewGroup flCustomParent,
      @NonNull MattingView flDefaultParent, @NonNull ArFaceRecordLayoutBinding flFaceRecord,
      @NonNull FrameLayout flFaceRecordParent, @NonNull FrameLayout flNormalBook,
      @NonNull ImageView ivCardAnswer, @Nullable ImageView ivCardAudio1,
      @Nullable ImageView ivCardAudio2, @Nullable ImageView ivCardAudio3,
      @Nullable ImageView ivCardAudio4, @NonNull CustomViewSwitcher ivContent,
      @NonNull View ivLockPage, @NonNull FrameLayout llHead, @NonNull MaterialProgressBar loadProgress,
      @NonNull TextView tvShareBalloon, @NonNull ZoomableViewGroup zvFullscreen) {
    this.rootView = rootView;
    this.cardAnswerBg = cardAnswerBg;
    this.flCardAnswerParent = flCardAnswerParent;
    this.flCardAudioAnimBg = flCardAudioAnimBg;
    this.flCustomParent = flCustomParent;
    this.flDefaultParent = flDefaultParent;
    this.flFaceRecord = flFaceRecord;
    this.flFaceRecordParent = flFaceRecordParent;
    this.flNormalBook = flNormalBook;
    this.ivCardAnswer = ivCardAnswer;
    this.ivCardAudio1 = ivCardAudio1;
    this.ivCardAudio2 = ivCardAudio2;
    this.ivCardAudio3 = ivCardAudio3;
    this.ivCardAudio4 = ivCardAudio4;
    this.ivContent = ivContent;
    this.ivLockPage = ivLockPage;
    this.llHead = llHead;
    this.loadProgress = loadProgress;
    this.tvShareBalloon = tvShareBalloon;
    this.zvFullscreen = zvFullscreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNormalBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's LayoutParams are not resolved against any parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNormalBookOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects, not parent.
    View root = inflater.inflate(R.layout.fragment_normal_book_offline_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNormalBookOfflineLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each required lookup stores its id first, so any later break lets the code after the block
      // report exactly which view was absent.
      id = R.id.card_answer_bg;
      FrameLayout cardAnswerBg = rootView.findViewById(id);
      if (cardAnswerBg == null) {
        break missingId;
      }

      id = R.id.fl_card_answer_parent;
      FrameLayout flCardAnswerParent = rootView.findViewById(id);
      if (flCardAnswerParent == null) {
        break missingId;
      }

      // No id assignment here, so an absent view leaves the field null instead of breaking out of
      // the block.
      FrameLayout flCardAudioAnimBg = rootView.findViewById(R.id.fl_card_audio_anim_bg);

      id = R.id.fl_custom_parent;
      ZoomableChildViewGroup flCustomParent = rootView.findViewById(id);
      if (flCustomParent == null) {
        break missingId;
      }

      id = R.id.fl_default_parent;
      MattingView flDefaultParent = rootView.findViewById(id);
      if (flDefaultParent == null) {
        break missingId;
      }

      id = R.id.fl_face_record;
      View flFaceRecord = rootView.findViewById(id);
      // The null check runs before the nested bind, so a missing fl_face_record is reported by its
      // own id rather than failing inside ArFaceRecordLayoutBinding.bind.
      if (flFaceRecord == null) {
        break missingId;
      }
      ArFaceRecordLayoutBinding binding_flFaceRecord = ArFaceRecordLayoutBinding.bind(flFaceRecord);

      id = R.id.fl_face_record_parent;
      FrameLayout flFaceRecordParent = rootView.findViewById(id);
      if (flFaceRecordParent == null) {
        break missingId;
      }

      // A cast rather than a lookup, so no null check is needed; a root that is not a FrameLayout
      // fails with a ClassCastException here, before the later checks.
      FrameLayout flNormalBook = (FrameLayout) rootView;

      id = R.id.iv_card_answer;
      ImageView ivCardAnswer = rootView.findViewById(id);
      if (ivCardAnswer == null) {
        break missingId;
      }

      ImageView ivCardAudio1 = rootView.findViewById(R.id.iv_card_audio_1);

      ImageView ivCardAudio2 = rootView.findViewById(R.id.iv_card_audio_2);

      ImageView ivCardAudio3 = rootView.findViewById(R.id.iv_card_audio_3);

      ImageView ivCardAudio4 = rootView.findViewById(R.id.iv_card_audio_4);

      id = R.id.iv_content;
      CustomViewSwitcher ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_lock_page;
      View ivLockPage = rootView.findViewById(id);
      if (ivLockPage == null) {
        break missingId;
      }

      id = R.id.ll_head;
      FrameLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.load_progress;
      MaterialProgressBar loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.tv_share_balloon;
      TextView tvShareBalloon = rootView.findViewById(id);
      if (tvShareBalloon == null) {
        break missingId;
      }

      id = R.id.zv_fullscreen;
      ZoomableViewGroup zvFullscreen = rootView.findViewById(id);
      if (zvFullscreen == null) {
        break missingId;
      }

      // The first argument and flNormalBook are the same object, and binding_flFaceRecord fills
      // the flFaceRecord field.
      return new FragmentNormalBookOfflineLayoutBinding((FrameLayout) rootView, cardAnswerBg,
          flCardAnswerParent, flCardAudioAnimBg, flCustomParent, flDefaultParent, binding_flFaceRecord,
          flFaceRecordParent, flNormalBook, ivCardAnswer, ivCardAudio1, ivCardAudio2, ivCardAudio3,
          ivCardAudio4, ivContent, ivLockPage, llHead, loadProgress, tvShareBalloon, zvFullscreen);
    }
    // The message names the first missing required view in lookup order; for example, with
    // load_progress absent, id holds R.id.load_progress and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
