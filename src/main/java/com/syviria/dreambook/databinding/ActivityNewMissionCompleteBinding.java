/*
 * Wraps an inflated activity_new_mission_complete layout and keeps direct references to 25
 * required child views, so callers read them as fields instead of repeating lookups. Both inflate
 * overloads build the view tree and then hand it to bind. bind looks up every child by ID and
 * calls the private constructor only after all lookups succeed, and it can also be called on a
 * tree inflated elsewhere. A returned instance therefore never has a null field, because bind
 * throws as soon as one required ID has no matching view. The class holds no state beyond these
 * references.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;

/**
 * Immutable holder: every field is final and set once by the constructor, so a stale binding keeps
 * pointing at views from the tree it was built on.
 */
public final class ActivityNewMissionCompleteBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object that bind received. It is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivBookAvatar;

  @NonNull
  public final ImageView ivMissionState;

  @NonNull
  public final CircleImageView ivMyAvatar;

  @NonNull
  public final ImageView ivMyCrown;

  @NonNull
  public final CircleImageView ivOtherAvatar;

  @NonNull
  public final ImageView ivOtherCrown;

  @NonNull
  public final LinearLayout llBookDetail;

  @NonNull
  public final LinearLayout llMedalList;

  @NonNull
  public final LinearLayout llMyMedals;

  @NonNull
  public final LinearLayout llMyResult;

  @NonNull
  public final LinearLayout llOtherResult;

  /**
   * Declared as a RelativeLayout despite its prefix; the declared type, not the name, decides what
   * the lookup in bind must find.
   */
  @NonNull
  public final RelativeLayout llPayMxb;

  @NonNull
  public final RelativeLayout rlWrongAnalysis;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookDesc;

  @NonNull
  public final TextView tvBookTitle;

  /**
   * Declared as a LinearLayout, so the view carrying tv_continue must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout tvContinue;

  /**
   * Typed as the app's TextProgressBar, so the view with this ID must be that widget or a subclass
   * of it.
   */
  @NonNull
  public final TextProgressBar tvDownload;

  @NonNull
  public final TextView tvGetMxb;

  @NonNull
  public final TextView tvGetScore;

  @NonNull
  public final TextView tvMyNick;

  @NonNull
  public final TextView tvMyPercent;

  @NonNull
  public final TextView tvOtherName;

  @NonNull
  public final TextView tvOtherPercent;

  @NonNull
  public final TextView tvPayMxb;

  /**
   * Stores the references exactly as given, with no checks of its own; being private, it is
   * reached only from bind, which has already ruled out nulls.
   */
  private ActivityNewMissionCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivBookAvatar, @NonNull ImageView ivMissionState,
      @NonNull CircleImageView ivMyAvatar, @NonNull ImageView ivMyCrown,
      @NonNull CircleImageView ivOtherAvatar, @NonNull ImageView ivOtherCrown,
      @NonNull LinearLayout llBookDetail, @NonNull LinearLayout llMedalList,
      @NonNull LinearLayout llMyMedals, @NonNull LinearLayout llMyResult,
      @NonNull LinearLayout llOtherResult, @NonNull RelativeLayout llPayMxb,
      @NonNull RelativeLayout rlWrongAnalysis, @NonNull Toolbar toolbar,
      @NonNull TextView tvBookDesc, @NonNull TextView tvBookTitle, @NonNull LinearLayout tvContinue,
      @NonNull TextProgressBar tvDownload, @NonNull TextView tvGetMxb, @NonNull TextView tvGetScore,
      @NonNull TextView tvMyNick, @NonNull TextView tvMyPercent, @NonNull TextView tvOtherName,
      @NonNull TextView tvOtherPercent, @NonNull TextView tvPayMxb) {
    this.rootView = rootView;
    this.ivBookAvatar = ivBookAvatar;
    this.ivMissionState = ivMissionState;
    this.ivMyAvatar = ivMyAvatar;
    this.ivMyCrown = ivMyCrown;
    this.ivOtherAvatar = ivOtherAvatar;
    this.ivOtherCrown = ivOtherCrown;
    this.llBookDetail = llBookDetail;
    this.llMedalList = llMedalList;
    this.llMyMedals = llMyMedals;
    this.llMyResult = llMyResult;
    this.llOtherResult = llOtherResult;
    this.llPayMxb = llPayMxb;
    this.rlWrongAnalysis = rlWrongAnalysis;
    this.toolbar = toolbar;
    this.tvBookDesc = tvBookDesc;
    this.tvBookTitle = tvBookTitle;
    this.tvContinue = tvContinue;
    this.tvDownload = tvDownload;
    this.tvGetMxb = tvGetMxb;
    this.tvGetScore = tvGetScore;
    this.tvMyNick = tvMyNick;
    this.tvMyPercent = tvMyPercent;
    this.tvOtherName = tvOtherName;
    this.tvOtherPercent = tvOtherPercent;
    this.tvPayMxb = tvPayMxb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMissionCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false. The root is returned detached, and its XML layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMissionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the root's layout parameters can be built for it.
    // Attaching is done separately below, so this call returns the layout's own root rather than
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_new_mission_complete, parent, false);
    if (attachToParent) {
      // Precondition: with attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // The root is already in its final place, attached or not, before bind inspects it, so bind
    // sees the same tree either way.
    return bind(root);
  }

  @NonNull
  public static ActivityNewMissionCompleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before looking it up. A break therefore leaves id holding the
    // first ID that failed, and later IDs are never checked. The success path returns from inside
    // the block, so the code after it runs only after a break.
    missingId: {
      id = R.id.iv_book_avatar;
      // findViewById searches rootView and all its descendants. Its generic result is cast to the
      // declared type, so a view that has this ID but the wrong class raises a ClassCastException
      // instead of the missing-ID error below.
      RoundedImageView ivBookAvatar = rootView.findViewById(id);
      if (ivBookAvatar == null) {
        break missingId;
      }

      id = R.id.iv_mission_state;
      ImageView ivMissionState = rootView.findViewById(id);
      if (ivMissionState == null) {
        break missingId;
      }

      id = R.id.iv_my_avatar;
      CircleImageView ivMyAvatar = rootView.findViewById(id);
      if (ivMyAvatar == null) {
        break missingId;
      }

      id = R.id.iv_my_crown;
      ImageView ivMyCrown = rootView.findViewById(id);
      if (ivMyCrown == null) {
        break missingId;
      }

      id = R.id.iv_other_avatar;
      CircleImageView ivOtherAvatar = rootView.findViewById(id);
      if (ivOtherAvatar == null) {
        break missingId;
      }

      id = R.id.iv_other_crown;
      ImageView ivOtherCrown = rootView.findViewById(id);
      if (ivOtherCrown == null) {
        break missingId;
      }

      id = R.id.ll_book_detail;
      LinearLayout llBookDetail = rootView.findViewById(id);
      if (llBookDetail == null) {
        break missingId;
      }

      id = R.id.ll_medal_list;
      LinearLayout llMedalList = rootView.findViewById(id);
      if (llMedalList == null) {
        break missingId;
      }

      id = R.id.ll_my_medals;
      LinearLayout llMyMedals = rootView.findViewById(id);
      if (llMyMedals == null) {
        break missingId;
      }

      id = R.id.ll_my_result;
      LinearLayout llMyResult = rootView.findViewById(id);
      if (llMyResult == null) {
        break missingId;
      }

      id = R.id.ll_other_result;
      LinearLayout llOtherResult = rootView.findViewById(id);
      if (llOtherResult == null) {
        break missingId;
      }

      id = R.id.ll_pay_mxb;
      RelativeLayout llPayMxb = rootView.findViewById(id);
      if (llPayMxb == null) {
        break missingId;
      }

      id = R.id.rl_wrong_analysis;
      RelativeLayout rlWrongAnalysis = rootView.findViewById(id);
      if (rlWrongAnalysis == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_book_desc;
      TextView tvBookDesc = rootView.findViewById(id);
      if (tvBookDesc == null) {
        break missingId;
      }

      id = R.id.tv_book_title;
      TextView tvBookTitle = rootView.findViewById(id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      LinearLayout tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextProgressBar tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_get_mxb;
      TextView tvGetMxb = rootView.findViewById(id);
      if (tvGetMxb == null) {
        break missingId;
      }

      id = R.id.tv_get_score;
      TextView tvGetScore = rootView.findViewById(id);
      if (tvGetScore == null) {
        break missingId;
      }

      id = R.id.tv_my_nick;
      TextView tvMyNick = rootView.findViewById(id);
      if (tvMyNick == null) {
        break missingId;
      }

      id = R.id.tv_my_percent;
      TextView tvMyPercent = rootView.findViewById(id);
      if (tvMyPercent == null) {
        break missingId;
      }

      id = R.id.tv_other_name;
      TextView tvOtherName = rootView.findViewById(id);
      if (tvOtherName == null) {
        break missingId;
      }

      id = R.id.tv_other_percent;
      TextView tvOtherPercent = rootView.findViewById(id);
      if (tvOtherPercent == null) {
        break missingId;
      }

      id = R.id.tv_pay_mxb;
      TextView tvPayMxb = rootView.findViewById(id);
      if (tvPayMxb == null) {
        break missingId;
      }

      // Casts the root itself, so bind fails with a ClassCastException if it is handed a tree
      // whose top view is not a LinearLayout.
      return new ActivityNewMissionCompleteBinding((LinearLayout) rootView, ivBookAvatar,
          ivMissionState, ivMyAvatar, ivMyCrown, ivOtherAvatar, ivOtherCrown, llBookDetail,
          llMedalList, llMyMedals, llMyResult, llOtherResult, llPayMxb, rlWrongAnalysis, toolbar,
          tvBookDesc, tvBookTitle, tvContinue, tvDownload, tvGetMxb, tvGetScore, tvMyNick,
          tvMyPercent, tvOtherName, tvOtherPercent, tvPayMxb);
    }
    // Turns the numeric ID into its full resource name. For example, if tv_pay_mxb is absent, the
    // message reads "Missing required view with ID: com.syviria.dreambook:id/tv_pay_mxb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
