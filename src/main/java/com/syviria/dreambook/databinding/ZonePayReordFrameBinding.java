package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;

/**
 * A view binding class for the layout R.layout.zone_pay_reord_frame.
 *
 * Includes binders for all views in the layout (normal views and included layouts). Each property
 * is typed as the most specific View subclass that the layout declares for use in code.
 */
@SuppressWarnings("all")
public final class ZonePayReordFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoHistory;

  @NonNull
  public final XRecyclerView xrvSpecialZone;

  /**
   * Private; bind() is the only caller and passes views it has already null-checked.
   */
  private ZonePayReordFrameBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoHistory, @NonNull XRecyclerView xrvSpecialZone) {
    this.rootView = rootView;
    this.llNoHistory = llNoHistory;
    this.xrvSpecialZone = xrvSpecialZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZonePayReordFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZonePayReordFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the layout root, not parent, is returned. It is then added to
    // parent only if attachToParent is set.
    View root = inflater.inflate(R.layout.zone_pay_reord_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonePayReordFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the view being looked up, so a break reports llNoHistory before xrvSpecialZone.
    missingId: {
      id = R.id.ll_no_history;
      LinearLayout llNoHistory = rootView.findViewById(id);
      if (llNoHistory == null) {
        break missingId;
      }

      id = R.id.xrv_special_zone;
      XRecyclerView xrvSpecialZone = rootView.findViewById(id);
      if (xrvSpecialZone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a missing id is
      // reported before a wrong root type.
      return new ZonePayReordFrameBinding((LinearLayout) rootView, llNoHistory, xrvSpecialZone);
    }
    // Converts the failing id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
