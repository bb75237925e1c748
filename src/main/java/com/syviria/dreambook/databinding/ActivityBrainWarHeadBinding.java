/*
 * Binds the activity_brain_war_head layout: nine child views, two RoundedImageView covers, a
 * CircleImageView, a RatingBar, three layouts and two text views, looked up under a LinearLayout
 * root. Either inflate the resource, which ends in bind, or call bind on a view tree already
 * built. bind checks each of the nine IDs in declaration order and throws a NullPointerException
 * naming the first one absent, so a partly filled binding is never returned.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundedImageView;

public final class ActivityBrainWarHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * brain_home_cover_head1 and brain_home_cover_head2 are separate IDs, each checked on its own; a
   * layout declaring only the first fails at head2.
   */
  @NonNull
  public final RoundedImageView brainHomeCoverHead1;

  @NonNull
  public final RoundedImageView brainHomeCoverHead2;

  @NonNull
  public final LinearLayout brainWarTopBanner;

  @NonNull
  public final LinearLayout medalLayout;

  /**
   * Framework RatingBar; bind only finds it, and reading or setting its value is left to callers.
   */
  @NonNull
  public final RatingBar medalRating;

  @NonNull
  public final RelativeLayout randomPkLayout;

  /**
   * App widget class; the cast in bind requires war_top_head to be declared as CircleImageView or
   * a subclass.
   */
  @NonNull
  public final CircleImageView warTopHead;

  @NonNull
  public final TextView warTopName;

  @NonNull
  public final TextView warTopScoreText;

  private ActivityBrainWarHeadBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView brainHomeCoverHead1,
      @NonNull RoundedImageView brainHomeCoverHead2,
      @NonNull LinearLayout brainWarTopBanner, @NonNull LinearLayout medalLayout,
      @NonNull RatingBar medalRating, @NonNull RelativeLayout randomPkLayout,
      @NonNull CircleImageView warTopHead, @NonNull TextView warTopName,
      @NonNull TextView warTopScoreText) {
    this.rootView = rootView;
    this.brainHomeCoverHead1 = brainHomeCoverHead1;
    this.brainHomeCoverHead2 = brainHomeCoverHead2;
    this.brainWarTopBanner = brainWarTopBanner;
    this.medalLayout = medalLayout;
    this.medalRating = medalRating;
    this.randomPkLayout = randomPkLayout;
    this.warTopHead = warTopHead;
    this.warTopName = warTopName;
    this.warTopScoreText = warTopScoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrainWarHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrainWarHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; passing true would return parent, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_brain_war_head, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; attachToParent true with null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrainWarHeadBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception names the exact view that was missing.
    int id;
    // Any break jumps past the return to the exception code after the block; only a run where all
    // nine lookups succeed constructs the binding.
    missingId: {
      id = R.id.brain_home_cover_head1;
      // Cast to the app's RoundedImageView; a view of another class under this ID throws
      // ClassCastException rather than the missing-ID error.
      RoundedImageView brainHomeCoverHead1 = (RoundedImageView) rootView.findViewById(id);
      if (brainHomeCoverHead1 == null) {
        break missingId;
      }

      id = R.id.brain_home_cover_head2;
      RoundedImageView brainHomeCoverHead2 = (RoundedImageView) rootView.findViewById(id);
      if (brainHomeCoverHead2 == null) {
        break missingId;
      }

      id = R.id.brain_war_top_banner;
      LinearLayout brainWarTopBanner = (LinearLayout) rootView.findViewById(id);
      if (brainWarTopBanner == null) {
        break missingId;
      }

      id = R.id.medal_layout;
      LinearLayout medalLayout = (LinearLayout) rootView.findViewById(id);
      if (medalLayout == null) {
        break missingId;
      }

      id = R.id.medal_rating;
      RatingBar medalRating = (RatingBar) rootView.findViewById(id);
      if (medalRating == null) {
        break missingId;
      }

      id = R.id.random_pk_layout;
      RelativeLayout randomPkLayout = (RelativeLayout) rootView.findViewById(id);
      if (randomPkLayout == null) {
        break missingId;
      }

      id = R.id.war_top_head;
      CircleImageView warTopHead = (CircleImageView) rootView.findViewById(id);
      if (warTopHead == null) {
        break missingId;
      }

      id = R.id.war_top_name;
      TextView warTopName = (TextView) rootView.findViewById(id);
      if (warTopName == null) {
        break missingId;
      }

      id = R.id.war_top_score_text;
      TextView warTopScoreText = (TextView) rootView.findViewById(id);
      if (warTopScoreText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout rather than looked up, so a root of another type throws
      // ClassCastException here.
      return new ActivityBrainWarHeadBinding((LinearLayout) rootView, brainHomeCoverHead1,
          brainHomeCoverHead2, brainWarTopBanner, medalLayout, medalRating, randomPkLayout,
          warTopHead, warTopName, warTopScoreText);
    }
    // With head1 present but head2 absent, id holds R.id.brain_home_cover_head2 and the message
    // ends in id/brain_home_cover_head2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
