/*
 * Wraps the card_event_schedule_e29 layout in a ViewBinding whose root is an
 * AnalyticsReportingCardView and whose six child views are looked up once and kept in final
 * fields. inflate creates the view tree and hands it to bind. bind finds each child by id in a
 * fixed order and either builds the binding or throws an exception naming the first id it could
 * not find. getRoot returns the root view that was given to bind.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardEventScheduleE29Binding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which satisfies the ViewBinding
   * contract.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardDateHeaderLabel;

  @NonNull
  public final FontTextView cardEventHeaderLabel;

  @NonNull
  public final LinearLayout cardHeaderContainer;

  @NonNull
  public final LinearLayout cardMedalistRowContainer;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final FontTextView cardSportHeaderLabel;

  /**
   * The constructor is private, so instances come only from bind, after every view lookup has
   * returned non-null.
   */
  private CardEventScheduleE29Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardDateHeaderLabel, @NonNull FontTextView cardEventHeaderLabel,
      @NonNull LinearLayout cardHeaderContainer, @NonNull LinearLayout cardMedalistRowContainer,
      @NonNull LinearLayout cardParentContainer, @NonNull FontTextView cardSportHeaderLabel) {
    this.rootView = rootView;
    this.cardDateHeaderLabel = cardDateHeaderLabel;
    this.cardEventHeaderLabel = cardEventHeaderLabel;
    this.cardHeaderContainer = cardHeaderContainer;
    this.cardMedalistRowContainer = cardMedalistRowContainer;
    this.cardParentContainer = cardParentContainer;
    this.cardSportHeaderLabel = cardSportHeaderLabel;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardEventScheduleE29Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardEventScheduleE29Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added afterwards. This way parent still
    // supplies layout parameters, while bind receives the layout's own root rather than parent,
    // which LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.card_event_schedule_e29, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardEventScheduleE29Binding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so that after a break the error message names the
    // missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw. Control leaves the
    // block normally only through the return once all six views are found.
    missingId: {
      id = R.id.card_date_header_label;
      // findChildViewById searches the children of rootView and returns null when no view has the
      // id. For example, if card_header_container were absent, the third check would break with id
      // set to that resource.
      FontTextView cardDateHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardDateHeaderLabel == null) {
        break missingId;
      }

      id = R.id.card_event_header_label;
      FontTextView cardEventHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardEventHeaderLabel == null) {
        break missingId;
      }

      id = R.id.card_header_container;
      LinearLayout cardHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderContainer == null) {
        break missingId;
      }

      id = R.id.card_medalist_row_container;
      LinearLayout cardMedalistRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMedalistRowContainer == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_sport_header_label;
      FontTextView cardSportHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardSportHeaderLabel == null) {
        break missingId;
      }

      // The cast requires rootView to be an AnalyticsReportingCardView. Any other type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new CardEventScheduleE29Binding((AnalyticsReportingCardView) rootView,
          cardDateHeaderLabel, cardEventHeaderLabel, cardHeaderContainer, cardMedalistRowContainer,
          cardParentContainer, cardSportHeaderLabel);
    }
    // getResourceName turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first missing view, so only that id is reported, even if later views are
    // missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
