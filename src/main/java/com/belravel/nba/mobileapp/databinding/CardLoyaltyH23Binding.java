/*
 * Holds typed references to the views of the card_loyalty_h23 layout: a redeemable points value,
 * its label and a constraint container under a card root. Both inflate overloads end in bind,
 * which looks up each required child by id and fails on the first absent one, so a returned
 * binding never has a null field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLoyaltyH23Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardLoyaltyRedeemablePoints;

  @NonNull
  public final FontTextView cardLoyaltyRedeemablePointsLabel;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private CardLoyaltyH23Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardLoyaltyRedeemablePoints,
      @NonNull FontTextView cardLoyaltyRedeemablePointsLabel,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLoyaltyRedeemablePoints = cardLoyaltyRedeemablePoints;
    this.cardLoyaltyRedeemablePointsLabel = cardLoyaltyRedeemablePointsLabel;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH23Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but the inflater never attaches to it.
    // Attaching happens below instead, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_loyalty_h23, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH23Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_loyalty_redeemable_points;
      FontTextView cardLoyaltyRedeemablePoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyRedeemablePoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_redeemable_points_label;
      FontTextView cardLoyaltyRedeemablePointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyRedeemablePointsLabel == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // The root must itself be an AnalyticsReportingCardView. It is not looked up, and any other
      // root type throws ClassCastException here.
      return new CardLoyaltyH23Binding((AnalyticsReportingCardView) rootView,
          cardLoyaltyRedeemablePoints, cardLoyaltyRedeemablePointsLabel, cardParentContainer);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, a missing
    // label puts its full resource name in the message, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
