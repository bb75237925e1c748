/*
 * Binds nine views of the activity_web_layout tree, a RelativeLayout root, to typed final fields.
 * inflate builds the tree and always delegates to bind. bind finds the views in field order and
 * builds the holder only when every one is present; otherwise it throws, naming the first absent
 * ID. The fields are final, so a holder keeps pointing at the same views for its lifetime.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityWebLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final View cutLine;

  @NonNull
  public final FrameLayout frameComment;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as EditText, so the view found under tv_comment_text must be an EditText or a
   * subclass, or bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final EditText tvCommentText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private ActivityWebLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnComment,
      @NonNull View cutLine, @NonNull FrameLayout frameComment, @NonNull ImageView ivClose,
      @NonNull LinearLayout llComment, @NonNull Toolbar toolbar, @NonNull EditText tvCommentText,
      @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.cutLine = cutLine;
    this.frameComment = frameComment;
    this.ivClose = ivClose;
    this.llComment = llComment;
    this.toolbar = toolbar;
    this.tvCommentText = tvCommentText;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; use the three-argument overload to get layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed. attachToParent is honoured by a separate addView, so root is always
    // the layout's own top view, which bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, named in the error if it is missing.
    int id;
    // Nine lookups in field order; if frame_comment and webView were both absent, the break after
    // frame_comment leaves id there and webView is never searched.
    missingId: {
      id = R.id.btn_comment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.cut_line;
      View cutLine = rootView.findViewById(id);
      if (cutLine == null) {
        break missingId;
      }

      id = R.id.frame_comment;
      FrameLayout frameComment = rootView.findViewById(id);
      if (frameComment == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_comment_text;
      EditText tvCommentText = rootView.findViewById(id);
      if (tvCommentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all nine views were found; rootView must itself be a RelativeLayout for
      // this cast to pass.
      return new ActivityWebLayoutBinding((RelativeLayout) rootView, btnComment, cutLine,
          frameComment, ivClose, llComment, toolbar, tvCommentText, tvTitle, webView);
    }
    // Executed only after a break; the message joins the fixed prefix with the full resource name
    // of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
