/*
 * Holds typed references to the views of the card_loyalty_reward_transaction_h26r layout: its
 * container plus date, points, separator and title text. inflate creates the layout and delegates
 * to bind, which looks up the five children under the root and fails fast on the first absent one.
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

public final class CardLoyaltyRewardTransactionH26rBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the card type, so callers reach the card without casting.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final FontTextView cardRewardTransactionDate;

  @NonNull
  public final FontTextView cardRewardTransactionPoints;

  @NonNull
  public final FontTextView cardRewardTransactionSeparator;

  @NonNull
  public final FontTextView cardRewardTransactionTitle;

  /**
   * Only bind calls this, after every child lookup has succeeded.
   */
  private CardLoyaltyRewardTransactionH26rBinding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull FontTextView cardRewardTransactionDate,
      @NonNull FontTextView cardRewardTransactionPoints,
      @NonNull FontTextView cardRewardTransactionSeparator,
      @NonNull FontTextView cardRewardTransactionTitle) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardRewardTransactionDate = cardRewardTransactionDate;
    this.cardRewardTransactionPoints = cardRewardTransactionPoints;
    this.cardRewardTransactionSeparator = cardRewardTransactionSeparator;
    this.cardRewardTransactionTitle = cardRewardTransactionTitle;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyRewardTransactionH26rBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the card is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyRewardTransactionH26rBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view the card itself; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.card_loyalty_reward_transaction_h26r, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyRewardTransactionH26rBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and update id first, so the reported id is the earliest missing
    // one: with only card_reward_transaction_points absent, the loop breaks at the third step and
    // that id is named.
    missingId: {
      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_reward_transaction_date;
      // A view with this id but a non-FontTextView class fails here with ClassCastException rather
      // than taking the missing-view path.
      FontTextView cardRewardTransactionDate = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardTransactionDate == null) {
        break missingId;
      }

      id = R.id.card_reward_transaction_points;
      FontTextView cardRewardTransactionPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardTransactionPoints == null) {
        break missingId;
      }

      id = R.id.card_reward_transaction_separator;
      FontTextView cardRewardTransactionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardTransactionSeparator == null) {
        break missingId;
      }

      id = R.id.card_reward_transaction_title;
      FontTextView cardRewardTransactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardTransactionTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be an AnalyticsReportingCardView.
      return new CardLoyaltyRewardTransactionH26rBinding((AnalyticsReportingCardView) rootView,
          cardParentContainer, cardRewardTransactionDate, cardRewardTransactionPoints,
          cardRewardTransactionSeparator, cardRewardTransactionTitle);
    }
    // Converts the numeric id into its resource name, so the exception text identifies the layout
    // child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
