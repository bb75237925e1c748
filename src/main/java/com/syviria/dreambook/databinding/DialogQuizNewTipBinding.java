/*
 * Collects the quiz tip dialog's thirteen child views into final fields, so callers can reach
 * arrows, avatar, tip containers and text without their own lookups. inflate loads
 * R.layout.dialog_quiz_new_tip and hands the root to bind. bind looks up each id in turn and
 * throws at the first one it cannot find. Otherwise it passes all thirteen with the RelativeLayout
 * root to the private constructor.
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

public final class DialogQuizNewTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow2;

  /**
   * Typed as the app's CircleImageView, so bind needs the view under iv_avatar to be that class.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivPkEnter;

  @NonNull
  public final LinearLayout llTip2;

  @NonNull
  public final LinearLayout llToken;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout tip1;

  @NonNull
  public final LinearLayout tip2;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvTip;

  /**
   * Declared as plain View, so bind accepts any view type under view_tip, and callers get only
   * View methods unless they cast it themselves.
   */
  @NonNull
  public final View viewTip;

  @NonNull
  public final View viewTip2;

  /**
   * Private: instances come only from bind, after every field's view was found non-null.
   */
  private DialogQuizNewTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrow2, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivPkEnter,
      @NonNull LinearLayout llTip2, @NonNull LinearLayout llToken, @NonNull LinearLayout llTop,
      @NonNull LinearLayout tip1, @NonNull LinearLayout tip2, @NonNull TextView tvCoin,
      @NonNull TextView tvTip, @NonNull View viewTip, @NonNull View viewTip2) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.ivAvatar = ivAvatar;
    this.ivPkEnter = ivPkEnter;
    this.llTip2 = llTip2;
    this.llToken = llToken;
    this.llTop = llTop;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tvCoin = tvCoin;
    this.tvTip = tvTip;
    this.viewTip = viewTip;
    this.viewTip2 = viewTip2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuizNewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuizNewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_quiz_new_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuizNewTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these checks decides which id the error reports: if both iv_arrow and tv_tip
      // are missing, id still holds iv_arrow when the block is left, so that name is shown.
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_arrow_2;
      ImageView ivArrow2 = rootView.findViewById(id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // A view under iv_avatar that is not a CircleImageView throws ClassCastException at this
      // assignment instead of breaking out.
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pk_enter;
      ImageView ivPkEnter = rootView.findViewById(id);
      if (ivPkEnter == null) {
        break missingId;
      }

      id = R.id.ll_tip2;
      LinearLayout llTip2 = rootView.findViewById(id);
      if (llTip2 == null) {
        break missingId;
      }

      id = R.id.ll_token;
      LinearLayout llToken = rootView.findViewById(id);
      if (llToken == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tip_1;
      LinearLayout tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip_2;
      LinearLayout tip2 = rootView.findViewById(id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_tip;
      View viewTip = rootView.findViewById(id);
      if (viewTip == null) {
        break missingId;
      }

      id = R.id.view_tip2;
      // The last check; passing it means all thirteen views exist.
      View viewTip2 = rootView.findViewById(id);
      if (viewTip2 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout fails with
      // ClassCastException after every lookup has succeeded.
      return new DialogQuizNewTipBinding((RelativeLayout) rootView, ivArrow, ivArrow2, ivAvatar,
          ivPkEnter, llTip2, llToken, llTop, tip1, tip2, tvCoin, tvTip, viewTip, viewTip2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a binding with all thirteen views or this exception, never a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
