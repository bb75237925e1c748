/*
 * Binds the PK layout: a LinearLayout root with an avatar, an enter image, a token row and three
 * text views for coin, name and point. All six children are required. bind finds them in a fixed
 * order and throws a NullPointerException naming the first one absent. The inflate overloads
 * inflate the layout unattached, attach it only on request, and then delegate to bind.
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
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class FragmentMxrPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivPkEnter;

  @NonNull
  public final LinearLayout llToken;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoint;

  /**
   * Private; only bind builds instances, after every argument has passed its null check.
   */
  private FragmentMxrPkBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivPkEnter, @NonNull LinearLayout llToken, @NonNull TextView tvCoin,
      @NonNull TextView tvName, @NonNull TextView tvPoint) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivPkEnter = ivPkEnter;
    this.llToken = llToken;
    this.tvCoin = tvCoin;
    this.tvName = tvName;
    this.tvPoint = tvPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMxrPkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMxrPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout root for bind rather than parent; a
    // non-null parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_mxr_pk, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMxrPkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the missing
    // view; if tv_coin and tv_point were both absent, only tv_coin is reported because the block
    // exits there.
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pk_enter;
      ImageView ivPkEnter = rootView.findViewById(id);
      if (ivPkEnter == null) {
        break missingId;
      }

      id = R.id.ll_token;
      LinearLayout llToken = rootView.findViewById(id);
      if (llToken == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = rootView.findViewById(id);
      if (tvPoint == null) {
        break missingId;
      }

      // Requires the root given to bind to be a LinearLayout, or the cast fails.
      return new FragmentMxrPkBinding((LinearLayout) rootView, ivAvatar, ivPkEnter, llToken, tvCoin,
          tvName, tvPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
