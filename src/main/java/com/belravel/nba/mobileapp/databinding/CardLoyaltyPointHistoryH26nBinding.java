/*
 * Holds typed references to the views of the card_loyalty_point_history_h26n layout: title, date,
 * description, points and separator texts, a linear container and a constraint parent container,
 * all under a card root. The inflate overloads build the tree and pass it to bind, which resolves
 * the seven ids one after another inside a labelled block. A complete set goes to the private
 * constructor. Any miss breaks out to a throw naming that id, so no partly filled binding is
 * returned.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLoyaltyPointHistoryH26nBinding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final LinearLayout cardLoyaltyContainer;

  @NonNull
  public final FontTextView cardLoyaltyPointHistoryDate;

  @NonNull
  public final FontTextView cardLoyaltyPointHistoryDescription;

  @NonNull
  public final FontTextView cardLoyaltyPointHistoryPoints;

  /**
   * The separator is typed as FontTextView, so bind throws ClassCastException if that id belongs
   * to a view of another class.
   */
  @NonNull
  public final FontTextView cardLoyaltyPointHistorySeparator;

  @NonNull
  public final FontTextView cardLoyaltyPointHistoryTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardLoyaltyPointHistoryH26nBinding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull LinearLayout cardLoyaltyContainer, @NonNull FontTextView cardLoyaltyPointHistoryDate,
      @NonNull FontTextView cardLoyaltyPointHistoryDescription,
      @NonNull FontTextView cardLoyaltyPointHistoryPoints,
      @NonNull FontTextView cardLoyaltyPointHistorySeparator,
      @NonNull FontTextView cardLoyaltyPointHistoryTitle,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLoyaltyContainer = cardLoyaltyContainer;
    this.cardLoyaltyPointHistoryDate = cardLoyaltyPointHistoryDate;
    this.cardLoyaltyPointHistoryDescription = cardLoyaltyPointHistoryDescription;
    this.cardLoyaltyPointHistoryPoints = cardLoyaltyPointHistoryPoints;
    this.cardLoyaltyPointHistorySeparator = cardLoyaltyPointHistorySeparator;
    this.cardLoyaltyPointHistoryTitle = cardLoyaltyPointHistoryTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching. The root then has no layout params from
   * a container until it is added to one.
   */
  @NonNull
  public static CardLoyaltyPointHistoryH26nBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyPointHistoryH26nBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so bind always gets the layout root.
    // attachToParent adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_loyalty_point_history_h26n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyPointHistoryH26nBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups follow this order: container, date, description, points, separator, title, then
    // parent container. Only the first missing one in that order is reported.
    missingId: {
      id = R.id.card_loyalty_container;
      LinearLayout cardLoyaltyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyContainer == null) {
        break missingId;
      }

      id = R.id.card_loyalty_point_history_date;
      FontTextView cardLoyaltyPointHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyPointHistoryDate == null) {
        break missingId;
      }

      id = R.id.card_loyalty_point_history_description;
      FontTextView cardLoyaltyPointHistoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyPointHistoryDescription == null) {
        break missingId;
      }

      id = R.id.card_loyalty_point_history_points;
      FontTextView cardLoyaltyPointHistoryPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyPointHistoryPoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_point_history_separator;
      FontTextView cardLoyaltyPointHistorySeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyPointHistorySeparator == null) {
        break missingId;
      }

      id = R.id.card_loyalty_point_history_title;
      FontTextView cardLoyaltyPointHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyPointHistoryTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up. The layout's top element must be an
      // AnalyticsReportingCardView, or this throws ClassCastException.
      return new CardLoyaltyPointHistoryH26nBinding((AnalyticsReportingCardView) rootView,
          cardLoyaltyContainer, cardLoyaltyPointHistoryDate, cardLoyaltyPointHistoryDescription,
          cardLoyaltyPointHistoryPoints, cardLoyaltyPointHistorySeparator,
          cardLoyaltyPointHistoryTitle, cardParentContainer);
    }
    // For example, if only the title is missing, five lookups succeed and id holds
    // card_loyalty_point_history_title. The message then gives that name, resolved through the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
