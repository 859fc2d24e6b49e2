/*
 * Binds the card_loyalty_voucher_activity_h26p layout, exposing its four text views and container
 * as final fields. inflate produces the tree and calls bind. bind resolves each id under the root
 * and either builds the binding or throws a NullPointerException naming the first absent view.
 * Unlike the other cards, the texts here are plain TextView, so any TextView subclass under these
 * ids binds.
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

public final class CardLoyaltyVoucherActivityH26pBinding implements ViewBinding {
  /**
   * Returned by getRoot as the card type; kept private so callers use that accessor.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView cardLoyaltyVoucherActivityDate;

  @NonNull
  public final TextView cardLoyaltyVoucherActivityPoints;

  @NonNull
  public final TextView cardLoyaltyVoucherActivitySeparator;

  @NonNull
  public final TextView cardLoyaltyVoucherActivityTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Private; bind guarantees every argument is non-null before calling it.
   */
  private CardLoyaltyVoucherActivityH26pBinding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView cardLoyaltyVoucherActivityDate,
      @NonNull TextView cardLoyaltyVoucherActivityPoints,
      @NonNull TextView cardLoyaltyVoucherActivitySeparator,
      @NonNull TextView cardLoyaltyVoucherActivityTitle,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLoyaltyVoucherActivityDate = cardLoyaltyVoucherActivityDate;
    this.cardLoyaltyVoucherActivityPoints = cardLoyaltyVoucherActivityPoints;
    this.cardLoyaltyVoucherActivitySeparator = cardLoyaltyVoucherActivitySeparator;
    this.cardLoyaltyVoucherActivityTitle = cardLoyaltyVoucherActivityTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyVoucherActivityH26pBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the card detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyVoucherActivityH26pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated card rather than the parent, because attachToRoot is false here even
    // when attaching later.
    View root = inflater.inflate(R.layout.card_loyalty_voucher_activity_h26p, parent, false);
    // A true attachToParent with a null parent would call addView on null, so callers must pass a
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyVoucherActivityH26pBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Here the date view is checked first and card_parent_container last; if the title and
    // container were both absent, the title would be reported because it comes earlier.
    missingId: {
      id = R.id.card_loyalty_voucher_activity_date;
      // The result is cast to TextView on assignment; a non-TextView under this id throws
      // ClassCastException.
      TextView cardLoyaltyVoucherActivityDate = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherActivityDate == null) {
        break missingId;
      }

      id = R.id.card_loyalty_voucher_activity_points;
      TextView cardLoyaltyVoucherActivityPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherActivityPoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_voucher_activity_separator;
      TextView cardLoyaltyVoucherActivitySeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherActivitySeparator == null) {
        break missingId;
      }

      id = R.id.card_loyalty_voucher_activity_title;
      TextView cardLoyaltyVoucherActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherActivityTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not an AnalyticsReportingCardView.
      return new CardLoyaltyVoucherActivityH26pBinding((AnalyticsReportingCardView) rootView,
          cardLoyaltyVoucherActivityDate, cardLoyaltyVoucherActivityPoints,
          cardLoyaltyVoucherActivitySeparator, cardLoyaltyVoucherActivityTitle,
          cardParentContainer);
    }
    // Only reached by break, so id always holds a real child id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
