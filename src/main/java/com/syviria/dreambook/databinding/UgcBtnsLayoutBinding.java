/*
 * Holds typed references to seven buttons under the LinearLayout root of ugc_btns_layout. inflate
 * builds the tree from the layout resource and hands the root to bind, which finds each button by
 * id, casts it and keeps it in a final field. Callers read these fields and getRoot instead of
 * searching the tree again.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class UgcBtnsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddComment;

  @NonNull
  public final Button btnAddFaceRecord;

  @NonNull
  public final Button btnAddLink;

  @NonNull
  public final Button btnAddPage;

  @NonNull
  public final Button btnAddPicture;

  @NonNull
  public final Button btnAddRecord;

  @NonNull
  public final Button btnAddVideo;

  private UgcBtnsLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddComment,
      @NonNull Button btnAddFaceRecord, @NonNull Button btnAddLink, @NonNull Button btnAddPage,
      @NonNull Button btnAddPicture, @NonNull Button btnAddRecord, @NonNull Button btnAddVideo) {
    this.rootView = rootView;
    this.btnAddComment = btnAddComment;
    this.btnAddFaceRecord = btnAddFaceRecord;
    this.btnAddLink = btnAddLink;
    this.btnAddPage = btnAddPage;
    this.btnAddPicture = btnAddPicture;
    this.btnAddRecord = btnAddRecord;
    this.btnAddVideo = btnAddVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcBtnsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcBtnsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it below when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_btns_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcBtnsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The seven lookups run in the order of the fields, and id keeps the last one tried. For
    // example, if btn_add_comment and btn_add_face_record are found but btn_add_link is not, the
    // break leaves id as R.id.btn_add_link. The message then names that id even if later buttons
    // are missing too.
    missingId: {
      id = R.id.btn_add_comment;
      Button btnAddComment = (Button) rootView.findViewById(id);
      if (btnAddComment == null) {
        break missingId;
      }

      id = R.id.btn_add_face_record;
      Button btnAddFaceRecord = (Button) rootView.findViewById(id);
      if (btnAddFaceRecord == null) {
        break missingId;
      }

      id = R.id.btn_add_link;
      Button btnAddLink = (Button) rootView.findViewById(id);
      if (btnAddLink == null) {
        break missingId;
      }

      id = R.id.btn_add_page;
      Button btnAddPage = (Button) rootView.findViewById(id);
      if (btnAddPage == null) {
        break missingId;
      }

      id = R.id.btn_add_picture;
      Button btnAddPicture = (Button) rootView.findViewById(id);
      if (btnAddPicture == null) {
        break missingId;
      }

      id = R.id.btn_add_record;
      Button btnAddRecord = (Button) rootView.findViewById(id);
      if (btnAddRecord == null) {
        break missingId;
      }

      id = R.id.btn_add_video;
      Button btnAddVideo = (Button) rootView.findViewById(id);
      if (btnAddVideo == null) {
        break missingId;
      }

      // Reached only when all seven buttons were found; the cast needs the root to be a
      // LinearLayout, or it throws ClassCastException.
      return new UgcBtnsLayoutBinding((LinearLayout) rootView, btnAddComment, btnAddFaceRecord,
          btnAddLink, btnAddPage, btnAddPicture, btnAddRecord, btnAddVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
