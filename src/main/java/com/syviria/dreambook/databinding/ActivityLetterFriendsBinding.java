/*
 * Binds activity_letter_friends, a RelativeLayout root holding a RecyclerView and an included
 * toolbar, to final fields. The toolbar is not stored as a raw view: its view is passed to
 * ToolbarSingleBinding.bind, and the resulting binding is kept. inflate creates the tree and hands
 * it to bind, while bind can also take an existing root. A missing list or toolbar ends in a
 * NullPointerException naming that ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class ActivityLetterFriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView lvFriendsList;

  /**
   * Holds the binding produced from the view with ID toolbar rather than the view itself. The
   * included layout's views are reached through this nested binding.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivityLetterFriendsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lvFriendsList, @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.lvFriendsList = lvFriendsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLetterFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLetterFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_letter_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLetterFriendsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lv_friends_list;
      RecyclerView lvFriendsList = rootView.findViewById(id);
      if (lvFriendsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because only its ID is checked here. Its own children are resolved
      // by the nested binding on the next step.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarSingleBinding.bind always receives the view
      // found under the toolbar ID.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException at
      // this point.
      return new ActivityLetterFriendsBinding((RelativeLayout) rootView, lvFriendsList,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
