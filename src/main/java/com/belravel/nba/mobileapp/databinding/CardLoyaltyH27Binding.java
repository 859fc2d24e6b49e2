/*
 * Holds typed references to the views of the card_loyalty_h27 layout under a card root. These are
 * lifetime and redeemable points values with their labels, two linear containers and a linear
 * parent container. inflate creates the tree and hands it to bind. bind resolves the seven ids in
 * order and builds the binding only when all are present; otherwise it throws, naming the first
 * absent one.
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

public final class CardLoyaltyH27Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardH27LifetimePoints;

  @NonNull
  public final LinearLayout cardH27LifetimePointsContainer;

  @NonNull
  public final FontTextView cardH27LifetimePointsLabel;

  @NonNull
  public final LinearLayout cardH27RedeemPointsContainer;

  @NonNull
  public final FontTextView cardH27RedeemablePoints;

  @NonNull
  public final FontTextView cardH27RedeemablePointsLabel;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Only bind calls this, so every argument has already been checked for null. The three
   * LinearLayout and four FontTextView parameters are positional, so their order must match the
   * call in bind.
   */
  private CardLoyaltyH27Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardH27LifetimePoints,
      @NonNull LinearLayout cardH27LifetimePointsContainer,
      @NonNull FontTextView cardH27LifetimePointsLabel,
      @NonNull LinearLayout cardH27RedeemPointsContainer,
      @NonNull FontTextView cardH27RedeemablePoints,
      @NonNull FontTextView cardH27RedeemablePointsLabel,
      @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardH27LifetimePoints = cardH27LifetimePoints;
    this.cardH27LifetimePointsContainer = cardH27LifetimePointsContainer;
    this.cardH27LifetimePointsLabel = cardH27LifetimePointsLabel;
    this.cardH27RedeemPointsContainer = cardH27RedeemPointsContainer;
    this.cardH27RedeemablePoints = cardH27RedeemablePoints;
    this.cardH27RedeemablePointsLabel = cardH27RedeemablePointsLabel;
    this.cardParentContainer = cardParentContainer;
  }

  /**
   * Returns the stored card view typed as AnalyticsReportingCardView, narrower than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH27Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH27Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here whatever the argument, so the returned view is always the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.card_loyalty_h27, parent, false);
    // A null parent combined with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH27Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The lookups search only below rootView, never rootView itself. The root is instead cast
    // directly when the binding is built.
    missingId: {
      id = R.id.card_h27_lifetime_points;
      FontTextView cardH27LifetimePoints = ViewBindings.findChildViewById(rootView, id);
      if (cardH27LifetimePoints == null) {
        break missingId;
      }

      id = R.id.card_h27_lifetime_points_container;
      LinearLayout cardH27LifetimePointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardH27LifetimePointsContainer == null) {
        break missingId;
      }

      id = R.id.card_h27_lifetime_points_label;
      FontTextView cardH27LifetimePointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardH27LifetimePointsLabel == null) {
        break missingId;
      }

      id = R.id.card_h27_redeem_points_container;
      LinearLayout cardH27RedeemPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardH27RedeemPointsContainer == null) {
        break missingId;
      }

      id = R.id.card_h27_redeemable_points;
      FontTextView cardH27RedeemablePoints = ViewBindings.findChildViewById(rootView, id);
      if (cardH27RedeemablePoints == null) {
        break missingId;
      }

      id = R.id.card_h27_redeemable_points_label;
      FontTextView cardH27RedeemablePointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardH27RedeemablePointsLabel == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      return new CardLoyaltyH27Binding((AnalyticsReportingCardView) rootView,
          cardH27LifetimePoints, cardH27LifetimePointsContainer, cardH27LifetimePointsLabel,
          cardH27RedeemPointsContainer, cardH27RedeemablePoints, cardH27RedeemablePointsLabel,
          cardParentContainer);
    }
    // For example, with the redeem container missing, the three lookups before it succeed, id
    // holds card_h27_redeem_points_container, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
