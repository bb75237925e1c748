/*
 * Holds typed references to fifteen views inside the activity_brain_war layout, including a
 * Toolbar, an XRecyclerView, a MaterialProgressBar and a CircleImageView alongside plain text,
 * image and layout views. inflate creates the tree from the layout resource and passes it to bind;
 * bind also works on a tree built elsewhere. bind checks the fifteen IDs one at a time in a fixed
 * order and stops at the first absent one with a NullPointerException that names it, so an
 * instance exists only when all fifteen views were found.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityBrainWarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as the library's XRecyclerView type rather than a plain RecyclerView, so callers reach
   * its API without casting; bind's cast requires the view with this ID to be of that class.
   */
  @NonNull
  public final XRecyclerView brainWarRecyclerView;

  @NonNull
  public final MaterialProgressBar examHomeProgressBar;

  @NonNull
  public final ImageView ivHeadShare;

  @NonNull
  public final ImageView ivShareQrcode;

  @NonNull
  public final TextView screenDraw;

  /**
   * CircleImageView is this app's widget class; the view declared under screen_head_image must be
   * that class or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView screenHeadImage;

  @NonNull
  public final TextView screenHeadName;

  @NonNull
  public final LinearLayout screenLayout;

  @NonNull
  public final LinearLayout screenLayoutDream;

  @NonNull
  public final TextView screenLose;

  @NonNull
  public final ImageView screenMetalImg;

  @NonNull
  public final TextView screenMetalNum;

  @NonNull
  public final TextView screenWin;

  /**
   * The appcompat Toolbar view itself, unlike the medal and try-page bindings, where the toolbar
   * ID points at an included layout wrapped in ToolbarSingleBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvShareGetHelp;

  private ActivityBrainWarBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView brainWarRecyclerView,
      @NonNull MaterialProgressBar examHomeProgressBar, @NonNull ImageView ivHeadShare,
      @NonNull ImageView ivShareQrcode, @NonNull TextView screenDraw,
      @NonNull CircleImageView screenHeadImage, @NonNull TextView screenHeadName,
      @NonNull LinearLayout screenLayout, @NonNull LinearLayout screenLayoutDream,
      @NonNull TextView screenLose, @NonNull ImageView screenMetalImg,
      @NonNull TextView screenMetalNum, @NonNull TextView screenWin, @NonNull Toolbar toolbar,
      @NonNull TextView tvShareGetHelp) {
    this.rootView = rootView;
    this.brainWarRecyclerView = brainWarRecyclerView;
    this.examHomeProgressBar = examHomeProgressBar;
    this.ivHeadShare = ivHeadShare;
    this.ivShareQrcode = ivShareQrcode;
    this.screenDraw = screenDraw;
    this.screenHeadImage = screenHeadImage;
    this.screenHeadName = screenHeadName;
    this.screenLayout = screenLayout;
    this.screenLayoutDream = screenLayoutDream;
    this.screenLose = screenLose;
    this.screenMetalImg = screenMetalImg;
    this.screenMetalNum = screenMetalNum;
    this.screenWin = screenWin;
    this.toolbar = toolbar;
    this.tvShareGetHelp = tvShareGetHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainWarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainWarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, not parent; bind must receive
    // the root for its lookups and casts.
    View root = inflater.inflate(R.layout.activity_brain_war, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainWarBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the message after the block names the view that
    // broke the chain.
    int id;
    // Each break leaves this labeled block early and skips the return; the code after the block
    // therefore runs only when some view was missing.
    missingId: {
      id = R.id.brain_war_recyclerView;
      // findViewById searches the root and its descendants; a view found under the ID but of
      // another class fails this cast with ClassCastException, not the missing-ID error.
      XRecyclerView brainWarRecyclerView = (XRecyclerView) rootView.findViewById(id);
      if (brainWarRecyclerView == null) {
        break missingId;
      }

      id = R.id.exam_home_progressBar;
      MaterialProgressBar examHomeProgressBar = (MaterialProgressBar) rootView.findViewById(id);
      if (examHomeProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_head_share;
      ImageView ivHeadShare = (ImageView) rootView.findViewById(id);
      if (ivHeadShare == null) {
        break missingId;
      }

      id = R.id.iv_share_qrcode;
      ImageView ivShareQrcode = (ImageView) rootView.findViewById(id);
      if (ivShareQrcode == null) {
        break missingId;
      }

      id = R.id.screen_draw;
      TextView screenDraw = (TextView) rootView.findViewById(id);
      if (screenDraw == null) {
        break missingId;
      }

      id = R.id.screen_head_image;
      CircleImageView screenHeadImage = (CircleImageView) rootView.findViewById(id);
      if (screenHeadImage == null) {
        break missingId;
      }

      id = R.id.screen_head_name;
      TextView screenHeadName = (TextView) rootView.findViewById(id);
      if (screenHeadName == null) {
        break missingId;
      }

      id = R.id.screen_layout;
      LinearLayout screenLayout = (LinearLayout) rootView.findViewById(id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.screen_layout_dream;
      LinearLayout screenLayoutDream = (LinearLayout) rootView.findViewById(id);
      if (screenLayoutDream == null) {
        break missingId;
      }

      id = R.id.screen_lose;
      TextView screenLose = (TextView) rootView.findViewById(id);
      if (screenLose == null) {
        break missingId;
      }

      id = R.id.screen_metal_img;
      ImageView screenMetalImg = (ImageView) rootView.findViewById(id);
      if (screenMetalImg == null) {
        break missingId;
      }

      id = R.id.screen_metal_num;
      TextView screenMetalNum = (TextView) rootView.findViewById(id);
      if (screenMetalNum == null) {
        break missingId;
      }

      id = R.id.screen_win;
      TextView screenWin = (TextView) rootView.findViewById(id);
      if (screenWin == null) {
        break missingId;
      }

      // toolbar is an ID name that other layouts also use; the lookup returns the first match
      // under this root.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_share_get_help;
      TextView tvShareGetHelp = (TextView) rootView.findViewById(id);
      if (tvShareGetHelp == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout root must be a LinearLayout.
      return new ActivityBrainWarBinding((LinearLayout) rootView, brainWarRecyclerView,
          examHomeProgressBar, ivHeadShare, ivShareQrcode, screenDraw, screenHeadImage,
          screenHeadName, screenLayout, screenLayoutDream, screenLose, screenMetalImg,
          screenMetalNum, screenWin, toolbar, tvShareGetHelp);
    }
    // With every earlier view present but tv_share_get_help absent, id still holds
    // R.id.tv_share_get_help and the message ends in id/tv_share_get_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
