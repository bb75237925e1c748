/*
 * Wraps the activity_set_reminder_layout layout in one object so callers reach its views through
 * typed fields instead of repeated lookups. Callers either inflate the layout through an inflate
 * overload, which then calls bind, or pass an already inflated root to bind directly. bind
 * resolves three IDs under the root and wraps the toolbar view in its own ToolbarSingleBinding.
 * Only then does it build the instance, and any missing ID aborts with an exception.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.SetTextSizeView;

public final class ActivitySetReminderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final SetTextSizeView setCustomSeekBar;

  /**
   * Holds a nested binding rather than a view, so the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  private ActivitySetReminderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView noticeText, @NonNull SetTextSizeView setCustomSeekBar,
      @NonNull ToolbarSingleBinding toolbar) {
    this.rootView = rootView;
    this.noticeText = noticeText;
    this.setCustomSeekBar = setCustomSeekBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetReminderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetReminderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters, and attaching
    // happens by hand below. A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_set_reminder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetReminderLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.notice_text;
      TextView noticeText = (TextView) rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.setCustomSeekBar;
      SetTextSizeView setCustomSeekBar = (SetTextSizeView) rootView.findViewById(id);
      if (setCustomSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the included toolbar can itself throw if that layout lacks one of its own required
      // views.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      return new ActivitySetReminderLayoutBinding((RelativeLayout) rootView, noticeText,
          setCustomSeekBar, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
