/*
 * Holds typed references to the views of the card_loyalty_h24 layout: a lifetime points value, its
 * label and a constraint container under a card root. inflate builds the tree and passes it to
 * bind, which resolves the three ids in order. bind either returns a fully populated binding or
 * throws, naming the missing id.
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

public final class CardLoyaltyH24Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardLoyaltyLifetimePoints;

  @NonNull
  public final FontTextView cardLoyaltyLifetimePointsLabel;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardLoyaltyH24Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardLoyaltyLifetimePoints,
      @NonNull FontTextView cardLoyaltyLifetimePointsLabel,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLoyaltyLifetimePoints = cardLoyaltyLifetimePoints;
    this.cardLoyaltyLifetimePointsLabel = cardLoyaltyLifetimePointsLabel;
    this.cardParentContainer = cardParentContainer;
  }

  /**
   * Covariant return, so callers get the card view without a cast. It is the same object that bind
   * received.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent: the root gets no parent layout params and is left
   * detached.
   */
  @NonNull
  public static CardLoyaltyH24Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_loyalty_h24, parent, false);
    // Attaching is done here rather than by the inflater so that bind always receives the layout
    // root itself. The parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH24Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, points before label before container. When several views
    // are missing, only the first of them is reported.
    missingId: {
      id = R.id.card_loyalty_lifetime_points;
      FontTextView cardLoyaltyLifetimePoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLifetimePoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_lifetime_points_label;
      FontTextView cardLoyaltyLifetimePointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLifetimePointsLabel == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      return new CardLoyaltyH24Binding((AnalyticsReportingCardView) rootView,
          cardLoyaltyLifetimePoints, cardLoyaltyLifetimePointsLabel, cardParentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
