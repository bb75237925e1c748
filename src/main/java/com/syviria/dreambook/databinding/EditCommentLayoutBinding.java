/*
 * Binds the edit_comment_layout layout: an EditText, a LinearLayout, a StarView, two TextViews and
 * a plain View, all under a LinearLayout root. A binding comes either from inflate, which
 * optionally attaches the root to a parent before calling bind, or from bind applied directly to
 * an existing view. bind checks the six ids in order and throws, naming the first one that is
 * absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.StarView;

public final class EditCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEditComment;

  @NonNull
  public final LinearLayout llStar;

  @NonNull
  public final StarView svGrade;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSend;

  /**
   * Held as a plain View, so a view of any type with id view_blank satisfies the lookup.
   */
  @NonNull
  public final View viewBlank;

  private EditCommentLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText etEditComment,
      @NonNull LinearLayout llStar, @NonNull StarView svGrade, @NonNull TextView tvCancel,
      @NonNull TextView tvSend, @NonNull View viewBlank) {
    this.rootView = rootView;
    this.etEditComment = etEditComment;
    this.llStar = llStar;
    this.svGrade = svGrade;
    this.tvCancel = tvCancel;
    this.tvSend = tvSend;
    this.viewBlank = viewBlank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the next step so it can be skipped. Here the parent only supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.edit_comment_layout, parent, false);
    // attachToParent set to true with a null parent fails at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCommentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, with et_edit_comment, ll_star and sv_grade present but tv_cancel missing, the
      // block breaks with id equal to R.id.tv_cancel, and tv_send and view_blank are never looked
      // up.
      id = R.id.et_edit_comment;
      EditText etEditComment = rootView.findViewById(id);
      if (etEditComment == null) {
        break missingId;
      }

      id = R.id.ll_star;
      LinearLayout llStar = rootView.findViewById(id);
      if (llStar == null) {
        break missingId;
      }

      id = R.id.sv_grade;
      StarView svGrade = rootView.findViewById(id);
      if (svGrade == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.view_blank;
      View viewBlank = rootView.findViewById(id);
      if (viewBlank == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is then cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new EditCommentLayoutBinding((LinearLayout) rootView, etEditComment, llStar, svGrade,
          tvCancel, tvSend, viewBlank);
    }
    // Turns the failing id into a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
