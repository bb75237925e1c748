/*
 * Holds typed references to the views of activity_letter_item_left_single_media. These are three
 * RelativeLayouts (rlMedia, rlShowDetails, rlSingleMedia), a cover ImageView, a description
 * TextView, a send-time TextView, and the red-letter and avatar images. Callers either inflate,
 * which builds the tree and passes its root to bind, or call bind on an existing tree. bind
 * resolves all eight IDs and stops at the first absent one with a NullPointerException naming it.
 * Otherwise it returns a holder whose getRoot yields the LinearLayout it was given.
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

public final class ActivityLetterItemLeftSingleMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMediaCover;

  @NonNull
  public final ImageView ivRedLetter;

  @NonNull
  public final CircleImageView ivUserhead;

  @NonNull
  public final RelativeLayout rlMedia;

  @NonNull
  public final RelativeLayout rlShowDetails;

  @NonNull
  public final RelativeLayout rlSingleMedia;

  @NonNull
  public final TextView tvMediaDesc;

  @NonNull
  public final TextView tvSendtime;

  /**
   * Private and called only from bind, with arguments in the same order as the lookups there.
   */
  private ActivityLetterItemLeftSingleMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMediaCover, @NonNull ImageView ivRedLetter,
      @NonNull CircleImageView ivUserhead, @NonNull RelativeLayout rlMedia,
      @NonNull RelativeLayout rlShowDetails, @NonNull RelativeLayout rlSingleMedia,
      @NonNull TextView tvMediaDesc, @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.ivMediaCover = ivMediaCover;
    this.ivRedLetter = ivRedLetter;
    this.ivUserhead = ivUserhead;
    this.rlMedia = rlMedia;
    this.rlShowDetails = rlShowDetails;
    this.rlSingleMedia = rlSingleMedia;
    this.tvMediaDesc = tvMediaDesc;
    this.tvSendtime = tvSendtime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so parent-dependent
   * layout params on the root are not applied.
   */
  @NonNull
  public static ActivityLetterItemLeftSingleMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterItemLeftSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.activity_letter_item_left_single_media, parent, false);
    // Requires a non-null parent, because a true flag with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterItemLeftSingleMediaBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so on a break it identifies the view that was not
    // found. For example, if rl_show_details is missing, the four earlier lookups succeed and the
    // message names rl_show_details.
    missingId: {
      id = R.id.iv_media_cover;
      ImageView ivMediaCover = (ImageView) rootView.findViewById(id);
      if (ivMediaCover == null) {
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

      id = R.id.rl_media;
      RelativeLayout rlMedia = (RelativeLayout) rootView.findViewById(id);
      if (rlMedia == null) {
        break missingId;
      }

      id = R.id.rl_show_details;
      RelativeLayout rlShowDetails = (RelativeLayout) rootView.findViewById(id);
      if (rlShowDetails == null) {
        break missingId;
      }

      id = R.id.rl_single_media;
      RelativeLayout rlSingleMedia = (RelativeLayout) rootView.findViewById(id);
      if (rlSingleMedia == null) {
        break missingId;
      }

      id = R.id.tv_media_desc;
      TextView tvMediaDesc = (TextView) rootView.findViewById(id);
      if (tvMediaDesc == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = (TextView) rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      // Executed only when every lookup returned a view. Casting the root to LinearLayout throws a
      // ClassCastException for any other root type.
      return new ActivityLetterItemLeftSingleMediaBinding((LinearLayout) rootView, ivMediaCover,
          ivRedLetter, ivUserhead, rlMedia, rlShowDetails, rlSingleMedia, tvMediaDesc, tvSendtime);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
