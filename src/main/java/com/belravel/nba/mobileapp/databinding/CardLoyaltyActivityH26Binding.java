/*
 * Builds and holds the views of the card_loyalty_activity_h26 layout, rooted in an
 * AnalyticsReportingCardView. inflate creates the tree from that layout and passes its root to
 * bind, which looks up date, points, title, parent container and separator in that order. The
 * binding is built only when all five are found; otherwise bind throws, naming the first id that
 * failed. cardSeparator is a TextView here, so it is bound and typed as text.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * The fields are fixed at construction and stay tied to the one inflated tree.
 */
public final class CardLoyaltyActivityH26Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView cardLoyaltyActivityDate;

  @NonNull
  public final TextView cardLoyaltyActivityPoints;

  @NonNull
  public final TextView cardLoyaltyActivityTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Typed as TextView, so the layout element with this id must be a TextView or subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final TextView cardSeparator;

  /**
   * Private, so every binding passes through bind's null checks first.
   */
  private CardLoyaltyActivityH26Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView cardLoyaltyActivityDate,
      @NonNull TextView cardLoyaltyActivityPoints,
      @NonNull TextView cardLoyaltyActivityTitle, @NonNull ConstraintLayout cardParentContainer,
      @NonNull TextView cardSeparator) {
    this.rootView = rootView;
    this.cardLoyaltyActivityDate = cardLoyaltyActivityDate;
    this.cardLoyaltyActivityPoints = cardLoyaltyActivityPoints;
    this.cardLoyaltyActivityTitle = cardLoyaltyActivityTitle;
    this.cardParentContainer = cardParentContainer;
    this.cardSeparator = cardSeparator;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyActivityH26Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes produce no LayoutParams at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyActivityH26Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is returned; parent only helps build
    // LayoutParams.
    View root = inflater.inflate(R.layout.card_loyalty_activity_h26, parent, false);
    if (attachToParent) {
      // Manual attach, which needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyActivityH26Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Checks run in declaration order: with date present but points and separator absent, the
    // break happens at points and that id is reported.
    missingId: {
      id = R.id.card_loyalty_activity_date;
      TextView cardLoyaltyActivityDate = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyActivityDate == null) {
        break missingId;
      }

      id = R.id.card_loyalty_activity_points;
      TextView cardLoyaltyActivityPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyActivityPoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_activity_title;
      TextView cardLoyaltyActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyActivityTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_separator;
      TextView cardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardSeparator == null) {
        break missingId;
      }

      // The root must be an AnalyticsReportingCardView or this cast throws ClassCastException.
      return new CardLoyaltyActivityH26Binding((AnalyticsReportingCardView) rootView,
          cardLoyaltyActivityDate, cardLoyaltyActivityPoints, cardLoyaltyActivityTitle,
          cardParentContainer, cardSeparator);
    }
    // Reached only via break; getResourceName turns the id into a package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
