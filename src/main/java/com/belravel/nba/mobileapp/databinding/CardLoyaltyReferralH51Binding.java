/*
 * Wraps the card_loyalty_referral_h51 layout in typed, final view references. inflate builds the
 * view tree and passes its root to bind. bind finds each required child by id and hands them all
 * to the private constructor. bind also accepts a tree inflated elsewhere, but it throws instead
 * of returning a partial binding when the root is not an AnalyticsReportingCardView or a required
 * id is absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLoyaltyReferralH51Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type is narrowed to
   * AnalyticsReportingCardView so callers need no cast.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final ImageView cardReferralIcon;

  @NonNull
  public final EditText cardReferralInput;

  @NonNull
  public final FontTextView cardReferralLabel;

  @NonNull
  public final FontTextView cardReferralSubmit;

  @NonNull
  public final RelativeLayout containerSpinnerFrame;

  @NonNull
  public final ProgressSpinner itemSpinner;

  /**
   * Private so that instances come only from bind, which has already rejected every null view.
   */
  private CardLoyaltyReferralH51Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer, @NonNull ImageView cardReferralIcon,
      @NonNull EditText cardReferralInput, @NonNull FontTextView cardReferralLabel,
      @NonNull FontTextView cardReferralSubmit, @NonNull RelativeLayout containerSpinnerFrame,
      @NonNull ProgressSpinner itemSpinner) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardReferralIcon = cardReferralIcon;
    this.cardReferralInput = cardReferralInput;
    this.cardReferralLabel = cardReferralLabel;
    this.cardReferralSubmit = cardReferralSubmit;
    this.containerSpinnerFrame = containerSpinnerFrame;
    this.itemSpinner = itemSpinner;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyReferralH51Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyReferralH51Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: LayoutInflater then returns the card
    // itself rather than the parent, which bind needs, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.card_loyalty_referral_h51, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyReferralH51Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the view that failed; if
    // card_referral_icon and item_spinner were both absent, the icon is reported because it is
    // checked first.
    missingId: {
      id = R.id.card_parent_container;
      // The generic lookup result is cast at this assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_referral_icon;
      ImageView cardReferralIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardReferralIcon == null) {
        break missingId;
      }

      id = R.id.card_referral_input;
      EditText cardReferralInput = ViewBindings.findChildViewById(rootView, id);
      if (cardReferralInput == null) {
        break missingId;
      }

      id = R.id.card_referral_label;
      FontTextView cardReferralLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardReferralLabel == null) {
        break missingId;
      }

      id = R.id.card_referral_submit;
      FontTextView cardReferralSubmit = ViewBindings.findChildViewById(rootView, id);
      if (cardReferralSubmit == null) {
        break missingId;
      }

      id = R.id.container_spinner_frame;
      RelativeLayout containerSpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerSpinnerFrame == null) {
        break missingId;
      }

      id = R.id.item_spinner;
      ProgressSpinner itemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemSpinner == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not an AnalyticsReportingCardView, even after all
      // seven children were found.
      return new CardLoyaltyReferralH51Binding((AnalyticsReportingCardView) rootView,
          cardParentContainer, cardReferralIcon, cardReferralInput, cardReferralLabel,
          cardReferralSubmit, containerSpinnerFrame, itemSpinner);
    }
    // Reached only through a break; getResourceName turns the int id into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
