/*
 * Gives typed access to the views of the card_countdown_e23 layout, whose root is an
 * AnalyticsReportingCardView. Inside sit a constraint container with day, hour, minute and second
 * groups, each a LinearLayout plus a label and a value, and a sponsor image and label next to a
 * barrier. inflate builds the tree and hands its root to bind. bind resolves all seventeen
 * children by id in a fixed order and throws on the first missing one, so a partly filled binding
 * is never returned.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardCountdownE23Binding implements ViewBinding {
  /**
   * The card itself. bind casts the layout root to AnalyticsReportingCardView, so the layout must
   * keep that type at its root.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Found by id under the card root, so it is a view inside the card, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout cardCountdownContainer;

  /**
   * Day group. Hour, minute and second repeat the same trio of container, label and value fields,
   * and each of the twelve is required.
   */
  @NonNull
  public final LinearLayout cardCountdownDayContainer;

  @NonNull
  public final FontTextView cardCountdownDayLabel;

  @NonNull
  public final FontTextView cardCountdownDayValue;

  @NonNull
  public final LinearLayout cardCountdownHourContainer;

  @NonNull
  public final FontTextView cardCountdownHourLabel;

  @NonNull
  public final FontTextView cardCountdownHourValue;

  @NonNull
  public final LinearLayout cardCountdownMinuteContainer;

  @NonNull
  public final FontTextView cardCountdownMinuteLabel;

  @NonNull
  public final FontTextView cardCountdownMinuteValue;

  @NonNull
  public final LinearLayout cardCountdownSecondContainer;

  @NonNull
  public final FontTextView cardCountdownSecondLabel;

  @NonNull
  public final FontTextView cardCountdownSecondValue;

  /**
   * The sponsor image and label are required like every other field; a layout without either makes
   * bind throw.
   */
  @NonNull
  public final ImageView cardCountdownSponsorImage;

  @NonNull
  public final FontTextView cardCountdownSponsorLabel;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * A ConstraintLayout Barrier, a helper view that draws nothing. It is still resolved by id and
   * required like the visible views.
   */
  @NonNull
  public final Barrier sponsorEndBarrier;

  private CardCountdownE23Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardCountdownContainer,
      @NonNull LinearLayout cardCountdownDayContainer,
      @NonNull FontTextView cardCountdownDayLabel, @NonNull FontTextView cardCountdownDayValue,
      @NonNull LinearLayout cardCountdownHourContainer,
      @NonNull FontTextView cardCountdownHourLabel, @NonNull FontTextView cardCountdownHourValue,
      @NonNull LinearLayout cardCountdownMinuteContainer,
      @NonNull FontTextView cardCountdownMinuteLabel,
      @NonNull FontTextView cardCountdownMinuteValue,
      @NonNull LinearLayout cardCountdownSecondContainer,
      @NonNull FontTextView cardCountdownSecondLabel,
      @NonNull FontTextView cardCountdownSecondValue, @NonNull ImageView cardCountdownSponsorImage,
      @NonNull FontTextView cardCountdownSponsorLabel, @NonNull LinearLayout cardParentContainer,
      @NonNull Barrier sponsorEndBarrier) {
    this.rootView = rootView;
    this.cardCountdownContainer = cardCountdownContainer;
    this.cardCountdownDayContainer = cardCountdownDayContainer;
    this.cardCountdownDayLabel = cardCountdownDayLabel;
    this.cardCountdownDayValue = cardCountdownDayValue;
    this.cardCountdownHourContainer = cardCountdownHourContainer;
    this.cardCountdownHourLabel = cardCountdownHourLabel;
    this.cardCountdownHourValue = cardCountdownHourValue;
    this.cardCountdownMinuteContainer = cardCountdownMinuteContainer;
    this.cardCountdownMinuteLabel = cardCountdownMinuteLabel;
    this.cardCountdownMinuteValue = cardCountdownMinuteValue;
    this.cardCountdownSecondContainer = cardCountdownSecondContainer;
    this.cardCountdownSecondLabel = cardCountdownSecondLabel;
    this.cardCountdownSecondValue = cardCountdownSecondValue;
    this.cardCountdownSponsorImage = cardCountdownSponsorImage;
    this.cardCountdownSponsorLabel = cardCountdownSponsorLabel;
    this.cardParentContainer = cardParentContainer;
    this.sponsorEndBarrier = sponsorEndBarrier;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    // The card root that bind was given, not a parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static CardCountdownE23Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCountdownE23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the card root. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.card_countdown_e23, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCountdownE23Binding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    // Seventeen lookups run in field order, and the first null one breaks out and skips the rest.
    // Only one missing id is ever reported, even when several are absent.
    missingId: {
      id = R.id.card_countdown_container;
      ConstraintLayout cardCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownContainer == null) {
        break missingId;
      }

      id = R.id.card_countdown_day_container;
      LinearLayout cardCountdownDayContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownDayContainer == null) {
        break missingId;
      }

      id = R.id.card_countdown_day_label;
      FontTextView cardCountdownDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownDayLabel == null) {
        break missingId;
      }

      id = R.id.card_countdown_day_value;
      FontTextView cardCountdownDayValue = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownDayValue == null) {
        break missingId;
      }

      id = R.id.card_countdown_hour_container;
      LinearLayout cardCountdownHourContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownHourContainer == null) {
        break missingId;
      }

      id = R.id.card_countdown_hour_label;
      FontTextView cardCountdownHourLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownHourLabel == null) {
        break missingId;
      }

      id = R.id.card_countdown_hour_value;
      FontTextView cardCountdownHourValue = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownHourValue == null) {
        break missingId;
      }

      id = R.id.card_countdown_minute_container;
      LinearLayout cardCountdownMinuteContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownMinuteContainer == null) {
        break missingId;
      }

      id = R.id.card_countdown_minute_label;
      FontTextView cardCountdownMinuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownMinuteLabel == null) {
        break missingId;
      }

      id = R.id.card_countdown_minute_value;
      FontTextView cardCountdownMinuteValue = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownMinuteValue == null) {
        break missingId;
      }

      id = R.id.card_countdown_second_container;
      LinearLayout cardCountdownSecondContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownSecondContainer == null) {
        break missingId;
      }

      id = R.id.card_countdown_second_label;
      FontTextView cardCountdownSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownSecondLabel == null) {
        break missingId;
      }

      id = R.id.card_countdown_second_value;
      FontTextView cardCountdownSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownSecondValue == null) {
        break missingId;
      }

      id = R.id.card_countdown_sponsor_image;
      ImageView cardCountdownSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownSponsorImage == null) {
        break missingId;
      }

      id = R.id.card_countdown_sponsor_label;
      FontTextView cardCountdownSponsorLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountdownSponsorLabel == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // Last lookup; getting past it means all seventeen children exist.
      id = R.id.sponsor_end_barrier;
      Barrier sponsorEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (sponsorEndBarrier == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds. It throws a ClassCastException if the
      // layout root is not an AnalyticsReportingCardView.
      return new CardCountdownE23Binding((AnalyticsReportingCardView) rootView,
          cardCountdownContainer, cardCountdownDayContainer, cardCountdownDayLabel,
          cardCountdownDayValue, cardCountdownHourContainer, cardCountdownHourLabel,
          cardCountdownHourValue, cardCountdownMinuteContainer, cardCountdownMinuteLabel,
          cardCountdownMinuteValue, cardCountdownSecondContainer, cardCountdownSecondLabel,
          cardCountdownSecondValue, cardCountdownSponsorImage, cardCountdownSponsorLabel,
          cardParentContainer, sponsorEndBarrier);
    }
    // Converts the numeric id to its full resource name so the exception text identifies the view,
    // for example a name ending in id/card_countdown_sponsor_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
