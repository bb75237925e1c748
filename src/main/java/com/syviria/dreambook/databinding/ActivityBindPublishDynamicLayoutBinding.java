/*
 * Binds the publish-dynamic layout under a root RelativeLayout. The bound views are a BindEditText
 * input, a select frame, a photo GridView, book and zone cover images with their bind rows, a
 * StarView, an androidx Toolbar and four text views. Unlike bindings that hold an included toolbar
 * as a nested binding, this one finds the Toolbar directly by ID. Both inflate overloads end in
 * bind, which either returns a fully populated instance or throws on the first missing ID.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.view.widget.BindEditText;

public final class ActivityBindPublishDynamicLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the only field not found by ID, because bind casts the passed view
   * itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BindEditText betDynamicInput;

  @NonNull
  public final FrameLayout flSelect;

  @NonNull
  public final GridView gvPhoto;

  @NonNull
  public final RoundedImageView rivBookCover;

  @NonNull
  public final RoundedImageView rivZoneCover;

  @NonNull
  public final RelativeLayout rlBindBook;

  @NonNull
  public final RelativeLayout rlBindZone;

  @NonNull
  public final StarView svFive;

  /**
   * Typed as the androidx Toolbar itself, so callers use it directly with no nested binding in
   * between.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookname;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvZoneName;

  /**
   * Private, so only bind can construct an instance, after all thirteen lookups have returned
   * non-null.
   */
  private ActivityBindPublishDynamicLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BindEditText betDynamicInput, @NonNull FrameLayout flSelect,
      @NonNull GridView gvPhoto, @NonNull RoundedImageView rivBookCover,
      @NonNull RoundedImageView rivZoneCover, @NonNull RelativeLayout rlBindBook,
      @NonNull RelativeLayout rlBindZone, @NonNull StarView svFive, @NonNull Toolbar toolbar,
      @NonNull TextView tvBookname, @NonNull TextView tvNumber, @NonNull TextView tvPublish,
      @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.betDynamicInput = betDynamicInput;
    this.flSelect = flSelect;
    this.gvPhoto = gvPhoto;
    this.rivBookCover = rivBookCover;
    this.rivZoneCover = rivZoneCover;
    this.rlBindBook = rlBindBook;
    this.rlBindZone = rlBindZone;
    this.svFive = svFive;
    this.toolbar = toolbar;
    this.tvBookname = tvBookname;
    this.tvNumber = tvNumber;
    this.tvPublish = tvPublish;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout parameters from a container; the
   * caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityBindPublishDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPublishDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_bind_publish_dynamic_layout, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPublishDynamicLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The thirteen lookups run in field order. If both gv_photo and tv_number are missing, only
    // gv_photo is reported.
    missingId: {
      BindEditText betDynamicInput = rootView.findViewById(R.id.bet_dynamic_input);
      if (betDynamicInput == null) {
        id = R.id.bet_dynamic_input;
        break missingId;
      }

      FrameLayout flSelect = rootView.findViewById(R.id.fl_select);
      if (flSelect == null) {
        id = R.id.fl_select;
        break missingId;
      }

      GridView gvPhoto = rootView.findViewById(R.id.gv_photo);
      if (gvPhoto == null) {
        id = R.id.gv_photo;
        break missingId;
      }

      // The two covers share the RoundedImageView type, so swapping their IDs would still compile
      // but would bind each field to the other image.
      RoundedImageView rivBookCover = rootView.findViewById(R.id.riv_book_cover);
      if (rivBookCover == null) {
        id = R.id.riv_book_cover;
        break missingId;
      }

      RoundedImageView rivZoneCover = rootView.findViewById(R.id.riv_zone_cover);
      if (rivZoneCover == null) {
        id = R.id.riv_zone_cover;
        break missingId;
      }

      RelativeLayout rlBindBook = rootView.findViewById(R.id.rl_bind_book);
      if (rlBindBook == null) {
        id = R.id.rl_bind_book;
        break missingId;
      }

      RelativeLayout rlBindZone = rootView.findViewById(R.id.rl_bind_zone);
      if (rlBindZone == null) {
        id = R.id.rl_bind_zone;
        break missingId;
      }

      StarView svFive = rootView.findViewById(R.id.sv_five);
      if (svFive == null) {
        id = R.id.sv_five;
        break missingId;
      }

      // findViewById returns a generic type cast on assignment, so a view under this ID that is
      // not a Toolbar throws ClassCastException rather than giving null.
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView tvBookname = rootView.findViewById(R.id.tv_bookname);
      if (tvBookname == null) {
        id = R.id.tv_bookname;
        break missingId;
      }

      TextView tvNumber = rootView.findViewById(R.id.tv_number);
      if (tvNumber == null) {
        id = R.id.tv_number;
        break missingId;
      }

      TextView tvPublish = rootView.findViewById(R.id.tv_publish);
      if (tvPublish == null) {
        id = R.id.tv_publish;
        break missingId;
      }

      TextView tvZoneName = rootView.findViewById(R.id.tv_zone_name);
      if (tvZoneName == null) {
        id = R.id.tv_zone_name;
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup has succeeded.
      return new ActivityBindPublishDynamicLayoutBinding((RelativeLayout) rootView,
          betDynamicInput, flSelect, gvPhoto, rivBookCover, rivZoneCover, rlBindBook,
          rlBindZone, svFive, toolbar, tvBookname, tvNumber, tvPublish, tvZoneName);
    }
    // getResourceName converts the failing numeric ID into its readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
