/*
 * Binds the views of the activity_loyalty_auction_description layout to typed public fields, so
 * callers reach the auction title, image, amount, increment, minimum bid, time and bid input and
 * button without their own id lookups. Either inflate overload builds the view tree and hands it
 * to bind. bind finds each required child by id in a fixed order and passes them all to the
 * private constructor. Because bind stops at the first id it cannot find, a returned instance has
 * a non-null reference in every field. The root must be a NestedScrollView, and getRoot returns it
 * for use as the content view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobileapp.R;

/**
 * Instances only hold view references: every field is final and set once in the constructor.
 */
public final class ActivityLoyaltyAuctionDescriptionBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed through getRoot; bind casts it to NestedScrollView,
   * so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View itemSeparator;

  @NonNull
  public final TextView loyaltyAuctionAmountView;

  @NonNull
  public final TextView loyaltyAuctionBidButton;

  @NonNull
  public final LinearLayout loyaltyAuctionBidContainer;

  @NonNull
  public final EditText loyaltyAuctionBidInput;

  @NonNull
  public final TextView loyaltyAuctionBidLabel;

  @NonNull
  public final ConstraintLayout loyaltyAuctionContainer;

  /**
   * A Guideline only positions other children of the ConstraintLayout and draws nothing, yet bind
   * still requires it to be present.
   */
  @NonNull
  public final Guideline loyaltyAuctionContainerGuideline;

  /**
   * The view under loyalty_auction_image must be a RoundedCardImageView or a subclass, otherwise
   * the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedCardImageView loyaltyAuctionImage;

  @NonNull
  public final TextView loyaltyAuctionIncrement;

  @NonNull
  public final LinearLayout loyaltyAuctionIncrementContainer;

  @NonNull
  public final TextView loyaltyAuctionIncrementLabel;

  @NonNull
  public final LinearLayout loyaltyAuctionInfoContainer;

  @NonNull
  public final TextView loyaltyAuctionItemDescription;

  @NonNull
  public final TextView loyaltyAuctionItemTitle;

  @NonNull
  public final LinearLayout loyaltyAuctionMinBidContainer;

  @NonNull
  public final TextView loyaltyAuctionMinBidLabel;

  @NonNull
  public final LinearLayout loyaltyAuctionTimeContainer;

  @NonNull
  public final TextView loyaltyAuctionTimeLabel;

  @NonNull
  public final TextView loyaltyAuctionTimeView;

  /**
   * Private, so bind is the only way in, and it passes only views it has found; the constructor
   * stores the references without checking them.
   */
  private ActivityLoyaltyAuctionDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull View itemSeparator, @NonNull TextView loyaltyAuctionAmountView,
      @NonNull TextView loyaltyAuctionBidButton, @NonNull LinearLayout loyaltyAuctionBidContainer,
      @NonNull EditText loyaltyAuctionBidInput, @NonNull TextView loyaltyAuctionBidLabel,
      @NonNull ConstraintLayout loyaltyAuctionContainer,
      @NonNull Guideline loyaltyAuctionContainerGuideline,
      @NonNull RoundedCardImageView loyaltyAuctionImage,
      @NonNull TextView loyaltyAuctionIncrement,
      @NonNull LinearLayout loyaltyAuctionIncrementContainer,
      @NonNull TextView loyaltyAuctionIncrementLabel,
      @NonNull LinearLayout loyaltyAuctionInfoContainer,
      @NonNull TextView loyaltyAuctionItemDescription, @NonNull TextView loyaltyAuctionItemTitle,
      @NonNull LinearLayout loyaltyAuctionMinBidContainer,
      @NonNull TextView loyaltyAuctionMinBidLabel,
      @NonNull LinearLayout loyaltyAuctionTimeContainer, @NonNull TextView loyaltyAuctionTimeLabel,
      @NonNull TextView loyaltyAuctionTimeView) {
    this.rootView = rootView;
    this.itemSeparator = itemSeparator;
    this.loyaltyAuctionAmountView = loyaltyAuctionAmountView;
    this.loyaltyAuctionBidButton = loyaltyAuctionBidButton;
    this.loyaltyAuctionBidContainer = loyaltyAuctionBidContainer;
    this.loyaltyAuctionBidInput = loyaltyAuctionBidInput;
    this.loyaltyAuctionBidLabel = loyaltyAuctionBidLabel;
    this.loyaltyAuctionContainer = loyaltyAuctionContainer;
    this.loyaltyAuctionContainerGuideline = loyaltyAuctionContainerGuideline;
    this.loyaltyAuctionImage = loyaltyAuctionImage;
    this.loyaltyAuctionIncrement = loyaltyAuctionIncrement;
    this.loyaltyAuctionIncrementContainer = loyaltyAuctionIncrementContainer;
    this.loyaltyAuctionIncrementLabel = loyaltyAuctionIncrementLabel;
    this.loyaltyAuctionInfoContainer = loyaltyAuctionInfoContainer;
    this.loyaltyAuctionItemDescription = loyaltyAuctionItemDescription;
    this.loyaltyAuctionItemTitle = loyaltyAuctionItemTitle;
    this.loyaltyAuctionMinBidContainer = loyaltyAuctionMinBidContainer;
    this.loyaltyAuctionMinBidLabel = loyaltyAuctionMinBidLabel;
    this.loyaltyAuctionTimeContainer = loyaltyAuctionTimeContainer;
    this.loyaltyAuctionTimeLabel = loyaltyAuctionTimeLabel;
    this.loyaltyAuctionTimeView = loyaltyAuctionTimeView;
  }

  /**
   * Returns the same NestedScrollView instance that bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent layout params; the
   * caller attaches it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityLoyaltyAuctionDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityLoyaltyAuctionDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here and the view is attached by the addView call below, so parent is used
    // only to build layout params; bind then runs on the root whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_loyalty_auction_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty required children are found. The assignment target
   * fixes each lookup's type, so a view of another class under the right id throws
   * ClassCastException instead of being skipped.
   */
  @NonNull
  public static ActivityLoyaltyAuctionDescriptionBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, after a break, it still holds the id of the
    // view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error code below without nested ifs. Example: if loyalty_auction_image is missing, the first
    // eight lookups succeed, id becomes R.id.loyalty_auction_image, break leaves the block, and
    // the remaining eleven ids are never checked.
    missingId: {
      id = R.id.item_separator;
      // findChildViewById looks the id up in the views under rootView and returns null when none
      // has it.
      View itemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparator == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_amount_view;
      TextView loyaltyAuctionAmountView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionAmountView == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_button;
      TextView loyaltyAuctionBidButton = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidButton == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_container;
      LinearLayout loyaltyAuctionBidContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_input;
      EditText loyaltyAuctionBidInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidInput == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_label;
      TextView loyaltyAuctionBidLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_container;
      ConstraintLayout loyaltyAuctionContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_container_guideline;
      Guideline loyaltyAuctionContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionContainerGuideline == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_image;
      RoundedCardImageView loyaltyAuctionImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionImage == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_increment;
      TextView loyaltyAuctionIncrement = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionIncrement == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_increment_container;
      LinearLayout loyaltyAuctionIncrementContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionIncrementContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_increment_label;
      TextView loyaltyAuctionIncrementLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionIncrementLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_info_container;
      LinearLayout loyaltyAuctionInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionInfoContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_item_description;
      TextView loyaltyAuctionItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionItemDescription == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_item_title;
      TextView loyaltyAuctionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionItemTitle == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_min_bid_container;
      LinearLayout loyaltyAuctionMinBidContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionMinBidContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_min_bid_label;
      TextView loyaltyAuctionMinBidLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionMinBidLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_container;
      LinearLayout loyaltyAuctionTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_label;
      TextView loyaltyAuctionTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_view;
      TextView loyaltyAuctionTimeView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast requires the root itself to be a
      // NestedScrollView.
      return new ActivityLoyaltyAuctionDescriptionBinding((NestedScrollView) rootView, itemSeparator,
          loyaltyAuctionAmountView, loyaltyAuctionBidButton, loyaltyAuctionBidContainer,
          loyaltyAuctionBidInput, loyaltyAuctionBidLabel, loyaltyAuctionContainer,
          loyaltyAuctionContainerGuideline, loyaltyAuctionImage, loyaltyAuctionIncrement,
          loyaltyAuctionIncrementContainer, loyaltyAuctionIncrementLabel,
          loyaltyAuctionInfoContainer, loyaltyAuctionItemDescription, loyaltyAuctionItemTitle,
          loyaltyAuctionMinBidContainer, loyaltyAuctionMinBidLabel, loyaltyAuctionTimeContainer,
          loyaltyAuctionTimeLabel, loyaltyAuctionTimeView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends with, for example, id/loyalty_auction_image.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers that want to handle
    // a layout without these ids must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
