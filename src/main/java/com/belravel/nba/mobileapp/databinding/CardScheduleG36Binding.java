/*
 * Inflates the card_schedule_g36 layout, or binds an existing view from it, and exposes three
 * TextViews and one ConstraintLayout found below the root. Both inflate overloads call bind, which
 * throws at the first id it cannot find and otherwise casts the root to AnalyticsReportingCardView
 * for getRoot.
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

public final class CardScheduleG36Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonThree;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Private, so instances come only from bind after all four views are found.
   */
  private CardScheduleG36Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView buttonOne, @NonNull TextView buttonThree, @NonNull TextView buttonTwo,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardScheduleG36Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardScheduleG36Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself. The parent only shapes its layout params;
    // attaching is done next, by hand.
    View root = inflater.inflate(R.layout.card_schedule_g36, parent, false);
    // attachToParent true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardScheduleG36Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, with its id left in "id".
    int id;
    // Checks button_one, button_three, button_two and then card_parent_container. If several are
    // absent, only the first in that order is named.
    missingId: {
      id = R.id.button_one;
      TextView buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.button_three;
      TextView buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.button_two;
      TextView buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // A root that is not an AnalyticsReportingCardView throws a ClassCastException here, after
      // all four lookups have succeeded.
      return new CardScheduleG36Binding((AnalyticsReportingCardView) rootView, buttonOne,
          buttonThree, buttonTwo, cardParentContainer);
    }
    // Resolves the id to its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
