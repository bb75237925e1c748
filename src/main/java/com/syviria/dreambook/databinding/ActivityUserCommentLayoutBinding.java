/*
 * Binds a comment layout whose FrameLayout root holds a send button, a CircleImageView, an edit
 * field, two images, a RecyclerView, a StarView and six text labels. Callers get an instance from
 * inflate, which builds the tree, or from bind on an existing tree. bind resolves all thirteen
 * views by id in a fixed order and throws on the first one missing, so no public field of a built
 * instance is null. Every field is final and set once by the private constructor.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.StarView;

public final class ActivityUserCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * CircleImageView and StarView are project widget types; the views at civ_img and sv_grade must
   * be of those classes, or the assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView civImg;

  @NonNull
  public final EditText etReplay;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivZan;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final StarView svGrade;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountZan;

  @NonNull
  public final TextView tvPraiseAni;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private so that the only way to obtain an instance is bind, after all thirteen views have been
   * found.
   */
  private ActivityUserCommentLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnSend,
      @NonNull CircleImageView civImg, @NonNull EditText etReplay, @NonNull ImageView ivDelete,
      @NonNull ImageView ivZan, @NonNull RecyclerView rvContent, @NonNull StarView svGrade,
      @NonNull TextView tvContent, @NonNull TextView tvCountZan, @NonNull TextView tvPraiseAni,
      @NonNull TextView tvRemark, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.civImg = civImg;
    this.etReplay = etReplay;
    this.ivDelete = ivDelete;
    this.ivZan = ivZan;
    this.rvContent = rvContent;
    this.svGrade = svGrade;
    this.tvContent = tvContent;
    this.tvCountZan = tvCountZan;
    this.tvPraiseAni = tvPraiseAni;
    this.tvRemark = tvRemark;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    // Returns the layout root itself, so attaching or detaching it moves every bound view with it.
    return rootView;
  }

  @NonNull
  public static ActivityUserCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is this layout's root and not parent; when attachToParent
    // is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCommentLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned right before each lookup, so at a break it holds the missing view's id. If
    // btn_send, civ_img and et_replay are found but iv_delete is not, the fourth check breaks with
    // id equal to R.id.iv_delete and the later views are never searched.
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.civ_img;
      CircleImageView civImg = rootView.findViewById(id);
      if (civImg == null) {
        break missingId;
      }

      id = R.id.et_replay;
      EditText etReplay = rootView.findViewById(id);
      if (etReplay == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_zan;
      ImageView ivZan = rootView.findViewById(id);
      if (ivZan == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sv_grade;
      StarView svGrade = rootView.findViewById(id);
      if (svGrade == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count_zan;
      TextView tvCountZan = rootView.findViewById(id);
      if (tvCountZan == null) {
        break missingId;
      }

      id = R.id.tv_praise_ani;
      TextView tvPraiseAni = rootView.findViewById(id);
      if (tvPraiseAni == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new ActivityUserCommentLayoutBinding((FrameLayout) rootView, btnSend, civImg, etReplay,
          ivDelete, ivZan, rvContent, svGrade, tvContent, tvCountZan, tvPraiseAni, tvRemark, tvTime,
          tvUsername);
    }
    // getResourceName turns the missing id into its full package:type/entry name; it throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
