/*
 * Gives typed access to the views of the activity_shelf_book_search layout. Both inflate overloads
 * build the view tree and then hand it to bind. bind looks up each required child by id and either
 * constructs an instance holding all of them or throws, naming the first id it did not find. An
 * instance only holds references, and every field points at a view inside the tree returned by
 * getRoot.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityShelfBookSearchBinding implements ViewBinding {
  /**
   * Same object that bind received and cast to LinearLayout, so getRoot returns the exact view the
   * caller passed or inflated.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView asClear;

  @NonNull
  public final RecyclerView asRecyclerView;

  @NonNull
  public final ImageView asSearch;

  @NonNull
  public final EditText asSearchBookEdit;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout flSearchHeader;

  @NonNull
  public final TextView imgBtnCancel;

  @NonNull
  public final View view;

  private ActivityShelfBookSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView asClear, @NonNull RecyclerView asRecyclerView, @NonNull ImageView asSearch,
      @NonNull EditText asSearchBookEdit, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout flSearchHeader, @NonNull TextView imgBtnCancel, @NonNull View view) {
    this.rootView = rootView;
    this.asClear = asClear;
    this.asRecyclerView = asRecyclerView;
    this.asSearch = asSearch;
    this.asSearchBookEdit = asSearchBookEdit;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.flSearchHeader = flSearchHeader;
    this.imgBtnCancel = imgBtnCancel;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShelfBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShelfBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Attaching is done on the next line instead, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shelf_book_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShelfBookSearchBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Each lookup breaks out of this labelled block on the first null, and reaching the return
    // inside means all ten views exist. Example: if as_search is absent, id stays R.id.as_search
    // and the lookups after it never run.
    missingId: {
      id = R.id.as_clear;
      ImageView asClear = rootView.findViewById(id);
      if (asClear == null) {
        break missingId;
      }

      id = R.id.as_recyclerView;
      RecyclerView asRecyclerView = rootView.findViewById(id);
      if (asRecyclerView == null) {
        break missingId;
      }

      id = R.id.as_search;
      ImageView asSearch = rootView.findViewById(id);
      if (asSearch == null) {
        break missingId;
      }

      id = R.id.as_search_book_edit;
      EditText asSearchBookEdit = rootView.findViewById(id);
      if (asSearchBookEdit == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_search_header;
      LinearLayout flSearchHeader = rootView.findViewById(id);
      if (flSearchHeader == null) {
        break missingId;
      }

      id = R.id.imgBtnCancel;
      TextView imgBtnCancel = rootView.findViewById(id);
      if (imgBtnCancel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-id error.
      return new ActivityShelfBookSearchBinding((LinearLayout) rootView, asClear, asRecyclerView,
          asSearch, asSearchBookEdit, emptyImage, emptyText, emptyView, flSearchHeader, imgBtnCancel,
          view);
    }
    // Reached only through a break, so id is always the failed lookup; getResourceName turns that
    // int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
