/*
 * Binds the include_audio_seek layout, whose RelativeLayout root contains a SeekBar and three
 * TextViews, to typed fields. The inflate overloads create the view tree and delegate to bind.
 * bind resolves each child by id and throws a NullPointerException naming the first absent one, so
 * a returned instance never has a null field.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class IncludeAudioSeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlSeekLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotal;

  private IncludeAudioSeekBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlSeekLayout, @NonNull SeekBar seekBar, @NonNull TextView tvSpeed,
      @NonNull TextView tvStart, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.rlSeekLayout = rlSeekLayout;
    this.seekBar = seekBar;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAudioSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAudioSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than
    // parent. Adding the root afterwards gives the same attachment, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.include_audio_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAudioSeekBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Not looked up by id: rlSeekLayout is the root itself, so it and rootView are one object.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlSeekLayout = (RelativeLayout) rootView;

      // Checked in this order. The first null stops the block with id set to that view's id.
      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      return new IncludeAudioSeekBinding((RelativeLayout) rootView, rlSeekLayout, seekBar, tvSpeed,
          tvStart, tvTotal);
    }
    // id is the missing view's id, resolved here to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
